/*
 * Lists the packages the signed-in user has bought, fetched by user id from a purchase web
 * service. onCreate sends a screen view through the tracker and then posts the request. onResponse
 * either offers a route to PurchaseOptionsActivity when the server says nothing was bought, or
 * builds a PurchasedPackageAdapter over the returned packs and attaches it to the ListView. pref
 * must be created before callPurchasedPackagesWS runs, because the request reads the user id from
 * it.
 */
package com.jalnorel.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.PurchasedPackageAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.PurchasePackModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PurchasedPackagesActivity extends BaseActivity implements
		Response.Listener, Response.ErrorListener {
	ListView listPurchasedPackages;
	PurchasedPackageAdapter adapter;
	/**
	 * Stays null until a successful reply arrives. It is then rebuilt from scratch and handed to a
	 * new adapter.
	 */
	ArrayList<PurchasePackModel.PurchaseResponseModel> data;
	PreferenceUtils pref;
	private Tracker mTracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchased_packages);
		getActionBar().setTitle("Purchased Packages");
		pref = new PreferenceUtils(this);
		
		// Records one screen view each time this activity is created, separate from the start and
		// stop reporting in onStart and onStop.
		mTracker = AnalyticsA.getTracker();
        // Set screen name.
        mTracker.setScreenName( "PurchasedPackagesActivity");
        // Send a screen view.
        mTracker.send( new HitBuilders.ScreenViewBuilder().build() );
		listPurchasedPackages = (ListView) findViewById(R.id.list_purchased_packages);
		callPurchasedPackagesWS();
	}

	public void callPurchasedPackagesWS() {

		
		// The stored user id is the only parameter, and the reply is tagged KEY_PURCHASE_PACK for
		// the switch in onResponse.
		Map<String, String> params = new HashMap<String, String>();
		params.put(
				Attributes.Webservices.PurchasePackWS.KEY_PURCHASEPACK_USER_ID,
				pref.getUserId());

		Log.e("packageParams", params.toString());

		if (NetworkUtils.isOnline(PurchasedPackagesActivity.this)) {

			EntityRequest<PurchasePackModel> request = new EntityRequest<PurchasePackModel>(
					Method.POST,
					Attributes.Webservices.PurchasePackWS.KEY_SERVICE_URL,
					PurchasedPackagesActivity.this, this,
					Attributes.Webservices.ServiceCodes.KEY_PURCHASE_PACK,
					PurchasePackModel.class);

			request.setShouldCache(false);
			request.setParams(params);
			// The timeout doubles after each failure (30, 60, 120, 240 s), giving one try plus
			// three retries.
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1f));

			CommonUtils.showProgressDialog(PurchasedPackagesActivity.this);

			VollyRequest.getRequestQueue(this).add(request);

		} else {
			CommonUtils.Alert("Connect your internet",
					PurchasedPackagesActivity.this);
		}

	}

	@Override
	public void onErrorResponse(VolleyError error, int serviceCode) {
		// On failure the list stays empty and no message is shown.
		CommonUtils.closeProgressDialog();

	}

	@Override
	public void onResponse(Object responseObject, int statusCode) {
		CommonUtils.closeProgressDialog();

		switch (statusCode) {
		case Attributes.Webservices.ServiceCodes.KEY_PURCHASE_PACK:

			if (responseObject != null) {

				PurchasePackModel responseObject2 = (PurchasePackModel) responseObject;
				// Only the text false, in any case, counts as nothing bought. Every other status
				// value goes to the list branch.
				if(responseObject2.getStatus().equalsIgnoreCase("false"))
				{
					
					
						new AlertDialog.Builder(this)
					    .setIcon(android.R.drawable.ic_dialog_alert)
					    .setMessage("You have not purchased anything. Click ok to purchase now.")
					    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					        	// OK opens the purchase options screen without finishing this one,
					        	// so back returns here. The negative button only dismisses the
					        	// dialog.
					        	Intent intent=new Intent(PurchasedPackagesActivity.this,PurchaseOptionsActivity.class);
								startActivity(intent);
					        }
					    })
					    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					            dialog.dismiss();
					        }
					    })
					    .show(); 
							
					
				
				}
				
				else{
				data = new ArrayList<PurchasePackModel.PurchaseResponseModel>();
				// Copies each pack in the order received, so rows follow the response order. An
				// empty packs list yields an empty ListView.
				for (int i = 0; i < responseObject2.getPacks().size(); i++) {

					PurchasePackModel.PurchaseResponseModel pac = responseObject2
							.getPacks().get(i);
					data.add(pac);
				}
				adapter = new PurchasedPackageAdapter(this, data);
				listPurchasedPackages.setAdapter(adapter);

			} }

			break;

		default:
			break;
		}
	}
@Override
protected void onStart() {
    super.onStart();
    GoogleAnalytics.getInstance( this ).reportActivityStart( this );
}

@Override
protected void onStop() {
    super.onStop();
    GoogleAnalytics.getInstance( this ).reportActivityStop( this );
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
public void onResponseHeaders(Map headers, int serviceCode) {
	
}
}
