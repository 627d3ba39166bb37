/*
 * Reads and writes account books in the account_books SQLite table, mapping between
 * AccountBookModel objects and rows. OnCreate creates the table and seeds it with book names from
 * a string-array resource. CreateParams turns a model into column values for insert and update,
 * and FindModel turns one cursor row back into a model. Dates are written and parsed with the same
 * yyyy-MM-dd HH:mm:ss pattern, so the two must change together. Each write method logs its result
 * and returns true only when SQLite reports an inserted row or at least one affected row.
 */
package com.draredor.dailybill.database.sqldbdal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.draredor.dailybill.R;
import com.draredor.dailybill.database.base.SQLiteDALBase;
import com.draredor.dailybill.model.AccountBookModel;
import com.draredor.dailybill.utility.DateTools;

import java.util.Date;
import java.util.List;

/** 
 * 出来账本数据库实体Account_Books的Dal数据层访问类
 */
public class SqliteDALAccountBook extends SQLiteDALBase {

	public SqliteDALAccountBook(Context pContext)
			 {
		super(pContext); 
	}
	
	/*
	 * 创建表
	 */
	@Override
	public void OnCreate(SQLiteDatabase pDatabase) {
		StringBuffer createsql = new StringBuffer();
		createsql.append("CREATE TABLE account_books ("); 
		// AUTOINCREMENT makes SQLite assign ids that are not reused after deletion, which is why
		// CreateParams leaves id out.
		createsql.append("id         INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE NOT NULL,"); 
		// UNIQUE on bookname makes an insert of an existing name fail, so InsertAccountBook
		// returns false for it.
		createsql.append("bookname   VARCHAR  UNIQUE NOT NULL,");
		createsql.append("totalmoney NUMERIC,"); 
		createsql.append("createdate DATETIME NOT NULL,");
		// state and isdefault fall back to 1 and 0 when an insert omits them; CreateParams
		// supplies both on every call.
		createsql.append("state      INT      NOT NULL DEFAULT (1),");
		createsql.append("isdefault  INT      NOT NULL DEFAULT (0)"); 
		createsql.append(");");		
		// If execSQL throws, the seeding below never runs and the exception goes to the caller of
		// OnCreate.
		pDatabase.execSQL(createsql.toString()); 
		//默认添加记录
		InitDefaultData(pDatabase);
	}

	/*
	 * 更新表
	 */
	@Override
	public void OnUpgrade(SQLiteDatabase pDatabase) {
		
		
	}

	/*
	 * DBAccountBook(id,bookname,totalmoney,createdate,state,isdefault),table：account_books
	 */
	@Override
	protected String[] GetTableNameAndPK() {  
		// Element 0 is the table name and element 1 the key column; the queries and writes below
		// build their SQL from these two strings.
		return new String[] { "account_books", "id" }; 
	}

	@Override
	protected Object FindModel(Cursor p_Cursor) {

		AccountBookModel teModel = new AccountBookModel();
		// getColumnIndex returns -1 for a name it cannot find, so these names must match the
		// CREATE TABLE columns.
		teModel.setId(p_Cursor.getInt(p_Cursor
				.getColumnIndex("id")));
		teModel.setBookName(p_Cursor.getString(p_Cursor.getColumnIndex("bookname")));
		Date _tmDate=DateTools.getDate(p_Cursor.getString(p_Cursor.getColumnIndex("createdate")), "yyyy-MM-dd HH:mm:ss");
		teModel.setCreateDate(_tmDate);
		teModel.setState(p_Cursor.getInt(p_Cursor.getColumnIndex("state")));
		teModel.setIsdefault(p_Cursor.getInt(p_Cursor.getColumnIndex("isdefault")));
		teModel.setTotalmoney(p_Cursor.getDouble(p_Cursor.getColumnIndex("totalmoney")));
		return teModel;
	}

