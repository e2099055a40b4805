/*
 * Carries the reply to a bank transfer request, mapped by Gson: block status and text, auth and
 * result flags, a session-expired flag and two message fields read from the separate "msg" and
 * "message" keys. compareTo returns 0 and getCompareField returns null.
 */
package com.jalnorel.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

public class BankTransferModel implements WebResponse<BankTransferModel> {

    @SerializedName("block_status")
    public String block_status;

    @SerializedName("block_text")
    public String block_text;

    /**
     * Booleans stay false when their key is missing from the JSON, so a missing key and an
     * explicit false read the same.
     */
    @SerializedName("auth_status")
    private boolean auth_status;

    @SerializedName("status")
    public boolean status;

    @SerializedName("is_session_expired")
    private boolean is_session_expired;

    @SerializedName("msg")
    public String msg;

    @SerializedName("message")
    public String message;

    public boolean isIs_session_expired() {
        return is_session_expired;
    }

    public String getBlock_status() {
        return block_status;
    }

    public String getBlock_text() {
        return block_text;
    }

    public String getMessage() {
        return message;
    }

    public boolean isAuth_status() {
        return auth_status;
    }

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public int compareTo(BankTransferModel bankTransferModel) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

}
