/*
 * Binds chapter analytics JSON into three nested levels: the root list under "chapters", each
 * chapter with its ids, counts and a "levels" array, and each level with exam and score figures.
 * Gson walks the JSON and fills the nested lists, creating one object for each array element at
 * each depth. Unlike the billing model, counts and scores here are typed as int or float, so Gson
 * converts JSON numbers as it reads. At all three levels compareTo returns 0 and getCompareField
 * returns null.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChapterAnalyticsModel implements WebResponse<ChapterAnalyticsModel> {
    /**
     * A response without "chapters" leaves data null rather than empty, so callers that iterate
     * must guard against null.
     */
    @SerializedName("chapters")
    public ArrayList<ChapAnalyResponseModel> data;

    public ArrayList<ChapAnalyResponseModel> getData() {
        return data;
    }

    public void setData(ArrayList<ChapAnalyResponseModel> data) {
        this.data = data;
    }

    /** WebResponse implements interface abstracts **/
    @Override
    public int compareTo(ChapterAnalyticsModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * Sub model class
     */
    public class ChapAnalyResponseModel implements WebResponse<ChapAnalyResponseModel> {
        @SerializedName("chapter_id")
        public String chapterID;
        @SerializedName("chapter_name")
        public String chapterName;
        /**
         * free and purchased are ints; a missing key gives 0, which cannot be told apart from a
         * real 0 sent by the server.
         */
        @SerializedName("free")
        public int free;
        @SerializedName("purchased")
        public int purchased;
        /**
         * Also an int that defaults to 0 when the key is absent.
         */
        @SerializedName("max_stage")
        public int max_stage;
        /**
         * Each element of the JSON "levels" array becomes a LevelResponseModel declared inside
         * this class; the list is null when the key is absent.
         */
        @SerializedName("levels")
        public ArrayList<LevelResponseModel> levels;

        public int getMax_stage() {
            return max_stage;
        }

        public void setMax_stage(int max_stage) {
            this.max_stage = max_stage;
        }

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

        public int getFree() {
            return free;
        }

        public void setFree(int free) {
            this.free = free;
        }

        public int getPurchased() {
            return purchased;
        }

        public void setPurchased(int purchased) {
            this.purchased = purchased;
        }

        public ArrayList<LevelResponseModel> getLevels() {
            return levels;
        }

        public void setLevels(ArrayList<LevelResponseModel> levels) {
            this.levels = levels;
        }

        /** WebResponse implements interface abstracts **/
        @Override
        public int compareTo(ChapAnalyResponseModel model) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        /**
         * Levels sub model class
         */
        public class LevelResponseModel implements WebResponse<LevelResponseModel> {
            @SerializedName("exam_id")
            public String examID;
            @SerializedName("level")
            public String level;
            /**
             * The JSON key "class" is a Java keyword and cannot be a field name, so the annotation
             * maps it onto className.
             */
            @SerializedName("class")
            public String className;
            /**
             * maxScore and cutOffMarks are floats, so a fractional value such as 7.5 is kept
             * rather than truncated.
             */
            @SerializedName("max_score")
            public float maxScore;
            @SerializedName("cut_off_marks")
            public float cutOffMarks;
            @SerializedName("total_attempt")
            public int totalAttempt;
            /**
             * Held as a float, so a numeric status such as 0.5 keeps its fraction.
             */
            @SerializedName("status")
            public float status;

            public String getExamID() {
                return examID;
            }

            public void setExamID(String examID) {
                this.examID = examID;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public float getMaxScore() {
                return maxScore;
            }

            public void setMaxScore(float maxScore) {
                this.maxScore = maxScore;
            }

            public float getCutOffMarks() {
                return cutOffMarks;
            }

            public void setCutOffMarks(float cutOffMarks) {
                this.cutOffMarks = cutOffMarks;
            }

            public int getTotalAttempt() {
                return totalAttempt;
            }

            public void setTotalAttempt(int totalAttempt) {
                this.totalAttempt = totalAttempt;
            }

            public float getStatus() {
                return status;
            }

            public void setStatus(float status) {
                this.status = status;
            }

            /** WebResponse implements interface abstracts **/
            @Override
            public int compareTo(LevelResponseModel model) {
                // Returns 0 for any pair of levels, so levels carry no ordering of their own.
                return 0;
            }

            @Override
            public String getCompareField() {
                return null;
            }
        }
    }
}
