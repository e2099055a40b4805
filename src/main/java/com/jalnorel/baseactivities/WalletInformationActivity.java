/*
 * Fills one title and one list with one of three kinds of informational content, chosen once in
 * onCreate from a stored screen key. Two of the choices send a POST to the info service and fill
 * the list in onResponse when Volley replies. The third needs no network and binds a list carried
 * in the launching intent. register must bind the views before the switch runs, because every
 * branch writes to them. A failed request closes the progress dialog and offers a retry that sends
 * the request named by its code again.
 */
package com.jalnorel.baseactivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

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
import com.jalnorel.adapter.BankTransferInfoAdapter;
import com.jalnorel.adapter.EarnPointsRulesAdapter;
import com.jalnorel.adapter.RewardManualAdapter;
import com.jalnorel.helper.Attributes;
import com.jalnorel.model.EarnPointsModel;
import com.jalnorel.webservice.model.WalletBalanceModel;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Info screen whose content depends on pref.getRewardScreen(). It shows terms, earn-point rules,
 * or a bank transfer note passed in the intent. Responses are routed by request code:
 * KEY_WALLET_INFO is read as WalletBalanceModel and KEY_EARN_POINTS as EarnPointsModel.
 */
public class WalletInformationActivity extends Activity implements Response.Listener, Response.ErrorListener {

