/*
 * Base for per-table data access objects: subclasses name their table and key and turn a cursor
 * row into a model, while this class runs raw queries, counts rows and wraps transactions. No
 * database object is kept between calls. Each operation asks the SQLiteDBHelper singleton again.
 */
package com.draredor.dailybill.database.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * DAL数据访问基类：每个子类对应一张表，负责建表、模型转换；本类提供查询、计数和事务
 */
public abstract class SQLiteDALBase implements SQLiteDBHelper.SQLiteCreateTable
{
	private Context mContext;

	/**
	 * 只保存上下文：建库时SQLiteDBHelper.onCreate也会构造子类，此时不能打开数据库
	 */
	public SQLiteDALBase(Context pContext)
	{
		mContext = pContext;
	}

	protected Context GetContext()
	{
		return mContext;
	}

	/**
	 * 每次从单例辅助类取数据库，辅助类关闭后（如备份、还原）会重新打开
	 */
	public SQLiteDatabase GetDataBase()
	{
		return SQLiteDBHelper.GetDBHelperInstance(mContext).getWritableDatabase();
	}

	public void BeginTransaction()
	{
		GetDataBase().beginTransaction();
	}

	public void SetTransactionSuccessful()
	{
		GetDataBase().setTransactionSuccessful();
	}

	public void EndTransaction()
	{
		GetDataBase().endTransaction();
	}

	/** [0]表名，[1]主键 */
	protected abstract String[] GetTableNameAndPK();

	/** 由游标当前行生成模型 */
	protected abstract Object FindModel(Cursor pCursor);

	/** 执行查询，每行生成一个模型 */
	protected List GetList(String pSql)
	{
		// Rows are added in cursor order, and the cursor is closed after the last row. An empty
		// result gives an empty list.
		List _List = new ArrayList();
		Cursor _Cursor = ExecSql(pSql);
		while (_Cursor.moveToNext())
		{
			_List.add(FindModel(_Cursor));
		}
		_Cursor.close();
		return _List;
	}

	public Cursor ExecSql(String pSql)
	{
		return GetDataBase().rawQuery(pSql, null);
	}

	/** 本表满足条件的行数 */
	public int GetCount(String pCondition)
	{
		// The 1=1 term lets a condition be added with And or left out. A null or empty pCondition
		// counts the whole table, as the tests' GetCount(null) on the bill table does.
		String _Sql = "Select Count(*) From " + GetTableNameAndPK()[0] + " Where 1=1 ";
		if (pCondition != null && !pCondition.equals(""))
		{
			_Sql += " And " + pCondition;
		}
		Cursor _Cursor = ExecSql(_Sql);
		_Cursor.moveToFirst();
		int _Count = _Cursor.getInt(0);
		_Cursor.close();
		return _Count;
	}
}
