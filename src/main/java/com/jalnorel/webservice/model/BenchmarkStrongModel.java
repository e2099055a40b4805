/*
 * Parses a JSON object whose "strong" array lists chapters, each with a chapter id and a chapter
 * name read as strings. Its inner StrongResponseModel is a separate class from the same-named one
 * in BenchmarkReportModel and also reads "chapter_id". Both levels implement WebResponse with
 * compareTo returning 0 and a null compare field.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BenchmarkStrongModel implements WebResponse<BenchmarkStrongModel> {
    @SerializedName("strong")
    public ArrayList<StrongResponseModel> strong;

    public ArrayList<StrongResponseModel> getStrong() {
        return strong;
    }

    public void setStrong(ArrayList<StrongResponseModel> strong) {
        this.strong = strong;
    }

    @Override
    public int compareTo(BenchmarkStrongModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
    /**
     * Non-static inner class, so it carries an implicit field for an enclosing
     * BenchmarkStrongModel.
     */
    public class StrongResponseModel implements WebResponse<StrongResponseModel>{
        @SerializedName("chapter_id")
        public String chapterID;

        @SerializedName("chapter_name")
        public String chapterName;

        public String getChapterID() {
            return chapterID;
        }

        public void setChapterID(String chapterID) {
            this.chapterID = chapterID;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        @Override
        public int compareTo(StrongResponseModel another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
