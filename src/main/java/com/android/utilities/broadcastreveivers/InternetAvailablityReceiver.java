/*
 * Groups broadcast types for connectivity changes: an outer receiver whose onReceive does nothing,
 * a callback interface, a receiver that reports each broadcast to that callback, and an
 * IntentFilter matching ConnectivityManager.CONNECTIVITY_ACTION.
 */
package com.android.utilities.broadcastreveivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.android.utilities.Validation;

public class InternetAvailablityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }

    public interface InternetAlertReceiver {
        void onInternetAvaialble();

        void onInternetUnavailable();
    }

    public static class AppInternetReceiver extends BroadcastReceiver {

        /**
         * Must be non-null, since onReceive calls it without checking.
         */
        InternetAlertReceiver mReveiver;

        public AppInternetReceiver(InternetAlertReceiver reveiver) {
            super();
            mReveiver = reveiver;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Connectivity is checked afresh on each broadcast, so one of the two callbacks fires
            // every time, whatever the intent carries.
            if (Validation.Network.isConnected(context)) {
                mReveiver.onInternetAvaialble();
            } else {
                mReveiver.onInternetUnavailable();
            }
        }
    }

    public static class InternetAvailablilityFilter extends IntentFilter {

        public InternetAvailablilityFilter() {
            super(ConnectivityManager.CONNECTIVITY_ACTION);
        }
    }


}
