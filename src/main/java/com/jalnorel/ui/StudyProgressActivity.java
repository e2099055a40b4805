/*
 * Shows the user's study progress as an expandable list of subjects and their sub-subjects, loaded
 * by one POST request sent from onCreate. The response fills subjectList and listDataChild, which
 * feed StudyProgressAdapter. The click listeners then index subjectList by list position, so they
 * expect it to match what the adapter shows. Tapping a subject that has sub-subjects toggles its
 * group, and the expand listener collapses the group opened before it. Tapping a subject without
 * sub-subjects, or any sub-subject, opens StudyProgressChapterActivity with that item's id.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.StudyProgressAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.StudyProgressModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is both the success and the error listener of its own request, so onResponse and
 * onErrorResponse are where the progress dialog opened by callStudyProgressWS gets closed.
 */
public class StudyProgressActivity extends BaseActivity implements Response.Listener,Response.ErrorListener {
ExpandableListView explistStudyProgress;
    PreferenceUtils pref;
    StudyProgressAdapter adapter;
    /**
     * Group rows in adapter order; group positions from the list view index straight into this
     * list. It stays null until the first response that carries a subject list.
     */
    private ArrayList<StudyProgressModel.SubjectResponseModel> subjectList;
    /**
     * Sub-subject lists keyed by subject name and handed to the adapter. Subjects whose
     * getSubSubjects is null get no key, and two subjects with the same name share one key, with
     * the later list replacing the earlier one.
     */
    HashMap<String, ArrayList<StudyProgressModel.SubjectResponseModel.SubSubjectResponseModel>> listDataChild;
    private Tracker mTracker;
    /**
     * Id of the last tapped subject or sub-subject, sent to the chapter screen as the subjectID
     * extra.
     */
    String selectedSubject;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_progress);
        getActionBar().setTitle("Study Progress");
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("StudyProgressActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        pref = new PreferenceUtils(this);
        explistStudyProgress=(ExpandableListView) findViewById(R.id.explist_studyProgress);
        // The request is queued before the listeners below are attached; rows only appear once
        // onResponse sets the adapter.
        callStudyProgressWS();
        explistStudyProgress.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Log.e("grupclick", "true");
                selectedSubject = subjectList.get(groupPosition).getId();
                Log.e("SELECTEDSUBJ",selectedSubject);

                // A subject is treated as a parent only if its sub-subject list is non-null and
                // non-empty. For example, a subject with zero sub-subjects takes the else branch
                // and opens its chapters directly.
                if (subjectList.get(groupPosition).getSubSubjects() != null && !subjectList.get(groupPosition).getSubSubjects().isEmpty()) {
                    if (parent.isGroupExpanded(groupPosition)) {
                        parent.collapseGroup(groupPosition);
                    } else {
                        parent.expandGroup(groupPosition);
                    }

                } else {

                    selectedSubject=subjectList.get(groupPosition).getId();
                    JSONObject jsObj=new JSONObject();
                    try {
                        jsObj.put("Subject",subjectList.get(groupPosition).getSubjectName());
                        jsObj.put("UserID",pref.getUserId());
                        jsObj.put("Board",pref.getProfileBoard());
                        jsObj.put("Class",pref.getProfileClassName());

                    } catch (JSONException e) {
                    }
                    // Only the id travels to the next screen, which loads its chapters from it.
                    Intent intent=new Intent(StudyProgressActivity.this,StudyProgressChapterActivity.class);
                    intent.putExtra("subjectID",selectedSubject);
                    startActivity(intent);

                }
                // Returning true marks the click as handled, so the list does not run its own
                // expand or collapse on top of the toggle done above.
                return true;
            }
        });

        explistStudyProgress.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Position of the group expanded last, held by this listener instance. -1 means none
            // yet, so on the first expand collapseGroup is called with -1.
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                Log.e("grupEXPAND","true");
                // keep only one group expanded at a time
                if(groupPosition != previousItem )
                    explistStudyProgress.collapseGroup(previousItem );
                previousItem = groupPosition;
            }
        });

        explistStudyProgress.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                Log.e("grupcollapse","true");
            }
        });

        explistStudyProgress.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Log.e("childclick", "true");
                // For a child row the sub-subject's own id replaces the parent's, so the chapter
                // screen gets the sub-subject id in the same subjectID extra.
                selectedSubject = subjectList.get(groupPosition).getSubSubjects().get(childPosition).getId();


                JSONObject jsObj=new JSONObject();
                try {
                    jsObj.put("Subject",subjectList.get(groupPosition).getSubjectName());
                    jsObj.put("SubSubject",subjectList.get(groupPosition).getSubSubjects().get(childPosition).getSubjectName());
                    jsObj.put("UserID",pref.getUserId());
                    jsObj.put("Board",pref.getProfileBoard());
                    jsObj.put("Class",pref.getProfileClassName());

                } catch (JSONException e) {
                }
                Intent intent=new Intent(StudyProgressActivity.this,StudyProgressChapterActivity.class);
                intent.putExtra("subjectID",selectedSubject);
                startActivity(intent);
                Log.e("selcstd subsubj", selectedSubject);
                return true;
            }
        });

    }
    /**
     * Sends the user id and profile class as POST parameters. The answer comes back through
     * onResponse or onErrorResponse, tagged with KEY_STUDY_PROGRESS.
     */
    public void callStudyProgressWS(){
        Log.e("getsubjWS","subjWS called");
        Map<String,String> params=new HashMap<>();
        params.put(Attributes.Webservices.StudyProgressWS.KEY_STUDYPROGRESS_USER_ID,pref.getUserId());
        params.put(Attributes.Webservices.StudyProgressWS.KEY_STUDYPROGRESS_CLASS_ID,pref.getProfileClass());


        Log.e("subjectParams",params.toString());

        // When offline nothing is queued and no dialog opens, so the list stays as it was and only
        // an alert is shown.
        if (NetworkUtils.isOnline(this)) {
            EntityRequest req = new EntityRequest(Request.Method.POST, Attributes.Webservices.StudyProgressWS.KEY_SERVICE_URL, StudyProgressActivity.this, StudyProgressActivity.this,
                    Attributes.Webservices.ServiceCodes.KEY_STUDY_PROGRESS, StudyProgressModel.class);
            req.setShouldCache(false);
            req.setParams(params);
            // 30000 ms first timeout, 3 retries and a backoff multiplier of 1. Volley grows the
            // timeout by itself times the multiplier on each retry, so it doubles: 30, 60, 120 and
            // 240 seconds across up to four attempts.
            req.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));
            // Shown just before queueing; both callbacks below close it.
            CommonUtils.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(req);

        } else {
            CommonUtils.Alert("Connect your internet",StudyProgressActivity.this);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int respCode) {
        CommonUtils.closeProgressDialog();
        CommonUtils.Alert("Unable to load study progress. Please try again.",StudyProgressActivity.this);
    }

    @Override
    public void onResponse(Object response, int respCode) {

        CommonUtils.closeProgressDialog();
        // Responses tagged with any other code, or with a null body, leave the list untouched,
        // although the dialog is already closed above.
        if (respCode == Attributes.Webservices.ServiceCodes.KEY_STUDY_PROGRESS && response != null) {
            Log.e("getsubj",response.toString());

            StudyProgressModel progress=(StudyProgressModel) response;

            if(progress.getSubjects()!=null){
                Log.e("subjlist", progress.getSubjects().toString());
                // Both collections are rebuilt from scratch on each response, so a repeated load
                // replaces rows rather than appending them.
                subjectList=new ArrayList<>();
                listDataChild=new HashMap<>();

                for (int i=0;i<progress.getSubjects().size();i++){
                    StudyProgressModel.SubjectResponseModel subjectModel=progress.getSubjects().get(i);
                    Log.e("subjName", subjectModel.getSubjectName());

                    subjectList.add(subjectModel);
                    // A subject with a null sub-subject list is still added as a group but gets no
                    // map entry.
                    if(subjectModel.getSubSubjects()!=null){
                        Log.e("subsubjList", subjectModel.getSubSubjects().toString());
                        ArrayList<StudyProgressModel.SubjectResponseModel.SubSubjectResponseModel> subsubjectList=new ArrayList<>();
                        for (int j=0;j<subjectModel.getSubSubjects().size();j++){
                           StudyProgressModel.SubjectResponseModel.SubSubjectResponseModel subsubjectModel=subjectModel.getSubSubjects().get(j);
                            Log.e("SubsubjName", subsubjectModel.getSubjectName());
                            subsubjectList.add(subsubjectModel);


                        }
                        listDataChild.put(subjectModel.getSubjectName(),subsubjectList);
                        Log.e("finalSubjList", subjectList.toString());
                        Log.e("finalSUBSubjList",subsubjectList.toString());

                    }

                }
            }

            // This runs even when getSubjects was null. The adapter then receives whatever lists
            // an earlier response left, which are null on the first load.
            adapter=new StudyProgressAdapter(StudyProgressActivity.this,subjectList,listDataChild);
            explistStudyProgress.setAdapter(adapter);
            CommonUtils.closeProgressDialog();

        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so Google Analytics records when this screen
        // becomes visible and when it is hidden.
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


    /**
     * Response headers are not used by this screen.
     */
    @Override
    public void onResponseHeaders(Map headers, int code) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
