/*
 * Stores bills in the bills table and reads them back through bill_view, which joins each bill
 * with its category and account book. CreateParams turns a BillModel into column values for
 * InsertBill and UpdateBill, and FindModel turns a view row back into a model. The two must agree
 * on column names and on date formats: billdate is stored as a day only, and createdate with
 * seconds. Query methods start from a "where 1=1" base so that an optional caller condition can be
 * appended with "and". Each write logs success or failure and reports it as a boolean.
 */
package com.draredor.dailybill.database.sqldbdal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.draredor.dailybill.database.base.DbTablesAndColumns.TableAccountBook;
import com.draredor.dailybill.database.base.DbTablesAndColumns.TableBill;
import com.draredor.dailybill.database.base.DbTablesAndColumns.TableCategroy;
import com.draredor.dailybill.database.base.SQLiteDALBase;
import com.draredor.dailybill.model.BillModel;
import com.draredor.dailybill.utility.DateTools;

import java.util.Date;
import java.util.List;

public class SqliteDALBill extends SQLiteDALBase {

	public SqliteDALBill(Context pContext) {
		super(pContext);
	}

	@Override
	public void OnCreate(SQLiteDatabase pDatabase) {
		// Column names here must match the TableBill names used by FindModel and CreateParams;
		// state defaults to 1 when an insert omits it.
		StringBuffer createsql = new StringBuffer();
		createsql.append("CREATE TABLE bills (");
		createsql.append("id         INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE NOT NULL,");
		createsql.append("billcategroy INTEGER NOT NULL REFERENCES categroy (id),");
		createsql.append("billinfo VARCHAR (500) NOT NULL,");
		createsql.append("billsmoney DECIMAL NOT NULL,");
		createsql.append("accountbookid INTEGER NOT NULL REFERENCES account_books (id),");
		createsql.append("billremark    TEXT,");
		createsql.append("createdate DATETIME NOT NULL,");
		createsql.append("state      INT      NOT NULL DEFAULT (1),");
		createsql.append("billdate  DATETIME  NOT NULL");
		createsql.append(");");
		pDatabase.execSQL(createsql.toString());
	}

	@Override
	public void OnUpgrade(SQLiteDatabase pDatabase) {

	}

	@Override
	protected String[] GetTableNameAndPK() {
		// Index 0 is the table name used by every insert, delete and update below.
		return new String[] { "bills", "id" };
	}

	@Override
	protected Object FindModel(Cursor p_Cursor) {
		// Expects a row from bill_view, not from bills alone: bookname, categroyname and typeflag
		// exist only in the joined tables.
		BillModel teModel = new BillModel();
		teModel.setId(p_Cursor.getInt(p_Cursor.getColumnIndex(TableBill.id
				.toString())));
		teModel.setAccountbookid(p_Cursor.getInt(p_Cursor
				.getColumnIndex(TableBill.accountbookid.toString())));
		teModel.setAccountbookname(p_Cursor.getString(p_Cursor
				.getColumnIndex(TableAccountBook.bookname.toString())));
		teModel.setBillcategroy(p_Cursor.getInt(p_Cursor
				.getColumnIndex(TableBill.billcategroy.toString())));
		teModel.setCategoryname(p_Cursor.getString(p_Cursor
				.getColumnIndex(TableCategroy.categroyname.toString())));
		teModel.setBillinfo(p_Cursor.getString(p_Cursor
				.getColumnIndex(TableBill.billinfo.toString())));
		teModel.setBillremark(p_Cursor.getString(p_Cursor
				.getColumnIndex(TableBill.billremark.toString())));
		// Parsed with the same day-only pattern that CreateParams writes, so any time of day on
		// the bill date is not kept.
		Date _tmDate = DateTools.getDate(p_Cursor.getString(p_Cursor
				.getColumnIndex(TableBill.billdate.toString())),
				"yyyy-MM-dd");
		teModel.setBilldate(_tmDate);
		teModel.setState(p_Cursor.getInt(p_Cursor
				.getColumnIndex(TableBill.state.toString())));
		teModel.setCreatedate(DateTools.getDate(p_Cursor.getString(p_Cursor
				.getColumnIndex(TableBill.createdate.toString())),
				"yyyy-MM-dd HH:mm:ss"));
		teModel.setBillsmoney(p_Cursor.getDouble(p_Cursor
				.getColumnIndex(TableBill.billsmoney.toString())));
		teModel.setTypeflag(p_Cursor.getString(p_Cursor
				.getColumnIndex(TableCategroy.typeflag.toString())));
		return teModel;
	}

