/*
 * Covers the app's entry and navigation: the launch intent on a fresh database, the bottom tabs,
 * the manager grid, the more list and the back key. Screens are driven with touches, item clicks
 * and key events. Each is checked by the next activity it starts, read from the Robolectric
 * shadow, and by titles, pressed tab icons and toasts.
 */
package com.draredor.dailybill;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.draredor.dailybill.activity.AboutAndHelpActivity;
import com.draredor.dailybill.activity.BillsActivity;
import com.draredor.dailybill.activity.MainActivity;
import com.draredor.dailybill.activity.ManagerActivity;
import com.draredor.dailybill.activity.MoreActivity;
import com.draredor.dailybill.activity.manager.AccountBooksActivity;
import com.draredor.dailybill.activity.manager.CategroyActivity;
import com.draredor.dailybill.activity.manager.DataManagerActivity;
import com.draredor.dailybill.activity.manager.StatisticsActivity;
import com.draredor.dailybill.business.AccountBookBusiness;
import com.draredor.dailybill.business.CategroyBusiness;
import com.draredor.dailybill.model.AccountBookModel;
import com.draredor.dailybill.model.CategroyModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class StartAndTabsTest extends AppTestSupport {

    @Test
    public void launcherOpensHomeOnNewDatabaseAndTotalsFollowBills() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.draredor.dailybill");
        // The launcher entry must be the home screen; a fresh database then holds one default book
        // and the two roots, in order.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity home = start(MainActivity.class, launch);
        List<AccountBookModel> books = new AccountBookBusiness(home).getAllAccountBook();
        assertEquals(1, books.size());
        assertEquals(1, books.get(0).getIsdefault());
        List<CategroyModel> roots = new CategroyBusiness(home).GetNotHideRootCategory();
        assertEquals("[消费, 收入]", roots.toString());
        assertEquals("账目总金额：0.0元", text(home, R.id.tv_sum_tatolmonth));
        assertEquals("消费总金额：0.0元", text(home, R.id.tv_sum_tatolpay));
        assertEquals("收入总金额：0.0元", text(home, R.id.tv_sum_tatolincrentent));

        // Adds a payout of 10 and an income of 5 to the default book, then restarts home so its
        // totals are read after the bills exist.
        addBill(books.get(0).getId(), roots.get(0).getId(), 10, "2026-12-01");
        addBill(books.get(0).getId(), roots.get(1).getId(), 5, "2026-12-01");
        home = start(MainActivity.class);
        // The overall total adds both kinds of bill: 10 + 5 = 15.0, not 10 - 5.
        assertEquals("账目总金额：15.0元", text(home, R.id.tv_sum_tatolmonth));
        assertEquals("消费总金额：10.0元", text(home, R.id.tv_sum_tatolpay));
        assertEquals("收入总金额：5.0元", text(home, R.id.tv_sum_tatolincrentent));
    }

    private static void assertTab(Activity a, String title, int img, int pressed) {
        assertEquals(title, text(a, R.id.tv_main_title_title));
        ImageView icon = (ImageView) a.findViewById(img);
        // Icons are compared by resource id, so the current tab must show its pressed drawable.
        assertEquals(pressed, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private static Class<?> opened(Activity a) throws Exception {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // activities started since the previous call; null means nothing was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : Class.forName(i.getComponent().getClassName());
    }

    @Test
    public void tabsOpenTheirScreensAndCurrentTabOpensNothing() throws Exception {
        Activity home = start(MainActivity.class);
        assertTab(home, "概况", R.id.menu_home_img, R.drawable.menu_home_pressed);
        // Touching the current tab starts nothing, while the bills tab starts BillsActivity.
        touch(home.findViewById(R.id.menu_home));
        assertNull(opened(home));
        touch(home.findViewById(R.id.menu_bill));
        assertEquals(BillsActivity.class, opened(home));
        touch(home.findViewById(R.id.menu_manager));
        Activity manager = next(home);
        assertTab(manager, "管理", R.id.menu_manager_img, R.drawable.menu_manager_pressed);
        touch(manager.findViewById(R.id.menu_manager));
        assertNull(opened(manager));
        touch(manager.findViewById(R.id.menu_more));
        Activity more = next(manager);
        assertTab(more, "更多", R.id.menu_more_img, R.drawable.menu_more_pressed);
        touch(more.findViewById(R.id.menu_home));
        // From the more tab, home is reached again and shows its pressed icon.
        assertTab(next(more), "概况", R.id.menu_home_img, R.drawable.menu_home_pressed);
    }

    private static View click(Activity a, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
        // The adapter builds the row, which is clicked with its position as the id and returned so
        // its label and icon can be checked.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        idle();
        return row;
    }

    @Test
    public void managerGridOpensItsFourScreensWithPutkey() throws Exception {
        Activity manager = start(ManagerActivity.class);
        ListAdapter grid = ((AdapterView<ListAdapter>) manager.findViewById(R.id.manager_gv)).getAdapter();
        assertEquals(4, grid.getCount());
        Class<?>[] screens = { AccountBooksActivity.class, CategroyActivity.class,
                DataManagerActivity.class, StatisticsActivity.class };
        int[] icons = { R.drawable.manager_account_book, R.drawable.manager_category,
                R.drawable.manager_data, R.drawable.manager_report };
        String[] names = { "账本", "类别", "数据管理", "报表" };
        // Each grid position i must show names[i] and icons[i] and open screens[i], each time
        // passing "管理" as the putkey.
        for (int i = 0; i < 4; i++) {
            View row = click(manager, R.id.manager_gv, i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_manager_Name)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.iv_manager_Icon)).getDrawable()).getCreatedFromResId());
            Intent opened = shadowOf(manager).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals("管理", opened.getStringExtra("putkey"));
        }
    }

    @Test
    public void moreOpensHelpAndAboutAndShowsTheOtherMessages() throws Exception {
        Activity more = start(MoreActivity.class);
        assertEquals(4, ((AdapterView<?>) more.findViewById(R.id.morelistview)).getAdapter().getCount());
        // Positions 0 and 1 open the help and about screens with their texts; positions 2 and 3
        // only show toasts.
        click(more, R.id.morelistview, 0);
        Activity help = next(more);
        assertEquals(str(R.string.helpsoft), text(help, R.id.aboutandhelptv));
        help.findViewById(R.id.ibtn_main_title_btn).performClick();
        // The help screen's title button goes back to the more screen.
        assertEquals(MoreActivity.class, opened(help));
        click(more, R.id.morelistview, 1);
        assertEquals(str(R.string.aboutsoft), text(next(more), R.id.aboutandhelptv));
        click(more, R.id.morelistview, 2);
        assertEquals("谢谢您的反馈。祝您生活愉快！", toast());
        click(more, R.id.morelistview, 3);
        assertEquals("当前版本已是最新版本", toast());
    }

    private static void back(Activity a) {
        // Only a key-down event is dispatched, so these expectations hold only if the screens
        // react to the press itself.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void backKeyHintsOnHomeAndTwiceOnATabGoesHome() throws Exception {
        Activity home = start(MainActivity.class);
        // A single back press on home only shows the hint and keeps the activity running.
        back(home);
        assertEquals("再按一次返回退出程序", toast());
        assertFalse(home.isFinishing());

        Activity manager = start(ManagerActivity.class);
        // On a tab, the first back press shows a hint and starts nothing; the second opens home
        // and finishes the tab.
        back(manager);
        assertEquals("双击返回概况", toast());
        assertNull(opened(manager));
        back(manager);
        assertEquals(MainActivity.class, opened(manager));
        assertTrue(manager.isFinishing());
    }
}
