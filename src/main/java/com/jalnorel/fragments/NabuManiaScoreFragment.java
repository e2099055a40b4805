/*
 * Fetches the user's score for the stored exam and shows it as three counts, a percentage, a pass
 * or fail verdict and a three-slice pie chart. onViewCreated queues the POST, then binds the views
 * and sets the chart's look. onResponse fills the count labels and the value array, and computes
 * the percentage as correct over total times 100. It then picks the verdict at a 40 percent
 * threshold and calls setPieChartData to draw value[0] to value[2]. The progress dialog opened
 * with the request is closed by whichever callback runs.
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

public class NabuManiaScoreFragment extends Fragment implements Response.Listener, Response.ErrorListener, View.OnClickListener
{
    TextView txtScorePercent, txtCorrectAnswers, txtUnattemptedAnswers, txtIncorrectAnswers, txtPassOrFail, txtCorrespondingText;
    Button btnPlayAgain, btnBackToStudyZone;
    PreferenceUtils pref;
    ImageView imgNabu;
    /**
     * The counts are kept as floats so that correct / total divides without integer truncation.
     * After onResponse, result holds the percentage.
     */
    float correct, unattempt, incorrect, total, result;
    private Tracker mTracker;

    PieChart pieChart;
    /**
     * Only indices 0 to 2 are written and read. Their order (correct, unattempted, incorrect)
     * matches desc and the slice colours.
     */
    int[] value = new int[10];
    String[] desc = {"Correct", "Unattempted", "Incorrect"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frag_score, container, false);// Obtain the shared Tracker instance.
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("NabuManiaScoreFragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {

        super.onViewCreated(view, savedInstanceState);
        pref = new PreferenceUtils(getActivity());
        // The request is queued before the views are bound. Its response writes to those views, so
        // the binding below must finish before that callback runs.
        callIndexWS();
        txtScorePercent = (TextView) view.findViewById(R.id.txtScorePercent);
        txtCorrectAnswers = (TextView) view.findViewById(R.id.txtCorrectAnswers);
        txtUnattemptedAnswers = (TextView) view.findViewById(R.id.txtUnattemptedAnswers);
        txtIncorrectAnswers = (TextView) view.findViewById(R.id.txtIncorrectAnswers);
        txtPassOrFail = (TextView) view.findViewById(R.id.txtPassOrFail);
        txtCorrespondingText = (TextView) view.findViewById(R.id.txtCorrespondingText);
        imgNabu = (ImageView) view.findViewById(R.id.imgNabu);
        pieChart = (PieChart) view.findViewById(R.id.pie_chart);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setDescription("");
        // Slice values are drawn as numbers in black, while the desc labels are not drawn on the
        // slices.
        pieChart.setDrawYValues(true);
        pieChart.setValueTextColor(Color.BLACK);
        pieChart.setDrawCenterText(false);
        pieChart.setRotationAngle(0);
        pieChart.setDrawXValues(false);
        pieChart.setRotationEnabled(true);
    }


    /**
     * Builds one entry per category from value[0] to value[2]. Each entry's x index i lines up
     * with label desc[i] and with the i-th colour: green for correct, orange for unattempted, red
     * for incorrect. It is called from onResponse only after value has been filled.
     */
    public void setPieChartData()
    {
        // pie entry
        ArrayList<Entry> valsSourceEntry = new ArrayList<>();
        ArrayList<String> valsSourceXAxis = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // value holds whole counts, so rounding gives back the same number as the slice's
            // value.
            Entry f = new Entry(Math.round(value[i]), i);
            valsSourceEntry.add(f);
            valsSourceXAxis.add(desc[i]);
        }

        PieDataSet dataset = new PieDataSet(valsSourceEntry, "");
        // A highlighted slice is pushed 12 units away from the centre.
        dataset.setSelectionShift(12f);

        int rgb1 = Color.rgb(106, 168, 79);
        int rgb2 = Color.rgb(230, 145, 56);
        int rgb3 = Color.rgb(224, 102, 102);

        final int[] MATERIAL_COLORS = {rgb1, rgb2, rgb3};
        final ArrayList<Integer> COLORS = new ArrayList<>();
        COLORS.addAll(ColorTemplate.createColors(MATERIAL_COLORS));
        dataset.setColors(COLORS);
        PieData data = new PieData(valsSourceXAxis, dataset);
        pieChart.setData(data);
        // Clears any earlier highlight, then redraws the chart with the new data.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    public void callIndexWS()
    {
        Log.e("NabumaniaScoreWS", "service called");
        Map<String, String> params = new HashMap<>();
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getUserExamReport");
        // Unlike the question request, this one also sends a report type and the stored user ID
        // along with the exam ID.
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TYPE, "score");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_EXAMID, pref.getExamID());
        Log.e("NabumaniaScoreParams", params.toString());
        if (NetworkUtils.isOnline(getActivity()))
        {
            EntityRequest request = new EntityRequest<>(com.android.volley.Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this, Attributes.Webservices.ServiceCodes.KEY_INDEX, NabuManiaExamScoreModel.class);
            request.setShouldCache(false);
            request.setParams(params);
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));
            CommonUtils.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(request);
        } else {
            CommonUtils.Alert("Connect your internet",getActivity());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int serviceCode)
    {
        CommonUtils.closeProgressDialog();
        Log.e("NabumaniaScoreWS", "" + error);
        if (getActivity() != null) {
            CommonUtils.Alert("Unable to load your score. Please try again.", getActivity());
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int serviceCode) {

    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onResponse(Object response, int serviceCode)
    {
        // Responses carrying any other service code leave the views untouched, but still close the
        // dialog below.
        if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
            if (response != null) {
                NabuManiaExamScoreModel scoreModel = (NabuManiaExamScoreModel) response;
                txtCorrectAnswers.setText("" + scoreModel.getCorrect());
                txtUnattemptedAnswers.setText("" + scoreModel.getNot_attempt());
                txtIncorrectAnswers.setText("" + scoreModel.getIncorrect());
                value[0] = scoreModel.getCorrect(); //value for correct
                value[1] = scoreModel.getNot_attempt(); //value for unattempted
                value[2] = scoreModel.getIncorrect(); //value for incorrect
                correct = (float) scoreModel.getCorrect();
                unattempt = (float) scoreModel.getNot_attempt();
                incorrect = (float) scoreModel.getIncorrect();
                total = (float) scoreModel.getTotal_questions();
                // Example: 7 correct of 20 gives 0.35, then 35 after scaling, which is FAIL. 8 of
                // 20 gives exactly 40, which is PASS. With total 0 and correct 0 the float
                // division yields NaN, which meets neither branch, so the image and verdict stay
                // unset and the percentage prints as NaN.
                result = correct / total;
                Log.e("result","" + result);
                result = result * 100;
                Log.e("result","" + result);
                // 40 is the pass threshold; the FAIL message shown to the user names the same
                // figure.
                if (result >= 0 && result < 40)
                {
                    imgNabu.setBackgroundResource(R.drawable.nabu_sad);
                    txtPassOrFail.setText("FAIL");
                    txtCorrespondingText.setText("You have to score atleast 40% to unlock next level ");
                } else if (result >= 40)
                {
                    imgNabu.setBackgroundResource(R.drawable.nabu_happy);
                    txtPassOrFail.setText("PASS");
                    txtCorrespondingText.setText("Congratulations! You have unlocked the next level");
                }
                // Formats with two decimals in the default locale, e.g. 35 becomes 35.00%.
                txtScorePercent.setText(String.format("%.2f", result) + "%");
                setPieChartData();
            }
        }
        // Runs on every successful callback, so the dialog closes even for a null response or
        // another service code.
        CommonUtils.closeProgressDialog();
    }

    @Override
    public void onStart()
    {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
