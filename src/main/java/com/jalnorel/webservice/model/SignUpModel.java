package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

/**
 * Status reply of the account, photo and lead services: status "true"/"false" with a message,
 * and for a new account its user id and builder.
 */
public class SignUpModel implements WebResponse<SignUpModel> {
    private String status;
    private String message;
    private String userID;
    private String builder;
    private String photo;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUserID() {
        return userID;
    }

    public String getBuilder() {
        return builder;
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public int compareTo(SignUpModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
