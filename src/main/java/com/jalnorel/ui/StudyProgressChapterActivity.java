/*
 * Lists chapter progress for one subject or sub-subject, whose id arrives in the subjectID extra
 * from StudyProgressActivity. onCreate reads that id and sends one POST request. onResponse copies
 * the returned chapters into a new list and sets a ChapterProgressAdapter on the list view.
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
import com.jalnorel.helper.ChapterProgressAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.ChapterProgressModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StudyProgressChapterActivity extends BaseActivity implements Response.Listener, Response.ErrorListener {
ListView listChaptersStudyProgress;
    ChapterProgressAdapter adapter;
    private ArrayList<ChapterProgressModel.ChapterProgressResponseModel> chapterProgress;
    PreferenceUtils pref;
    /**
     * Read once in onCreate. onNewIntent only calls super and does not reread the extra, so this
     * keeps the id the screen was created with.
     */
    String subjectID;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_studyprogress);
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("StudyProgressChapterActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        getActionBar().setTitle("Study Progress");
        pref= new PreferenceUtils(this);

        listChaptersStudyProgress=(ListView) findViewById(R.id.listChaptersStudyProgress);
        subjectID=getIntent().getStringExtra("subjectID");
        callChapterProgressWS();

    }
    /**
     * Posts the user id and subjectID, and results come back tagged with KEY_CHAPTER_PROGRESS.
     * When offline, only an alert is shown and no dialog opens.
     */
    public void callChapterProgressWS() {
        Log.e("getChapProgressWS", "ChapWS called");
        Map<String, String> params = new HashMap<>();
        params.put(Attributes.Webservices.ChapterProgressWS.KEY_CHAPPROGRESS_USER_ID, pref.getUserId());
        params.put(Attributes.Webservices.ChapterProgressWS.KEY_CHAPPROGRESS_SUBJECTID, subjectID);


        Log.e("chapterProgressParams", params.toString());

        if (NetworkUtils.isOnline(this)) {
            EntityRequest req = new EntityRequest(Request.Method.POST, Attributes.Webservices.ChapterProgressWS.KEY_SERVICE_URL, StudyProgressChapterActivity.this, StudyProgressChapterActivity.this,
                    Attributes.Webservices.ServiceCodes.KEY_CHAPTER_PROGRESS, ChapterProgressModel.class);
            req.setShouldCache(false);
            req.setParams(params);
            // Same policy as the subject screen: a 30 s first timeout that doubles on each of up
            // to 3 retries.
            req.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));
            CommonUtils.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(req);

        } else {
            CommonUtils.Alert("Connect your internet", StudyProgressChapterActivity.this);
        }
    }

    @Override
    public void onResponse(Object response, int respCode) {

        CommonUtils.closeProgressDialog();
        // Other codes or a null body leave the list as it was, though the dialog is already closed
        // above.
        if (respCode == Attributes.Webservices.ServiceCodes.KEY_CHAPTER_PROGRESS && response != null) {
            ChapterProgressModel progress = (ChapterProgressModel) response;
            // A fresh list is built per response, so reloading replaces the rows. Chapters keep
            // the order that getChapter returns them in.
            chapterProgress =new ArrayList<>();
            for (int i = 0; i < progress.getChapter().size(); i++) {

                ChapterProgressModel.ChapterProgressResponseModel chapterModel = progress.getChapter().get(i);
                chapterProgress.add(chapterModel);

            }

            // Setting a new adapter discards any rows shown by an earlier load.
            adapter = new ChapterProgressAdapter(StudyProgressChapterActivity.this, chapterProgress);
            listChaptersStudyProgress.setAdapter(adapter);
            CommonUtils.closeProgressDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports start and stop to Google Analytics in step with the activity's visibility.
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

    @Override
    public void onErrorResponse(VolleyError error, int respCode) {
        // Closes the dialog opened in callChapterProgressWS. A message is shown on failure, and
        // the list keeps its earlier rows.
        CommonUtils.closeProgressDialog();
        CommonUtils.Alert("Unable to load chapter progress. Please try again.", StudyProgressChapterActivity.this);
    }

    /**
     * Headers are ignored here.
     */
    @Override
    public void onResponseHeaders(Map headers, int code) {

    }
}
