/*
 * Shows the current billing cycle for the stored billing id and takes a payment against it through
 * the Paytm SDK. onCreate posts the billing-cycle request, and its response fills the screen,
 * saves the billing and connect ids and prefills the amount. The pay button sends an order-info
 * request, and its response starts the Paytm transaction. A successful transaction then posts a
 * purchase-completion request. The steps share the amount, billingId and pay_method fields and the
 * order id kept in PreferenceUtils, so the billing response must arrive before a payment can carry
 * a real billing id.
 */
package com.jalnorel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.jalnorel.helper.GlobalData;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.BillDetailsModel;
import com.jalnorel.webservice.model.GetOrderModel;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request here names this activity as both listener and error listener, so each reply comes
 * back to onResponse or onErrorResponse tagged with its service code.
 */
public class BillDetailsActivity extends BaseActivity implements Response.Listener, Response.ErrorListener, View.OnClickListener {

    /**
     * Read-only labels filled from the billing response; pay_btn and previous_bill also act as
     * click targets.
     */
    TextView bill_period, pay_btn, previous_bill, net_unbilled_hours, estimated_hours, net_hr_clock, hourly_rate,
            amounted_to, outstanding_amt, balance_amt, net_payable_amt, due_date;
    EditText enter_amount;
    PreferenceUtils pref;
    /**
     * amount is sent as TXN_AMOUNT to Paytm and again in the completion request; pay_method is set
     * on the pay click and checked when the order reply arrives; billingId comes from the billing
     * response.
     */
    String amount,pay_method,billingId;
    Date startDate, endDate,dueDate;
    /**
     * Assigned from the production service each time an order reply starts a payment.
     */
    private PaytmPGService Service = null;

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure while inflating or binding views is handed to GlobalData.PrintStackTrace
        // instead of ending the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_bill_details);
            pref = new PreferenceUtils(BillDetailsActivity.this);
            getActionBar().setTitle("Bill Details");
            bill_period = (TextView) findViewById(R.id.bill_period);
            previous_bill = (TextView) findViewById(R.id.view_previous_bill);
            net_unbilled_hours = (TextView) findViewById(R.id.unbilled_hours);
            estimated_hours = (TextView) findViewById(R.id.estimated_hours);
            net_hr_clock = (TextView) findViewById(R.id.net_hours_clock);
            hourly_rate = (TextView) findViewById(R.id.hourly_rate);
            amounted_to = (TextView) findViewById(R.id.amounted_to);
            outstanding_amt = (TextView) findViewById(R.id.outstanding_amt);
            balance_amt = (TextView) findViewById(R.id.balance_amt);
            net_payable_amt = (TextView) findViewById(R.id.net_payable);
            enter_amount = (EditText) findViewById(R.id.enter_amout);
            due_date = (TextView) findViewById(R.id.due_date);
            pay_btn = (TextView) findViewById(R.id.pay);
            pay_btn.setOnClickListener(this);
            previous_bill.setOnClickListener(this);
            // Started last, because the response handler writes into the views bound above.
            callBillDetailsWS();
        } catch (Exception e) {
            GlobalData.PrintStackTrace(e, toString());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay:
               // Set before the order request so that the KEY_ORDER branch of onResponse goes on
               // to start a Paytm transaction.
               pay_method="Paytm";
                JSONObject obj = new JSONObject();
                try {
                    obj.put("Payment Mode", "Paytm");
                    obj.put("Purchase Amount", "" + amount);
                } catch (JSONException e) {
                }
                // The typed value replaces the amount prefilled from the billing response, and it
                // is the amount later charged and reported. An empty field stops the flow with a
                // toast and sends no request.
                if (!(enter_amount.getText().toString().equalsIgnoreCase(""))) {
                    amount = enter_amount.getText().toString().trim();
                    getOrderInfoWS();
                } else {
                    Toast.makeText(BillDetailsActivity.this, "Please enter the amount and proceed for payment", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.view_previous_bill:
                startActivity(new Intent(getApplicationContext(), BillHistoryActivity.class));
                break;
        }

    }

    /**
     * Requests the current billing cycle for the billing id held in preferences; the reply arrives
     * in onResponse under KEY_BILLING_DETAIL.
     */
    private void callBillDetailsWS() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(Attributes.Webservices.ParentPaymentWS.KEY_TYPE, "billing_cycle");
        params.put(Attributes.Webservices.ParentPaymentWS.KEY_BILLING_ID, pref.getBillingId());
        Log.e("getHashWSParams", params.toString());
        // Offline, only an alert is shown, so the screen keeps its empty labels and billingId
        // stays unset.
        if (NetworkUtils.isOnline(BillDetailsActivity.this)) {
            EntityRequest<BillDetailsModel> entityRequest = new EntityRequest<BillDetailsModel>(Request.Method.POST,
                    Attributes.Webservices.ParentPaymentWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_BILLING_DETAIL, BillDetailsModel.class);
            entityRequest.setShouldCache(false);
            entityRequest.setParams(params);
            // 30000 ms timeout, 3 retries and a backoff multiplier of 1, so each retry waits the
            // same 30 seconds, up to about two minutes in all.
            entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));
            // The dialog stays up until onResponse or onErrorResponse closes it.
            CommonUtils.showProgressDialog(BillDetailsActivity.this);
            entityRequest.setShouldCache(false);
            VollyRequest.getRequestQueue(BillDetailsActivity.this).add(entityRequest);
        } else {
            CommonUtils.Alert("Connect your internet", BillDetailsActivity.this);
        }
    }

    /**
     * Asks the server for an order against billingId; the reply in onResponse stores the order id
     * and opens the Paytm payment.
     */
    private void getOrderInfoWS() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(Attributes.Webservices.ParentPaymentWS.KEY_OPTION, "Parents");
        params.put(Attributes.Webservices.ParentPaymentWS.KEY_BUILDER_ID, "5550100100");
        params.put(Attributes.Webservices.ParentPaymentWS.KEY_TASK, "GetOrderInfo");
        params.put(Attributes.Webservices.ParentPaymentWS.KEY_BILLING_ID, billingId);
        Log.e("getHashWSParams", params.toString());
        if (NetworkUtils.isOnline(BillDetailsActivity.this)) {
            EntityRequest<GetOrderModel> entityRequest = new EntityRequest<GetOrderModel>(Request.Method.POST,
                    Attributes.Webservices.ParentPaymentWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_ORDER, GetOrderModel.class);
            entityRequest.setShouldCache(false);
            entityRequest.setParams(params);
            entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));
            CommonUtils.showProgressDialog(BillDetailsActivity.this);
            VollyRequest.getRequestQueue(BillDetailsActivity.this).add(entityRequest);
        } else {
            CommonUtils.Alert("Connect your internet", BillDetailsActivity.this);
        }
    }

    /**
     * Reports the paid order to the server with a fixed success status; the order id is read from
     * preferences while the params are built.
     */
    public void callAfterPurchaseWS() {
        Log.e("afterPurchaseWS", "service called");
        Map<String, String> params = new HashMap<String, String>();
        params.put(Attributes.Webservices.ParentPaymentWS.KEY_OPTION, "Parents");
        params.put(Attributes.Webservices.ParentPaymentWS.KEY_TASK, "completePurchase");
        params.put(Attributes.Webservices.ParentPaymentWS.KEY_BUILDER_ID, "5550100100");
        params.put("status", "success");
        params.put("order_id", pref.getOrderId());
        params.put("amount", amount);
        Log.e("afterPurchaseWSParams", params.toString());
        if (NetworkUtils.isOnline(BillDetailsActivity.this)) {
            EntityRequest<GetOrderModel> entityRequest = new EntityRequest<GetOrderModel>(Request.Method.POST,
                    Attributes.Webservices.ParentPaymentWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_AFTER_PURCHASE, GetOrderModel.class);
            entityRequest.setShouldCache(false);
            entityRequest.setParams(params);
            entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));
            CommonUtils.showProgressDialog(BillDetailsActivity.this);
            VollyRequest.getRequestQueue(BillDetailsActivity.this).add(entityRequest);
        } else {
            CommonUtils.Alert("Connect your internet", BillDetailsActivity.this);
        }
    }

    /**
     * Failures only close the progress dialog; no message is shown and no field is reset.
     */
    @Override
    public void onErrorResponse(VolleyError error, int ServiceCode) {
        CommonUtils.closeProgressDialog();

    }

    @SuppressLint({"SimpleDateFormat", "DefaultLocale"})
    @Override
    public void onResponse(Object response, int ServiceCode) {
        // Closed first for every service code, including the completion reply, which matches
        // neither branch below and so does nothing else.
        CommonUtils.closeProgressDialog();
        try {
            if (ServiceCode == Attributes.Webservices.ServiceCodes.KEY_ORDER) {
                if (response != null) {
                    GetOrderModel model = (GetOrderModel) response;
                    // Saved in preferences because both the Paytm order params below and
                    // callAfterPurchaseWS read the order id from there.
                    pref.setOrderId(model.getOrder_id());
                }
                if(pay_method.equalsIgnoreCase("Paytm")) {
                    Service = PaytmPGService.getProductionService();
                    // The SDK calls these server endpoints to generate and verify the transaction
                    // checksum.
                    PaytmMerchant Merchant = new PaytmMerchant("http://www.learning-portal.example/WS/iospahp/generateChecksum.php",
                            "http://www.learning-portal.example/WS/iospahp/verifyChecksum.php");
                    Map<String, String> paramMap = new HashMap<String, String>();

                    paramMap.put("REQUEST_TYPE", "DEFAULT");
                    paramMap.put("ORDER_ID", pref.getOrderId());
                    paramMap.put("MID", "YOUR_PAYTM_MID");
                    paramMap.put("CUST_ID", "5550100100");
                    paramMap.put("CHANNEL_ID", "WEB");
                    paramMap.put("INDUSTRY_TYPE_ID", "Retail115");
                    paramMap.put("WEBSITE", "MerchantWeb");
                    // Uses the amount captured at the pay click, or the prefilled net amount if it
                    // was not changed.
                    paramMap.put("TXN_AMOUNT", amount);
                    paramMap.put("THEME", "merchant");
                    PaytmOrder Order = new PaytmOrder(paramMap);
                    Service.initialize(Order, Merchant, null);
                    Service.startPaymentTransaction(BillDetailsActivity.this, false, false, new PaytmPaymentTransactionCallback() {
                        @Override
                        public void onTransactionSuccess(Bundle bundle) {
                            Log.e("PAYTM success", bundle.toString());
                            // Must run before the order id is cleared below, since it copies
                            // pref.getOrderId() into its params at call time.
                            callAfterPurchaseWS();
                            pref.setOrderId("");
                            pref.setPurchaseId("");
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("UserName", "5550100100");
                            } catch (JSONException e1) {
                            }
                        }

                        @Override
                        public void someUIErrorOccurred(String s) {
                            // This and the other failure callbacks only log. The stored order id
                            // stays in preferences until the next order reply overwrites it.
                            Log.e("PAYTM fail", s);
                        }

                        @Override
                        public void onTransactionFailure(String s, Bundle bundle1) {
                            Log.e("PAYTM fail", s);
                        }

                        @Override
                        public void networkNotAvailable() {
                            Log.e("PAYTM fail", "NO network");
                        }

                        @Override
                        public void onErrorLoadingWebPage(int errorCode, String errorMessage, String failingUrl) {
                            Log.e("PAYTM fail", errorMessage);
                        }

                        @Override
                        public void clientAuthenticationFailed(String errorMessage) {
                            Log.e("PAYTM fail", errorMessage);
                        }

                        // Backing out of the payment screen leaves no trace here; the user can
                        // press pay again.
                        @Override
                        public void onBackPressedCancelTransaction() {

                        }
                    });
                }
            }
            // A null or partial model throws inside the try block, so the labels stay as they were
            // and the error is only logged.
            if (ServiceCode == Attributes.Webservices.ServiceCodes.KEY_BILLING_DETAIL) {
                BillDetailsModel model = (BillDetailsModel) response;
                // The id is kept in preferences for the next visit and in billingId for the order
                // request.
                pref.setBillingId(model.getId());
                billingId = model.getId();
                // BillHistoryActivity reads this connect id to fetch the history list.
                pref.setConnectId(model.getConnect_id());
                // Keeps only the text before the first space, the yyyy-MM-dd date part of a
                // date-time value, which is then rewritten as dd MMM yy.
                String[] Fdate = model.getStart_date().toString().split(" ");
                String[] Edate = model.getEnd_date().toString().split(" ");
                String billdate1 = GlobalData.dateFormatter(new SimpleDateFormat("yyyy-MM-dd"),
                        new SimpleDateFormat("dd MMM yy"), Fdate[0]);
                String billdate2 = GlobalData.dateFormatter(new SimpleDateFormat("yyyy-MM-dd"),
                        new SimpleDateFormat("dd MMM yy"), Edate[0]);
                bill_period.setText(billdate1 + "  to  " + billdate2);
                net_unbilled_hours.setText(model.getNo_of_hrs() + " Hour(s)");
                estimated_hours.setText(model.getPredicted_hrs() + " Hour(s)");
                net_hr_clock.setText(model.getNo_of_hrs() + " Hour(s)");
                hourly_rate.setText("Rs. " + model.getPer_hr_rate() + "/-");
                amounted_to.setText("Rs. " + model.getPayable_amount() + "/-");
                outstanding_amt.setText("Rs. " + model.getBalanced_amount() + "/-");
                balance_amt.setText("Rs. " + model.getAdvanced_amount() + "/-");
                net_payable_amt.setText("Rs. " + model.getNet_amount() + "/-");
                // Unlike the period dates, the due date arrives as dd/MM/yyyy and is parsed with
                // that pattern.
                due_date.setText(GlobalData.dateFormatter(new SimpleDateFormat("dd/MM/yyyy"),
                        new SimpleDateFormat("dd MMM yy"), model.getDue_date()));
                // The net amount is prefilled as the default payment and copied into amount, so
                // paying without editing charges exactly this value.
                enter_amount.setText(model.getNet_amount().toString().trim());
                amount = enter_amount.getText().toString().trim();
            }

        } catch (Exception e) {
            GlobalData.PrintStackTrace(e, toString());
        }

    }

    @Override
    public void onResponseHeaders(Map responseHeaders, int ServiceCode) {

    }

}
