/*
 * Handles bill records through a SQLite data-access object: insert, update, hard delete, hide by
 * setting state to 0, and reads through getBillModelsByView with string WHERE fragments. It also
 * builds a summary line for one date in one account book. GetPayoutTotalMessage gets a condition
 * from GetPayoutTotalByPayoutDate, GetPayoutTotal runs three aggregate queries with it, and the
 * count and two sums are formatted into a string resource.
 */
package com.draredor.dailybill.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.draredor.dailybill.R;
import com.draredor.dailybill.business.base.BusinessBase;
import com.draredor.dailybill.database.base.DbTablesAndColumns;
import com.draredor.dailybill.database.sqldbdal.SqliteDALBill;
import com.draredor.dailybill.model.BillModel;

import java.util.List;

public class BillBusiness extends BusinessBase{
	
	private SqliteDALBill mSqliteDALbill;
	
	public BillBusiness(Context pContext) {
		super(pContext);
		mSqliteDALbill=new SqliteDALBill(pContext);
	}
	
	/**
	 * 账单添加导数据库
	 * @param BillModel 要添加的账单的数据模型
	 * @return true 添加成功 否则false
	 */
	public boolean insertBill(BillModel BillModel){
		if(BillModel==null)
			return false;
		return mSqliteDALbill.InsertBill(BillModel);
	}
	
	/**
	 * 账单删除导数据库
	 * @param Billid 要删除的账单ID
	 * @return true 删除成功  否则false
	 */
	public boolean deleteBill(int Billid) {
		boolean res = mSqliteDALbill.DeleteBill(Billid);
		return res;
	}
	
	/**  根据账本ID，删除所有的账单
	 * @param p_AccountBookID
	 * @return
	 */
	public boolean deleteBillByAccountBookID(int p_AccountBookID){
		Boolean _Result;
		_Result=mSqliteDALbill.deleteBillByBookid(p_AccountBookID);
		return _Result;
	}
	
	/**
	 * 根据ID隐藏一个账单
	 * @param Billid 要隐藏的账单ID
	 * @return true 隐藏成功
	 */
	public boolean deleteBillById(int Billid) {
		// Hides rather than removes: only the state column is set to 0, whereas deleteBill calls
		// the DAL delete.
		ContentValues _tValues=new ContentValues();
		_tValues.put(DbTablesAndColumns.TableBill.state.toString(), 0);
		boolean res = mSqliteDALbill.UpdateBill(_tValues," id = "+Billid);
		return res;
	}
	/**
	 * 修改一个账单  根据账单的ID
	 * @param uBillModel 要修改的账单数据模型
	 * @return true 修改成功
	 */
	public boolean updateBill(BillModel uBillModel){
		boolean res = mSqliteDALbill.UpdateBill(uBillModel);
		return res;
	}
	
	/**
	 * 修改一条账单
	 * @param BillModel  需要修改的账单数据模型
	 * @return true 修改成功
	 * @return false 修改失败
	 */
	public boolean updateBillById(BillModel BillModel){
		if(BillModel==null)
			return false;
		return mSqliteDALbill.UpdateBill(BillModel);
	}
	
	/**
	 * 查询所有的账单的模型的集合
	 * @return List<BillModel>
	 */
	public List<BillModel> getAllBill() {
		return mSqliteDALbill.getBillModelsByView(null);
	}
	
	/**
	 * 查询所有账单的模型的集合
	 * @return List<BillModel>
	 */
	public List<BillModel> getAllBillUse() {
		return mSqliteDALbill.getBillModelsByView(" state = 1 ");
	}
	
	/**  隐藏所有的账单
	 * @param path
	 * @return
	 */
	public boolean hideBillByPath(String path){
		// LIKE with a trailing % matches every bill whose path starts with the given string.
		// Single quotes are doubled so the value stays inside the literal.
		String _condition=" path like '"+String.valueOf(path).replace("'", "''")+"%'";
		ContentValues cValues=new ContentValues();
		cValues.put("state", 0);
		return mSqliteDALbill.UpdateBill(cValues, _condition);
	}
	
	/** 得到数据
	 * @param Billid
	 * @return
	 */
	public BillModel getBillModelByID(int Billid){
		 List<BillModel> _list= mSqliteDALbill.getBillModelsByView(" id="+Billid);
		 if(_list.size()==1)
			 return _list.get(0);
		 else
			 return null;
	}
	
