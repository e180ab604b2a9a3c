/*
 * Logs each broadcast it receives, with its action, component and every extra, then reads the
 * connection state from the NetworkInfo extra.
 */
package com.callarix.simmanagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

public class NetworkStateChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("NetworkStateChangeReceiver", "action: " + intent.getAction());
		Log.v("NetworkStateChangeReceiver", "component: " + intent.getComponent());
		Bundle extras = intent.getExtras();
		// getExtras may return null, so both the key logging and the later NetworkInfo lookup
		// check for it.
		if (extras != null) {
			for (String key: extras.keySet()) {
				Log.v("NetworkStateChangeReceiver", "key [" + key + "]: " +
						extras.get(key));
			}
		}
		else {
			Log.v("NetworkStateChangeReceiver", "no extras");
		}
		
		// Reads the NetworkInfo carried under the "networkInfo" key; without it there is no connection.
		NetworkInfo networkInfo = extras != null ? (NetworkInfo) extras.getParcelable("networkInfo") : null;
		boolean isConnected = networkInfo != null && networkInfo.isConnected();
	}
}
