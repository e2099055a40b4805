/*
 * Fetches the wallet information content from the info service and shows it as a titled list, with
 * an exit image that closes the screen. onCreate queues one POST tagged KEY_WALLET_INFO.
 * onResponse closes the progress dialog first, then copies the reply's content entries into
 * manual_resp and binds them through RewardManualAdapter. The request carries no user data, and
 * the reply gets no auth status check.
 */
package com.jalnorel.ui;

import android.app.Activity;
import android.content.Context;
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
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.Helper;
import com.jalnorel.adapter.RewardManualAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.WalletBalanceModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WalletInformationActivity extends Activity implements View.OnClickListener, Response.Listener,Response.ErrorListener {

    TextView title;
    ImageView exit;
    private Tracker mTracker;
    PreferenceUtils pref;
    Context context;

    ListView info_list;
    RewardManualAdapter reward_adapter;
    ArrayList<WalletBalanceModel.WalletContentResponse> manual_resp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_frag);
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("InfoFragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        pref=new PreferenceUtils(this);

        getActionBar().setTitle("Note");
        title = (TextView) findViewById(R.id.note_title);
        info_list = (ListView) findViewById(R.id.info_list);
        exit= (ImageView) findViewById(R.id.exit);
        exit.setOnClickListener(this);
        callWalletInfo();
    }

    @Override
    public void onClick(View v) {
        // Tapping the exit image closes the screen.
        if (v.getId() == R.id.exit) {
            finish();
        }
    }

    private void callWalletInfo() {

        Log.e("callCouponCode", "service called");
        Map<String, String> map = new HashMap<String, String>();

        // The request type alone picks the wallet info call; no user id or builder is sent with
        // it.
        map.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE, "getWalletInfo");
        Log.e("callOperator", map.toString());

        if (NetworkUtils.isOnline(this)) {
            EntityRequest<WalletBalanceModel> request = new EntityRequest<WalletBalanceModel>(Request.Method.POST, Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL, this, this, Attributes.Webservices.ServiceCodes.KEY_WALLET_INFO, WalletBalanceModel.class);
            request.setShouldCache(false);
            request.setParams(map);
            // A 30-second first timeout doubles on each of up to 3 retries.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, (float) 1.0));
            CommonUtils.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(request);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // On failure the dialog closes and the title and list stay unset.
        CommonUtils.closeProgressDialog();
    }


    @Override
    public void onResponse(Object response, int requestCode) {

        // Closed before the request code check, so any reply, even a null one or one under another
        // code, dismisses the dialog.
        CommonUtils.closeProgressDialog();

        if(requestCode== Attributes.Webservices.ServiceCodes.KEY_WALLET_INFO && response!=null){

            try {
                WalletBalanceModel getInfo = (WalletBalanceModel) response;

                manual_resp = new ArrayList<WalletBalanceModel.WalletContentResponse>();


                // Copies the entries in reply order; an empty content list binds an adapter with
                // no rows.
                for (int i = 0; i < getInfo.getContent().size(); i++) {
                    WalletBalanceModel.WalletContentResponse reward_list = getInfo.getContent().get(i);

                    manual_resp.add(reward_list);
                }

                // The heading comes from the reply's title field, not from a fixed string.
                title.setText(getInfo.getTitle());
                reward_adapter = new RewardManualAdapter(WalletInformationActivity.this, manual_resp);
                info_list.setAdapter(reward_adapter);
                Helper.getListViewSize(info_list);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }
}