	/** 按照AccountBookId 得到账本的信息
	 * @param accountbookid
	 * @return
	 */
	public List<BillModel> GetNotHideBillByAccountBookId(int accountbookid){
		return mSqliteDALbill.getBillModelsByView(" State = 1 and accountbookid = "+accountbookid);
	}
	
	/**
	 * 得到所有需要显示的记录，根据用户的设置。
	 * @return
	 */
	public int GetNotHideCount(){
		return mSqliteDALbill.GetCount(" State = 1");
	}
	
	/**得到某一个账本各类的总数
	 * @param p_AccountBookID
	 * @return
	 */
	public int GetNotHideCountByBookID(int p_AccountBookID){
		return mSqliteDALbill.GetCount(" accountbookid = "+p_AccountBookID+" And State = 1");
	}
	
	/** 根据月获取月支出的显示信息
	 * @param billdate
	 * @return
	 */
	public String GetPayoutTotalMessage(String billdate,int accountBookID){
		   String[] _Total= GetPayoutTotalByPayoutDate(billdate,accountBookID);
		   // The format receives slot 0 (count), slot 2 (sum where typeflag equals the literal)
		   // and slot 3 (sum for all other typeflags).
		   return GetContext().getString(R.string.TextViewTextPayoutTotalAll,_Total[0],_Total[2],_Total[3]);
	}
	
	private String[] GetPayoutTotalByPayoutDate(String billdate,int accountBookID){
		   // The fragment starts with " And" because GetPayoutTotal appends it after "Where 1=1".
		   // The bills. prefix lets the same fragment work in the two queries that also join
		   // categroy.
		   String _Condition= " And bills.billdate = '"+String.valueOf(billdate).replace("'", "''")+"' And bills.accountbookid = "+accountBookID;
		   return GetPayoutTotal(_Condition);
	}
	
	private String[] GetPayoutTotal(String p_Condition)
	{
		// ifnull turns the SUM over no rows into 0, so a date without bills gives SumAmount 0 and
		// Count 0 rather than null.
		String _SqlText="Select ifnull(Sum(billsmoney),0) As SumAmount,Count(billsmoney) As Count From bills Where 1=1 "+p_Condition;
		String[] _Total=new String[4];
		Cursor _Cursor=mSqliteDALbill.ExecSql(_SqlText);
		// An aggregate without GROUP BY yields one row, so the loop body runs once. If the row
		// count differs, the slot stays null.
		if(_Cursor.getCount()==1)
		{
			while (_Cursor.moveToNext()) {
				_Total[0]=_Cursor.getString(_Cursor.getColumnIndex("Count"));
				_Total[1]=_Cursor.getString(_Cursor.getColumnIndex("SumAmount"));
			}
		}
		_Cursor.close();
		
		// Joins each bill to its category and sums only bills whose typeflag equals the literal.
		// The next query sums those whose typeflag differs, so a bill with no matching category is
		// counted in Count but in neither sum.
		_SqlText = "select ifnull(sum(billsmoney),0) as payamount from bills,categroy where 1=1 and "+
				"categroy.id = bills.[billcategroy] and categroy.[typeflag]='消费' "+p_Condition;
		_Cursor=mSqliteDALbill.ExecSql(_SqlText);
		if(_Cursor.getCount()==1)
		{
			while (_Cursor.moveToNext()) {
				_Total[2]=_Cursor.getString(_Cursor.getColumnIndex("payamount"));
			}
		}
		_Cursor.close();
		
		_SqlText ="select ifnull(sum(billsmoney),0) as incamount from bills,categroy ";
		_SqlText+=" where 1=1 and categroy.id = bills.[billcategroy] and categroy.[typeflag]<>'消费' "+
		p_Condition;
		_Cursor=mSqliteDALbill.ExecSql(_SqlText);
		if(_Cursor.getCount()==1)
		{
			while (_Cursor.moveToNext()) {
				_Total[3]=_Cursor.getString(_Cursor.getColumnIndex("incamount"));
			}
		}
		// Each cursor is closed before the variable is reused for the next query, and this last
		// one before returning.
		_Cursor.close();
		
		return _Total;
	}
	
}
