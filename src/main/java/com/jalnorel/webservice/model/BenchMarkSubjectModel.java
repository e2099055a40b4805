/*
 * Maps a three-level JSON response: an int "status" and a "subject_details" array of subjects.
 * Each subject has an id, a name and an "exam_detail" array of exams, and each exam holds an id, a
 * register value and an attempt count. Every level implements WebResponse with compareTo returning
 * 0 and a null compare field, so a stable sort such as Collections.sort leaves any of these lists
 * in its received order.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BenchMarkSubjectModel implements WebResponse<BenchMarkSubjectModel> {
    /**
     * Primitive int, so it reads as 0 when the key is absent, and a non-integer JSON value such as
     * 1.5 or "ok" makes Gson throw a JsonSyntaxException.
     */
    @SerializedName("status")
    public int status;

    @SerializedName("subject_details")
    public ArrayList<BenchSubjResponseModel> subjects;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<BenchSubjResponseModel> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<BenchSubjResponseModel> subjects) {
        this.subjects = subjects;
    }

    @Override
    public int compareTo(BenchMarkSubjectModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * Non-static inner class, so Java gives it an implicit field for an enclosing
     * BenchMarkSubjectModel.
     */
    public class BenchSubjResponseModel implements WebResponse<BenchSubjResponseModel> {

        @SerializedName("subject_id")
        public String subjectID  ;

        @SerializedName("subject_name")
        public String subjectName ;

        @SerializedName("exam_detail")
        public ArrayList<BenchExamResponseModel> exam;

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
        public ArrayList<BenchExamResponseModel> getExam() {
            return exam;
        }

        public void setExam(ArrayList<BenchExamResponseModel> exam) {
            this.exam = exam;
        }

        @Override
        public int compareTo(BenchSubjResponseModel another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        /**
         * Nested two levels deep; its implicit outer field refers to a BenchSubjResponseModel.
         */
        public class BenchExamResponseModel implements WebResponse<BenchExamResponseModel>{
            @SerializedName("exam_id")
            public String examID  ;
            @SerializedName("register")
            public String register;

            /**
             * Defaults to 0 when "user_attempt" is missing, so a missing count and a count of zero
             * look the same.
             */
            @SerializedName("user_attempt")
            public int userAttempt ;

            public String getRegister() {
                return register;
            }

            public void setRegister(String register) {
                this.register = register;
            }
            public String getExamID() {
                return examID;
            }

            public void setExamID(String examID) {
                this.examID = examID;
            }

            public int getUserAttempt() {
                return userAttempt;
            }

            public void setUserAttempt(int userAttempt) {
                this.userAttempt = userAttempt;
            }

            @Override
            public int compareTo(BenchExamResponseModel another) {
                return 0;
            }

            @Override
            public String getCompareField() {
                return null;
            }
        }
    }
}
