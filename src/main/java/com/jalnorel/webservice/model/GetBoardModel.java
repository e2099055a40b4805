package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * Reply of the board lists (GetTutorsInfo.php GetBoard, GetInformation.php LoadAllBoards and
 * LoadBoards): the boards, each with its active flag.
 */
public class GetBoardModel implements WebResponse<GetBoardModel> {
    private ArrayList<BoardResponseModel> boards;

    public ArrayList<BoardResponseModel> getBoards() {
        return boards;
    }

    /**
     * One board: id, name and active flag (1 when tutors or content are offered for it).
     */
    public static class BoardResponseModel {
        private String id;
        private String name;
        private int active;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getActive() {
            return active;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Override
    public int compareTo(GetBoardModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
