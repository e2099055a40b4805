/*
 * Plain stand-in for the MoEngage SDK's in-app message, as the vendored nudge task uses it: where
 * and what kind of message it is, the rules that say where and until when it may show, its text,
 * and the view composed for it.
 */
package com.moengage.inapp;

import android.view.View;

public class InAppMessage {

    public enum ALIGN_TYPE {
        EMBED
    }

    public enum TYPE {
        GENERAL
    }

    public ALIGN_TYPE alignType;
    public TYPE type;
    public Rules rules = new Rules();
    public String content;
    public View theComposedView;

    /** Where and until when a message may show. */
    public static class Rules {
        /** The one activity (class name) the message may show on; null or empty means any. */
        public String showOnlyIn;
        /** The last second (epoch seconds) the message may show; 0 means no end. */
        public long expiryTime;
    }
}
