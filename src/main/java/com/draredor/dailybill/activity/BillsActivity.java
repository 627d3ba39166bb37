/*
 * Lists the bills of one account book, starting with the first entry of getAllAccountBookUse. The
 * top switch button picks another book through ShowAccountBookSelectDialog, and the choice comes
 * back through OnAccountBookSelected. The add button and the edit item of the long-press menu both
 * open BillAddOrEditActivity for a result, and every return reloads the list. Delete asks for
 * confirmation first and reloads only when deleteBill succeeds.
 */
package com.draredor.dailybill.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;

import com.draredor.dailybill.R;
import com.draredor.dailybill.activity.base.ActivityFrame;
import com.draredor.dailybill.adapter.BillsAdapter;
import com.draredor.dailybill.business.AccountBookBusiness;
import com.draredor.dailybill.business.BillBusiness;
import com.draredor.dailybill.model.AccountBookModel;
import com.draredor.dailybill.model.BillModel;

/**
 * 账单界面：显示当前账本的账单，可切换账本、添加账单，长按账单修改或删除。
 */
public class BillsActivity extends ActivityFrame
{
    private ListView mListView;
    private AccountBookBusiness mAccountBookBusiness;
    private BillBusiness mBillBusiness;
    /** 当前显示的账本 */
    private AccountBookModel mAccountBook;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        appendMainBody(R.layout.billsactivity_layout);
        SelectHome(1);
        InitVar();
        InitView();
        InitListeners();
        BindData();
    }

    private void InitVar()
    {
        // Getting get(0) from getAllAccountBookUse needs at least one usable book, or onCreate
        // fails.
        mAccountBookBusiness = new AccountBookBusiness(this);
        mBillBusiness = new BillBusiness(this);
        // 默认账本排在第一个
        mAccountBook = mAccountBookBusiness.getAllAccountBookUse().get(0);
    }

    private void InitView()
    {
        mListView = (ListView) findViewById(R.id.bills_list);
        topaddbtn.setVisibility(View.VISIBLE);
        topswitchbtn.setVisibility(View.VISIBLE);
        // Long-pressing a row opens the context menu that CreateMenu builds in
        // onCreateContextMenu.
        registerForContextMenu(mListView);
    }

    private void InitListeners()
    {
        topaddbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent _Intent = new Intent(BillsActivity.this, BillAddOrEditActivity.class);
                // Request code 1 means add and 2 means edit; onActivityResult does not check
                // either code.
                startActivityForResult(_Intent, 1);
            }
        });
        topswitchbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShowAccountBookSelectDialog();
            }
        });
    }

    /** 重新加载当前账本的账单（BillsAdapter不能刷新，每次新建） */
    private void BindData()
    {
        // A new adapter for mAccountBook's id replaces the old one, and the title shows the book
        // name, so list and title always refer to the same book.
        mListView.setAdapter(new BillsAdapter(this, mAccountBook.getId()));
        setTopTitle(getString(R.string.tabbillstext), mAccountBook.getBookName());
    }

    /** 选中的账本成为当前账本 */
    @Override
    protected void OnAccountBookSelected(AccountBookModel pBook)
    {
        mAccountBook = pBook;
        BindData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 添加或修改返回后重新加载列表
        BindData();
        // The list reloads before super, for every request code and result, including a cancel.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        CreateMenu(menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        AdapterContextMenuInfo _Info = (AdapterContextMenuInfo) item.getMenuInfo();
        // The row position from the menu info is passed to the adapter, whose items are BillModel
        // objects.
        final BillModel _Bill = (BillModel) mListView.getAdapter().getItem(_Info.position);
        switch (item.getItemId())
        {
            case 1:
            {
                // 修改
                Intent _Intent = new Intent(this, BillAddOrEditActivity.class);
                _Intent.putExtra(BillAddOrEditActivity.EXTRA_BILL, _Bill);
                // The selected bill goes into the extra, and BillAddOrEditActivity updates it
                // through updateBill.
                startActivityForResult(_Intent, 2);
                break;
            }
            case 2:
            {
                // 删除前确认
                new AlertDialog.Builder(this)
                        .setTitle(R.string.DialogTitleDelete)
                        .setMessage(R.string.DialogMessageBillDelete)
                        .setPositiveButton(R.string.ButtonTextYes,
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // The list reloads only after a successful delete; a
                                        // failure leaves it unchanged and shows a message.
                                        if (mBillBusiness.deleteBill(_Bill.getId()))
                                        {
                                            BindData();
                                        }
                                        else
                                        {
                                            ShowMsg(getString(R.string.TipsDeleteFail));
                                        }
                                    }
                                })
                        .setNegativeButton(R.string.ButtonTextNo, null).show();
                break;
            }
        }
        // Menu ids 1 and 2 are handled above; super still runs for every item.
        return super.onContextItemSelected(item);
    }
}
