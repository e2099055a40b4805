/*
 * Binds a small response with two strings, "msg" read into message and "ncert". Each is null when
 * its key is absent. compareTo returns 0 and getCompareField returns null.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

public class EbookModel implements WebResponse<EbookModel> {
    @SerializedName("msg")
    public String message;
    @SerializedName("ncert")
    public String ncert;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNcert() {
        return ncert;
    }

    public void setNcert(String ncert) {
        this.ncert = ncert;
    }


    @Override
    public int compareTo(EbookModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

}
