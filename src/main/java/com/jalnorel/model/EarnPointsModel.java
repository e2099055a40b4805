/*
 * Holds a points rules reply mapped by Gson: a message, a session-expired flag, a title and a list
 * of entries that each hold one rules string. Setters let title and content be replaced after
 * parsing. Both classes return 0 from compareTo and null from getCompareField.
 */
package com.jalnorel.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EarnPointsModel implements WebResponse<EarnPointsModel> {

    @SerializedName("msg")
    private String msg;

    @SerializedName("is_session_expired")
    private boolean is_session_expired;

    @SerializedName("title")
    public String title;

    /**
     * This stays null, not empty, when the reply has no "content" key, so callers must check
     * before iterating.
     */
    @SerializedName("content")
    public ArrayList<EarnPointsResponse> content;

    public String getMsg() {
        return msg;
    }

    public boolean isIs_session_expired() {
        return is_session_expired;
    }

    public ArrayList<EarnPointsResponse> getContent() {
        return content;
    }

    public void setContent(ArrayList<EarnPointsResponse> content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int compareTo(EarnPointsModel earnPointsModel) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * One entry of the "content" array, whose only field is the rules text. It is a non-static
     * inner class, so creating one in code needs an enclosing EarnPointsModel.
     */
    public class EarnPointsResponse implements WebResponse<EarnPointsResponse> {

        @SerializedName("rules")
        public String rules;

        public String getRules() {
            return rules;
        }

        public void setRules(String rules) {
            this.rules = rules;
        }

        @Override
        public int compareTo(EarnPointsResponse earnPointsResponse) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

    }

}
