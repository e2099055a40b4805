/*
 * Shows a leaderboard for the user's class and the user's own rank in it. onCreate binds the views
 * and posts one request with the stored user id and class id. onResponse turns the reply into a
 * list adapter and picks out the row whose id matches the stored user. The request is not repeated
 * on resume, so the list only refreshes when the activity is created again.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.LeaderBoardAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.LeaderBoardModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardActivity extends BaseActivity implements Response.Listener, Response.ErrorListener {

    ListView listLeaders;
    /**
     * Rebuilt from scratch on each successful reply and handed to a new adapter, so stale rows
     * never mix with new ones.
     */
    ArrayList<LeaderBoardModel.LeaderResponseModel> leaders;
    LeaderBoardAdapter adapter;
    TextView txtLeaderBoardRank;
    private Tracker mTracker;
    /**
     * Static, so the user's rank from the last load is held for the whole process and not per
     * instance.
     */
    public static String rank;

    PreferenceUtils pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leadeboard);
        getActionBar().setTitle("LeaderBoard");

        pref = new PreferenceUtils(this);

        // Get tracker.
        mTracker = AnalyticsA.getTracker();
        // Set screen name.
        mTracker.setScreenName("LeaderboardActivity");

        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        listLeaders = (ListView) findViewById(R.id.listLeaders);
        txtLeaderBoardRank = (TextView) findViewById(R.id.txtLeaderBoardRank);
        JSONObject jsonLogin = new JSONObject();
        try {
            String name = pref.getMobile();
            jsonLogin.put("UserName", name);
        } catch (JSONException e) {

        }
        // Called only here and not in onResume, so returning to this screen shows the same data.
        callGetLeadersWS();
    }

    /**
     * Sends the leaderboard query for the stored user and class. The progress dialog opened here
     * is closed by whichever callback fires.
     */
    public void callGetLeadersWS() {
        Log.e("leaderBoardWS", "service called");

        // Build the params
        Map<String, String> mParams = new HashMap<String, String>();
        // The option and task values pick the leaderboard action on the server side; the user and
        // class ids limit it to the user's class.
        mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
        mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getLeaderBoard");
        mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
        mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_CLASS_ID, pref.getProfileClass());
        Log.e("leaderBoardWS", mParams.toString());

        if (NetworkUtils.isOnline(LeaderboardActivity.this)) {

            EntityRequest<LeaderBoardModel> req = new EntityRequest<LeaderBoardModel>(Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_INDEX, LeaderBoardModel.class);
            req.setShouldCache(false);
            req.setParams(mParams);
            // Volley grows the timeout by itself times 1.0 on each retry, so attempts wait 30 s,
            // 60 s, 120 s and 240 s before onErrorResponse.
            req.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));

            CommonUtils.showProgressDialog(LeaderboardActivity.this);
            VollyRequest.getRequestQueue(LeaderboardActivity.this).add(req);
        } else {
            CommonUtils.Alert("Connect your internet", LeaderboardActivity.this);
        }

    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // The list and rank text keep their earlier contents.
        CommonUtils.closeProgressDialog();
        // An alert tells the user the load failed, unlike an empty or unchanged list.
        CommonUtils.Alert("Unable to load the leaderboard. Please try again.", LeaderboardActivity.this);

    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // Closed first, so the dialog goes away even if building the list below throws.
        CommonUtils.closeProgressDialog();

        if (requestCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {

            if (response != null) {
                LeaderBoardModel responseModel = (LeaderBoardModel) response;
                leaders = new ArrayList<LeaderBoardModel.LeaderResponseModel>();

                for (int i = 0; i < responseModel.getLeaders().size(); i++) {
                    LeaderBoardModel.LeaderResponseModel leaderResponseModel = responseModel.getLeaders().get(i);

                    leaders.add(leaderResponseModel);
                    Log.e("userID", leaderResponseModel.getId() + ".." + pref.getUserId());
                    // Matches by string equality against the stored user id. If several rows
                    // match, the last one sets the text. If none match, the rank text keeps its
                    // earlier value. Example: rows with ids 5, 9 and 12, stored id 9 with rank 2,
                    // show "Your Rank is 2" and set rank to "2".
                    if (leaderResponseModel.getId().equals(pref.getUserId())) {
                        txtLeaderBoardRank.setText("Your Rank is "
                                + responseModel.getLeaders().get(i).getRank());
                        rank = responseModel.getLeaders().get(i).getRank().toString();
                        Log.e("userID", rank);
                    }
                }

                // A new adapter replaces the old one, so the ListView redraws from the new list.
                adapter = new LeaderBoardAdapter(LeaderboardActivity.this, leaders);
                listLeaders.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so the analytics library records how long the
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
