/*
 * Binds the "user_score" array of a dashboard response into a list of per-subject entries, each
 * holding a subject id, a subject name, a "register" value and a score. All entry values are
 * Strings as sent by the server. Neither type supplies an ordering: compareTo returns 0 and
 * getCompareField returns null.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DashBoardDataModel implements WebResponse<DashBoardDataModel> {
    /**
     * Named data but filled from "user_score"; an absent key leaves it null.
     */
    @SerializedName("user_score")
    public ArrayList<DashBoardDataResponse> data ;

    public ArrayList<DashBoardDataResponse> getData() {
        return data;
    }

    public void setData(ArrayList<DashBoardDataResponse> data) {
        this.data = data;
    }

    @Override
    public int compareTo(DashBoardDataModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    // User Score classes
    public class DashBoardDataResponse implements WebResponse<DashBoardDataResponse>{
        @SerializedName("subject_id")
        public String subjectID;
        @SerializedName("subject")
        public String subject;
        @SerializedName("register")
        public String register;
        /**
         * Score arrives as text, so any comparison or sum must parse it first.
         */
        @SerializedName("score")
        public String score;

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getSubjectID() {
            return subjectID;
        }

        public void setSubjectID(String subjectID) {
            this.subjectID = subjectID;
        }

        public String getRegister() {
            return register;
        }

        public void setRegister(String register) {
            this.register = register;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        @Override
        public int compareTo(DashBoardDataResponse response) {
            // Returns 0 for every argument, so all subject entries compare equal.
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }

}
