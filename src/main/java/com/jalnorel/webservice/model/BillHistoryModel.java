/*
 * Holds a parsed billing-history response. Gson fills the outer object's list from the JSON array
 * under "billing_history" and creates one inner entry object for each array element. Every entry
 * field is a String, so dates, hour counts, rates and money amounts stay as the server's text, and
 * any arithmetic or date handling must parse them first. Nothing is computed here: the getters and
 * setters only read and replace the fields Gson writes. At both levels the WebResponse methods
 * supply no ordering, since compareTo gives 0 and getCompareField gives null.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Acts as the root object the response JSON is bound to; its only data is the entry list.
 */
public class BillHistoryModel implements WebResponse<BillHistoryModel> {
    /**
     * Only the annotation value decides which JSON key is read, so renaming the Java field is
     * harmless but changing the string breaks parsing. When the key is missing or null, Gson
     * leaves the list null, so callers must check before iterating.
     */
    @SerializedName("billing_history")
    public ArrayList<BillHistoryResponseModel> bill_history_list;
    /**
     * Hands back the field itself, so changes a caller makes to the returned list show up in this
     * model.
     */
    public ArrayList<BillHistoryResponseModel> getBill_history_list() {
        return bill_history_list;
    }

    public void setBill_history_list(ArrayList<BillHistoryResponseModel> bill_history_list) {
        this.bill_history_list = bill_history_list;
    }



    /**
     * Billing history entry
     */
    public class BillHistoryResponseModel implements WebResponse<BillHistoryResponseModel>{
        /**
         * Each annotation names the exact JSON key for the field below it, and a key absent from a
         * response leaves that field null.
         */
        @SerializedName("id")
        public String id;
        @SerializedName("connect_id")
        public String connect_id;
        @SerializedName("start_date")
        public String start_date;
        @SerializedName("end_date")
        public String end_date;
        @SerializedName("due_date")
        public String due_date;
        @SerializedName("no_of_hrs")
        public String no_of_hrs;
        @SerializedName("payable_amount")
        public String payable_amount;
        @SerializedName("order_id")
        public String order_id;
        @SerializedName("paid_amount")
        public String paid_amount;
        @SerializedName("actual_payable_amount")
        public String actual_payable_amount;
        /**
         * Kept as the raw string from the server; no value is checked or restricted here.
         */
        @SerializedName("paid_status")
        public String paid_status;

        /**
         * These six keys are mapped like the ones above; a response lacking them leaves them null,
         * so code reading them must handle null as well as empty text.
         */
        @SerializedName("predicted_amount")
        public String predicted_amount;
        @SerializedName("per_hr_rate")
        public String per_hr_rate;
        @SerializedName("predicted_hrs")
        public String predicted_hrs;
        @SerializedName("net_amount")
        public String net_amount;
        @SerializedName("advanced_amount")
        public String advanced_amount;
        @SerializedName("balanced_amount")
        public String balanced_amount;

        public String getDue_date() {
            return due_date;
        }

        public void setDue_date(String due_date) {
            this.due_date = due_date;
        }


        public String getPer_hr_rate() {
            return per_hr_rate;
        }
        public void setPer_hr_rate(String per_hr_rate) {
            this.per_hr_rate = per_hr_rate;
        }
        public String getPredicted_hrs() {
            return predicted_hrs;
        }
        public void setPredicted_hrs(String predicted_hrs) {
            this.predicted_hrs = predicted_hrs;
        }
        public String getNet_amount() {
            return net_amount;
        }
        public void setNet_amount(String net_amount) {
            this.net_amount = net_amount;
        }



        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getConnect_id() {
            return connect_id;
        }

        public void setConnect_id(String connect_id) {
            this.connect_id = connect_id;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getNo_of_hrs() {
            return no_of_hrs;
        }

        public void setNo_of_hrs(String no_of_hrs) {
            this.no_of_hrs = no_of_hrs;
        }

        public String getPayable_amount() {
            return payable_amount;
        }

        public void setPayable_amount(String payable_amount) {
            this.payable_amount = payable_amount;
        }

        public String getBalanced_amount() {
            return balanced_amount;
        }

        public void setBalanced_amount(String balanced_amount) {
            this.balanced_amount = balanced_amount;
        }

        public String getAdvanced_amount() {
            return advanced_amount;
        }

        public void setAdvanced_amount(String advanced_amount) {
            this.advanced_amount = advanced_amount;
        }

        public String getPredicted_amount() {
            return predicted_amount;
        }

        public void setPredicted_amount(String predicted_amount) {
            this.predicted_amount = predicted_amount;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getPaid_amount() {
            return paid_amount;
        }

        public void setPaid_amount(String paid_amount) {
            this.paid_amount = paid_amount;
        }

        public String getActual_payable_amount() {
            return actual_payable_amount;
        }

        public void setActual_payable_amount(String actual_payable_amount) {
            this.actual_payable_amount = actual_payable_amount;
        }

        public String getPaid_status() {
            return paid_status;
        }

        public void setPaid_status(String paid_status) {
            this.paid_status = paid_status;
        }


        /**
         * Returns 0 for every argument, so any ordering that calls this method treats all entries
         * as equal.
         */
        @Override
        public int compareTo(BillHistoryResponseModel model) {
            return 0;
        }

        @Override
        public String getCompareField() {
            // Returns null, so no field is offered for comparison.
            return null;
        }
    }



    /** WebResponse implements **/
    @Override
    public int compareTo(BillHistoryModel model) {
        // Like the entry type, every response compares equal to every other.
        return 0;
    }

    @Override
    public String getCompareField() {
        // No compare field is named for the root either.
        return null;
    }

}
