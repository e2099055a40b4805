/*
 * Carries one exam result: a score plus counts of correct, incorrect and unattempted answers out
 * of the total questions, each bound to a JSON key of the same name. It implements Serializable,
 * so the whole result can be written out through Java serialization.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NabuManiaExamScoreModel implements WebResponse<NabuManiaExamScoreModel>, Serializable {

    /**
     * Fields are public as well as having accessors, so callers can write them directly and bypass
     * the setters.
     */
    @SerializedName("score")
    public float score;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getNot_attempt() {
        return not_attempt;
    }

    public void setNot_attempt(int not_attempt) {
        this.not_attempt = not_attempt;
    }

    /**
     * A missing key leaves each int count at 0, as it does for the other counts here.
     */
    @SerializedName("not_attempt")
    public int not_attempt;


    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    @SerializedName("correct")
    public int correct;

    public int getIncorrect() {
        return incorrect;
    }

    public void setIncorrect(int incorrect) {
        this.incorrect = incorrect;
    }

    @SerializedName("incorrect")
    public int incorrect;

    public int getTotal_questions() {
        return total_questions;
    }

    public void setTotal_questions(int total_questions) {
        this.total_questions = total_questions;
    }

    @SerializedName("total_questions")
    public int total_questions;


    /**
     * Any two results compare as equal.
     */
    @Override
    public int compareTo(NabuManiaExamScoreModel other) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
