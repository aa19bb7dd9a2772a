/*
 * Listens for connectivity-change broadcasts and, when Wi-Fi is connected, logs whether the task
 * manager singleton was obtained.
 */
package com.ixdetro.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdetro.base.util.LogUtil;
import com.ixdetro.base.util.NetworkUtil;
import com.ixdetro.base.util.download.TaskManager;

public class NetworkStateReceiver extends BroadcastReceiver {
	private static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	public static final String TAG = "NetworkStateReceiver";
	/**
	 * Read once when the receiver instance is constructed, not on each broadcast.
	 */
	TaskManager taskManager = TaskManager.getSingleInstance();
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action delivered to this receiver is ignored.
		if(intent.getAction().equals(ANDROID_NET_CHANGE_ACTION)){
			boolean isWifiConnect = NetworkUtil.isWifiConnected(context);
			if (isWifiConnect) {
				LogUtil.d(TAG, (taskManager != null) ? "not null" : "It is null");
			}
		}
	}
}
