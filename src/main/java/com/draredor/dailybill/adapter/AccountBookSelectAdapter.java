/*
 * Builds the rows for choosing an account book, each with the same small book icon beside a book
 * name. The one-argument constructor loads all books from AccountBookBusiness.getAllAccountBookUse
 * and passes them to the base class through setList. The two-argument form takes a ready list.
 * getView recycles rows through a Holder kept in the view tag.
 */
package com.draredor.dailybill.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draredor.dailybill.R;
import com.draredor.dailybill.adapter.base.AdapterBase;
import com.draredor.dailybill.business.AccountBookBusiness;
import com.draredor.dailybill.model.AccountBookModel;

import java.util.List;

/**
 * 选择帐本时 使用的adapter
 */
public class AccountBookSelectAdapter extends AdapterBase {

	public AccountBookSelectAdapter(Context p_Context) {
		// Starts with a null list, because the this() call must come first in Java, and then
		// replaces it with the books loaded below.
		this(p_Context, null);
		AccountBookBusiness _BusinessAccountBook = new AccountBookBusiness(
				p_Context);
		List<AccountBookModel> _List = _BusinessAccountBook
				.getAllAccountBookUse();
		setList(_List);
	}

	public AccountBookSelectAdapter(Context p_Context, List p_List) {
		super(p_Context, p_List);
	}

	@Override
	public View getView(int p_Position, View p_ConvertView, ViewGroup p_Parent) {
		Holder _Holder = null;
		// Only fresh rows are inflated and have their child views looked up; recycled rows get
		// their Holder back from the tag.
		if (p_ConvertView == null) {
			p_ConvertView = getLayoutInflater().inflate(
					R.layout.accountbook_select_list_item, null);
			_Holder = new Holder();

			_Holder.Icon = (ImageView) p_ConvertView
					.findViewById(R.id.select_AccountBookIcon);
			_Holder.Name = (TextView) p_ConvertView
					.findViewById(R.id.select_AccountBookName);

			p_ConvertView.setTag(_Holder);
		} else {
			_Holder = (Holder) p_ConvertView.getTag();
		}
		AccountBookModel _ModelAccountBook = (AccountBookModel) getItem(p_Position);

		_Holder.Icon.setImageResource(R.drawable.account_book_small_icon);
		_Holder.Name.setText(_ModelAccountBook.getBookName());
		return p_ConvertView;
	}

	private class Holder {
		ImageView Icon;
		TextView Name;
	}
}
