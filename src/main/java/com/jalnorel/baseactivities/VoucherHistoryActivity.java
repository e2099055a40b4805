/*
 * Loads the signed-in user's order history from the web service and shows it in a list. onCreate
 * binds the list view, then at once sends one POST request built from the stored builder and user
 * id. Volley replies through onResponse or onErrorResponse, tagged with the request code
 * KEY_ORDER_HISTORY. If auth_status is true, the orders fill the list, and an empty order list
 * hides it instead. If it is false, an alert appears whose OK clears the stored preferences and
 * returns to the login screen. Any request error shows a dialog whose retry sends the same request
 * again.
 */
package com.jalnorel.baseactivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.adapter.OrderHistoryAdapter;
import com.jalnorel.helper.Attributes;
import com.jalnorel.webservice.model.OrderHistoryModel;
import com.jalnorel.ui.LoginActivity;
import com.jalnorel.utils.AlertBox;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.OnAlertListener;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity passes itself as the success, error and alert listener, so every callback for this
 * screen lands in this one instance.
 */
public class VoucherHistoryActivity extends Activity implements Response.Listener,
        Response.ErrorListener, OnAlertListener {

    /**
     * Supplies the builder and user id for each request, and is wiped in onOk when the server
     * reports an authentication failure.
     */
    private PreferenceUtils pref;
    /**
     * Bound in register; onResponse replaces its adapter and switches it between VISIBLE and GONE.
     */
    private ListView order_history_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything, super.onCreate included, sits in one try. If getActionBar returns null, the
        // exception is only printed and register never runs, so no request is sent.
        try {

            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_order_history);
            getActionBar().setTitle("Order History");

            pref = new PreferenceUtils(this);

            register();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout;
     * binding the list before sending the request means it exists when the reply arrives.
     */
    private void register() {
        order_history_list = (ListView)findViewById(R.id.order_history_list);
        callOrderHistoryWS();
    }

    /**
     * Public and reentrant: the retry dialog calls it again, building fresh params each time. When
     * offline it only shows an alert and sends nothing.
     */
    public void callOrderHistoryWS(){
        try {
            Map<String, String> params = new HashMap<>();
            // The operation name "order_history" travels under the service key; builder and
            // user_id are read from preferences at call time.
            params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_SERVICE, "order_history");
            params.put("builder", pref.getBuilder());
            params.put("user_id", pref.getUserId());

            Log.e("params", params.toString());

            if (NetworkUtils.isOnline(this)) {
                EntityRequest<OrderHistoryModel> entityRequest = new EntityRequest<>(Request.Method.POST, Attributes.Webservices.GetCilverWS.KEY_SERVICE_URL, this, this, Attributes.Webservices.ServiceCodes.KEY_ORDER_HISTORY, OrderHistoryModel.class);
                // Caching is off, so each call, including a retry, reaches the server.
                entityRequest.setShouldCache(false);
                entityRequest.setParams(params);
                // A 30000 ms first timeout, up to 3 retries, multiplier 1.0: Volley grows the
                // timeout by itself each retry, so 30, 60, 120 and 240 s, up to about 450 s before
                // onErrorResponse.
                entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
                // Shown only once a request is queued; onResponse and onErrorResponse are what
                // close it.
                CommonUtils.showProgressDialog(this);
                VollyRequest.getRequestQueue(this).add(entityRequest);
            } else
                CommonUtils.Alert(getResources().getString(R.string.no_internet_available), this);


        }catch(Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onErrorResponse(VolleyError error, int request_code) {
        // Skips the dialog entirely once the activity is finishing, since a dialog cannot be
        // attached to a window that is going away.
        if (!isFinishing()) {
            // Branch order matters: in Volley NoConnectionError is a subclass of NetworkError, so
            // it must be tested first to get its own message.
            if (error instanceof TimeoutError) {
                CommonUtils.closeProgressDialog();
                AlertRetry(getResources().getString(R.string.timeout_error),this, request_code);

            } else if (error instanceof NoConnectionError) {
                CommonUtils.closeProgressDialog();
                AlertRetry(getResources().getString(R.string.no_connection),this, request_code);
            } else if (error instanceof AuthFailureError) {
                CommonUtils.closeProgressDialog();
                AlertRetry(getResources().getString(R.string.auth_failure),this, request_code);
            } else if (error instanceof ServerError) {
                CommonUtils.closeProgressDialog();
                AlertRetry(getResources().getString(R.string.server_eror),this, request_code);
            } else if (error instanceof NetworkError) {
                CommonUtils.closeProgressDialog();
                AlertRetry(getResources().getString(R.string.netowork_error),this, request_code);
            } else {
                CommonUtils.closeProgressDialog();
                AlertRetry(getResources().getString(R.string.webservice_error),this, request_code);
            }
        }
    }

    /**
     * type is the request code from the failed call; only KEY_ORDER_HISTORY is reissued. The
     * dialog is cancelable, so dismissing it without pressing retry leaves the screen as it is.
     */
    private void AlertRetry(String message, Activity ctx, final int type) {
        AlertDialog.Builder alrt = new AlertDialog.Builder(ctx,
                AlertDialog.THEME_HOLO_LIGHT);
        alrt.setMessage(message)
                .setTitle("Alert !")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(true)
                .setNeutralButton(
                        R.string.retry,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if (type == Attributes.Webservices.ServiceCodes.KEY_ORDER_HISTORY) {
                                    callOrderHistoryWS();
                                }

                                dialog.dismiss();
                            }

                        }).show();
    }


    @Override
    public void onResponse(Object response, int request_code) {
        try {
            // Replies with another request code are ignored and leave the progress dialog open;
            // for this code it closes on every path, a null response included.
            if (request_code == Attributes.Webservices.ServiceCodes.KEY_ORDER_HISTORY) {
                if (response != null) {
                    OrderHistoryModel model = (OrderHistoryModel) response;
                    // getAuth_status is compared as a Boolean object, so null matches neither
                    // branch; on false, this activity is passed to AlertBox as its listener,
                    // leading to onOk.
                    if (model.getAuth_status().equals(true)) {
                        if (!model.getOrders().isEmpty()) {
                            order_history_list.setVisibility(View.VISIBLE);
                            // Copies the orders into a new list so the adapter does not hold the
                            // model's own collection.
                            ArrayList order_list = new ArrayList<>(model.getOrders());
                            OrderHistoryAdapter adapter = new OrderHistoryAdapter(this, order_list);
                            order_history_list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            order_history_list.setVisibility(View.GONE);
                        }
                    } else if (model.getAuth_status().equals(false)) {
                        //auth failure
                        AlertBox alertBox = new AlertBox(this, "OK", model.getMessage().toString(), this);
                    }
                }
                CommonUtils.closeProgressDialog();
            }
        }catch(Exception e){
            // Any exception in parsing, such as a null order list, is printed and the progress
            // dialog still closed.
            e.printStackTrace();
            CommonUtils.closeProgressDialog();
        }
    }

    /**
     * Alert callback after an auth failure: clears stored preferences, then opens login with
     * CLEAR_TOP and NEW_TASK and finishes this screen.
     */
    @Override
    public void onOk() {
        pref.clearPrefrences();
        Intent in = new Intent(this,LoginActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button behaves like the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Response headers are not used on this screen.
     */
    @Override
    public void onResponseHeaders(Map headers, int code) {

    }

}
