/*
 * Holds counts and times for each answer outcome: correct, incorrect and unattempted answers plus
 * total questions, each with a matching time. The counts and the three per-outcome times are
 * parsed as numbers from JSON, while the total time is kept as a string.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

public class NabuManiaTimeScoreModel implements WebResponse<NabuManiaTimeScoreModel> {

    /**
     * Declared apart from the other mapped fields; field order has no effect on parsing.
     */
    @SerializedName("incorrect_count")
    public int incorrectCount;

    public int getIncorrectCount() {
        return incorrectCount;
    }

    public void setIncorrectCount(int incorrectCount) {
        this.incorrectCount = incorrectCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getNotAttemptCount() {
        return notAttemptCount;
    }

    public void setNotAttemptCount(int notAttemptCount) {
        this.notAttemptCount = notAttemptCount;
    }

    public int getTotalQuestionsCount() {
        return totalQuestionsCount;
    }

    public void setTotalQuestionsCount(int totalQuestionsCount) {
        this.totalQuestionsCount = totalQuestionsCount;
    }

    public long getNotAttemptTime() {
        return notAttemptTime;
    }

    public void setNotAttemptTime(long notAttemptTime) {
        this.notAttemptTime = notAttemptTime;
    }

    public long getCorrectTime() {
        return correctTime;
    }

    public void setCorrectTime(long correctTime) {
        this.correctTime = correctTime;
    }

    public long getIncorrectTime() {
        return incorrectTime;
    }

    public void setIncorrectTime(long incorrectTime) {
        this.incorrectTime = incorrectTime;
    }

    /**
     * Returns the raw "total_time" text, which is not computed from the three long times. It must
     * be parsed before any arithmetic.
     */
    public String getTotalQuestionsTime() {
        return totalQuestionsTime;
    }

    public void setTotalQuestionsTime(String totalQuestionsTime) {
        this.totalQuestionsTime = totalQuestionsTime;
    }

    /**
     * Each count defaults to 0 when its key is missing.
     */
    @SerializedName("correct_count")
    public int correctCount;
    @SerializedName("not_attempt_count")
    public int notAttemptCount;
    @SerializedName("total_questions_count")
    public int totalQuestionsCount;
    /**
     * Times are longs; the code here gives them no unit.
     */
    @SerializedName("not_attempt_time")
    public long notAttemptTime;
    @SerializedName("correct_time")
    public long correctTime;
    @SerializedName("incorrect_time")
    public long incorrectTime;
    /**
     * The Java name totalQuestionsTime maps to the key "total_time", not "total_questions_time".
     */
    @SerializedName("total_time")
    public String totalQuestionsTime;

    /**
     * Always returns 0.
     */
    @Override
    public int compareTo(NabuManiaTimeScoreModel nabuManiaTimeScoreModel) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
