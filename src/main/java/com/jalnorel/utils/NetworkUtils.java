/*
 * Reports connectivity by passing the context to Validation.Network.isConnected.
 */
package com.jalnorel.utils;

import android.content.Context;

import com.android.utilities.Validation;

public class NetworkUtils {

    public static boolean isOnline(Context context) {
        return Validation.Network.isConnected(context);
    }
}
