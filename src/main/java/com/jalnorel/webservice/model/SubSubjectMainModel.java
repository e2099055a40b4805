/*
 * Holds a list of sub subjects, each with an id and a name, bound by @SerializedName to the JSON
 * keys Gson reads. At both levels compareTo returns 0 and getCompareField returns null.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Web response - Sub Subject Details
 */

public class SubSubjectMainModel implements WebResponse<SubSubjectMainModel> {
    /**
     * Gson matches only the key spelled exactly "sub_subejcts", so a response that uses any other
     * key leaves this list null.
     */
    @SerializedName("sub_subejcts")
    public ArrayList<SubSubjectResponseModel> subSubjects;

    public ArrayList<SubSubjectResponseModel> getSubSubjects() {
        return subSubjects;
    }

    public void setSubSubjects(ArrayList<SubSubjectResponseModel> subSubjects) {
        this.subSubjects = subSubjects;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    @Override
    public int compareTo(SubSubjectMainModel obj) {
        return 0;
    }

    /**
     * Not the same type as the sub subject class nested in StudyProgressModel, which also carries
     * a progress value.
     */
    public class SubSubjectResponseModel implements WebResponse<SubSubjectResponseModel> {
        @SerializedName("id")
        public String id;

        @SerializedName("subject_name")
        public String subjectName;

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

        @Override
        public String getCompareField() {
            return null;
        }

        @Override
        public int compareTo(SubSubjectResponseModel obj) {
            return 0;
        }
    }
}
