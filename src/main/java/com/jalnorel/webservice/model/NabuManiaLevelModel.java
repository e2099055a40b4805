/*
 * Holds a level listing: a status, the highest stage reached and a list of per-exam details. Every
 * value, including the scores and attempt count, arrives as a string. Callers that compare or add
 * these values must parse them to numbers first.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NabuManiaLevelModel implements WebResponse<NabuManiaLevelModel> {

    /**
     * Has a getter but no setter, so it is filled only by JSON parsing or by writing the public
     * field.
     */
    @SerializedName("max_stage")
    public String max_stage;

    public String getMax_stage() {
        return max_stage;
    }

    @SerializedName("status")
    public String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<NabuLevelResponse> getExam_details() {
        return exam_details;
    }

    public void setExam_details(ArrayList<NabuLevelResponse> exam_details) {
        this.exam_details = exam_details;
    }

    @SerializedName("exam_details")
    public ArrayList<NabuLevelResponse> exam_details;

    @Override
    public int compareTo(NabuManiaLevelModel other) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * A non-static inner class, so each exam entry is tied to an enclosing NabuManiaLevelModel
     * instance.
     */
    public class NabuLevelResponse implements WebResponse<NabuLevelResponse> {
        @SerializedName("max_score")
        public String max_score;

        public String getMax_score() {
            return max_score;
        }

        public String getAttempt() {
            return attempt;
        }

        public String getPassing_score() {
            return passing_score;
        }

        public String getExam_id() {
            return exam_id;
        }

        /**
         * The Java name attempt differs from its JSON key "total_attempt"; search by the key when
         * tracing server fields.
         */
        @SerializedName("total_attempt")
        public String attempt;
        @SerializedName("passing_score")
        public String passing_score;
        @SerializedName("exam_id")
        public String exam_id;


        /**
         * Always returns 0, so all exam entries rank as equal.
         */
        @Override
        public int compareTo(NabuLevelResponse other) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
