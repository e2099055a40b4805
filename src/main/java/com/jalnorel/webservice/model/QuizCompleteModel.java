package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

/**
 * Reply of GlobalQuiz.php testDetails: the user's quiz status ("Completed", "true", "false" or
 * "disabled") and the four rule texts. GlobalQuiz.php SaveReferDetails answers with the same shape.
 */
public class QuizCompleteModel implements WebResponse<QuizCompleteModel> {
    private String status;
    private String rule1;
    private String rule2;
    private String rule3;
    private String rule4;

    public String getStatus() {
        return status;
    }

    public String getRule1() {
        return rule1;
    }

    public String getRule2() {
        return rule2;
    }

    public String getRule3() {
        return rule3;
    }

    public String getRule4() {
        return rule4;
    }

    @Override
    public int compareTo(QuizCompleteModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
