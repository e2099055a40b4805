/*
 * Plain stand-in for the Paytm payment gateway SDK's order: the request parameters of one
 * transaction.
 */
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> mRequestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        mRequestParamMap = requestParamMap != null ? requestParamMap : new HashMap<String, String>();
    }

    public Map<String, String> getRequestParamMap() {
        return mRequestParamMap;
    }
}