	public ContentValues CreateParams(BillModel pBillModel) {
		// id is left out, so inserts get a new AUTOINCREMENT id and updates never change the key;
		// every other column, createdate included, is written from the model.
		ContentValues temContentValues = new ContentValues();
		temContentValues.put(TableBill.accountbookid.toString(), pBillModel
				.getAccountbookid());
		temContentValues.put(TableBill.billcategroy.toString(), pBillModel
				.getBillcategroy());
		temContentValues.put(TableBill.billdate.toString(), DateTools
				.getFormatDateTime(pBillModel.getBilldate(),
						"yyyy-MM-dd"));
		temContentValues
				.put(TableBill.billinfo.toString(), pBillModel.getBillinfo());
		temContentValues.put(TableBill.billremark.toString(), pBillModel
				.getBillremark());
		temContentValues.put(TableBill.billsmoney.toString(), pBillModel
				.getBillsmoney());
		temContentValues.put(TableBill.createdate.toString(), DateTools
				.getFormatDateTime(pBillModel.getCreatedate(),
						"yyyy-MM-dd HH:mm:ss"));
		temContentValues.put("state", pBillModel.getState());
		return temContentValues;
	}

	public boolean InsertBill(BillModel abmodel) {
		boolean res = false;
		// A null model is logged and reported as false without touching the database.
		if (abmodel == null) {
			Log.e("DailyBillLog", "增加账单失败，增加实体为空。时间："
					+ DateTools.getCurrentDateTime());
		} else {
			ContentValues cValues = CreateParams(abmodel);
			// SQLiteDatabase.insert returns the new row id, or -1 on failure; the value is stored
			// on the model in both cases, so callers should check the returned boolean before
			// relying on getId.
			long _newid = GetDataBase().insert(GetTableNameAndPK()[0], null,
					cValues);
			abmodel.setId((int) _newid);
			if (_newid > 0) {
				Log.i("DailyBillLog", "增加账单【" + abmodel.getId() + "】成功，时间："
						+ DateTools.getCurrentDateTime());
				res = true;
			} else {
				Log.e("DailyBillLog", "增加账单【" + abmodel.getId() + "】失败，时间："
						+ DateTools.getCurrentDateTime());
			}
		}
		return res;
	}

	public boolean DeleteBill(int Billid) {
		boolean res = false;
		// Ids from AUTOINCREMENT start at 1, so 0 is treated as "no bill" and the database is not
		// touched.
		if (Billid == 0) {
			Log.e("DailyBillLog", "删除账单【0】失败，时间："
					+ DateTools.getCurrentDateTime());
		} else {
			int res_int = GetDataBase().delete(GetTableNameAndPK()[0],
					" 1=1 and id = ?", new String[] { String.valueOf(Billid) });
			// Only a matched row counts as success; deleting an id that does not exist returns
			// false.
			if (res_int > 0) {
				Log.i("DailyBillLog", "删除账单【" + Billid + "】成功，时间："
						+ DateTools.getCurrentDateTime());
				res = true;
			} else {
				Log.e("DailyBillLog", "删除账单【" + Billid + "】失败，时间："
						+ DateTools.getCurrentDateTime());
			}
		}
		return res;
	}

	/**
	 * Removes every bill of one account book. Returns false only for book id 0; a book with no
	 * bills gives true, since deleting 0 rows is not a failure.
	 */
	public boolean deleteBillByBookid(int bookid) {
		boolean res = false;
		if (bookid == 0) {
			Log.e("DailyBillLog", "删除账单【0】失败，时间："
					+ DateTools.getCurrentDateTime());
		} else {
			int res_int = GetDataBase().delete(GetTableNameAndPK()[0],
					" 1=1 and accountbookid = ?",
					new String[] { String.valueOf(bookid) });
			if (res_int >= 0) {
				Log.i("DailyBillLog", "删除账单【" + bookid + "】成功，时间："
						+ DateTools.getCurrentDateTime());
				res = true;
			} else {
				Log.e("DailyBillLog", "删除账单【" + bookid + "】失败，时间："
						+ DateTools.getCurrentDateTime());
			}
		}
		return res;
	}

