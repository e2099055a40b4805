/*
 * Lists the user's demo schedule. onCreate sets up the list view and at once posts a ScheduleList
 * request for the stored user id. onResponse copies the returned schedule rows into a new list and
 * hands it to DemoListAdapter. The list lives in the activity_select_chapter layout under the
 * listChapters id.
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
import com.jalnorel.helper.DemoListAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.DemoScheduleModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own success and error listener for the single schedule request.
 */
public class DemoScheduleActivity extends BaseActivity implements Response.ErrorListener, Response.Listener {
PreferenceUtils pref;
    ListView listDemo;
    DemoListAdapter adapter;
    /**
     * Rebuilt on each reply; null until the first reply arrives.
     */
    ArrayList<DemoScheduleModel.ScheduleResponseModel> schedule;
    private Tracker mTracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_chapter);
		pref = new PreferenceUtils(DemoScheduleActivity.this);
		mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("DemoScheduleActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		getActionBar().setTitle("Demo Schedule");
		listDemo = (ListView) findViewById(R.id.listChapters);
        callGetDemoWS();
	}
    /**
     * The request is tagged KEY_SAVEDEMO, and onResponse matches that same code, so the two must
     * change together. Offline, only an alert is shown and the list stays empty. The retry policy
     * doubles the 30000 ms timeout on each of up to three retries.
     */
    public void callGetDemoWS() {
        Log.e("TutorBatchWS", "service called");
        Map<String, String> params = new HashMap<String, String>();
        params.put(Attributes.Webservices.DemoWS.KEY_DEMO_TYPE, "ScheduleList");
        params.put(Attributes.Webservices.DemoWS.KEY_DEMO_STUDENT_ID, pref.getUserId());
        
        Log.e("TutorProfileWSParams", params.toString());
        if (NetworkUtils.isOnline(DemoScheduleActivity.this)) {
            EntityRequest<DemoScheduleModel> entityRequest = new EntityRequest<DemoScheduleModel>(Request.Method.POST,
                    Attributes.Webservices.DemoWS.KEY_SERVICE_URL,
                    this, this, Attributes.Webservices.ServiceCodes.KEY_SAVEDEMO, DemoScheduleModel.class);
            entityRequest.setShouldCache(false);
            entityRequest.setParams(params);
            entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
            CommonUtils.showProgressDialog(DemoScheduleActivity.this);
            VollyRequest.getRequestQueue(DemoScheduleActivity.this).add(entityRequest);
        }
        else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

	@Override
	public void onResponseHeaders(Map headers, int requestCode) {
		
	}

	@Override
	public void onResponse(Object response, int requestCode) {
		// The dialog closes before the request code is checked, so it closes for any reply.
		CommonUtils.closeProgressDialog();
		if (requestCode == Attributes.Webservices.ServiceCodes.KEY_SAVEDEMO) {
            if (response != null) {
                DemoScheduleModel model = (DemoScheduleModel) response;
                // An empty schedule gives an empty adapter and a blank list.
                schedule = new ArrayList<DemoScheduleModel.ScheduleResponseModel>();
                for (int i = 0; i < model.getSchedule().size(); i++) {
                	DemoScheduleModel.ScheduleResponseModel scheduleResponseModel = model.getSchedule().get(i);
                    schedule.add(scheduleResponseModel);
                }
                // A new adapter is set on each reply, so the list shows only the latest schedule.
                adapter = new DemoListAdapter(DemoScheduleActivity.this, schedule);
                listDemo.setAdapter(adapter);
            }
		}
		
	}

	/**
	 * Only closes the dialog; the list keeps whatever it showed before.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		CommonUtils.closeProgressDialog();
		
	}



    /**
     * Reporting start here and stop in onStop brackets the time this screen is visible for Google
     * Analytics.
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
     * These overrides only call super and add no behavior.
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
