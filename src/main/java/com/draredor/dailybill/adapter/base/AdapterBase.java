/*
 * Base for list adapters over a plain List: the count, items and ids come straight from the list,
 * and subclasses supply only getView, using the inflater made once from the constructor's context.
 */
package com.draredor.dailybill.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 适配器基类：持有数据列表和LayoutInflater，数量、数据项和ID都取自列表
 */
public abstract class AdapterBase extends BaseAdapter {

	private List mList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public AdapterBase(Context p_Context, List p_List) {
		mContext = p_Context;
		mList = p_List;
		mLayoutInflater = LayoutInflater.from(p_Context);
	}

	public LayoutInflater getLayoutInflater() {
		return mLayoutInflater;
	}

	public List getList() {
		return mList;
	}

	/**
	 * Swapping the list does not refresh the view by itself. BaseAdapter needs
	 * notifyDataSetChanged for that.
	 */
	public void setList(List p_List) {
		mList = p_List;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