	public boolean UpdateBill(BillModel upBill) {
		boolean res = false;
		if (upBill == null) {
			Log.e("DailyBillLog", "更新账单失败，更新实体为空。时间："
					+ DateTools.getCurrentDateTime());
		} else {
			ContentValues temValues = CreateParams(upBill);
			// Matches on the model's id; if no row has that id, res_int is 0 and the call returns
			// false.
			int res_int = GetDataBase().update(GetTableNameAndPK()[0],
					temValues, " 1=1 and id=?",
					new String[] { String.valueOf(upBill.getId()) });
			if (res_int > 0) {
				Log.i("DailyBillLog", "更新账单【" + upBill.getId() + "】成功。时间："
						+ DateTools.getCurrentDateTime());
				res = true;
			} else {
				Log.e("DailyBillLog", "更新账单【" + upBill.getId() + "】失败。时间："
						+ DateTools.getCurrentDateTime());
			}
		}
		return res;
	}

	public boolean UpdateBill(ContentValues contentValues, String conditionstr) {
		boolean res = false;
		// conditionstr is appended as raw SQL with no bind arguments, so it must be a complete
		// expression such as "id=5" with any literals already quoted; success means at least one
		// row changed.
		int res_int = GetDataBase().update(GetTableNameAndPK()[0],
				contentValues, " 1=1 and " + conditionstr, null);
		if (res_int > 0) {
			Log.i("DailyBillLog", "更新账单【" + conditionstr + "】成功。时间："
					+ DateTools.getCurrentDateTime());
			res = true;
		} else {
			Log.e("DailyBillLog", "更新账单【" + conditionstr + "】失败。时间："
					+ DateTools.getCurrentDateTime());
		}
		return res;
	}

	/**
	 * 此处返回所有账单，建议采用view 获取具体账单信息
	 */
	public List<BillModel> getAllBillModels(String Conditionstr) {
		// A null or empty condition returns every bill. bill_view adds the columns that FindModel
		// reads beside those of bills.
		String _sqlstr = " select * from bill_view where 1=1 ";
		if (Conditionstr != null && !"".equals(Conditionstr)) {
			_sqlstr += " and " + Conditionstr;
		}
		Log.i("DailyBillLog", "查询所有账单成功。时间："
				+ DateTools.getCurrentDateTime());
		return (List<BillModel>) GetList(_sqlstr);
	}

	public List<BillModel> getBillModelsByView(String conditionstr) {
		// Same query as getAllBillModels; a null or empty condition returns every row of
		// bill_view.
		String _temstr = " select * from bill_view where 1=1 ";
		if (!"".equals(conditionstr) && conditionstr != null) {
			_temstr += " and " + conditionstr;
		}
		Log.i("DailyBillLog", "view --查询所有账单成功。时间："
				+ DateTools.getCurrentDateTime());
		return (List<BillModel>) GetList(_temstr);
	}

	/**
	 * 数据分析险统计，获取统计数据
	 */
	public Cursor getByViewStatistics(String colunms, String tablename,
			String conditionstr) {
		// Example: colunms "sum(billsmoney)", tablename "bill_view" and conditionstr "state=1"
		// give " select sum(billsmoney) from bill_view where 1=1  and state=1"; an empty colunms
		// selects *.
		String _temstr = " select ";
		if (!"".equals(colunms) && colunms != null) {
			_temstr += colunms + " from " + tablename + " where 1=1 ";
		} else {
			_temstr += " * from " + tablename + " where 1=1 ";
		}
		if (!"".equals(conditionstr) && conditionstr != null) {
			_temstr += " and " + conditionstr;
		}
		Log.i("DailyBillLog", "view statistics--查询成功。时间："
				+ DateTools.getCurrentDateTime());
		// The Cursor from ExecSql is handed back as is, so its columns follow colunms rather than
		// FindModel.
		return ExecSql(_temstr);
	}
}
