/*
 * Drives the bills tab under Robolectric. Each test stores bills straight into the database
 * through the shared support helpers, opens the tab from the home screen, and reads rows by
 * building fresh row views from the list's adapter. The helpers turn a root-category index into
 * its id, read a row's text, icon resource or hidden state, and reach the edit and delete entries
 * of a row's context menu. The tests check day grouping, switching to a second book, reloading
 * after a result, and how edit and delete change both the list and the home total.
 */
package com.draredor.dailybill;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draredor.dailybill.activity.BillAddOrEditActivity;
import com.draredor.dailybill.activity.MainActivity;
import com.draredor.dailybill.business.AccountBookBusiness;
import com.draredor.dailybill.business.CategroyBusiness;
import com.draredor.dailybill.database.sqldbdal.SqliteDALBill;
import com.draredor.dailybill.model.AccountBookModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

public class BillsTest extends AppTestSupport {

    /** Adds a bill of root category 0 (消费) or 1 (收入); book 1 is the default book. */
    private static void bill(Activity a, int book, int root, double money, String day) {
        // Index 0 or 1 is looked up in the visible roots, in the order GetNotHideRootCategory
        // returns them, so the bill gets that root's real id rather than the index.
        addBill(book, new CategroyBusiness(a).GetNotHideRootCategory().get(root).getId(), money, day);
    }

