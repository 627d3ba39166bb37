/*
 * Robolectric tests for database backup: the service that the home screen starts, its daily alarm
 * and the broadcasts that start it again, and also manual backup and restore from the data
 * management screen. BACKUP is the file DataBaseDataBackUp writes, and it is deleted before each
 * test. Services are run by hand from the intents the app asked to start.
 */
package com.draredor.dailybill;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;

import com.draredor.dailybill.activity.MainActivity;
import com.draredor.dailybill.business.AccountBookBusiness;
import com.draredor.dailybill.business.CategroyBusiness;
import com.draredor.dailybill.database.DataBaseDataBackUp;
import com.draredor.dailybill.receivers.DatabaseBackupReceiver;
import com.draredor.dailybill.servers.DataBaseBackupServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.File;

public class BackupTest extends AppTestSupport {
    private static final File BACKUP = new File("/sdcard/DailyBill/DataBaseBak/DailyBillDataBase");
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noBackupYet() {
        BACKUP.delete();
    }

    /** Runs the service that the last startService asked for. */
    private void runStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DataBaseBackupServer.class.getName(), started.getComponent().getClassName());
        // startCommand with flags 0 and start id 1 runs onStartCommand as the system would.
        Robolectric.buildService(DataBaseBackupServer.class, started).create().startCommand(0, 1);
    }

    @Test
    public void serviceBacksUpOncePerDayAndSetsTheAlarm() throws Exception {
        // Opening the home screen asks for the backup service, and running it writes the file and
        // records the time.
        start(MainActivity.class);
        long before = System.currentTimeMillis();
        runStartedService();
        assertTrue(BACKUP.exists());
        long backedUp = new DataBaseDataBackUp(app).LoadDatabaseBackupDate();
        assertTrue(backedUp >= before && backedUp <= System.currentTimeMillis());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm fires one day after the recorded backup, 24 × 60 × 60 × 1000 = 86,400,000 ms
        // later, and is aimed at DatabaseBackupReceiver.
        assertEquals(backedUp + 24 * 60 * 60 * 1000, alarm.triggerAtTime);
        assertEquals(DatabaseBackupReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The file is deleted but a backup is already recorded, so a second run makes no copy.
        BACKUP.delete();
        start(MainActivity.class);
        runStartedService();
        assertFalse(BACKUP.exists());

        // Sending the alarm's pending intent reaches the receiver, and runStartedService checks
        // that the service was started again.
        alarm.operation.send();
        idle();
        runStartedService();
        // A boot broadcast must start the service as well.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        runStartedService();
    }

    private static void clickRow(Activity a, int position) {
        AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.listView_datamanager);
        // Position and id are both set to the position, as the other list clicks pass them.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    @Test
    public void backupThenBillThenRestoreLeavesTheBillGone() throws Exception {
        Activity home = start(MainActivity.class);
        touch(home.findViewById(R.id.menu_manager));
        Activity manager = next(home);
        AdapterView<?> grid = (AdapterView<?>) manager.findViewById(R.id.manager_gv);
        // Grid item 2 opens the data management screen.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Activity data = next(manager);
        assertEquals("管理->数据管理", text(data, R.id.tv_main_title_title));
        clickRow(data, 0);
        assertEquals(str(R.string.DialogMessageDatabaseBackupSucceed), toast());
        // A bill of 10 on the default book is added after the backup, so it exists only in the
        // live database.
        addBill(new AccountBookBusiness(data).GetDefaultModelAccountBook().getId(),
                new CategroyBusiness(data).GetNotHideRootCategory().get(0).getId(), 10, "2026-12-01");
        assertEquals("账目总金额：10.0元", text(start(MainActivity.class), R.id.tv_sum_tatolmonth));
        // The restore copies the older file back, and the home total falls from 10.0 to 0.0.
        clickRow(data, 1);
        assertEquals(str(R.string.DialogMessageDatabaseRestoreSucceed), toast());
        assertEquals("账目总金额：0.0元", text(start(MainActivity.class), R.id.tv_sum_tatolmonth));
    }

    @Test
    public void restoreWithoutBackupFails() {
        Intent intent = new Intent(app, com.draredor.dailybill.activity.manager.DataManagerActivity.class);
        Activity data = start(com.draredor.dailybill.activity.manager.DataManagerActivity.class, intent.putExtra("putkey", "管理"));
        // Row 1 is restore. With no backup file the copy returns false and the failure text shows.
        clickRow(data, 1);
        assertEquals(str(R.string.DialogMessageDatabaseRestoreFail), toast());
    }
}
