/*
 * The MoEngage SDK's part for the vendored nudge task (the SDK is not rebuilt here; Robolectric
 * stands in for the device): it holds one embedded general message, as the SDK would after fetching
 * it, records the activity on screen, then creates the task for that screen and calls execute(),
 * once while the message's rules allow that screen and once while they name another. It prints the
 * task's result and what the task logged.
 * Run (with ClickTaskExample): mvn -q test -Dtest='*TaskExample' -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.moengage.inapp;

import android.app.Activity;
import android.widget.TextView;

import com.moengage.core.executor.TaskResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NudgeTaskExample {

    @Test
    public void run() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        InAppMessage message = new InAppMessage();
        message.alignType = InAppMessage.ALIGN_TYPE.EMBED;
        message.type = InAppMessage.TYPE.GENERAL;
        message.content = "Finish chapter 3 today";
        message.rules.showOnlyIn = screen.getClass().getName();
        InAppManager.getInstance().messages.add(message);
        InAppManager.getInstance().currentActivity = screen;

        print("allowed here", new CheckAndShowNudgeViewTask(screen, screen.getClass().getName()).execute());
        message.rules.showOnlyIn = "com.jalnorel.ui.DashBoardActivity";
        print("shown only on another screen", new CheckAndShowNudgeViewTask(screen, screen.getClass().getName()).execute());
        InAppManager.getInstance().messages.clear();
        InAppManager.getInstance().currentActivity = null;
    }

    private static void print(String what, TaskResult result) {
        System.out.println("Nudge task, message " + what + ":");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MoEngage")) {
            System.out.println("  log: " + item.msg);
        }
        ShadowLog.clear();
        if (result == null) {
            System.out.println("  result: none");
        } else {
            InAppMessage shown = (InAppMessage) result.getPayload();
            System.out.println("  result: success " + result.isSuccess() + ", composed view: "
                    + (shown == null ? "none" : "\"" + ((TextView) shown.theComposedView).getText() + "\""));
        }
    }
}
