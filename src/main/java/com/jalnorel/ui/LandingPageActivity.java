/*
 * Shows the dashboard: a grid of image tiles that each open another screen, plus the user's name,
 * class, rank, wallet value, banner, photo and a text badge under most tiles. onCreate binds the
 * views and click listeners, and onResume posts a POST request for the dashboard data every time
 * the screen comes to the front. The result returns through onResponse, which fills the views, or
 * through onErrorResponse, which only closes the progress dialog. Both close the dialog that
 * callgetInfoWS opened. Tapping a tile goes to onClick, which starts the matching activity; the
 * purchased-packages tile first asks the user to log in when no user id is stored.
 */
package com.jalnorel.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.ExtendLandingActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.DashboardInfoModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dashboard
 */
public class LandingPageActivity extends ExtendLandingActivity implements View.OnClickListener, Response.Listener, Response.ErrorListener {

    /**
     * Views filled from the dashboard response. The n_ views are the badge texts under the tiles,
     * while name, class_name, reward and n_rank hold the profile summary; none of them gets a
     * click listener.
     */
    private TextView n_study_zone, n_tutor_search, n_ask_doubt, n_bench, n_quiz, n_wallet, n_purchase, n_purchase_packages, name, class_name, reward, timer,
            n_demo, n_refer, n_tutor, n_offers, n_analytics, n_rank;
    /**
     * Tiles registered with onClick, plus prof_pic and banner, which get images loaded from URLs
     * in the response.
     */
    private ImageView imgStudyZone, imgAnalytics, imgTutorSearch, imgAskADoubt, imgBenchmark, imgGlobalQuiz, imgWallet, imgParentpayment, imgPurchase,
            dash_offers, prof_pic, banner;
    /**
     * Static, so the last downloaded user name is held once for the whole process and outlives
     * this activity instance.
     */
    public static String name_save;
    private ImageView imgMyTutors, imgpurchasePackages, imgDemoSchedule, imgReferAFriend;
    private int year, month, day;
    private int hour, minute;

    boolean run = true;
    Handler mHandler = new Handler();
    private Tracker mTracker;

    /**
     * Created in onCreate and used by onResume's request, the log-in check in onClick and
     * onResponse, so it must exist before the first onResume.
     */
    PreferenceUtils pref;

