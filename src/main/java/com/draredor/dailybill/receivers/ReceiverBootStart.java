package com.draredor.dailybill.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draredor.dailybill.servers.DataBaseBackupServer;

/**
 * Starts DataBaseBackupServer for every broadcast it receives, without checking the Intent's
 * action.
 */
public class ReceiverBootStart extends BroadcastReceiver
{

	@Override
	public void onReceive(Context p_Context, Intent p_Intent)
	{
		Intent _Intent =new Intent(p_Context,DataBaseBackupServer.class);
		p_Context.startService(_Intent);
	}

}
