/*
 * Manages the category tree through SqliteDALCategroy, giving each category a type flag taken from
 * one of the first two strings of the PayoutType array and a dotted path string such as "1.5.".
 * Inserts and updates choose the flag by comparing the parent's name with the array's first entry,
 * then rewrite the path. Both run inside a DAL transaction that is marked successful only when
 * every write reports success. Hiding sets state to 0, either for one id or for every path sharing
 * a prefix, and most reads filter on state 1. Queries build their WHERE clauses by string
 * concatenation and return lists, single models or counts, and two methods wrap results in spinner
 * adapters.
 */
package com.draredor.dailybill.business;

import android.content.ContentValues;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.draredor.dailybill.R;
import com.draredor.dailybill.business.base.BusinessBase;
import com.draredor.dailybill.database.base.DbTablesAndColumns;
import com.draredor.dailybill.database.sqldbdal.SqliteDALCategroy;
import com.draredor.dailybill.model.CategroyModel;

import java.util.List;

/**
 * 业务类：账本类型
 *
 */
public class CategroyBusiness extends BusinessBase {

	/**
	 * Shared by every method; it also begins and ends the transactions that the insert and update
	 * methods rely on.
	 */
	private SqliteDALCategroy mSqliteDALCategroy;
	
	/**
	 * Loaded once from resources in the constructor; only entries 0 and 1 are read, so the array
	 * needs at least two items.
	 */
	private String[] typeflagarr ;
	
	public CategroyBusiness(Context pContext) {
		super(pContext);
		typeflagarr = this.GetContext().getResources().getStringArray(R.array.PayoutType);
		mSqliteDALCategroy = new SqliteDALCategroy(pContext);
	}

	/**
	 * 保存账本类型
	 * **/
	public boolean insertCategroy(CategroyModel CategroyModel)
	{
		boolean s= false;
		if(null!= CategroyModel){
			mSqliteDALCategroy.BeginTransaction();
			try{
				// Roots (parent 0) keep the flag the caller set. A child gets entry 0 when its
				// parent's name equals entry 0, and entry 1 otherwise.
				if(CategroyModel.getParentID() != 0)
				{
					// get(0) throws when no row has the parent's id. The catch below returns false
					// and the transaction ends unmarked.
					CategroyModel parentcate = mSqliteDALCategroy.getAllCategoryModels(" id = "+CategroyModel.getParentID()).get(0);
					if(!this.typeflagarr[0].equals(parentcate.getCategoryName()))
					{
						CategroyModel.setTypeFlag(typeflagarr[1]);
					}
					else
					{
						CategroyModel.setTypeFlag(typeflagarr[0]);
					}
				}
				//插入
				boolean res = mSqliteDALCategroy.InsertCategroy(CategroyModel);
				CategroyModel temp=getCategroyModelByID(CategroyModel.getId());
				String _path = "";
				if(temp != null)
				{
					// Appends this model's id and a dot to the stored path of the row with the
					// same id. Example: stored path "1." and id 5 give "1.5.".
					_path = temp.getPath() +CategroyModel.getId() +".";
				}
				else
					_path = CategroyModel.getId() +".";
				CategroyModel.setPath(_path);
				//更新
				boolean res1 = this.updateCategroy(CategroyModel);
				// Returning here skips SetTransactionSuccessful, so the finally block ends the
				// transaction unmarked.
				if(!res || !res1){
					return s;
				}
				mSqliteDALCategroy.SetTransactionSuccessful();
				return true;
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				mSqliteDALCategroy.EndTransaction();
			}
		}
		return s;
	}
	
	/**
	 * 删除账本类型>物理删除
	 * **/
	public boolean deleteCategroy(int Categroyid)
	{
		boolean res = mSqliteDALCategroy.DeleteCategroy(Categroyid);
		return res;
	}
	
