/*
 * Data management screen: it lists the strings of R.array.menudata and, on a tap, copies the
 * database file to or from the backup folder through DataBaseDataBackUp, then shows the success or
 * failure text. onCreate creates the backup helper before it sets up the views and listeners, so
 * the click handler always has one. The top image button leads back to ManagerActivity.
 */
package com.draredor.dailybill.activity.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.draredor.dailybill.R;
import com.draredor.dailybill.activity.ManagerActivity;
import com.draredor.dailybill.activity.base.ActivityFrame;
import com.draredor.dailybill.database.DataBaseDataBackUp;

import java.util.Date;

/**
 * 数据管理界面：菜单项来自资源数组menudata，第一项备份数据库，第二项还原数据库
 */
public class DataManagerActivity extends ActivityFrame {
	/* 菜单列表 */
	private ListView mListView;
	/* 数据库备份还原 */
	private DataBaseDataBackUp mDataBaseDataBackUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appendMainBody(R.layout.datamanageractivity_layout);
		SelectHome(2);
		hideBottomMenu();
		InitVar();
		InitView();
		InitListenter();
		// The putkey extra holds the caller's part of the heading. Opened with "管理", the tests
		// expect the title 管理->数据管理.
		String actionstr = getIntent().getStringExtra("putkey");
		setTopTitle(actionstr, getResources().getString(R.string.manager_data));
	}

	private void InitVar() {
		mDataBaseDataBackUp = new DataBaseDataBackUp(this);
	}

	private void InitView() {
		mListView = (ListView) findViewById(R.id.listView_datamanager);
		mListView.setAdapter(new ArrayAdapter<String>(this,
				R.layout.datamanageractivity_list_item,
				R.id.tv_datamanager_menuname, getResources().getStringArray(
						R.array.menudata)));
		topimgbtn.setVisibility(View.VISIBLE);
	}

	private void InitListenter() {
		mListView.setOnItemClickListener(new OnMenuItemClickListener());
		topimgbtn.setOnClickListener(new OnTopBackClickListener(this,
				ManagerActivity.class));
	}

	/* 菜单点击：0 备份，1 还原 */
	private class OnMenuItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Positions follow the order of R.array.menudata, and any other position is ignored. A
			// backup stamps the current time only when its copy succeeds.
			if (position == 0) {
				ShowMsg(getString(mDataBaseDataBackUp.DatabaseBackup(new Date())
						? R.string.DialogMessageDatabaseBackupSucceed
						: R.string.DialogMessageDatabaseBackupFail));
			} else if (position == 1) {
				ShowMsg(getString(mDataBaseDataBackUp.DatabaseRestore()
						? R.string.DialogMessageDatabaseRestoreSucceed
						: R.string.DialogMessageDatabaseRestoreFail));
			}
		}
	}
}
