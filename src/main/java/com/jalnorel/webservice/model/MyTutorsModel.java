/*
 * Holds the student's tutor connections as one list; each item is a flat record of text fields
 * read straight from the reply, with no parsing or checks. Dates, times, fee and status all stay
 * strings, so callers convert them before comparing or computing.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * Reply of Tutor.php MyTutor: the student's tutor connections.
 */
public class MyTutorsModel implements WebResponse<MyTutorsModel> {
    private ArrayList<TutorResponseModel> tutors;

    public ArrayList<TutorResponseModel> getTutors() {
        return tutors;
    }

    /**
     * One connection: row id, tutor name and photo, board, class, subject, dates, times, days, fee
     * and fee type, and the rating status ("0" not yet, "1" rated, "2" may be rated).
     */
    public static class TutorResponseModel {
        private String row_Id;
        private String tutorName;
        private String board;
        private String className;
        private String subject;
        /**
         * Status is text, so a check for the case that may still be rated compares against "2",
         * not the number 2.
         */
        private String status;
        private String startDate;
        private String endDate;
        private String startTime;
        private String endTime;
        /**
         * Fees pairs with type; both are text, so summing fees means parsing each, e.g. "500" to
         * 500.
         */
        private String fees;
        private String type;
        /**
         * Days comes as one string, not a list, so any splitting is up to the caller.
         */
        private String days;
        private String photo;

        public String getRow_Id() {
            return row_Id;
        }

        public String getTutorName() {
            return tutorName;
        }

        public String getBoard() {
            return board;
        }

        public String getClassName() {
            return className;
        }

        public String getSubject() {
            return subject;
        }

        public String getStatus() {
            return status;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getFees() {
            return fees;
        }

        public String getType() {
            return type;
        }

        public String getDays() {
            return days;
        }

        public String getPhoto() {
            return photo;
        }
    }

    /**
     * Every pair compares equal, so a stable sort leaves the connections in reply order.
     */
    @Override
    public int compareTo(MyTutorsModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
