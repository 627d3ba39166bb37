/*
 * Creates or edits a single bill. Opened with no extra, it prepares a new bill on the default
 * account book dated today. Opened with a BillModel under EXTRA_BILL, it fills the fields from
 * that bill and later updates the same object. The amount, category and date fields are filled by
 * dialogs started from onClick, and a chosen account book arrives through OnAccountBookSelected.
 * SaveBill checks the amount, category and bill text, then inserts or updates the bill; on success
 * it returns RESULT_OK and closes.
 */
package com.draredor.dailybill.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.draredor.dailybill.R;
import com.draredor.dailybill.activity.base.ActivityFrame;
import com.draredor.dailybill.adapter.CategroyAdapter;
import com.draredor.dailybill.business.AccountBookBusiness;
import com.draredor.dailybill.business.BillBusiness;
import com.draredor.dailybill.business.CategroyBusiness;
import com.draredor.dailybill.model.AccountBookModel;
import com.draredor.dailybill.model.BillModel;
import com.draredor.dailybill.model.CategroyModel;
import com.draredor.dailybill.utility.DateTools;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 记账界面：新建账单（无参数打开）或修改账单（以"BillModel"传入要修改的账单）。
 * 保存成功后setResult(RESULT_OK)并关闭。
 */
public class BillAddOrEditActivity extends ActivityFrame implements
        View.OnClickListener
{
    /** 传入要修改的账单时使用的键 */
    public static final String EXTRA_BILL = "BillModel";

    /**
     * Only the book name is shown here; the id that gets saved is kept in mAccountBookID, and
     * SetAccountBook writes both together.
     */
    private EditText etAccountBookName;
    private EditText etAmount;
    private AutoCompleteTextView actvCategoryName;
    private EditText etPayoutDate;
    private EditText etBillInfo;
    private EditText etComment;

    private AccountBookBusiness mAccountBookBusiness;
    private BillBusiness mBillBusiness;
    private CategroyBusiness mCategroyBusiness;

    /** 要修改的账单，新建时为null */
    private BillModel mBillModel;
    /** 当前选中的账本ID */
    private int mAccountBookID;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        appendMainBody(R.layout.bill_add_or_edit);
        hideBottomMenu();
        // The order matters: BindData uses the business objects from InitVar and the views from
        // InitView, so it has to run last.
        InitVar();
        InitView();
        InitListeners();
        BindData();
    }

    private void InitVar()
    {
        mAccountBookBusiness = new AccountBookBusiness(this);
        mBillBusiness = new BillBusiness(this);
        mCategroyBusiness = new CategroyBusiness(this);
        // Without the extra this gives null, which switches BindData and SaveBill into new-bill
        // mode.
        mBillModel = (BillModel) getIntent().getSerializableExtra(EXTRA_BILL);
    }

    private void InitView()
    {
        etAccountBookName = (EditText) findViewById(R.id.et_AccountBookName);
        etAmount = (EditText) findViewById(R.id.etAmount);
        actvCategoryName = (AutoCompleteTextView) findViewById(R.id.actvCategoryName);
        etPayoutDate = (EditText) findViewById(R.id.et_PayoutDate);
        etBillInfo = (EditText) findViewById(R.id.et_billinfo);
        etComment = (EditText) findViewById(R.id.et_Comment);
    }

    private void InitListeners()
    {
        findViewById(R.id.btn_SelectAccountBook).setOnClickListener(this);
        findViewById(R.id.btn_SelectAmount).setOnClickListener(this);
        findViewById(R.id.btn_SelectCategory).setOnClickListener(this);
        findViewById(R.id.btn_SelectPayoutDate).setOnClickListener(this);
        findViewById(R.id.bill_btnSave).setOnClickListener(this);
        findViewById(R.id.bill_btnCancel).setOnClickListener(this);
    }

    private void BindData()
    {
        // The auto-complete list only offers suggestions; typed text is accepted at save time only
        // if it exactly matches a non-hidden category name.
        actvCategoryName.setAdapter(mCategroyBusiness.GetAllCategoryArrayAdapter());
        if (mBillModel == null)
        {
            // 新建：默认账本，日期为今天
            setTopTitle(getString(R.string.titleadd), null);
            AccountBookModel _Book = mAccountBookBusiness.GetDefaultModelAccountBook();
            // On a new bill the default book's id and name are stored together, so saving without
            // changing the book files the bill under the default book.
            SetAccountBook(_Book.getId(), _Book.getBookName());
            // The date text is written with getFormatShortTime and read back with the pattern
            // "yyyy-MM-dd" in ShowDatePickerDialog and SaveBill, so both formats must produce the
            // same layout.
            etPayoutDate.setText(DateTools.getFormatShortTime(new Date()));
        }
        else
        {
            // 修改：显示原账单的内容
            setTopTitle(getString(R.string.titleedit), null);
            SetAccountBook(mBillModel.getAccountbookid(), mBillModel.getAccountbookname());
            // String.valueOf on a double always includes a decimal part, for example 12 shows as
            // "12.0", and SaveBill parses that text back without problems.
            etAmount.setText(String.valueOf(mBillModel.getBillsmoney()));
            actvCategoryName.setText(mBillModel.getCategoryname());
            etPayoutDate.setText(DateTools.getFormatShortTime(mBillModel.getBilldate()));
            etBillInfo.setText(mBillModel.getBillinfo());
            etComment.setText(mBillModel.getBillremark());
        }
    }

    /**
     * This is the only place mAccountBookID is set, so the saved id always matches the book name
     * shown.
     */
    private void SetAccountBook(int pID, String pName)
    {
        mAccountBookID = pID;
        etAccountBookName.setText(pName);
    }

    /* 按钮事件 */
    @Override
    public void onClick(View v)
    {
        // Each picker button opens a dialog that fills one field; Save does the validation and
        // writing, and Cancel closes without saving or setting a result.
        switch (v.getId())
        {
            case R.id.btn_SelectAccountBook:
                ShowAccountBookSelectDialog();
                break;
            case R.id.btn_SelectAmount:
                ShowNumberDialog();
                break;
            case R.id.btn_SelectCategory:
                ShowCategorySelectDialog();
                break;
            case R.id.btn_SelectPayoutDate:
                ShowDatePickerDialog();
                break;
            case R.id.bill_btnSave:
                SaveBill();
                break;
            case R.id.bill_btnCancel:
                finish();
                break;
            default:
                break;
        }
    }

    /** 选中的账本成为账单的账本 */
    @Override
    protected void OnAccountBookSelected(AccountBookModel pBook)
    {
        // The chosen book replaces the current one for this bill only; nothing is saved until
        // SaveBill runs.
        SetAccountBook(pBook.getId(), pBook.getBookName());
    }

    /** 数字键盘对话框：输入金额 */
    private void ShowNumberDialog()
    {
        View _View = LayoutInflater.from(this).inflate(R.layout.number_dialog, null);
        // Keys build up text in this display only; etAmount changes only when OK is pressed, so
        // closing the dialog another way leaves the amount as it was.
        final TextView _Display = (TextView) _View.findViewById(R.id.txtDisplay);
        final AlertDialog _Dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.ButtonTextEnterAmount).setView(_View).create();
        View.OnClickListener _Listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String _Text = _Display.getText().toString();
                switch (v.getId())
                {
                    case R.id.btnDot:
                        // 最多一个小数点
                        if (!_Text.contains("."))
                        {
                            // For example "12" becomes "12.", and a second dot is ignored; a lone
                            // "." is allowed here but fails parsing in SaveBill and is rejected as
                            // 0.
                            _Display.setText(_Text + ".");
                        }
                        break;
                    case R.id.btnChange:
                        // 退格：去掉最后一个字符
                        if (_Text.length() > 0)
                        {
                            // Backspace on empty text does nothing.
                            _Display.setText(_Text.substring(0, _Text.length() - 1));
                        }
                        break;
                    case R.id.btnOk:
                        // The text is copied without checking; SaveBill does the validation, so ""
                        // or "5." can reach etAmount.
                        etAmount.setText(_Text);
                        _Dialog.dismiss();
                        break;
                    default:
                        // 数字键：按钮上的文字即数字
                        _Display.setText(_Text + ((Button) v).getText());
                        break;
                }
            }
        };
        // All 13 keys share one listener, which tells them apart by view id.
        int[] _ButtonIDs = { R.id.btnZero, R.id.btnOne, R.id.btnTwo, R.id.btnThree,
                R.id.btnFour, R.id.btnFive, R.id.btnSix, R.id.btnSeven, R.id.btnEight,
                R.id.btnNine, R.id.btnDot, R.id.btnChange, R.id.btnOk };
        for (int _ID : _ButtonIDs)
        {
            _View.findViewById(_ID).setOnClickListener(_Listener);
        }
        _Dialog.show();
    }

    /** 选择类别对话框：根类别为组，子类别为组内项 */
    private void ShowCategorySelectDialog()
    {
        View _View = LayoutInflater.from(this).inflate(R.layout.category_select_list, null);
        ExpandableListView _ListView = (ExpandableListView) _View
                .findViewById(R.id.select_ExpandableListViewCategory);
        // A new adapter is built on each open, so the list shows the current categories.
        final CategroyAdapter _Adapter = new CategroyAdapter(this);
        _ListView.setAdapter(_Adapter);
        final AlertDialog _Dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.ButtonTextSelectCategory).setView(_View).create();
        // 组和子项都可选，所以全部展开，点击组即选中该组
        for (int i = 0; i < _Adapter.getGroupCount(); i++)
        {
            // Every group is expanded because both root categories and subcategories can be
            // picked.
            _ListView.expandGroup(i);
        }
        _ListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id)
            {
                // SaveBill looks this text up by getCategoryName, so it is accepted only if the
                // item's toString gives that name.
                actvCategoryName.setText(_Adapter.getGroup(groupPosition).toString());
                _Dialog.dismiss();
                // Returning true consumes the click, so the group does not collapse before the
                // dialog closes.
                return true;
            }
        });
        _ListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id)
            {
                actvCategoryName.setText(_Adapter.getChild(groupPosition, childPosition)
                        .toString());
                _Dialog.dismiss();
                return true;
            }
        });
        _Dialog.show();
    }

    /** 选择日期对话框 */
    private void ShowDatePickerDialog()
    {
        Calendar _Calendar = Calendar.getInstance();
        // The picker opens on the date currently in the field, parsed with the same pattern
        // SaveBill uses.
        _Calendar.setTime(DateTools.getDate(etPayoutDate.getText().toString(), "yyyy-MM-dd"));
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                    int dayOfMonth)
            {
                Calendar _Date = Calendar.getInstance();
                // Calendar months start at 0, like monthOfYear from the picker, so March arrives
                // as 2 and is stored unchanged; the time of day stays at now, but only the
                // formatted date is kept.
                _Date.set(year, monthOfYear, dayOfMonth);
                etPayoutDate.setText(DateTools.getFormatShortTime(_Date.getTime()));
            }
        }, _Calendar.get(Calendar.YEAR), _Calendar.get(Calendar.MONTH),
                _Calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** 按名称查找未隐藏的类别，找不到返回null */
    private CategroyModel GetCategoryByName(String pName)
    {
        // This is a linear search over non-hidden categories that returns the first exact,
        // case-sensitive match, so the name of a hidden category is treated as not found.
        List<CategroyModel> _List = mCategroyBusiness.GetNotHideCategory();
        for (CategroyModel _Model : _List)
        {
            if (_Model.getCategoryName().equals(pName))
            {
                return _Model;
            }
        }
        return null;
    }

    /** 检查输入并保存账单 */
    private void SaveBill()
    {
        double _Money = 0;
        try
        {
            // Empty or non-numeric text throws and becomes 0, which the next check rejects.
            _Money = Double.parseDouble(etAmount.getText().toString().trim());
        } catch (NumberFormatException e)
        {
            _Money = 0;
        }
        // 金额须为大于0的数字
        if (!(_Money > 0))
        {
            // The test is written as !(x > 0) so that NaN is also rejected: "NaN" parses without
            // error, but NaN > 0 is false.
            ShowMsg(getString(R.string.CheckDataTextMoney));
            return;
        }
        CategroyModel _Category = GetCategoryByName(actvCategoryName.getText().toString());
        if (_Category == null)
        {
            ShowMsg(getString(R.string.CheckDataTextCategoryIsNull));
            return;
        }
        // Text made only of whitespace counts as empty.
        if (etBillInfo.getText().toString().trim().equals(""))
        {
            ShowMsg(getString(R.string.CheckDataTextBillInfoIsNull));
            return;
        }

        // When editing, the passed-in model is changed in place and keeps its id and state for
        // updateBill.
        BillModel _Bill = mBillModel;
        if (_Bill == null)
        {
            // A new bill starts with State 1.
            _Bill = new BillModel();
            // 账单列表只显示State = 1的账单
            _Bill.setState(1);
        }
        _Bill.setAccountbookid(mAccountBookID);
        _Bill.setBillcategroy(_Category.getId());
        _Bill.setBillsmoney(_Money);
        // The date is stored exactly as parsed from the field text.
        _Bill.setBilldate(DateTools.getDate(etPayoutDate.getText().toString(), "yyyy-MM-dd"));
        _Bill.setBillinfo(etBillInfo.getText().toString());
        _Bill.setBillremark(etComment.getText().toString());

        boolean _Result;
        // The check uses mBillModel instead of _Bill, because _Bill is never null at this point.
        if (mBillModel == null)
        {
            _Result = mBillBusiness.insertBill(_Bill);
        }
        else
        {
            _Result = mBillBusiness.updateBill(_Bill);
        }
        if (_Result)
        {
            ShowMsg(getString(R.string.TipsAddSucceed));
            // The caller gets RESULT_OK only after a successful insert or update.
            setResult(RESULT_OK);
            finish();
        }
        else
        {
            // On failure the screen stays open with all inputs kept, so the user can try again.
            ShowMsg(getString(R.string.TipsAddFail));
        }
    }
}
