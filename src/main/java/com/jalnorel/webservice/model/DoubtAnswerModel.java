package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of index.php Studyzone/getDoubtReplies: status "1" with the replies to one doubt, each
 * with its id (its page is DoubtReply&amp;id=), the replier's name, type ("Expert" or other) and
 * picture, "1" when marked correct, and its date ("yyyy-MM-dd hh:mm:ss").
 */
public class DoubtAnswerModel implements WebResponse<DoubtAnswerModel> {
    private String status;
    private ArrayList<AnswerResponseModel> replies;

    public String getStatus() {
        return status;
    }

    public ArrayList<AnswerResponseModel> getReplies() {
        return replies;
    }

    public static class AnswerResponseModel {
        @SerializedName("reply_id")
        private String replyID;
        private String name;
        @SerializedName("user_type")
        private String userType;
        private String correct;
        private String image;
        private String date;

        public String getReplyID() {
            return replyID;
        }

        public String getName() {
            return name;
        }

        public String getUserType() {
            return userType;
        }

        public String getCorrect() {
            return correct;
        }

        public String getImage() {
            return image;
        }

        public String getDate() {
            return date;
        }
    }

    @Override
    public int compareTo(DoubtAnswerModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