	/**
	 * 删除账本类型>逻辑删除
	 * **/
	public boolean deleteCategroyById(int Categroyid)
	{
		// Logical delete: the row stays and only drops out of the state = 1 queries, unlike
		// deleteCategroy above, which removes the row.
		ContentValues _tValues = new ContentValues();
		_tValues.put(DbTablesAndColumns.TableCategroy.state.toString(), 0);
		boolean res = mSqliteDALCategroy.UpdateCategroy(_tValues, " id = "+ Categroyid);
		return res;
	}	

	/**
	 * No null check and no transaction. If no row has the parent's id, get(0) throws to the caller,
	 * including for roots (parentid 0).
	 */
	public boolean updateCategroy(CategroyModel categroyModel)
	{
		CategroyModel parentcate = mSqliteDALCategroy.getAllCategoryModels(" id = "+categroyModel.getParentID()).get(0);
		if(!this.typeflagarr[0].equals(parentcate.getCategoryName()))
		{
			categroyModel.setTypeFlag(typeflagarr[1]);
		}
		else
		{
			categroyModel.setTypeFlag(typeflagarr[0]);
		}
		// Writes the whole model; the path is left as the caller set it, unlike
		// updateCategroyById.
		boolean res = mSqliteDALCategroy.UpdateCategroy(categroyModel);
		return res;
	}	
	
	/**
	 * 更新账本类型
	 * **/
	public boolean updateCategroyById(CategroyModel categroyModel)
	{
		boolean s= false;
		if(null != categroyModel){
			try{
				mSqliteDALCategroy.BeginTransaction();
				//更新分类
				CategroyModel parentcate = mSqliteDALCategroy.getAllCategoryModels(" id = "+categroyModel.getParentID()).get(0);
				if(!this.typeflagarr[0].equals(parentcate.getCategoryName()))
				{
					categroyModel.setTypeFlag(typeflagarr[1]);
				}
				else
				{
					categroyModel.setTypeFlag(typeflagarr[0]);
				}
				boolean res1 = mSqliteDALCategroy.UpdateCategroy(categroyModel);
				//更新路径
				CategroyModel _tempca =  getCategroyModelByID(categroyModel.getId());
				String path = "";
				if(null != _tempca){
					path =  _tempca.getPath()+categroyModel.getId()+".";
				} else{
					path = categroyModel.getId() + ".";
				}
				categroyModel.setPath(path);
				// Second write stores the rebuilt path; both writes must succeed before the
				// transaction is marked.
				boolean res2 =  mSqliteDALCategroy.UpdateCategroy(categroyModel);	
				if(!res2 || !res1){
					return s;
				}
				mSqliteDALCategroy.SetTransactionSuccessful();
				return true;
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				mSqliteDALCategroy.EndTransaction();
			}
		}
		return s;
	}
	
	/**
	 * 获得全部账本类型
	 * **/
	public List<CategroyModel> getAllCategroy()
	{
		return mSqliteDALCategroy.getAllCategoryModels( null);
	}
	
	/**
	 * 获得全部账本类型状态为未隐藏
	 * **/
	public List<CategroyModel> getAllCategroyUse()
	{
		return this.mSqliteDALCategroy.getAllCategoryModels(" state = 1 ");
	}
	
	/**
	 * 依据路径隐藏分类
	 * @param path
	 * @return
	 */
	public boolean hideCategroyByPath(final String path){
		// 转义单引号，防止拼接SQL被注入
		String _condition = " path like '" + String.valueOf(path).replace("'", "''") +"%'";
		ContentValues cValues = new ContentValues();
		cValues.put("state", 0);
		return this.mSqliteDALCategroy.UpdateCategroy(cValues, _condition);
	}
	
	public CategroyModel getCategroyModelByID(int Categroyid)
	{ 
		List<CategroyModel> _list = mSqliteDALCategroy.getAllCategoryModels( " id="+ Categroyid);
		// Zero matches and several matches both give null.
		if (_list.size() == 1)
		{
			return _list.get(0);
		}
		else return null;
	}

