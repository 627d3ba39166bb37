/*
 * Shows each account book whose state is 1 as one row of a list. The constructor loads the books
 * once through AccountBookBusiness and hands them to the base adapter. getView then takes the book
 * at the given position from that list and fills a recycled row view with it.
 */
package com.draredor.dailybill.adapter.manager;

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

public class AccountBookAdapter extends AdapterBase {

	public AccountBookAdapter(Context pContext) {
		super(pContext, null);
		AccountBookBusiness _aBookBusiness=new AccountBookBusiness(pContext);
		List<AccountBookModel> _list=_aBookBusiness.getAllAccountBookUse();
		setList(_list);
	}
	
	/**
	 * Reuses convertView when one is passed. A row is inflated only when none is given, and its
	 * four child views are cached in a Holder kept as the view's tag, so later calls skip
	 * findViewById.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder _holdr;
		if(convertView ==null){  
			convertView = getLayoutInflater().inflate(R.layout.accountbookactivity_list_item, null);  
			_holdr=new Holder();  
			_holdr.iv_accountbookicon=(ImageView)convertView.findViewById(R.id.iv_AccountBook_Icon);
			_holdr.tv_accountbookname=(TextView)convertView.findViewById(R.id.tv_AccountBook_Name);
			_holdr.tv_accountbooktotal=(TextView)convertView.findViewById(R.id.tv_accountbook_Total);
			_holdr.tv_accountbookmoney=(TextView)convertView.findViewById(R.id.tv_accountbook_Money);
			convertView.setTag(_holdr);  
		} else {  
			_holdr = (Holder)convertView.getTag();  
		}  
		
		AccountBookModel aBookModel=(AccountBookModel)getList().get(position);
		
		_holdr.tv_accountbookname.setText(aBookModel.getBookName());
		_holdr.tv_accountbookmoney.setText(String.valueOf(aBookModel.getTotalmoney()));
		_holdr.tv_accountbooktotal.setText("0");
		
		// An isdefault of 1 picks the default-book icon; any other value gets the ordinary icon.
		// Both branches set an image, so a recycled row never keeps the previous book's icon.
		if(aBookModel.getIsdefault()==1){
			_holdr.iv_accountbookicon.setImageResource(R.drawable.account_book_default);
		}else{
			_holdr.iv_accountbookicon.setImageResource(R.drawable.account_book_big_icon);
		}
		
		return convertView;
	}
	private class Holder{
		TextView tv_accountbookname;
		TextView tv_accountbooktotal;
		TextView tv_accountbookmoney;
		ImageView iv_accountbookicon;
	}

}
