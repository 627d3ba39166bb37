/*
 * Shows either the help text or the about text on one screen, chosen by the integer extra "what":
 * 2 gives the about text and any other value gives the help text. The second title part comes from
 * the moreActivityMain string array, and the back button returns to MoreActivity.
 */
package com.draredor.dailybill.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draredor.dailybill.R;
import com.draredor.dailybill.activity.base.ActivityFrame;

/**
 * 帮助和关于界面：extra "what"为1显示帮助，为2显示关于
 */
public class AboutAndHelpActivity extends ActivityFrame
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        appendMainBody(R.layout.aboutandhelp_layout);
        SelectHome(3);
        hideBottomMenu();

        int _What = getIntent().getIntExtra("what", 1);
        ((TextView) findViewById(R.id.aboutandhelptv))
                .setText(_What == 2 ? R.string.aboutsoft : R.string.helpsoft);
        // The array is indexed with _What - 1, so "what" 1 reads index 0 and 2 reads index 1; the
        // extra must lie between 1 and the array length.
        setTopTitle(getString(R.string.tabmoretext), getResources()
                .getStringArray(R.array.moreActivityMain)[_What - 1]);

        topimgbtn.setVisibility(View.VISIBLE);
        topimgbtn.setOnClickListener(new OnTopBackClickListener(this,
                MoreActivity.class));
    }
}
