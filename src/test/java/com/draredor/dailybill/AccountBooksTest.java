/*
 * Robolectric tests for the account book screen: adding, checking, editing and deleting books
 * through its dialogs and long-press menu. Helpers act as a user would, then read the latest
 * AlertDialog and toast. rows flattens the list into names with a star on the default icon, so one
 * string checks both order and the default mark. Each test begins with only the default book.
 */
package com.draredor.dailybill;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draredor.dailybill.activity.ManagerActivity;
import com.draredor.dailybill.activity.manager.AccountBooksActivity;
import com.draredor.dailybill.business.AccountBookBusiness;
import com.draredor.dailybill.business.BillBusiness;
import com.draredor.dailybill.database.sqldbdal.SqliteDALBill;
import com.draredor.dailybill.model.BillModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

public class AccountBooksTest extends AppTestSupport {

    /**
     * Opens the screen directly, with the putkey extra that supplies the first part of the
     * heading.
     */
    private static Activity open() {
        return start(AccountBooksActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AccountBooksActivity.class).putExtra("putkey", "管理"));
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The click runs the button's listener, and idle then runs posted work such as list refreshes
     * before the next assertion.
     */
    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** Fills the open book dialog and presses save. */
    private static AlertDialog save(String name, boolean isDefault) {
        // Returns the same dialog so that callers can check whether validation kept it open.
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.etAccountBookName)).setText(name);
        ((CheckBox) d.findViewById(R.id.chkIsDefault)).setChecked(isDefault);
        press(DialogInterface.BUTTON_POSITIVE);
        return d;
    }

    private static void add(Activity a, String name, boolean isDefault) {
        a.findViewById(R.id.ibtn_main_add_btn).performClick();
        save(name, isDefault);
    }

    /** Long press menu item 1 (edit) or 2 (delete) on a row. */
    private static void menu(Activity a, int id, int row) {
        // No context menu is shown. onContextItemSelected gets a menu item whose info points at
        // the row, with position and id both set to row.
        ContextMenuInfo info = new AdapterContextMenuInfo(null, row, row);
        a.onContextItemSelected(new RoboMenuItem(id) {
            @Override
            public ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
        idle();
    }

    /** The list's names; "*" marks a row with the default book icon. */
    private static String rows(Activity a) {
        ListView l = a.findViewById(R.id.accountbooklistview);
        String s = "";
        // Each row view is built fresh from the adapter, so no layout pass is needed, and any
        // other icon shows as "?".
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View r = l.getAdapter().getView(i, null, l);
            int icon = shadowOf(((ImageView) r.findViewById(R.id.iv_AccountBook_Icon))
                    .getDrawable()).getCreatedFromResId();
            s += " " + ((TextView) r.findViewById(R.id.tv_AccountBook_Name)).getText()
                    + (icon == R.drawable.account_book_default ? "*"
                    : icon == R.drawable.account_book_big_icon ? "" : "?");
        }
        return s.trim();
    }

    private static boolean isOpen(AlertDialog d) {
        // A dismissed dialog's decor view is detached from its window, so this reports whether the
        // dialog is still up.
        return d.getWindow().getDecorView().isAttachedToWindow();
    }

    @Test
    public void managerOpensBooksAndTwoAddedShowWithTheSecondAsOnlyDefault() throws Exception {
        Activity m = start(ManagerActivity.class);
        GridView g = m.findViewById(R.id.manager_gv);
        // Grid item 0 opens the account book screen, and next starts it from the intent the
        // manager sent.
        g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
        Activity a = next(m);
        assertEquals("管理->账本", text(a, R.id.tv_main_title_title));
        assertEquals("默认账本*", rows(a));
        add(a, "A", false);
        assertEquals(str(R.string.TipsAddSucceed), toast());
        add(a, "B", true);
        // B was saved as default, so it is listed with the star and the default book loses its
        // mark.
        assertEquals("B* 默认账本 A", rows(a));
        // The title-bar button returns by starting ManagerActivity.
        a.findViewById(R.id.ibtn_main_title_btn).performClick();
        assertEquals(ManagerActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyOrTakenNameKeepsTheDialogOpenAndAddsNothing() {
        Activity a = open();
        a.findViewById(R.id.ibtn_main_add_btn).performClick();
        assertEquals(str(R.string.DialogTitleAccountBook), shadowOf(dialog()).getTitle());
        // First an empty name and then a name already taken: each shows its warning toast and
        // leaves the same dialog open, and only one book exists afterwards.
        AlertDialog d = save("", true);
        assertEquals(str(R.string.CheckDataTextisNeed), toast());
        assertTrue(isOpen(d));
        save("默认账本", true);
        assertEquals(str(R.string.CheckDataTextAccountBookExist), toast());
        assertTrue(isOpen(d));
        assertEquals(1, new AccountBookBusiness(a).getAllAccountBook().size());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(isOpen(d));
    }

    private static CheckBox isDefault() {
        return dialog().findViewById(R.id.chkIsDefault);
    }

    @Test
    public void editKeepsTheDefaultTickedAndTickingAnotherMovesIt() {
        Activity a = open();
        // The default book's own dialog shows the box ticked and disabled, so the default cannot
        // be unset from there.
        menu(a, 1, 0);
        assertEquals("默认账本", ((EditText) dialog().findViewById(R.id.etAccountBookName)).getText().toString());
        assertTrue(isDefault().isChecked());
        assertFalse(isDefault().isEnabled());
        AlertDialog d = save("家用", true);
        assertFalse(isOpen(d));
        assertEquals("家用*", rows(a));
        add(a, "A", false);
        // Row 1 is A, which is not default, so its box is unticked and can be changed.
        menu(a, 1, 1);
        assertFalse(isDefault().isChecked());
        assertTrue(isDefault().isEnabled());
        // Saving A as default moves the mark: A now comes first with the star and the former
        // default loses it.
        save("A", true);
        assertEquals("A* 家用", rows(a));
        // Row 1 is now the former default, so deleting it after confirmation leaves only A.
        menu(a, 2, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("A*", rows(a));
    }

    @Test
    public void deleteKeepsTheDefaultAndRemovesOtherBooksWithTheirBillsOrWithNone() {
        Activity a = open();
        add(a, "A", false);
        add(a, "B", false);
        AccountBookBusiness books = new AccountBookBusiness(a);
        BillModel b = new BillModel();
        // A bill is attached to A so that deleting A can be shown to remove its bills as well.
        b.setAccountbookid(books.getAccountBookUse(" BookName = 'A'").getId());
        b.setBillcategroy(1);
        b.setBillsmoney(9);
        b.setBilldate(new Date());
        b.setBillinfo("x");
        assertTrue(new BillBusiness(a).insertBill(b));
        // Kept to show that refusing to delete the default book opens no new dialog.
        AlertDialog d = dialog();
        // Row 0 is the default book: the delete is refused with a toast and the list stays the
        // same.
        menu(a, 2, 0);
        assertEquals(str(R.string.TipsDefaultAccountBookNotDelete), toast());
        assertSame(d, dialog());
        assertEquals("默认账本* A B", rows(a));
        menu(a, 2, 1);
        assertEquals(str(R.string.DialogMessageAccountBookDelete), shadowOf(dialog()).getMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("默认账本* B", rows(a));
        // Deleting A also removed its only bill, which leaves the bill table empty.
        assertEquals(0, new SqliteDALBill(a).GetCount(null));
        // Row 1 is now B, which has no bills, and its delete succeeds too.
        menu(a, 2, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("默认账本*", rows(a));
        assertEquals("默认账本", books.GetDefaultModelAccountBook().getBookName());
    }
}
