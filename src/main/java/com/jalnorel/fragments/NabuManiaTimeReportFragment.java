/*
 * Shows a timed exam report. Once the view exists, it posts a request for the user's report, then
 * fills the screen with the time spent and the answer count for each category, plus a pass or fail
 * verdict. onViewCreated creates the preferences helper that callIndexWS reads for the user and
 * exam IDs, then binds the views that onResponse later writes into. The request goes through a
 * Volley queue with this fragment as both the success and the error listener. A progress dialog
 * stays open until one of those callbacks closes it.
 */
package com.jalnorel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
import com.jalnorel.ui.AnalyticsA;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.NabuManiaTimeScoreModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class NabuManiaTimeReportFragment extends Fragment implements Response.Listener, Response.ErrorListener, View.OnClickListener {
    String correct, incorrect, unattempt, total;
    /**
     * Per-category times from the response, shown with a " seconds" suffix.
     */
    long correctTime, incorrectTime, unattemptedTime;
    /**
     * Float copies of the answer counts, so the correct share divides as a fraction instead of
     * truncating to an integer.
     */
    float correctf, incorrectf, unattemptf, totalf, result;
    ImageView imgNabu;
    PreferenceUtils pref;
    String totalTime;
    private Tracker mTracker;


    TextView txtScorePercent, txtCorrectAnswers, txtIncorrectAnswers, txtUnattemptedAnswers, txtPassOrFail, txtCorrespondingText, txtCorrectAnswersCount, txtIncorrectAnswersCount, txtUnattemptedAnswersCount;

    Button btnBackToStudyZone, btnPlayAgain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_time_report, container, false);


        // Each time the view is created, one screen-view hit is sent under this fixed screen name.
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("NabuManiaTimeReportFragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must be assigned before callIndexWS runs, because that method reads the user and
        // exam IDs from it.
        pref=new PreferenceUtils(getActivity());


        callIndexWS();

        txtScorePercent = (TextView) view.findViewById(R.id.txtScorePercent);
        txtCorrectAnswers = (TextView) view.findViewById(R.id.txtCorrectAnswers);
        txtUnattemptedAnswers = (TextView) view.findViewById(R.id.txtUnattemptedAnswers);
        txtIncorrectAnswers = (TextView) view.findViewById(R.id.txtIncorrectAnswers);


        txtPassOrFail = (TextView) view.findViewById(R.id.txtPassOrFail);
        txtCorrespondingText = (TextView) view.findViewById(R.id.txtCorrespondingText);

        txtCorrectAnswersCount = (TextView) view.findViewById(R.id.txtCorrectAnswersCount);
        txtIncorrectAnswersCount = (TextView) view.findViewById(R.id.txtIncorrectAnswersCount);
        txtUnattemptedAnswersCount = (TextView) view.findViewById(R.id.txtUnattemptedAnswersCount);

        imgNabu = (ImageView) view.findViewById(R.id.imgNabu);
    }

    public void callIndexWS ()
    {

        Log.e("NabumaniaScoreWS", "service called");

        Map<String, String> params = new HashMap<String, String>();

        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getUserExamReport");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TYPE, "time");
        // The type value "time" selects the timed report; user and exam IDs come from stored
        // preferences.
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_EXAMID, pref.getExamID());


        Log.e("NabumaniaScoreParams", params.toString());


        // When offline, only an alert is shown. No request is queued and no progress dialog opens,
        // so no callback needs to close one.
        if (NetworkUtils.isOnline(getActivity())) {

            EntityRequest request = new EntityRequest<NabuManiaTimeScoreModel>(Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, NabuManiaTimeReportFragment.this, NabuManiaTimeReportFragment.this, Attributes.Webservices.ServiceCodes.KEY_INDEX, NabuManiaTimeScoreModel.class);

            request.setShouldCache(false);
            request.setParams(params);
            // Each attempt waits 30 seconds, with up to 3 retries. A backoff multiplier of 1.0
            // keeps every retry at the same 30 second timeout.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            // The dialog opened here is closed by onResponse or onErrorResponse.
            CommonUtils.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(request);


        } else {
            CommonUtils.Alert("Connect your internet", getActivity());
        }


    }



    @Override
    public void onErrorResponse(VolleyError error, int serviceCode) {

        // The dialog is closed before the attachment check, so it is dismissed even if the
        // fragment has left its activity.
        CommonUtils.closeProgressDialog();
        if (getActivity() != null) {
            CommonUtils.Alert("Unable to load report, please try again", getActivity());
        }
    }

    @Override
    public void onResponse(Object response, int serviceCode) {


        // Responses for other service codes, or a null body, change nothing on screen, but the
        // dialog is still closed at the end.
        if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {

            if (response != null) {

                NabuManiaTimeScoreModel nabuManiaTimeScoreModel = (NabuManiaTimeScoreModel) response;

                correctTime = nabuManiaTimeScoreModel.getCorrectTime();
                incorrectTime = nabuManiaTimeScoreModel.getIncorrectTime();
                unattemptedTime = nabuManiaTimeScoreModel.getNotAttemptTime();
               totalTime = nabuManiaTimeScoreModel.getTotalQuestionsTime();


                Log.e("time", correctTime + "..." + incorrectTime + "..." + unattemptedTime + "..." + totalTime);

                Log.e("time", correct + "..." + incorrect + "..." + unattempt);


                // The score view receives the total-time string exactly as the server sent it; no
                // percentage is written here.
                txtScorePercent.setText(totalTime);

                txtCorrectAnswers.setText(correctTime + " seconds");
                txtIncorrectAnswers.setText(incorrectTime + " seconds");
                txtUnattemptedAnswers.setText(unattemptedTime + " seconds");

                txtCorrectAnswersCount.setText(nabuManiaTimeScoreModel.getCorrectCount()+"");
                txtIncorrectAnswersCount.setText(nabuManiaTimeScoreModel.getIncorrectCount()+"");
                txtUnattemptedAnswersCount.setText(nabuManiaTimeScoreModel.getNotAttemptCount()+"");


                correctf = (float) nabuManiaTimeScoreModel.getCorrectCount();
                unattemptf = (float) nabuManiaTimeScoreModel.getNotAttemptCount();
                incorrectf = (float) nabuManiaTimeScoreModel.getIncorrectCount();
                totalf = (float) nabuManiaTimeScoreModel.getTotalQuestionsCount();


                // This gives the correct share as a fraction, for example 8 correct of 20 gives
                // 0.4, which becomes 40 below. If the total is zero, 0/0 gives NaN, which fails
                // both comparisons.
                result = correctf / totalf;

                Log.e("result","" +result);

                result=result*100;

                Log.e("result","" +result);

                // For example, 7 of 20 gives 35 and shows FAIL with the sad image, while 8 of 20
                // gives exactly 40 and reaches the PASS branch. A NaN result matches neither
                // branch, so the verdict views keep their layout defaults.
                if( result >= 0 && result < 40)
                {
                    imgNabu.setBackgroundResource(R.drawable.nabu_sad);
                    txtPassOrFail.setText("FAIL");
                    txtCorrespondingText.setText("You have to score atleast 40% to unlock next level ");
                }
                else if ( result >= 40 )
                {
                   imgNabu.setBackgroundResource(R.drawable.nabu_happy);
                    txtPassOrFail.setText("PASS");
                    txtCorrespondingText.setText("Congratulations! You have unlocked the next level");
                }

            }

        }

        // This runs after every successful callback, whatever the service code or body, so the
        // dialog opened in callIndexWS is always dismissed on this path.
        CommonUtils.closeProgressDialog();
    }


    /**
     * Headers are not used; the parsed body arrives through onResponse.
     */
    @Override
    public void onResponseHeaders(Map headers, int statusCode) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onClick(View v) {
    }

}
