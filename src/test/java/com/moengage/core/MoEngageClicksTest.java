/*
 * Runs UpdateMessageClicksTask directly on the Robolectric application with a JSON payload and a
 * type, then checks what it logged under the MoEngage tag. For type 101 it also checks the updates
 * that reach a content provider registered for the unified inbox authority. The click helper reads
 * and then clears ShadowLog, so each returned string holds only that run's lines. The @Before
 * method clears both the log and the provider's static update list, which would otherwise carry
 * over between tests.
 */
package com.moengage.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The vendored inbox click task, run as the SDK runs it: with the clicked message's payload. */
@RunWith(RobolectricTestRunner.class)
public class MoEngageClicksTest {

    /** Answers the unified inbox URI as the SDK's provider would, keeping each update. */
    public static class InboxProvider extends ContentProvider {
        static final List<String> updates = new ArrayList<String>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        /**
         * Records each update as "uri values", which the type-101 test matches in the form
         * ".../unifiedinbox/a9 msgclicked=1", and reports one row changed.
         */
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) {
            updates.add(uri + " " + values);
            return 1;
        }
    }

    @Before
    public void clear() {
        ShadowLog.clear();
        InboxProvider.updates.clear();
    }

    /**
     * Asserts that execute returns null, then joins each log message, adding " !" and the
     * throwable's simple class name when one was logged, so tests can assert which exception
     * occurred.
     */
    private String click(String payload, int type) {
        assertNull(new UpdateMessageClicksTask(RuntimeEnvironment.getApplication(), payload, type).execute());
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MoEngage")) {
            log.append(item.msg).append(item.throwable != null ? " !" + item.throwable.getClass().getSimpleName() : "")
                    .append('\n');
        }
        ShadowLog.clear();
        return log.toString();
    }

    @Test
    public void tracksTheClickAndMarksTheStoredMessage() {
        String log = click("{\"gcm_campaign_id\":\"campaign-7\",\"_id\":\"42\"}", 0);

        assertTrue(log, log.contains("tracked event EVENT_ACTION_INBOX_LIST_ITEM_CLICK {\"gcm_campaign_id\":\"campaign-7\"}"));
        assertTrue(log, log.contains("message 42 marked clicked"));
        assertTrue(log, log.endsWith("UpdateMessageClicksTask : completed task\n"));
    }

    @Test
    public void type101MarksTheRowThroughTheUnifiedInbox() {
        // Registered before the click so the type-101 path can reach the authority; the expected
        // URI is the authority plus "/unifiedinbox/" plus the payload's _id.
        Robolectric.buildContentProvider(InboxProvider.class).create("com.jalnorel.moengage.provider");

        String log = click("{\"gcm_campaign_id\":\"campaign-7\",\"_id\":\"a9\"}", 101);

        assertTrue(log, log.contains("tracked event EVENT_ACTION_INBOX_LIST_ITEM_CLICK"));
        assertFalse(log, log.contains("marked clicked"));
        assertEquals(1, InboxProvider.updates.size());
        assertEquals("content://com.jalnorel.moengage.provider/unifiedinbox/a9 msgclicked=1", InboxProvider.updates.get(0));
    }

    @Test
    public void malformedPayloadsAreLoggedAndMarkNothing() {
        // With type 0 a non-numeric _id such as "a9" fails with NumberFormatException, yet the
        // click event is still tracked first.
        String log = click("{\"gcm_campaign_id\":\"campaign-7\",\"_id\":\"a9\"}", 0);
        assertTrue(log, log.contains("tracked event EVENT_ACTION_INBOX_LIST_ITEM_CLICK"));
        assertTrue(log, log.contains("Could not read from payload !NumberFormatException"));
        assertFalse(log, log.contains("marked clicked"));

        // Without _id the event is still tracked, and the read then fails with JSONException.
        log = click("{\"gcm_campaign_id\":\"campaign-7\"}", 0);
        assertTrue(log, log.contains("tracked event"));
        assertTrue(log, log.contains("Could not read from payload !JSONException"));

        // Without gcm_campaign_id nothing is tracked or marked, so the failure comes before
        // tracking.
        log = click("{\"_id\":\"42\"}", 0);
        assertFalse(log, log.contains("tracked event"));
        assertFalse(log, log.contains("marked clicked"));
        assertTrue(log, log.contains("Could not read from payload !JSONException"));

        // Even unparseable input ends with the completion line.
        log = click("not json", 101);
        assertTrue(log, log.contains("Could not read from payload !JSONException"));
        assertTrue(log, log.endsWith("UpdateMessageClicksTask : completed task\n"));
    }
}
