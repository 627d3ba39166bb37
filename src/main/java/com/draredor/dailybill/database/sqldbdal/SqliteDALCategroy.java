/*
 * Creates the categroy table, fills it with default categories taken from app resources, and maps
 * rows to and from CategroyModel. Each category carries a parentid, which is 0 for top level, and
 * a path string built from its own id. FindModel and CreateParams read and write the same columns
 * with the same date format. Insert, delete and update log the outcome and report success as a
 * boolean, and queries append an optional caller condition to a "where 1=1" base.
 */
package com.draredor.dailybill.database.sqldbdal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.draredor.dailybill.R;
import com.draredor.dailybill.database.base.DbTablesAndColumns.TableCategroy;
import com.draredor.dailybill.database.base.SQLiteDALBase;
import com.draredor.dailybill.model.CategroyModel;
import com.draredor.dailybill.utility.DateTools;

import java.util.Date;
import java.util.List;

public class SqliteDALCategroy extends SQLiteDALBase {

	public SqliteDALCategroy(Context pContext) {
		super(pContext);
	}

	@Override
	public void OnCreate(SQLiteDatabase pDatabase) {
		StringBuffer createsql = new StringBuffer();
		// categroyname is UNIQUE, so inserting a name that already exists fails; path is NOT NULL,
		// which is why seeding first writes an empty path. typeflag defaults to "0" when omitted.
		createsql.append("CREATE TABLE categroy (");
		createsql.append("id         INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE NOT NULL,");
		createsql.append("categroyname VARCHAR(100) UNIQUE NOT NULL,");
		// 如果为子节点，即保存父节点id，父节点，或顶层为0
		createsql.append("parentid     INTEGER  NOT NULL DEFAULT(0),");
		createsql.append("createdate DATETIME NOT NULL,");
		createsql.append("state      INT      NOT NULL DEFAULT (1),");
		createsql.append("typeflag   VARCHAR(50) NOT NULL DEFAULT(0),");
		createsql.append("path       TEXT  NOT NULL ");
		createsql.append(");");
		pDatabase.execSQL(createsql.toString());
		// Seeding uses the pDatabase handle passed to OnCreate, so the default rows are written
		// right after the table exists.
		InitDefaultData(pDatabase);
	}

	@Override
	public void OnUpgrade(SQLiteDatabase pDatabase) {

	}

	@Override
	protected String[] GetTableNameAndPK() {
		return new String[] { "categroy", "id" };
	}

	@Override
	protected Object FindModel(Cursor p_Cursor) {
		// Unlike the bill mapping, every column read here exists in categroy itself, so
		// getAllCategoryModels can query the table directly.
		CategroyModel teModel = new CategroyModel();
		teModel.setId(p_Cursor.getInt(p_Cursor
				.getColumnIndex(TableCategroy.id.toString())));
		teModel.setCategoryName(p_Cursor.getString(p_Cursor
				.getColumnIndex(TableCategroy.categroyname.toString())));
		Date _tmDate = DateTools.getDate(p_Cursor.getString(p_Cursor
				.getColumnIndex(TableCategroy.createdate.toString())),
				"yyyy-MM-dd HH:mm:ss");
		teModel.setCreateDate(_tmDate);
		teModel.setState(p_Cursor.getInt(p_Cursor
				.getColumnIndex(TableCategroy.state.toString())));
		teModel.setParentID(p_Cursor.getInt(p_Cursor
				.getColumnIndex(TableCategroy.parentid.toString())));
		teModel.setTypeFlag(p_Cursor.getString(p_Cursor
				.getColumnIndex(TableCategroy.typeflag.toString())));
		teModel.setPath(p_Cursor.getString(p_Cursor
				.getColumnIndex(TableCategroy.path.toString())));
		return teModel;
	}

	public ContentValues CreateParams(CategroyModel pCategoryModel) {
		// id is left out, so inserts get a fresh AUTOINCREMENT id and updates keep the existing
		// key.
		ContentValues temContentValues = new ContentValues();
		temContentValues.put(TableCategroy.categroyname.toString(),
				pCategoryModel.getCategoryName());
		temContentValues.put(TableCategroy.parentid.toString(),
				pCategoryModel.getParentID());
		temContentValues.put(TableCategroy.createdate.toString(), DateTools
				.getFormatDateTime(pCategoryModel.getCreateDate(),
						"yyyy-MM-dd HH:mm:ss"));
		temContentValues.put(TableCategroy.state.toString(),
				pCategoryModel.getState());
		temContentValues.put(TableCategroy.path.toString(),
				pCategoryModel.getPath());
		temContentValues.put(TableCategroy.typeflag.toString(),
				pCategoryModel.getTypeFlag());
		return temContentValues;
	}

	public boolean InsertCategroy(CategroyModel abmodel) {
		boolean res = false;
		if (abmodel == null) {
			Log.e("DailyBillLog", "增加类别失败，增加实体为空。时间："
					+ DateTools.getCurrentDateTime());
		} else {
			ContentValues cValues = CreateParams(abmodel);
			// insert returns -1 on failure, for example on a duplicate categroyname, and that
			// value is stored on the model before res is decided.
			long _newid = GetDataBase().insert(GetTableNameAndPK()[0], null,
					cValues);
			abmodel.setId((int) _newid);
			if (_newid > 0) {
				Log.i("DailyBillLog", "增加类别【" + abmodel.getCategoryName()
						+ "】成功，时间：" + DateTools.getCurrentDateTime());
				res = true;
			} else {
				Log.e("DailyBillLog", "增加类别【" + abmodel.getCategoryName()
						+ "】失败，时间：" + DateTools.getCurrentDateTime());
			}
		}
		return res;
	}

