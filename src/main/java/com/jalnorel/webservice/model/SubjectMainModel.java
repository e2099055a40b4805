/*
 * Holds a list of subjects, each with an id, a name, an active value and a flag for whether it has
 * sub subjects. Every field is bound by @SerializedName to the JSON key Gson reads, and every
 * compareTo returns 0.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Web response - Subject Details
 */

public class SubjectMainModel implements WebResponse<SubjectMainModel> {
    /**
     * Bound to the key spelled exactly "subejcts"; a response that uses any other key leaves this
     * list null.
     */
    @SerializedName("subejcts")
    public ArrayList<SubjResponseModel> subjects;

    public ArrayList<SubjResponseModel> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<SubjResponseModel> subjects) {
        this.subjects = subjects;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    @Override
    public int compareTo(SubjectMainModel obj) {
        return 0;
    }

    public class SubjResponseModel implements WebResponse<SubjResponseModel> {
        @SerializedName("id")
        public String id;

        @SerializedName("subject_name")
        public String subjectName;

        /**
         * A primitive boolean, so it reads as false when "has_sub_subject" is absent.
         */
        @SerializedName("has_sub_subject")
        public boolean hasSubSubject;

        /**
         * Kept as an int, not a boolean. No range or allowed values are checked here, and it is 0
         * when the key is missing.
         */
        @SerializedName("active")
        public int active;

        public int getActive() {
            return active;
        }

        public void setActive(int active) {
            this.active = active;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public boolean isHasSubSubject() {
            return hasSubSubject;
        }

        public void setHasSubSubject(boolean hasSubSubject) {
            this.hasSubSubject = hasSubSubject;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        @Override
        public int compareTo(SubjResponseModel obj) {
            return 0;
        }
    }
}
