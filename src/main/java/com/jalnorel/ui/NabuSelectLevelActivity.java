/*
 * Shows a chapter's three quiz levels, fetches their scores from the index web service each time
 * the screen resumes, and lets the user start an unlocked level. callIndexWS posts the request,
 * and onResponse copies the returned exam details into levelresponse. It then picks a branch from
 * max_stage and sets the lock and unlock layouts, score texts and rating words. A level opens only
 * when the score on the level before it is strictly above that earlier level's passing score, and
 * only then does its image get a click listener. onClick reads levelresponse by position to pass
 * the chosen exam's id and attempt to NabuManiaGameActivity, posting a track-progress request
 * first, or asks for a login when no user id is stored.
 */
package com.jalnorel.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.utils.CommonMethods;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.NabuManiaLevelModel;
import com.jalnorel.webservice.model.TrackProgressModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the click listener for every view and both the response and error listener for
 * both web service requests, so all callbacks share the fields below.
 */
public class NabuSelectLevelActivity extends BaseActivity implements View.OnClickListener, Response.Listener, Response.ErrorListener {

    /**
     * Level 1 always has a listener; level 2 and 3 images get one only when onResponse unlocks
     * them.
     */
    ImageView imgLevel1, imgLevel2, imgLevel3;
    Button btnViewAnalytics1, btnViewAnalytics2, btnViewAnalytics3;
    String board, className;
    /**
     * Null until the first index response arrives, then replaced by a new list on each one;
     * positions 0, 1 and 2 hold levels 1, 2 and 3, and onClick reads them by those positions.
     */
    ArrayList<NabuManiaLevelModel.NabuLevelResponse> levelresponse;
    PreferenceUtils pref;
    RelativeLayout layoutLevel1UnLock, layoutLevel2UnLock, layoutLevel2Lock, layoutLevel3UnLock, layoutLevel3Lock;
    TextView txtnoQuiz;
    private Tracker mTracker;
    TextView scoreUnlockLevel1, statusUnlockLevel1, scoreUnlockLevel2, statusUnlockLevel2, scoreUnlockLevel3, statusUnlockLevel3;
    /**
     * Filled from levelresponse in onResponse; the fields keep their values between responses, so
     * a branch that does not reassign a level's scores keeps the last ones read.
     */
    float userScore1, passScore1, userScore2, passScore2, userScore3, passScore3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nabu_mania);
        pref = new PreferenceUtils(this);
        getActionBar().setTitle("Select Level");
        // Read once from the starting Intent; getStringExtra gives null when an extra is absent,
        // and both values are only used as labels in onClick.
        board = getIntent().getStringExtra("board");
        className = getIntent().getStringExtra("class");
        imgLevel1 = (ImageView) findViewById(R.id.imgLevel1);
        imgLevel2 = (ImageView) findViewById(R.id.imgLevel2);
        imgLevel3 = (ImageView) findViewById(R.id.imgLevel3);
        txtnoQuiz = (TextView) findViewById(R.id.txtnoQuiz);
        layoutLevel1UnLock = (RelativeLayout) findViewById(R.id.layoutLevel1UnLock);
        layoutLevel2UnLock = (RelativeLayout) findViewById(R.id.layoutLevel2UnLock);
        layoutLevel2Lock = (RelativeLayout) findViewById(R.id.layoutLevel2Lock);
        layoutLevel3UnLock = (RelativeLayout) findViewById(R.id.layoutLevel3UnLock);
        layoutLevel3Lock = (RelativeLayout) findViewById(R.id.layoutLevel3Lock);
        btnViewAnalytics1 = (Button) findViewById(R.id.btnViewAnalytics1);
        btnViewAnalytics2 = (Button) findViewById(R.id.btnViewAnalytics2);
        btnViewAnalytics3 = (Button) findViewById(R.id.btnViewAnalytics3);
        scoreUnlockLevel1= (TextView) findViewById(R.id.scoreUnlockLevel1);
        statusUnlockLevel1= (TextView) findViewById(R.id.statusUnlockLevel1);
        scoreUnlockLevel2= (TextView) findViewById(R.id.scoreUnlockLevel2);
        statusUnlockLevel2= (TextView) findViewById(R.id.statusUnlockLevel2);
        scoreUnlockLevel3= (TextView) findViewById(R.id.scoreUnlockLevel3);
        statusUnlockLevel3= (TextView) findViewById(R.id.statusUnlockLevel3);
        // The analytics buttons always have a listener; onResponse hides or shows buttons 2 and 3
        // to control whether they can be tapped.
        btnViewAnalytics1.setOnClickListener(this);
        btnViewAnalytics2.setOnClickListener(this);
        btnViewAnalytics3.setOnClickListener(this);

        // Level 1 is always tappable; onClick asks for a login when no user id is stored.
        imgLevel1.setOnClickListener(this);
    }

    /**
     * Posts the user id and the chapter stored in preferences to fetch that chapter's levels, with
     * a progress dialog that onResponse or onErrorResponse closes. When offline only an alert is
     * shown, no dialog opens, and the level views keep their current state.
     */
    public void callIndexWS() {
        Log.e("NabumanialevelWS", "service called");
        Map<String, String> map;
        map = new HashMap<>();
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getNabuExam");
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_CHAPTERID, pref.getChapter());

        Log.e("setupParams", map.toString());

        if (NetworkUtils.isOnline(this)) {
            // The service code KEY_INDEX comes back as the id argument of onResponse and
            // onErrorResponse, which is how this request's result is told apart from the
            // track-progress one.
            EntityRequest<NabuManiaLevelModel> request = new EntityRequest<NabuManiaLevelModel>(Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this, Attributes.Webservices.ServiceCodes.KEY_INDEX, NabuManiaLevelModel.class);
            // Caching is off so each call from onResume gets the latest scores rather than a
            // stored response.
            request.setShouldCache(false);
            request.setParams(map);
            // Volley retry policy: a 30000 ms timeout per attempt, up to 3 retries, and a backoff
            // multiplier of 1 so the timeout does not grow; that is at most 4 attempts of 30 s
            // each.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1));
            CommonUtils.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(request);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    /**
     * Records that the user opened a level, sending user, class, subject and chapter from
     * preferences with the type "nabumania". It shows no progress dialog, and onResponse reads
     * nothing from its reply.
     */
    public void callTrackProgressWS() {
        Log.e("trackProgressWS", "service called");
        Map<String, String> map;
        map = new HashMap<>();
        map.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_USER_ID, pref.getUserId());
        map.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_CLASS_ID, pref.getTempClass());
        map.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_SUBJECTID, pref.getSubject());
        map.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_CHAPTERID, pref.getChapter());
        map.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_TYPE, "nabumania");

        Log.e("trackProgressParams", map.toString());

        if (NetworkUtils.isOnline(this)) {
            // KEY_TRACK_PROGRESS is returned as the id; onResponse only acts on KEY_INDEX, so this
            // reply's body is dropped.
            EntityRequest<TrackProgressModel> request = new EntityRequest<TrackProgressModel>(Request.Method.POST, Attributes.Webservices.TrackProgressWS.KEY_SERVICE_URL, this, this, Attributes.Webservices.ServiceCodes.KEY_TRACK_PROGRESS, TrackProgressModel.class);
            request.setShouldCache(false);
            request.setParams(map);
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1));
            VollyRequest.getRequestQueue(this).add(request);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    /**
     * The id is not checked, so a failed track-progress request also closes any dialog and shows
     * this levels alert.
     */
    @Override
    public void onErrorResponse(VolleyError error, int id) {
        // The level views keep whatever state they had before.
        CommonUtils.closeProgressDialog();
        CommonUtils.Alert("Unable to load levels, please try again", NabuSelectLevelActivity.this);
    }

    /**
     * Only KEY_INDEX replies change the views; the progress dialog is closed at the end for every
     * id.
     */
    @Override
    public void onResponse(Object response, int id) {
        if (id == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
            if (response != null) {
                NabuManiaLevelModel exam = (NabuManiaLevelModel) response;
                // A new list on every reply, so onClick always reads the levels from the latest
                // response.
                levelresponse = new ArrayList<NabuManiaLevelModel.NabuLevelResponse>();
                // The status "true" fills the levels and status "false" shows the no-quiz text;
                // any other status leaves every view as it was.
                if (exam.getStatus().equalsIgnoreCase("true")) {
                    layoutLevel1UnLock.setVisibility(View.VISIBLE);
                    txtnoQuiz.setVisibility(View.GONE);

                    // Copied in server order; the branches below read position 0 as level 1, 1 as
                    // level 2 and 2 as level 3.
                    for (int exams = 0; exams < exam.getExam_details().size(); exams++) {
                        NabuManiaLevelModel.NabuLevelResponse result = exam.getExam_details().get(exams);
                        levelresponse.add(result);
                    }
                    // max_stage says how many levels the chapter has: "1" hides levels 2 and 3
                    // entirely, "2" reads two entries and "3" reads three. Any other value leaves
                    // the level 2 and 3 views unchanged.
                    if(exam.getMax_stage().equals("1")){

                        userScore1=CommonMethods.getValue( levelresponse.get(0).getMax_score());
                        passScore1= CommonMethods.getValue(levelresponse.get(0).getPassing_score());

                        Log.e("tag", "" + userScore2);

                        // With one stage, every level 2 and 3 layout and button is hidden whatever
                        // the scores are.
                        layoutLevel2UnLock.setVisibility(View.GONE);
                        layoutLevel2Lock.setVisibility(View.GONE);
                        layoutLevel3UnLock.setVisibility(View.GONE);
                        layoutLevel3Lock.setVisibility(View.GONE);
                        btnViewAnalytics2.setVisibility(View.GONE);
                        btnViewAnalytics3.setVisibility(View.GONE);
                        if(String.valueOf(userScore1)!=null){
                            // The float is printed in Java's form, so a score of 55 shows as
                            // "55.0%". The bands give 55 "Average", 39.9 "Poor" and 80
                            // "Excellent"; a score of 0 or below matches no band and the status
                            // text keeps its previous value.
                            scoreUnlockLevel1.setText(userScore1+"%");
                            if(userScore1>0&&userScore1<40){
                                statusUnlockLevel1.setText("Poor");
                            }else if(userScore1>=40&&userScore1<60){
                                statusUnlockLevel1.setText("Average");
                            }else if(userScore1>=60&&userScore1<80){
                                statusUnlockLevel1.setText("Good");
                            }else if(userScore1>=80){
                                statusUnlockLevel1.setText("Excellent");
                            }
                        }

                    }else if(exam.getMax_stage().equals("2")) {

                        userScore1=CommonMethods.getValue( levelresponse.get(0).getMax_score());
                        passScore1= CommonMethods.getValue(levelresponse.get(0).getPassing_score());
                        userScore2=CommonMethods.getValue(levelresponse.get(1).getMax_score());
                        passScore2=CommonMethods.getValue(levelresponse.get(1).getPassing_score());
                       Log.e("tag", "" + userScore2);

                        // Level 2 starts locked and level 3 hidden on each reply; the check below
                        // unlocks level 2 only if it passes on this reply.
                        layoutLevel2UnLock.setVisibility(View.GONE);
                        layoutLevel2Lock.setVisibility(View.VISIBLE);
                        layoutLevel3UnLock.setVisibility(View.GONE);
                        layoutLevel3Lock.setVisibility(View.GONE);
                        btnViewAnalytics2.setVisibility(View.GONE);
                        btnViewAnalytics3.setVisibility(View.GONE);
                        if(String.valueOf(userScore1)!=null){
                            scoreUnlockLevel1.setText(userScore1+"%");

                            if(userScore1>0&&userScore1<40){
                                statusUnlockLevel1.setText("Poor");
                            }else if(userScore1>=40&&userScore1<60){
                                statusUnlockLevel1.setText("Average");
                            }else if(userScore1>=60&&userScore1<80){
                                statusUnlockLevel1.setText("Good");
                            }else if(userScore1>=80){
                                statusUnlockLevel1.setText("Excellent");
                            }
                            // The comparison is strict. With a passing score of 40, a score of 40
                            // keeps level 2 locked and 40.5 unlocks it.
                            if (userScore1 > passScore1) {
                                layoutLevel2UnLock.setVisibility(View.VISIBLE);
                                layoutLevel2Lock.setVisibility(View.GONE);
                                btnViewAnalytics2.setVisibility(View.VISIBLE);
                                // Until this runs, the level 2 image has no listener from this
                                // activity, so tapping it while locked does nothing.
                                imgLevel2.setOnClickListener(this);

                                // A level 2 score of 0 or below is treated as not yet played and
                                // shows "0%" with "--"; level 3 stays hidden because this chapter
                                // has only two stages.
                                if (userScore2 <= 0) {
                                    layoutLevel3UnLock.setVisibility(View.GONE);
                                    layoutLevel3Lock.setVisibility(View.GONE);
                                    btnViewAnalytics3.setVisibility(View.GONE);
                                    scoreUnlockLevel2.setText("0%");
                                    statusUnlockLevel2.setText("--");
                                }else{
                                    // Levels 2 and 3 put a space before the percent sign, so 72.5
                                    // shows as "72.5 %", unlike the level 1 text.
                                    scoreUnlockLevel2.setText(userScore2+" %");
                                    if(userScore2>0&&userScore2<40){
                                        statusUnlockLevel2.setText("Poor");
                                    }else if(userScore2>=40&&userScore2<60){
                                        statusUnlockLevel2.setText("Average");
                                    }else if(userScore2>=60&&userScore2<80){
                                        statusUnlockLevel2.setText("Good");
                                    }else if(userScore2>=80){
                                        statusUnlockLevel2.setText("Excellent");
                                    }
                                }
                            }
                        }

                    }else if(exam.getMax_stage().equals("3")) {

                        userScore1 = CommonMethods.getValue(levelresponse.get(0).getMax_score());
                        passScore1 = CommonMethods.getValue(levelresponse.get(0).getPassing_score());
                        userScore2 = CommonMethods.getValue(levelresponse.get(1).getMax_score());
                        passScore2 = CommonMethods.getValue(levelresponse.get(1).getPassing_score());
                        userScore3 = CommonMethods.getValue(levelresponse.get(2).getMax_score());
                        passScore3 = CommonMethods.getValue(levelresponse.get(2).getPassing_score());
                        Log.e("tag", "" + userScore2);

                        // With three stages, levels 2 and 3 both start locked and are opened one
                        // by one by the checks below.
                        layoutLevel2UnLock.setVisibility(View.GONE);
                        layoutLevel2Lock.setVisibility(View.VISIBLE);
                        layoutLevel3UnLock.setVisibility(View.GONE);
                        layoutLevel3Lock.setVisibility(View.VISIBLE);
                        btnViewAnalytics2.setVisibility(View.GONE);
                        btnViewAnalytics3.setVisibility(View.GONE);
                        if(String.valueOf(userScore1)!=null){
                            scoreUnlockLevel1.setText(userScore1+"%");

                            if(userScore1>0&&userScore1<40){
                                statusUnlockLevel1.setText("Poor");
                            }else if(userScore1>=40&&userScore1<60){
                                statusUnlockLevel1.setText("Average");
                            }else if(userScore1>=60&&userScore1<80){
                                statusUnlockLevel1.setText("Good");
                            }else if(userScore1>=80){
                                statusUnlockLevel1.setText("Excellent");
                            }
                            if (userScore1 > passScore1) {
                                layoutLevel2UnLock.setVisibility(View.VISIBLE);
                                layoutLevel2Lock.setVisibility(View.GONE);
                                btnViewAnalytics2.setVisibility(View.VISIBLE);
                                imgLevel2.setOnClickListener(this);

                                // If level 2 is unplayed, level 3 stays shown as locked and its
                                // analytics button stays hidden.
                                if (userScore2 <= 0) {
                                    layoutLevel3UnLock.setVisibility(View.GONE);
                                    layoutLevel3Lock.setVisibility(View.VISIBLE);
                                    btnViewAnalytics3.setVisibility(View.GONE);
                                    scoreUnlockLevel2.setText("0%");
                                    statusUnlockLevel2.setText("--");

                                }else{
                                    scoreUnlockLevel2.setText(userScore2+" %");
                                    if(userScore2>0&&userScore2<40){
                                        statusUnlockLevel2.setText("Poor");
                                    }else if(userScore2>=40&&userScore2<60){
                                        statusUnlockLevel2.setText("Average");
                                    }else if(userScore2>=60&&userScore2<80){
                                        statusUnlockLevel2.setText("Good");
                                    }else if(userScore2>=80){
                                        statusUnlockLevel2.setText("Excellent");
                                    }

                                    // Level 3 opens only when level 2 has a score above zero and
                                    // strictly above its own passing score. For example, with a
                                    // passing score of 50, a level 2 score of 50 keeps it locked
                                    // and 51 opens it.
                                    if (userScore2 > passScore2) {
                                    layoutLevel3UnLock.setVisibility(View.VISIBLE);
                                    layoutLevel3Lock.setVisibility(View.GONE);
                                    btnViewAnalytics3.setVisibility(View.VISIBLE);
                                    imgLevel3.setOnClickListener(this);

                                        // A level 3 score of 0 or below shows "0%" with "--", the
                                        // same as an unplayed level 2.
                                        if (userScore3 <= 0) {

                                            scoreUnlockLevel3.setText("0%");
                                            statusUnlockLevel3.setText("--");
                                        }else{
                                            scoreUnlockLevel3.setText(userScore3+" %");
                                            if(userScore3>0&&userScore3<40){
                                                statusUnlockLevel3.setText("Poor");
                                            }else if(userScore3>=40&&userScore3<60){
                                                statusUnlockLevel3.setText("Average");
                                            }else if(userScore3>=60&&userScore3<80){
                                                statusUnlockLevel3.setText("Good");
                                            }else if(userScore3>=80){
                                                statusUnlockLevel3.setText("Excellent");
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }


                }
                else if (exam.getStatus().equalsIgnoreCase("false")) {
                    // The status "false" means there is no quiz for this chapter: every level
                    // layout is hidden and only the no-quiz text remains.
                    layoutLevel1UnLock.setVisibility(View.GONE);
                    layoutLevel2UnLock.setVisibility(View.GONE);
                    layoutLevel2Lock.setVisibility(View.GONE);
                    layoutLevel3UnLock.setVisibility(View.GONE);
                    layoutLevel3Lock.setVisibility(View.GONE);
                    txtnoQuiz.setVisibility(View.VISIBLE);
                }
            }
        }
        // Also runs for track-progress replies, which open no dialog of their own.
        CommonUtils.closeProgressDialog();
    }

    /**
     * Overrides a callback; the headers and status code are not used here.
     */
    @Override
    public void onResponseHeaders(Map headers, int statusCode) {

    }

    /**
     * Each level case follows the same order: check for a login, post the track-progress request,
     * then start the game with that level's entry from levelresponse. The three analytics buttons
     * all open DashBoardActivity with no extras.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgLevel1:
                // A null user id means no login; the dialog's yes button opens LoginActivity, and
                // the onResume that follows the return refetches the levels with the new user id.
                if (pref.getUserId() == null) {

                    new AlertDialog.Builder(NabuSelectLevelActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("You have to login to access this feature")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(NabuSelectLevelActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }

                            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).show();

                } else {
                    // Stops a tap before any levels have loaded, or after a reply with status
                    // "false", which leaves the list empty; without this check get(0) would throw.
                    if (levelresponse == null || levelresponse.isEmpty()) break;
                    // The progress request is only queued; the game activity starts straight away
                    // without waiting for its reply.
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
                        jsonObject.put("NABUmania Level", "Level 1");
                    } catch (JSONException e) {

                    }


                    Intent intent = new Intent(NabuSelectLevelActivity.this, NabuManiaGameActivity.class);
                    // The exam id, the level as the string "1" and the attempt count turned into a
                    // string go to the game; the exam id is also saved in preferences through
                    // setExamID.
                    intent.putExtra("examID", levelresponse.get(0).getExam_id());

                    intent.putExtra("level", "1");
                    intent.putExtra("attempt", "" + levelresponse.get(0).getAttempt());
                    pref.setExamID(levelresponse.get(0).getExam_id());
                    startActivity(intent);
                }
                break;
            case R.id.imgLevel2:
                if (pref.getUserId() == null) {

                    new AlertDialog.Builder(NabuSelectLevelActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("You have to login to access this feature")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(NabuSelectLevelActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }

                            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).show();

                } else {
                    // There is no emptiness check here; this case is reached only through the
                    // listener that onResponse sets after reading at least two entries.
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
                        jsonObject.put("NABUmania Level", "Level 2");
                    } catch (JSONException e) {

                    }
                    Intent intent = new Intent(NabuSelectLevelActivity.this, NabuManiaGameActivity.class);
                    // Position 1 is level 2, matching the order onResponse copied from the reply.
                    intent.putExtra("examID", levelresponse.get(1).getExam_id());
                    intent.putExtra("level", "2");
                    intent.putExtra("attempt", "" + levelresponse.get(1).getAttempt());
                    pref.setExamID(levelresponse.get(1).getExam_id());
                    startActivity(intent);
                }
                break;
            case R.id.imgLevel3:
                if (pref.getUserId() == null) {

                    new AlertDialog.Builder(NabuSelectLevelActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("You have to login to access this feature")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(NabuSelectLevelActivity.this, LoginActivity.class);
                                    startActivity(intent);

                                }

                            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).show();

                } else {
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
                    Intent intent = new Intent(NabuSelectLevelActivity.this, NabuManiaGameActivity.class);
                    // Position 2 is level 3; the listener is set only in the three-stage branch,
                    // which read three entries.
                    intent.putExtra("examID", levelresponse.get(2).getExam_id());
                    intent.putExtra("level", "3");
                    intent.putExtra("attempt", "" + levelresponse.get(2).getAttempt());
                    pref.setExamID(levelresponse.get(2).getExam_id());
                    startActivity(intent);
                }
                break;
            // No level or exam id is passed, so all three buttons open the same dashboard screen.
            case R.id.btnViewAnalytics1:

                Intent intent1=new Intent(NabuSelectLevelActivity.this,DashBoardActivity.class);
                startActivity(intent1);
                break;
            case R.id.btnViewAnalytics2:

              Intent intent=new Intent(NabuSelectLevelActivity.this,DashBoardActivity.class);
                startActivity(intent);
                break;
            case R.id.btnViewAnalytics3:

                Intent intent2=new Intent(NabuSelectLevelActivity.this,DashBoardActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen's start and stop to Google Analytics for automatic activity tracking.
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
        // Refetches on every resume, including the first after onCreate, so scores and locks
        // update after returning from a game or from the login screen.
        callIndexWS();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Nothing extra is saved; levelresponse and the scores are rebuilt by the request that
     * onResume sends.
     */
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