	public boolean DeleteCategroy(int Categroyid) {
		boolean res = false;
		// 0 is never an AUTOINCREMENT id, so it is rejected without touching the database.
		if (Categroyid == 0) {
			Log.e("DailyBillLog", "删除类别【0】失败，时间："
					+ DateTools.getCurrentDateTime());
		} else {
			int res_int = GetDataBase().delete(GetTableNameAndPK()[0],
					" 1=1 and id = ?",
					new String[] { String.valueOf(Categroyid) });
			if (res_int > 0) {
				Log.i("DailyBillLog", "删除类别【" + Categroyid + "】成功，时间："
						+ DateTools.getCurrentDateTime());
				res = true;
			} else {
				Log.e("DailyBillLog", "删除类别【" + Categroyid + "】失败，时间："
						+ DateTools.getCurrentDateTime());
			}
		}
		return res;
	}

	public boolean UpdateCategroy(CategroyModel upCategroy) {
		boolean res = false;
		if (upCategroy == null) {
			Log.e("DailyBillLog", "更新类别失败，更新实体为空。时间："
					+ DateTools.getCurrentDateTime());
		} else {
			ContentValues temValues = CreateParams(upCategroy);
			// Returns false when no row has the model's id.
			int res_int = GetDataBase().update(GetTableNameAndPK()[0],
					temValues, " 1=1 and id=?",
					new String[] { String.valueOf(upCategroy.getId()) });
			if (res_int > 0) {
				Log.i("DailyBillLog", "更新类别【" + upCategroy.getCategoryName()
						+ "】成功。时间：" + DateTools.getCurrentDateTime());
				res = true;
			} else {
				Log.e("DailyBillLog", "更新类别【" + upCategroy.getCategoryName()
						+ "】失败。时间：" + DateTools.getCurrentDateTime());
			}
		}
		return res;
	}

	public boolean UpdateCategroy(ContentValues contentValues,
			String conditionstr) {
		boolean res = false;
		// conditionstr is inserted as raw SQL after "1=1 and", with no bind arguments, so it must
		// be a full expression such as "parentid=0".
		int res_int = GetDataBase().update(GetTableNameAndPK()[0],
				contentValues, " 1=1 and " + conditionstr, null);
		if (res_int > 0) {
			Log.i("DailyBillLog", "更新类别【" + conditionstr + "】成功。时间："
					+ DateTools.getCurrentDateTime());
			res = true;
		} else {
			Log.e("DailyBillLog", "更新类别【" + conditionstr + "】失败。时间："
					+ DateTools.getCurrentDateTime());
		}
		return res;
	}

	public List<CategroyModel> getAllCategoryModels(String Conditionstr) {
		String _sqlstr = " select * from categroy where 1=1 ";
		if (Conditionstr != null && !"".equals(Conditionstr)) {
			_sqlstr += " and " + Conditionstr;
		}
		Log.i("DailyBillLog", "查询所有类别成功。时间："
				+ DateTools.getCurrentDateTime());
		return (List<CategroyModel>) GetList(_sqlstr);
	}

	/**
	 * Reads two resource string arrays: PayoutType supplies the type flags and must have at least
	 * two entries, and InitDefaultCategoryName lists the names to insert as top-level categories.
	 */
	private void InitDefaultData(SQLiteDatabase pDatabase) {
		// One model is reused for every name and only the fields set inside the loop change per
		// row, so parentid stays 0 for all of them.
		CategroyModel temodel = new CategroyModel();
		String[] paytype = GetContext().getResources().getStringArray(
				R.array.PayoutType);
		temodel.setParentID(0);
		temodel.setPath("");
		String[] catename = GetContext().getResources().getStringArray(
				R.array.InitDefaultCategoryName);
		for (int i = 0; i < catename.length; i++) {
			temodel.setCategoryName(catename[i]);
			temodel.setCreateDate(DateTools.getDate(DateTools
					.getCurrentDateTime(), "yyyy-MM-dd HH:mm:ss"));
			temodel.setState(1);
			// A name whose trimmed text equals the trimmed second PayoutType entry gets that flag;
			// every other name gets the first entry.
			if (catename[i].trim().equals(
					paytype[1].trim())) {
				temodel.setTypeFlag(paytype[1]);
			} else {
				temodel.setTypeFlag(paytype[0]);
			}
			ContentValues temValues = CreateParams(temodel);
			// Because temodel is reused, each insert after the first briefly carries the previous
			// row's path: with ids 1, 2 and 3, the third row is inserted with "2." and then
			// updated to "3.".
			Long newid = pDatabase.insert(GetTableNameAndPK()[0], null,
					temValues);
			// 路径取新插入的id，再写回该行
			temodel.setPath(newid.intValue() + ".");
			temValues = CreateParams(temodel);
			// If the insert failed, newid is -1 and this update matches no row.
			pDatabase.update("categroy", temValues,
					" 1=1 and id=?", new String[] { String.valueOf(newid) });
		}
	}
}
