/*
 * Shows the management tab as a grid filled by ManagerAdapter and opens the screen that matches
 * the tapped entry. onCreate adds the layout to the frame and highlights tab 2. It then creates
 * the adapter, finds the grid, sets the click listener and binds the adapter, in that order.
 */
package com.draredor.dailybill.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draredor.dailybill.R;
import com.draredor.dailybill.activity.base.ActivityFrame;
import com.draredor.dailybill.activity.manager.AccountBooksActivity;
import com.draredor.dailybill.activity.manager.CategroyActivity;
import com.draredor.dailybill.activity.manager.DataManagerActivity;
import com.draredor.dailybill.activity.manager.StatisticsActivity;
import com.draredor.dailybill.adapter.ManagerAdapter;

/**
 * 管理界面，此页面细分：账本、收支分类、数据管理、统计报表等项，点击相应项，进入相应操作界面。
 * 
 */
public class ManagerActivity extends ActivityFrame
{
    private ManagerAdapter mmanageradapter;
    private GridView mgridview;
    /**
     * Passed as the second argument to OpenActivity for every screen opened from this grid.
     */
    private static final String MAINMENUNAME = "管理";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        appendMainBody(R.layout.manageractivity_layout);
        
        SelectHome(2);
        InitVar();
        InitView();
        InitListenter();
        BindData();
    }
    private void InitVar()
    {
        mmanageradapter = new ManagerAdapter(this);
    }
    private void InitView()
    {
       mgridview = (GridView) findViewById(R.id.manager_gv);
      
    }
    private void InitListenter()
    {
        mgridview.setOnItemClickListener(new gridViewItemClickListener());
    }
    private void BindData()
    {
        mgridview.setAdapter(mmanageradapter);
    }
    class gridViewItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id)
        {
            // Matching uses the displayed text, not the position, so grid order may change. Each
            // label must equal one of the four string resources exactly; text that matches none of
            // them does nothing.
            TextView _tv = (TextView) ((LinearLayout)view).findViewById(R.id.tv_manager_Name);
            String _name = _tv.getText().toString();
            if(_name.equals(getResources().getString(
              R.string.manager_account_books)))
            {
                OpenActivity(AccountBooksActivity.class,MAINMENUNAME);
            }
            else if(_name.equals(getResources().getString(
                    R.string.manager_type)))
            {
                OpenActivity(CategroyActivity.class,MAINMENUNAME);
            }
            else if(_name.equals(getResources().getString(
                    R.string.manager_data)))
            {
                OpenActivity(DataManagerActivity.class,MAINMENUNAME);
            }
            else if(_name.equals(getResources().getString(
                    R.string.manager_report)))
            {
                OpenActivity(StatisticsActivity.class,MAINMENUNAME);
            }
            
        }
        
    }
}
