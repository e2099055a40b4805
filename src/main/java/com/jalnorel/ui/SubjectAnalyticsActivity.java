/*
 * Shows per-subject analytics in a flat list, fetched from the index web service with a dashboard
 * option and a subjectAnalytics task. onCreate sends the request, and onResponse turns the
 * returned subjects into a SubjectAnalyticsAdapter. onErrorResponse closes the progress dialog
 * without any message and leaves the list as it was.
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
import com.jalnorel.helper.SubjectAnalyticsAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.SubjectAnalyticsModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubjectAnalyticsActivity extends BaseActivity implements Response.Listener,Response.ErrorListener{

    PreferenceUtils pref;
    SubjectAnalyticsAdapter adapter;
    /**
     * Rows for the adapter, rebuilt on each successful response and null until then.
     */
    ArrayList<SubjectAnalyticsModel.SubAnalyticsResponseModel> analyticsResp;
    ListView listSubjectAnalytics;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_analytics);
        getActionBar().setTitle("Subject Analysis");
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("SubjectAnalyticsActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        pref = new PreferenceUtils(this);

        listSubjectAnalytics=(ListView) findViewById(R.id.listSubjectAnalytics);

        callSubjectAnalyticsWS();
    }
    /**
     * The option and task values select this report on the shared index endpoint. The user id and
     * profile class narrow it to the current user.
     */
    public void callSubjectAnalyticsWS(){
        Log.e("subjectAnalyticsWS", "service called");
        Map<String,String> params=new HashMap<>();
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION,"dashboard");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK,"subjectAnalytics");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID,pref.getUserId());
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CLASS_ID,pref.getProfileClass());
        Log.e("DashBoardDataParams",params.toString());

        if (NetworkUtils.isOnline(this)) {
            // Tagged with KEY_INDEX, the code onResponse checks before it casts the body to
            // SubjectAnalyticsModel.
            EntityRequest req = new EntityRequest(Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, SubjectAnalyticsActivity.this, SubjectAnalyticsActivity.this,
                    Attributes.Webservices.ServiceCodes.KEY_INDEX, SubjectAnalyticsModel.class);
            req.setShouldCache(false);
            req.setParams(params);
            // Volley doubles the 30 s timeout on each of up to 3 retries, since the multiplier is
            // 1.
            req.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));
            CommonUtils.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(req);

        } else {
            CommonUtils.Alert("Connect your internet",SubjectAnalyticsActivity.this);

        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int respCode) {
        // Only the dialog is closed here; no alert is raised and any earlier rows stay.
        CommonUtils.closeProgressDialog();
    }

    @Override
    public void onResponse(Object response, int respCode) {

        // The dialog is closed only inside this branch, after the adapter is set or when the body
        // is null. A response with any other code leaves it open.
        if (respCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
            if (response != null) {
                SubjectAnalyticsModel analyticsData=(SubjectAnalyticsModel) response;
                analyticsResp=new ArrayList<>();
                // Subjects are copied in server order into a new list, so repeated loads replace
                // the rows.
                for (int i=0;i<analyticsData.getSubjects().size();i++){

                    SubjectAnalyticsModel.SubAnalyticsResponseModel analyticsRespModel = analyticsData.getSubjects().get(i);
                    analyticsResp.add(analyticsRespModel);
                }
                adapter=new SubjectAnalyticsAdapter(SubjectAnalyticsActivity.this,analyticsResp);
                listSubjectAnalytics.setAdapter(adapter);
            }
            CommonUtils.closeProgressDialog();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Matched by reportActivityStop in onStop for Google Analytics.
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

    /**
     * Headers are not used.
     */
    @Override
    public void onResponseHeaders(Map headers, int code) {

    }
}
