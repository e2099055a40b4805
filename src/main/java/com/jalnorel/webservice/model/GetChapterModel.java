package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of GetInfo.php LoadChapters: the chapters of a subject (or sub-subject), each with its
 * paid state for the user ("free", "true" when bought, "false" when locked).
 */
public class GetChapterModel implements WebResponse<GetChapterModel> {
    private ArrayList<ChapterResponseModel> chapter;

    public ArrayList<ChapterResponseModel> getChapter() {
        return chapter;
    }

    public static class ChapterResponseModel {
        private String id;
        @SerializedName("chapter_name")
        private String chapterName;
        private String paid;

        public String getId() {
            return id;
        }

        public String getChapterName() {
            return chapterName;
        }

        public String getPaid() {
            return paid;
        }
    }

    @Override
    public int compareTo(GetChapterModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
