/*
 * Holds a wallet recharge response: a message, an auth flag, the service name, an error message,
 * order and transaction ids, the amount and a status. Each field is bound by @SerializedName to
 * the JSON key Gson reads and exposed through plain getters and setters.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Web response - Wallet recharge
 */

public class WalletRechargeModel implements WebResponse<WalletRechargeModel>{
    @SerializedName("message")
    public String message;

    /**
     * A boxed Boolean, null rather than false when the key is absent, so unboxing it directly then
     * throws NullPointerException.
     */
    @SerializedName("auth_status")
    public Boolean auth_status;

    @SerializedName("service")
    public String service;

    @SerializedName("error_msg")
    public String error_msg;

    @SerializedName("order_id")
    public String order_id;

    @SerializedName("transact_id")
    public String transact_id;

    /**
     * The amount arrives as a String, so it must be parsed before any arithmetic; no format is
     * checked here.
     */
    @SerializedName("amount")
    public String amount;

    /**
     * Both status and error_msg are plain strings with no set values enforced, so any meaning
     * given to them lies with the caller.
     */
    @SerializedName("status")
    public String status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(Boolean auth_status) {
        this.auth_status = auth_status;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTransact_id() {
        return transact_id;
    }

    public void setTransact_id(String transact_id) {
        this.transact_id = transact_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns null, and compareTo always returns 0, so two recharge responses never sort apart.
     */
    @Override
    public String getCompareField() {
        return null;
    }

    @Override
    public int compareTo(WalletRechargeModel obj) {
        return 0;
    }
}
