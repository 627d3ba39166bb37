/*
 * Manages categories as a two-level list: root categories are groups and their subcategories are
 * children. The top add button and the long-press edit item open one dialog, in which a name and a
 * parent picked from the root-category spinner are both required. Delete hides the category and
 * everything under its path instead of removing rows, then rebuilds the list with a new adapter.
 * That rebuild also runs after every save attempt.
 */
package com.draredor.dailybill.activity.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.draredor.dailybill.R;
import com.draredor.dailybill.activity.ManagerActivity;
import com.draredor.dailybill.activity.base.ActivityFrame;
import com.draredor.dailybill.adapter.CategroyAdapter;
import com.draredor.dailybill.business.CategroyBusiness;
import com.draredor.dailybill.model.CategroyModel;

/**
 * 类别管理界面：根类别为分组，其下未隐藏的子类别为子项；可新增、修改、删除（隐藏）类别
 */
public class CategroyActivity extends ActivityFrame {
	/* 类别列表 */
	private ExpandableListView mlistview;
	/* 类别列表适配器 */
	private CategroyAdapter mCategroyAdapter;
	/* 类别业务层 */
	private CategroyBusiness mCategroyBusiness;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appendMainBody(R.layout.categroyactivity_layout);
		SelectHome(2);
		hideBottomMenu();
		InitVar();
		InitView();
		InitListenter();
		BindData();
		String actionstr = getIntent().getStringExtra("putkey");
		setTopTitle(actionstr, getResources().getString(R.string.manager_type));
	}

	private void InitVar() {
		mCategroyBusiness = new CategroyBusiness(this);
	}

	private void InitView() {
		mlistview = (ExpandableListView) findViewById(R.id.categroylistview);
		topimgbtn.setVisibility(View.VISIBLE);
		topaddbtn.setVisibility(View.VISIBLE);
	}

	private void InitListenter() {
		topimgbtn.setOnClickListener(new OnTopBackClickListener(this,
				ManagerActivity.class));
		topaddbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAddOrEditDialog(null);
			}
		});
		registerForContextMenu(mlistview);
	}

	/* 重新生成类别列表 */
	private void BindData() {
		mCategroyAdapter = new CategroyAdapter(this);
		mlistview.setAdapter(mCategroyAdapter);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		CreateMenu(menu);
	}

	/* 长按菜单：1 修改，2 删除 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The packed position holds both the type and the indices, so a long press on a group row
		// and on a child row resolve to different models.
		ExpandableListView.ExpandableListContextMenuInfo _info = (ExpandableListView.ExpandableListContextMenuInfo) item
				.getMenuInfo();
		long _pos = _info.packedPosition;
		int _group = ExpandableListView.getPackedPositionGroup(_pos);
		CategroyModel _model;
		if (ExpandableListView.getPackedPositionType(_pos) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			_model = (CategroyModel) mCategroyAdapter.getChild(_group,
					ExpandableListView.getPackedPositionChild(_pos));
		} else {
			_model = (CategroyModel) mCategroyAdapter.getGroup(_group);
		}
		switch (item.getItemId()) {
		case 1:
			ShowAddOrEditDialog(_model);
			break;
		case 2:
			DeleteCategroy(_model);
			break;
		}
		// Returns true without calling super, so the menu event stops here.
		return true;
	}

	/* 删除（隐藏）类别及其下所有子类别 */
	private void DeleteCategroy(final CategroyModel pModel) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.DialogTitleDelete)
				.setMessage(R.string.DialogMessageCategoryDelete)
				.setPositiveButton(R.string.ButtonTextYes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Hiding works by path, so the category and every category whose
								// path is under it disappear from non-hidden lists.
								mCategroyBusiness.hideCategroyByPath(pModel
										.getPath());
								BindData();
							}
						}).setNegativeButton(R.string.ButtonTextNo, null)
				.show();
	}

	/**
	 * 新增或修改类别的对话框
	 * 
	 * @param pModel
	 *            修改的类别，为null时新增
	 */
	private void ShowAddOrEditDialog(final CategroyModel pModel) {
		View _view = LayoutInflater.from(this).inflate(
				R.layout.category_add_edit, null);
		final EditText _etname = (EditText) _view
				.findViewById(R.id.et_cateadd_CategoryName);
		final Spinner _spparent = (Spinner) _view
				.findViewById(R.id.cateSpinnerParentID);
		// Item 0 of this adapter is a prompt, not a category; the other items are root
		// CategroyModel objects.
		ArrayAdapter _adapter = mCategroyBusiness.GetRootCategoryArrayAdapter();
		_spparent.setAdapter(_adapter);
		if (pModel != null) {
			_etname.setText(pModel.getCategoryName());
			// 首项为提示文字，从1开始找父类别
			for (int i = 1; i < _adapter.getCount(); i++) {
				// The loop does not stop at the first match, so if several ids match, the last one
				// is selected.
				if (((CategroyModel) _adapter.getItem(i)).getId() == pModel
						.getParentID()) {
					_spparent.setSelection(i);
				}
			}
		}
		// The Save and Cancel buttons are part of the inflated layout, not dialog buttons, so the
		// dialog stays open until dismiss is called.
		final AlertDialog _dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.DialogTitleCategory).setView(_view).show();
		_view.findViewById(R.id.cate_btnSave).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The name is not trimmed, so a name made only of spaces passes the empty
						// check.
						String _name = _etname.getText().toString();
						// 首项--请选择--不算选择了父类别
						if (_name.length() == 0
								|| _spparent.getSelectedItemPosition() < 1) {
							ShowMsg(getString(R.string.CheckDataTextisNeed));
							return;
						}
						// When editing, the category's own id is passed so that keeping its
						// current name is not counted as a duplicate.
						if (mCategroyBusiness.IsExistCategroyByCategroyName(
								_name, pModel == null ? null : pModel.getId())) {
							ShowMsg("类别名称【" + _name + "】已存在");
							return;
						}
						// The selection position is at least 1 here, so the selected item is a
						// root CategroyModel and not the prompt.
						CategroyModel _parent = (CategroyModel) _spparent
								.getSelectedItem();
						CategroyModel _model = pModel == null ? new CategroyModel()
								: pModel;
						_model.setCategoryName(_name);
						// Every category saved here becomes a child of the chosen root.
						_model.setParentID(_parent.getId());
						// 保存时在父路径后追加自身id
						_model.setPath(_parent.getPath());
						// A null pModel means insert; otherwise the same model object is updated
						// by id.
						boolean _res = pModel == null ? mCategroyBusiness
								.insertCategroy(_model) : mCategroyBusiness
								.updateCategroyById(_model);
						if (_res) {
							ShowMsg(getString(R.string.TipsAddSucceed));
							// The dialog closes only on success; after a failure it stays open
							// with the input kept.
							_dialog.dismiss();
						} else {
							ShowMsg(getString(R.string.TipsAddFail));
						}
						// The list is rebuilt after every attempt, whether it succeeded or failed.
						BindData();
					}
				});
		_view.findViewById(R.id.cate_btnCancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel closes the dialog without saving.
						_dialog.dismiss();
					}
				});
	}
}
