/*
 * Binds class-level analytics: Gson fills the list under "class" with one entry per class, each
 * carrying ids, board, a stage value and its own "levels" array. The level type nested here is a
 * separate class from the one inside ChapterAnalyticsModel even though both share a simple name.
 * This one holds only level, attempts and status. Every compareTo returns 0 and every
 * getCompareField returns null.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClassAnalyticsModel implements WebResponse<ClassAnalyticsModel> {
    /**
     * "class" is a Java keyword, hence the field name classs; only the annotation ties the field
     * to that key.
     */
    @SerializedName("class")
    public ArrayList<ClassAnalyticsRespModel> classs;

    public ArrayList<ClassAnalyticsRespModel> getClasss() {
        return classs;
    }

    public void setClasss(ArrayList<ClassAnalyticsRespModel> classs) {
        this.classs = classs;
    }

    /** WebResponse implement interface abstracts **/
    @Override
    public int compareTo(ClassAnalyticsModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }


    /**
     * Sub model class, class list
     */
    public class ClassAnalyticsRespModel implements WebResponse<ClassAnalyticsRespModel> {
        @SerializedName("class_id")
        public String classID;
        @SerializedName("class_name")
        public String className;
        @SerializedName("board_type")
        public String boardType;
        /**
         * maxStage is a String here, while the chapter analytics model reads max_stage as an int,
         * so logic shared between the two must convert.
         */
        @SerializedName("max_stage")
        public String maxStage;
        @SerializedName("levels")
        public ArrayList<LevelResponseModel> levels;

        public String getClassID() {
            return classID;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getBoardType() {
            return boardType;
        }

        public void setBoardType(String boardType) {
            this.boardType = boardType;
        }

        public String getMaxStage() {
            return maxStage;
        }

        public void setMaxStage(String maxStage) {
            this.maxStage = maxStage;
        }

        public ArrayList<LevelResponseModel> getLevels() {
            return levels;
        }

        public void setLevels(ArrayList<LevelResponseModel> levels) {
            this.levels = levels;
        }

        /** WebResponse implements interface abstracts **/
        @Override
        public int compareTo(ClassAnalyticsRespModel model) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }



        /**
         * Levels sub Model class
         */
        public class LevelResponseModel implements WebResponse<LevelResponseModel>{
            /**
             * level is an int in this type but a String in the chapter analytics level type.
             */
            @SerializedName("level")
            public int level;
            @SerializedName("total_attempt")
            public int totalAttempt;
            /**
             * A float, so fractional status values are kept; a missing key reads as 0.
             */
            @SerializedName("status")
            public float status;

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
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

            @Override
            public int compareTo(LevelResponseModel model) {
                // Returns 0 for every argument, so all levels compare equal.
                return 0;
            }

            @Override
            public String getCompareField() {
                return null;
            }
        }

    }
}
