package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

/**
 * Reply of TrackProgress.php, which records that the user opened a chapter's study material,
 * sample paper or NabuMania: its status and message. The app reads nothing of it.
 */
public class TrackProgressModel implements WebResponse<TrackProgressModel> {
    private String status;
    private String message;

    @Override
    public int compareTo(TrackProgressModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
