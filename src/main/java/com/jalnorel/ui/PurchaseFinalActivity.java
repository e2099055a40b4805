/*
 * Reads the payment details from intent extras, shows them, and on Pay starts a Paytm production
 * transaction for that amount using the order id and user id stored in preferences. The Paytm
 * callback decides what follows: on success callAfterPurchaseWS posts the completion to the index
 * service and the stored order and purchase ids are cleared, while every failure callback goes to
 * paymentFailed. The server's reply reaches onResponse, which opens PurchasedPackagesActivity and
 * finishes this screen when its status is "true", or toasts the server's message otherwise.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.Attributes.Webservices.IndexWS;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.SignUpModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Checkout of the cart: shows the amount to pay (with the number and type of items and the
 * discount code applied) and pays it through Paytm. When Paytm reports the payment, the order is
 * completed at the server and the bought packages are shown; any other answer shows the failure
 * message and nothing is bought.
 */
public class PurchaseFinalActivity extends BaseActivity implements Response.Listener, Response.ErrorListener, View.OnClickListener {

    TextView txtAmount, txtItems, txtDiscountCode;
    Button btnPay;
    PreferenceUtils pref;
    /**
     * Filled from the intent in onCreate; the same amount string is shown, sent to Paytm as
     * TXN_AMOUNT and reported to the server.
     */
    String amount, cartItemType, discountCode, voucher;
    int cartItemNo;
    /**
     * Set to the production service on each tap of Pay; null until the first tap.
     */
    private PaytmPGService Service = null;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_final);
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("PurchaseFinalActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        getActionBar().setTitle("Payment");
        pref = new PreferenceUtils(PurchaseFinalActivity.this);

        Intent intent = getIntent();
        amount = intent.getStringExtra("amount");
        // Defaults to 0 when the extra is missing, which shows "0 item(s)".
        cartItemNo = intent.getIntExtra("cartItemNo", 0);
        cartItemType = intent.getStringExtra("cartItemType");
        discountCode = intent.getStringExtra("discountCode");
        voucher = intent.getStringExtra("voucher");

        txtAmount = (TextView) findViewById(R.id.txtAmount);
        txtItems = (TextView) findViewById(R.id.txtItems);
        txtDiscountCode = (TextView) findViewById(R.id.txtDiscountCode);
        btnPay = (Button) findViewById(R.id.btnPay);

        txtAmount.setText("₹ " + amount);
        // Example: 2 items of type "Package" show "2 item(s) : Package"; with no type only "2
        // item(s)" is shown.
        if (cartItemType != null && cartItemType.length() > 0) {
            txtItems.setText(cartItemNo + " item(s) : " + cartItemType);
        } else {
            txtItems.setText(cartItemNo + " item(s)");
        }
        // Without a discount code the line is hidden rather than left blank.
        if (discountCode != null && discountCode.length() > 0) {
            txtDiscountCode.setText("Discount code : " + discountCode);
        } else {
            txtDiscountCode.setVisibility(View.GONE);
        }

        btnPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnPay) {
            // A production service is fetched on every tap and given this order through initialize
            // before the transaction starts, so each attempt uses the current order id and amount.
            Service = PaytmPGService.getProductionService();
            // The SDK uses the two Attributes values as the endpoints that generate and verify the
            // order's checksum.
            PaytmMerchant Merchant = new PaytmMerchant(Attributes.CHECKSUM, Attributes.VERIFY_CHECKSUM);

            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("REQUEST_TYPE", "DEFAULT");
            // This screen never sets the order id, so it must already be in preferences when Pay
            // is tapped; it is cleared after a successful payment.
            paramMap.put("ORDER_ID", pref.getOrderId());
            paramMap.put("MID", "YOUR_PAYTM_MID");
            paramMap.put("CUST_ID", pref.getUserId());
            paramMap.put("CHANNEL_ID", "WEB");
            paramMap.put("INDUSTRY_TYPE_ID", "Retail115");
            paramMap.put("WEBSITE", "MerchantWeb");
            // The amount string from the intent, passed on unchanged.
            paramMap.put("TXN_AMOUNT", amount);
            paramMap.put("THEME", "merchant");

            Log.e("PAYTM params", "" + paramMap);
            PaytmOrder Order = new PaytmOrder(paramMap);
            Service.initialize(Order, Merchant, null);
            // Only onTransactionSuccess leads to the server call; the six other callbacks all end
            // in paymentFailed.
            Service.startPaymentTransaction(PurchaseFinalActivity.this, false, false, new PaytmPaymentTransactionCallback() {
                @Override
                public void onTransactionSuccess(Bundle bundle) {
                    Log.e("PAYTM success", bundle.toString());
                    // callAfterPurchaseWS reads pref.getOrderId() into its params before it
                    // returns, so the clearing on the next lines does not blank the order id it
                    // sends.
                    callAfterPurchaseWS();
                    pref.setOrderId("");
                    pref.setPurchaseId("");
                }

                @Override
                public void someUIErrorOccurred(String s) {
                    Log.e("PAYTM fail", s);
                    paymentFailed();
                }

                @Override
                public void onTransactionFailure(String s, Bundle bundle) {
                    Log.e("PAYTM fail", s);
                    paymentFailed();
                }

                @Override
                public void networkNotAvailable() {
                    Log.e("PAYTM fail", "NO network");
                    paymentFailed();
                }

                @Override
                public void onErrorLoadingWebPage(int errorCode, String errorMessage, String failingUrl) {
                    Log.e("PAYTM fail", errorMessage);
                    paymentFailed();
                }

                @Override
                public void clientAuthenticationFailed(String errorMessage) {
                    Log.e("PAYTM fail", errorMessage);
                    paymentFailed();
                }

                @Override
                public void onBackPressedCancelTransaction() {
                    // Leaving the Paytm screen with back is treated the same as a failed payment.
                    Log.e("PAYTM fail Backpress", "");
                    paymentFailed();
                }
            });
        }
    }

    /**
     * The payment did not go through: the cart and its order stay as they were.
     */
    private void paymentFailed() {
        // Only a toast is shown; the order id in preferences is kept, so another tap on Pay reuses
        // it.
        Toast.makeText(PurchaseFinalActivity.this, "Sorry Your Transaction could not be completed at the moment!", Toast.LENGTH_LONG).show();
    }

    /**
     * Tells the server the order was paid, so that it completes the order and unlocks what it
     * holds. Reads the order id before the caller clears it.
     */
    public void callAfterPurchaseWS() {
        Log.e("afterPurchaseWS", "service called");
        Map<String, String> params = new HashMap<String, String>();
        params.put(IndexWS.KEY_INDEX_OPTION, "Purchase");
        params.put(IndexWS.KEY_INDEX_TASK, "completePurchase");
        params.put(IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
        params.put(IndexWS.KEY_INDEX_ORDER_ID, pref.getOrderId());
        params.put(IndexWS.KEY_INDEX_PAYMENT_METHOD, "Paytm");
        // A null discount code is sent as an empty value instead of null.
        params.put(IndexWS.KEY_INDEX_DISCOUNT_CODE, discountCode == null ? "" : discountCode);
        params.put("amount", amount);
        // Fixed at "success", since this request is sent only from onTransactionSuccess.
        params.put("status", "success");
        Log.e("afterPurchaseWSParams", params.toString());
        if (NetworkUtils.isOnline(PurchaseFinalActivity.this)) {
            EntityRequest<SignUpModel> entityRequest = new EntityRequest<SignUpModel>(Request.Method.POST,
                    IndexWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_AFTER_PURCHASE, SignUpModel.class);
            entityRequest.setShouldCache(false);
            entityRequest.setParams(params);
            entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));
            CommonUtils.showProgressDialog(PurchaseFinalActivity.this);
            VollyRequest.getRequestQueue(PurchaseFinalActivity.this).add(entityRequest);
        } else {
            CommonUtils.Alert("Connect your internet", PurchaseFinalActivity.this);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // On a network error only the dialog is closed and this screen stays open.
        CommonUtils.closeProgressDialog();
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        CommonUtils.closeProgressDialog();
        if (requestCode == Attributes.Webservices.ServiceCodes.KEY_AFTER_PURCHASE) {
            if (response != null) {
                SignUpModel model = (SignUpModel) response;
                // equalsIgnoreCase also accepts "TRUE"; a null status makes it return false
                // instead of throwing.
                if ("true".equalsIgnoreCase(model.getStatus())) {
                    Toast.makeText(PurchaseFinalActivity.this, "Payment successful", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(PurchaseFinalActivity.this, PurchasedPackagesActivity.class));
                    // Finishing stops back from returning to the payment screen once the order is
                    // complete.
                    finish();
                } else {
                    Toast.makeText(PurchaseFinalActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
