/*
 * Loads the voucher products for the user with one Volley POST and lists them; tapping one starts
 * UserDetailsActivity with the product, a quantity of one and the user's profile from preferences.
 * onCreate reads the optional category, wires the item click and calls callProductListWS;
 * onResponse then rebuilds productList and a new adapter around it. productList stays null until
 * the first reply arrives, and rows exist only after that reply, so clicks and rows always come
 * from the same list.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.baseactivities.VoucherHistoryActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.ProductListAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.ProductListModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the vouchers that can be bought with wallet points: the products of the category given in
 * the "category_id" extra, or all products when it is absent. A product opens UserDetailsActivity
 * for the checkout. The action bar's "My Orders" opens the voucher order history.
 */
public class ProductListActivity extends BaseActivity implements Response.Listener, Response.ErrorListener {
    ListView productListView;
    ProductListAdapter adapter;
    ArrayList<ProductListModel.ProductListResponseModel> productList;
    String category_id;
    PreferenceUtils pref;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        productListView = (ListView) findViewById(R.id.product_list);
        getActionBar().setTitle("Vouchers");
        pref = new PreferenceUtils(this);
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("ProductListActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Stays null when the extra is absent, which callProductListWS checks before adding the
        // category to the request.
        category_id = getIntent().getStringExtra(Attributes.Webservices.GetCilverWS.KEY_CILVER_CATEGORY_ID);

        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes productList, the same list given to the adapter, so each
                // row maps to its product.
                ProductListModel.ProductListResponseModel product = productList.get(position);
                Intent intent = new Intent(ProductListActivity.this, UserDetailsActivity.class);
                intent.putExtra("product_id", product.getId());
                intent.putExtra("product_name", product.getName());
                // A single price string chosen by getProductAmount, sent alongside a quantity of
                // one.
                intent.putExtra("product_amt", getProductAmount(product));
                intent.putExtra("product_qty", "1");
                // Name, email and mobile come from preferences here, so the checkout screen opens
                // already filled with the stored profile.
                intent.putExtra("first_name", pref.getFirtName());
                intent.putExtra("last_name", pref.getLastName());
                intent.putExtra("email", pref.getEmail());
                intent.putExtra("mobile", pref.getMobile());
                // Sent as the string "false", not as a boolean extra.
                intent.putExtra("user_update", "false");
                startActivity(intent);
            }
        });

        callProductListWS();
    }

    /**
     * The price of one voucher: the first of the product's denominations, or its minimum price
     * when it lists none.
     */
    private String getProductAmount(ProductListModel.ProductListResponseModel product) {
        String denominations = product.getCustom_denominations();
        if (denominations != null && denominations.trim().length() > 0) {
            // Example: "500, 1000,2000" splits on commas and trims to "500"; a string of only
            // spaces fails the length check and the minimum price is used.
            return denominations.split(",")[0].trim();
        }
        return product.getMin_custom_price();
    }

    public void callProductListWS() {
        // Building and queueing sit inside a try, so an exception is printed and the screen stays
        // without a list instead of crashing.
        try {
            Log.e("callProductListWS", "service called");
            Map<String, String> params = new HashMap<String, String>();
            params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_SERVICE, "products");
            params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_USER_ID, pref.getUserId());
            params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_BUILDER, pref.getBuilder());
            // The category key is added only when a category was passed.
            if (category_id != null) {
                params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_CATEGORY_ID, category_id);
            }
            Log.e("productParams", params.toString());
            if (NetworkUtils.isOnline(this)) {
                EntityRequest<ProductListModel> request = new EntityRequest<ProductListModel>(Request.Method.POST,
                        Attributes.Webservices.GetCilverWS.KEY_SERVICE_URL, this, this,
                        Attributes.Webservices.ServiceCodes.KEY_PRODUCT_CATEGORY, ProductListModel.class);
                request.setShouldCache(false);
                request.setParams(params);
                // 30000 ms first timeout and up to 3 retries; with a multiplier of 1.0 Volley
                // doubles the timeout on each retry.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
                // Opened only after the online check, so each dialog shown here has a matching
                // close in onResponse or onErrorResponse.
                CommonUtils.showProgressDialog(this);
                VollyRequest.getRequestQueue(this).add(request);
            } else {
                CommonUtils.Alert("Connect your internet ", this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.product_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items go to the base class handling.
        if (item.getItemId() == R.id.order_history) {
            startActivity(new Intent(this, VoucherHistoryActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // On error only the dialog is closed; the list keeps its previous contents, or stays
        // without an adapter on the first load.
        CommonUtils.closeProgressDialog();
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        CommonUtils.closeProgressDialog();
        if (requestCode == Attributes.Webservices.ServiceCodes.KEY_PRODUCT_CATEGORY && response != null) {
            try {
                ProductListModel model = (ProductListModel) response;
                // A new list is built for every reply, so a second load replaces the products
                // instead of appending; a null product_list gives an empty list.
                productList = new ArrayList<ProductListModel.ProductListResponseModel>();
                if (model.getProduct_list() != null) {
                    productList.addAll(model.getProduct_list());
                }
                // The adapter is recreated around the new productList so the rows match what the
                // item click reads.
                adapter = new ProductListAdapter(this, productList);
                productListView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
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
