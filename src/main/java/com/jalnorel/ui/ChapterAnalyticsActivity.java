/*
 * Shows one subject's per-chapter analytics as a list. onCreate reads the "subject" extra, reports
 * a screen view and calls callChapterAnalyticsWS. That method posts a dashboard/chapterAnalytics
 * request carrying the user id and subject to the shared Volley queue, with this activity as both
 * success and error listener. onResponse copies the returned rows into analyticsResp and binds
 * them to the list through ChapterAnalyticsAdapter, while onErrorResponse shows a toast. The
 * progress dialog opened before queuing is closed by whichever callback runs.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.ChapterAnalyticsAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.ChapterAnalyticsModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChapterAnalyticsActivity extends BaseActivity implements
		View.OnClickListener, Response.Listener<Object>, Response.ErrorListener {
	ListView listChapterAnalytics;
	PreferenceUtils pref;
	ChapterAnalyticsAdapter adapter;
	ArrayList<ChapterAnalyticsModel.ChapAnalyResponseModel> analyticsResp;
	String subject;

	private Tracker mTracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The whole setup sits in one try block, so an exception from any step is only printed and
		// every later step, including the web-service call, is skipped.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_chapter_analytics);
			getActionBar().setTitle("Chapter Analysis");
			pref = new PreferenceUtils(ChapterAnalyticsActivity.this);

			// Obtain the shared Tracker instance.
			mTracker = AnalyticsA.getTracker();
			mTracker.setScreenName("ChapterAnalyticsActivity");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());

			// The extra is sent unchanged as the subject id parameter; if it is absent the map
			// just holds null for that key.
			subject = getIntent().getStringExtra("subject");

			listChapterAnalytics = (ListView) findViewById(R.id.listChapterAnalytics);

			Toast.makeText(ChapterAnalyticsActivity.this,
					"Please click on the score to view detailed anayltics", Toast.LENGTH_LONG).show();

			// This must come after pref is assigned, because the request reads the user id from
			// it.
			callChapterAnalyticsWS();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void callChapterAnalyticsWS() {
		Log.e("chapterAnalyticsWS", "service called");
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "dashboard");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "chapterAnalytics");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_SUBJECTID, subject);
		Log.e("DashBoardDataParams", params.toString());
		// When offline, no request is queued and no progress dialog is opened, so the alert is the
		// only feedback.
		if (NetworkUtils.isOnline(ChapterAnalyticsActivity.this)) {

			EntityRequest<ChapterAnalyticsModel> request = new EntityRequest<ChapterAnalyticsModel>(
					Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL,
					ChapterAnalyticsActivity.this, ChapterAnalyticsActivity.this,
					Attributes.Webservices.ServiceCodes.KEY_INDEX, ChapterAnalyticsModel.class);
			request.setShouldCache(false);
			request.setParams(params);
			// Volley's DefaultRetryPolicy adds the current timeout times the multiplier on each
			// retry, so 1.0 doubles it: 30, 60, 120 and 240 seconds over at most four attempts.
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1.0f));
			// The dialog is opened just before queuing so that onResponse or onErrorResponse can
			// close it.
			CommonUtils.showProgressDialog(ChapterAnalyticsActivity.this);
			VollyRequest.getRequestQueue(ChapterAnalyticsActivity.this).add(request);

		} else {
			CommonUtils.Alert("Connect your internet",
					ChapterAnalyticsActivity.this);
		}

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		CommonUtils.closeProgressDialog();
		Toast.makeText(ChapterAnalyticsActivity.this,
				"Unable to load chapter analytics, please try again", Toast.LENGTH_LONG).show();

	}

	@Override
	public void onResponse(Object response, int requestCode) {
		// Only replies tagged KEY_INDEX are handled, and the dialog is closed only inside this
		// branch.
		if (requestCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
			// A null reply leaves the current list as it is, but the dialog is still closed below.
			if (response != null) {

				ChapterAnalyticsModel model = (ChapterAnalyticsModel) response;
				// A new list and a new adapter are built for every reply, replacing what the list
				// showed before.
				analyticsResp = new ArrayList<ChapterAnalyticsModel.ChapAnalyResponseModel>();
				for (int i = 0; i < model.getData().size(); i++) {
					
					ChapterAnalyticsModel.ChapAnalyResponseModel Resp = model
							.getData().get(i);
					analyticsResp.add(Resp);
				}
				adapter = new ChapterAnalyticsAdapter(ChapterAnalyticsActivity.this,
						analyticsResp);
				listChapterAnalytics.setAdapter(adapter);

			}
			CommonUtils.closeProgressDialog();
		}
	}
	
	

	@Override
	public void onResponseHeaders(Map responseHeaders, int requestCode) {

	}

	@Override
	public void onBackPressed() {
		// Ask for a rating first unless the user has already rated the app
		if (pref.getRateStatus()) {
			finish();

		} else {
			CommonUtils.rateIntent(ChapterAnalyticsActivity.this);
		}

	}
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop so analytics can track how long the screen is
		// visible.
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
