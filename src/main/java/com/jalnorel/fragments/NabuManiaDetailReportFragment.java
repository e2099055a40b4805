/*
 * Shows an exam's questions one at a time as a read-only review, with each question's correct
 * option preselected. onViewCreated creates PreferenceUtils, queues a POST for the exam's
 * questions and binds the views. onResponse copies the returned questions into the questions list,
 * stores the last valid index in noOfQuestions and calls setupGame to draw the first one. After
 * that, the Next and Back buttons move currentQuestion within 0 to noOfQuestions through
 * nextQuestion and previousQuestion. Each of those rewrites the question text and the four radio
 * labels from the question at that index, then checks the option flagged correct.
 */
package com.jalnorel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jalnorel.webservice.model.NabuManiaQuestionModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own Volley success listener, error listener and click listener, so the request
 * callbacks and the navigation taps all land in this one class and share its fields.
 */
public class NabuManiaDetailReportFragment extends Fragment implements Response.Listener, Response.ErrorListener, View.OnClickListener
{
    TextView  txtQuestion;
    RadioGroup radioGroup_options;
    RadioButton radioA, radioB, radioC, radioD;
    ImageView btnNext, btnBack;
    PreferenceUtils pref;
    RadioButton radioTemp;
    /**
     * currentQuestion is the index into questions that is on screen now. noOfQuestions is the last
     * valid index, not the count: 5 questions give 4.
     */
    int currentQuestion = 0, noOfQuestions;
    private Tracker mTracker;

    ArrayList<NabuManiaQuestionModel.QuestionResponseModel> questions;
    ArrayList<NabuManiaQuestionModel.QuestionResponseModel.AnswersResponseModel> answers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates the layout and sends a screen view hit to the shared tracker each time the view
        // is created, tagged with this screen name.
        View view = inflater.inflate(R.layout.frag_detail_report, container, false);
        // Obtain the shared Tracker instance.
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("NabuManiaDetailReportFragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        pref = new PreferenceUtils(getActivity());
        // The request is only queued here. Its response reaches onResponse, which calls setupGame
        // and writes to the views bound below, so those views must be bound before that callback
        // runs.
        callGetExamQuestionWS();
        txtQuestion = (TextView) view.findViewById(R.id.txtQuestion);
        radioGroup_options = (RadioGroup) view.findViewById(R.id.radioGroup_options);
        radioA = (RadioButton) view.findViewById(R.id.radioA);
        radioB = (RadioButton) view.findViewById(R.id.radioB);
        radioC = (RadioButton) view.findViewById(R.id.radioC);
        radioD = (RadioButton) view.findViewById(R.id.radioD);
        btnNext = (ImageView) view.findViewById(R.id.btn_next);
        btnBack = (ImageView) view.findViewById(R.id.btn_previous);
        btnNext.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }


