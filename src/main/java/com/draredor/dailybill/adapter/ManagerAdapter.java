/*
 * Supplies the four fixed entries of the management menu, each row pairing an icon from
 * mImageInteger with a label from mImagestring at the same index. The labels are read from string
 * resources in the constructor. getItem returns the label text and getItemId the position.
 */
package com.draredor.dailybill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draredor.dailybill.R;

/**
 * 管理界面的数据显示适配器
 */
public class ManagerAdapter extends BaseAdapter {
	private Context mContext;
	/* 图标 */
	private Integer[] mImageInteger = { R.drawable.manager_account_book,
			R.drawable.manager_category, R.drawable.manager_data,
			R.drawable.manager_report };
	/* 对应图标文本 */
	private String[] mImagestring = new String[4];

	public ManagerAdapter(Context pContext) {
		mContext = pContext;
		// Label order must match the icon order: account books, categories, data, report.
		mImagestring[0] = pContext.getString(R.string.manager_account_books);
		mImagestring[1] = pContext.getString(R.string.manager_type);
		mImagestring[2] = pContext.getString(R.string.manager_data);
		mImagestring[3] = pContext.getString(R.string.manager_report);
	}

	@Override
	public int getCount() {
		// Both arrays must stay the same length, because the count comes from the icon array while
		// getView indexes the label array with the same position.
		return mImageInteger.length;
	}

	@Override
	public Object getItem(int position) {
		return mImagestring[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder _holder;
		// Only fresh rows are inflated and looked up; recycled rows reuse the Holder stored in
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.manager_list_item, null);
			_holder = new Holder();
			_holder.iv_maView = (ImageView) convertView
					.findViewById(R.id.iv_manager_Icon);
			_holder.tv_txView=(TextView) convertView.findViewById(R.id.tv_manager_Name);
			convertView.setTag(_holder);
		}
		else
		{
			_holder = (Holder) convertView.getTag();
		}
        _holder.iv_maView.setImageResource(mImageInteger[position]);
        _holder.tv_txView.setText(mImagestring[position]);
		return convertView;
	}

	private class Holder {
		ImageView iv_maView;
		TextView tv_txView;
	}

}
