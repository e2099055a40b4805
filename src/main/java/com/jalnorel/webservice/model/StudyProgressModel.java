/*
 * Holds a study progress response as a three-level tree. The top level is one class with its id,
 * name and progress, and it holds a list of subjects, each with its own progress. Each subject in
 * turn holds a list of sub subjects with theirs. Gson fills every level from the keys named in the
 * @SerializedName annotations, and callers walk the tree through the list getters. Each nested
 * type is a non-static inner class of the level above it, and every compareTo returns 0.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StudyProgressModel implements WebResponse<StudyProgressModel> {
    @SerializedName("class_id")
    public String classID;

    @SerializedName("class_name")
    public String className;

    /**
     * The class-level progress is a String while subject and sub subject progress are floats, so
     * comparing them needs this value parsed first.
     */
    @SerializedName("class_progress")
    public String classProgress;

    /**
     * Left null when the key is absent; the getter hands back this same list object.
     */
    @SerializedName("subjects")
    public ArrayList<SubjectResponseModel> subjects;

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassProgress() {
        return classProgress;
    }

    public void setClassProgress(String classProgress) {
        this.classProgress = classProgress;
    }

    public ArrayList<SubjectResponseModel> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<SubjectResponseModel> subjects) {
        this.subjects = subjects;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    @Override
    public int compareTo(StudyProgressModel obj) {
        return 0;
    }

    public class SubjectResponseModel implements WebResponse<SubjectResponseModel> {
        @SerializedName("id")
        public String id;

        @SerializedName("subject_name")
        public String subjectName;

        /**
         * Stays 0.0 when "subject_progress" is missing, the same value as a real zero progress.
         */
        @SerializedName("subject_progress")
        public float subjectProgress;

        /**
         * Read from the singular key "sub_subject" even though it holds a list.
         */
        @SerializedName("sub_subject")
        public ArrayList<SubSubjectResponseModel> subSubjects;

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

        public float getSubjectProgress() {
            return subjectProgress;
        }

        public void setSubjectProgress(float subjectProgress) {
            this.subjectProgress = subjectProgress;
        }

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
        public int compareTo(SubjectResponseModel obj) {
            return 0;
        }

        /**
         * A different type from SubSubjectMainModel.SubSubjectResponseModel despite the same
         * simple name. This one also carries "sub_subject_progress", so imports must pick the
         * right one.
         */
        public class SubSubjectResponseModel implements WebResponse<SubSubjectResponseModel> {
            @SerializedName("id")
            public String id;

            @SerializedName("subject_name")
            public String subjectName;

            @SerializedName("sub_subject_progress")
            public float subSubjectProgress;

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

            public float getSubSubjectProgress() {
                return subSubjectProgress;
            }

            public void setSubSubjectProgress(float subSubjectProgress) {
                this.subSubjectProgress = subSubjectProgress;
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
}
