/*
 * Shows an analysis dashboard made of three parts: a swipeable pager of per-subject scores, a
 * banner image with a rank line, and a grid of image tiles that open other screens. onCreate binds
 * the views and click listeners, then sends two Volley POST requests. Both replies arrive in
 * onResponse, which tells them apart by the request code given when each request was built. The
 * score reply fills the data list that MyPagesAdapter reads, so the adapter is attached only after
 * that list exists. onClick maps each tile's view id to a target activity, and some tiles first
 * show a login prompt when no user id is stored.
 */
package com.jalnorel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.DashBoardDataModel;
import com.jalnorel.webservice.model.DashboardInfoModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, success and error listener, so one instance handles every tile tap and
 * both network replies. Response.Listener is used raw, so replies come in as Object and are cast
 * according to the request code.
 */
public class DashBoardActivity extends BaseActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    ViewPager resultPager;
    LayoutInflater inflater;
    ImageView imgchapterAnalytics, imgpurchasePackages, imgclassAnalytics, imgsubjAnalytics, imgLeaderboard,
            imgsectionAnalytics, imgstudyProgress, imgBenchmark, imgMyTutors, imgDemoSchedule, imgGlobalQuiz, imgWallet;
    String platform, deviceName;
    PreferenceUtils pref;
    /**
     * Per-subject rows from the score request. It is null until the first KEY_INDEX reply and is
     * replaced as a whole on each later reply; MyPagesAdapter reads it directly for its page count
     * and page contents.
     */
    ArrayList<DashBoardDataModel.DashBoardDataResponse> data;
    ProgressBar progressBar;
    private Tracker mTracker;
    ImageView banner;
    TextView rank;

    /**
     * Everything, including super.onCreate, runs inside one try block. An exception at any step
     * prints the trace and skips every later step; for example, if getActionBar() returns null, no
     * view is bound, no listener is set and no request is sent.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_dashboard);
            pref = new PreferenceUtils(DashBoardActivity.this);
            // The screen view is reported once per creation, under the fixed name set here.
            mTracker = AnalyticsA.getTracker();
            mTracker.setScreenName("DashBoardActivity");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            getActionBar().setTitle("Analysis");

            // Stored so MyPagesAdapter can inflate each pager page with it.
            inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            imgchapterAnalytics = (ImageView)findViewById(R.id.imgchapterAnalytics);
            imgclassAnalytics = (ImageView)findViewById(R.id.imgclassAnalytics);
            imgsubjAnalytics = (ImageView)findViewById(R.id.imgsubjAnalytics);
            imgLeaderboard = (ImageView)findViewById(R.id.imgLeaderboard);
            imgsectionAnalytics = (ImageView)findViewById(R.id.imgsectionAnalytics);
            imgstudyProgress = (ImageView)findViewById(R.id.imgstudyProgress);
            imgpurchasePackages = (ImageView)findViewById(R.id.imgpurchasePackages);
            imgBenchmark = (ImageView)findViewById(R.id.imgBenchmark);
            progressBar = (ProgressBar)findViewById(R.id.progressBar);
            resultPager = (ViewPager) findViewById(R.id.resultPager);

            imgMyTutors = (ImageView)findViewById(R.id.imgMyTutors);
            imgWallet = (ImageView)findViewById(R.id.imgWallet);
            imgDemoSchedule = (ImageView)findViewById(R.id.imgDemoSchedule);
            imgGlobalQuiz = (ImageView)findViewById(R.id.imgquiz);
            banner = (ImageView)findViewById(R.id.dash_banner);
            rank = (TextView) findViewById(R.id.rank);

            // All twelve tiles send their clicks to this activity's onClick, which branches on the
            // view id.
            imgchapterAnalytics.setOnClickListener(this);
            imgclassAnalytics.setOnClickListener(this);
            imgsubjAnalytics.setOnClickListener(this);
            imgLeaderboard.setOnClickListener(this);
            imgsectionAnalytics.setOnClickListener(this);
            imgstudyProgress.setOnClickListener(this);
            imgpurchasePackages.setOnClickListener(this);
            imgBenchmark.setOnClickListener(this);
            imgDemoSchedule.setOnClickListener(this);
            imgMyTutors.setOnClickListener(this);
            imgGlobalQuiz.setOnClickListener(this);
            imgWallet.setOnClickListener(this);

            // Both requests are queued back to back without waiting for each other. Their replies
            // can arrive in either order, so onResponse branches on the request code rather than
            // on arrival order.
            callDashboardDataWS();
            callGetInfoWS();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the index service for the user's score with benchmark for the stored profile class,
     * tagged KEY_INDEX. A request is sent only when online; offline, an alert is shown, nothing is
     * queued and the pager stays empty.
     */
    public void callDashboardDataWS() {
        Log.e("DashBoardDataWS", "service called");
        Map<String, String> params = new HashMap<String, String>();
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "dashboard");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getUserScoreWithBenchmark");
        // Preference values are read at call time. A null user id is stored in the HashMap as a
        // null value.
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CLASS_ID, pref.getProfileClass());
        Log.e("DashBoardDataParams", params.toString());
        if (NetworkUtils.isOnline(DashBoardActivity.this)) {
            EntityRequest<DashBoardDataModel> entityRequest = new EntityRequest<DashBoardDataModel>(Request.Method.POST,
                    Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this,
                    this, Attributes.Webservices.ServiceCodes.KEY_INDEX, DashBoardDataModel.class);
            // Caching is off, so each call fetches fresh scores.
            entityRequest.setShouldCache(false);
            entityRequest.setParams(params);
            // Volley's DefaultRetryPolicy adds timeout times multiplier on each retry, so 1.0
            // doubles the timeout: 30000 ms, then 60000, 120000 and 240000, for up to four
            // attempts in all.
            entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
            // The dialog opens before the request is queued and is closed in onResponse or
            // onErrorResponse.
            CommonUtils.showProgressDialog(DashBoardActivity.this);

            VollyRequest.getRequestQueue(DashBoardActivity.this)
                    .add(entityRequest);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    /**
     * Requests the banner and rank (request type Analyticsbanner) for the stored user, tagged
     * KEY_DASHBOARD_BANNER. It uses the same online check, caching and retry settings as the score
     * request.
     */
    public void callGetInfoWS() {
        Log.e("callGetInfoWS", "service called");
        Map<String, String> params = new HashMap<String, String>();
        params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE, "Analyticsbanner");
        params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_USER_ID, pref.getUserId());
        Log.e("DashBoardDataParams", params.toString());
        if (NetworkUtils.isOnline(DashBoardActivity.this)) {
            EntityRequest<DashboardInfoModel> entityRequest = new EntityRequest<DashboardInfoModel>(Request.Method.POST,
                    Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL, this,
                    this, Attributes.Webservices.ServiceCodes.KEY_DASHBOARD_BANNER, DashboardInfoModel.class);
            entityRequest.setShouldCache(false);
            entityRequest.setParams(params);
            entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
            CommonUtils.showProgressDialog(DashBoardActivity.this);

            VollyRequest.getRequestQueue(DashBoardActivity.this)
                    .add(entityRequest);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    /**
     * Reply headers are not used.
     */
    @Override
    public void onResponseHeaders(Map headers, int requestCode) {
    }

    /**
     * Closes the progress dialog first for either request code, then casts the Object to the model
     * class that matches the code set when the request was built. A null response is skipped after
     * the dialog closes.
     */
    @Override
    public void onResponse(Object response, int requestCode) {
        CommonUtils.closeProgressDialog();
        if (requestCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
            if (response != null) {
                try {

                    DashBoardDataModel model = (DashBoardDataModel) response;
                    // A fresh list replaces any earlier one, so a repeated call never appends
                    // duplicates. An empty getData() gives a pager with zero pages.
                    data = new ArrayList<DashBoardDataModel.DashBoardDataResponse>();
                    for (int i = 0; i < model.getData().size(); i++) {
                        DashBoardDataModel.DashBoardDataResponse dashBoardDataResponse = model.getData().get(i);
                        data.add(dashBoardDataResponse);
                    }

                    // A new adapter is set on each reply, which makes the pager rebuild its pages
                    // from the new list. The indicator is then bound to that pager so its dots
                    // match the page count.
                    MyPagesAdapter myPagesAdapter = new MyPagesAdapter();
                    resultPager.setAdapter(myPagesAdapter);
                    CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.titles);
                    indicator.setViewPager(resultPager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(requestCode == Attributes.Webservices.ServiceCodes.KEY_DASHBOARD_BANNER){
            if (response != null) {
                try {
                    DashboardInfoModel dashboardInfoModel = (DashboardInfoModel) response;
                    // Picasso is asked to load only when the banner URL is non-empty. A null
                    // banner throws here and is caught, which also skips the rank update below.
                    if(!dashboardInfoModel.getBanner().equalsIgnoreCase(""))
                        Picasso.with(this).load(dashboardInfoModel.getBanner()).into(banner);
                    // The rank is shown through toString, so any object type the model returns
                    // displays as text; a null rank also ends in the catch.
                    Log.e("rank",dashboardInfoModel.getRank().toString());
                    rank.setText(dashboardInfoModel.getRank().toString());



                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the dialog is closed. No message is shown, and the pager, banner and rank keep their
     * earlier state.
     */
    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        CommonUtils.closeProgressDialog();
    }

    /**
     * Tiles fall into two groups. Chapter analytics, study progress, purchased packages and
     * leaderboard first check for a stored user id; if it is null, they show a yes/no dialog whose
     * yes opens LoginActivity and whose no dismisses it. The other tiles open their screen
     * directly, and any id not listed does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgchapterAnalytics:
                // Only a null id counts as logged out; an empty string passes this check.
                if (pref.getUserId() == null) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(DashBoardActivity.this);
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("You must login to access all the features")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(DashBoardActivity.this, LoginActivity.class);
                                    startActivity(i);
                                }
                            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    }).show();
                } else {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("UserName", pref.getUserName());
                    } catch (JSONException ignored) {
                    }
                    // Only this tile adds an extra: a boolean true under the key "dashboard".
                    Intent ij = new Intent(DashBoardActivity.this, SelectSubjectForAnalyticsActivity.class);
                    ij.putExtra("dashboard", true);
                    startActivity(ij);
                }
                break;
            case R.id.imgclassAnalytics:
                Intent i2 = new Intent(DashBoardActivity.this, ClassAnalyticsActivity.class);
                JSONObject params2 = new JSONObject();
                try {
                    params2.put("UserName", pref.getUserName());
                } catch (JSONException ignored) {
                }
                startActivity(i2);
                break;
            case R.id.imgsubjAnalytics:
                JSONObject params3 = new JSONObject();
                try {
                    params3.put("UserName", pref.getUserName());
                } catch (JSONException ignored) {
                }
                Intent intent3 = new Intent(DashBoardActivity.this, SubjectAnalyticsActivity.class);
                startActivity(intent3);
                break;
            case R.id.imgstudyProgress:
                if (pref.getUserId() == null) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("You must login to access all the features")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(DashBoardActivity.this, LoginActivity.class);
                                    startActivity(i);
                                }
                            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    }).show();
                } else {
                    JSONObject params4 = new JSONObject();
                    try {
                        params4.put("UserName", pref.getUserName());
                    } catch (JSONException ignored) {
                    }
                    Intent intent4 = new Intent(DashBoardActivity.this, StudyProgressActivity.class);
                    startActivity(intent4);
                }
                break;
            case R.id.imgpurchasePackages:
                if (pref.getUserId() == null) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(DashBoardActivity.this);
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("You must login to access all the features")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(DashBoardActivity.this, LoginActivity.class);
                                    startActivity(i);
                                }
                            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    }).show();
                } else {
                    JSONObject params6 = new JSONObject();
                    try {
                        params6.put("UserName", pref.getUserName());
                    } catch (JSONException ignored) {
                    }
                    Intent i6 = new Intent(DashBoardActivity.this, PurchasedPackagesActivity.class);
                    startActivity(i6);
                }
                break;
            // Opens without the login check, as do class analytics, subject analytics, demo
            // schedule, tutors, wallet and quiz.
            case R.id.imgBenchmark:
                Intent i7 = new Intent(DashBoardActivity.this, BenchmarkSubjectSelectActivity.class);
                startActivity(i7);
                break;
            case R.id.imgLeaderboard:
                if (pref.getUserId() == null) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(DashBoardActivity.this);
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("You must login to access all the features")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(DashBoardActivity.this, LoginActivity.class);
                                    startActivity(i);
                                }
                            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    }).show();
                } else {
                    JSONObject params8 = new JSONObject();
                    try {
                        params8.put("UserName", pref.getUserName());
                    } catch (JSONException ignored) {
                    }
                    Intent i8 = new Intent(DashBoardActivity.this, LeaderboardActivity.class);
                    startActivity(i8);
                }
                break;
            case R.id.imgDemoSchedule:
                JSONObject params9 = new JSONObject();
                try {
                    params9.put("UserName", pref.getUserName());
                } catch (JSONException ignored) {
                }
                Intent i9 = new Intent(DashBoardActivity.this, DemoScheduleActivity.class);
                startActivity(i9);
                break;
            case R.id.imgMyTutors:
                JSONObject params10 = new JSONObject();
                try {
                    params10.put("UserName", pref.getUserName());
                } catch (JSONException ignored) {
                }
                Intent i10 = new Intent(DashBoardActivity.this, MyTutorsActivity.class);
                startActivity(i10);
                break;
            case R.id.imgWallet:
                JSONObject params11 = new JSONObject();
                try {
                    params11.put("UserName", pref.getUserName());
                } catch (JSONException ignored) {
                }
                Intent i11 = new Intent(DashBoardActivity.this, WalletAmountActivity.class);
                startActivity(i11);
                break;
            case R.id.imgquiz:
                JSONObject params12 = new JSONObject();
                try {
                    params12.put("UserName", pref.getUserName());
                } catch (JSONException ignored) {
                }
                Intent i12 = new Intent(DashBoardActivity.this, QuizIntroActivity.class);
                startActivity(i12);
                break;


        }
    }


    /**
     * Reporting start here and stop in onStop brackets the time this activity is visible for
     * Google Analytics.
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
     * These lifecycle overrides only call super and add no behavior.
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


    /**
     * Non-static inner class, so it reads the activity's data and inflater fields. getCount needs
     * data to be set, which holds because the adapter is created only after the list is built in
     * onResponse.
     */
    class MyPagesAdapter extends PagerAdapter {
        public int getCount() {
            return data.size();
        }

        public Object instantiateItem(ViewGroup collection, int position) {
            // Each page shows the subject name, score and register text for the row at position,
            // then chooses an icon.
            final View view = inflater.inflate(R.layout.page_dashboard_viewpager, null);
            String subjName = data.get(position).getSubject();
            TextView subjectName = (TextView) view.findViewById(R.id.txtSubjName);
            subjectName.setText(data.get(position).getSubject());
            TextView txtNabuScore = (TextView) view.findViewById(R.id.txtNabuScore);
            txtNabuScore.setText(data.get(position).getScore());
            TextView txtBenchmarkScore = (TextView) view.findViewById(R.id.txtBenchmarkScore);
            txtBenchmarkScore.setText(data.get(position).getRegister());

            // Icons are chosen by case-insensitive subject name, so "Maths" and "MATHS" both get
            // the math icon. Business reuses the economics icon. An unmatched name such as
            // "english" keeps the layout's default image.
            if(subjName.equalsIgnoreCase("hindi")){
                ((ImageView) view.findViewById(R.id.imgSubjIcon)).setImageResource(R.drawable.subject_hindi_icon);
            }else if(subjName.equalsIgnoreCase("maths")){
                ((ImageView) view.findViewById(R.id.imgSubjIcon)).setImageResource(R.drawable.subject_math_icon);
            }else if(subjName.equalsIgnoreCase("science")){
                ((ImageView) view.findViewById(R.id.imgSubjIcon)).setImageResource(R.drawable.subject_science_icon);
            } else if(subjName.equalsIgnoreCase("social science")){
                ((ImageView) view.findViewById(R.id.imgSubjIcon)).setImageResource(R.drawable.subject_socialscience_icon);
            }else if(subjName.equalsIgnoreCase("economics")){
                ((ImageView) view.findViewById(R.id.imgSubjIcon)).setImageResource(R.drawable.economics);
            }else if(subjName.equalsIgnoreCase("accountancy")){
                ((ImageView) view.findViewById(R.id.imgSubjIcon)).setImageResource(R.drawable.accounts);
            }else if(subjName.equalsIgnoreCase("business")){
                ((ImageView) view.findViewById(R.id.imgSubjIcon)).setImageResource(R.drawable.economics);
            }else if(subjName.equalsIgnoreCase("physics")){
                ((ImageView) view.findViewById(R.id.imgSubjIcon)).setImageResource(R.drawable.physics);
            }else if(subjName.equalsIgnoreCase("chemistry")){
                ((ImageView) view.findViewById(R.id.imgSubjIcon)).setImageResource(R.drawable.chemistry);
            }else if(subjName.equalsIgnoreCase("biology")){
                ((ImageView) view.findViewById(R.id.imgSubjIcon)).setImageResource(R.drawable.biology);
            }
            ((ViewPager) collection).addView(view, 0);
            // The view itself serves as the page key, which isViewFromObject compares against.
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity check: a page object matches only the exact view it was added as.
            return arg0 == ((View) arg1);

        }

        /**
         * Removes the same view instance that instantiateItem added.
         */
        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }
    }
}
