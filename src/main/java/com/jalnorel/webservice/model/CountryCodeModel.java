/*
 * Holds the list of name and dialling-code pairs from one reply, read back through getters.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

import java.util.List;

/**
 * Reply of GetCodes.php: the dialling codes a user can pick.
 */
public class CountryCodeModel implements WebResponse<CountryCodeModel> {
    private List<CountryCodeResponseModel> data;

    public List<CountryCodeResponseModel> getData() {
        return data;
    }

    public static class CountryCodeResponseModel {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Every two replies compare equal, so a stable sort such as Collections.sort keeps them in
     * their given order.
     */
    @Override
    public int compareTo(CountryCodeModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
