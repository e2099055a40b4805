/*
 * Shows the user's wallet balance and reward content, and routes the redeem button by the block
 * status the server returns. callGetBalanceWS posts the stored user id and builder to the wallet
 * service from onCreate and again from each onResume. onResponse fills the amount text, the reward
 * list, block_status and two stored preferences. A reply whose auth status is false shows an alert
 * whose OK button, through onOk, clears the preferences and returns to LoginActivity. The terms
 * link and the earn-points link both open one information screen, after recording which was
 * tapped.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.adapter.RewardManualAdapter;
import com.jalnorel.utils.AlertBox;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.OnAlertListener;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.WalletBalanceModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WalletAmountActivity extends BaseActivity implements Response.Listener,Response.ErrorListener,View.OnClickListener , OnAlertListener {


    private TextView amount;
    private ImageView redeem;
    private TextView refer;
    private TextView points;
    private Tracker mTracker;
    PreferenceUtils pref;
    ListView reward_manual_list;
    RewardManualAdapter reward_adapter;
    ArrayList<WalletBalanceModel.WalletContentResponse> manual_resp;
    /**
     * Empty until a successful balance reply arrives; while it is empty, or holds anything other
     * than block or unblock in any letter case, the redeem button does nothing.
     */
    String block_status="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup sits in one try, so a failure in any step prints a trace and skips every step
        // after it.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_wallet_points);

            getActionBar().setTitle("Jalnorel Wallet Amount");
            mTracker = AnalyticsA.getTracker();
            mTracker.setScreenName("WalletAmountActivity");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            // pref has to be created before callGetBalanceWS, which reads the user id and builder
            // from it.
            pref = new PreferenceUtils(this);
            amount = (TextView) findViewById(R.id.amount);
            redeem = (ImageView) findViewById(R.id.redeem);
            reward_manual_list = (ListView) findViewById(R.id.reward_manual);

            callGetBalanceWS();

            redeem.setOnClickListener(this);
            findViewById(R.id.wallet_tnc).setOnClickListener(this);
            findViewById(R.id.earn_points).setOnClickListener(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.redeem) {
           // Compared ignoring case, so BLOCK or Block opens BlockRedeemActivity the same as
           // block.
           if(block_status.equalsIgnoreCase("block")){
                Intent i;
                i=new Intent(WalletAmountActivity.this, BlockRedeemActivity.class);
                startActivity(i);
            }
            else if(block_status.equalsIgnoreCase("unblock")){
                Intent in;
                in=new Intent(WalletAmountActivity.this, RedeemOptionsActivity.class);
                startActivity(in);
            }

        }
        else if (v.getId() == R.id.wallet_tnc || v.getId() == R.id.earn_points) {
            // Records which link was tapped, tnc or enarn_points, through setRewardScreen, then
            // opens the WalletInformationActivity of the baseactivities package, not the one in
            // this package.
            pref.setRewardScreen(v.getId() == R.id.wallet_tnc ? "tnc" : "enarn_points");
            startActivity(new Intent(this, com.jalnorel.baseactivities.WalletInformationActivity.class));
        }
    }

    private void callGetBalanceWS() {

        Log.e("callGetBalanceWS", "service called");
        Map<String, String> map = new HashMap<String, String>();
        // The option and task values pick the wallet balance call on the index service; the user
        // id and builder are read from stored preferences at the moment of the call.
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Wallet");
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getWalletBalance");
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_BUILDER, pref.getBuilder());
        Log.e("callGetBalanceParams", map.toString());

        if (NetworkUtils.isOnline(WalletAmountActivity.this)) {
            // KEY_WALLET_BALANCE is the code onResponse matches, and WalletBalanceModel is the
            // type the reply is cast to.
            EntityRequest<WalletBalanceModel> request = new EntityRequest<WalletBalanceModel>(Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, WalletAmountActivity.this, WalletAmountActivity.this, Attributes.Webservices.ServiceCodes.KEY_WALLET_BALANCE, WalletBalanceModel.class);
            request.setShouldCache(false);
            request.setParams(map);
            // A 30-second first timeout doubles on each of up to 3 retries, giving 30, 60, 120 and
            // 240 seconds.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, (float) 1.0));
            CommonUtils.showProgressDialog(WalletAmountActivity.this);
            VollyRequest.getRequestQueue(WalletAmountActivity.this).add(request);
        } else {
            CommonUtils.Alert("Connect your internet", WalletAmountActivity.this);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // On failure only the dialog closes; the amount text and list keep whatever the last
        // successful reply set.
        CommonUtils.closeProgressDialog();
    }

    @Override
    public void onResponse(Object response, int requestCode) {

        try {
                if (requestCode == Attributes.Webservices.ServiceCodes.KEY_WALLET_BALANCE && response != null) {

                    WalletBalanceModel getBalance = (WalletBalanceModel) response;

                    if (getBalance.getAuth_status().equals(true)) {

                        // With a balance of 250 the text reads Rs.250/-; setWalletBalance also
                        // saves that value.
                        amount.setText("Rs."+getBalance.getBalance()+"/-");
                        pref.setWalletBalance(getBalance.getBalance());

                        // A fresh list for each reply, so a refetch on resume replaces the rows
                        // instead of appending to them.
                        manual_resp = new ArrayList<WalletBalanceModel.WalletContentResponse>();
                        manual_resp.addAll(getBalance.getContent());

                        reward_adapter=new RewardManualAdapter(WalletAmountActivity.this, manual_resp);
                        reward_manual_list.setAdapter(reward_adapter);

                        pref.setEventText(getBalance.getEvent_text().toString().trim());
                        // The event field becomes the block status that decides where onClick
                        // sends the redeem tap.
                        block_status=getBalance.getEvent().toString().trim();
                    }
                    else if(getBalance.getAuth_status().equals(false))
                    {
                        // This activity is the alert's listener, so pressing OK runs onOk and logs
                        // the user out.
                        new AlertBox(WalletAmountActivity.this, "OK", getBalance.getMessage().toString(), this);
                    }
                }
            // Runs for replies under any request code once the branches above finish.
            CommonUtils.closeProgressDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Google analytics event
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Google analytics event
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the activity resumes, including the first start right after
        // onCreate, so returning from the redeem or information screens reloads the balance.
        callGetBalanceWS();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
    public void onOk() {
        // Clears all stored preferences first; CLEAR_TOP then removes any activities above an
        // existing LoginActivity in its task, and finish closes this screen.
        pref.clearPrefrences();
        Intent intent=new Intent(WalletAmountActivity.this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }
}
