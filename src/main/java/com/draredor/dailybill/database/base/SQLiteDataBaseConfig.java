/*
 * Lazily created singleton that gives the database name, version 1, and the ordered DAL class
 * names from R.array.SQLiteDALClassName. The first context passed to GetInstance is kept for later
 * resource lookups, and the tests clear mInstance by reflection.
 */
package com.draredor.dailybill.database.base;

import android.content.Context;

import com.draredor.dailybill.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 数据库配置：数据库名、版本，以及按创建顺序排列的数据表/视图DAL类名(R.array.SQLiteDALClassName)
 */
public class SQLiteDataBaseConfig
{
	private static final String DATABASE_NAME = "DailyBillDataBase";
	private static final int VERSION = 1;
	private static SQLiteDataBaseConfig mInstance;
	private Context mContext;

	private SQLiteDataBaseConfig(Context pContext)
	{
		mContext = pContext;
	}

	public static SQLiteDataBaseConfig GetInstance(Context pContext)
	{
		if (mInstance == null)
		{
			mInstance = new SQLiteDataBaseConfig(pContext);
		}
		return mInstance;
	}

	public String GetDataBaseName()
	{
		return DATABASE_NAME;
	}

	public int GetDataBaseVersion()
	{
		return VERSION;
	}

	/**
	 * Each call returns a new, modifiable copy of the array.
	 */
	public ArrayList<String> GetTables()
	{
		return new ArrayList<String>(Arrays.asList(mContext.getResources()
				.getStringArray(R.array.SQLiteDALClassName)));
	}
}
