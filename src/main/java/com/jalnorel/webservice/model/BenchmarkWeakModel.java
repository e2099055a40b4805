/*
 * Parses a JSON object whose "weak" array lists chapters as string id and name pairs, with the
 * same shape as BenchmarkStrongModel but under the key "weak". Its WeakResponseModel is distinct
 * from the same-named inner class of BenchmarkReportModel, which reads no chapter id. At both
 * levels compareTo returns 0 and the compare field is null.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BenchmarkWeakModel implements WebResponse<BenchmarkWeakModel> {
    @SerializedName("weak")
    public ArrayList<WeakResponseModel> weak;

    public ArrayList<WeakResponseModel> getWeak() {
        return weak;
    }

    public void setWeak(ArrayList<WeakResponseModel> weak) {
        this.weak = weak;
    }

    @Override
    public int compareTo(BenchmarkWeakModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
    /**
     * Non-static inner class, so it carries an implicit field for an enclosing BenchmarkWeakModel.
     */
    public class WeakResponseModel implements WebResponse<WeakResponseModel>{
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
        public int compareTo(WeakResponseModel another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }

}
