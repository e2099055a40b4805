/*
 * Holds a subjects list parsed from a JSON response. Each subject carries a name, an id, an
 * average score and a list of sub-subjects, and each sub-subject carries its own id, name and
 * score. @SerializedName annotations tie every field to a JSON key, so renaming a Java field keeps
 * parsing intact, but changing an annotation string changes which key is read. The three levels
 * are non-static inner classes, so each sub-subject instance belongs to a subject instance and
 * each subject belongs to a GetSubjectModel instance.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetSubjectModel implements WebResponse<GetSubjectModel> {
    /**
     * The key is read exactly as spelled, "subejcts". If a response spells the key differently in
     * any letter, subjects stays null rather than empty.
     */
    @SerializedName("subejcts")
    private ArrayList<SubjectResponseModel> subjects;

    public ArrayList<SubjectResponseModel> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<SubjectResponseModel> subjects) {
        this.subjects = subjects;
    }

    /**
     * Every pair compares as equal, so this ordering cannot sort anything; the two nested types
     * below behave the same way.
     */
    @Override
    public int compareTo(GetSubjectModel getSubjectModel) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class SubjectResponseModel implements WebResponse<SubjectResponseModel> {
        @SerializedName("subject_name")
        private String subjectName;
        @SerializedName("id")
        private String id;
        /**
         * A missing key leaves this primitive at 0.0f, which cannot be told apart from a real zero
         * average.
         */
        @SerializedName("average_score")
        private float average_score;

        public float getAverage_score() {
            return average_score;
        }

        public void setAverage_score(float average_score) {
            this.average_score = average_score;
        }

        public ArrayList<SubSubjectResponseModel> getSubSubjects() {
            return subSubjects;
        }

        public void setSubSubjects(ArrayList<SubSubjectResponseModel> subSubjects) {
            this.subSubjects = subSubjects;
        }

        /**
         * Declared after its accessors; field position has no effect on the JSON mapping.
         */
        @SerializedName("sub_subject")
        private ArrayList<SubSubjectResponseModel> subSubjects;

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
        public int compareTo(SubjectResponseModel subjectResponseModel) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }


        /**
         * Creating one directly needs an enclosing subject instance, written as subject.new
         * SubSubjectResponseModel().
         */
        public class SubSubjectResponseModel implements WebResponse<SubSubjectResponseModel> {
            @SerializedName("score")
            private float score;

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            @SerializedName("id")
            private String id;
            /**
             * Reads the same "subject_name" key the parent subject uses, but stores it under a
             * different Java field name.
             */
            @SerializedName("subject_name")
            private String subSubjectName;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSubSubjectName() {
                return subSubjectName;
            }

            public void setSubSubjectName(String subSubjectName) {
                this.subSubjectName = subSubjectName;
            }

            @Override
            public int compareTo(SubSubjectResponseModel subSubjectResponseModel) {
                return 0;
            }

            @Override
            public String getCompareField() {
                return null;
            }
        }
    }
}
