/*
 * Holds a bank transfer history reply mapped by Gson through the @SerializedName keys: a message,
 * a session-expired flag and a list of transfer entries. Each entry keeps its id, dates, amounts,
 * status, reason and bank details as strings as received, so callers parse any numbers or dates
 * themselves. Both classes meet the WebResponse interface with compareTo returning 0 and
 * getCompareField returning null, so no instance orders before another.
 */
package com.jalnorel.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BankTransferHistoryModel implements WebResponse<BankTransferHistoryModel> {

    @SerializedName("msg")
    private String msg;

    @SerializedName("is_session_expired")
    private boolean is_session_expired;

    /**
     * The JSON key "result" is read into history_list, which stays null if the key is absent from
     * the reply.
     */
    @SerializedName("result")
    private ArrayList<HistoryResponseModel> history_list;

    public String getMsg() {
        return msg;
    }

    public boolean isIs_session_expired() {
        return is_session_expired;
    }

    public ArrayList<HistoryResponseModel> getHistory_list() {
        return history_list;
    }

    @Override
    public int compareTo(BankTransferHistoryModel bankTransferHistoryModel) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * One transfer request. Its fields are public and also have getters, and nothing here sets
     * them except deserialization.
     */
    public class HistoryResponseModel implements WebResponse<HistoryResponseModel> {

        @SerializedName("request_id")
        public String request_id;

        @SerializedName("request_date")
        public String request_date;

        /**
         * The actual amount, processing fee and total are separate strings, and nothing here
         * checks that the total equals the other two added together.
         */
        @SerializedName("actual_amount")
        public String actual_amount;

        @SerializedName("processing_fee")
        public String processing_fee;

        @SerializedName("total_amount")
        public String total_amount;

        @SerializedName("status")
        public String status;

        @SerializedName("transfer_date")
        public String transfer_date;

        @SerializedName("reason")
        public String reason;

        @SerializedName("bank_name")
        public String bank_name;

        @SerializedName("acc_no")
        public String acc_no;

        public String getRequest_id() {
            return request_id;
        }

        public String getRequest_date() {
            return request_date;
        }

        public String getActual_amount() {
            return actual_amount;
        }

        public String getProcessing_fee() {
            return processing_fee;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getStatus() {
            return status;
        }

        public String getTransfer_date() {
            return transfer_date;
        }

        public String getReason() {
            return reason;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getAcc_no() {
            return acc_no;
        }

        @Override
        public int compareTo(HistoryResponseModel other) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

    }

}
