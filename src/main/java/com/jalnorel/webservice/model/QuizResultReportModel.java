/*
 * Carries one quiz result report from the web service, with each public field bound by
 * @SerializedName to the JSON key Gson reads. Counts, times and scores sit at the top level. Lists
 * of inner objects give the strong sections, the weak sections and a per-section breakdown, and
 * each breakdown entry holds its own list of details. Getters return the stored field itself,
 * setters replace it with no checks, and the whole tree implements Serializable.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Web response - Quiz results
 */

public class QuizResultReportModel implements WebResponse<QuizResultReportModel>, Serializable{
    /**
     * Each list stays null, not empty, when the response has no such key, so callers must check
     * for null before iterating.
     */
    @SerializedName("strong_section")
    public ArrayList<StrongResponseModel> strong_section;
    @SerializedName("weak_section")
    public ArrayList<WeakResponseModel> weak_section;
    @SerializedName("sections")
    public ArrayList<SectionsResponseModel> sections;
    /**
     * Kept as the raw string from the response; no parsing or allowed values are enforced here.
     */
    @SerializedName("section_status")
    public String section_status;

    /**
     * The JSON key "time" is read into date_test, so getDate_test and setDate_test work on that
     * key, not on a key named date_test.
     */
    @SerializedName("time")
    public String date_test;

    /**
     * score and avg_score are floats. When their keys are absent they stay 0.0, which cannot be
     * told apart from a real zero score.
     */
    @SerializedName("score")
    public float score;

    @SerializedName("avg")
    public float avg_score;

    /**
     * These counts stay 0 when their keys are missing. Nothing here checks that correct, incorrect
     * and unattempted add up to total_questions.
     */
    @SerializedName("correct")
    public int correct;

    @SerializedName("incorrect")
    public int incorrect;

    /**
     * The three time values are ints while total_time below is a String, so any sum or comparison
     * between them needs total_time parsed first.
     */
    @SerializedName("not_attempt_time")
    public int not_attempt_time;
    @SerializedName("correct_time")
    public int correct_time;
    @SerializedName("incorrect_time")
    public int incorrect_time;

    /**
     * Read from the key "not_attempt", which the getter and setter expose under the name
     * unattempted.
     */
    @SerializedName("not_attempt")
    public int unattempted;

    @SerializedName("total_questions")
    public int total_questions;

    @SerializedName("total_time")
    public String total_time;

    /**
     * Returns the list held by this object, so changes a caller makes to it show up in this report
     * too.
     */
    public ArrayList<StrongResponseModel> getStrong_section() {
        return strong_section;
    }

    public void setStrong_section(ArrayList<StrongResponseModel> strong_section) {
        this.strong_section = strong_section;
    }

    public ArrayList<WeakResponseModel> getWeak_section() {
        return weak_section;
    }

    public void setWeak_section(ArrayList<WeakResponseModel> weak_section) {
        this.weak_section = weak_section;
    }

    public ArrayList<SectionsResponseModel> getSections() {
        return sections;
    }

    public void setSections(ArrayList<SectionsResponseModel> sections) {
        this.sections = sections;
    }

    public String getSection_status() {
        return section_status;
    }

    public void setSection_status(String section_status) {
        this.section_status = section_status;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getTotal_time() {
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public float getAvg_score() {
        return avg_score;
    }

    public void setAvg_score(float avg_score) {
        this.avg_score = avg_score;
    }

    public int getTotal_questions() {
        return total_questions;
    }

    public void setTotal_questions(int total_questions) {
        this.total_questions = total_questions;
    }

    public String getDate_test() {
        return date_test;
    }

    public void setDate_test(String date_test) {
        this.date_test = date_test;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public int getIncorrect() {
        return incorrect;
    }

    public void setIncorrect(int incorrect) {
        this.incorrect = incorrect;
    }

    public int getUnattempted() {
        return unattempted;
    }

    public void setUnattempted(int unattempted) {
        this.unattempted = unattempted;
    }

    public int getNot_attempt_time() {
        return not_attempt_time;
    }

    public void setNot_attempt_time(int not_attempt_time) {
        this.not_attempt_time = not_attempt_time;
    }

    public int getCorrect_time() {
        return correct_time;
    }

    public void setCorrect_time(int correct_time) {
        this.correct_time = correct_time;
    }

    public int getIncorrect_time() {
        return incorrect_time;
    }

    public void setIncorrect_time(int incorrect_time) {
        this.incorrect_time = incorrect_time;
    }

    /**
     * Returns null, and compareTo always returns 0, so any two reports compare as equal; the same
     * holds for each inner class below.
     */
    @Override
    public String getCompareField() {
        return null;
    }

    @Override
    public int compareTo(QuizResultReportModel obj) {
        return 0;
    }


    /**
     * A non-static inner class, so an instance carries a hidden field referring to its enclosing
     * report, and Java serialization writes that field along with section_name.
     */
    public class StrongResponseModel implements WebResponse<StrongResponseModel>, Serializable {

        @SerializedName("section_name")
        public String section_name;

        public String getSection_name() {
            return section_name;
        }

        public void setSection_name(String section_name) {
            this.section_name = section_name;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        @Override
        public int compareTo(StrongResponseModel obj) {
            return 0;
        }
    }

    /**
     * Same shape as StrongResponseModel but a separate type, so a list of one cannot be assigned
     * to a field declared for the other.
     */
    public class WeakResponseModel implements WebResponse<WeakResponseModel>, Serializable {

        @SerializedName("section_name")
        public String section_name;

        public String getSection_name() {
            return section_name;
        }

        public void setSection_name(String section_name) {
            this.section_name = section_name;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        @Override
        public int compareTo(WeakResponseModel obj) {
            return 0;
        }
    }

    /**
     * Fed from the key "section", not "section_name" as in the strong and weak entries, although
     * its getter and setter still use the name section_name.
     */
    public class SectionsResponseModel implements WebResponse<SectionsResponseModel>, Serializable {
        @SerializedName("section")
        public String section_name;

        @SerializedName("detail")
        public ArrayList<DetailsResponseModel> details;

        public String getSection_name() {
            return section_name;
        }

        public void setSection_name(String section_name) {
            this.section_name = section_name;
        }

        public ArrayList<DetailsResponseModel> getDetails() {
            return details;
        }

        public void setDetails(ArrayList<DetailsResponseModel> details) {
            this.details = details;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        @Override
        public int compareTo(SectionsResponseModel obj) {
            return 0;
        }
    }

    /**
     * Unlike the report's int counts, these three values are kept as Strings, so they must be
     * parsed before any arithmetic. The key "not_attempt" lands in notattempt.
     */
    public class DetailsResponseModel implements WebResponse<DetailsResponseModel>, Serializable {
        @SerializedName("correct")
        public String correct;

        @SerializedName("incorrect")
        public String incorrect;

        @SerializedName("not_attempt")
        public String notattempt;

        public String getCorrect() {
            return correct;
        }

        public String getNotattempt() {
            return notattempt;
        }

        public void setNotattempt(String notattempt) {
            this.notattempt = notattempt;
        }

        public void setCorrect(String correct) {
            this.correct = correct;
        }

        public String getIncorrect() {
            return incorrect;
        }

        public void setIncorrect(String incorrect) {
            this.incorrect = incorrect;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        @Override
        public int compareTo(DetailsResponseModel obj) {
            return 0;
        }
    }
}
