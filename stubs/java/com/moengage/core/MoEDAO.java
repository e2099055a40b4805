/*
 * Plain stand-in for the MoEngage SDK's inbox message store, as the vendored tasks call it: it
 * marks a message clicked by writing that to the log ("MoEngage" tag); there is no database.
 */
package com.moengage.core;

import android.content.Context;

public class MoEDAO {

    private static MoEDAO sInstance;

    private MoEDAO() {
    }

    public static synchronized MoEDAO getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MoEDAO();
        }
        return sInstance;
    }

    public void setMessageClicked(long id) {
        Logger.v("MoEDAO : message " + id + " marked clicked");
    }
}
