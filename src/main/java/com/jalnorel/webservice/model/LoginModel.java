package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

/**
 * Reply of Login.php: status "true" with the account's ids, board, class and benchmark flag
 * (0 = not taken, 1 = taken), or the reason in msg.
 */
public class LoginModel implements WebResponse<LoginModel> {
    private String status;
    private String msg;
    private String userID;
    private String builder;
    private String board;
    private String classID;
    private String class_name;
    private int benchmark;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return msg;
    }

    public String getUserID() {
        return userID;
    }

    public String getBuilder() {
        return builder;
    }

    public String getBoard() {
        return board;
    }

    public String getClassID() {
        return classID;
    }

    public String getClass_name() {
        return class_name;
    }

    public int getBenchmark() {
        return benchmark;
    }

    @Override
    public int compareTo(LoginModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
