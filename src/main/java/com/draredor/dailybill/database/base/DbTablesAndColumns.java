/*
 * Names the columns of the account_books, bill and categroy tables as enum constants, one per
 * column, plus an empty enum for the bill view, so code can refer to columns by constant.
 */
package com.draredor.dailybill.database.base;

/** 
 * 定义Sqlite3数据库所有表，视图等
 */
public final class DbTablesAndColumns {
	 
	/** 
	 * 账本表(account_books)，类型:table,枚举值要与本表生成的数据库表字段一致
	 */
	public enum TableAccountBook
	{
		id,
		bookname,
		totalmoney,
		createdate,
		state,
		isdefault
	}
	
	/** 
	 * 账单表(bill)，类型：table
	 */
	public enum TableBill
	{
		id,
		billcategroy,
		billinfo,
		billsmoney,
		accountbookid,
		billremark,
		billdate,
		state,
		createdate
	}
	
	/** 
	 * 账单类别表(categroy)，类型：table
	 */
	public enum TableCategroy
	{
		id,
		categroyname,
		parentid,
		typeflag,
		path,
		createdate,
		state
	}
	
	/** 
	 * 账单视图(view_bill)，类型：view
	 */
	public enum ViewViewBill
	{
		
	}
}
