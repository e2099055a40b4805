/*
 * Lets the user pick one chapter of a subject before opening its study material. onCreate reads
 * the subject id from the launching Intent, records an analytics screen view and posts a
 * LoadChapters request. The parsed list arrives in onResponse, which fills the list, preselects
 * the first chapter when it is free or unlocked, and wires item taps. The chapter and chapterName
 * fields carry the current choice from those handlers to onClick, which saves it to preferences
 * and starts StudyMaterialActivity. Until a response has set a chapter, Continue only shows a
 * toast.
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

/**
 * Acts as the click listener for Continue and as both Volley listeners, so the chapter request
 * reports back to onResponse or onErrorResponse on this instance.
 */
public class StudyMatSelectChapterActivity extends BaseActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener {

    PreferenceUtils pref;
    TextView txtContinue;
    ListView listChapters;

    ChapterFilterAdapter adapter;
    /**
     * The server's chapter list in display order. ListView positions index straight into it, and
     * it is rebuilt on every chapter response.
     */
    public ArrayList<GetChapterModel.ChapterResponseModel> chapters;

    /**
     * chapter holds the selected chapter id and stays empty until a free or unlocked chapter is
     * chosen, which is what onClick tests. subject is the id from the launching Intent and is sent
     * with the request.
     */
    String chapter = "", subject = "", chapterName = "";
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doubt_select_chapter);
        // Null when the Intent carries no subject extra; the value goes unchanged into the request
        // parameters.
        subject = getIntent().getStringExtra("subject");
        getActionBar().setTitle("Select Chapter");

        pref = new PreferenceUtils(StudyMatSelectChapterActivity.this);

        // The screen view is sent on each onCreate, so a recreated activity, for example after
        // rotation, reports another view.
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("StudyMatSelectChapterActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        listChapters = (ListView) findViewById(R.id.listChapters);
        txtContinue = (TextView) findViewById(R.id.txtContinue);
        txtContinue.setOnClickListener(this);

        callChapterWS();
    }

    /**
     * Builds the POST form for the info service from the request type LoadChapters, the subject id
     * and the stored user id. When offline it only shows an alert, so no request is sent and no
     * dialog or chapters appear. Nothing in this class calls it again after onCreate.
     */
    public void callChapterWS(){

        Log.e("getChapWS", "ChapWS called");
        Map<String, String> chapterParams = new HashMap<String, String>();
        chapterParams.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE, "LoadChapters");
        chapterParams.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_SUBJECTID,subject);
        chapterParams.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_USER_ID,pref.getUserId());

        Log.e("chapterParams", chapterParams.toString());
        if (NetworkUtils.isOnline(StudyMatSelectChapterActivity.this)) {
            EntityRequest<GetChapterModel> getChapterWebServiceRequest = new EntityRequest<GetChapterModel>(Request
                    .Method.POST, Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL, this, this, Attributes
                    .Webservices.ServiceCodes
                    .KEY_GET_CHAPTER, GetChapterModel.class);
            // Caching is off, so each call reaches the server instead of reusing a cached reply.
            getChapterWebServiceRequest.setShouldCache(false);
            getChapterWebServiceRequest.setParams(chapterParams);
            // Volley policy with a 30000 ms first timeout, up to 3 retries and a backoff
            // multiplier of 1. Each retry doubles the timeout, giving 30 s, 60 s, 120 s and 240 s.
            getChapterWebServiceRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1));
            // The progress dialog opened here is closed by onResponse or onErrorResponse,
            // whichever fires.
            CommonUtils.showProgressDialog(StudyMatSelectChapterActivity.this);
            VollyRequest.getRequestQueue(StudyMatSelectChapterActivity.this).add(getChapterWebServiceRequest);
        } else {

            CommonUtils.Alert("Connect your internet", StudyMatSelectChapterActivity.this);

        }
    }

    @Override
    public void onClick(View v) {

        // chapter is empty until onResponse preselects the first chapter or the user taps an
        // accessible one.
        if (chapter.length() > 0) {

            // Saved to preferences because StudyMaterialActivity reads the chapter id from there;
            // the Intent below carries no extras.
            pref.setChapter(chapter);
            pref.setChapterName(chapterName);
            JSONObject json = new JSONObject();
            try {
                json.put("UserName", pref.getUserName());
                json.put("Board", pref.getBoardName());
                json.put("Class", pref.getProfileClassName());
                json.put("Subject", pref.getSubjectName());
                if (pref.getSubSubjectName().length() > 0) {
                    json.put("SubSubject", pref.getSubSubjectName());
                }
                json.put("Chapter", pref.getChapterName());

            } catch (JSONException e) {

            }
            Intent materialIntent = new Intent(StudyMatSelectChapterActivity.this, StudyMaterialActivity.class);
            startActivity(materialIntent);
        }
        else {
            Toast.makeText(this, "Select Chapter to continue", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {

        // A failure after all retries closes the dialog and shows an alert. The list keeps
        // whatever it showed before, which is empty on first load.
        CommonUtils.closeProgressDialog();
        CommonUtils.Alert("Unable to load chapters, please try again", StudyMatSelectChapterActivity.this);

    }

    @Override
    public void onResponse(Object response, int requestCode) {

        // Closed before the requestCode check, so the dialog is dismissed even for a response this
        // method ignores.
        CommonUtils.closeProgressDialog();
        if (requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_CHAPTER) {
            if (response != null) {
                GetChapterModel chapterModel = (GetChapterModel) response;
                // A null chapter list leaves the screen empty with no item listener, and chapter
                // stays unset.
                if(chapterModel.getChapter()!=null) {
                    chapters = new ArrayList<GetChapterModel.ChapterResponseModel>();

                    for (int i = 0; i < chapterModel.getChapter().size(); i++) {
                        GetChapterModel.ChapterResponseModel chapter = chapterModel.getChapter().get(i);
                        chapters.add(chapter);
                    }
                    // A fresh adapter replaces any earlier one, so a repeated response does not
                    // append duplicates.
                    adapter = new ChapterFilterAdapter(StudyMatSelectChapterActivity.this, chapters);
                    listChapters.setAdapter(adapter);
                    // The first chapter is selected by default when it is accessible
                    if (!chapters.isEmpty()
                            && ("free".equals(chapters.get(0).getPaid()) || "true".equals(chapters.get(0).getPaid()))) {
                        // Continue then works without a tap. If the first chapter is locked,
                        // chapter stays empty and onClick shows the toast until an accessible
                        // chapter is tapped.
                        chapter = chapters.get(0).getId();
                        chapterName = chapters.get(0).getChapterName();
                        adapter.setSelectedIndex(0);
                    }

                    listChapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

                            // Only the paid values "free" and "true" unlock a chapter. Any other
                            // value keeps the previous selection and offers the purchase screen
                            // instead.
                            if(chapters.get(position).getPaid().equals("free")||chapters.get(position).getPaid().equals("true")) {
                                chapter = chapters.get(position).getId();
                                chapterName = chapters.get(position).getChapterName();
                                adapter.setSelectedIndex(position);
                            }else
                            {
                                new AlertDialog.Builder(StudyMatSelectChapterActivity.this)
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setMessage("You must buy this chapter to access its contents")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Starts PurchaseOptionsActivity with no extras.
                                                // This screen stays on the back stack, and because
                                                // onResume only calls super, chapters are not
                                                // reloaded on return.
                                                Intent intent = new Intent(StudyMatSelectChapterActivity.this, PurchaseOptionsActivity.class);
                                                startActivity(intent);
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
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
    public void onResponseHeaders(Map responseHeaders, int requestCode) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so analytics sees when this screen becomes
        // visible and when it is hidden.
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
