/*
 * Manages account books. The list is rebuilt with a new AccountBookAdapter after every insert,
 * update or delete. The add button and the long-press edit item both open one dialog; a null model
 * means a new book. SaveAccountBook uses SetAlertDialogIsClose to keep the dialog open when the
 * name is empty or already taken, and to let it close when the checks pass. Deleting the default
 * book is refused before any confirmation is shown.
 */
package com.draredor.dailybill.activity.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.draredor.dailybill.R;
import com.draredor.dailybill.activity.ManagerActivity;
import com.draredor.dailybill.activity.base.ActivityFrame;
import com.draredor.dailybill.adapter.manager.AccountBookAdapter;
import com.draredor.dailybill.business.AccountBookBusiness;
import com.draredor.dailybill.model.AccountBookModel;

import java.util.Date;

/**
 * 账本界面：列出有效账本，标题栏添加按钮新增账本，长按账本修改或删除
 */
public class AccountBooksActivity extends ActivityFrame {
	/* 账本列表 */
	private ListView mlvaccountbook;
	/* 账本列表适配器 */
	private AccountBookAdapter mAccountBookAdapter;
	/* 帐本业务层 */
	private AccountBookBusiness mAccountBookBusiness;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appendMainBody(R.layout.accountbookactivity_layout);
		SelectHome(2);
		hideBottomMenu();
		InitVar();
		InitView();
		// BindData must run after InitView, which finds the ListView that gets the adapter.
		BindData();
		InitListenter();
		// The first title part is the parent screen title passed in by OpenActivity(Class,
		// String).
		String actionstr = getIntent().getStringExtra("putkey");
		setTopTitle(actionstr, getResources()
				.getString(R.string.manager_account_books));
	}

	private void InitVar() {
		mAccountBookBusiness = new AccountBookBusiness(this);
	}

	private void InitView() {
		mlvaccountbook = (ListView) findViewById(R.id.accountbooklistview);
		topimgbtn.setVisibility(View.VISIBLE);
		topaddbtn.setVisibility(View.VISIBLE);
	}

	/* 重新生成账本列表，新增、修改、删除后调用 */
	private void BindData() {
		// The list is rebuilt each time instead of refreshing the existing adapter, and
		// mAccountBookAdapter is replaced so onContextItemSelected reads from the current list.
		mAccountBookAdapter = new AccountBookAdapter(this);
		mlvaccountbook.setAdapter(mAccountBookAdapter);
	}

	private void InitListenter() {
		// The context menu is registered on the list, so a long press on any book offers the
		// CreateMenu items.
		registerForContextMenu(mlvaccountbook);
		topimgbtn.setOnClickListener(new OnTopBackClickListener(this,
				ManagerActivity.class));
		topaddbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAccountBookDialog(null);
			}
		});
	}

	/* 长按账本显示修改、删除菜单 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		CreateMenu(menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu position is an index into the adapter that is current when the menu opens.
		AdapterContextMenuInfo _menuInfo = (AdapterContextMenuInfo) item
				.getMenuInfo();
		AccountBookModel _model = (AccountBookModel) mAccountBookAdapter
				.getItem(_menuInfo.position);
		// Ids 1 and 2 are the edit and delete items added by CreateMenu.
		switch (item.getItemId()) {
		case 1:
			ShowAccountBookDialog(_model);
			break;
		case 2:
			DeleteAccountBook(_model);
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 新增或修改账本的对话框
	 * 
	 * @param pModel
	 *            要修改的账本，新增时为null
	 */
	private void ShowAccountBookDialog(final AccountBookModel pModel) {
		View _view = LayoutInflater.from(this).inflate(
				R.layout.accountbook_edit_add, null);
		final EditText _etname = (EditText) _view
				.findViewById(R.id.etAccountBookName);
		final CheckBox _chkdefault = (CheckBox) _view
				.findViewById(R.id.chkIsDefault);
		// A null model means a new book: the name is empty and the default box is unchecked and
		// enabled.
		if (pModel != null) {
			_etname.setText(pModel.getBookName());
			_chkdefault.setChecked(pModel.getIsdefault() == 1);
			// 默认账本不能取消默认，只能在其他账本上勾选来转移默认
			_chkdefault.setEnabled(pModel.getIsdefault() != 1);
		}
		new AlertDialog.Builder(this)
				.setTitle(R.string.DialogTitleAccountBook)
				.setView(_view)
				.setPositiveButton(R.string.btntextsave,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The text and the checkbox state are read when Save is pressed,
								// so any edits made in the dialog are included.
								SaveAccountBook(dialog, pModel, _etname
										.getText().toString(), _chkdefault
										.isChecked());
							}
						})
				.setNegativeButton(R.string.btntextcancle,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// A failed check left the dialog marked closed; reopen it so
								// cancel can dismiss it.
								SetAlertDialogIsClose(dialog, true);
							}
						}).show();
	}

	/* 保存账本：检查不通过时对话框保持打开，不写入数据 */
	private void SaveAccountBook(DialogInterface pDialog,
			AccountBookModel pModel, String pBookName, boolean pIsDefault) {
		// Only an exactly empty name is rejected; a name of spaces passes this check.
		if (pBookName.equals("")) {
			ShowMsg(getString(R.string.CheckDataTextisNeed));
			// Passing false keeps the dialog open after the button press, so the user can correct
			// the name.
			SetAlertDialogIsClose(pDialog, false);
			return;
		}
		// An edit passes its own id, so keeping a book's name is not a duplicate.
		Integer _id = pModel == null ? null : pModel.getId();
		// When the name is taken, nothing is written and the dialog stays open.
		if (mAccountBookBusiness.IsExistAccountBookByBookName(pBookName, _id)) {
			ShowMsg(getString(R.string.CheckDataTextAccountBookExist));
			SetAlertDialogIsClose(pDialog, false);
			return;
		}
		// The dialog is allowed to close before writing, so it closes whether the write succeeds
		// or fails.
		SetAlertDialogIsClose(pDialog, true);
		boolean _result;
		if (pModel == null) {
			AccountBookModel _model = new AccountBookModel();
			_model.setBookName(pBookName);
			_model.setState(1);
			_model.setCreateDate(new Date());
			// The checkbox maps to 1 or 0 in isdefault.
			_model.setIsdefault(pIsDefault ? 1 : 0);
			_result = mAccountBookBusiness.insertAccountBook(_model);
		} else {
			pModel.setBookName(pBookName);
			// When editing the default book the checkbox is disabled and still checked, so this
			// stays 1.
			pModel.setIsdefault(pIsDefault ? 1 : 0);
			_result = mAccountBookBusiness.updateAccountBook(pModel);
		}
		if (_result) {
			ShowMsg(getString(R.string.TipsAddSucceed));
		} else {
			ShowMsg(getString(R.string.TipsAddFail));
		}
		// The list reloads after both success and failure, so it always shows the stored state.
		BindData();
	}

	/* 确认后删除账本及其账单，默认账本不能删除 */
	private void DeleteAccountBook(final AccountBookModel pModel) {
		// The default book is refused right away, without a confirmation dialog.
		if (pModel.getIsdefault() == 1) {
			ShowMsg(getString(R.string.TipsDefaultAccountBookNotDelete));
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle(R.string.DialogTitleDelete)
				.setMessage(R.string.DialogMessageAccountBookDelete)
				.setPositiveButton(R.string.ButtonTextYes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The list reloads only when the delete succeeds; otherwise a
								// failure message is shown.
								if (mAccountBookBusiness
										.deleteAccountBookById(pModel.getId())) {
									BindData();
								} else {
									ShowMsg(getString(R.string.TipsDeleteFail));
								}
							}
						}).setNegativeButton(R.string.ButtonTextNo, null)
				.show();
	}
}
