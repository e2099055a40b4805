package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of index.php Studyzone/getContent with type "study" (a chapter's study material) or
 * "sample" (a subject's sample papers): the message ("Books found" or "Sorry, No books found",
 * under the same "msg" key as the "ncert" reply, EbookModel) and the items, each with its name,
 * its PDF link and its page link.
 */
public class StudyMaterialListModel implements WebResponse<StudyMaterialListModel> {
    @SerializedName("msg")
    private String message;
    private ArrayList<StudyMaterialResponse> booklist;

    public String getMessage() {
        return message;
    }

    public ArrayList<StudyMaterialResponse> getBooklist() {
        return booklist;
    }

    public static class StudyMaterialResponse {
        private String name;
        private String link;
        private String newlink;

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }

        public String getNewlink() {
            return newlink;
        }
    }

    @Override
    public int compareTo(StudyMaterialListModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
