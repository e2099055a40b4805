/*
 * Loads the details of one billing cycle, using the billing id stored in preferences, and fills
 * the screen's labels with them. onCreate binds the views and then sends a single POST request.
 * onResponse formats the dates and amounts from the returned BillDetailsModel into text. An error
 * reply only closes the progress dialog, so the labels keep whatever the layout shows.
 */
package com.jalnorel.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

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
import com.paytm.pgsdk.PaytmPGService;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own success and error listener and tells replies apart by requestCode.
 */
public class PreviousBillHistoryActivity extends BaseActivity implements Response.Listener,Response.ErrorListener{
    TextView bill_period,estimated_hours,net_hr_clock,hourly_rate,amounted_to,outstanding_amt,balance_amt,net_payable_amt,due_date,amt_paid;
    TextView pay_btn;
    String pay_method;
    String amount;
    PreferenceUtils pref;
    private PaytmPGService Service = null;
    EditText enter_amount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If any step in this block throws, the rest of the binding and the request are skipped,
        // and the exception goes to GlobalData.PrintStackTrace.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_billhistory_details);
            pref = new PreferenceUtils(this);
            getActionBar().setTitle("Bill Details ");
            bill_period = (TextView) findViewById(R.id.bill_period);
            estimated_hours = (TextView) findViewById(R.id.estimated_hours);
            net_hr_clock = (TextView) findViewById(R.id.net_hours_clock);
            hourly_rate = (TextView) findViewById(R.id.hourly_rate);
            amounted_to = (TextView) findViewById(R.id.amounted_to);
            amt_paid = (TextView) findViewById(R.id.paid_amt);
            outstanding_amt = (TextView) findViewById(R.id.outstanding_amt);
            balance_amt = (TextView) findViewById(R.id.balance_amt);
            net_payable_amt = (TextView) findViewById(R.id.net_payable);
            due_date = (TextView) findViewById(R.id.due_date);
            pay_btn = (TextView) findViewById(R.id.pay);
            callBillDetailsWS();

        } catch (Exception e)
        {
            GlobalData.PrintStackTrace(e, PreviousBillHistoryActivity.this.toString());

        }
    }

    private void callBillDetailsWS() {
        final Map<String, String> params = new HashMap<String, String>();
        // The request asks for type "billing_cycle" for the billing id saved in preferences.
        params.put(Attributes.Webservices.ParentPaymentWS.KEY_TYPE, "billing_cycle");
        params.put(Attributes.Webservices.ParentPaymentWS.KEY_BILLING_ID, pref.getBillingId());
        Log.e("getHashWSParams", params.toString());

        if (NetworkUtils.isOnline(this)) {
            // The reply is parsed into BillDetailsModel and tagged with KEY_BILLING_DETAIL, which
            // onResponse checks before casting.
            EntityRequest<BillDetailsModel> billDetailsRequest = new EntityRequest<>(Request.Method.POST, Attributes.Webservices.ParentPaymentWS.KEY_SERVICE_URL, this, this, Attributes.Webservices.ServiceCodes.KEY_BILLING_DETAIL, BillDetailsModel.class);
            billDetailsRequest.setShouldCache(false);
            billDetailsRequest.setParams(params);
            // Each attempt times out after 30 seconds, with 3 retries and no growth in the
            // timeout, so there are up to four attempts.
            billDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            CommonUtils.showProgressDialog(this);
            billDetailsRequest.setShouldCache(false);
            VollyRequest.getRequestQueue(this).add(billDetailsRequest);
        } else {
            // When offline the dialog is never shown and the labels stay at their layout text.
            CommonUtils.Alert("Connect your internet", this);
        }

    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // Only closes the dialog, so the user gets no message on failure.
        CommonUtils.closeProgressDialog();

    }

    @Override
    public void onResponse(Object response, int requestCode) {
        CommonUtils.closeProgressDialog();
        try {
            if (requestCode== Attributes.Webservices.ServiceCodes.KEY_BILLING_DETAIL){
                BillDetailsModel model = (BillDetailsModel) response;
                // Only the first space-separated token is kept, so a value like "yyyy-MM-dd
                // HH:mm:ss" keeps just its date part, which the next lines convert to the "dd MMM
                // yy" pattern.
                String [] sdate = model.getStart_date().toString().split(" ");
                String [] edate = model.getEnd_date().toString().split(" ");
                String formatsdate = GlobalData.dateFormatter(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd MMM yy"), sdate[0]);
                String formatedate = GlobalData.dateFormatter(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd MMM yy"), edate[0]);
                bill_period.setText(formatsdate+"  to  "+formatedate);
                estimated_hours.setText(model.getPredicted_hrs()+" Hour(s)");
                net_hr_clock.setText(model.getNo_of_hrs()+" Hour(s)");
                // Each amount is wrapped as "Rs. " + value + "/-", so a rate of 150 reads "Rs.
                // 150/-".
                hourly_rate.setText("Rs. "+model.getPer_hr_rate()+"/-");
                amounted_to.setText("Rs. "+model.getPayable_amount()+"/-");
                // The outstanding label shows the balanced amount, and the balance label shows the
                // advanced amount.
                outstanding_amt.setText("Rs. "+model.getBalanced_amount()+"/-");
                balance_amt.setText("Rs. "+model.getAdvanced_amount()+"/-");
                net_payable_amt.setText("Rs. "+model.getNet_amount()+"/-");
                // The due date is parsed with the "dd/MM/yyyy" pattern, unlike the period dates,
                // which use "yyyy-MM-dd".
                due_date.setText(GlobalData.dateFormatter(new SimpleDateFormat("dd/MM/yyyy"), new SimpleDateFormat("dd MMM yy"),model.getDue_date()));
                // This label is set last, so if an earlier getter throws, the labels already set
                // keep their new text and the exception goes to the catch below.
                amt_paid.setText("Rs. "+model.getPaid_amount().toString()+"/-");

            }
        }catch (Exception e)
        {
            GlobalData.PrintStackTrace(e, PreviousBillHistoryActivity.this.toString());

        }
    }

    @Override
    public void onResponseHeaders(Map map, int requestCode) {

    }
}
