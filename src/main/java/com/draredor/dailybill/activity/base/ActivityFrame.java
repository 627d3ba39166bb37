/*
 * Provides the shared shell for the tab screens: a title bar, a body area that subclasses fill
 * through appendMainBody, and a bottom menu whose four tabs switch between the home, bills,
 * manager and more activities. The static currentmenu records the open tab across all instances,
 * so a tap on the current tab does nothing; SelectHome only changes the tab icon and title.
 * Subclasses call super.onCreate first, then appendMainBody and SelectHome. onPause finishes each
 * activity shortly after it leaves the foreground. The back key needs a double press when the
 * bottom menu is visible, and that second press returns to MainActivity.
 */
package com.draredor.dailybill.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draredor.dailybill.R;
import com.draredor.dailybill.activity.BillsActivity;
import com.draredor.dailybill.activity.MainActivity;
import com.draredor.dailybill.activity.ManagerActivity;
import com.draredor.dailybill.activity.MoreActivity;
import com.draredor.dailybill.adapter.AccountBookSelectAdapter;
import com.draredor.dailybill.model.AccountBookModel;

import java.lang.reflect.Field;

/**
 * Activity的基础类，用于实现所有Activity的基础操作：菜单、按钮事件等
 * 
 */
public class ActivityFrame extends ActivityBase
{

    /** 添加按钮和转帐按钮 */
    protected ImageButton topaddbtn = null, topswitchbtn = null;
    /** 标题栏按钮 */
    protected ImageButton topimgbtn = null;
    /** 显示当前选中的activity **/
    protected static int currentmenu = 0;
    /** Title Bar上的标题文本 */
    private TextView toptitle = null;
    /** 双击返回 */
    private long exittime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Called before super.onCreate and setContentView, so any window setup it performs happens
        // before the frame layout exists.
        SetWindowTitle(true);
        super.onCreate(savedInstanceState);
        // The frame layout supplies inc_title, inc_body and inc_menu, which the other methods here
        // look up. Subclasses must therefore run this onCreate before using them.
        setContentView(R.layout.mainactivity_layout);

        InitMenuOnTouchListener();