	/**
	 * 判断录入的CategroyName是否存在
	 * @param pcategroyName:分类名称
	 * @param pcateID:需排除的分类PKID，为空时不排除
	 * @return
	 */
	public boolean IsExistCategroyByCategroyName(String pcategroyName, Integer pcateID)
	{	
		// 转义单引号，防止拼接SQL被注入
		String _Condition = " CategroyName = '" + String.valueOf(pcategroyName).replace("'", "''") + "'";
		if (pcateID != null)
		{
			 _Condition += " And id <> " + pcateID;
		}
		List<CategroyModel> _List=mSqliteDALCategroy.getAllCategoryModels( _Condition);
		return _List.size()>0;
	}
	/**
	 * 获取没有隐藏的类型
	 * @return
	 */
	public List<CategroyModel> GetNotHideCategory(){
		// Same rows as getAllCategroyUse; SQLite matches column names without regard to case.
		return this.mSqliteDALCategroy.getAllCategoryModels(" State = 1");
	}
	/**
	 * 获取没有隐藏的类型总数
	 * @return
	 */
	public int GetNotHideCount(){
		return this.mSqliteDALCategroy.GetCount(" State = 1");
	}
	/**
	 * 根据父类别ID获取没有隐藏的子类别数量
	 * @param p_CategoryID 父类别ID
	 * @return
	 */
	public int GetNotHideCountByParentID(int p_CategoryID){
		// Counts direct children only, through ParentID, not deeper descendants the way the path
		// prefix would.
		return this.mSqliteDALCategroy.GetCount(" ParentID = "+p_CategoryID+" And State = 1");
	}
	/**
	 * 获取没有隐藏的根类型
	 * @return
	 */
	public List<CategroyModel> GetNotHideRootCategory(){
		return this.mSqliteDALCategroy.getAllCategoryModels(" ParentID = 0 And State = 1");
	}
	/**
	 * 根据父类别ID获取所有没有隐藏的子类别列表
	 * @param p_ParentID 父类别ID
	 * @return
	 */
	public List<CategroyModel> GetNotHideCategoryListByParentID(int p_ParentID){
		List<CategroyModel> _List = this.mSqliteDALCategroy.getAllCategoryModels(" ParentID = "+p_ParentID+" And State = 1");
		return _List; //返回一个List
	}
	/**
	 * 获得父类别ID为p_ParentID的唯一类别
	 * @param p_ParentID 父类别ID
	 * @return
	 */
	public CategroyModel GetCategoryModelByParentID(int p_ParentID){
		List<CategroyModel> _List = this.mSqliteDALCategroy.getAllCategoryModels(" ParentID = "+p_ParentID);
		if (_List.size() ==1){  //仅有一条时才返回，否则返回null
			return _List.get(0);
		}
		else 
			return null;
	}
	/**
	 * 根据CategroyID获取某个分类的对象
	 * @param p_CategoryID
	 * @return
	 */
	public CategroyModel GetCategoryModelByCategoryID(int p_CategoryID){
		List<CategroyModel> _List = this.mSqliteDALCategroy.getAllCategoryModels(" id = "+p_CategoryID);
		if (_List.size() == 1){  //大小为1，就说明有p_CategoryID这个类别，否则没有
			return _List.get(0);  //返回这个类别
		}
		else 
			return null;

	}
	/**
	 * 获取根类型的ArrayAdapter，首项为提示文字
	 * @return
	 */
	public ArrayAdapter GetRootCategoryArrayAdapter(){
		List<CategroyModel> _List = GetNotHideRootCategory();
		((List) _List).add(0,"--请选择--");
		ArrayAdapter _ArrayAdapter = new ArrayAdapter(GetContext(),android.R.layout.simple_spinner_item,_List);
		_ArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return _ArrayAdapter;
	}
	/**
	 * Every category with state 1 and no prompt item; unlike the root adapter, no dropdown layout
	 * is set.
	 */
	public ArrayAdapter GetAllCategoryArrayAdapter(){
		List<CategroyModel> _List = GetNotHideCategory();
		ArrayAdapter _ArrayAdapter = new ArrayAdapter(GetContext(),android.R.layout.simple_spinner_item,_List);
		return _ArrayAdapter;
	}
}
