/*
 * Shows a student's benchmark exam report. onCreate only binds views and click listeners; the
 * report is requested in onResume, so it is fetched again each time the screen comes back to the
 * foreground. onResponse fills the score, a status band, the test date, question counts and times,
 * the percentile bar and the strong and weak section lists. The share button draws the whole
 * scroll content into a bitmap, saves it and swaps in a share fragment. Back either leaves for the
 * landing page or shows a rating prompt, depending on a stored flag.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.fragments.BenchmarkShareFrament;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.BenchmarkStrongSectionAdapter;
import com.jalnorel.helper.BenchmarkWeakSectionAdapter;
import com.jalnorel.helper.Helper;
import com.jalnorel.helper.SectionScoreAdapter;
import com.jalnorel.utils.CommonMethods;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.BenchmarkReportModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//BenchmarkReportActivity Activity to display the student's Benchmark exam report: score, status, percentile progress bar,
// strong and weak sections, and the test date, correct/incorrect/unattempted counts and times.

public class BenchmarkReportActivity extends BaseActivity implements Response.Listener<Object>,Response.ErrorListener, View.OnClickListener{

    /**
     * Its first child holds all the report content; sharing draws that child, not just the visible
     * area.
     */
    ScrollView main_scroll;
    TextView math_correct,math_incorrect,math_unattemt,sci_correct,
             sci_incorrect,sci_unattemt,gk_correct,gk_incorrect,gk_unattemt,challenge,date,
             total_score,correct_time,incorrect_time,unattempt_time,total_quest,tot_correct,tot_incorrect,tot_unattemt,share,status,
             tot_time,tot_correct_time,tot_incorrect_time,tot_unattempt_time,
             tot_correct_score,tot_incorrect_score,tot_unattempt_score,quiz_date,name,main_score, avg_score,percentile;

    ArrayList<BenchmarkReportModel.DetailsResponseModel> score_resp;
    SectionScoreAdapter score_adapter;
    ListView score_list;

    /**
     * Rebuilt from scratch on each response, as is weak_resp.
     */
    ArrayList<BenchmarkReportModel.StrongResponseModel> strong_resp;
    BenchmarkStrongSectionAdapter strong_adapter;
    ListView strong_list;

    ArrayList<BenchmarkReportModel.WeakResponseModel> weak_resp;
    BenchmarkWeakSectionAdapter weak_adapter;
    ListView weak_list;

    ProgressBar progressBar;
    PreferenceUtils pref;

    LinearLayout info_img;

    /**
     * Last score as display text, so 72 becomes "72 % ". It is static so other classes can read it
     * without an instance, and each response overwrites it.
     */
    public static String score;
    /**
     * The same score as a number; it is also static and overwritten by each response.
     */
    public static float score_sms;


private Tracker mTracker;
    String incorrect,unattempted,correct;


/**
 * Only view binding and listeners happen here; data arrives later through onResume. An exception
 * is printed and leaves binding incomplete.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
	try 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_benchmark_report);
		
		pref=new PreferenceUtils(this);

        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("BenchmarkResultActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        getActionBar().setTitle("Benchmark Report");

        share=(TextView)findViewById(R.id.share);
		
		progressBar=(ProgressBar)findViewById(R.id.progressPercentile);
		percentile=(TextView)findViewById(R.id.percentile);
		
		main_scroll=(ScrollView)findViewById(R.id.mainscroll);
		// Together with FOCUS_BEFORE_DESCENDANTS below, this lets the scroll view take focus
		// before its children, which keeps focus off child views such as the lists.
		main_scroll.setFocusableInTouchMode(true);
		info_img=(LinearLayout)findViewById(R.id.info);
		main_scroll.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		
		main_score=(TextView)findViewById(R.id.main_score);
		name=(TextView)findViewById(R.id.name);
		
        avg_score=(TextView)findViewById(R.id.avg_score);
		tot_time=(TextView)findViewById(R.id.total_time);
		status=(TextView)findViewById(R.id.quizStatus);
		total_quest=(TextView)findViewById(R.id.no_of_quest);
		tot_correct=(TextView)findViewById(R.id.correct_ques);
		tot_incorrect=(TextView)findViewById(R.id.incorrect_ques);
		tot_unattemt=(TextView)findViewById(R.id.unattempt_ques);

		tot_correct_time=(TextView)findViewById(R.id.correct_ques_time);
		tot_incorrect_time=(TextView)findViewById(R.id.incorrect_ques_time);
		tot_unattempt_time=(TextView)findViewById(R.id.unattempt_ques_time);
		
		correct_time=(TextView)findViewById(R.id.correct_count);
		incorrect_time=(TextView)findViewById(R.id.incorrect_count);
		unattempt_time=(TextView)findViewById(R.id.unattempt_count);
		
		total_score=(TextView)findViewById(R.id.total_score);
		tot_correct_score=(TextView)findViewById(R.id.correct_score);
		tot_incorrect_score=(TextView)findViewById(R.id.incorrect_score);
		tot_unattempt_score=(TextView)findViewById(R.id.unattempt_score);
		
		quiz_date=(TextView)findViewById(R.id.test_date);
		
		weak_list=(ListView)findViewById(R.id.weak_list);
		strong_list=(ListView)findViewById(R.id.strong_list);
		score_list=(ListView)findViewById(R.id.score_list);
		
		share.setOnClickListener(this);
		info_img.setOnClickListener(this);
		
    } catch (Exception e) {
		e.printStackTrace();
	}
} 

/**
 * The info button shows the score bands; the share button captures the report.
 */
