package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

/**
 * Status reply of index.php User/updateBasicUserDetail (first_name, last_name, user_email). The
 * callers move on whatever it says.
 */
public class UpdateBasicUserDetailModel implements WebResponse<UpdateBasicUserDetailModel> {
    private String status;
    private String message;

    @Override
    public int compareTo(UpdateBasicUserDetailModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
