/*
 * Loads the list of areas from a web service, shows it in a list that filters as the user types,
 * and hands the tapped area back to the caller. onCreate starts the request. onResponse is called
 * back by the Volley queue with the KEY_GET_AREA code; it fills the adapter and only then attaches
 * the search and tap listeners. The chosen area's name and id are written to PreferenceUtils, and
 * the activity ends with result code 2, so the caller reads the choice from preferences rather
 * than from the returned intent.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.TutorAreaAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.GetAreaModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Volley listener and error listener, so the callbacks tell requests apart by the
 * service code given to EntityRequest.
 */
public class TutorSearchAreaActivity extends BaseActivity implements
		Response.Listener, Response.ErrorListener {

	ListView listArea;
	EditText edtSearchArea;
	TutorAreaAdapter adapter;
	/**
	 * Filled from the response and kept apart from the adapter; a row tap looks up its area here
	 * by list position.
	 */
	ArrayList<GetAreaModel.AreaResponseModel> areaList;
	PreferenceUtils pref;
	private Tracker mTracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutor_area_search);
		pref=new PreferenceUtils(TutorSearchAreaActivity.this);
		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("TutorSearchAreaActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		getActionBar().setTitle("Tutor Search");
		listArea = (ListView) findViewById(R.id.listArea);
		edtSearchArea = (EditText) findViewById(R.id.edtSearchArea);
		// Called last, after both views are bound, because the response handler writes into
		// listArea and edtSearchArea.
		callGetAreaWS();

	}

	public void callGetAreaWS() {

		if (NetworkUtils.isOnline(this)) {

			EntityRequest<GetAreaModel> getAreaRequest = new EntityRequest<GetAreaModel>(
					Request.Method.POST,
					Attributes.Webservices.GetAreaWS.KEY_SERVICE_URL, this,
					this, Attributes.Webservices.ServiceCodes.KEY_GET_AREA,
					GetAreaModel.class);

			getAreaRequest.setShouldCache(false);
			// Sets a 30 s timeout and up to 3 retries. With multiplier 1.0, Volley adds the
			// current timeout to itself on each retry, so the attempts wait 30, 60, 120 and 240 s.
			getAreaRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));

			// The dialog stays up until onResponse or onErrorResponse closes it.
			CommonUtils.showProgressDialog(this);
			RequestQueue requestQueue = VollyRequest
					.getRequestQueue(TutorSearchAreaActivity.this);
			requestQueue.add(getAreaRequest);
		} else {
			CommonUtils.Alert("Connect your internet",
					TutorSearchAreaActivity.this);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, int responseCode) {
		CommonUtils.closeProgressDialog();
		CommonUtils.Alert("Unable to load areas. Please try again.", TutorSearchAreaActivity.this);
	}

	@Override
	public void onResponse(Object responseObject, int responseCode) {
		
		if (responseCode == Attributes.Webservices.ServiceCodes.KEY_GET_AREA) {

			if (responseObject != null) {
				GetAreaModel areaModel = (GetAreaModel) responseObject;
				// Rebuilt on each successful response by copying the areas one at a time out of
				// the model.
				areaList = new ArrayList<GetAreaModel.AreaResponseModel>();
				for (int i = 0; i < areaModel.getArea().size(); i++) {
					GetAreaModel.AreaResponseModel model = areaModel
							.getArea().get(i);
					areaList.add(model);
				}
				adapter = new TutorAreaAdapter(this, areaList);
				listArea.setAdapter(adapter);
				CommonUtils.closeProgressDialog();
				// The listeners are attached only here, so typing or tapping before the list
				// arrives has no effect.
				edtSearchArea.addTextChangedListener(new TextWatcher() {

					public void onTextChanged(CharSequence cs, int start,
							int before, int count) {
					}

					public void beforeTextChanged(CharSequence cs, int start,
							int count, int after) {
					}

					public void afterTextChanged(Editable editable) {
						// The text is lower-cased with the default locale before it goes to the
						// adapter's filter.
						String text = edtSearchArea.getText().toString()
								.toLowerCase(Locale.getDefault());
						adapter.filter(text);
					}
				});

				listArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long rowId) {
						// Reads the area from areaList at the tapped position.
						pref.setTutorArea(areaList.get(position).getName());
						pref.setTutorAreaID(areaList.get(position).getId());
						JSONObject obj=new JSONObject();
						try {
							obj.put("Username", pref.getUserName());
							obj.put("Area", areaList.get(position).getName());
						} catch (JSONException e) {
						}

						// Returns result code 2 with an empty intent; the selection travels
						// through the preference values written above.
						Intent intent = new Intent();
						final int result = 2;
						setResult(result, intent);
						finish();

					}
				});
			} else {
				// A null body closes the progress dialog but leaves the list empty and no
				// listeners attached.
				CommonUtils.closeProgressDialog();
			}
		}

	}
	@Override
	public void onResponseHeaders(Map headers, int responseCode) {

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
}