    /**
     * Set from the response title, or to the bank transfer label plus " Note".
     */
    TextView title;
    ListView info_list;
    PreferenceUtils pref;
    Context context;
    /**
     * Only the terms branch of onResponse assigns this field; the earn-points branch builds a
     * local adapter of the same name.
     */
    RewardManualAdapter reward_adapter;
    /**
     * Rebuilt on each terms response; the earn-points branch uses a local list with the same name
     * and leaves this field unchanged.
     */
    ArrayList<WalletBalanceModel.WalletContentResponse> manual_resp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.info_wallet);
            pref = new PreferenceUtils(this);
            register();

            // Switching on a null string throws NullPointerException, which the catch below
            // prints. A key matching no case sends nothing and leaves the list empty.
            switch (pref.getRewardScreen()) {
                case "tnc":
                    callWalletITNCWS();
                    break;
                case "enarn_points":
                    callRewardPointsInfo();
                    break;
                case "bankTransfer":
                    // The title is the bank transfer string plus " Note", for example "Bank
                    // Transfer Note" if that is the resource text.
                    title.setText(getString(R.string.bank_transfer) + " Note");
                    // The list is read from the "infoModelArrayList" extra; if the extra is
                    // absent, null is passed to the adapter.
                    ArrayList infoModelArrayList = getIntent().getParcelableArrayListExtra("infoModelArrayList");
                    BankTransferInfoAdapter adapter = new BankTransferInfoAdapter(this, infoModelArrayList);
                    info_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void register() {
        title = (TextView)findViewById(R.id.note_title);
        info_list = (ListView)findViewById(R.id.info_list);
    }

    /**
     * Asks the info service for "getRewardPointTNC" with request code KEY_WALLET_INFO, so
     * onResponse parses the reply as WalletBalanceModel. Only Resources.NotFoundException is
     * caught here; other exceptions reach onCreate's catch.
     */
    private void callWalletITNCWS() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put(Attributes.Webservices.GetInfo.KEY_GETINFO_TYPE, "getRewardPointTNC");
            params.put("user_id", pref.getUserId());

            Log.e("callWalletITNCWS", params.toString());

            if (NetworkUtils.isOnline(this)) {
                // Shares the service URL with the earn-points request; only the info type, the
                // request code and the model class differ.
                EntityRequest<WalletBalanceModel> entityRequest = new EntityRequest<>(Request.Method.POST, Attributes.Webservices.GetInfo.KEY_SERVICE_URL, this, this, Attributes.Webservices.ServiceCodes.KEY_WALLET_INFO, WalletBalanceModel.class);
                entityRequest.setShouldCache(false);
                entityRequest.setParams(params);
                entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
                // Shown after the request is built and just before it is queued; each outcome
                // closes it in onResponse or onErrorResponse.
                CommonUtils.showProgressDialog(this);
                VollyRequest.getRequestQueue(this).add(entityRequest);
            } else {
                CommonUtils.Alert(getResources().getString(R.string.no_internet_available), this);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as the terms request, but it sends "getRewardPointInfo" and expects an
     * EarnPointsModel, so the two calls differ only in type, code and model.
     */
    private void callRewardPointsInfo() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put(Attributes.Webservices.GetInfo.KEY_GETINFO_TYPE, "getRewardPointInfo");
            params.put("user_id", pref.getUserId());

            Log.e("callRewardPointsInfo", params.toString());

            if (NetworkUtils.isOnline(this)) {
                // The request code KEY_EARN_POINTS passed here must stay equal to the one tested in
                // onResponse, or the earn-points response is dropped.
                EntityRequest<EarnPointsModel> entityRequest = new EntityRequest<>(Request.Method.POST, Attributes.Webservices.GetInfo.KEY_SERVICE_URL, this, this, Attributes.Webservices.ServiceCodes.KEY_EARN_POINTS, EarnPointsModel.class);
                entityRequest.setShouldCache(false);
                entityRequest.setParams(params);
                entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
                CommonUtils.showProgressDialog(this);

                VollyRequest.getRequestQueue(this).add(entityRequest);
            } else {
                CommonUtils.Alert(getResources().getString(R.string.no_internet_available), this);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int request_code) {

    }

    @Override
    public void onErrorResponse(VolleyError error, int request_code) {

        // One closeProgressDialog covers every error branch, but nothing runs, not even that,
        // while the activity is finishing.
        if (!isFinishing()) {
            CommonUtils.closeProgressDialog();
            // NoConnectionError is tested before NetworkError because Volley makes it a subclass
            // of NetworkError.
            if (error instanceof TimeoutError) {
                AlertRetry(getResources().getString(R.string.timeout_error),this, request_code);

            } else if (error instanceof NoConnectionError) {
                AlertRetry(getResources().getString(R.string.no_connection),this, request_code);
            } else if (error instanceof AuthFailureError) {
                AlertRetry(getResources().getString(R.string.auth_failure),this, request_code);
            } else if (error instanceof ServerError) {
                AlertRetry(getResources().getString(R.string.server_eror),this, request_code);
            } else if (error instanceof NetworkError) {
                AlertRetry(getResources().getString(R.string.netowork_error),this, request_code);
            } else {
                AlertRetry(getResources().getString(R.string.webservice_error),this, request_code);
            }
        }
    }

    /**
     * type is the code of the failed request, so retry sends the same call again and leaves the
     * stored screen key unread.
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

                                // KEY_WALLET_INFO retries the terms request and KEY_EARN_POINTS retries the
                                // earn-points request. Other codes just dismiss the dialog.
                                if (type == Attributes.Webservices.ServiceCodes.KEY_WALLET_INFO) {
                                    callWalletITNCWS();
                                } else if (type == Attributes.Webservices.ServiceCodes.KEY_EARN_POINTS) {
                                    callRewardPointsInfo();
                                }

                                dialog.dismiss();
                            }

                        }).show();
    }

    @Override
    public void onResponse(Object response, int request_code) {

        // Closed first, so the dialog goes away even for a null response, a code this screen does
        // not know, or a parse exception.
        CommonUtils.closeProgressDialog();
        // The two checks are independent ifs; each request code matches at most one of them.
        if (request_code == Attributes.Webservices.ServiceCodes.KEY_WALLET_INFO) {
            if (response != null) {
                try {
                    WalletBalanceModel model = (WalletBalanceModel) response;
                    // A null content list throws inside the try; the exception is printed and the
                    // list keeps whatever adapter it had.
                    manual_resp = new ArrayList<>();
                    manual_resp.addAll(model.getContent());
                    // The server's title replaces the layout's default text.
                    title.setText(model.getTitle());
                    reward_adapter = new RewardManualAdapter(this, manual_resp);
                    info_list.setAdapter(reward_adapter);
                    reward_adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (request_code == Attributes.Webservices.ServiceCodes.KEY_EARN_POINTS) {
            if (response != null) {
                try {
                    EarnPointsModel model = (EarnPointsModel) response;
                    ArrayList<EarnPointsModel.EarnPointsResponse> manual_resp = new ArrayList<>();
                    // Copies the content item by item; with zero items the list is empty but the
                    // title is still set.
                    for (int i = 0; i < model.getContent().size(); i++)
                        manual_resp.add(model.getContent().get(i));
                    title.setText(model.getTitle());
                    EarnPointsRulesAdapter reward_adapter = new EarnPointsRulesAdapter(this, manual_resp);
                    info_list.setAdapter(reward_adapter);
                    reward_adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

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
}
