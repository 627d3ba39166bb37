/*
 * Defines bill_view, which adds the category name, parent, path and type flag, plus the account
 * book name, to every bill column.
 */
package com.draredor.dailybill.database.sqldbdal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.draredor.dailybill.database.base.SQLiteDBHelper;

public class SqliteDALViewBill implements SQLiteDBHelper.SQLiteCreateTable {
	private Context mContext;

	public SqliteDALViewBill(Context pContext) {
		mContext = pContext;
	}

	@Override
	public void OnCreate(SQLiteDatabase pDatabase) {
		StringBuffer createsql = new StringBuffer();
		createsql.append("CREATE VIEW bill_view AS ");
		createsql.append("SELECT b.*,c.categroyname,c.parentid,c.path,c.typeflag,a.bookname ");
		createsql.append("FROM bills b ");
		// LEFT JOIN keeps bills whose category or account book is missing, with those added
		// columns set to null.
		createsql.append("LEFT JOIN categroy c ON b.billcategroy = c.id ");
		createsql.append("LEFT JOIN account_books a ON b.accountbookid = a.id;");
		pDatabase.execSQL(createsql.toString());
	}

	@Override
	public void OnUpgrade(SQLiteDatabase pDatabase) {

	}

}
