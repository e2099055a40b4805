/*
 * Shows the score report for the user's benchmark exam. Once the view exists, the fragment posts a
 * score request through Volley. The response callback then fills three count labels, a percentage
 * label and a three-slice pie chart. The request goes out before the views are looked up; this
 * works because Volley calls back only after onViewCreated has returned. onResponse writes the
 * counts into the value array and the float fields, and setPieChartData then reads them, so it
 * must run only after a response has filled them.
 */
package com.jalnorel.fragments;

import android.graphics.Color;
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
import com.jalnorel.webservice.model.NabuManiaExamScoreModel;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BenchmarkScoreFragment extends Fragment implements Response.Listener, Response.ErrorListener,
		View.OnClickListener {

    /**
     * These are kept as float so that correct / total divides in floating point. With ints, 18 /
     * 25 would give 0 instead of 0.72.
     */
    float result,correct,incorrect,unattempt,total;
    PieChart pieChart;
    TextView txtScorePercent, txtCorrectAnswers, txtUnattemptedAnswers, txtIncorrectAnswers, txtPassOrFail,txtCorrespondingText;
    ImageView imgNabu;
    private Tracker mTracker;
    Button btnPlayAgain,btnBackToStudyZone;
    /**
     * Indexes 0 to 2 hold the slice counts and match desc by position: correct, unattempted,
     * incorrect.
     */
    int[] value = new int[10];
    /**
     * Legend labels: position i names the slice built from value[i].
     */
    String[] desc = {"Correct","Unattempted","Incorrect"};
    PreferenceUtils pref;

	    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_score, container, false);
        // Records one screen view with the analytics tracker each time the view is created.
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("BenchmarkScoreFragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before callIndexWS, which reads the user id and exam id from it.
        this.pref = new PreferenceUtils(getActivity());
         /*call scoreWS*/
        callIndexWS();
        /*find all views*/
        txtScorePercent = view.findViewById(R.id.txtScorePercent);
        txtCorrectAnswers = view.findViewById(R.id.txtCorrectAnswers);
        txtUnattemptedAnswers = view.findViewById(R.id.txtUnattemptedAnswers);
        txtIncorrectAnswers = view.findViewById(R.id.txtIncorrectAnswers);
        txtPassOrFail = view.findViewById(R.id.txtPassOrFail);
        txtCorrespondingText = view.findViewById(R.id.txtCorrespondingText);
        imgNabu = view.findViewById(R.id.imgNabu);
        // Hidden here, and nothing in this fragment shows it again.
        txtPassOrFail.setVisibility(View.GONE);
        pieChart = view.findViewById(R.id.pie_chart);
        pieChart.setHoleColor(Color.WHITE);
        // An empty description hides the chart's default caption. Slices show their counts (Y
        // values) but not the desc labels (X values).
        pieChart.setDescription("");
        pieChart.setDrawYValues(true);
        pieChart.setValueTextColor(Color.BLACK);
        pieChart.setDrawCenterText(false);
        pieChart.setRotationAngle(0);
        pieChart.setDrawXValues(false);
        pieChart.setRotationEnabled(true);
    }
    /**
     * Builds the chart from value[0..2]. Call it only after onResponse has filled value, or every
     * slice is 0.
     */
    public void setPieChartData() {

        ArrayList<Entry> yEntrys = new ArrayList<>();
        ArrayList<String> xEntrys = new ArrayList<>();

        for (int i = 0; i < 3; i++) {
            // Each Entry pairs a count with its index i, which ties it to the label at
            // xEntrys.get(i).
            yEntrys.add(new Entry(Math.round(value[i]), i));
            xEntrys.add(desc[i]);

        }
        // create pie data set
        PieDataSet pieDataSet = new PieDataSet(yEntrys, "");
        // Moves a selected slice outward by 12.
        pieDataSet.setSelectionShift(12);
        // adding colors
        int[] pieColors = {Color.rgb(106,168,79),Color.rgb(230,145,56),Color.rgb(224,102,102)};
        ArrayList<Integer> colors = new ArrayList<>();
        colors.addAll(ColorTemplate.createColors(pieColors));
        pieDataSet.setColors(colors);
        // create pie data object
        PieData pieData = new PieData(xEntrys, pieDataSet);
        pieChart.setData(pieData);
        // Clears any highlight left from earlier data before the chart redraws.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Posts the score request. When offline it only shows an alert and no callback runs, so the
     * labels and chart keep their layout defaults.
     */
    public void callIndexWS() {
        Log.e("BenchmarkScoreWS", "service called");
        Map<String, String> params = new HashMap<String, String>();
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getUserBenchmarkExamReport");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TYPE, "score");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_EXAMID, pref.getbenchmarkExamID());
        Log.e("BenchmarkScoreWSParams", params.toString());

        if (NetworkUtils.isOnline(getActivity())) {


            // KEY_INDEX comes back as requestCode in onResponse, which uses it to accept this
            // response. The body is parsed into NabuManiaExamScoreModel.
            EntityRequest jsonRequestPost = new EntityRequest<NabuManiaExamScoreModel>(Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this, Attributes.Webservices.ServiceCodes.KEY_INDEX, NabuManiaExamScoreModel.class);
            // Caching is off, so each visit fetches a current report.
            jsonRequestPost.setShouldCache(false);
            jsonRequestPost.setParams(params);
            // The first timeout is 30 s, with up to 3 retries. With a multiplier of 1.0, Volley
            // doubles the timeout on each retry: 30, 60, 120, then 240 s.
            jsonRequestPost.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            // The dialog opened here is closed in onResponse or onErrorResponse.
            CommonUtils.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(jsonRequestPost);
        } else {
            CommonUtils.Alert("Connect your internet", getActivity());
        }
    }

	@Override
	public void onErrorResponse(VolleyError error, int serviceCode) {
		CommonUtils.closeProgressDialog();
		// The fragment may already be detached when the error arrives, and the alert needs a live
		// activity.
		if (getActivity() != null) {
			CommonUtils.Alert("Unable to load the report. Please try again.", getActivity());
		}
	}

	@Override
	public void onResponse(Object response, int requestCode) {
		if (requestCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
            if (response != null) {
                NabuManiaExamScoreModel scoreModel = (NabuManiaExamScoreModel) response;
                txtCorrectAnswers.setText(""+scoreModel.getCorrect());
                txtUnattemptedAnswers.setText(""+scoreModel.getNot_attempt());
                txtIncorrectAnswers.setText(""+scoreModel.getIncorrect());
                value[0] = scoreModel.getCorrect();
                value[1] = scoreModel.getNot_attempt();
                value[2] = scoreModel.getIncorrect();
                correct = scoreModel.getCorrect();
                unattempt = scoreModel.getNot_attempt();
                incorrect = scoreModel.getIncorrect();
                total = scoreModel.getTotal_questions();
                // Example: 18 correct out of 25 gives 0.72, then 72.0 below, shown as 72.00%. A
                // total of 0 gives NaN or Infinity here instead.
                result = (correct / total);
                Log.e("result",""+result);
                result = result * 100;
                Log.e("result",""+result);
                imgNabu.setBackgroundResource(R.drawable.nabu_happy);
                txtCorrespondingText.setText("Thank you for taking Benchmark Test !");
                // String.format uses the default locale, so the decimal separator may be a comma.
                txtScorePercent.setText(String.format("%.2f", result) + "%");
                setPieChartData();
            }
        }
		// Runs for any request code and also for a null response, so the dialog closes either way.
		CommonUtils.closeProgressDialog();
	}

    @Override
    public void onClick(View v) {

    }
    @Override
    public void onResponseHeaders(Map headers, int serviceCode) {
    }


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
