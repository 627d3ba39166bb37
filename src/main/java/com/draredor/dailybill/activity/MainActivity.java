/*
 * Builds the home summary tab inside the shared frame from ActivityFrame. It reads three totals
 * from StatisticsBusiness and adds each one to the label already in its TextView, styled
 * bold-italic and coloured. onCreate runs in a fixed order: frame setup, highlight tab 0, look up
 * views and totals, style the text, attach the add button listener, then start the backup service.
 * Returning from the bill editor switches to the bills tab through the shared static currentmenu.
 * A second back press within two seconds ends the process.
 */
package com.draredor.dailybill.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draredor.dailybill.R;
import com.draredor.dailybill.activity.base.ActivityFrame;
import com.draredor.dailybill.business.StatisticsBusiness;
import com.draredor.dailybill.servers.DataBaseBackupServer;

/**
 * 主界面，账目概况,包括本月合计、支出、收入。点击“添加”按钮进入记账界面(BillAddOrEditActivity)，
 * 并启动数据库备份服务。
 *
 */
public class MainActivity extends ActivityFrame
{
    private TextView mtvtotal;
    private TextView mtvtotalpay;
    private TextView mtvtotalincome;
    /**
     * Holds the results of getTotalSum: index 0 goes to the month total, 1 to payments and 2 to
     * income, so the array needs at least three entries.
     */
    private String[] total;
    private Button btnadd;
    /** 双击返回 */
    private long exittime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Adds this screen's layout into the frame's body area, so it must follow super.onCreate,
        // which installs that frame.
        appendMainBody(R.layout.summaryactivity_layout);
        SelectHome(0);
        // InitVar fills the view fields and total that InitView and OnListeners read, so this call
        // order matters.
        InitVar();
        InitView();
        OnListeners();
        StartService();
    }

    private void InitVar()
    {
        mtvtotal = (TextView) findViewById(R.id.tv_sum_tatolmonth);
        mtvtotalpay = (TextView) findViewById(R.id.tv_sum_tatolpay);
        mtvtotalincome = (TextView) findViewById(R.id.tv_sum_tatolincrentent);

        StatisticsBusiness mStatisticsBusiness = new StatisticsBusiness(this);
        total = mStatisticsBusiness.getTotalSum();

        btnadd = (Button) findViewById(R.id.btn_sum_add);
    }

    private void InitView()
    {
        // The label text already in the TextView comes first and the amount follows it. For
        // example, a six-character label, then "123.45", then "元" gives 13 characters.
        String _tempstr = mtvtotal.getText() + total[0] + "元";
        SpannableStringBuilder _sStrBuilder = new SpannableStringBuilder();
        ForegroundColorSpan _sSpan = new ForegroundColorSpan(Color.CYAN);
        _sStrBuilder.append(_tempstr);
        // The styled range runs from index 6 up to length-1, so the first six characters and the
        // trailing 元 stay plain; in the 13-character example that covers indices 6 to 11, the
        // amount.
        _sStrBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC),
                6, _tempstr.length() - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        _sStrBuilder.setSpan(_sSpan, 6, _tempstr.length() - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        mtvtotal.setText(_sStrBuilder);

        // Built the same way as the month total, with the payment amount in red.
        _tempstr = mtvtotalpay.getText() + total[1] + "元";
        _sStrBuilder = new SpannableStringBuilder();
        _sSpan = new ForegroundColorSpan(Color.RED);
        _sStrBuilder.append(_tempstr);
        _sStrBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC),
                6, _tempstr.length() - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        _sStrBuilder.setSpan(_sSpan, 6, _tempstr.length() - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mtvtotalpay.setText(_sStrBuilder);

        _tempstr = mtvtotalincome.getText() + total[2] + "元";
        _sStrBuilder = new SpannableStringBuilder();
        _sSpan = new ForegroundColorSpan(Color.GREEN);
        _sStrBuilder.append(_tempstr);
        _sStrBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC),
                6, _tempstr.length() - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        _sStrBuilder.setSpan(_sSpan, 6, _tempstr.length() - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        mtvtotalincome.setText(_sStrBuilder);
    }

    private void OnListeners()
    {
        btnadd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Request code 1 is never checked; onActivityResult reacts to any return from the
                // editor.
                Intent _intent = new Intent();
                // 跳转到账单新建界面
                _intent.setClass(MainActivity.this, BillAddOrEditActivity.class);
                // 返回后切换到账单界面
                startActivityForResult(_intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result, including a cancel, switches to the bills tab. currentmenu is set first so
        // the bottom-menu guard in ActivityFrame treats bills as the current tab.
        currentmenu = 1;
        OpenActivity(BillsActivity.class);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void StartService()
    {
        // 启动备份数据库服务
        Intent _Intent = new Intent(this, DataBaseBackupServer.class);
        // Runs on every creation of this activity; if the service is already running, Android
        // delivers another start command to it instead of creating a second instance.
        startService(_Intent);
    }

    /**
     * 双击返回键退出(non-Javadoc)
     * 
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Starts true, so keys other than back are also reported as handled.
        boolean res = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // exittime starts at 0, so the first press always shows the hint. A second press
            // within 2000 ms, for example at 11500 after 10000, finishes the activity and ends the
            // process.
            if (System.currentTimeMillis() - exittime > 2000)
            {
                ShowMsg("再按一次返回退出程序");
                exittime = System.currentTimeMillis();
            }
            else
            {
                finish();
                System.exit(0);
                res = super.onKeyDown(keyCode, event);
            }
        }
        return res;
    }
}
