/*
 * Holds one benchmark test report parsed by Gson: an auth flag, a message, per-outcome scores,
 * counts and times, an overall score, an average, a percentile, a test date, and lists of weak and
 * strong chapters. Counts and times are ints and scores are floats, except total_time, which stays
 * a raw string. The class and all four inner types implement Serializable and WebResponse, with
 * compareTo returning 0 and a null compare field. The inner types are non-static, so Java
 * serialization of one also writes the enclosing report it refers to.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BenchmarkReportModel implements WebResponse<BenchmarkReportModel>,Serializable {

    /**
     * Boxed Boolean, so a missing "auth_status" leaves it null rather than false, and unboxing it
     * in a condition then throws NullPointerException.
     */
    @SerializedName("auth_status")
    public Boolean auth_status;

    /**
     * Float scores accept both integer and decimal JSON numbers; for example 3 becomes 3.0f.
     */
    @SerializedName("correct_score")
    public float correct_score;

    /**
     * Free text from the server; null when the key is absent.
     */
    @SerializedName("message")
    public String message;

    @SerializedName("incorrect_score")
    public float incorrect_score;

    @SerializedName("not_attempt_score")
    public float not_attempt_score;

    @SerializedName("score")
    public float score;

    /**
     * Kept as the server's string, so no time format is checked here.
     */
    @SerializedName("total_time")
    public String total_time;

    /**
     * Read from the "avg" key; the Java name differs from the JSON name, as it does for date_test
     * and unattempted below.
     */
    @SerializedName("avg")
    public float avg_score;

    /**
     * Integer-only: a decimal JSON value such as 12.5 makes Gson throw a JsonSyntaxException, and
     * a missing key leaves 0; the same holds for every other int field here.
     */
    @SerializedName("total_questions")
    public int total_questions;

    @SerializedName("date")
    public String date_test;

    @SerializedName("correct")
    public int correct;

    @SerializedName("incorrect")
    public int incorrect;

    /**
     * Read from "not_attempt", so getUnattempted returns the server's not_attempt count.
     */
    @SerializedName("not_attempt")
    public int unattempted;

    /**
     * The three time fields are ints read from their same-named keys, so they follow the
     * integer-only rule above.
     */
    @SerializedName("not_attempt_time")
    public int not_attempt_time;

    @SerializedName("correct_time")
    public int correct_time;

    @SerializedName("incorrect_time")
    public int incorrect_time;


    /**
     * Int, so a fractional percentile in the JSON fails parsing in the same way as
     * total_questions.
     */
    @SerializedName("percentile")
    public int percentile;

    /**
     * Both chapter lists map only "chapter_name" into section_name, and each list stays null when
     * its key is absent.
     */
    @SerializedName("weak")
    public ArrayList<WeakResponseModel> weak_section;

    @SerializedName("strong")
    public ArrayList<StrongResponseModel> strong_section;

    /**
     * Plain string read from "section_status"; nothing in this class interprets it.
     */
    @SerializedName("section_status")
    public String section_status;

    public int getPercentile() {
        return percentile;
    }

    public void setPercentile(int percentile) {
        this.percentile = percentile;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(Boolean auth_status) {
        this.auth_status = auth_status;
    }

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

    public String getSection_status() {
        return section_status;
    }

    public void setSection_status(String section_status) {
        this.section_status = section_status;
    }

    public float getCorrect_score() {
        return correct_score;
    }

    public void setCorrect_score(float correct_score) {
        this.correct_score = correct_score;
    }

    public float getIncorrect_score() {
        return incorrect_score;
    }

    public void setIncorrect_score(float incorrect_score) {
        this.incorrect_score = incorrect_score;
    }

    public float getNot_attempt_score() {
        return not_attempt_score;
    }

    /**
     * Takes an int and widens it into the float field, so this setter cannot store a fractional
     * value.
     */
    public void setNot_attempt_score(int not_attempt_score) {
        this.not_attempt_score = not_attempt_score;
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

    @Override
    public int compareTo(BenchmarkReportModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
    /**
     * Shares its JSON key and shape with StrongResponseModel; only the list that holds an entry
     * tells weak from strong.
     */
    public class WeakResponseModel implements WebResponse<WeakResponseModel> ,Serializable{
        @SerializedName("chapter_name")
        public String section_name;

        public String getSection_name() {
            return section_name;
        }

        public void setSection_name(String section_name) {
            this.section_name = section_name;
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
    public class StrongResponseModel implements WebResponse<StrongResponseModel>,Serializable {
        @SerializedName("chapter_name")
        public String section_name;
        public String getSection_name() {
            return section_name;
        }

        public void setSection_name(String section_name) {
            this.section_name = section_name;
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
    /**
     * Pairs a section name with a "detail" array whose entries hold correct, incorrect and
     * not-attempted values as strings, unlike the int counts on the outer report.
     */
    public class SectionsResponseModel implements WebResponse<SectionsResponseModel>,Serializable {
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
        public int compareTo(SectionsResponseModel another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }

    /**
     * All three values stay strings, so callers must parse them before any arithmetic; each one is
     * null when its key is missing.
     */
    public class DetailsResponseModel implements WebResponse<DetailsResponseModel>,Serializable {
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
        public int compareTo(DetailsResponseModel another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
