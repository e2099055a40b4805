/*
 * Holds an order history reply: an auth flag, a status flag and a message at the top level, plus a
 * list of past orders. Each order holds an id, card name, card number, pin, expiry, creation date,
 * amount, status and request id, all as strings. The top-level flags are Boolean wrappers and are
 * null when their keys are missing.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderHistoryModel implements WebResponse<OrderHistoryModel> {
    /**
     * Unboxing a null here throws a NullPointerException, so test with Boolean.TRUE.equals.
     */
    @SerializedName("auth_status")
    public Boolean auth_status;
    @SerializedName("message")
    public String message;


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

    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean status) {
        Status = status;
    }

    /**
     * The field Status is capitalised but maps to the lowercase key "status". At this level it is
     * a Boolean, while each order's status below is a string read from a key of the same name.
     */
    @SerializedName("status")
    public Boolean Status;

    /**
     * A missing "orders" key leaves this null rather than an empty list, so check it before
     * iterating.
     */
    @SerializedName("orders")
    private ArrayList<OrderHistoryResponseModel> orders;

    public ArrayList<OrderHistoryResponseModel> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<OrderHistoryResponseModel> orders) {
        this.orders = orders;
    }

    @Override
    public int compareTo(OrderHistoryModel orderHistoryModel) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * A non-static inner class, so each order belongs to an enclosing OrderHistoryModel instance.
     */
    public class OrderHistoryResponseModel implements WebResponse<OrderHistoryResponseModel> {
        @SerializedName("order_id")
        private String order_id;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getCard_name() {
            return card_name;
        }

        public void setCard_name(String card_name) {
            this.card_name = card_name;
        }

        public String getCard_number() {
            return card_number;
        }

        public void setCard_number(String card_number) {
            this.card_number = card_number;
        }

        public String getPin() {
            return pin;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public String getExpiry_date() {
            return expiry_date;
        }

        public void setExpiry_date(String expiry_date) {
            this.expiry_date = expiry_date;
        }

        /**
         * Returns the raw text from JSON. Sorting by it as a string orders dates correctly only if
         * the format puts the largest unit first.
         */
        public String getDate_created() {
            return date_created;
        }

        public void setDate_created(String date_created) {
            this.date_created = date_created;
        }

        /**
         * The amount is text, so parse it before adding up totals.
         */
        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        @SerializedName("card_name")
        private String card_name;
        @SerializedName("card_number")
        private String card_number;
        @SerializedName("pin")
        private String pin;
        @SerializedName("expiry_date")
        private String expiry_date;
        @SerializedName("date_created")
        private String date_created;
        @SerializedName("amount")
        private String amount;
        /**
         * Only status and request_id among the order fields lack setters, so they change only
         * through parsing.
         */
        @SerializedName("status")
        private String status;
        @SerializedName("request_id")
        private String request_id;

        public String getStatus() {
            return status;
        }

        public String getRequest_id() {
            return request_id;
        }


        /**
         * Always returns 0, so list order is the order in which entries were parsed.
         */
        @Override
        public int compareTo(OrderHistoryResponseModel orderHistoryResponseModel) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
