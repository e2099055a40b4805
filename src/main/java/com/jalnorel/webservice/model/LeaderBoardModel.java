/*
 * Holds one leaderboard reply: a list of users, each with an id, rank, first and last name and
 * average score, all as text. The list keeps the reply's order, and nothing here sorts by rank.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * Reply of index.php Studyzone/getLeaderBoard: the users of a class with their rank and average
 * score.
 */
public class LeaderBoardModel implements WebResponse<LeaderBoardModel> {
    private ArrayList<LeaderResponseModel> leaders;

    public ArrayList<LeaderResponseModel> getLeaders() {
        return leaders;
    }

    public static class LeaderResponseModel {
        private String id;
        /**
         * Rank and average are strings, so ordering by them needs parsing first; compared as text,
         * "10" sorts before "9".
         */
        private String rank;
        private String firstName;
        private String lastName;
        private String average;

        public String getId() {
            return id;
        }

        public String getRank() {
            return rank;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getAverage() {
            return average;
        }
    }

    @Override
    public int compareTo(LeaderBoardModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