@Override
public void onClick(View v) {
	switch (v.getId()) {

        case R.id.info:
        {
            // These bands match the ranges onResponse uses to set the status text and color.
            CommonUtils.Alert("Status Criteria"," 0% - 39%  :  Poor \n 40% - 59%  :  Average" +
                    "\n 60% - 79%  :  Good \n 80% - 100%  :  Excellent", this);
        }
        break;

	case R.id.share:
		Bitmap bitmap = null;
		
		     // The bitmap is sized to the full child, so tall content makes a large bitmap:
		     // ARGB_8888 uses 4 bytes per pixel, so 1080 by 4000 pixels takes about 17 MB.
		     bitmap = Bitmap.createBitmap(main_scroll.getChildAt(0).getWidth(), main_scroll.getChildAt(0).getHeight(),
		                      Bitmap.Config.ARGB_8888);
		              Canvas canvas = new Canvas(bitmap);
		              main_scroll.getChildAt(0).draw(canvas);

                       // Saved before the fragment transaction, so the file exists by the time the
                       // share fragment is shown.
                       CommonUtils.saveBitmap(bitmap);
                      Log.e("Image Saved in SD Card","");

		     FragmentManager fm = getSupportFragmentManager();
	         FragmentTransaction ft = fm.beginTransaction();
	         // Replaces whatever is in container each time share is tapped.
	         ft.replace(R.id.container, new BenchmarkShareFrament());
	         ft.commit();
		
	break;
	}
 }

/**
 * Never calls super. With the rate flag set, it opens the landing page and finishes; otherwise it
 * shows the rating prompt and the activity stays open.
 */
@Override
public void onBackPressed() {
    if(pref.getRateStatus()) {
        Intent i=new Intent(this, LandingPageActivity.class);
        startActivity(i);
        finish();
    }else
    {
        CommonUtils.rateIntent(this);

    }
}

/**
 * Requests the report for the stored user and benchmark exam IDs. When offline, only an alert is
 * shown. onResponse checks the KEY_REPORT_QUIZ code before casting to BenchmarkReportModel. The
 * retry policy starts with a 30-second timeout and allows up to 3 retries.
 */
private void CallQuizReportWS() {
    Log.e("CallQuizReportWS", "service called");
    Map<String, String> setupParams = new HashMap<String, String>();
    setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
    setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getNewUserBenchmarkExamReport");
    setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID,pref.getUserId());
    setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_EXAMID,pref.getbenchmarkExamID());

    Log.e("setupParams", setupParams.toString());

    if (NetworkUtils.isOnline(this)) {
        EntityRequest<BenchmarkReportModel> reportRequest = new EntityRequest<BenchmarkReportModel>(Request.Method.POST,
                Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
                Attributes.Webservices.ServiceCodes.KEY_REPORT_QUIZ, BenchmarkReportModel.class);
        reportRequest.setShouldCache(false);
        reportRequest.setParams(setupParams);
        reportRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        CommonUtils.showProgressDialog(this);
        VollyRequest.getRequestQueue(this).add(reportRequest);

    } else {
        CommonUtils.Alert("Connect your internet", this);
    }
}

/**
 * Unlike a success, an error leaves every view as it was and asks the user to try again.
 */
@Override
public void onErrorResponse(VolleyError arg0,int requestCode) {
	CommonUtils.closeProgressDialog();
	CommonUtils.Alert("Unable to load the report. Please try again.", this);
}

/**
 * The dialog is closed before parsing, so it also closes when parsing throws. All filling is in
 * one try block; an exception stops it part way, and views after that point keep their earlier
 * content.
 */
