/*
 * Base activity with helpers shared by the screens: window title setup, opening activities with or
 * without the "putkey" extra, short or custom-length toasts, and one progress dialog held in a
 * field.
 */
package com.draredor.dailybill.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Window;
import android.widget.Toast;

/**
 * 所有Activity的基类：窗口标题、界面跳转、提示信息和进度对话框
 */
public class ActivityBase extends Activity
{
    /** 进度对话框 */
    private ProgressDialog mProgressDialog;

    /**
     * 设置窗口标题栏，须在setContentView之前调用
     * 
     * @param pNoTitle
     *            true：不显示系统标题栏
     */
    protected void SetWindowTitle(boolean pNoTitle)
    {
        if (pNoTitle)
        {
            // requestWindowFeature only takes effect before any content is set, which is why the
            // precondition above exists.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /** 打开Activity */
    protected void OpenActivity(Class<?> pClass)
    {
        Intent _Intent = new Intent(this, pClass);
        startActivity(_Intent);
    }

    /**
     * 打开Activity，并以"putkey"传递父标题
     */
    protected void OpenActivity(Class<?> pClass, String pValue)
    {
        Intent _Intent = new Intent(this, pClass);
        // The manager screens read this "putkey" extra back as the first part of their title.
        _Intent.putExtra("putkey", pValue);
        startActivity(_Intent);
    }

    /** 显示提示信息 */
    protected void ShowMsg(String pMsg)
    {
        Toast.makeText(this, pMsg, Toast.LENGTH_SHORT).show();
    }

    /** 显示提示信息，pDuration为显示时长 */
    protected void ShowMsg(String pMsg, int pDuration)
    {
        Toast.makeText(this, pMsg, pDuration).show();
    }

    /** 显示进度对话框 */
    protected void ShowProgressDialog(String pMsg)
    {
        // A second call replaces the field, so only the most recent dialog can be closed with
        // DismissProgressDialog.
        mProgressDialog = ProgressDialog.show(this, null, pMsg);
    }

    /** 关闭进度对话框 */
    protected void DismissProgressDialog()
    {
        // The null check makes repeated calls harmless, and clearing the field stops a second
        // dismiss on the same dialog.
        if (mProgressDialog != null)
        {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
