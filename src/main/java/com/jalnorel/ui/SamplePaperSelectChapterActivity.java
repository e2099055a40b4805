/*
 * Lists the chapters of the subject passed in the "subject" extra and lets the user pick one
 * before showing sample papers. onCreate posts the chapter request. onResponse fills the list,
 * preselects the first chapter and attaches a tap handler that accepts only chapters whose paid
 * value is "free" or "true", offering PurchaseOptionsActivity for the rest. The chosen id and name
 * stay in the chapter and chapterName fields until Continue. onClick then stores them in
 * preferences and starts SamplePaperActivity.
 */
package com.jalnorel.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.ChapterFilterAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.GetChapterModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SamplePaperSelectChapterActivity extends BaseActivity implements
        View.OnClickListener, Response.ErrorListener, Response.Listener {

    TextView txtContinue;
    ListView listChapters;
    private Tracker mTracker;
    /**
     * Rebuilt on each KEY_GET_CHAPTER response and indexed by the tapped row position.
     */
    public ArrayList<GetChapterModel.ChapterResponseModel> chapters;
    PreferenceUtils pref;
    ChapterFilterAdapter adapter;
    /**
     * An empty string means no chapter is chosen yet. It stays empty until a response brings at
     * least one chapter, and onClick refuses to continue while it is empty.
     */
    String chapter ="";
    String subject  ="";
    String chapterName ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doubt_select_chapter);
        // Sent as the subject id of the chapter request.
        subject = getIntent().getStringExtra("subject");
        getActionBar().setTitle("Select Chapter");
        pref = new PreferenceUtils(SamplePaperSelectChapterActivity.this);

        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("SamplePaperSelectChapterActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        listChapters = findViewById(R.id.listChapters);

        txtContinue = findViewById(R.id.txtContinue);
        // Continue is handled by this activity's onClick.
        txtContinue.setOnClickListener(this);

            // The chapter list is requested once, when the activity is created.
            callChapterWS();

    }

    /**
     * Posts request type "LoadChapters" with the subject and user ids to the get-info service. The
     * parsed GetChapterModel arrives in onResponse with code KEY_GET_CHAPTER. When offline, only
     * an alert is shown.
     */
    public void callChapterWS() {

        Log.e("getChapWS", "ChapWS called");
        Map<String, String> params = new HashMap<String, String>();

        params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE,
                "LoadChapters");
        params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_SUBJECTID,
                subject);
        params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_USER_ID,
                pref.getUserId());

        Log.e("chapterParams", params.toString());

        if (NetworkUtils.isOnline(SamplePaperSelectChapterActivity.this)) {

            EntityRequest<GetChapterModel> getChapterModelEntityRequest = new EntityRequest<GetChapterModel>(
                    Request.Method.POST,
                    Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL,
                    SamplePaperSelectChapterActivity.this,
                    SamplePaperSelectChapterActivity.this,
                    Attributes.Webservices.ServiceCodes.KEY_GET_CHAPTER,
                    GetChapterModel.class);

            getChapterModelEntityRequest.setShouldCache(false);
            getChapterModelEntityRequest.setParams(params);
            // Same policy as the other screens: the 30 s timeout doubles on each of up to three
            // retries.
            getChapterModelEntityRequest
                    .setRetryPolicy(new DefaultRetryPolicy(
                            30000, 3,
                            1f));

            CommonUtils.showProgressDialog(SamplePaperSelectChapterActivity.this);

            VollyRequest.getRequestQueue(SamplePaperSelectChapterActivity.this).add(
                    getChapterModelEntityRequest);
        } else {
            CommonUtils.Alert(
                    "Connect your internet",
                    SamplePaperSelectChapterActivity.this);
        }
    }



    /**
     * Any error closes the dialog and nothing else. The list stays empty and chapter stays "", so
     * Continue only shows its toast.
     */
    @Override
    public void onErrorResponse(VolleyError volleyErrorHelper, int requestCode) {
        CommonUtils.closeProgressDialog();

    }

    @Override
    public void onResponseHeaders(Map responseHeaders, int responseCode) {

    }

    @Override
    public void onClick(View v) {

        // Continue works only after a chapter is chosen, either by the preselection in onResponse
        // or by a tap on an accessible row.
        if (chapter.length() > 0) {
            // The id and name must be in preferences before SamplePaperActivity starts, because
            // its progress request reads the chapter from there.
            pref.setChapter(chapter);
            pref.setChapterName(chapterName);
            JSONObject jEvent = new JSONObject();
            try {
                jEvent.put("UserName", pref.getUserName());
                jEvent.put("Board", pref.getBoardName());
                jEvent.put("Class", pref.getProfileClassName());
                jEvent.put("Subject", pref.getSubjectName());
                // SubSubject is added only when the stored name is non-empty.
                if (pref.getSubSubjectName().length() > 0){
                    jEvent.put("SubSubject", pref.getSubSubjectName());
                }
                jEvent.put("Chapter", pref.getChapterName());

            } catch (JSONException e) {

            }


            Intent intent = new Intent(
                    SamplePaperSelectChapterActivity.this,
                    SamplePaperActivity.class);
            startActivity(intent);


            } else {
            Toast.makeText(SamplePaperSelectChapterActivity.this,
                    "Select Chapter to continue", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    @Override
    public void onResponse(Object response, int responseCode) {

        // The dialog is closed for every response code, before the response is checked.
        CommonUtils.closeProgressDialog();

        if (responseCode== Attributes.Webservices.ServiceCodes.KEY_GET_CHAPTER) {

            if (response != null) {

                GetChapterModel chapterResponse = (GetChapterModel) response;

                // A null chapter list leaves the screen without rows or a tap handler.
                if (chapterResponse.getChapter() != null) {
                    chapters = new ArrayList<GetChapterModel.ChapterResponseModel>();
                    for (int i = 0; i < chapterResponse.getChapter().size(); i++) {
                        GetChapterModel.ChapterResponseModel chapter = chapterResponse
                                .getChapter().get(i);

                        chapters.add(chapter);

                    }

                    adapter = new ChapterFilterAdapter(SamplePaperSelectChapterActivity.this, chapters);
                    listChapters.setAdapter(adapter);
                    // Preselecting the first row lets Continue work without a tap. This choice is
                    // made without checking the first chapter's paid value.
                    if (!chapters.isEmpty()) {
                        chapter = chapters.get(0).getId();
                        chapterName = chapters.get(0).getChapterName();
                        adapter.setSelectedIndex(0);
                    }
                    listChapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            // The paid value is compared exactly and case-sensitively, so any
                            // other value, including "false", shows the purchase dialog and keeps
                            // the previous choice.
                            if (chapters.get(position).getPaid().equals("free") || chapters.get(position).getPaid().equals("true") ) {

                                chapter = chapters.get(position).getId();
                                chapterName = chapters.get(position).getChapterName();
                                // Moves the adapter's marked row to the accepted chapter, so the
                                // screen shows the selection held in chapter.
                                adapter.setSelectedIndex(position);
                            } else {
                                new AlertDialog.Builder(SamplePaperSelectChapterActivity.this)
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setMessage("You must buy this chapter to access its contents")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                Intent intent = new Intent(SamplePaperSelectChapterActivity.this, PurchaseOptionsActivity.class);
                                                startActivity(intent);
                                            }})
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss(); }
                                        })
                                        .show();
                            }
                        }
                    });


                }

            }

        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so Google Analytics can measure the time this
        // screen is visible.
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
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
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
