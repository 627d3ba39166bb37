/*
 * Shows a report screen where the user picks an account book from a spinner, then either computes
 * a statistics text or exports a report for it. Choosing a book resolves its id into accountbookid
 * and hides the old result. Each button starts a worker thread that calls StatisticsBusiness with
 * that id and posts the result to mHandler. The handler then updates the views on the main thread
 * and dismisses the progress dialog.
 */
package com.draredor.dailybill.activity.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.draredor.dailybill.R;
import com.draredor.dailybill.activity.ManagerActivity;
import com.draredor.dailybill.activity.base.ActivityFrame;
import com.draredor.dailybill.business.AccountBookBusiness;
import com.draredor.dailybill.business.StatisticsBusiness;
import com.draredor.dailybill.model.AccountBookModel;

/**
 * 报表界面
 */
public class StatisticsActivity extends ActivityFrame implements
		View.OnClickListener {
	/* 导出报表按钮 */
	private Button btnreport;
	/* 统计数据button */
	private Button btnstatis;
	/* 显示统计的界面 */
	private TextView tvshowstatis;
	/* 下拉列表选择 */
	private Spinner spaccountbook;

	/* 统计业务层 */
	private StatisticsBusiness mStatisticsBusiness;
	/* 帐本业务层 */
	private AccountBookBusiness mAccountBookBusiness;
	/* 帐本ID */
	private int accountbookid;

	/* 统计数据那块布局layout */
	private RelativeLayout relayout;
	/* 消息机制 */
	private Handler mHandler = new Handler() {
		// Bound to the main thread's looper because the activity is built there, so worker threads
		// pass results here instead of touching views. what 1 carries the statistics text to show
		// in the panel, and what 2 carries the export result for ShowMsg. Any other code is
		// ignored and leaves the dialog open.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String res = (String) msg.obj;
				tvshowstatis.setText(res);
				relayout.setVisibility(View.VISIBLE);
				DismissProgressDialog();
				break;
			case 2:
				ShowMsg((String) msg.obj);
				DismissProgressDialog();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SetWindowTitle(false);
		super.onCreate(savedInstanceState);
		appendMainBody(R.layout.datareportactivity_layout);
		SelectHome(2);
		hideBottomMenu();
		// Order matters: InitVar creates the business objects that BindData uses, and InitView
		// looks up the views that BindData and InitListenter attach to.
		InitVar();
		InitView();
		BindData();
		InitListenter();
		String actionstr = getIntent().getStringExtra("putkey");
		setTopTitle(actionstr, getResources()
				.getString(R.string.manager_report));

		// Selecting the first book lets the spinner listener fill accountbookid, which stays 0
		// until a selection resolves.
		spaccountbook.setSelection(0);
	}

	private void InitVar() {
		mAccountBookBusiness = new AccountBookBusiness(this);
		mStatisticsBusiness = new StatisticsBusiness(this);
	}

	private void InitView() {
		btnreport = (Button) findViewById(R.id.btnreport_out);
		btnstatis = (Button) findViewById(R.id.btnreport_statistics);
		tvshowstatis = (TextView) findViewById(R.id.tv_statistics_show);
		spaccountbook = (Spinner) findViewById(R.id.spinner_statistics);
		relayout = (RelativeLayout) findViewById(R.id.lay_show_statistics);
		relayout.setVisibility(View.GONE);
		topimgbtn.setVisibility(View.VISIBLE);
	}

	private void BindData() {
		spaccountbook.setAdapter(mStatisticsBusiness.getAccountBooks());
	}

	private void InitListenter() {
		btnreport.setOnClickListener(this);
		btnstatis.setOnClickListener(this);
		spaccountbook.setOnItemSelectedListener(new selectlistener());
		topimgbtn.setOnClickListener(new OnTopBackClickListener(this,
				ManagerActivity.class));
	}

	/* 按钮事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnreport_statistics:
			Statistics();
			break;
		case R.id.btnreport_out:
			// There is no break here, so control falls through to default, which only breaks.
			exportdata();
		default:
			break;
		}

	}

	/* 统计 */
	private void Statistics() {
		ShowProgressDialog("正在统计中...");
		new Thread() {
			@Override
			public void run() {
				// Each new thread prepares its own looper once; because quit comes before loop,
				// that looper never processes messages.
				Looper.prepare();
				// Reads whichever book id the spinner last resolved when this thread runs.
				String res = mStatisticsBusiness.getStatistics(accountbookid);
				Message msg = new Message();
				msg.obj = res;
				msg.what = 1;
				mHandler.sendMessage(msg);
				// Quit first, so loop() returns at once and the thread ends.
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();

	}

	/* 导出数据 */
	private void exportdata() {
		ShowProgressDialog("正在导出数据...");
		new Thread() {
			@Override
			public void run() {
				try {
					// If anything in this block throws, the catch dismisses the dialog and shows
					// the failure text from this worker thread rather than through mHandler.
					Looper.prepare();
					String res = mStatisticsBusiness
							.reportStatistic(accountbookid);
					Message msg = new Message();
					msg.obj = res;
					// what 2 routes the returned string to ShowMsg instead of the statistics
					// panel.
					msg.what = 2;
					mHandler.sendMessage(msg);
					Looper.myLooper().quit();
					Looper.loop();
				} catch (Exception e) {
					DismissProgressDialog();
					ShowMsg("导出失败");
					e.printStackTrace();
				}
			}
		}.start();

	}

	/* spinner选择事件 */
	private class selectlistener implements AdapterView.OnItemSelectedListener {
		/** 当Item 被选中的时候执行此方法，参数 view 是加载到选择框的布局 */
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The adapter item only supplies the book name, and the full record is reloaded by a
			// bookname condition; for example, the name Tom's becomes bookname='Tom''s'.
			AccountBookModel tem = (AccountBookModel) parent.getAdapter()
					.getItem(position);
			// 帐本名中的单引号需转义后再拼入查询条件
			tem = mAccountBookBusiness
					.getAccountBookUse(" bookname='"
							+ String.valueOf(tem.getBookName()).replace("'", "''")
							+ "'");
			// When no book matches, accountbookid keeps its previous value and any shown result
			// stays visible.
			if (tem != null) {
				accountbookid = tem.getId();
				// A newly resolved book clears and hides the previous result, so it is not shown
				// against the wrong book.
				tvshowstatis.setText("");
				relayout.setVisibility(View.GONE);
			}
		}

		@Override
		/** 没有 Item 被选中的时候执行此方法 */
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

}
