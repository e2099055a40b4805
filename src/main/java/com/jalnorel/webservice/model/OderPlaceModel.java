/*
 * Holds the reply to an order request. It carries authorisation and success flags, a status, an
 * error code, a message, the order id, the card name, a list of card details, and a block status
 * with its text. The Boolean fields use the wrapper type, so each is null when its key is absent,
 * and unboxing a null one in an if or with ! throws a NullPointerException. Block status and block
 * text have getters only, so their values come only from parsing.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OderPlaceModel implements WebResponse<OderPlaceModel> {

    /**
     * Test with Boolean.TRUE.equals(getAuth_status()) to treat a missing key as false without
     * unboxing null.
     */
    @SerializedName("auth_status")
    public Boolean auth_status;

    public Boolean getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(Boolean auth_status) {
        this.auth_status = auth_status;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    @SerializedName("error_code")
    public String error_code;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @SerializedName("status")
    public String status;

    /**
     * The same null rule as auth_status applies here.
     */
    @SerializedName("success")
    public Boolean success;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    @SerializedName("order_id")
    public String order_id;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @SerializedName("message")
    public String message;

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    @SerializedName("card_name")
    public String card_name;

    public ArrayList<CardDetailsResponseModel> getCarddetails() {
        return carddetails;
    }

    public void setCarddetails(ArrayList<CardDetailsResponseModel> carddetails) {
        this.carddetails = carddetails;
    }

    /**
     * The Java name carddetails maps to the key "card_details"; a missing key leaves the list
     * null.
     */
    @SerializedName("card_details")
    public ArrayList<CardDetailsResponseModel> carddetails;


    public String getBlock_status() {
        return block_status;
    }

    /**
     * Private with a getter only, unlike the public fields above.
     */
    @SerializedName("block_status")
    private String block_status;

    public String getBlock_text() {
        return block_text;
    }

    @SerializedName("block_text")
    private String block_text;

    /**
     * Every pair compares as equal.
     */
    @Override
    public int compareTo(OderPlaceModel oderPlaceModel) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * Each entry holds a price, an expiry date, a card number and pin_or_url, all as strings read
     * from keys of the same names.
     */
    public class CardDetailsResponseModel implements WebResponse<CardDetailsResponseModel>,Serializable {
        @SerializedName("card_price")
        public String card_price;

        public String getCard_price() {
            return card_price;
        }

        public void setCard_price(String card_price) {
            this.card_price = card_price;
        }

        public String getExpiry_date() {
            return expiry_date;
        }

        public void setExpiry_date(String expiry_date) {
            this.expiry_date = expiry_date;
        }

        public String getCardnumber() {
            return cardnumber;
        }

        public void setCardnumber(String cardnumber) {
            this.cardnumber = cardnumber;
        }

        public String getPin_or_url() {
            return pin_or_url;
        }

        public void setPin_or_url(String pin_or_url) {
            this.pin_or_url = pin_or_url;
        }

        @SerializedName("expiry_date")
        public String expiry_date;
        @SerializedName("cardnumber")
        public String cardnumber;
        @SerializedName("pin_or_url")
        public String pin_or_url;

        /**
         * Because this is an inner class, the constructor also takes the enclosing OderPlaceModel
         * implicitly, so outside code calls order.new CardDetailsResponseModel(price, expiry,
         * number, pinOrUrl). All four parameters are strings, so swapping two arguments still
         * compiles.
         */
        public CardDetailsResponseModel(String card_price, String expiry_date, String cardnumber, String pin_or_url) {
            this.card_price = card_price;
            this.expiry_date = expiry_date;
            this.cardnumber = cardnumber;
            this.pin_or_url = pin_or_url;
        }

        /**
         * Always returns 0.
         */
        @Override
        public int compareTo(CardDetailsResponseModel other) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
