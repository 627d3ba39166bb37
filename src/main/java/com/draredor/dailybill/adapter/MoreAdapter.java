/*
 * List adapter for the More screen's menu: each row shows one string from the list held by
 * AdapterBase, and a recycled row view is reused when one is supplied.
 */
package com.draredor.dailybill.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draredor.dailybill.R;
import com.draredor.dailybill.adapter.base.AdapterBase;

import java.util.List;

/**
 * 更多界面菜单的adapter
 */
public class MoreAdapter extends AdapterBase {

	public MoreAdapter(Context p_Context, List<String> p_List) {
		super(p_Context, p_List);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.moreavtivity_list_item, null);
		}
		TextView _tv = (TextView) convertView
				.findViewById(R.id.tv_more_menuname);
		// The list must hold Strings, and any other element type fails this cast.
		_tv.setText((String) getItem(position));
		return convertView;
	}
}
