/*
 * Backs up and restores the app's SQLite file by copying it byte for byte between the app's
 * database path and a fixed external-storage folder, under the configured database name. Both
 * directions go through CopyDataBaseFile, which closes the shared SQLiteDBHelper first. A
 * successful backup then writes the given time to private preferences, where
 * LoadDatabaseBackupDate reads it.
 */
package com.draredor.dailybill.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.draredor.dailybill.database.base.SQLiteDBHelper;
import com.draredor.dailybill.database.base.SQLiteDataBaseConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * 数据库备份与还原：把数据库文件复制到/sdcard/DailyBill/DataBaseBak/，备份时间保存在SharedPreferences中
 */
public class DataBaseDataBackUp
{
	private static final String BACKUP_PATH = "/sdcard/DailyBill/DataBaseBak/";
	private static final String PREFERENCES_NAME = "DatabaseBackup";
	private static final String KEY_BACKUP_DATE = "BackupDate";

	private Context mContext;
	private String mDataBaseName;

	public DataBaseDataBackUp(Context pContext)
	{
		mContext = pContext;
		mDataBaseName = SQLiteDataBaseConfig.GetInstance(pContext).GetDataBaseName();
	}

	/** 上次备份的时间(ms)，没有备份过时为0 */
	public long LoadDatabaseBackupDate()
	{
		return GetPreferences().getLong(KEY_BACKUP_DATE, 0);
	}

	/** 备份数据库，成功时记录备份时间 */
	public boolean DatabaseBackup(Date pDate)
	{
		// The time stored is pDate, not the time the copy ends. BackupTest expects it to lie
		// between the moments before and after the service ran.
		boolean _Result = CopyDataBaseFile(mContext.getDatabasePath(mDataBaseName),
				new File(BACKUP_PATH + mDataBaseName));
		if (_Result)
		{
			GetPreferences().edit().putLong(KEY_BACKUP_DATE, pDate.getTime()).commit();
		}
		return _Result;
	}

	/** 用备份文件还原数据库 */
	public boolean DatabaseRestore()
	{
		// A restore leaves the stored backup date unchanged.
		return CopyDataBaseFile(new File(BACKUP_PATH + mDataBaseName),
				mContext.getDatabasePath(mDataBaseName));
	}

	private SharedPreferences GetPreferences()
	{
		return mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 先关闭数据库，使文件包含全部已提交的数据，下次查询时重新打开（还原后即打开还原的文件）
	 */
	private boolean CopyDataBaseFile(File pFrom, File pTo)
	{
		SQLiteDBHelper.GetDBHelperInstance(mContext).close();
		// A missing source returns false before any folder or file is created, so a restore before
		// any backup fails. The helper is already closed at this point.
		if (!pFrom.exists())
		{
			return false;
		}
		pTo.getParentFile().mkdirs();
		try
		{
			InputStream _In = new FileInputStream(pFrom);
			OutputStream _Out = new FileOutputStream(pTo);
			try
			{
				byte[] _Buffer = new byte[8192];
				int _Length;
				while ((_Length = _In.read(_Buffer)) > 0)
				{
					_Out.write(_Buffer, 0, _Length);
				}
			}
			finally
			{
				_In.close();
				_Out.close();
			}
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}
}
