/*
 * Lists the NABUmania levels of the current chapter and lets the user start a level's quiz. Each
 * time the fragment resumes, callIndexWS posts a Volley request, and onResponse uses the returned
 * stage count and per-level scores to show, lock or unlock the three level panels and label each
 * score. onViewCreated must run first, because it binds the views and creates the preferences
 * helper that both requests and onClick read. Tapping an unlocked level image posts a
 * track-progress request and opens the game screen with that level's exam id and attempt count.
 * Both requests report back through the same onResponse and onErrorResponse, told apart by request
 * code.
 */
package com.jalnorel.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
import com.jalnorel.ui.AnalyticsA;
import com.jalnorel.ui.DashBoardActivity;
import com.jalnorel.ui.LoginActivity;
import com.jalnorel.ui.NabuManiaGameActivity;
import com.jalnorel.utils.CommonMethods;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.NabuManiaLevelModel;
import com.jalnorel.webservice.model.TrackProgressModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the NABUmania levels of the current chapter with the user's scores. A level is unlocked
 * once the score of the previous level is above its passing score.
 */
public class NABUManiaFragment extends Fragment implements Response.Listener, Response.ErrorListener,
        View.OnClickListener {

    /**
     * View references bound once in onViewCreated. The lock and unlock panels for levels 2 and 3
     * are switched between VISIBLE and GONE on every index response, so each level has a pair of
     * layouts.
     */
    ImageView imgLevel1, imgLevel2, imgLevel3;
    TextView scoreUnlockLevel1, statusUnlockLevel1,scoreUnlockLevel2, statusUnlockLevel2,scoreUnlockLevel3, statusUnlockLevel3,txtnoQuiz;
    Button btnViewAnalytics1, btnViewAnalytics2, btnViewAnalytics3;
    RelativeLayout layoutLevel1UnLock, layoutLevel2UnLock, layoutLevel3UnLock, layoutLevel2Lock, layoutLevel3Lock;


    /**
     * Preferences supply the user, subject and chapter ids for both requests. The board and class
     * names come from the hosting activity's intent and are only copied into the JSON built in
     * onClick.
     */
    PreferenceUtils pref;
    String board, className;
    private Tracker mTracker;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout here; view lookups happen in onViewCreated, which receives this
        // same view.
        View v = inflater.inflate(R.layout.nabu_mania, container, false);

        // A screen-view hit is sent every time the view is created, including when the user comes
        // back from the back stack.
        mTracker = AnalyticsA.getTracker();
        // The label set here shows up in the google analytics dashboard
        mTracker.setScreenName("NABUManiaFragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        return v;
    }

    /**
     * Reloads the levels on every resume, so returning from a finished game shows the new score
     * and any newly unlocked level. onViewCreated has already run by this point, so pref is set
     * before callIndexWS reads it.
     */
    @Override
    public void onResume() {
        super.onResume();
        callIndexWS();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pref = new PreferenceUtils(getActivity());
        // Both extras are null when the activity was started without them; they are then stored as
        // is and only affect the analytics JSON.
        board = getActivity().getIntent().getStringExtra("board");
        className = getActivity().getIntent().getStringExtra("class");

        imgLevel1 = (ImageView) view.findViewById(R.id.imgLevel1);
        imgLevel2 = (ImageView) view.findViewById(R.id.imgLevel2);
        imgLevel3 = (ImageView) view.findViewById(R.id.imgLevel3);
        txtnoQuiz = (TextView) view.findViewById(R.id.txtnoQuiz);

        layoutLevel1UnLock = (RelativeLayout) view.findViewById(R.id.layoutLevel1UnLock);
        layoutLevel2UnLock = (RelativeLayout) view.findViewById(R.id.layoutLevel2UnLock);
        layoutLevel2Lock = (RelativeLayout) view.findViewById(R.id.layoutLevel2Lock);
        layoutLevel3UnLock = (RelativeLayout) view.findViewById(R.id.layoutLevel3UnLock);
        layoutLevel3Lock = (RelativeLayout) view.findViewById(R.id.layoutLevel3Lock);

        btnViewAnalytics1 = (Button) view.findViewById(R.id.btnViewAnalytics1);
        btnViewAnalytics2 = (Button) view.findViewById(R.id.btnViewAnalytics2);
        btnViewAnalytics3 = (Button) view.findViewById(R.id.btnViewAnalytics3);

        scoreUnlockLevel1 = (TextView) view.findViewById(R.id.scoreUnlockLevel1);
        statusUnlockLevel1 = (TextView) view.findViewById(R.id.statusUnlockLevel1);
        scoreUnlockLevel2 = (TextView) view.findViewById(R.id.scoreUnlockLevel2);
        statusUnlockLevel2 = (TextView) view.findViewById(R.id.statusUnlockLevel2);
        scoreUnlockLevel3 = (TextView) view.findViewById(R.id.scoreUnlockLevel3);
        statusUnlockLevel3 = (TextView) view.findViewById(R.id.statusUnlockLevel3);

        btnViewAnalytics1.setOnClickListener(this);
        btnViewAnalytics2.setOnClickListener(this);
        btnViewAnalytics3.setOnClickListener(this);
        // Level 1 is always tappable; onClick asks for a login when no user id is stored. The
        // level 2 and 3 images get listeners only once onResponse unlocks them.
        imgLevel1.setOnClickListener(this);

    }
    /**
     * Rebuilt on each successful index response. Index 0, 1 and 2 hold the exam details for levels
     * 1, 2 and 3, and onClick reads the same positions to launch a level.
     */
    ArrayList<NabuManiaLevelModel.NabuLevelResponse> levelresponse;
    /**
     * Scores parsed from the latest response. A field is only overwritten when the stage count
     * reaches its level, so a stage-1 response leaves the level 2 and 3 values from an earlier
     * response in place.
     */
    float userScore1, passScore1,userScore2, passScore2,userScore3, passScore3;

    /**
     * Requests this chapter's levels and the user's scores, with option "Studyzone" and task
     * "getNabuExam". When offline it shows an alert and sends nothing, so the level panels stay as
     * the layout or the last response left them.
     */
    public void callIndexWS() {
        Log.e("NabumanialevelWS", "service called");
        Map<String, String> map = new HashMap<String, String>();
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getNabuExam");
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_CHAPTERID, pref.getChapter());

        Log.e("setupParams",map.toString());
        if (NetworkUtils.isOnline(getActivity())) {

            EntityRequest<NabuManiaLevelModel> request = new EntityRequest<NabuManiaLevelModel>(Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_INDEX, NabuManiaLevelModel.class);
            // Caching is turned off so that each resume fetches current scores rather than a
            // stored copy.
            request.setShouldCache(false);
            request.setParams(map);
            // 30000 ms initial timeout, up to 3 retries, with Volley's default backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The dialog is shown only when a request is actually queued. onResponse or
            // onErrorResponse closes it.
            CommonUtils.showProgressDialog(getActivity());

            VollyRequest.getRequestQueue(getActivity()).add(request);
        } else {
            CommonUtils.Alert("Connect your internet", getActivity());
        }

    }

    /**
     * Reports that the user opened a NABUmania level of the current class, subject and chapter. No
     * progress dialog is shown for it, and its response only reaches the closeProgressDialog call
     * at the end of onResponse.
     */
    public void callTrackProgressWS() {

        Log.e("trackProgressWS", "service called");
        Map<String, String> map = new HashMap<String, String>();
        map.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_USER_ID, pref.getUserId());
        map.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_CLASS_ID, pref.getTempClass());
        map.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_SUBJECTID, pref.getSubject());
        map.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_CHAPTERID, pref.getChapter());
        // The type value marks this progress entry as NABUmania activity.
        map.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_TYPE, "nabumania");

        Log.e("trackProgressParams",map.toString());
        if (NetworkUtils.isOnline(getActivity())) {
            EntityRequest<TrackProgressModel> request = new EntityRequest<TrackProgressModel>(Request.Method.POST, Attributes.Webservices.TrackProgressWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_TRACK_PROGRESS, TrackProgressModel.class);
            request.setShouldCache(false);
            request.setParams(map);
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VollyRequest.getRequestQueue(getActivity()).add(request);
        } else {
            CommonUtils.Alert("Connect your internet", getActivity());
        }
    }

    /**
     * Called for either request's failure after Volley's retries are used up. The activity check
     * keeps the alert from being built once the fragment has been detached.
     */
    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // The level panels keep whatever the last successful response set.
        CommonUtils.closeProgressDialog();
        if (getActivity() != null) {
            CommonUtils.Alert("Unable to load levels, please try again", getActivity());
        }
    }

    /**
     * Only index responses change the screen; track-progress responses fall through to closing the
     * progress dialog. Any exception while reading the model, such as an empty exam list or a
     * missing field, is printed and leaves the panels partly updated.
     */
    @Override
    public void onResponse(Object response, int requestCode) {
            if (requestCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
            if (response != null) {
                try {
                    NabuManiaLevelModel levelmodel = (NabuManiaLevelModel) response;
                    // A fresh list replaces the previous one before any check, so after a "false"
                    // status, levelresponse is empty and a tap on level 1 fails inside its try
                    // block instead of launching.
                    levelresponse = new ArrayList<>();
                    if (levelmodel.getStatus().equalsIgnoreCase("true")) {
                        levelresponse.addAll(levelmodel.getExam_details());
                        // Any "true" response shows the level 1 panel and hides the no-quiz text,
                        // even when the stage count is not "1", "2" or "3"; in that case nothing
                        // else changes.
                        layoutLevel1UnLock.setVisibility(View.VISIBLE);
                        txtnoQuiz.setVisibility(View.GONE);

                        // The stage count is compared as a string. "1" means the chapter has a
                        // single level, so both level 2 and level 3 panels are hidden rather than
                        // shown as locked.
                        if (levelmodel.getMax_stage().equals("1")) {

                            userScore1 = CommonMethods.getValue(levelresponse.get(0).getMax_score());
                            passScore1 = CommonMethods.getValue(levelresponse.get(0).getPassing_score());


                            Log.e("tag", "" + userScore2);
                            layoutLevel2UnLock.setVisibility(View.GONE);
                            layoutLevel2Lock.setVisibility(View.GONE);

                            layoutLevel3UnLock.setVisibility(View.GONE);
                            layoutLevel3Lock.setVisibility(View.GONE);

                            btnViewAnalytics2.setVisibility(View.GONE);
                            btnViewAnalytics3.setVisibility(View.GONE);

                            if (String.valueOf(userScore1) != null) {
                                scoreUnlockLevel1.setText("" + userScore1 + "%");

                                // Score bands: above 0 and below 40 is Poor, 40 to below 60 is
                                // Average, 60 to below 80 is Good, and 80 or more is Excellent.
                                // For example, 55.5 gives Average. A score of 0 or below matches
                                // no band, and the status label keeps its previous text.
                                if (userScore1 > 0 && userScore1 < 40) {
                                    statusUnlockLevel1.setText("Poor");
                                }
                                else if (userScore1 >=40 && userScore1 < 60) {
                                    statusUnlockLevel1.setText("Average");

                                }
                                else if (userScore1 >=60 && userScore1 < 80) {
                                    statusUnlockLevel1.setText("Good");

                                }
                                else if (userScore1 >=80) {
                                    statusUnlockLevel1.setText("Excellent");
                                }
                            }

                        }

                        else if (levelmodel.getMax_stage().equals("2")) {

                            userScore1 = CommonMethods.getValue(levelresponse.get(0).getMax_score());
                            passScore1 = CommonMethods.getValue(levelresponse.get(0).getPassing_score());

                            // Two levels: reading index 1 requires at least two exam entries,
                            // otherwise the exception skips the rest of this branch.
                            userScore2 = CommonMethods.getValue(levelresponse.get(1).getMax_score());
                            passScore2 = CommonMethods.getValue(levelresponse.get(1).getPassing_score());


                            Log.e("tag", "" + userScore2);
                            layoutLevel2UnLock.setVisibility(View.GONE);
                            // Level 2 starts locked and level 3 is hidden. The block below unlocks
                            // level 2 only if level 1 was passed.
                            layoutLevel2Lock.setVisibility(View.VISIBLE);

                            layoutLevel3UnLock.setVisibility(View.GONE);
                            layoutLevel3Lock.setVisibility(View.GONE);

                            btnViewAnalytics2.setVisibility(View.GONE);
                            btnViewAnalytics3.setVisibility(View.GONE);

                            if (String.valueOf(userScore1) != null) {
                                scoreUnlockLevel1.setText("" + userScore1 + "%");

                                if (userScore1 > 0 && userScore1 < 40) {
                                    statusUnlockLevel1.setText("Poor");
                                }
                                else if (userScore1 >=40 && userScore1 < 60) {
                                    statusUnlockLevel1.setText("Average");

                                }
                                else if (userScore1 >=60 && userScore1 < 80) {
                                    statusUnlockLevel1.setText("Good");

                                }
                                else if (userScore1 >=80) {
                                    statusUnlockLevel1.setText("Excellent");
                                }


                                // The comparison is strictly greater than, so a best score equal
                                // to the passing score keeps the next level locked. For example,
                                // 40 with a pass mark of 40 stays locked, and 40.5 unlocks.
                                if (userScore1 > passScore1) {

                                    layoutLevel2UnLock.setVisibility(View.VISIBLE);
                                    layoutLevel2Lock.setVisibility(View.GONE);
                                    btnViewAnalytics2.setVisibility(View.VISIBLE);
                                    imgLevel2.setOnClickListener(this);
                                    // A zero score is taken as "not played yet", and it shows 0%
                                    // with "--" instead of a band.
                                    if (userScore2 == 0) {
                                        layoutLevel3UnLock.setVisibility(View.GONE);
                                        layoutLevel3Lock.setVisibility(View.GONE);
                                        btnViewAnalytics3.setVisibility(View.GONE);
                                        scoreUnlockLevel2.setText("0%");
                                        statusUnlockLevel2.setText("--");
                                    }

                                    else {
                                        scoreUnlockLevel2.setText("" + userScore2 + " %");

                                        if (userScore2 > 0 && userScore2 < 40) {
                                            statusUnlockLevel2.setText("Poor");
                                        }
                                        else if (userScore2 >= 40 && userScore2 < 60) {
                                            statusUnlockLevel2.setText("Average");

                                        }
                                        else if (userScore2 >= 60 && userScore2 < 80) {
                                            statusUnlockLevel2.setText("Good");

                                        }
                                        else if (userScore2 >= 80) {
                                            statusUnlockLevel2.setText("Excellent");
                                        }
                                    }

                                }
                            }
                        }

                        else if (levelmodel.getMax_stage().equals("3")) {

                            // Three levels need three exam entries. Each later level unlocks only
                            // when the one before it was passed.
                            userScore1 = CommonMethods.getValue(levelresponse.get(0).getMax_score());
                            passScore1 = CommonMethods.getValue(levelresponse.get(0).getPassing_score());

                            userScore2 = CommonMethods.getValue(levelresponse.get(1).getMax_score());
                            passScore2 = CommonMethods.getValue(levelresponse.get(1).getPassing_score());

                            userScore3 = CommonMethods.getValue(levelresponse.get(2).getMax_score());
                            passScore3 = CommonMethods.getValue(levelresponse.get(2).getPassing_score());


                            Log.e("tag", "" + userScore2);
                            layoutLevel2UnLock.setVisibility(View.GONE);
                            layoutLevel2Lock.setVisibility(View.VISIBLE);
                            layoutLevel3UnLock.setVisibility(View.GONE);
                            // Unlike the two-level case, level 3 is shown as locked here, because
                            // the chapter does have a third level.
                            layoutLevel3Lock.setVisibility(View.VISIBLE);

                            btnViewAnalytics2.setVisibility(View.GONE);
                            btnViewAnalytics3.setVisibility(View.GONE);

                            if (String.valueOf(userScore1) != null) {
                                scoreUnlockLevel1.setText("" + userScore1 + "%");

                                if (userScore1 > 0 && userScore1 < 40) {
                                    statusUnlockLevel1.setText("Poor");
                                }
                                else if (userScore1 >=40 && userScore1 < 60) {
                                    statusUnlockLevel1.setText("Average");

                                }
                                else if (userScore1 >=60 && userScore1 < 80) {
                                    statusUnlockLevel1.setText("Good");

                                }
                                else if (userScore1 >=80) {
                                    statusUnlockLevel1.setText("Excellent");
                                }


                                if (userScore1 > passScore1) {

                                    layoutLevel2UnLock.setVisibility(View.VISIBLE);
                                    layoutLevel2Lock.setVisibility(View.GONE);
                                    btnViewAnalytics2.setVisibility(View.VISIBLE);
                                    imgLevel2.setOnClickListener(this);
                                    // With level 2 unplayed, level 3 stays locked and its pass
                                    // check is skipped entirely.
                                    if (userScore2 == 0) {
                                        layoutLevel3UnLock.setVisibility(View.GONE);
                                        layoutLevel3Lock.setVisibility(View.VISIBLE);
                                        btnViewAnalytics3.setVisibility(View.GONE);
                                        scoreUnlockLevel2.setText("0%");
                                        statusUnlockLevel2.setText("--");
                                    }

                                    else {
                                        scoreUnlockLevel2.setText("" + userScore2 + " %");

                                        if (userScore2 > 0 && userScore2 < 40) {
                                            statusUnlockLevel2.setText("Poor");
                                        }
                                        else if (userScore2 >= 40 && userScore2 < 60) {
                                            statusUnlockLevel2.setText("Average");

                                        }
                                        else if (userScore2 >= 60 && userScore2 < 80) {
                                            statusUnlockLevel2.setText("Good");

                                        }
                                        else if (userScore2 >= 80) {
                                            statusUnlockLevel2.setText("Excellent");
                                        }


                                        // Same strict rule as level 1. For example, a best score
                                        // of 70 against a pass mark of 60 unlocks level 3 and
                                        // attaches its click listener.
                                        if (userScore2 > passScore2) {

                                            layoutLevel3UnLock.setVisibility(View.VISIBLE);
                                            layoutLevel3Lock.setVisibility(View.GONE);
                                            btnViewAnalytics3.setVisibility(View.VISIBLE);
                                            imgLevel3.setOnClickListener(this);
                                            // As for level 2, 0 means level 3 has not been played
                                            // yet.
                                            if (userScore3 == 0) {
                                                scoreUnlockLevel3.setText("0%");
                                                statusUnlockLevel3.setText("--");
                                            } else {

                                                scoreUnlockLevel3.setText("" + userScore3 + " %");

                                                if (userScore3 > 0 && userScore3 < 40) {
                                                    statusUnlockLevel3.setText("Poor");
                                                } else if (userScore3 >= 40 && userScore3 < 60) {
                                                    statusUnlockLevel3.setText("Average");

                                                } else if (userScore3 >= 60 && userScore3 < 80) {
                                                    statusUnlockLevel3.setText("Good");

                                                } else if (userScore3 >= 80) {
                                                    statusUnlockLevel3.setText("Excellent");
                                                }
                                            }

                                        }
                                    }

                                }
                            }
                        }
                        }

                        else if (levelmodel.getStatus().equalsIgnoreCase("false")) {

                        // A "false" status means the chapter has no quiz: all level panels are
                        // hidden and the no-quiz message is shown.
                        layoutLevel1UnLock.setVisibility(View.GONE);
                        layoutLevel2UnLock.setVisibility(View.GONE);
                        layoutLevel2Lock.setVisibility(View.GONE);
                        layoutLevel3UnLock.setVisibility(View.GONE);
                        layoutLevel3Lock.setVisibility(View.GONE);
                        txtnoQuiz.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // Runs for every response code, so the dialog opened by callIndexWS closes even when
        // parsing failed or the response was null.
        CommonUtils.closeProgressDialog();

    }


    /**
     * Every analytics button opens the same dashboard. Each level image checks for a stored user
     * id, then logs progress and launches that level's game. Images for levels 2 and 3 only
     * receive this listener after onResponse has filled levelresponse far enough to hold their
     * entries.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.btnViewAnalytics1 :

                startActivity(new Intent(getActivity(), DashBoardActivity.class));
                break;

            case R.id.btnViewAnalytics2:

                startActivity(new Intent(getActivity(), DashBoardActivity.class));
                break;


            case R.id.btnViewAnalytics3:

                startActivity(new Intent(getActivity(), DashBoardActivity.class));
                break;

            case R.id.imgLevel1:
                // With no stored user id, the user is offered the login screen instead of the
                // game; "no" just closes the dialog.
                if (pref.getUserId() == null)
                {
                    new AlertDialog.Builder(getActivity())
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("You have to login to access this feature")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent in = new Intent(getActivity(),LoginActivity.class);
                                    startActivity(in);
                                }

                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                else {
                    // The progress report is queued before the game screen opens and does not wait
                    // for its response.
                    callTrackProgressWS();
                    // The JSON collects the user, board, class, subject, chapter and level names.
                    // It is built here but not sent or passed to the game.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Username", pref.getUserName());
                        jsonObject.put("Board", board);
                        jsonObject.put("Class", className);
                        jsonObject.put("Subject Name", pref.getSubjectName());

                        // The sub-subject key is added only when the stored name is non-empty.
                        if (pref.getSubSubjectName().length()>0) {
                            jsonObject.put("Sub Subject", pref.getSubSubjectName());
                        }
                        jsonObject.put("Chapter Name", pref.getChapterName());
                        jsonObject.put("NABUmania Level", "Level 1");
                    } catch (JSONException e) {
                    }
                    Intent intent = null;
                    // Wrapped in a try because level 1 can be tapped before any index response
                    // arrives, when levelresponse is still null or empty. The error is then only
                    // printed and nothing opens.
                    try {
                        intent = new Intent(getActivity(), NabuManiaGameActivity.class);
                        // The game screen receives the exam id, the level number as a string and
                        // the attempt count turned into a string. The same exam id is also saved
                        // in preferences.
                        intent.putExtra("examID",levelresponse.get(0).getExam_id());
                        intent.putExtra("level","1");
                        intent.putExtra("attempt",levelresponse.get(0).getAttempt() + "");
                        pref.setExamID(levelresponse.get(0).getExam_id());
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.imgLevel2:
                // Same flow as level 1 but for the entry at index 1. No try block is needed,
                // because this listener is only attached after index 1 was read successfully.
                if(pref.getUserId()==null){

                    new AlertDialog.Builder(getActivity())
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("You have to login to access this feature")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent in = new Intent(getActivity(),LoginActivity.class);
                                    startActivity(in);
                                }

                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }else {
                    callTrackProgressWS();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Username", pref.getUserName());
                        jsonObject.put("Board", board);
                        jsonObject.put("Class", className);
                        jsonObject.put("Subject Name", pref.getSubjectName());

                        if (pref.getSubSubjectName().length()>0) {
                            jsonObject.put("Sub Subject", pref.getSubSubjectName());
                        }
                        jsonObject.put("Chapter Name", pref.getChapterName());
                        jsonObject.put("NABUmania Level", "Level 2");
                    } catch (JSONException e) {
                    }

                    Intent intent = new Intent(getActivity(), NabuManiaGameActivity.class);
                    intent.putExtra("examID",levelresponse.get(1).getExam_id());
                    intent.putExtra("level","2");
                    intent.putExtra("attempt",levelresponse.get(1).getAttempt() + "");
                    pref.setExamID(levelresponse.get(1).getExam_id());
                    getActivity().startActivity(intent);
                }
                break;


            case R.id.imgLevel3:
                // Same flow for level 3, using the entry at index 2, which exists once the
                // three-level branch has attached this listener.
                if(pref.getUserId()==null){

                    new AlertDialog.Builder(getActivity())
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("You have to login to access this feature")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent in = new Intent(getActivity(),LoginActivity.class);
                                    startActivity(in);
                                }

                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }else {
                    callTrackProgressWS();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Username", pref.getUserName());
                        jsonObject.put("Board", board);
                        jsonObject.put("Class", className);
                        jsonObject.put("Subject Name", pref.getSubjectName());

                        if (pref.getSubSubjectName().length() > 0) {
                            jsonObject.put("Sub Subject", pref.getSubSubjectName());
                        }
                        jsonObject.put("Chapter Name", pref.getChapterName());
                        jsonObject.put("NABUmania Level", "Level 3");
                    } catch (JSONException e) {
                    }

                    Intent intent = new Intent(getActivity(), NabuManiaGameActivity.class);
                    intent.putExtra("examID", levelresponse.get(2).getExam_id());
                    intent.putExtra("level", "3");
                    intent.putExtra("attempt", levelresponse.get(2).getAttempt() + "");
                    pref.setExamID(levelresponse.get(2).getExam_id());
                    getActivity().startActivity(intent);
                }
                break;

        }

    }

    /**
     * Response headers are not used by either request.
     */
    @Override
    public void onResponseHeaders(Map responseHeaders, int requestCode) {

    }

    /**
     * onStart and onStop only call through to Fragment; all loading happens in onResume.
     */
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
