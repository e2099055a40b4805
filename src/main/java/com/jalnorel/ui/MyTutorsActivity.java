/*
 * Lists the signed-in student's tutors. On create it posts the student id from preferences to the
 * tutor service with the type MyTutor. When the reply arrives it copies the tutors into a list and
 * binds a new MyTutorAdapter to the list view. A missing connection or a failed request ends in an
 * alert rather than a retry.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.MyTutorAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.MyTutorsModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyTutorsActivity extends BaseActivity implements
		Response.Listener, Response.ErrorListener {
	ListView listChapters;
	MyTutorAdapter adapter;
	/**
	 * Rebuilt on every successful reply; the adapter is created from it.
	 */
	ArrayList<MyTutorsModel.TutorResponseModel> tutorList;
	PreferenceUtils pref;

	/** Google analytics */
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the chapter selection layout; only its listChapters list view is used here.
		setContentView(R.layout.activity_select_chapter);
		pref = new PreferenceUtils(this);

		/**
		 * Google analytics
		 */
		mTracker = AnalyticsA.getTracker();
		// Sends one screen view under the name MyTutorsActivity per creation.
		mTracker.setScreenName("MyTutorsActivity");

		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		getActionBar().setTitle("My Tutors");
		listChapters = (ListView) findViewById(R.id.listChapters);

		callGetTutorListWS();

	}

	/* Get Tutor List Webservice */
	public void callGetTutorListWS() {
		Log.e("TutorBatchWS", "service called");

		Map<String, String> tutorProfileWSParams = new HashMap<String, String>();

		tutorProfileWSParams.put(Attributes.Webservices.TutorWS.KEY_TUTOR_TYPE,
				"MyTutor");
		// The student id is the one the login screen stored with setUserId.
		tutorProfileWSParams.put(
				Attributes.Webservices.TutorWS.KEY_TUTOR_STUDENT_ID,
				pref.getUserId());
		Log.e("TutorProfileWSParams", tutorProfileWSParams.toString());
		if (NetworkUtils.isOnline(this)) {
			EntityRequest<MyTutorsModel> request = new EntityRequest<MyTutorsModel>(
					Request.Method.POST,
					Attributes.Webservices.TutorWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_GET_TUTORLIST,
					MyTutorsModel.class);
			// Caching is off so reopening the screen fetches the current tutor list instead of a
			// stored one.
			request.setShouldCache(false);
			request.setParams(tutorProfileWSParams);

			// Same policy as the login screen: a 30 second first timeout and up to three retries,
			// each doubling the timeout with the default multiplier.
			request.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// Closed again in onResponse or onErrorResponse.
			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(request);
		} else {
			CommonUtils.Alert("Connect your internet", this);
		}
	}

	/**
	 * Failures close the progress dialog and alert the user; the list keeps whatever it showed before.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		CommonUtils.closeProgressDialog();
		CommonUtils.Alert("Unable to load tutors, please try again", this);
	}

	/*
	 * success result of WS response
	 */
	@Override
	public void onResponse(Object result, int requestCode) {
		// Closed before the request code check so it is dismissed even for a code this screen does
		// not handle.
		CommonUtils.closeProgressDialog();
		if (requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_TUTORLIST) {

			if (result != null) {
				MyTutorsModel response = (MyTutorsModel) result;
				tutorList = new ArrayList<MyTutorsModel.TutorResponseModel>();
				// Copies each tutor in order, so a reply with three tutors gives three rows; an
				// empty tutor list binds an adapter with no rows.
				for (int i = 0; i < response.getTutors().size(); i++) {
					MyTutorsModel.TutorResponseModel model = response
							.getTutors().get(i);

					tutorList.add(model);
				}
				// A new adapter is set each time rather than refreshing the old one.
				adapter = new MyTutorAdapter(this, tutorList);
				listChapters.setAdapter(adapter);
			}
		}

	}

	@Override
	public void onResponseHeaders(Map headers, int statusCode) {
	}

	/**
	 * Start and stop are reported to Google Analytics for its automatic activity tracking.
	 */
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

	/**
	 * The remaining overrides only call the base class; nothing is saved, so recreation runs
	 * onCreate and refetches the list.
	 */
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
