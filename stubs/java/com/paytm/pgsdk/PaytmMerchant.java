/*
 * Plain stand-in for the Paytm payment gateway SDK's merchant: the URLs that generate and verify
 * the checksum. The stand-in service never calls them.
 */
package com.paytm.pgsdk;

public class PaytmMerchant {

    private final String mChecksumGenerationURL;
    private final String mChecksumVerificationURL;

    public PaytmMerchant(String checksumGenerationURL, String checksumVerificationURL) {
        mChecksumGenerationURL = checksumGenerationURL;
        mChecksumVerificationURL = checksumVerificationURL;
    }
}
