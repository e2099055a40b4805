/*
 * Blocks the app behind an update prompt. It reports a screen view, hides the "later" option and
 * asks the server for update info through a Volley POST. It then fills a list with the entries the
 * server returns. The request names this activity as both listener and error listener, and the
 * request code given when the request is built comes back in onResponse, which acts only on the
 * wallet-info code. The update button opens the app's store listing, built from the app's own
 * package name.
 */
package com.jalnorel.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.Helper;
import com.jalnorel.adapter.RewardManualAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.WalletBalanceModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UpdateBlockActivity extends Activity implements Response.Listener, Response.ErrorListener {

    /**
     * btnUpdate opens the store page, and later is hidden in onCreate, so this screen offers no
     * way to skip the update.
     */
    TextView btnUpdate, later;
    private Tracker mTracker;
    PreferenceUtils pref;
    RewardManualAdapter reward_adapter;
    ListView update_data;
    /**
     * Holds the entries copied from the most recent response; it is null until the first response
     * arrives and is rebuilt on each one.
     */
    ArrayList<WalletBalanceModel.WalletContentResponse> manual_resp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_user);
        pref = new PreferenceUtils(this);
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("UpdateBlockActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        btnUpdate = (TextView)findViewById(R.id.update);
        update_data = (ListView)findViewById(R.id.update_list);
        later  = (TextView)findViewById(R.id.update_later);

        // With the later button gone, the store link is the only action on this screen.
        later.setVisibility(View.GONE);

        // Sent once per creation. The list stays empty until a response arrives, and stays empty
        // if the device is offline or the request fails.
        callWalletInfo();

        /*---- Opens the app's store page so the user can update. ----*/
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name comes from the running app, so the link opens this app's
                // listing without a hard-coded id.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+UpdateBlockActivity.this.getPackageName()));
                // The store page opens in its own task; this activity is not finished, so going
                // back returns to the block screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

    }

    /*---- Requests the update info shown in the list. ----*/

    private void callWalletInfo() {
        Log.e("callCouponCode", "service called");
        Map<String, String> params = new HashMap<String, String>();
        // The request type alone selects what the server returns; no user id is sent with it.
        params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE, "getUpdateInfo");
        Log.e("callOperator", params.toString());
        // When offline, only an alert is shown and no request is queued, so nothing is fetched
        // later on its own.
        if (NetworkUtils.isOnline(this)) {
            EntityRequest<WalletBalanceModel> request = new EntityRequest<WalletBalanceModel>(Request.Method.POST,
                    Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL,this, this,
                    Attributes.Webservices.ServiceCodes.KEY_WALLET_INFO, WalletBalanceModel.class);
            // Caching is off, so each creation fetches fresh update info instead of a stored copy.
            request.setShouldCache(false);
            request.setParams(params);
            // The first timeout is 30 s with up to 3 retries. A backoff multiplier of 1 makes
            // Volley double the timeout on each retry, so the attempts wait 30, 60, 120 and 240
            // seconds.
            request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1f));
            VollyRequest.getRequestQueue(this).add(request);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so analytics records the span during which
        // this screen is visible.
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

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {

    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // Responses carrying any other request code are ignored.
        if(requestCode==Attributes.Webservices.ServiceCodes.KEY_WALLET_INFO){
            if(response!=null){
                try {

                    WalletBalanceModel walletModel = (WalletBalanceModel) response;
                    manual_resp = new ArrayList<WalletBalanceModel.WalletContentResponse>();

                    // Entries are copied in server order, and an empty content list gives an empty
                    // adapter. An exception, such as one from a missing content list, is caught
                    // below and leaves the earlier adapter on screen.
                    for (int i = 0; i < walletModel.getContent().size(); i++) {

                        WalletBalanceModel.WalletContentResponse model = walletModel.getContent()
                                .get(i);
                        manual_resp.add(model);

                    }

                        /* ---Set rewards manual adapter.--- */

                    reward_adapter = new RewardManualAdapter(this, manual_resp);
                    update_data.setAdapter(reward_adapter);
                    // Called after setAdapter so the helper works on the newly bound rows.
                    Helper.getListViewSize(update_data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }



    @Override
    public void onResponseHeaders(Map headers, int code) {

    }
}