        // The title-bar views are looked up inside the inc_title include.
        toptitle = (TextView) ((RelativeLayout) findViewById(R.id.inc_title))
                .findViewById(R.id.tv_main_title_title);
        topimgbtn = (ImageButton) ((RelativeLayout) findViewById(R.id.inc_title))
                .findViewById(R.id.ibtn_main_title_btn);
        topaddbtn = (ImageButton) ((RelativeLayout) findViewById(R.id.inc_title))
                .findViewById(R.id.ibtn_main_add_btn);
        topswitchbtn = (ImageButton) ((RelativeLayout) findViewById(R.id.inc_title))
                .findViewById(R.id.ibtn_main_switch_btn);
    }

    /**
     * 加载内容区域的Activity页面
     * 
     * @param layoutid
     *            显示的Activity页面
     */
    protected void appendMainBody(int layoutid)
    {
        LinearLayout _mainBody = (LinearLayout) findViewById(R.id.inc_body);
        // Inflated with no parent, so the root's own layout attributes are dropped and the
        // fill-parent params passed to addView size it instead.
        View _view = LayoutInflater.from(this).inflate(layoutid, null);
        RelativeLayout.LayoutParams _param = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        _mainBody.addView(_view, _param);
    }

    /** 底部导航菜单--处理：单击事件 */
    private void InitMenuOnTouchListener()
    {
        // 主页面图标点击事件
        LinearLayout m_home = (LinearLayout) findViewById(R.id.menu_home);
        // Each tab listener acts on ACTION_DOWN and returns false, leaving the touch unconsumed
        // for later handling. currentmenu is updated before opening, so the target screen sees its
        // tab as current.
        m_home.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // 判断是不是当前activity，否者重载
                    if (currentmenu != 0)
                    {
                        currentmenu = 0;
                        OpenActivity(MainActivity.class);
                    }
                }
                return false;
            }
        });
        // 流水页面图标点击事件
        LinearLayout m_bill = (LinearLayout) findViewById(R.id.menu_bill);
        m_bill.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // 判断是不是当前activity，否者重载
                    if (currentmenu != 1)
                    {
                        currentmenu = 1;
                        OpenActivity(BillsActivity.class);
                    }
                }
                return false;
            }
        });
        // 管理页面图标点击事件
        LinearLayout m_manager = (LinearLayout) findViewById(R.id.menu_manager);
        m_manager.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // 判断是不是当前activity，否者重载
                    if (currentmenu != 2)
                    {
                        currentmenu = 2;
                        OpenActivity(ManagerActivity.class);
                    }
                }
                return false;
            }
        });
        // 更多页面图标点击事件
        LinearLayout m_more = (LinearLayout) findViewById(R.id.menu_more);
        m_more.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // 判断是不是当前activity，否者重载
                    if (currentmenu != 3)
                    {
                        currentmenu = 3;
                        OpenActivity(MoreActivity.class);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 菜单选中变化
     * 
     * @param menuindex
     *            菜单选中项
     */
    protected void SelectHome(int menuindex)
    {
        // Only the icon and the title change here; currentmenu is left as it is, and an index
        // outside 0 to 3 changes nothing. It needs toptitle, so it must follow onCreate.
        switch (menuindex)
        {
            case 0:
            {
                ((ImageView) ((LinearLayout) findViewById(R.id.menu_home))
                        .findViewById(R.id.menu_home_img))
                        .setImageResource(R.drawable.menu_home_pressed);
                toptitle.setText("概况");
                break;
            }
            case 1:
            {
                ((ImageView) ((LinearLayout) findViewById(R.id.menu_bill))
                        .findViewById(R.id.menu_bill_img))
                        .setImageResource(R.drawable.menu_bill_pressed);
                toptitle.setText("账单");
                break;
            }
            case 2:
            {
                ((ImageView) ((LinearLayout) findViewById(R.id.menu_manager))
                        .findViewById(R.id.menu_manager_img))
                        .setImageResource(R.drawable.menu_manager_pressed);
                toptitle.setText("管理");
                break;
            }
            case 3:
            {
                ((ImageView) ((LinearLayout) findViewById(R.id.menu_more))
                        .findViewById(R.id.menu_more_img))
                        .setImageResource(R.drawable.menu_more_pressed);
                toptitle.setText("更多");
                break;
            }
        }
    }

    /**
     * 设置顶部标题
     * 
     * @param parenttext
     *            父标题
     * @param text
     *            子标题
     */
    protected void setTopTitle(String parenttext, String text)
    {
        String _tempstr = parenttext;
        // With parenttext "管理" and text "账本" the title becomes "管理->账本"; with null text only the
        // parent title shows.
        if (text != "" && text != null)
        {
            _tempstr += "->" + text;
        }
        toptitle.setText(_tempstr);
    }

    /** 选择账本对话框：选中的账本交给OnAccountBookSelected */
    protected void ShowAccountBookSelectDialog()
    {
        View _View = LayoutInflater.from(this).inflate(R.layout.dialog_select_list, null);
        ListView _ListView = (ListView) _View.findViewById(R.id.listView_dialogselectlist);
        _ListView.setAdapter(new AccountBookSelectAdapter(this));
        // The dialog is final so the list listener can dismiss it. The listener is attached after
        // create and before show.
        final AlertDialog _Dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.ButtonTextSelectAccountBook).setView(_View).create();
        _ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // The adapter item at the tapped position is cast to AccountBookModel and passed
                // to the OnAccountBookSelected hook before the dialog closes.
                OnAccountBookSelected((AccountBookModel) parent.getAdapter().getItem(position));
                _Dialog.dismiss();
            }
        });
        _Dialog.show();
    }

    /** 选择账本对话框中选中账本后调用 */
    protected void OnAccountBookSelected(AccountBookModel pBook)
    {
    }

    /** 通过反射修改对话框的mShowing字段，改变对话框的关闭状态 */
    public void SetAlertDialogIsClose(DialogInterface pDialog, Boolean pIsClose)
    {
        try
        {
            // Looks for mShowing only on the direct superclass of the dialog's runtime class and
            // stores pIsClose into it as given, so false marks the dialog as not showing. Any
            // failure, such as a missing field, is swallowed and leaves the dialog unchanged.
            Field _Field = pDialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            _Field.setAccessible(true);
            _Field.set(pDialog, pIsClose);
        } catch (Exception ex)
        {
            // 反射失败时忽略
        }
    }

    /**
     * 创建菜单
     * 
     * @param p_Menu
     */
    protected void CreateMenu(Menu p_Menu)
    {
        int _GroupID = 0;
        int _Order = 0;
        // Item IDs 1 and 2 tell edit and delete apart for whichever menu handler checks them. Both
        // items share group 0 and order 0, so they appear in the order they were added.
        p_Menu.add(_GroupID, 1, _Order, R.string.MenuTextEdit);
        p_Menu.add(_GroupID, 2, _Order, R.string.MenuTextDelete);
    }

    /** 隐藏底部导航菜单 */
    protected void hideBottomMenu()
    {
        ((RelativeLayout) findViewById(R.id.inc_menu))
                .setVisibility(View.GONE);
    }

    /**
     * 双击返回键退出(non-Javadoc)
     * 
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean res = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // The bottom menu's visibility decides the behaviour: screens that called
            // hideBottomMenu skip the double-press check.
            int isview = ((RelativeLayout) findViewById(R.id.inc_menu))
                    .getVisibility();
            if (isview == View.VISIBLE)
            {
                // exittime starts at 0, and after onPause finishes the old instance each new one
                // starts fresh, so the first press shows the hint for 2000 ms. A second press
                // within that window calls exitPro.
                if (System.currentTimeMillis() - exittime > 2000)
                {
                    ShowMsg("双击返回" + getString(R.string.tabsummarytext),
                            2000);
                    exittime = System.currentTimeMillis();
                    res = true;
                }
                else
                {
                    exitPro();
                }
            }
            // res is still true on every path above, so this yields true without calling
            // super.onKeyDown, and the back press counts as handled.
            res = res ? res : (super.onKeyDown(keyCode, event));
        }
        else
        {
            // Other keys return false, so the default key handling applies.
            res = false;
        }
        return res;
    }

    @Override
    protected void onPause()
    {
        // Any subclass that keeps this onPause is finished 500 ms after leaving the foreground,
        // from a separate thread. Screens therefore do not stay in the back stack, and tab
        // navigation depends on OpenActivity opening them again.
        super.onPause();
        // 延时结束当前Activity
        new Thread()
        {

            @Override
            public void run()
            {
                try
                {
                    // An interrupt cuts the wait short; finish still runs afterwards.
                    Thread.sleep(500);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                finish();
            }

        }.start();
    }

    /**
     * 退出:切换主页
     */
    protected void exitPro()
    {
        // Here "exit" means returning to the home summary. MainActivity overrides onKeyDown with
        // its own double press, which ends the process.
        finish();
        OpenActivity(MainActivity.class);
    }

    /**
     * 顶部返回按钮事件
     * 
     */
    protected class OnTopBackClickListener implements
            android.view.View.OnClickListener
    {
        /** 当前Activity */
        private Activity cActivity;
        /** 切换Activity的类名 */
        private Class<?> curclass;

        public OnTopBackClickListener(Activity currentactivity,
                Class<?> openclass)
        {
            cActivity = currentactivity;
            curclass = openclass;
        }

        @Override
        public void onClick(View v)
        {
            // Opens the class given to the constructor, so a screen's top back button always leads
            // to that one fixed screen.
            OpenActivity(curclass);
        }
    }

}
