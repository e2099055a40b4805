/*
 * Holds per-subject analytics as a list of subjects, each with a name, an id, a max stage and a
 * list of levels. Every level records its number, a total attempt count and a float status. The
 * @SerializedName annotations bind each field to the JSON key Gson reads. The level type is an
 * inner class of the subject type, which is itself an inner class of the model. Getters return the
 * stored fields directly, and every compareTo returns 0.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Web response - Subject analytics
 */

public class SubjectAnalyticsModel implements WebResponse<SubjectAnalyticsModel> {
    /**
     * Left null when "subjects" is absent, so callers must check it before looping over it.
     */
    @SerializedName("subjects")
    public ArrayList<SubAnalyticsResponseModel> subjects;

    public ArrayList<SubAnalyticsResponseModel> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<SubAnalyticsResponseModel> subjects) {
        this.subjects = subjects;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    @Override
    public int compareTo(SubjectAnalyticsModel obj) {
        return 0;
    }

    public class SubAnalyticsResponseModel implements WebResponse<SubAnalyticsResponseModel> {
        @SerializedName("subject_name")
        public String subjectName;

        @SerializedName("subject_id")
        public String subjectID;

        /**
         * An int that stays 0 when "max_stage" is missing. Nothing here ties it to the size or the
         * numbers of the levels list.
         */
        @SerializedName("max_stage")
        public int maxStage;

        @SerializedName("levels")
        public ArrayList<LevelsResponseModel> levels;

        public String getSubjectID() {
            return subjectID;
        }

        public void setSubjectID(String subjectID) {
            this.subjectID = subjectID;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public int getMaxStage() {
            return maxStage;
        }

        public void setMaxStage(int maxStage) {
            this.maxStage = maxStage;
        }

        public ArrayList<LevelsResponseModel> getLevels() {
            return levels;
        }

        public void setLevels(ArrayList<LevelsResponseModel> levels) {
            this.levels = levels;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        @Override
        public int compareTo(SubAnalyticsResponseModel obj) {
            return 0;
        }

        /**
         * Nested two levels deep, so an instance refers to an enclosing SubAnalyticsResponseModel,
         * which in turn refers to the outer model.
         */
        public class LevelsResponseModel implements WebResponse<LevelsResponseModel> {
            @SerializedName("level")
            public int level;

            @SerializedName("total_attempt")
            public int totalAttempt;

            /**
             * A float read from "status", so a missing key and a real zero both give 0.0.
             */
            @SerializedName("status")
            public float status;

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getTotalAttempt() {
                return totalAttempt;
            }

            public void setTotalAttempt(int totalAttempt) {
                this.totalAttempt = totalAttempt;
            }

            public float getStatus() {
                return status;
            }

            public void setStatus(float status) {
                this.status = status;
            }

            @Override
            public String getCompareField() {
                return null;
            }

            @Override
            public int compareTo(LevelsResponseModel obj) {
                return 0;
            }
        }
    }
}
