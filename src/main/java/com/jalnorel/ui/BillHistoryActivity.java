/*
 * Lists the earlier bills for the connect id that BillDetailsActivity saved in preferences.
 * onCreate sets up the list and title, then posts a billing-history request. Its reply in
 * onResponse is copied into a new list and shown through BillingHistoryAdapter. On a failed
 * request only the progress dialog is closed.
 */
package com.jalnorel.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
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
import com.jalnorel.helper.BillingHistoryAdapter;
import com.jalnorel.helper.GlobalData;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.BillHistoryModel;
import com.jalnorel.webservice.model.BillHistoryModel.BillHistoryResponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reuses the connect-list layout and relabels its title for bill history.
 */
public class BillHistoryActivity extends BaseActivity implements Response.Listener, Response.ErrorListener{
	
	ListView bill_history_list;
	PreferenceUtils pref;
	BillingHistoryAdapter adapter;
	String intent_data;
	TextView title;
	ArrayList<BillHistoryResponseModel> bill_history_response;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_connect_list);

			pref = new PreferenceUtils(getApplicationContext());
			bill_history_list = (ListView) findViewById(R.id.connect_list);
			getActionBar().setTitle("Previous Bills");
			title=(TextView)findViewById(R.id.title);
			title.setText("Your Previous Bill History");
			callBillingHistoryWS();
		} catch (Exception e) {
			GlobalData.PrintStackTrace(e, toString());
		}
	}

	
	/**
	 * Sends the stored connect id. If no billing response has saved one yet, the request carries
	 * whatever value PreferenceUtils returns for it.
	 */
	private void callBillingHistoryWS() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.ParentPaymentWS.KEY_TYPE, "billing_history");
		params.put(Attributes.Webservices.ParentPaymentWS.KEY_CONNECT_ID, pref.getConnectId());
		Log.e("callConnectParams", params.toString());

		if (NetworkUtils.isOnline(BillHistoryActivity.this)) {
			EntityRequest<BillHistoryModel> entityRequest = new EntityRequest<BillHistoryModel>(Request.Method.POST,
					Attributes.Webservices.ParentPaymentWS.KEY_SERVICE_URL, this, this, 
					Attributes.Webservices.ServiceCodes.KEY_BILLING_HISTORY, BillHistoryModel.class);
			entityRequest.setShouldCache(false);
			entityRequest.setParams(params);
			entityRequest.setShouldCache(false);
			// Same policy as the billing screen: three retries at a fixed 30 second timeout.
			entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));
			CommonUtils.showProgressDialog(BillHistoryActivity.this);
			VollyRequest.getRequestQueue(BillHistoryActivity.this).add(entityRequest);
		} else {
			CommonUtils.Alert("Connect your internet",BillHistoryActivity.this);
		}

	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onResponse(Object response, int ServiceCode) {
		CommonUtils.closeProgressDialog();
		try {
			// Replies with another service code or a null body leave the list without an adapter.
			if (ServiceCode == Attributes.Webservices.ServiceCodes.KEY_BILLING_HISTORY && response != null) {
				BillHistoryModel model = (BillHistoryModel) response;
				if (model.getBill_history_list() != null) {
					// A fresh list is built on every reply, so a repeated request replaces the
					// rows instead of adding to them.
					bill_history_response = new ArrayList<BillHistoryResponseModel>();
					for (int i = 0; i < model.getBill_history_list().size(); i++) {
						BillHistoryResponseModel modelObj = model.getBill_history_list().get(i);
						bill_history_response.add(modelObj);
						
					}
					// A null history list skips this step, so the screen shows only its title.
					adapter = new BillingHistoryAdapter(this, bill_history_response);
					bill_history_list.setAdapter(adapter);
				} 
			}
		} catch (Exception e) {
			GlobalData.PrintStackTrace(e, toString());
		}

	}

	@Override
	public void onResponseHeaders(Map responseHeaders, int ServiceCode) {

	}

	/**
	 * Only calls super; the history is not reloaded on resume or restart, only when the activity
	 * is created.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	

	/**
	 * Closes the dialog only, so a failed request leaves an empty list with no message.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int ServiceCode) {
		CommonUtils.closeProgressDialog();
	}

	
}