    public void callGetExamQuestionWS()
    {
        Log.e("NabumaniaEXAMWS","service called");
        Map<String, String> params = new HashMap<>();
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getNabuExamQuestion");
        // The exam to review is read from stored preferences rather than from fragment arguments.
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_EXAMID, pref.getExamID());
        Log.e("setupParams", params.toString());
        // When offline, no request is queued and no progress dialog opens, so the screen keeps its
        // empty views. This method runs only from onViewCreated, so nothing retries until the view
        // is created again.
        if (NetworkUtils.isOnline(getActivity()))
        {
            EntityRequest request = new EntityRequest<>(com.android.volley.Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this, Attributes.Webservices.ServiceCodes.KEY_INDEX, NabuManiaQuestionModel.class);
            // Turning off the cache makes each opening fetch the questions from the network.
            request.setShouldCache(false);
            request.setParams(params);
            // 30 s first timeout and up to 3 retries. With Volley's default policy a multiplier of
            // 1 doubles the timeout on each retry: 30, 60, 120, then 240 s.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));
            // The dialog is closed in onResponse once the questions are stored, or in
            // onErrorResponse on failure.
            CommonUtils.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(request);
        } else {
            CommonUtils.Alert("Connect your internet",getActivity());
        }
    }


    @Override
    public void onResponse(Object response, int serviceCode)
    {
        // Responses carrying any other service code are ignored.
        if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
            if (response != null)
            {
                NabuManiaQuestionModel objQuestionResModel = (NabuManiaQuestionModel) response;
                // A fresh list replaces any earlier one, so a repeated response does not pile up
                // duplicate questions.
                questions = new ArrayList<>();
                // This is the last index, not the count. The list must hold at least one question,
                // because setupGame reads index 0 right after this loop.
                noOfQuestions = objQuestionResModel.getQuestions().size() - 1;
                for (int i = 0; i < objQuestionResModel.getQuestions().size(); i++) {
                    NabuManiaQuestionModel.QuestionResponseModel objQuestion = objQuestionResModel.getQuestions().get(i);
                    questions.add(objQuestion);
                    if (objQuestion.getAnswers() != null)
                    {
                        answers = new ArrayList<>();
                        for (int j = 0; j < objQuestion.getAnswers().size(); j++) {
                            NabuManiaQuestionModel.QuestionResponseModel.AnswersResponseModel objAnswers = objQuestion.getAnswers().get(j);
                            answers.add(objAnswers);
                        }

                    }

                }
                CommonUtils.closeProgressDialog();
                // Draws question 1 and resets navigation to the start.
                setupGame();
            }

        }

    }

    @Override
    public void onErrorResponse(VolleyError error, int serviceCode) {
        CommonUtils.closeProgressDialog();
        if (getActivity() != null) {
            CommonUtils.Alert("Unable to load questions, please try again", getActivity());
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int serviceCode) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Before moving on, all four options are made visible again.
            case R.id.btn_next:
                radioA.setVisibility(View.VISIBLE);
                radioB.setVisibility(View.VISIBLE);
                radioC.setVisibility(View.VISIBLE);
                radioD.setVisibility(View.VISIBLE);
                nextQuestion();
                break;

            case R.id.btn_previous:
                previousQuestion();
                break;
        }

    }

    /**
     * Moves forward one question, or redraws the last one once the end is reached. With
     * noOfQuestions 4 and currentQuestion 3, the first branch moves to index 4 and shows question
     * 5. A further tap takes the second branch, which hides Next and redraws question 5 without
     * changing the index.
     */
    public void nextQuestion() {
        Log.e("currentQuestionNoInc",""+currentQuestion);
        if (currentQuestion < noOfQuestions)
        {
            // Once past index 0, Back is shown again, because previousQuestion hides it at the
            // start.
            btnBack.setVisibility(View.VISIBLE);
            currentQuestion++;
            Log.e("currentQuestionInc",""+currentQuestion);
            // The shown number is index plus one. Html.fromHtml parses the HTML in the question,
            // but concatenating the result with a String keeps only its plain text.
            txtQuestion.setText((currentQuestion +1) +". "+ Html.fromHtml(questions.get(currentQuestion).getQuestion()));
            // Each question needs at least four answers. Indices 0 to 3 map to options A to D, and
            // all four get a label.
            radioA.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(0).getAnswer()));
            radioB.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(1).getAnswer()));
            radioC.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(2).getAnswer()));
            radioD.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(3).getAnswer()));
            // Only the first answer, in A to D order, whose is_correct equals 1 gets checked.
            // Because the options sit in radioGroup_options, checking one clears the others, so
            // the group shows the correct option. The same test runs on each of the four passes,
            // so the outcome is the same as a single pass.
            for(int k=0;k<4;k++)
            {
                if(questions.get(currentQuestion).getAnswers().get(0).getIs_correct()==1)
                    radioA.setChecked(true);
                else if(questions.get(currentQuestion).getAnswers().get(1).getIs_correct()==1)
                    radioB.setChecked(true);
                else if(questions.get(currentQuestion).getAnswers().get(2).getIs_correct()==1)
                    radioC.setChecked(true);
                else if(questions.get(currentQuestion).getAnswers().get(3).getIs_correct()==1)
                    radioD.setChecked(true);
            }

        } else if (currentQuestion == noOfQuestions)
        {
            // At the last index Next is hidden, and previousQuestion makes it visible again.
            btnNext.setVisibility(View.GONE);

            Log.e("currentQuestionInc",""+currentQuestion);
            txtQuestion.setText((currentQuestion +1) +". "+ Html.fromHtml(questions.get(currentQuestion).getQuestion()));
            radioA.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(0).getAnswer()));
            radioB.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(1).getAnswer()));
            radioC.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(2).getAnswer()));
            radioD.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(3).getAnswer()));
            for(int k=0;k<4;k++)
            {
                if(questions.get(currentQuestion).getAnswers().get(0).getIs_correct()==1)
                {
                    radioA.setChecked(true);
                }
                else if(questions.get(currentQuestion).getAnswers().get(1).getIs_correct()==1)
                    radioB.setChecked(true);
                else if(questions.get(currentQuestion).getAnswers().get(2).getIs_correct()==1)
                    radioC.setChecked(true);
                else if(questions.get(currentQuestion).getAnswers().get(3).getIs_correct()==1)
                    radioD.setChecked(true);
            }
        }
    }

    /**
     * Mirrors nextQuestion in the other direction. Above index 0 it steps back one, makes Next
     * visible and redraws the same way. At index 0 it leaves the index unchanged, shows a toast
     * and hides Back, which nextQuestion shows again.
     */
    public void previousQuestion() {
        if (currentQuestion > 0)
        {
            currentQuestion--;
            btnNext.setVisibility(View.VISIBLE);
            txtQuestion.setText((currentQuestion +1) +". "+ Html.fromHtml(questions.get(currentQuestion).getQuestion()));
            radioA.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(0).getAnswer()));
            radioB.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(1).getAnswer()));
            radioC.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(2).getAnswer()));
            radioD.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(3).getAnswer()));
            for(int k=0;k<4;k++)
            {
                if(questions.get(currentQuestion).getAnswers().get(0).getIs_correct()==1)
                    radioA.setChecked(true);
                else if(questions.get(currentQuestion).getAnswers().get(1).getIs_correct()==1)
                    radioB.setChecked(true);
                else if(questions.get(currentQuestion).getAnswers().get(2).getIs_correct()==1)
                    radioC.setChecked(true);
                else if(questions.get(currentQuestion).getAnswers().get(3).getIs_correct()==1)
                    radioD.setChecked(true);
            }
        }

        else if (currentQuestion == 0)
        {
            // Reached only when already on question 1, e.g. when tapping Back right after
            // setupGame.
            Toast.makeText(getActivity(),"First Question",Toast.LENGTH_SHORT).show();
            btnBack.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets to index 0 and draws the first question with the same text, label and correct-option
     * steps that the navigation methods use. It is called from onResponse once questions is
     * filled, so it relies on the views already being bound and the list being non-empty.
     */
    public void setupGame() {
        currentQuestion = 0;
        txtQuestion.setText((currentQuestion+1) + ". " + Html.fromHtml(questions.get(currentQuestion).getQuestion()));
        radioA.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(0).getAnswer()));
        radioB.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(1).getAnswer()));
        radioC.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(2).getAnswer()));
        radioD.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(3).getAnswer()));
        for (int k = 0; k < 4; k++)
        {
            if (questions.get(currentQuestion).getAnswers().get(0).getIs_correct() == 1)
                radioA.setChecked(true);
            else if (questions.get(currentQuestion).getAnswers().get(1).getIs_correct() == 1)
                radioB.setChecked(true);
            else if (questions.get(currentQuestion).getAnswers().get(2).getIs_correct() == 1)
                radioC.setChecked(true);
            else if (questions.get(currentQuestion).getAnswers().get(3).getIs_correct() == 1)
                radioD.setChecked(true);
        }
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
