/*
 * Runs CheckAndShowNudgeViewTask against a real Robolectric activity that is set as InAppManager's
 * currentActivity, with messages placed in the manager's shared list. Both the activity and the
 * list live on the InAppManager singleton, so @After empties the list and nulls the activity
 * before the next test. The tests show three outcomes. A permitted message gives a success result
 * carrying that message and a TextView composed on the screen. No message gives a failed result
 * with a null payload, and a message whose rules forbid it gives a null result.
 */
package com.moengage.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.moengage.core.executor.TaskResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The vendored nudge task, run as the SDK runs it: on the screen the user is on. */
@RunWith(RobolectricTestRunner.class)
public class MoEngageNudgeTest {

    private Activity screen;

    @Before
    public void onScreen() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        InAppManager.getInstance().currentActivity = screen;
    }

    @After
    public void clear() {
        InAppManager.getInstance().messages.clear();
        InAppManager.getInstance().currentActivity = null;
    }

    /**
     * Expiry is in seconds, as currentTimeMillis()/1000 shows; showOnlyIn holds an activity class
     * name.
     */
    private InAppMessage hold(String showOnlyIn, long expiryTime) {
        InAppMessage message = new InAppMessage();
        message.alignType = InAppMessage.ALIGN_TYPE.EMBED;
        message.type = InAppMessage.TYPE.GENERAL;
        message.content = "Finish chapter 3 today";
        message.rules.showOnlyIn = showOnlyIn;
        message.rules.expiryTime = expiryTime;
        InAppManager.getInstance().messages.add(message);
        return message;
    }

    private TaskResult run() {
        // The screen name passed in is the activity's class name, which is what showOnlyIn is
        // matched against.
        return new CheckAndShowNudgeViewTask(screen, screen.getClass().getName()).execute();
    }

    @Test
    public void composesTheNudgeAllowedOnThisScreen() {
        // Expires one hour (3600 s) from now.
        InAppMessage message = hold(screen.getClass().getName(), System.currentTimeMillis() / 1000 + 3600);

        TaskResult result = run();

        assertTrue(result.isSuccess());
        assertSame(message, result.getPayload());
        TextView view = (TextView) message.theComposedView;
        assertEquals("Finish chapter 3 today", view.getText().toString());
        assertSame(screen, view.getContext());
    }

    @Test
    public void noNudgeWhenNoneIsHeldOrItsRulesForbidIt() {
        TaskResult none = run();
        assertFalse(none.isSuccess());
        assertNull(none.getPayload());

        // Refused because of the screen name alone, so no view is composed.
        InAppMessage elsewhere = hold("com.jalnorel.ui.DashBoardActivity", 0);
        assertNull(run());
        assertNull(elsewhere.theComposedView);

        // Cleared so that only the expired message is held; its showOnlyIn is null and it expired
        // 60 s ago.
        InAppManager.getInstance().messages.clear();
        InAppMessage expired = hold(null, System.currentTimeMillis() / 1000 - 60);
        assertNull(run());
        assertNull(expired.theComposedView);
    }
}
