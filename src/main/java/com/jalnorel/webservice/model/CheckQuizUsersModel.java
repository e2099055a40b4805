package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

/**
 * Reply of GlobalQuiz.php CheckUserDetails: the name and email stored for the user, used to
 * prefill the details dialog before a quiz is saved.
 */
public class CheckQuizUsersModel implements WebResponse<CheckQuizUsersModel> {
    private String name;
    private String email;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public int compareTo(CheckQuizUsersModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
