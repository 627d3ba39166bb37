/*
 * Receives the broadcast scheduled by DataBaseBackupServer and hands the work straight back to
 * that service through an explicit intent with no extras.
 */
package com.draredor.dailybill.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draredor.dailybill.servers.DataBaseBackupServer;

/**
 * DataBaseBackupServer设置的定时广播：再次启动备份服务，由服务判断是否需要备份并设置下一次定时
 */
public class DatabaseBackupReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context p_Context, Intent p_Intent)
	{
		Intent _Intent = new Intent(p_Context, DataBaseBackupServer.class);
		p_Context.startService(_Intent);
	}

}