    /**
     * Lifecycle order matters here: everything bound in this method is used later by onResume,
     * onClick and onResponse.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception in setup is printed and swallowed. Views after the failing line then stay
        // null and their listeners are never set, while the activity keeps running.
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_landing_page);
            // Must be created before onResume runs callgetInfoWS, which reads the user id from it.
            pref = new PreferenceUtils(this);

            // Get tracker.
            mTracker = AnalyticsA.getTracker();
            // Set screen name.
            mTracker.setScreenName("LandingPageActivity");

            // Sent once per creation of the activity, not on every resume.
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            getActionBar().setTitle("Dashboard");

            imgStudyZone = (ImageView) findViewById(R.id.imgStudyZone);
            imgAnalytics = (ImageView) findViewById(R.id.imgAnalytics);
            imgTutorSearch = (ImageView) findViewById(R.id.imgTutorSearch);
            imgParentpayment = (ImageView) findViewById(R.id.parent_payment);
            imgAskADoubt = (ImageView) findViewById(R.id.imgAskADoubt);
            imgBenchmark = (ImageView) findViewById(R.id.imgBenchmark);
            imgGlobalQuiz = (ImageView) findViewById(R.id.imgGlobalQuiz);
            imgWallet = (ImageView) findViewById(R.id.imgWallet);
            imgPurchase = (ImageView) findViewById(R.id.imgPurchase);

            dash_offers = (ImageView) findViewById(R.id.offers);

            prof_pic = (ImageView) findViewById(R.id.prof_pic);

            imgMyTutors = (ImageView) findViewById(R.id.imgMyTutors);
            imgpurchasePackages = (ImageView) findViewById(R.id.imgpurchasePackages);
            imgDemoSchedule = (ImageView) findViewById(R.id.DemoSchedule);
            imgReferAFriend = (ImageView) findViewById(R.id.imgReferAFriend);

            banner = (ImageView) findViewById(R.id.landing_banner);

            n_study_zone = (TextView) findViewById(R.id.study_zone);
            n_analytics = (TextView) findViewById(R.id.analytics);
            n_tutor_search = (TextView) findViewById(R.id.tutor_search);
            n_ask_doubt = (TextView) findViewById(R.id.ask_doubt);
            n_bench = (TextView) findViewById(R.id.benchmark);
            n_quiz = (TextView) findViewById(R.id.quiz);
            n_wallet = (TextView) findViewById(R.id.wallet);
            n_purchase = (TextView) findViewById(R.id.purchase);
            n_purchase_packages = (TextView) findViewById(R.id.pur_pak);
            n_demo = (TextView) findViewById(R.id.demo);
            n_refer = (TextView) findViewById(R.id.refer);
            n_tutor = (TextView) findViewById(R.id.mytut);
            n_offers = (TextView) findViewById(R.id.offersn);

            n_rank = (TextView) findViewById(R.id.rank);

            name = (TextView) findViewById(R.id.name);

            class_name = (TextView) findViewById(R.id.class_name);

            reward = (TextView) findViewById(R.id.reward_points);

            // Every tile shares the one onClick, which tells them apart by view id. The four ids
            // with no case there (landing banner, profile picture and the text views) are simply
            // not registered.
            imgStudyZone.setOnClickListener(this);
            imgAnalytics.setOnClickListener(this);
            imgTutorSearch.setOnClickListener(this);
            imgParentpayment.setOnClickListener(this);
            imgAskADoubt.setOnClickListener(this);
            imgBenchmark.setOnClickListener(this);
            imgGlobalQuiz.setOnClickListener(this);
            imgWallet.setOnClickListener(this);
            imgMyTutors.setOnClickListener(this);
            dash_offers.setOnClickListener(this);
            imgPurchase.setOnClickListener(this);
            imgReferAFriend.setOnClickListener(this);
            imgpurchasePackages.setOnClickListener(this);
            imgDemoSchedule.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the dashboard request for the stored user id. The reply comes back asynchronously
     * through onResponse or onErrorResponse, tagged with the dashboard service code so onResponse
     * can recognise it. It is called from onResume, so it runs on first display and again each
     * time the user returns from another screen.
     */
    private void callgetInfoWS() {

        Log.e("callgetInfoWS", "service called");

        Map<String, String> mParams = new HashMap<String, String>();
        // The server picks the reply by the request-type value, and the user id selects whose
        // dashboard to build. A null id from preferences is put into the map as it is.
        mParams.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE, "GetDashInfo");
        mParams.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_USER_ID, pref.getUserId());

        Log.e("setupParams", mParams.toString());
        // When offline, no request is sent and no progress dialog is shown, so there is nothing
        // for the callbacks to close.
        if (NetworkUtils.isOnline(LandingPageActivity.this)) {
            EntityRequest<DashboardInfoModel> req = new EntityRequest<DashboardInfoModel>(Request.Method.POST, Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL,
                    this, this, Attributes.Webservices.ServiceCodes.KEY_DASHBOARD_USER, DashboardInfoModel.class);
            // Caching is off, so every resume asks the server again rather than reusing an earlier
            // reply.
            req.setShouldCache(false);
            req.setParams(mParams);
            // With Volley's DefaultRetryPolicy each retry grows the timeout by timeout times the
            // multiplier. With 30000 ms, 3 retries and 1.0, the attempts wait 30 s, 60 s, 120 s
            // and 240 s, so up to four tries happen before onErrorResponse.
            req.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));

            // Shown before the request is queued. onResponse and onErrorResponse both close it.
            CommonUtils.showProgressDialog(LandingPageActivity.this);
            VollyRequest.getRequestQueue(LandingPageActivity.this).add(req);
        } else {
            CommonUtils.Alert("Connect your internet", LandingPageActivity.this);
        }
    }

    /**
     * Maps the tapped tile's id to the screen to start. Each case launches a new activity without
     * extras and leaves this one on the back stack.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgWallet:
                Intent i = new Intent(LandingPageActivity.this, WalletAmountActivity.class);
                startActivity(i);
                break;

            case R.id.imgStudyZone:
                Intent intent_1 = new Intent(this, SelectSubjectActivity.class);
                startActivity(intent_1);
                break;

            case R.id.imgAnalytics:
                Intent intent_2 = new Intent(this, DashBoardActivity.class);
                startActivity(intent_2);
                break;

            case R.id.imgTutorSearch:
                Intent intent_3 = new Intent(this, TutorHomeActivity.class);
                startActivity(intent_3);
                break;

            case R.id.parent_payment:
                Intent connectIntent = new Intent(this, ConnectListActivity.class);
                startActivity(connectIntent);
                break;

            case R.id.imgAskADoubt:
                Intent intent_4 = new Intent(this, DoubtSelectSubjectActivity.class);
                startActivity(intent_4);
                break;

            case R.id.imgBenchmark:
                Intent intent_5 = new Intent(this, BenchmarkSubjectSelectActivity.class);
                startActivity(intent_5);
                break;

            case R.id.imgGlobalQuiz:
                Intent intent_6 = new Intent(this, QuizListActivity.class);
                startActivity(intent_6);
                break;

            case R.id.imgPurchase:
                Intent intent_7 = new Intent(this, PurchaseOptionsActivity.class);
                startActivity(intent_7);
                break;

            case R.id.imgMyTutors:
                JSONObject jsonLogin_tut = new JSONObject();
                try {
                    String name = pref.getUserName();
                    jsonLogin_tut.put("UserName", name);
                } catch (JSONException e) {

                }
                Intent intent_8 = new Intent(this, MyTutorsActivity.class);
                startActivity(intent_8);
                break;

            // This is the only tile gated on log-in state. Without a stored user id the user gets
            // a yes/no dialog instead of the purchased-packages screen.
            case R.id.imgpurchasePackages:

                // Only a null id counts as logged out; an empty string passes through to the else
                // branch.
                if (pref.getUserId() == null) {
                    new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setMessage("You must login to access all the features")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Yes opens the login screen. This activity stays underneath,
                                    // and its onResume will post the dashboard request again on
                                    // return.
                                    Intent intent = new Intent(LandingPageActivity.this, LoginActivity.class);
                                    startActivity(intent);

                                }

                            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // No just closes the dialog and leaves the dashboard as it is.
                                    dialog.dismiss();

                                }
                            }).show();
                } else {
                    JSONObject jsonLogin_pur = new JSONObject();
                    try {
                        String name = pref.getUserName();
                        jsonLogin_pur.put("UserName", name);
                    } catch (JSONException e) {

                    }
                    Intent intent_9 = new Intent(this, PurchasedPackagesActivity.class);
                    startActivity(intent_9);
                }
                break;

            case R.id.DemoSchedule:
                JSONObject jsonLogin_dem = new JSONObject();
                try {
                    String name = pref.getUserName();
                    jsonLogin_dem.put("UserName", name);
                } catch (JSONException e) {

                }
                Intent intent_10 = new Intent(this, DemoScheduleActivity.class);
                startActivity(intent_10);
                break;

            case R.id.offers:
                Intent offers = new Intent(this, VoucherOffersActivity.class);
                startActivity(offers);
                break;

            case R.id.imgReferAFriend:
                startActivity(new Intent(this, ShareActivity.class));
                break;

        }
    }

    /**
     * On a network or server error only the progress dialog is closed. Every view keeps what it
     * showed before, which on first launch means its layout default.
     */
    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        CommonUtils.closeProgressDialog();
    }

    /**
     * finish() closes this activity directly instead of using the inherited back behaviour.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Fills the dashboard from the parsed model. The whole update sits in one try block, so an
     * exception part way, for example a null label, stops the later updates and leaves those views
     * unchanged.
     */
    @Override
    public void onResponse(Object response, int requestCode) {
        // Replies with any other request code skip the update but still reach the dialog close at
        // the end.
        if (requestCode == Attributes.Webservices.ServiceCodes.KEY_DASHBOARD_USER) {
            if (response != null) {
                try {
                    DashboardInfoModel responseModel = (DashboardInfoModel) response;
                    n_rank.setText(responseModel.getRank());
                    name.setText(responseModel.getUsername());
                    // Stored twice: in the static field for the process and in preferences so it
                    // lasts across restarts.
                    name_save = responseModel.getUsername();
                    pref.setName(responseModel.getUsername());
                    // Board and class are joined by one space, so board "A" and class "5" show as
                    // "A 5".
                    class_name.setText(responseModel.getBoard() + " " + responseModel.getStud_class());
                    reward.setText(responseModel.getWallet());
                    // Picasso fetches and sets the banner off the main thread. It needs no extra
                    // threading here.
                    Picasso.with(LandingPageActivity.this).load(responseModel.getBanner()).into(banner);
                    // The profile photo goes through the inner AsyncTask instead of Picasso. It
                    // downloads in the background and sets the bitmap on the main thread.
                    new DownloadImageTask(prof_pic).execute(responseModel.getPhoto());

                    // Labels

                    if (responseModel.getStudyzone_label().length() > 0) {
                        // Every badge block uses one rule. A non-empty label gets this highlight
                        // background and the label text. An empty label gets a white background,
                        // and its earlier text is not cleared.
                        int color = Color.parseColor("#D43E3E");
                        n_study_zone.setBackgroundColor(color);
                        n_study_zone.setText(responseModel.getStudyzone_label());
                    } else {
                        n_study_zone.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                    if (responseModel.getProgress_label().length() > 0) {
                        int color = Color.parseColor("#D43E3E");
                        n_analytics.setBackgroundColor(color);
                        n_analytics.setText(responseModel.getProgress_label());
                    } else {
                        n_analytics.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                    if (responseModel.getSearch_label().length() > 0) {
                        int color = Color.parseColor("#D43E3E");
                        n_tutor_search.setBackgroundColor(color);
                        n_tutor_search.setText(responseModel.getSearch_label());
                    } else {
                        n_tutor_search.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                    if (responseModel.getDoubt_label().length() > 0) {
                        int color = Color.parseColor("#D43E3E");
                        n_ask_doubt.setBackgroundColor(color);
                        n_ask_doubt.setText(responseModel.getDoubt_label());
                    } else {
                        n_ask_doubt.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                    if (responseModel.getBenchmark_label().length() > 0) {
                        int color = Color.parseColor("#D43E3E");
                        n_bench.setBackgroundColor(color);
                        n_bench.setText(responseModel.getBenchmark_label());
                    } else {
                        n_bench.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                    if (responseModel.getQuiz_label().length() > 0) {
                        int color = Color.parseColor("#D43E3E");
                        n_quiz.setBackgroundColor(color);
                        n_quiz.setText(responseModel.getQuiz_label());
                    } else {
                        n_quiz.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                    if (responseModel.getReward_label().length() > 0) {
                        int color = Color.parseColor("#D43E3E");
                        n_wallet.setBackgroundColor(color);
                        n_wallet.setText(responseModel.getReward_label());
                    } else {
                        n_wallet.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                    if (responseModel.getPurchase_label().length() > 0) {
                        int color = Color.parseColor("#D43E3E");
                        n_purchase.setBackgroundColor(color);
                        n_purchase.setText(responseModel.getPurchase_label());
                    } else {
                        n_purchase.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                    if (responseModel.getPackage_label().length() > 0) {
                        int color = Color.parseColor("#D43E3E");
                        n_purchase_packages.setBackgroundColor(color);
                        n_purchase_packages.setText(responseModel.getPackage_label());
                    } else {
                        n_purchase_packages.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                    if (responseModel.getDemo_label().length() > 0) {
                        int color = Color.parseColor("#D43E3E");
                        n_demo.setBackgroundColor(color);
                        n_demo.setText(responseModel.getDemo_label());
                    } else {
                        n_demo.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                    if (responseModel.getRefer_label().length() > 0) {
                        int color = Color.parseColor("#D43E3E");
                        n_refer.setBackgroundColor(color);
                        n_refer.setText(responseModel.getRefer_label());
                    } else {
                        n_refer.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                    if (responseModel.getTeacher_label().length() > 0) {
                        int color = Color.parseColor("#D43E3E");
                        n_tutor.setBackgroundColor(color);
                        n_tutor.setText(responseModel.getTeacher_label());
                    } else {
                        n_tutor.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                    if (responseModel.getOffers_label().length() > 0) {
                        int color = Color.parseColor("#D43E3E");
                        n_offers.setBackgroundColor(color);
                        n_offers.setText(responseModel.getOffers_label());
                    } else {
                        n_offers.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                } catch (Exception e) {
                    // Exceptions are only printed; the dialog is still closed below.
                    e.printStackTrace();
                }

            }
        }

        // Runs for every reply, matched request code or not, so the dialog from callgetInfoWS is
        // always dismissed.
        CommonUtils.closeProgressDialog();
    }

    @Override
    public void onResponseHeaders(Map headers, int requestCode) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*-
     *******************************************************Lifecycle Methods*******************************************************************************
     */

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so the analytics library can time the visible
        // period.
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
        // Reloads the dashboard on every return to the foreground, so badges and wallet reflect
        // changes made on other screens.
        callgetInfoWS();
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
     * Downloads one image from a URL on a background thread and puts it into the ImageView given
     * to the constructor.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Only the first URL passed to execute is used; the rest are ignored.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            // try-with-resources closes the stream whether or not decoding succeeds.
            try (InputStream in = new URL(urldisplay).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            // Null when the URL is bad, the download fails or the data cannot be decoded as an
            // image.
            return bitmap;
        }

        /**
         * Runs on the main thread, where touching the ImageView is allowed.
         */
        protected void onPostExecute(Bitmap result) {
            try {
                // A null result clears whatever image was shown before.
                bmImage.setImageBitmap(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
