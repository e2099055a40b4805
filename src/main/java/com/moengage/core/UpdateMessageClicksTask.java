/*
 * Records that the user clicked an inbox message described by a JSON payload. execute parses the
 * payload and tracks an inbox-click event with the payload's campaign id. It then marks the stored
 * message as clicked, through the DAO for most types and through a content-provider update for
 * type 101.
 */
package com.moengage.core;

import android.content.ContentValues;
import android.content.Context;

import com.moe.pushlibrary.providers.MoEDataContract;
import com.moengage.core.executor.SDKTask;
import com.moengage.core.executor.TaskResult;

import org.json.JSONObject;

class UpdateMessageClicksTask extends SDKTask {
    String mPayload;
    int mType;

    public UpdateMessageClicksTask(Context context, String payload, int type) {
        super(context);
        mPayload = payload;
        mType = type;
    }

    @Override
    public TaskResult execute() {
        Logger.v("UpdateMessageClicksTask : executing task");
        try {
            JSONObject msgPayload = new JSONObject(mPayload);
            JSONObject dataPayload = new JSONObject();
            // Track the inbox item click for this campaign
            String campaignId = msgPayload.getString("gcm_campaign_id");
            dataPayload.put("gcm_campaign_id", campaignId);
            // The event is tracked before "_id" is read, so a payload without "_id" still records
            // the click event but marks no message.
            MoEUtils.trackEventInternal("EVENT_ACTION_INBOX_LIST_ITEM_CLICK", dataPayload, mContext);
            String id = msgPayload.getString("_id");
            if (mType != 101) {
                // Only this branch parses the id as a long. A value such as "abc" throws
                // NumberFormatException, which the catch below logs. The type 101 branch appends
                // the id to the URI as text instead.
                MoEDAO.getInstance(mContext).setMessageClicked(Long.parseLong(id));
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("msgclicked", 1);
                mContext.getContentResolver()
                        .update(MoEDataContract.UnifiedInboxEntity.getContentUri(mContext).buildUpon()
                                        .appendPath(id)
                                        .build(),
                                contentValues,
                                null, null);
            }
        } catch (Exception e) {
            // A failure here, whether bad JSON, a missing key or a bad id, is logged and
            // swallowed, and the task still returns null.
            Logger.e("UpdateMessageClick: Could not read from payload", e);
        }

        Logger.v("UpdateMessageClicksTask : completed task");
        return null;
    }

    @Override
    public boolean isSynchronous() {
        return false;
    }

    @Override
    public String getTaskTag() {
        return "UPDATE_MESSAGE_CLICK";
    }
}
