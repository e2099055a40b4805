/*
 * Plain stand-in for the MoEngage SDK's utilities, as the vendored tasks call them: an event the
 * SDK tracks for itself is written to the log ("MoEngage" tag) and sent nowhere.
 */
package com.moengage.core;

import android.content.Context;

import org.json.JSONObject;

public class MoEUtils {

    public static void trackEventInternal(String action, JSONObject attributes, Context context) {
        Logger.v("MoEUtils : tracked event " + action + " " + attributes);
    }
}
