/*
 * Holds the fields of one reply, read back through getters, plus WebResponse hooks that treat any
 * two replies as equal.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

/**
 * Reply of index.php ReferenceCode/getCode: the user's referral code and the share texts, or
 * auth_status false with the reason in message.
 */
public class CouponCodeModel implements WebResponse<CouponCodeModel> {
    /**
     * A boxed Boolean, so it can hold null, and unboxing a null throws. Boolean.TRUE.equals(...)
     * tests it without that risk.
     */
    private Boolean auth_status;
    private String status;
    private String message;
    private String code;
    private String facebook;
    private String twitter;
    private String whatsapp;

    public Boolean getAuth_status() {
        return auth_status;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    @Override
    public int compareTo(CouponCodeModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
