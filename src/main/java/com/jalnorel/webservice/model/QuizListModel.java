package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * Reply of index.php Quiz/getQuizList: status "1" when quizzes exist, the banner image URL and the
 * quizzes of the class with this user's attempts.
 */
public class QuizListModel implements WebResponse<QuizListModel> {
    private String status;
    private String banner;
    private ArrayList<QuizListResponseModel> quiz;

    public String getStatus() {
        return status;
    }

    public String getBanner() {
        return banner;
    }

    public ArrayList<QuizListResponseModel> getQuiz() {
        return quiz;
    }

    /**
     * One quiz: times as "yyyy-MM-dd HH:mm:ss", the flags disabled and active as "0"/"1", and
     * attempt as the count of this user's attempts.
     */
    public static class QuizListResponseModel {
        private String id;
        private String quiz_name;
        private String start_time;
        private String end_time;
        private String disabled;
        private String attempt;
        private String active;

        public String getId() {
            return id;
        }

        public String getQuiz_name() {
            return quiz_name;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getDisabled() {
            return disabled;
        }

        public String getAttempt() {
            return attempt;
        }

        public String getActive() {
            return active;
        }
    }

    @Override
    public int compareTo(QuizListModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
