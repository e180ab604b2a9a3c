/*
 * Reports whether the device has an active network that is connected, as one of two states.
 */
package com.callarix.simmanagement.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public enum NetworkState {
        CONNECTED, NOT_CONNECTED
    }

    public static NetworkState getNetworkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // If there is no active network, the call returns null, which counts as not connected, the
        // same as a network that is still connecting.
        if (networkInfo != null && networkInfo.isConnected()) {
            return NetworkState.CONNECTED;
        }
        return NetworkState.NOT_CONNECTED;
    }
}
