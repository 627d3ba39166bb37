/*
 * Shows the more tab as a list built from the moreActivityMain string array. It reacts to taps by
 * comparing the tapped row's text with that same array. onCreate adds the layout, highlights tab
 * 3, builds the adapter, finds the list, attaches the listener and binds the adapter. Because one
 * moremenu array feeds both the adapter and the click matching, the two stay in step.
 */
package com.draredor.dailybill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draredor.dailybill.R;
import com.draredor.dailybill.activity.base.ActivityFrame;
import com.draredor.dailybill.adapter.MoreAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 更多界面，菜单项来自资源数组moreActivityMain：前两项进入帮助/关于界面（AboutAndHelpActivity），
 * 其余两项显示提示信息。
 * 
 */

public class MoreActivity extends ActivityFrame
{
    private ListView mListView;
    private MoreAdapter mmoreadapter;
    private String[] moremenu;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        appendMainBody(R.layout.moreactivity_layout);

        SelectHome(3);
        InitVar();
        InitView();
        InitListenter();
        BindData();
    }

    private void InitVar()
    {
        moremenu = getResources().getStringArray(R.array.moreActivityMain);
        // MoreAdapter is given a List copy of the array; the array itself stays in moremenu for
        // the click handler.
        List<String> _list = new ArrayList<String>();
        for (int i = 0; i < moremenu.length; i++)
        {
            _list.add(moremenu[i]);
        }
        mmoreadapter = new MoreAdapter(this, _list);
    }

    private void InitView()
    {
        mListView = (ListView) findViewById(R.id.morelistview);
    }

    private void InitListenter()
    {
        mListView.setOnItemClickListener(new OnMenuItemClickListener());
    }

    private void BindData()
    {
        mListView.setAdapter(mmoreadapter);
    }

    /**
     * 主菜单ListView点击事件
     */
    private class OnMenuItemClickListener implements
            AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id)
        {
            LinearLayout v = (LinearLayout) view;
            TextView mMenuNameTv = (TextView) v
                    .findViewById(R.id.tv_more_menuname);
            String menuName = mMenuNameTv.getText().toString();
            // The comparisons index moremenu up to 3, so the array needs at least four entries.
            // Rows 0 and 1 both open AboutAndHelpActivity, with the extra "what" set to 1 and 2
            // respectively.
            if (menuName.equals(moremenu[3]))
            {
                ShowMsg("当前版本已是最新版本");
            }
            else if (menuName.equals(moremenu[2]))
            {
                ShowMsg("谢谢您的反馈。祝您生活愉快！");
            }
            else if (menuName.equals(moremenu[1]))
            {
                Intent intent = new Intent();
                intent.setClass(MoreActivity.this, AboutAndHelpActivity.class);
                intent.putExtra("what", 2);
                MoreActivity.this.startActivity(intent);
            }
            else if (menuName.equals(moremenu[0]))
            {
                Intent intent = new Intent();
                intent.setClass(MoreActivity.this, AboutAndHelpActivity.class);
                intent.putExtra("what", 1);
                MoreActivity.this.startActivity(intent);
            }
        }

    }

}
