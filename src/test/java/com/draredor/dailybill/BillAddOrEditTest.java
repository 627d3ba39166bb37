/*
 * Robolectric tests for adding and editing bills: choosing the book, amount keypad, category and
 * date from dialogs, the checks that block saving, and editing a stored bill in place. Helpers set
 * fields directly and click save, then read bills back through BillBusiness. row flattens each
 * bill into book|category|amount|date|info, so one string checks every field.
 */
package com.draredor.dailybill;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draredor.dailybill.activity.BillAddOrEditActivity;
import com.draredor.dailybill.activity.BillsActivity;
import com.draredor.dailybill.activity.MainActivity;
import com.draredor.dailybill.business.AccountBookBusiness;
import com.draredor.dailybill.business.BillBusiness;
import com.draredor.dailybill.business.CategroyBusiness;
import com.draredor.dailybill.model.AccountBookModel;
import com.draredor.dailybill.model.BillModel;
import com.draredor.dailybill.model.CategroyModel;
import com.draredor.dailybill.utility.DateTools;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;
import java.util.List;

public class BillAddOrEditTest extends AppTestSupport {

    /**
     * Formatted as yyyy-MM-dd, the form in which the screen shows a new bill's date.
     */
    private static final String TODAY = DateTools.getFormatShortTime(new Date());

