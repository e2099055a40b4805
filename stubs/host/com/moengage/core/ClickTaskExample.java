/*
 * The MoEngage SDK's part for the vendored inbox click task (the SDK is not rebuilt here;
 * Robolectric stands in for the device): it creates the task for a clicked inbox message, with the
 * message's payload and type, and calls execute(), for a stored message (numeric id) and for a
 * unified inbox message (type 101). It prints what the task logged: the tracked event and the mark.
 * Run (with NudgeTaskExample): mvn -q test -Dtest='*TaskExample' -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.moengage.core;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ClickTaskExample {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        String payload = "{\"gcm_campaign_id\":\"campaign-7\",\"_id\":\"42\"}";
        new UpdateMessageClicksTask(context, payload, 0).execute();
        print("stored message, id 42");
        new UpdateMessageClicksTask(context, payload, 101).execute();
        print("unified inbox message (type 101), id 42");
    }

    private static void print(String what) {
        System.out.println("Click task, " + what + ":");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MoEngage")) {
            System.out.println("  log: " + item.msg);
        }
        ShadowLog.clear();
    }
}
