/*
 * Plain stand-in for the MoEngage SDK's content provider contract, as the vendored tasks call it:
 * the URI of the unified inbox table. No provider is registered here, so nothing answers it.
 */
package com.moe.pushlibrary.providers;

import android.content.Context;
import android.net.Uri;

public class MoEDataContract {

    public static class UnifiedInboxEntity {

        public static Uri getContentUri(Context context) {
            return Uri.parse("content://" + context.getPackageName() + ".moengage.provider/unifiedinbox");
        }
    }
}
