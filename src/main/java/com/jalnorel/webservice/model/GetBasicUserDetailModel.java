package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

/**
 * Reply of index.php User/getBasicUserDetail: the name and email stored for the user (empty when
 * not given yet).
 */
public class GetBasicUserDetailModel implements WebResponse<GetBasicUserDetailModel> {
    private String first_name;
    private String last_name;
    private String user_email;

    public String getFirstName() {
        return first_name;
    }

    public String getUserEmail() {
        return user_email;
    }

    @Override
    public int compareTo(GetBasicUserDetailModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
