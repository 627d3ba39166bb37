/*
 * Manages account books on top of a SQLite data-access object and wraps multi-step changes in a
 * transaction. Insert and update write the book first. When the book is flagged as default they
 * then call SetIsDefault, which clears every default and marks the given id. Deletion is soft: the
 * book's state becomes 0 and its bills are then removed through BillBusiness. Reads pass SQL WHERE
 * fragments as strings to getAllAccountBookModels.
 */
package com.draredor.dailybill.business;

import android.content.ContentValues;
import android.content.Context;

import com.draredor.dailybill.business.base.BusinessBase;
import com.draredor.dailybill.database.base.DbTablesAndColumns;
import com.draredor.dailybill.database.sqldbdal.SqliteDALAccountBook;
import com.draredor.dailybill.model.AccountBookModel;

import java.util.List;

public class AccountBookBusiness extends BusinessBase {

	private SqliteDALAccountBook mSqliteDALAccountBook;
	
	public AccountBookBusiness(Context pContext) {
		super(pContext);
		mSqliteDALAccountBook=new SqliteDALAccountBook(pContext);
	}
	
	
	/**添加新账本
	 * @param accountBookModel 账本的Model
	 * @return
	 */
	public boolean insertAccountBook(AccountBookModel accountBookModel) {
		// The success flag is set only when the write and, if needed, the default switch both
		// report true. An exception or a false result returns false, and EndTransaction in finally
		// runs on every path.
		mSqliteDALAccountBook.BeginTransaction();
		try {
			Boolean _Result;
			_Result = mSqliteDALAccountBook.InsertAccountBook(accountBookModel);
			Boolean _Result2 = true;
			if (accountBookModel.getIsdefault() == 1 && _Result) {
				_Result2 = SetIsDefault(accountBookModel.getId());
			}
			if (_Result && _Result2) {
				mSqliteDALAccountBook.SetTransactionSuccessful();
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			return false;
		} finally {
			mSqliteDALAccountBook.EndTransaction();
		}
	}
	
	/**  设置账本缺省值
	 * @param p_ID 默认账本的ID
	 * @return
	 */
	public boolean SetIsDefault(int p_ID){
		// Clearing all defaults before setting p_ID leaves the chosen book as the single default,
		// even if it already was one. The method returns true only when both updates report true.
		// It opens no transaction itself, so callers wanting both steps together call it inside
		// their own.
		String _Condition=" isdefault = 1";
		ContentValues _ContentValues=new ContentValues();
		//把当前设为默认账本的缺省值都设为0.
		_ContentValues.put("isdefault", 0);
		Boolean _Result=mSqliteDALAccountBook.UpdateAccountBook(_ContentValues,_Condition);
		//设置默认账本
		_Condition=" id = " + p_ID;
		_ContentValues.clear();
		_ContentValues.put("isdefault", 1);
		Boolean _Result2=mSqliteDALAccountBook.UpdateAccountBook(_ContentValues,_Condition);
		return  _Result && _Result2;
	}
	
	/**
	 * 根据id删除一个添加的账本
	 * @param accountbookid
	 * @return true 删除成功 false 删除失败
	 */
	private boolean deleteAccountBook(int accountbookid) {
		boolean res = mSqliteDALAccountBook.DeleteAccountBook(accountbookid);
		return res;
	}
	
	/** 根据账本ID，删除账本和账本内的所有账单
	 * @param accountbookid
	 * @return
	 */
	public boolean deleteAccountBookById(int accountbookid){
		mSqliteDALAccountBook.BeginTransaction();
		try {
			Boolean _Result;
			ContentValues _tValues=new ContentValues();
			_tValues.put(DbTablesAndColumns.TableAccountBook.state.toString(), 0);
			// The row stays with state 0 instead of being removed, which drops it from
			// getAllAccountBookUse since that filters on state = 1.
			_Result = mSqliteDALAccountBook.UpdateAccountBook(_tValues," id = "+accountbookid);
			Boolean _Result2 = true;
			// Bills are deleted only after the book update succeeds. If either step fails,
			// SetTransactionSuccessful is skipped.
			if (_Result) {
				BillBusiness _Businessbill=new BillBusiness(GetContext());
				_Result2 =_Businessbill.deleteBillByAccountBookID(accountbookid);
			}
			if (_Result && _Result2) {
				mSqliteDALAccountBook.SetTransactionSuccessful();
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			return false;
		} finally {
			mSqliteDALAccountBook.EndTransaction();
		}
	}
    
	/**
	 * 修改
	 * @param uaccountBookModel
	 * @return true 修改成功 false 修改失败
	 */
	public boolean updateAccountBook(AccountBookModel uaccountBookModel) {
		mSqliteDALAccountBook.BeginTransaction();
		try {
			Boolean _Result;
			_Result = mSqliteDALAccountBook.UpdateAccountBook(uaccountBookModel);
			Boolean _Result2 = true;
			if (uaccountBookModel.getIsdefault() == 1 && _Result) {
				_Result2 = SetIsDefault(uaccountBookModel.getId());
			}
			if (_Result && _Result2) {
				mSqliteDALAccountBook.SetTransactionSuccessful();
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			return false;
		} finally {
			mSqliteDALAccountBook.EndTransaction();
		}
	}
	
	/**
	 * 得到所有的账本
	 * @return List<AccountBookModel>
	 */
	public List<AccountBookModel> getAllAccountBook() {
		return mSqliteDALAccountBook.getAllAccountBookModels(null);
	}
	/**得到所有有效的账本
	 * @return
	 */
	public List<AccountBookModel> getAllAccountBookUse(){
		return mSqliteDALAccountBook.getAllAccountBookModels(" state = 1 ");
	}
	
	/** 根据账本id得到账本的model
	 * @param accountbookid
	 * @return 
	 */
	public AccountBookModel getAccountBookModelByID(int accountbookid){
		 // Returns null both when no row has this id and when more than one does.
		 List<AccountBookModel> _list= mSqliteDALAccountBook.getAllAccountBookModels(" id="+accountbookid);
		 if(_list.size()==1)
			 return _list.get(0);
		 else
			 return null;
	}
	
	/** 判断账本是否存在
	 * @param pBookName
	 * @param pBookID
	 * @return
	 */
	public boolean IsExistAccountBookByBookName(String pBookName,Integer pBookID)
	{
		// 单引号转义，避免拼接出错误的SQL
		String _Condition=" BookName = '"+String.valueOf(pBookName).replace("'", "''")+"'";
		// A non-null pBookID excludes that id, so a book being renamed is not a duplicate of
		// itself. No state filter applies, so books with state 0 also match. Example: name a'b
		// becomes BookName = 'a''b'.
		if(pBookID !=null)
		{
			_Condition+=" And id <> "+pBookID ;
		}
		List<AccountBookModel> _List= mSqliteDALAccountBook.getAllAccountBookModels(_Condition);
		return _List.size()>0;
	}
	
	public AccountBookModel GetDefaultModelAccountBook(){
		List<AccountBookModel> _List= mSqliteDALAccountBook.getAllAccountBookModels(" isdefault = 1");
		if(_List.size()==1)
			 return _List.get(0);
		 else
			 return null;
	}
	
	/**  根据条件查询
	 * @param condition
	 * @return
	 */
	public AccountBookModel getAccountBookUse(String condition){
		// The condition is appended after "state = 1 and", so it must be a complete SQL predicate.
		// Returns the first matching row, or null when none match.
		List<AccountBookModel> _list= mSqliteDALAccountBook.getAllAccountBookModels(" state = 1 and "+condition);
		
		if(_list !=null&& _list.size()>0)
			return _list.get(0);
		return null;
	}
	
}