    /** Home's add button opens the screen. */
    private static Activity open(Activity home) throws Exception {
        home.findViewById(R.id.btn_sum_add).performClick();
        return next(home);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Sets the text without clicking, so no listener or dialog takes part and no idle is needed.
     */
    private static void set(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Clicks a row of a list inside the latest dialog, with position and id both set to the
     * position.
     */
    private static void pick(int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) dialog().findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static void save(Activity a, String amount, String category, String info) {
        set(a, R.id.etAmount, amount);
        set(a, R.id.actvCategoryName, category);
        set(a, R.id.et_billinfo, info);
        click(a, R.id.bill_btnSave);
    }

    private static List<BillModel> bills(Activity a) {
        return new BillBusiness(a).getAllBill();
    }

    private static String row(BillModel b) {
        return b.getAccountbookname() + "|" + b.getCategoryname() + "|" + b.getBillsmoney() + "|"
                + DateTools.getFormatShortTime(b.getBilldate()) + "|" + b.getBillinfo();
    }

    @Test
    public void homeAddStoresKeypadBillAndABillOnAnotherBook() throws Exception {
        Activity home = start(MainActivity.class);
        // A subcategory is added under the first visible root, with the root's path, so the
        // category picker has a child to choose.
        CategroyModel food = new CategroyModel();
        food.setCategoryName("餐饮");
        food.setParentID(new CategroyBusiness(home).GetNotHideRootCategory().get(0).getId());
        food.setPath(new CategroyBusiness(home).GetNotHideRootCategory().get(0).getPath());
        assertTrue(new CategroyBusiness(home).insertCategroy(food));
        // A second book is added so that the book picker has a row 1.
        AccountBookModel trip = new AccountBookModel();
        trip.setBookName("旅行");
        trip.setState(1);
        trip.setCreateDate(new Date());
        assertTrue(new AccountBookBusiness(home).insertAccountBook(trip));

        Activity add = open(home);
        assertEquals(str(R.string.titleadd), text(add, R.id.tv_main_title_title));
        // A new bill starts on the default book with today's date.
        assertEquals("默认账本", text(add, R.id.et_AccountBookName));
        assertEquals(TODAY, text(add, R.id.et_PayoutDate));
        click(add, R.id.btn_SelectAmount);
        AlertDialog keypad = dialog();
        // The key sequence includes a repeated dot and ends with the change key, and the display
        // must read 12.5, which OK then copies into the amount field.
        for (int id : new int[] { R.id.btnOne, R.id.btnTwo, R.id.btnDot, R.id.btnDot,
                R.id.btnFive, R.id.btnNine, R.id.btnChange })
            keypad.findViewById(id).performClick();
        assertEquals("12.5", ((TextView) keypad.findViewById(R.id.txtDisplay)).getText().toString());
        keypad.findViewById(R.id.btnOk).performClick();
        assertFalse(keypad.isShowing());
        assertEquals("12.5", text(add, R.id.etAmount));
        click(add, R.id.btn_SelectCategory);
        // Positions count group and child rows together, so row 1 is the new 餐饮 under the first
        // root.
        pick(R.id.select_ExpandableListViewCategory, 1);
        assertEquals("餐饮", text(add, R.id.actvCategoryName));
        click(add, R.id.btn_SelectPayoutDate);
        DatePickerDialog date = (DatePickerDialog) dialog();
        // updateDate takes a zero-based month, so month 0 is shown as 01.
        date.updateDate(2024, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2024-01-15", text(add, R.id.et_PayoutDate));
        set(add, R.id.et_billinfo, "午饭");
        click(add, R.id.bill_btnSave);
        assertEquals(str(R.string.TipsAddSucceed), toast());
        // A saved new bill ends the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        assertEquals("默认账本|餐饮|12.5|2024-01-15|午饭", row(bills(home).get(0)));
        // Passing that result back to the home screen makes it open BillsActivity.
        shadowOf(home).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        assertEquals(BillsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        add = open(home);
        click(add, R.id.btn_SelectAccountBook);
        // Row 1 of the book list is the second book, 旅行.
        pick(R.id.listView_dialogselectlist, 1);
        assertEquals("旅行", text(add, R.id.et_AccountBookName));
        set(add, R.id.etAmount, "8");
        click(add, R.id.btn_SelectCategory);
        // Row 2 of the category list is the root 收入.
        pick(R.id.select_ExpandableListViewCategory, 2);
        set(add, R.id.et_billinfo, "红包");
        click(add, R.id.bill_btnSave);
        assertEquals("旅行|收入|8.0|" + TODAY + "|红包", row(bills(home).get(1)));

        home = start(MainActivity.class);
        // The overall total adds both bills, 12.5 + 8 = 20.5, while the spending total counts only
        // the 12.5 and not the 8 filed under 收入.
        assertEquals("账目总金额：20.5元", text(home, R.id.tv_sum_tatolmonth));
        assertEquals("消费总金额：12.5元", text(home, R.id.tv_sum_tatolpay));
    }

    @Test
    public void saveChecksAmountCategoryAndInfoAndStoresNothing() throws Exception {
        Activity home = start(MainActivity.class);
        Activity add = open(home);
        // Each bad save shows one warning and the screen stays open: an empty amount, a zero
        // amount, an unknown category name, then empty info, each time with the other fields
        // valid.
        save(add, "", "消费", "x");
        assertEquals(str(R.string.CheckDataTextMoney), toast());
        save(add, "0", "消费", "x");
        assertEquals(str(R.string.CheckDataTextMoney), toast());
        save(add, "5", "无此类", "x");
        assertEquals(str(R.string.CheckDataTextCategoryIsNull), toast());
        save(add, "5", "消费", "");
        assertEquals(str(R.string.CheckDataTextBillInfoIsNull), toast());
        assertFalse(add.isFinishing());
        click(add, R.id.bill_btnCancel);
        assertTrue(add.isFinishing());
        // Cancel finishes the screen, and no attempt stored anything.
        assertTrue(bills(home).isEmpty());
    }

    @Test
    public void editedBillRowChangesAndNoRowIsAdded() throws Exception {
        Activity home = start(MainActivity.class);
        save(open(home), "12.5", "消费", "午饭");
        BillModel bill = bills(home).get(0);
        // The stored bill goes in the BillModel extra, which opens the screen in edit mode.
        Intent intent = new Intent(home, BillAddOrEditActivity.class).putExtra("BillModel", bill);
        Activity edit = start(BillAddOrEditActivity.class, intent);
        assertEquals(str(R.string.titleedit), text(edit, R.id.tv_main_title_title));
        assertEquals("12.5", text(edit, R.id.etAmount));
        save(edit, "30", "收入", "工资");
        // An edit updates the same row: there is still one bill with the same id, amount, category
        // and info are replaced, and the book and date are kept.
        assertEquals(1, bills(home).size());
        assertEquals(bill.getId(), bills(home).get(0).getId());
        assertEquals("默认账本|收入|30.0|" + TODAY + "|工资", row(bills(home).get(0)));
    }
}
