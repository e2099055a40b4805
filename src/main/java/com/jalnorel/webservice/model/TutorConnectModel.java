/*
 * Holds the list of a child's tutor connections; each item keeps the tutor's first and last name
 * apart and carries board, class, subject and photo as text. The field names follow the reply's
 * snake_case keys, and the getters keep that spelling.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * Reply of the parents' GetJson.php GetConnects: the tutors the parent's child is connected to.
 */
public class TutorConnectModel implements WebResponse<TutorConnectModel> {
    private ArrayList<TutorConnectResponseModel> tutor_connect_list;

    public ArrayList<TutorConnectResponseModel> getTutor_connect_list() {
        return tutor_connect_list;
    }

    /**
     * One connection: id, tutor name, board, class, subject and photo URL.
     */
    public static class TutorConnectResponseModel {
        private String id;
        /**
         * The full name is first_name followed by last_name; a caller joining them must handle
         * either one being null.
         */
        private String first_name;
        private String last_name;
        private String board;
        private String board_class;
        private String subject;
        private String photo;

        public String getId() {
            return id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getBoard() {
            return board;
        }

        public String getBoard_class() {
            return board_class;
        }

        public String getSubject() {
            return subject;
        }

        public String getPhoto() {
            return photo;
        }
    }

    /**
     * compareTo returns 0, so a stable sort by it leaves the list as received.
     */
    @Override
    public int compareTo(TutorConnectModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
