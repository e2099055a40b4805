/*
 * Holds one reply's list of recharge operators, each only an id and a name; with no toString
 * override, an adapter showing items directly would print the object rather than the name.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * Reply of TWS/Recharge.php: the recharge operators of one type (prepaid, postpaid or DTH).
 */
public class MobileOperatorModel implements WebResponse<MobileOperatorModel> {
    private ArrayList<OperatorsResponseModel> operator;

    public ArrayList<OperatorsResponseModel> getOperator() {
        return operator;
    }

    public static class OperatorsResponseModel {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * compareTo gives 0 for every pair, as the other replies do.
     */
    @Override
    public int compareTo(MobileOperatorModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
