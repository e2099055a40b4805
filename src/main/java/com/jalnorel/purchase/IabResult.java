package com.jalnorel.purchase;

/**
 * The result of an in-app billing operation: the billing response code and a message describing
 * it. IabException carries one of these.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
