/*
 * Reports whether the device currently has a connected network, using the system connectivity
 * service.
 */
package com.android.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Validation {

    public static class Network {

        /**
         * True when the device has an active network that is connected.
         */
        public static boolean isConnected(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing connectivity service or no active network both count as not connected, so
            // a caller never has to handle null.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }
}
