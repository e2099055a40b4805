/*
 * Collects the buyer's first name, last name and email, pre-filled from intent extras, and places
 * a checkout order for the product those extras describe. Tapping checkout runs
 * validateUserDetails, which checks each field in turn and then compares the order total with the
 * wallet balance in preferences. If those pass, callOrderPlacedWS sends one Volley POST carrying
 * the product, user and builder data. onResponse opens the success screen when the server reports
 * both authorization and success, and shows the server's message otherwise; an authorization
 * failure raises an AlertBox whose onOk clears preferences and returns to login.
 */
package com.jalnorel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.jalnorel.utils.AlertBox;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.OnAlertListener;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.OderPlaceModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserDetailsActivity extends BaseActivity implements View.OnClickListener, Response.Listener, Response.ErrorListener, OnAlertListener {


    EditText first_name, last_name, email, mobile_number;
    TextView checkout;
    PreferenceUtils pref;
    /**
     * These defaults are overwritten in onCreate by the intent extras, and getStringExtra returns
     * null for any extra that is absent.
     */
    String product_name = "", f_name = "", l_name = "", product_qty = "", product_amount = "", email_id = "", user_update = "false", product_id = "", mobile = "";
    /**
     * Filled with the card details of a successful order and rebuilt on each response.
     */
    ArrayList<OderPlaceModel.CardDetailsResponseModel> listOfSeries;
    private AlertDialog.Builder builder;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        first_name = (EditText) findViewById(R.id.first_name);
        last_name = (EditText) findViewById(R.id.last_name);
        email = (EditText) findViewById(R.id.email);
        checkout = (TextView) findViewById(R.id.checkout);
        getActionBar().setTitle("User Details");
        pref = new PreferenceUtils(this);
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("UserDetailsActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // All product and user values come from the launching intent. product_amt and product_qty
        // must be integer strings for the total check in validateUserDetails.
        product_id = getIntent().getStringExtra("product_id");
        product_name = getIntent().getStringExtra("product_name");
        f_name = getIntent().getStringExtra("first_name");
        l_name = getIntent().getStringExtra("last_name");
        product_qty = getIntent().getStringExtra("product_qty");
        product_amount = getIntent().getStringExtra("product_amt");
        email_id = getIntent().getStringExtra("email");
        mobile = getIntent().getStringExtra("mobile");
        // Passed back unchanged as the user-update flag of the checkout request.
        user_update = getIntent().getStringExtra("user_update");
        // Only the names and email are shown for editing; mobile, product and flag values go to
        // the request exactly as received.
        first_name.setText(f_name);
        last_name.setText(l_name);
        email.setText(email_id);
        checkout.setOnClickListener(this);
    }

    private void validateUserDetails() {
        // The checks run in order and stop at the first failing field, so one tap shows at most
        // one toast. A field holding only spaces counts as empty after trim.
        if (!first_name.getText().toString().trim().equalsIgnoreCase("")) {
            if (!last_name.getText().toString().trim().equalsIgnoreCase("")) {
                if (!email.getText().toString().trim().equalsIgnoreCase("")) {
                    if (CommonUtils.isEmailValid(email.getText().toString().trim())) {
                        int net_price=0;
                        // parseInt needs both extras to be integer strings. For example, price
                        // "50" and quantity "3" give a net_price of 150.
                        net_price=Integer.parseInt(product_amount)*Integer.parseInt(product_qty);
                        Log.e("UD:net_price", "" +net_price);
                        // A blank stored balance skips the check and the order goes ahead.
                        // Otherwise, with a net_price of 150, a balance of "100" shows the
                        // insufficient-balance dialog while "200" or "150" places the order,
                        // because the test is strictly greater.
                        if (!pref.getWalletBalance().trim().isEmpty() && net_price>Integer.parseInt(pref.getWalletBalance().toString().trim())) {
                            AlertDialog("Sorry your request cannot be proceeded further due to Insufficient balance in your Wallet!", this);
                        } else {
                            callOrderPlacedWS();
                        }
                    }
                    else{
                        Toast.makeText(this, "Please enter enter a valid email address", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(this, "Please enter your email", Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(this, "Please enter your last name", Toast.LENGTH_SHORT).show();
            }
        }
        else{
            Toast.makeText(this, "Please enter your first name", Toast.LENGTH_SHORT).show();
        }

    }

    /*---- Places the checkout order for the selected product. ----*/
    public void callOrderPlacedWS() {
        try {
            Log.e("callOrderPlacedWS", "service called");
            Map<String, String> params = new HashMap<String, String>();
            // The service key selects the checkout operation. The email and names are read from
            // the fields as edited, not from the original extras.
            params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_SERVICE, "checkout");
            params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_USER_ID, pref.getUserId());
            params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_PRODUCT_ID, product_id);
            params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_PRODUCT_NAME, product_name);
            params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_PRODUCT_PRICE, product_amount);
            params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_PRODUCT_QTY, product_qty);
            params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_MOBILE, mobile);
            params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_EMAIL, email.getText().toString().trim());
            params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_FIRST_NAME, first_name.getText().toString().trim());
            params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_LAST_NAME, last_name.getText().toString().trim());
            params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_USER_UPDATE, user_update);
            params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_BUILDER, pref.getBuilder());
            Log.e("ProductParams", params.toString());
            // When offline, an alert replaces the request and no progress dialog is shown.
            if (NetworkUtils.isOnline(this)) {
                EntityRequest<OderPlaceModel> request = new EntityRequest<OderPlaceModel>(Request.Method.POST,
                        Attributes.Webservices.GetCilverWS.KEY_SERVICE_URL,this, this,
                        Attributes.Webservices.ServiceCodes.KEY_ORDER_PLACED, OderPlaceModel.class);
                request.setShouldCache(false);
                request.setParams(params);
                // No retries are made, so a timed-out checkout is not resent by Volley. The single
                // 30-second wait ends in onErrorResponse.
                request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1f));
                // Shown before the request is queued so that it is already open when either
                // callback closes it.
                CommonUtils.showProgressDialog(this);
                VollyRequest.getRequestQueue(this).add(request);
            } else {
                CommonUtils.Alert("Connect your internet ", this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows an OK-only dialog for insufficient balance or a refused order. Pressing OK finishes
     * this activity, so the user leaves this screen instead of retrying on it.
     */
    public void AlertDialog(String message, Context context) {
        builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setIcon(R.drawable.nabu)
                .setTitle("Study Portal").setCancelable(true).setNeutralButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        finish();

                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // Only the checkout view registers this listener.
        switch (v.getId()) {

            case R.id.checkout:
                validateUserDetails();
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // Any network failure or timeout closes the progress dialog and shows a toast. The screen
        // stays open with the entered values, so the user can tap checkout again.
        CommonUtils.closeProgressDialog();
        Toast.makeText(this, "Unable to place your order. Please try again.", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // Closed first, so the dialog goes away whatever the request code or outcome.
        CommonUtils.closeProgressDialog();
        if (requestCode == Attributes.Webservices.ServiceCodes.KEY_ORDER_PLACED) {
            // Any exception in this block, such as a failed cast or a missing field, is caught
            // below and turned into a toast.
            try {
                OderPlaceModel listModel = (OderPlaceModel) response;
                listOfSeries = new ArrayList<OderPlaceModel.CardDetailsResponseModel>();
                // Authorization is checked before success. An authorized but unsuccessful order
                // shows the server message in the closing dialog, while an unauthorized one takes
                // the AlertBox path.
                if (listModel.getAuth_status().equals(true)) {
                    if (listModel.getSuccess().equals(true)) {
                        Log.e("success", "true");
                        Log.e("card details before", "" + listOfSeries.toString());
                        // Card details are copied in order and each price is logged; the list is
                        // not handed to the next screen.
                        for (int i = 0; i < listModel.getCarddetails().size(); i++) {
                            OderPlaceModel.CardDetailsResponseModel model = listModel.getCarddetails()
                                    .get(i);
                            listOfSeries.add(model);
                            Log.e("card details after", listOfSeries.get(i).getCard_price());
                        }
                        Log.e("card details after", ""+listOfSeries.size());

                        // This activity stays on the back stack beneath the success screen.
                        startActivity(new Intent(getApplicationContext(), OrderPlacedSuccessfullyActivity.class));
                        Log.e("after intent", "true");

                    } else {
                        AlertDialog(listModel.getMessage(), this);
                        Log.e("success", "false");
                    }
                } else if (listModel.getAuth_status().equals(false)) {

                    /* ---Alert dialog pop up with user Blocked or not.--- */

                    new AlertBox(this, "OK", listModel.getMessage().toString(), this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The order may already exist on the server when its response can't be read, which
                // is why the user is asked to check the order status.
                Toast.makeText(this, "Unable to read the order response. Please check your order status.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int code) {

    }

    /*---- IF the user is blocked auto matically back to login screen.----*/
    @Override
    public void onOk() {
        // Preferences are cleared before login opens. CLEAR_TOP together with NEW_TASK removes
        // activities above an existing login screen, and finish also drops this one.
        pref.clearPrefrences();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics start and stop reports bracket the time this screen is visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
