/*
 * Carries only the message of the update reply; there is no status field to check.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

/**
 * Reply of index.php User/updateUser.
 */
public class SelectClassBoardModel implements WebResponse<SelectClassBoardModel> {
    /**
     * Null unless the reply sets it.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    @Override
    public int compareTo(SelectClassBoardModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
