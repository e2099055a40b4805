package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * Reply of ConnectList.php: the chosen tutor's batches, each with the student's demo status for it.
 */
public class TutorBatchModel implements WebResponse<TutorBatchModel> {
    private ArrayList<ConnectResponseModel> batches;

    public ArrayList<ConnectResponseModel> getBatches() {
        return batches;
    }

    /**
     * One batch: id, board, class, subject and status ("FREE Demo" while no demo was requested).
     */
    public static class ConnectResponseModel {
        private String id;
        private String board;
        private String classID;
        private String subject;
        private String status;

        public String getId() {
            return id;
        }

        public String getBoard() {
            return board;
        }

        public String getClassID() {
            return classID;
        }

        public String getSubject() {
            return subject;
        }

        public String getStatus() {
            return status;
        }
    }

    @Override
    public int compareTo(TutorBatchModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
