/*
 * Base for the Robolectric tests: before each test it clears the app's static singletons, and it
 * offers helpers that start activities, follow started intents, run the main looper, read toasts
 * and strings, and insert bills directly. Most helpers end with idle, so work posted to the main
 * looper is done before the next assertion.
 */
package com.draredor.dailybill;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.draredor.dailybill.activity.base.ActivityFrame;
import com.draredor.dailybill.business.BillBusiness;
import com.draredor.dailybill.database.base.SQLiteDBHelper;
import com.draredor.dailybill.database.base.SQLiteDataBaseConfig;
import com.draredor.dailybill.model.BillModel;
import com.draredor.dailybill.utility.DateTools;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Each test starts from a new install: the app's statics are reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    @Before
    public void newInstall() throws Exception {
        // The old helper is closed before its static is cleared, so its open database does not
        // carry over into the next test.
        SQLiteDBHelper helper = (SQLiteDBHelper) setStatic(SQLiteDBHelper.class, "dbHelperInstance", null);
        if (helper != null) helper.close();
        setStatic(SQLiteDataBaseConfig.class, "mInstance", null);
        // currentmenu goes back to 0 so that a menu choice from an earlier test does not carry
        // over.
        setStatic(ActivityFrame.class, "currentmenu", 0);
    }

    static Object setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // The previous value is returned so that callers can clean it up, as newInstall does with
        // the helper.
        Object old = f.get(null);
        f.set(null, value);
        return old;
    }

    protected static <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the views exist before the
        // test uses them.
        T a = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return a;
    }

    /** Starts the activity that 'from' opened last, as Android would. */
    protected static Activity next(Activity from) throws Exception {
        // Each call takes the intent off the started stack, so a second call returns the one
        // started before it. When nothing was started this fails on a null intent.
        Intent i = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at 0,0 is sent, so the view must react on touch down, as the home
        // screen's manager item does in BackupTest.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Stores a bill of state 1 dated yyyy-MM-dd, as the add screen does. */
    protected static BillModel addBill(int bookId, int categoryId, double money, String date) {
        BillModel bill = new BillModel();
        bill.setAccountbookid(bookId);
        bill.setBillcategroy(categoryId);
        bill.setBillsmoney(money);
        // Text that cannot be parsed leaves the bill with a null date.
        bill.setBilldate(DateTools.getDate(date, "yyyy-MM-dd"));
        bill.setBillinfo("info");
        bill.setState(1);
        assertTrue(new BillBusiness(RuntimeEnvironment.getApplication()).insertBill(bill));
        return bill;
    }

    protected static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
