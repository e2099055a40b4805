/*
 * Holds one billing record that Gson builds from a flat JSON object: two ids; paid, payable,
 * balance, advance and net amounts; an hourly rate; predicted hours and an hour count; and start,
 * end and due dates. Every field is a String, so amounts and dates arrive exactly as the server
 * formats them and must be parsed before any arithmetic or date comparison. compareTo returns 0
 * and getCompareField returns null, so a stable sort such as Collections.sort leaves a list of
 * bills in its received order.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

public class BillDetailsModel implements WebResponse<BillDetailsModel> {

    /**
     * Each field stays null when its key is missing from the response; a JSON number for any of
     * them is read as its literal text, so 12.50 becomes "12.50".
     */
    @SerializedName("id")
    public String id ;
    @SerializedName("connect_id")
    public String connect_id ;
    @SerializedName("paid_amount")
    public String paid_amount ;
    @SerializedName("start_date")
    public String start_date   ;
    @SerializedName("end_date")
    public String end_date ;
    @SerializedName("due_date")
    public String due_date ;
    @SerializedName("per_hr_rate")
    public String per_hr_rate ;
    @SerializedName("payable_amount")
    public String payable_amount ;
    @SerializedName("balanced_amount")
    public String balanced_amount ;
    @SerializedName("advanced_amount")
    public String advanced_amount ;
    @SerializedName("predicted_hrs")
    public String predicted_hrs ;
    /**
     * Read from "actual_payable_amount", so getNet_amount and setNet_amount work on that value,
     * not on a "net_amount" key.
     */
    @SerializedName("actual_payable_amount")
    public String net_amount ;
    @SerializedName("no_of_hrs")
    public String no_of_hrs ;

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

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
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

    public String getPer_hr_rate() {
        return per_hr_rate;
    }

    public void setPer_hr_rate(String per_hr_rate) {
        this.per_hr_rate = per_hr_rate;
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

    public String getNo_of_hrs() {
        return no_of_hrs;
    }

    public void setNo_of_hrs(String no_of_hrs) {
        this.no_of_hrs = no_of_hrs;
    }
    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    @Override
    public int compareTo(BillDetailsModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
