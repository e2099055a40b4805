/*
 * Carries a status string and an initialisation key that Gson reads from the "status" and
 * "youtube_intialise_key" JSON fields.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

public class AttendenceStatus implements WebResponse<AttendenceStatus> {
    @SerializedName("status")
    public String Status;

    /**
     * Private with a getter only, so it is filled solely by deserialization; Gson sets it by
     * reflection.
     */
    @SerializedName("youtube_intialise_key")
    private String youtube_intialise_key;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getYoutube_intialise_key() {
        return youtube_intialise_key;
    }

    @Override
    public int compareTo(AttendenceStatus another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
