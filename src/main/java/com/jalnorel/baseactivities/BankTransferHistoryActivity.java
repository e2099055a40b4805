/*
 * Binds the history list and the empty-state panel when the screen is created, then posts a
 * history request for the stored user. The response is copied into history_response and shown
 * through BankTransferHistoryAdapter. Failures go through onErrorResponse, which picks a message
 * from the Volley error class and offers a retry that sends the same request again.
 */
package com.jalnorel.baseactivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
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
import com.jalnorel.helper.Attributes;
import com.jalnorel.adapter.BankTransferHistoryAdapter;
import com.jalnorel.model.BankTransferHistoryModel;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists past bank transfers (request code KEY_BANK_TRANSFER_HISTORY). When the server returns no entries, the
 * "unavailable" panel is shown instead of the list.
 */
public class BankTransferHistoryActivity extends Activity implements Response.Listener, Response.ErrorListener {

    /**
     * Rebuilt on every response so a retry does not append to earlier entries.
     */
    private ArrayList<BankTransferHistoryModel.HistoryResponseModel> history_response;
    private BankTransferHistoryAdapter adapter;
    private LinearLayout unavailable;
    private ListView orderHistoryList;
    private PreferenceUtils pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout, preferences and views must be ready before the request is sent, because the
        // response writes to them.
        try {
            setContentView(R.layout.activity_bank_transfer_history);
            pref = new PreferenceUtils(this);
            intialise();
            callBankTransferHistoryWS();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up the empty-state panel and the history list that onResponse toggles.
     */
    private void intialise() {
        unavailable=(LinearLayout) findViewById(R.id.unavailable);

        orderHistoryList=(ListView) findViewById(R.id.order_history_list);
        unavailable=(LinearLayout) findViewById(R.id.unavailable);
        unavailable=(LinearLayout) findViewById(R.id.unavailable);

    }

    /**
     * Posts with code KEY_BANK_TRANSFER_HISTORY. When the device is offline, an alert is shown and
     * nothing is sent.
     */
    private void callBankTransferHistoryWS() {
        try {
            Map<String, String> historyParams = new HashMap<>();

            historyParams.put("type", "OrderHistory");
            historyParams.put("builder", pref.getBuilder());
            historyParams.put("user_id", pref.getUserId());

            Log.e("TransferWS", historyParams.toString());

            if (NetworkUtils.isOnline(this)) {
                EntityRequest<BankTransferHistoryModel> request = new EntityRequest<BankTransferHistoryModel>(
                        Request.Method.POST,
                        "https://api.service.example/WS/Transfer.php",
                        this,
                        this, Attributes.Webservices.ServiceCodes.KEY_BANK_TRANSFER_HISTORY,
                        BankTransferHistoryModel.class);
                request.setShouldCache(false);
                request.setParams(historyParams);
                // Up to 3 retries, with a timeout that starts at 30 s and doubles on each retry.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));

                CommonUtils.showProgressDialog(this);
                VollyRequest.getRequestQueue(this).add(request);
            } else {
                CommonUtils.Alert(getResources().getString(R.string.no_internet_available), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Home behaves like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Closes the progress dialog and offers a retry, choosing the message from the Volley error
     * class. NoConnectionError is checked before NetworkError, its parent class.
     */
    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        if (!isFinishing()) {
            CommonUtils.closeProgressDialog();
            if (error instanceof TimeoutError) {
                AlertRetry(getResources().getString(R.string.timeout_error), this, requestCode);
            } else if (error instanceof NoConnectionError) {
                AlertRetry(getResources().getString(R.string.no_connection), this, requestCode);
            } else if (error instanceof AuthFailureError) {
                AlertRetry(getResources().getString(R.string.auth_failure), this, requestCode);
            } else if (error instanceof ServerError) {
                AlertRetry(getResources().getString(R.string.server_eror), this, requestCode);
            } else if (error instanceof NetworkError) {
                AlertRetry(getResources().getString(R.string.netowork_error), this, requestCode);
            } else {
                AlertRetry(getResources().getString(R.string.webservice_error), this, requestCode);
            }
        }
    }

    private void AlertRetry(String message, final Activity activity,
                            final int requestCode) {

        new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage(message).setTitle("Alert !")
                .setIcon(android.R.drawable.ic_dialog_alert).setCancelable(true)
                .setNeutralButton(R.string.retry, (dialog, which) -> {
                    // Only code KEY_BANK_TRANSFER_HISTORY fetches the history again; any other code just closes the
                    // dialog.
                    if (requestCode == Attributes.Webservices.ServiceCodes.KEY_BANK_TRANSFER_HISTORY) {
                        callBankTransferHistoryWS();
                    }
                    dialog.dismiss();
                }).show();
    }
    /**
     * The if guards only the try block, and the progress dialog is closed below for any code. A
     * failed cast or a null list throws inside the try and is only printed, leaving both views as
     * they were.
     */
    @Override
    public void onResponse(Object response, int requestCode) {
    if(requestCode == Attributes.Webservices.ServiceCodes.KEY_BANK_TRANSFER_HISTORY)
        try {
                BankTransferHistoryModel model = (BankTransferHistoryModel)response;

                history_response = new ArrayList<BankTransferHistoryModel.HistoryResponseModel>();

                // An empty list hides the list and shows the unavailable panel instead.
                if(!model.getHistory_list().isEmpty()) {
                    unavailable.setVisibility(View.GONE);
                    orderHistoryList.setVisibility(View.VISIBLE);
                    history_response.addAll(model.getHistory_list());
                    adapter = new BankTransferHistoryAdapter(BankTransferHistoryActivity.this, history_response);
                    orderHistoryList.setAdapter(adapter);
                    CommonUtils.closeProgressDialog();
                    adapter.notifyDataSetChanged();
                }else{
                    orderHistoryList.setVisibility(View.GONE);
                    unavailable.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs for every request code, including after the close inside the success branch, so
            // the dialog is closed on each path.
            CommonUtils.closeProgressDialog();
    }

    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }
}
