package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * Reply of Search.php: the tutors matching the board, class, subject, area (and batch type) sent.
 */
public class TutorListModel implements WebResponse<TutorListModel> {
    private ArrayList<TutorListResponseModel> tutors;

    public ArrayList<TutorListResponseModel> getTutors() {
        return tutors;
    }

    /**
     * One tutor of the search: id, name, area, board, class, fee (whole rupees as text), fee type
     * and photo URL.
     */
    public static class TutorListResponseModel implements WebResponse<TutorListResponseModel> {
        private String tutorID;
        private String tutorName;
        private String area;
        private String board;
        private String className;
        private String fees;
        private String feesType;
        private String photo;

        public String getTutorID() {
            return tutorID;
        }

        public String getTutorName() {
            return tutorName;
        }

        public String getArea() {
            return area;
        }

        public String getBoard() {
            return board;
        }

        public String getClassName() {
            return className;
        }

        public String getFees() {
            return fees;
        }

        public String getFeesType() {
            return feesType;
        }

        public String getPhoto() {
            return photo;
        }

        /**
         * Tutors order by name from Z to A, ignoring case; the listing shows them reversed, A to Z,
         * until a sort button is tapped.
         */
        @Override
        public int compareTo(TutorListResponseModel model) {
            return model.getCompareField().compareToIgnoreCase(getCompareField());
        }

        @Override
        public String getCompareField() {
            return tutorName;
        }
    }

    @Override
    public int compareTo(TutorListModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