@Override
public void onResponse(Object responseObject,int requestCode) {
	
	CommonUtils.closeProgressDialog();
	try
	{
		
	  if (requestCode ==Attributes.Webservices.ServiceCodes.KEY_REPORT_QUIZ) {

	            if (responseObject!= null)
	            {
	            	
	              BenchmarkReportModel report_model = (BenchmarkReportModel) responseObject;

                    main_score.setText(report_model.getScore()+" % ");

                    // Stored as text in preferences, separately from the static fields below.
                    pref.setScore(String.valueOf(report_model.getScore()));

                    score=report_model.getScore()+" % ";

                      score_sms=report_model.getScore();

                      avg_score.setText(report_model.getAvg_score()+" % ");

                    // The ranges are inclusive: 0-39 is POOR in red, 40-59 AVERAGE in green, 60-79
                    // GOOD in golden and 80-100 EXCELLENT in blue. A value in none of them, such
                    // as one below 0 or above 100, leaves status with its previous text and color.
                    if(report_model.getScore()>=0 && report_model.getScore()<=39)
	            	{
                        status.setBackgroundColor(getResources().getColor(R.color.Red));
                        status.setText("POOR");
	            	  
	            	 }else if(report_model.getScore()>=40 && report_model.getScore()<=59)
	            	{
                        status.setBackgroundColor(getResources().getColor(R.color.green));
                        status.setText("AVERAGE");
	            	 }else if(report_model.getScore()>=60 && report_model.getScore()<=79)
                     {
                         status.setBackgroundColor(getResources().getColor(R.color.golden));
                         status.setText("GOOD");
                     }
                     else if(report_model.getScore()>=80 && report_model.getScore()<=100)
	            	{
                        status.setBackgroundColor(getResources().getColor(R.color.blue));
                        status.setText("EXCELLENT");
	            	 }

	            	total_score.setText(String.valueOf(report_model.getScore())+"%");

	            	// Only the part before the first space is formatted, so a value "DATE TIME"
	            	// shows DATE; a value without a space is passed whole.
	            	String chnageDate = report_model.getDate_test();
	            	String tDate[]=chnageDate.split(" ");

	            	quiz_date.setText(CommonMethods.formatdate(tDate[0]));

	            	total_quest.setText(String.valueOf(report_model.getTotal_questions()));
	            	tot_correct.setText(String.valueOf(report_model.getCorrect()));
	            	tot_incorrect.setText(String.valueOf(report_model.getIncorrect()));
	            	tot_unattemt.setText(String.valueOf(report_model.getUnattempted()));

                	// Only the correct and incorrect times are included. If both getters return
                	// numbers, Java adds them before appending the text, so 120 and 45 give "165
                	// sec".
                	tot_time.setText(report_model.getCorrect_time()+report_model.getIncorrect_time()+" sec");

	            	// These views show the correct and incorrect counts, the same values as
	            	// tot_correct and tot_incorrect; only the unattempted one shows a percentage.
	            	tot_correct_score.setText(String.valueOf(report_model.getCorrect()));
	            	tot_incorrect_score.setText(String.valueOf(report_model.getIncorrect()));
	            	tot_unattempt_score.setText(report_model.getNot_attempt_score()+"%");
	            	
	            	// The views named ..._time hold counts here; the times go to the tot_..._time
	            	// views below. The unary plus has no effect.
	            	correct_time.setText(String.valueOf(+ report_model.getCorrect()));
	            	incorrect_time.setText(String.valueOf(+ report_model.getIncorrect()));
	            	unattempt_time.setText(String.valueOf(report_model.getUnattempted()));
	            	
	            	tot_correct_time.setText(report_model.getCorrect_time()+" sec");
	            	tot_incorrect_time.setText(report_model.getIncorrect_time()+" sec");
	            	tot_unattempt_time.setText(report_model.getNot_attempt_time()+" sec");

                    strong_resp = new ArrayList<BenchmarkReportModel.StrongResponseModel>();

                    // The percentile drives both the bar and its label.
                    progressBar.setProgress(report_model.getPercentile());
                    percentile.setText(report_model.getPercentile()+"%");

	            	for (int i=0;i<report_model.getStrong_section().size();i++)
	            	{
	            		BenchmarkReportModel.StrongResponseModel list_model = report_model.getStrong_section().get(i);
	                	strong_resp.add(list_model);
	            		}
	            	strong_adapter = new BenchmarkStrongSectionAdapter(this,strong_resp);
	            	strong_list.setAdapter(strong_adapter);

	         	// Called after the adapter is set, so it acts on the filled list; the weak list
	         	// gets the same call below.
	         	Helper.getListViewSize(strong_list);
                    weak_resp=new ArrayList<BenchmarkReportModel.WeakResponseModel>();
	         	for (int i=0;i<report_model.getWeak_section().size();i++)
	        	{
	        		BenchmarkReportModel.WeakResponseModel list_model = report_model.getWeak_section().get(i);
	            	weak_resp.add(list_model);
	        	}
	         	
	         	weak_adapter = new BenchmarkWeakSectionAdapter(this,weak_resp);
	         	weak_list.setAdapter(weak_adapter);

	         Helper.getListViewSize(weak_list);
	            }
	            
        }
	}catch(Exception e)
	{
		e.printStackTrace();
		
	}
}

@Override
public void onResponseHeaders(Map<String, String> responseHeaders,int requestCode) {
}

/**
 * Reports activity start and stop to Google Analytics, pairing with the screen view sent in
 * onCreate.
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
 * Sends the report request on every resume, including the first one after onCreate, so each return
 * to this screen reloads the report and opens a progress dialog.
 */
@Override
protected void onResume() {
	
	super.onResume();
    CallQuizReportWS();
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
protected void onNewIntent(Intent newIntent) {
	super.onNewIntent(newIntent);
}
}
