/*
 * Holds a response with a message, an auth flag, status and code strings, and one string each for
 * the keys "twitter", "facebook" and "whatsapp". Each field is bound to its JSON key by
 * @SerializedName and read back through plain getters and setters.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

public class ShareFragmentModel implements WebResponse<ShareFragmentModel>{
    @SerializedName("message")
    public String message;

    /**
     * A boxed Boolean, so it is null rather than false when the key is absent, and unboxing it in
     * a condition then throws NullPointerException.
     */
    @SerializedName("auth_status")
    public Boolean auth_status;

    @SerializedName("twitter")
    public String twitter_s;

    @SerializedName("status")
    public String status_s;

    @SerializedName("facebook")
    public String facebook_s;

    @SerializedName("whatsapp")
    public String whatsapp_s;

    @SerializedName("code")
    public String code;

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

    public String getTwitter_s() {
        return twitter_s;
    }

    public void setTwitter_s(String twitter_s) {
        this.twitter_s = twitter_s;
    }

    public String getStatus_s() {
        return status_s;
    }

    public void setStatus_s(String status_s) {
        this.status_s = status_s;
    }

    public String getFacebook_s() {
        return facebook_s;
    }

    public void setFacebook_s(String facebook_s) {
        this.facebook_s = facebook_s;
    }

    public String getWhatsapp_s() {
        return whatsapp_s;
    }

    public void setWhatsapp_s(String whatsapp_s) {
        this.whatsapp_s = whatsapp_s;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns null, and compareTo always returns 0, so no two instances are ever ordered apart.
     */
    @Override
    public String getCompareField() {
        return null;
    }

    @Override
    public int compareTo(ShareFragmentModel obj) {
        return 0;
    }
}
