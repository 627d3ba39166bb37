package com.draredor.dailybill.servers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.draredor.dailybill.database.DataBaseDataBackUp;
import com.draredor.dailybill.receivers.DatabaseBackupReceiver;

import java.util.Date;

/**
 * On each start, it backs up the database if no backup is recorded or a day has passed. It then
 * schedules a one-shot alarm that broadcasts to DatabaseBackupReceiver one day after the stored
 * backup time, passing that time as the "Date" extra.
 */
public class DataBaseBackupServer extends Service
{
	/**
	 * 86,400,000 ms (one day); the int product fits before widening to long.
	 */
	private static final long SPACING_INTERVAL = 1*24*60*60*1000;

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);

		DataBaseDataBackUp _DataBackup = new DataBaseDataBackUp(this);
		long _BackupMillise = _DataBackup.LoadDatabaseBackupDate();
		Date _BackupDate = new Date();
		if (_BackupMillise == 0)
		{// 没有备份过数据库
			_DataBackup.DatabaseBackup(_BackupDate);
			// Reloading after the backup makes the alarm use the stored time rather than the local
			// Date.
			_BackupMillise = _DataBackup.LoadDatabaseBackupDate();
		}
		else
		{
			// Example: last backup 20 hours ago gives 72,000,000 ms, below the interval, so no
			// backup runs and the alarm is due in 4 hours.
			long _Elapsed = _BackupDate.getTime() - _BackupMillise;
			if (_Elapsed >= SPACING_INTERVAL)
			{
				_DataBackup.DatabaseBackup(_BackupDate);
				_BackupMillise = _DataBackup.LoadDatabaseBackupDate();
			}
		}
		Log.i("Dailybill", "服务：" + _BackupMillise / 1000);
		Intent _Intent = new Intent(this, DatabaseBackupReceiver.class);
		_Intent.putExtra("Date", _BackupMillise);
		PendingIntent _PI = PendingIntent.getBroadcast(this, 0, _Intent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager _AM = (AlarmManager) this.getSystemService(Service.ALARM_SERVICE);
		// RTC_WAKEUP counts wall-clock time and wakes the device when the alarm is due.
		_AM.set(AlarmManager.RTC_WAKEUP, _BackupMillise + SPACING_INTERVAL, _PI);
	}

}
