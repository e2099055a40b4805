/*
 * Plain stand-in for the Paytm payment gateway SDK's service (a payment service, not rebuilt
 * here). It takes the order and the merchant's checksum URLs and never opens a payment page: it
 * always answers that the transaction was not paid. Only test code in this package (under
 * src/test) may set answerPaid to make it answer paid; there is no public setter.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class PaytmPGService {

    /** Set only by tests in package com.paytm.pgsdk; false means every transaction fails. */
    static boolean answerPaid = false;

    private PaytmOrder mOrder;
    private PaytmMerchant mMerchant;

    private PaytmPGService() {
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** The third argument is the SDK's optional client certificate; the callers pass null. */
    public void initialize(PaytmOrder order, PaytmMerchant merchant, Object clientCertificate) {
        mOrder = order;
        mMerchant = merchant;
    }

    /** Answers on the main looper, as the SDK's payment page would when it closes. */
    public void startPaymentTransaction(Context context, boolean hideHeader,
            boolean sendAllChecksumResponseParametersToPGServer,
            final PaytmPaymentTransactionCallback callback) {
        final Bundle bundle = new Bundle();
        if (mOrder != null) {
            Map<String, String> params = mOrder.getRequestParamMap();
            bundle.putString("ORDERID", params.get("ORDER_ID"));
            bundle.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        }
        final boolean paid = answerPaid;
        if (paid) {
            bundle.putString("STATUS", "TXN_SUCCESS");
            bundle.putString("RESPMSG", "Txn Successful.");
        } else {
            bundle.putString("STATUS", "TXN_FAILURE");
            bundle.putString("RESPMSG", "Payment is not available here.");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onTransactionSuccess(bundle);
                } else {
                    callback.onTransactionFailure(bundle.getString("RESPMSG"), bundle);
                }
            }
        });
    }
}
