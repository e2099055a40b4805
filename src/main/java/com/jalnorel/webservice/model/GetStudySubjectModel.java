/*
 * Binds a subject list two levels deep: a root list of subjects, each with an id, name and chapter
 * count plus an optional list of sub-subjects using the same id, name and count keys. Unlike the
 * other models, all fields here are private, so outside code reaches them only through the getters
 * and setters. Gson still sets them directly by reflection. No type defines an ordering: each
 * compareTo returns 0 and each getCompareField returns null.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetStudySubjectModel  implements WebResponse<GetStudySubjectModel> {
    /**
     * The annotation string is matched exactly against the JSON key "subejcts"; spelling it
     * differently would make Gson find no key and leave the list null.
     */
    @SerializedName("subejcts")
    private ArrayList<SubjectResponseModel> subjects;

    public ArrayList<SubjectResponseModel> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<SubjectResponseModel> subjects) {
        this.subjects = subjects;
    }


    /** WebResponse implement abstract methods **/
    @Override
    public int compareTo(GetStudySubjectModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }


    /**
     * Sub classes
     * */
    public class SubjectResponseModel implements WebResponse<SubjectResponseModel>{
        @SerializedName("id")
        private String id;
        @SerializedName("subject_name")
        private String subjectName;
        /**
         * chaptersCount is a String while subSubjCount is an int, so the two counts need different
         * handling; a missing sub_subject_cnt reads as 0.
         */
        @SerializedName("chapters_cnt")
        private String chaptersCount;
        @SerializedName("sub_subject_cnt")
        private int subSubjCount;
        /**
         * Null when the key is absent, so a subject with no sub-subjects may give null rather than
         * an empty list.
         */
        @SerializedName("sub_subject")
        private ArrayList<SubSubjectResponseModel> subSubjects;

        public int getSubSubjCount() {
            return subSubjCount;
        }

        public void setSubSubjCount(int subSubjCount) {
            this.subSubjCount = subSubjCount;
        }

        public String getChaptersCount() {
            return chaptersCount;
        }

        public void setChaptersCount(String chaptersCount) {
            this.chaptersCount = chaptersCount;
        }

        public ArrayList<SubSubjectResponseModel> getSubSubjects() {
            return subSubjects;
        }

        public void setSubSubjects(ArrayList<SubSubjectResponseModel> subSubjects) {
            this.subSubjects = subSubjects;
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

        /** WebResponse implement methods **/
        @Override
        public int compareTo(SubjectResponseModel responseModel) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }



        public class SubSubjectResponseModel implements WebResponse<SubSubjectResponseModel>{
            @SerializedName("id")
            private String id;
            /**
             * Uses the same "subject_name" key as the parent type; each class maps it
             * independently into its own field.
             */
            @SerializedName("subject_name")
            private String subSubjectName;
            @SerializedName("chapters_cnt")
            private String chaptersCount;

            public String getChaptersCount() {
                return chaptersCount;
            }

            public void setChaptersCount(String chaptersCount) {
                this.chaptersCount = chaptersCount;
            }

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

            /** WebResponse implement methods **/
            @Override
            public int compareTo(SubSubjectResponseModel responseModel) {
                // Returns 0 for every argument, so sub-subjects carry no ordering.
                return 0;
            }

            @Override
            public String getCompareField() {
                return null;
            }
        }
    }
}
