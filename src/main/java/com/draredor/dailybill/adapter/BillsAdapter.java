/*
 * Lists the non-hidden bills of one account book and groups them by day. A row shows a date header
 * with that day's total message when its short date differs from the previous row's, or when it is
 * the first row. The list is loaded once in the constructor, and no method here reloads it. Rows
 * are recycled through a Holder kept in the view tag.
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
import com.draredor.dailybill.business.BillBusiness;
import com.draredor.dailybill.model.BillModel;
import com.draredor.dailybill.utility.DateTools;

import java.util.List;

/**
 * account界面 记账 listview的adapter
 */
public class BillsAdapter extends BaseAdapter {

	private Context mContext;
	private List mList;
	private BillBusiness mBillBusiness;
	private int accountbookid;

	public BillsAdapter(Context pContext, int accountbookid) {
		mContext = pContext;
		mBillBusiness = new BillBusiness(pContext);
		this.accountbookid = accountbookid;
		// getCount, getItem and the date grouping all read this list, so headers group correctly
		// only if bills of the same day sit next to each other.
		mList = mBillBusiness.GetNotHideBillByAccountBookId(accountbookid);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bill_list_item, null);
			holder.Icon = (ImageView) convertView
					.findViewById(R.id.iv_bill_Icon);
			holder.cateName = (TextView) convertView
					.findViewById(R.id.tv_bill_typeName);
			holder.subTotal = (TextView) convertView
					.findViewById(R.id.tv_bill_subtotal);
			holder.billinfo = (TextView) convertView
					.findViewById(R.id.tv_bill_InfoAndType);
			holder.RelativeLayoutDate = convertView
					.findViewById(R.id.RelativeLayoutDate);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Hidden first because a recycled row may still show a header from a previous position.
		holder.RelativeLayoutDate.setVisibility(View.GONE);
		BillModel _billmodel = (BillModel) mList.get(position);

		String _PayoutDate = DateTools.getFormatShortTime(_billmodel
				.getBilldate());

		// Worked example: short dates A, A, B at positions 0, 1, 2 give headers at 0 (first row)
		// and 2 (date changed), but none at 1.
		Boolean _IsShow = false;
		if (position > 0) {
			BillModel _ModelPayoutLast = (BillModel) getItem(position - 1);
			String _PayoutDateLast = DateTools
					.getFormatShortTime(_ModelPayoutLast.getBilldate());
			_IsShow = !_PayoutDate.equals(_PayoutDateLast);
		}

		if (_IsShow || position == 0) {
			holder.RelativeLayoutDate.setVisibility(View.VISIBLE);
			// Queries the day total for this book once for every header row each time that row is
			// drawn.
			String _Message = mBillBusiness.GetPayoutTotalMessage(_PayoutDate,
					accountbookid);

			TextView _TextViewDate = (TextView) holder.RelativeLayoutDate
					.findViewById(R.id.tv_bill_Date);
			TextView _TextViewTotal = (TextView) holder.RelativeLayoutDate
					.findViewById(R.id.tv_bill_Total);

			_TextViewDate.setText(_PayoutDate);
			_TextViewTotal.setText(_Message);
		}

		holder.subTotal.setText(String.valueOf(_billmodel.getBillsmoney()));
		holder.cateName.setText(_billmodel.getCategoryname());
		holder.billinfo.setText(_billmodel.getBillinfo());

		// No category name gives the payout icon, and typeflag "消费" also gives the payout icon,
		// while any other typeflag gives the increase icon. When a category name is set, typeflag
		// must be non-null for equals.
		if (_billmodel.getCategoryname() != null) {
			if (!_billmodel.getTypeflag().equals("消费")) {
				holder.Icon.setImageResource(R.drawable.bill_increase_small);
			} else {
				holder.Icon.setImageResource(R.drawable.bill_payout_small);
			}
		} else {
			holder.Icon.setImageResource(R.drawable.bill_payout_small);
		}

		return convertView;
	}

	private class Holder {
		ImageView Icon;
		TextView cateName;
		TextView subTotal;
		View RelativeLayoutDate;
		TextView billinfo;
	}

}
