/*
 * Plain stand-in for the MoEngage SDK's in-app manager, as the vendored nudge task calls it. The
 * SDK would fetch the messages from its server and follow the current activity; here the messages
 * and the current activity are held in package-private fields that only code in this package
 * (tests under src/test) sets. It starts with no messages.
 */
package com.moengage.inapp;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InAppManager {

    private static InAppManager sInstance;

    /** The messages the SDK holds, in the order they came. */
    final List<InAppMessage> messages = new ArrayList<InAppMessage>();
    /** The activity on screen, as the SDK's activity callbacks would record it. */
    Activity currentActivity;

    private InAppManager() {
    }

    public static synchronized InAppManager getInstance() {
        if (sInstance == null) {
            sInstance = new InAppManager();
        }
        return sInstance;
    }

    /** The first held message of that alignment and type, or null. */
    public InAppMessage getInAppMessageToShow(InAppMessage.ALIGN_TYPE alignType, InAppMessage.TYPE type,
            Context context) {
        for (InAppMessage message : messages) {
            if (message.alignType == alignType && message.type == type) {
                return message;
            }
        }
        return null;
    }

    /**
     * True when the rules allow the message on that activity at that time (epoch seconds): no
     * activity named or the same one, and no expiry or not yet expired.
     */
    public boolean canShowInAppMessage(InAppMessage.Rules rules, long currentTimeSeconds, String activityName) {
        if (rules == null) {
            return true;
        }
        if (rules.showOnlyIn != null && rules.showOnlyIn.length() > 0 && !rules.showOnlyIn.equals(activityName)) {
            return false;
        }
        return rules.expiryTime == 0 || currentTimeSeconds <= rules.expiryTime;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
