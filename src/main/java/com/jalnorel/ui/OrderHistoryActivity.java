/*
 * Fetches the signed-in user's order history with one Volley POST and shows it in a ListView.
 * onCreate builds the view and calls callOrderHistoryWS, which sends the service name, builder and
 * user id read from preferences. onResponse then fills the list through a new OrderHistoryAdapter,
 * hides the list when the account is authorised but has no orders, or alerts with the server's
 * message. The progress dialog opened before a request is closed in both onResponse and
 * onErrorResponse.
 */
package com.jalnorel.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.OrderHistoryAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.OrderHistoryModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's voucher orders (Redeem.php order_history), each of which can be sent again from its
 * row. OrderHistoryAdapter reloads the list through callOrderHistoryWS after a resend.
 */
public class OrderHistoryActivity extends BaseActivity implements Response.Listener, Response.ErrorListener {

    ListView listOrderHistory;
    OrderHistoryAdapter adapter;
    PreferenceUtils pref;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history_resend);
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("OrderHistoryActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        getActionBar().setTitle("Order History");
        pref = new PreferenceUtils(this);

        listOrderHistory = (ListView) findViewById(R.id.listOrderHistory);
        callOrderHistoryWS();
    }

    /**
     * Public so it can be run again after onCreate; each call queues a fresh request, and a
     * successful reply replaces the adapter rather than adding to it.
     */
    public void callOrderHistoryWS() {
        Log.e("orderHistoryWS", "service called");
        Map<String, String> params = new HashMap<String, String>();
        params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_SERVICE, "order_history");
        params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_BUILDER, pref.getBuilder());
        params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_USER_ID, pref.getUserId());
        Log.e("orderHistoryParams", params.toString());

        // Offline, nothing is queued and the list keeps what it showed; the dialog opens only when
        // a request is really added, so every opened dialog has a close in one of the callbacks.
        if (NetworkUtils.isOnline(this)) {
            EntityRequest<OrderHistoryModel> entityRequest = new EntityRequest<OrderHistoryModel>(Request.Method.POST,
                    Attributes.Webservices.GetCilverWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_ORDER_HISTORY, OrderHistoryModel.class);
            // Caching is off so a reload fetches the current orders instead of an earlier reply.
            entityRequest.setShouldCache(false);
            entityRequest.setParams(params);
            // 30000 ms first timeout and up to 3 retries; Volley adds timeout times multiplier to
            // the timeout on each retry, so with 1.0 the waits are 30, 60, 120 and 240 seconds.
            entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
            CommonUtils.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(entityRequest);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        CommonUtils.closeProgressDialog();
        CommonUtils.Alert("Could not load order history, please try again", this);
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        CommonUtils.closeProgressDialog();
        // The request code ties the reply to the order-history request; replies with other codes
        // are ignored.
        if (requestCode == Attributes.Webservices.ServiceCodes.KEY_ORDER_HISTORY) {
            if (response != null) {
                OrderHistoryModel model = (OrderHistoryModel) response;
                // Boolean.TRUE.equals treats a null auth status as not authorised, so a missing
                // field leads to the message branch instead of throwing.
                if (Boolean.TRUE.equals(model.getAuth_status()) && model.getOrders() != null
                        && !model.getOrders().isEmpty()) {
                    listOrderHistory.setVisibility(View.VISIBLE);
                    // The orders are copied into a new ArrayList, so the adapter holds its own
                    // list.
                    adapter = new OrderHistoryAdapter(this,
                            new ArrayList<OrderHistoryModel.OrderHistoryResponseModel>(model.getOrders()));
                    listOrderHistory.setAdapter(adapter);
                } else if (Boolean.TRUE.equals(model.getAuth_status())) {
                    // Authorised but with no orders: the list is hidden rather than shown empty.
                    listOrderHistory.setVisibility(View.GONE);
                } else {
                    CommonUtils.Alert(model.getMessage(), this);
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
