/*
 * Data for an expandable category list: the groups are the visible root categories, and each
 * group's children are its visible subcategories. The constructor loads both lists once, so
 * database changes show only in a newly built adapter. mChildList is filled in the same order as
 * mGroupList, so one group position indexes both lists.
 */
package com.draredor.dailybill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.draredor.dailybill.R;
import com.draredor.dailybill.business.CategroyBusiness;
import com.draredor.dailybill.model.CategroyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别列表适配器：分组为未隐藏的根类别（显示名称和子类别数），子项为其下未隐藏的子类别
 */
public class CategroyAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private CategroyBusiness mCategroyBusiness;
	private List<CategroyModel> mGroupList;
	private List<List<CategroyModel>> mChildList = new ArrayList<List<CategroyModel>>();

	public CategroyAdapter(Context pContext) {
		mContext = pContext;
		mCategroyBusiness = new CategroyBusiness(pContext);
		mGroupList = mCategroyBusiness.GetNotHideRootCategory();
		// Each root gets one query and one list, even when that list is empty, so getChildrenCount
		// has an entry for every group position.
		for (CategroyModel _group : mGroupList) {
			mChildList.add(mCategroyBusiness
					.GetNotHideCategoryListByParentID(_group.getId()));
		}
	}

	@Override
	public int getGroupCount() {
		return mGroupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mChildList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildList.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are only positions and hasStableIds returns false, so an id does not follow a category
	 * when the lists are rebuilt.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is given. A recycled row keeps its layout
		// and has only its texts reset below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.categroyactivity_group_list_item,
							null);
		}
		// The count label comes from its own query each time the row is bound, not from the cached
		// child list.
		CategroyModel _model = mGroupList.get(groupPosition);
		((TextView) convertView.findViewById(R.id.tv_categroy_parentName))
				.setText(_model.getCategoryName());
		((TextView) convertView
				.findViewById(R.id.tv_categroy_parentcount))
				.setText(String.valueOf(mCategroyBusiness
						.GetNotHideCountByParentID(_model.getId())));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.categroyactivity_children_list_item,
							null);
		}
		((TextView) convertView.findViewById(R.id.tv_categroy_childrenName))
				.setText(((CategroyModel) getChild(groupPosition,
						childPosition)).getCategoryName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets clicks on subcategory rows reach the list's child click listener.
		return true;
	}
}
