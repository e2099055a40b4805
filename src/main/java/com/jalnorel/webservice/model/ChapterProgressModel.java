/*
 * Binds a chapter progress response: Gson reads the "chapters" array into a list, with one inner
 * object per chapter holding its id, name and three further values. All inner values are Strings
 * taken as the server sends them. Neither level defines an ordering, since compareTo returns 0 and
 * getCompareField returns null.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChapterProgressModel implements WebResponse<ChapterProgressModel> {
    /**
     * Null when the key is absent; the getter returns this same list, not a copy.
     */
    @SerializedName("chapters")
    public ArrayList<ChapterProgressResponseModel> chapter;

    public ArrayList<ChapterProgressResponseModel> getChapter() {
        return chapter;
    }

    public void setChapter(ArrayList<ChapterProgressResponseModel> chapter) {
        this.chapter = chapter;
    }



    /** WebResponse implements interface abstracts **/
    @Override
    public int compareTo(ChapterProgressModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }


    /**
     * Chapter list Submodel class
     */
    public class ChapterProgressResponseModel implements WebResponse<ChapterProgressResponseModel>{
        /**
         * "studymaterial", "nabumania" and "sample_paper" are each read as text, so any numeric
         * use needs parsing by the caller.
         */
        @SerializedName("studymaterial")
        public String studymaterial;
        @SerializedName("nabumania")
        public String nabumania;
        /**
         * The snake_case key reaches the camelCase field only through this annotation.
         */
        @SerializedName("sample_paper")
        public String samplePaper;
        @SerializedName("id")
        public String id;
        @SerializedName("chapter_name")
        public String chapterName;

        public String getStudymaterial() {
            return studymaterial;
        }

        public void setStudymaterial(String studymaterial) {
            this.studymaterial = studymaterial;
        }

        public String getNabumania() {
            return nabumania;
        }

        public void setNabumania(String nabumania) {
            this.nabumania = nabumania;
        }

        public String getSamplePaper() {
            return samplePaper;
        }

        public void setSamplePaper(String samplePaper) {
            this.samplePaper = samplePaper;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        /** WebResponse implements interface abstracts **/
        @Override
        public int compareTo(ChapterProgressResponseModel responseModel) {
            // Returns 0 for every argument, so all chapters compare equal.
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