	/** 
	 * 生成ContentValues数据列，用于新增或更新调用
	 * @param pAccountBookModel .AccountBookModel
	 * @return .ContentValues
	 */
	public ContentValues CreateParams(AccountBookModel pAccountBookModel) {
		// id is left out so the same values serve an insert, where SQLite assigns it, and an
		// update, where the id goes into the WHERE clause instead.
		ContentValues temContentValues=new ContentValues();
		//id不生成，有数据增加的时候自增
		temContentValues.put("bookname", pAccountBookModel.getBookName());
		temContentValues.put("totalmoney", pAccountBookModel.getTotalmoney());
		temContentValues.put("createdate", DateTools.getFormatDateTime(pAccountBookModel.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
		temContentValues.put("state", pAccountBookModel.getState());
		temContentValues.put("isdefault", pAccountBookModel.getIsdefault());
		return temContentValues;
	}
	

	/*
	 * 插入新的账本
	 */
	public boolean InsertAccountBook(AccountBookModel abmodel)
	{
		boolean res=false;
		if(null == abmodel)
		{
			Log.e("DailyBillLog","\u589e\u52a0\u8d26\u672c\u5931\u8d25\uff0c\u589e\u52a0\u5b9e\u4f53\u4e3a\u7a7a\u3002\u65f6\u95f4\uff1a"+DateTools.getCurrentDateTime());
			return res;
		}
		ContentValues cValues=CreateParams(abmodel);
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for example
		// on a duplicate bookname.
		long _newid= GetDataBase().insert(GetTableNameAndPK()[0], null, cValues);
		// The id is written back before the check, so after a failed insert the model holds -1.
		abmodel.setId((int)_newid);
		if(_newid>0)
		{
			res=true;
			Log.i("DailyBillLog","\u589e\u52a0\u8d26\u672c\u3010"+abmodel.getBookName()+"\u3011\u6210\u529f\uff0c\u65f6\u95f4\uff1a"+DateTools.getCurrentDateTime());
		}
		else
		{
			 Log.e("DailyBillLog","\u589e\u52a0\u8d26\u672c\u3010"+abmodel.getBookName()+"\u3011\u5931\u8d25\uff0c\u65f6\u95f4\uff1a"+DateTools.getCurrentDateTime());
		}
	    return res;
	}
	
	public boolean DeleteAccountBook(int accountbookid)
	{
		boolean res=false;
		// Only 0 is rejected here; a negative or unknown id reaches the delete, matches no row and
		// gives false.
		if(accountbookid == 0)
		{
			Log.e("DailyBillLog","\u5220\u9664\u8d26\u672c\u30100\u3011\u5931\u8d25\uff0c\u65f6\u95f4\uff1a"+DateTools.getCurrentDateTime());
			return res;
		} 
		// The id is bound as a ? argument; the leading 1=1 lets a condition be joined with 'and'.
		int _iResId=GetDataBase().delete(GetTableNameAndPK()[0], " 1=1 and "+GetTableNameAndPK()[1]+" = ?", new String[]{String.valueOf(accountbookid)});
		if(_iResId > 0)
		{
			res=true;
			Log.i("DailyBillLog","\u5220\u9664\u8d26\u672c\u3010"+accountbookid+"\u3011\u6210\u529f\uff0c\u65f6\u95f4\uff1a"+DateTools.getCurrentDateTime());
		}
		else
		{
			 Log.e("DailyBillLog","\u5220\u9664\u8d26\u672c\u3010"+accountbookid+"\u3011\u5931\u8d25\uff0c\u65f6\u95f4\uff1a"+DateTools.getCurrentDateTime());
		}
	    return res;
	}
	
	public boolean UpdateAccountBook(AccountBookModel upaccountbook)
	{
		boolean res=false;
		if(upaccountbook == null)
		{
			Log.e("DailyBillLog","\u66f4\u65b0\u8d26\u672c\u5931\u8d25\uff0c\u66f4\u65b0\u5b9e\u4f53\u4e3a\u7a7a\u3002\u65f6\u95f4\uff1a"+DateTools.getCurrentDateTime());
			return res;
		}
		ContentValues temValues=CreateParams(upaccountbook); 
		
		// Matches the row by the model's id and overwrites all five non-key columns; an id not in
		// the table updates nothing and gives false.
		int cres=GetDataBase().update(GetTableNameAndPK()[0], temValues, " 1=1 and "+GetTableNameAndPK()[1]+"=?", new String[]{String.valueOf(upaccountbook.getId())});
		if(cres > 0 )
		{ 
			res=true;
			Log.i("DailyBillLog","\u66f4\u65b0\u8d26\u672c\u3010"+upaccountbook.getBookName()+"\u3011\u6210\u529f\u3002\u65f6\u95f4\uff1a"+DateTools.getCurrentDateTime());
		}
		else
		{
			 Log.e("DailyBillLog","\u66f4\u65b0\u8d26\u672c\u3010"+upaccountbook.getBookName()+"\u3011\u5931\u8d25\u3002\u65f6\u95f4\uff1a"+DateTools.getCurrentDateTime());
		}
		return res;
	}

	public boolean UpdateAccountBook(ContentValues contentValues,String conditionstr)
	{
		boolean res=false; 
		
		// conditionstr goes after 'and' as raw SQL with no bound arguments, so it must be a
		// complete condition such as "isdefault=1".
		int cres=GetDataBase().update(GetTableNameAndPK()[0], contentValues, " 1=1 and "+conditionstr, null);
		if(cres > 0 )
		{ 
			res=true;
			Log.i("DailyBillLog","\u66f4\u65b0\u8d26\u672c\u3010"+conditionstr+"\u3011\u6210\u529f\u3002\u65f6\u95f4\uff1a"+DateTools.getCurrentDateTime());
		}
		else
		{
			 Log.e("DailyBillLog","\u66f4\u65b0\u8d26\u672c\u3010"+conditionstr+"\u3011\u5931\u8d25\u3002\u65f6\u95f4\uff1a"+DateTools.getCurrentDateTime());
		}
		return res;
	}
	
	public List<AccountBookModel> getAllAccountBookModels(String Conditionstr)
	{
		String _sqlstr=" select * from "+GetTableNameAndPK()[0] +" where 1=1 ";
		// A null or empty condition selects every book; otherwise it is appended as raw SQL, e.g.
		// "state=1" gives " select * from account_books where 1=1  and state=1 order by isdefault
		// desc".
		if(Conditionstr!=null&&!Conditionstr.equals(""))
		{
			_sqlstr+=" and "+Conditionstr;
		}
		 // Descending isdefault puts books with isdefault 1 ahead of those with 0.
		 _sqlstr+=" order by isdefault desc";
		 // This success message is logged before GetList runs, whatever the query's outcome.
		 Log.i("DailyBillLog","\u67e5\u8be2\u6240\u6709\u8d26\u672c\u6210\u529f\u3002\u65f6\u95f4\uff1a"+DateTools.getCurrentDateTime());
		return (List<AccountBookModel>) GetList(_sqlstr);
	}
	
	/**
	 * 初始化默认数据
	 */
	private void InitDefaultData(SQLiteDatabase pDatabase)
	{
		// One model is reused for every name; each pass sets every field CreateParams reads except
		// totalmoney, and CreateParams builds new ContentValues each time.
		AccountBookModel temodel = new AccountBookModel();
		String[] accbook=GetContext().getResources().getStringArray(R.array.InitDefaultDataAccountBookName);
		for (int i = 0; i < accbook.length; i++) {
			temodel.setBookName(accbook[i]);
			// The current time is formatted to text and parsed back with the shared pattern to get
			// a Date for the model.
			temodel.setCreateDate(DateTools.getDate(DateTools.getCurrentDateTime(), "yyyy-MM-dd HH:mm:ss"));
			temodel.setState(1);
			temodel.setIsdefault(1);
			
			// Inserts through the handle passed to OnCreate, and the result of each insert is not
			// checked.
			ContentValues temValues= CreateParams(temodel);
			//默认部分不应生成日志信息
			pDatabase.insert(GetTableNameAndPK()[0], null, temValues);
		}
	}
	
}
