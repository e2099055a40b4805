package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of index.php Studyzone/getChapterDoubts: status "1" with the chapter's doubts, each with
 * its asker, its HTML question, its number of replies, the asker's picture and its date
 * ("yyyy-MM-dd hh:mm:ss"). A doubt travels to the answers screen as a Serializable extra.
 */
public class DoubtsModel implements WebResponse<DoubtsModel> {
    private String status;
    private ArrayList<DoubtResponseModel> doubts;

    public String getStatus() {
        return status;
    }

    public ArrayList<DoubtResponseModel> getDoubts() {
        return doubts;
    }

    public static class DoubtResponseModel implements Serializable {
        private String id;
        @SerializedName("first_name")
        private String firstName;
        @SerializedName("last_name")
        private String lastName;
        private String content;
        @SerializedName("reply_count")
        private String replyCount;
        private String image;
        @SerializedName("date_created")
        private String dateCreated;

        public String getId() {
            return id;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getContent() {
            return content;
        }

        public String getReplyCount() {
            return replyCount;
        }

        public String getImage() {
            return image;
        }

        public String getDateCreated() {
            return dateCreated;
        }
    }

    @Override
    public int compareTo(DoubtsModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