    /** Home, then the bills tab. */
    private static Activity bills(Activity home) throws Exception {
        touch(home.findViewById(R.id.menu_bill));
        return next(home);
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.bills_list);
    }

    private static String t(Activity a, int position, int id) {
        // getView with a null convertView inflates a new row for the position, so no on-screen
        // view is reused and rows outside the visible area can still be read.
        View row = list(a).getAdapter().getView(position, null, list(a));
        View v = row.findViewById(id);
        // Icons are compared by the resource id the drawable was created from, returned as a
        // string so that one helper serves both kinds of view.
        if (v instanceof ImageView)
            return "" + shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
        // Visibility is taken from the view's parent, not the view itself, so a field whose
        // container is hidden reads as "gone" whatever its text.
        boolean shown = ((View) v.getParent()).getVisibility() == View.VISIBLE;
        return shown ? ((TextView) v).getText().toString() : "gone";
    }

    /** Long press on a row, then item 0 (edit) or 1 (delete) of its context menu. */
    private static void menu(Activity a, int position, int item) {
        // getChildAt counts from the first laid-out child, so position matches the adapter
        // position only while the list is at the top; the menu is then reached as the latest alert
        // dialog, and its list holds the items.
        list(a).showContextMenuForChild(list(a).getChildAt(position));
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(item);
        idle();
    }

    @Test
    public void billsTabShowsDaysOfDefaultBookAndSwitchesBook() throws Exception {
        Activity home = start(MainActivity.class);
        AccountBookModel trip = new AccountBookModel();
        trip.setBookName("旅行");
        trip.setState(1);
        trip.setCreateDate(new Date());
        assertTrue(new AccountBookBusiness(home).insertAccountBook(trip));
        // The default book gets a payout of 10 and an income of 5 on the 15th and a payout of 3 on
        // the 16th; the trip book gets only a payout of 7. The default list therefore has three
        // rows over two days.
        bill(home, 1, 0, 10, "2024-01-15");
        bill(home, 1, 1, 5, "2024-01-15");
        bill(home, 1, 0, 3, "2024-01-16");
        bill(home, trip.getId(), 0, 7, "2024-01-16");
        // The test relies on insertAccountBook setting trip's id, because this query filters on
        // it; the bill read back carries its book's name.
        assertEquals("旅行", new SqliteDALBill(home).getAllBillModels(" accountbookid = " + trip.getId()).get(0).getAccountbookname());

        Activity bills = bills(home);
        assertEquals("账单->默认账本", text(bills, R.id.tv_main_title_title));
        assertEquals(View.VISIBLE, bills.findViewById(R.id.ibtn_main_add_btn).getVisibility());
        assertEquals(3, list(bills).getCount());
        assertEquals("2024-01-15", t(bills, 0, R.id.tv_bill_Date));
        // The day total is formatted from the day's count, payout and income: 2 bills, 10 and 5
        // for the 15th.
        assertEquals(str(R.string.TextViewTextPayoutTotalAll, "2", "10", "5"), t(bills, 0, R.id.tv_bill_Total));
        // Row 1 is the second bill of the 15th, and the test expects only the first row of a day
        // to show the date.
        assertEquals("gone", t(bills, 1, R.id.tv_bill_Date));
        assertEquals("2024-01-16", t(bills, 2, R.id.tv_bill_Date));
        // The 16th shows 1 bill, payout 3 and income 0, because the trip's 7 belongs to another
        // book.
        assertEquals(str(R.string.TextViewTextPayoutTotalAll, "1", "3", "0"), t(bills, 2, R.id.tv_bill_Total));
        assertEquals("" + R.drawable.bill_payout_small, t(bills, 0, R.id.iv_bill_Icon));
        assertEquals("" + R.drawable.bill_increase_small, t(bills, 1, R.id.iv_bill_Icon));

        bills.findViewById(R.id.ibtn_main_switch_btn).performClick();
        idle();
        AdapterView<?> books = (AdapterView<?>) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.listView_dialogselectlist);
        // Position 1 in the book dialog is the trip book, the second one stored; the default book
        // sits at 0.
        books.performItemClick(books.getAdapter().getView(1, null, books), 1, 1);
        idle();
        assertEquals("账单->旅行", text(bills, R.id.tv_main_title_title));
        assertEquals(1, list(bills).getCount());
        assertEquals("7.0", t(bills, 0, R.id.tv_bill_subtotal));

        bills.findViewById(R.id.ibtn_main_add_btn).performClick();
        // The add screen is started for a result, so the test takes its intent and hands back a
        // result itself.
        Intent add = shadowOf(bills).getNextStartedActivityForResult().intent;
        assertEquals(BillAddOrEditActivity.class.getName(), add.getComponent().getClassName());
        // This bill is stored while the add screen is open, and the count of 2 shows the list
        // reloads on any result, even a cancelled one.
        bill(home, trip.getId(), 1, 2, "2024-01-17");
        shadowOf(bills).receiveResult(add, Activity.RESULT_CANCELED, null);
        assertEquals(2, list(bills).getCount());
    }

    @Test
    public void editFromContextMenuChangesTheAmountInTheList() throws Exception {
        Activity home = start(MainActivity.class);
        bill(home, 1, 0, 10, "2024-01-15");
        Activity bills = bills(home);
        menu(bills, 0, 0);
        Activity edit = next(bills);
        ((TextView) edit.findViewById(R.id.etAmount)).setText("20");
        edit.findViewById(R.id.bill_btnSave).performClick();
        // Passing the edit screen's intent and result code back lets the bills screen handle the
        // return as it would once the edit closes.
        shadowOf(bills).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
        assertEquals(1, list(bills).getCount());
        // A single row reading 20.0 shows the bill was changed in place rather than a second bill
        // added.
        assertEquals("20.0", t(bills, 0, R.id.tv_bill_subtotal));
    }

    @Test
    public void deleteAsksThenRemovesTheRowAndHomeTotalDrops() throws Exception {
        Activity home = start(MainActivity.class);
        bill(home, 1, 0, 10, "2024-01-15");
        bill(home, 1, 0, 4, "2024-01-15");
        Activity bills = bills(home);
        menu(bills, 0, 1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.DialogTitleDelete), shadowOf(ask).getTitle().toString());
        assertEquals(str(R.string.DialogMessageBillDelete), shadowOf(ask).getMessage().toString());
        // The negative button keeps both bills; only the positive button below deletes.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, list(bills).getCount());
        menu(bills, 0, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, list(bills).getCount());
        // Row 0 held the 10 bill, so 4.0 remains, and a freshly started home screen reads the same
        // 4.0 as its total.
        assertEquals("4.0", t(bills, 0, R.id.tv_bill_subtotal));
        assertEquals("账目总金额：4.0元", text(start(MainActivity.class), R.id.tv_sum_tatolmonth));
    }
}
