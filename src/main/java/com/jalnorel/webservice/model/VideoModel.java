package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of index.php Studyzone/getContent with type "video": the message ("Video found" when
 * there are videos, under the same "msg" key as the other getContent replies) and the chapter's
 * video URLs, each of the form https://www.youtube.com/embed/&lt;video id&gt;[?...].
 */
public class VideoModel implements WebResponse<VideoModel> {
    @SerializedName("msg")
    private String message;
    private ArrayList<String> videos;

    public String getMessage() {
        return message;
    }

    public ArrayList<String> getVideos() {
        return videos;
    }

    @Override
    public int compareTo(VideoModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
