/*
 * Carries a reply with two message strings from the "msg" and "message" keys, a session-expired
 * flag and a single content string, all mapped by Gson. compareTo returns 0 and getCompareField
 * returns null.
 */
package com.jalnorel.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

public class IFSCModel implements WebResponse<IFSCModel> {

    @SerializedName("msg")
    private String msg;

    @SerializedName("is_session_expired")
    private boolean is_session_expired;

    @SerializedName("message")
    public String message;

    @SerializedName("content")
    public String content;

    public String getMsg() {
        return msg;
    }

    public boolean isIs_session_expired() {
        return is_session_expired;
    }

    public String getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int compareTo(IFSCModel ifscModel) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

}
