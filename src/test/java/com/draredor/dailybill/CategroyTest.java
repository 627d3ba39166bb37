/*
 * Exercises the category manager screen. It is opened with a "管理" putkey, categories are added
 * through the add dialog or edited and deleted through the context-menu handler, and results are
 * read both from the database via CategroyBusiness and from the expandable list's views. Each
 * group reads as name, count text and child count, so "消费 1 1" is a root with one child. The tests
 * expect a new database to hold only the two roots, and they base counts and spinner positions on
 * that.
 */
package com.draredor.dailybill;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.draredor.dailybill.activity.ManagerActivity;
import com.draredor.dailybill.activity.manager.CategroyActivity;
import com.draredor.dailybill.business.CategroyBusiness;
import com.draredor.dailybill.model.CategroyModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class CategroyTest extends AppTestSupport {

    private static CategroyActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CategroyActivity.class);
        // The putkey value becomes the title prefix, as the first test checks with "管理->类别".
        return start(CategroyActivity.class, i.putExtra("putkey", "管理"));
    }

    /** Fills the open dialog (parent: 0 none, 1 消费, 2 收入) and saves. */
    private static void save(String name, int parent) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_cateadd_CategoryName)).setText(name);
        ((Spinner) d.findViewById(R.id.cateSpinnerParentID)).setSelection(parent);
        d.findViewById(R.id.cate_btnSave).performClick();
        idle();
    }

    private static void add(CategroyActivity a, String name, int parent) {
        a.findViewById(R.id.ibtn_main_add_btn).performClick();
        idle();
        save(name, parent);
    }

    /**
     * Calls onContextItemSelected directly instead of long-pressing, with a menu item whose info
     * carries the packed list position; the tests use item id 1 for edit and 2 for delete. The
     * target view is null and the id is 0, so only the packed position identifies the row.
     */
    private static void menu(CategroyActivity a, int id, final long packed) {
        a.onContextItemSelected(new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new ExpandableListView.ExpandableListContextMenuInfo(null, packed, 0);
            }
        });
        idle();
    }

    private static CategroyModel cat(CategroyActivity a, String name) {
        // Searches every stored category, hidden ones included, so a deleted category is still
        // found; null means the name is absent.
        for (CategroyModel m : new CategroyBusiness(a).getAllCategroy())
            if (m.getCategoryName().equals(name)) return m;
        return null;
    }

    private static ExpandableListAdapter list(CategroyActivity a) {
        return ((ExpandableListView) a.findViewById(R.id.categroylistview)).getExpandableListAdapter();
    }

    private static String group(CategroyActivity a, int g) {
        ExpandableListAdapter l = list(a);
        // The group view is inflated without a convertView or parent.
        View v = l.getGroupView(g, false, null, null);
        return ((TextView) v.findViewById(R.id.tv_categroy_parentName)).getText() + " "
                + ((TextView) v.findViewById(R.id.tv_categroy_parentcount)).getText() + " " + l.getChildrenCount(g);
    }

    @Test
    public void addedChildShowsUnderItsRootWithParentsTypeAndPath() {
        CategroyActivity a = open();
        assertEquals("管理->类别", text(a, R.id.tv_main_title_title));
        assertEquals("消费 0 0", group(a, 0));
        assertEquals("收入 0 0", group(a, 1));
        add(a, "餐饮", 1);
        assertEquals(str(R.string.TipsAddSucceed), toast());
        assertEquals("消费 1 1", group(a, 0));
        assertEquals("餐饮", list(a).getChild(0, 0).toString());
        CategroyModel c = cat(a, "餐饮"), p = cat(a, "消费");
        // The child's type flag is copied from its parent root's name.
        assertEquals("消费", c.getTypeFlag());
        // The path is the parent id, a dot, the child's own id and a trailing dot; for example,
        // parent 1 and child 3 give "1.3.".
        assertEquals(p.getId() + "." + c.getId() + ".", c.getPath());
        // The title button leads back to the manager screen.
        a.findViewById(R.id.ibtn_main_title_btn).performClick();
        assertEquals(ManagerActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void childOfIncomeGetsIncomeType() {
        CategroyActivity a = open();
        add(a, "工资", 2);
        assertEquals("收入", cat(a, "工资").getTypeFlag());
        assertEquals("收入 1 1", group(a, 1));
    }

    @Test
    public void takenEmptyOrParentlessNameAddsNothing() {
        CategroyActivity a = open();
        // A name already in use, here a root's name, is refused with a toast naming it.
        add(a, "收入", 1);
        assertTrue(toast().contains("收入"));
        // save reuses the latest dialog without pressing add again, so the next two refusals are
        // checked in the same dialog.
        save("", 1);
        assertEquals(str(R.string.CheckDataTextisNeed), toast());
        save("餐饮", 0);
        assertEquals(str(R.string.CheckDataTextisNeed), toast());
        // Only the two roots remain after the three refused saves.
        assertEquals(2, new CategroyBusiness(a).getAllCategroy().size());
        assertEquals("消费 0 0", group(a, 0));
    }

    @Test
    public void editRenamesAndMovesUnderIncome() {
        CategroyActivity a = open();
        add(a, "餐饮", 1);
        // Group 0, child 0 is the 餐饮 just added under the first root.
        menu(a, 1, ExpandableListView.getPackedPositionForChild(0, 0));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("餐饮", ((EditText) d.findViewById(R.id.et_cateadd_CategoryName)).getText().toString());
        // The edit dialog opens prefilled, with the spinner on the current parent.
        assertEquals(1, ((Spinner) d.findViewById(R.id.cateSpinnerParentID)).getSelectedItemPosition());
        save("外卖", 2);
        // Editing renames the existing category rather than adding a copy, so the old name is
        // gone.
        assertNull(cat(a, "餐饮"));
        CategroyModel c = cat(a, "外卖");
        assertEquals("收入", c.getTypeFlag());
        assertEquals(cat(a, "收入").getId() + "." + c.getId() + ".", c.getPath());
        assertEquals("消费 0 0", group(a, 0));
        assertEquals("收入 1 1", group(a, 1));
    }

    @Test
    public void deletingRootHidesItAndItsChildren() {
        CategroyActivity a = open();
        add(a, "餐饮", 1);
        menu(a, 2, ExpandableListView.getPackedPositionForGroup(0));
        assertEquals(str(R.string.DialogMessageCategoryDelete),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting a root hides rather than removes: the child is still stored, now with state 0.
        assertEquals(0, cat(a, "餐饮").getState());
        // Only the other root stays visible, so the list drops to one group.
        assertEquals("[收入]", new CategroyBusiness(a).GetNotHideRootCategory().toString());
        assertEquals(1, list(a).getGroupCount());
        assertEquals("收入 0 0", group(a, 0));
    }
}
