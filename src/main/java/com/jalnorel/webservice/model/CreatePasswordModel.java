/*
 * Holds one reply's status and message for callers to read.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

/**
 * Status reply of ChangePassword.php and Report.php.
 */
public class CreatePasswordModel implements WebResponse<CreatePasswordModel> {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Always 0, so any two replies count as equal in a sort.
     */
    @Override
    public int compareTo(CreatePasswordModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
