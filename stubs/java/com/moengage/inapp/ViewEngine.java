/*
 * Plain stand-in for the MoEngage SDK's in-app view builder, as the vendored nudge task calls it:
 * it composes a message as a plain text view showing the message's content.
 */
package com.moengage.inapp;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class ViewEngine {

    private final Context mContext;

    private ViewEngine(Context context) {
        mContext = context;
    }

    /** A builder for that context; it keeps no state, so each call may give a new one. */
    public static ViewEngine getInstance(Context context) {
        return new ViewEngine(context);
    }

    /** The message's view, built in the activity when there is one. */
    public View createInApp(Activity activity, InAppMessage message) {
        TextView view = new TextView(activity != null ? activity : mContext);
        view.setText(message.content != null ? message.content : "");
        return view;
    }
}
