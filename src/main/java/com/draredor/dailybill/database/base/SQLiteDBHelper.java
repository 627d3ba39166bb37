/*
 * Keeps one process-wide SQLiteOpenHelper whose database name and version come from
 * SQLiteDataBaseConfig. When Android creates the database file, onCreate asks that config for a
 * list of class names, builds each through Reflection with the Context as the only constructor
 * argument, and lets each create its own table through the SQLiteCreateTable callback. Callers get
 * the helper from GetDBHelperInstance, since the constructor is private.
 */
package com.draredor.dailybill.database.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draredor.dailybill.utility.Reflection;

import java.util.ArrayList;

/**
 * sqlite 数据库辅助类，帮助继承SQLiteOpenHelper，处理数据库创建，升级（表结构和数据变化）
 * 注意：本类在整个应用生命周期中应该只有一个实例对象存在
 */
public class SQLiteDBHelper extends SQLiteOpenHelper
{

	private Reflection mReflection;
	private static Context mContext;
	private static SQLiteDBHelper dbHelperInstance;
	private static SQLiteDataBaseConfig mDataBaseConfig;
 
	/*
	 * 定义一个实例化数据库需要执行的操作接口 
	 */
	public interface SQLiteCreateTable
	{
		/*
		 * 创建数据库需要做的事
		 */
		void OnCreate(SQLiteDatabase db);
		/*
		 * 升级数据库需要做的事
		 */
		void OnUpgrade(SQLiteDatabase db);
	}

	/**
	 * 接受一个context，初始化Sqlite数据库基础参数 ,采用私有化构造方法
	 * 
	 * @param context
	 *            ：上下文
	 */
	private SQLiteDBHelper(Context context)
	{
		// Reads the static config during the super call, so GetDBHelperInstance must assign
		// mDataBaseConfig before this constructor runs.
		super(context, mDataBaseConfig.GetDataBaseName(), null,
				mDataBaseConfig.GetDataBaseVersion());
		mContext = context;
	}

	/**
	 * 获取本类Sqlite数据库辅助类单例对象
	 * 
	 * @param pContext
	 *            ：上下文
	 * @return 
	 */
	public static SQLiteDBHelper GetDBHelperInstance( Context pContext )
	{
		if (dbHelperInstance == null)
		{
			// The config is loaded first because the constructor needs it; later calls return the
			// first instance and ignore their Context.
			mDataBaseConfig = SQLiteDataBaseConfig.GetInstance(pContext);
			dbHelperInstance = new SQLiteDBHelper(pContext);
		}
		return dbHelperInstance;
	};

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		mReflection = new Reflection();
		SQLiteCreateTable sCreateTable;
		//创建数据库表
		ArrayList<String> dbtables = mDataBaseConfig.GetTables();
		for (int i = 0; i < dbtables.size(); i++) 
		{
			// 通过反射机制，获取实例，根据实体子类多构造函数，选择接受上下文做参数的构造函数生成实体实例
			try 
			{
				// Each listed class needs a constructor taking a Context and must implement
				// SQLiteCreateTable, or the cast fails and is caught below.
				sCreateTable = (SQLiteCreateTable) mReflection.newInstance(
						dbtables.get(i), new Object[] { mContext },
						new Class[] { android.content.Context.class }); 
				sCreateTable.OnCreate(db);// 执行数据库表创建功能；
			} 
			catch(Exception e) 
			{
				// A failure for one class is only printed; the loop goes on, so the remaining
				// tables are still created.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs when the configured version is above the stored one; the body is empty and no OnUpgrade
	 * callback is called.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

}
