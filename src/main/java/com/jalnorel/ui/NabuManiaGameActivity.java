/*
 * Runs a timed multiple-choice quiz: it loads the exam's questions and the user's basic details
 * from one POST endpoint, shows one question at a time with four radio options, and on finish
 * posts the chosen answer ids and per-question times. Every request reports back to onResponse or
 * onErrorResponse, which branch on the service code the request was built with. The question
 * response fills `questions` and `questionList` and then calls setupGame, which starts both timers
 * and shows question 0. Each Next press records the current choice into parallel lists indexed by
 * currentQuestion before nextQuestion redraws, and Back reads those entries back. Three one-use
 * lifelines change the current question, and Finish stops the total timer and either submits at
 * once or first asks for name and email.
 */
package com.jalnorel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.GetBasicUserDetailModel;
import com.jalnorel.webservice.model.NabuManiaQuestionModel;
import com.jalnorel.webservice.model.NabuManiaSaveModel;
import com.jalnorel.webservice.model.UpdateBasicUserDetailModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the navigation and lifeline views and as both Volley
 * listener types, so all four requests report to the same onResponse and onErrorResponse pair.
 */
public class NabuManiaGameActivity extends BaseActivity implements View.OnClickListener,
        Response.Listener, Response.ErrorListener {

    private Tracker mTracker;
    /**
     * Index of the last question, which is the question count minus one (10 questions give 9). It
     * is set in onResponse, compared against currentQuestion in nextQuestion, and lowered by one
     * when a question is flipped.
     */
    int noOfQuestions;
    EditText edtFirstName, edtLastName, edtEnterEmail;
    Button btnSubmit;
    /**
     * Fetched questions in display order. It stays null until the question response arrives, which
     * is why the Next handler checks it before doing anything.
     */
    ArrayList<NabuManiaQuestionModel.QuestionResponseModel> questions;
    /**
     * Rebuilt for each question while the response is parsed, so it ends up holding the last
     * question's answers. Display code reads options through `questions`, not through this list.
     */
    ArrayList<NabuManiaQuestionModel.QuestionResponseModel.AnswersResponseModel> answers;

    PreferenceUtils pref;
    RadioGroup radioGroup_options;
    TextView txtcurrentquestionNo,
            txttotalquestionNo, txtQuestion, timerValue, txtQuestionTimer;
    /**
     * Holds the checked button found at Next or Finish so that its tag, the answer id, can be
     * read.
     */
    RadioButton radioA, radioB, radioC, radioD, radioTemp;
    ImageView btnNext, btnBack, btnFinish;
    HashMap<String, String> map = new HashMap<>();
    /**
     * Drives the total exam timer on the main thread by reposting updateTimerThread.
     */
    private Handler customHandler = new Handler();
    String level, attempt;
    private long startTime = 0L;

    ImageView img5050, imgFlipQuestion, imgShowAnswer, imgCoins;

    /**
     * Milliseconds elapsed since startTime. Finish folds this into timeSwapBuff.
     */
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;

    /**
     * Created in setupGame, so it is null until the questions load; onDestroy checks for that
     * before removing callbacks.
     */
    private Handler customHandler1;
    /**
     * Start of the per-question timer. The Next handler resets it so each question is timed on its
     * own.
     */
    private long startTime1 = 0L;
    long timeInMilliseconds1 = 0L;
    Dialog dialogEnquiry;
    /**
     * totalTime is the HH:MM:SS text of timerValue captured at Finish and sent as the time taken.
     */
    String examID, totalTime;
    /**
     * One entry per question index: the checked radio button's view id, or 0 when nothing was
     * checked. nextQuestion and previousQuestion use it to restore the check when a question is
     * revisited.
     */
    List<Integer> selectedAnswers = new ArrayList<>();
    /**
     * Question ids in display order, sent as indexed array parameters on submit.
     */
    List<String> questionList = new ArrayList<>();
    /**
     * Parallel to selectedAnswers: the chosen option's answer id, taken from the button tag, or ""
     * when skipped.
     */
    List<String> answersList = new ArrayList<>();
    /**
     * The per-question timer text, such as "00:00:12", captured when Next is pressed on that
     * index.
     */
    List<String> timePerQuestion = new ArrayList<>();
    /**
     * Zero-based index into questions and into the three parallel per-question lists.
     */
    int currentQuestion = 0;
    /**
     * Set by the user detail response, and true only when a non-empty first name came back. Finish
     * uses it to decide whether the name and email dialog must be shown before submitting.
     */
    boolean isUserDetailPresent = false;
    /**
     * Each lifeline flag is set once its dialog is confirmed; after that, pressing the lifeline
     * only shows a toast.
     */
    boolean check5050 = false;
    boolean checkFlip = false;
    boolean checkShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both requests are queued at once and may return in either order. The question response
        // starts the game, while the user detail response only sets isUserDetailPresent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_field);

        pref = new PreferenceUtils(this);

        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("NabuManiaGameActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The extras may be absent. A missing attempt is sent as "0" by callSubmitQuizWS.
        examID = getIntent().getStringExtra("examID");
        level = getIntent().getStringExtra("level");
        attempt = getIntent().getStringExtra("attempt");

        txtcurrentquestionNo = (TextView) findViewById(R.id.txtcurrentquestionNo);
        txttotalquestionNo = (TextView) findViewById(R.id.txttotalquestionNo);
        txtQuestion = (TextView) findViewById(R.id.txtQuestion);
        timerValue = (TextView) findViewById(R.id.timerValue);
        txtQuestionTimer = (TextView) findViewById(R.id.txtQuestionTimer);
        radioGroup_options = (RadioGroup) findViewById(R.id.radioGroup_options);
        radioA = (RadioButton) findViewById(R.id.radioA);
        radioB = (RadioButton) findViewById(R.id.radioB);
        radioC = (RadioButton) findViewById(R.id.radioC);
        radioD = (RadioButton) findViewById(R.id.radioD);
        btnNext = (ImageView) findViewById(R.id.btnNext);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnFinish = (ImageView) findViewById(R.id.btnFinish);
        img5050 = (ImageView) findViewById(R.id.img5050);
        imgFlipQuestion = (ImageView) findViewById(R.id.imgFlipQuestion);
        imgShowAnswer = (ImageView) findViewById(R.id.imgShowAnswer);
        imgCoins = (ImageView) findViewById(R.id.imgCoins);

        // All of these views route to onClick, which switches on the view id.
        img5050.setOnClickListener(this);
        imgFlipQuestion.setOnClickListener(this);
        imgShowAnswer.setOnClickListener(this);
        imgCoins.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // If the device is offline, neither request is sent, `questions` stays null and the game
        // never starts.
        callGetExamQuestionWS();
        callUserDetailsWS();
        pref.setExamID(examID);
        }

    /**
     * Called only from the question response, after `questions` is filled. It expects at least one
     * question with at least four answers, because it reads indexes 0 to 3.
     */
    public void setupGame() {
        startTime = SystemClock.uptimeMillis();
        // Posting with zero delay starts a runnable that reposts itself, so the timer keeps
        // ticking until removeCallbacks is called.
        customHandler.postDelayed(updateTimerThread, 0);
        customHandler1 = new Handler();
        startTime1 = SystemClock.uptimeMillis();
        customHandler1.postDelayed(updateTimerThread1, 0);

        currentQuestion = 0;
        txtcurrentquestionNo.setText("" + (currentQuestion + 1));
        Log.e("question convert", questions.get(currentQuestion).getQuestion());
        // Option texts go through Html.fromHtml because question and answer strings may carry
        // markup.
        txtQuestion.setText(Html.fromHtml(questions.get(currentQuestion).getQuestion()));
        radioA.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(0)
                .getAnswer()));
        radioB.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(1)
                .getAnswer()));
        radioC.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(2)
                .getAnswer()));
        radioD.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(3)
                .getAnswer()));
        // Each button's tag holds its answer id, so whichever button is checked yields the id to
        // submit.
        radioA.setTag(questions.get(currentQuestion).getAnswers().get(0)
                .getAnswer_id());
        radioB.setTag(questions.get(currentQuestion).getAnswers().get(1)
                .getAnswer_id());
        radioC.setTag(questions.get(currentQuestion).getAnswers().get(2)
                .getAnswer_id());
        radioD.setTag(questions.get(currentQuestion).getAnswers().get(3)
                .getAnswer_id());
    }

    /**
     * Has three branches: below the last index it advances and redraws; at the last index it swaps
     * Next for Finish and redraws the same index without advancing; beyond that it only shows a
     * toast. With 10 questions (noOfQuestions 9), pressing Next at index 8 shows index 9 with Next
     * still visible, and pressing Next again at index 9 reveals Finish.
     */
    public void nextQuestion() {
        Log.e("currentQuestionNoInc", currentQuestion + "");
        if (currentQuestion < noOfQuestions) {
            currentQuestion += 1;

            // An entry already exists for this index only if the user went back and is now moving
            // forward again. In that case the stored view id is re-checked, and a stored 0 clears
            // the group.
            if (selectedAnswers.size() - 1 >= currentQuestion) {
                int radioButtonId = selectedAnswers.get(currentQuestion).intValue();
                if (radioButtonId == radioA.getId()) radioA.setChecked(true);
                else if (radioButtonId == radioB.getId()) radioB.setChecked(true);
                else if (radioButtonId == radioC.getId()) radioC.setChecked(true);
                else if (radioButtonId == radioD.getId()) radioD.setChecked(true);
                else if (radioButtonId == 0) radioGroup_options.clearCheck();
            } else {
                radioGroup_options.clearCheck();
            }

            txtcurrentquestionNo.setText("" + (currentQuestion + 1));
            Log.e("currentQuestionInc", currentQuestion + "");
            txtQuestion.setText(Html.fromHtml(questions.get(currentQuestion).getQuestion()));
            radioA.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(0)
                    .getAnswer()));
            radioB.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(1)
                    .getAnswer()));
            radioC.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(2)
                    .getAnswer()));
            radioD.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(3)
                    .getAnswer()));
            radioA.setTag(questions.get(currentQuestion).getAnswers().get(0)
                    .getAnswer_id());
            radioB.setTag(questions.get(currentQuestion).getAnswers().get(1)
                    .getAnswer_id());
            radioC.setTag(questions.get(currentQuestion).getAnswers().get(2)
                    .getAnswer_id());
            radioD.setTag(questions.get(currentQuestion).getAnswers().get(3)
                    .getAnswer_id());
        } else if (currentQuestion == noOfQuestions) {
            // Reached only when Next is pressed on the last question, so Finish appears after that
            // question's choice has already been recorded.
            btnNext.setVisibility(View.GONE);
            btnFinish.setVisibility(View.VISIBLE);

            if (selectedAnswers.size() - 1 >= currentQuestion) {
                int radioButtonId = selectedAnswers.get(currentQuestion).intValue();
                if (radioButtonId == radioA.getId()) radioA.setChecked(true);
                else if (radioButtonId == radioB.getId()) radioB.setChecked(true);
                else if (radioButtonId == radioC.getId()) radioC.setChecked(true);
                else if (radioButtonId == radioD.getId()) radioD.setChecked(true);
                else if (radioButtonId == 0) radioGroup_options.clearCheck();
            } else {
                radioGroup_options.clearCheck();
            }

            txtcurrentquestionNo.setText("" + (currentQuestion + 1));
            Log.e("currentQuestionInc", currentQuestion + "");
            txtQuestion.setText(Html.fromHtml(questions.get(currentQuestion).getQuestion()));
            radioA.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(0)
                    .getAnswer()));
            radioB.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(1)
                    .getAnswer()));
            radioC.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(2)
                    .getAnswer()));
            radioD.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(3)
                    .getAnswer()));
            radioA.setTag(questions.get(currentQuestion).getAnswers().get(0)
                    .getAnswer_id());
            radioB.setTag(questions.get(currentQuestion).getAnswers().get(1)
                    .getAnswer_id());
            radioC.setTag(questions.get(currentQuestion).getAnswers().get(2)
                    .getAnswer_id());
            radioD.setTag(questions.get(currentQuestion).getAnswers().get(3)
                    .getAnswer_id());
        } else {
            Toast.makeText(this, "Questions over", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Moving back restores Next and hides Finish, since the previous index can never be the last
     * one. An entry for the previous index always exists because the Next handler records one
     * before it advances.
     */
    public void previousQuestion() {
        if (currentQuestion > 0) {
            currentQuestion -= 1;
            btnNext.setVisibility(View.VISIBLE);
            btnFinish.setVisibility(View.GONE);
            int radiobuttonID = selectedAnswers
                    .get(currentQuestion).intValue();
            txtcurrentquestionNo.setText("" + (currentQuestion + 1));
            txtQuestion.setText(Html.fromHtml(questions.get(currentQuestion)
                    .getQuestion()));
            radioA.setText(Html.fromHtml(questions.get(currentQuestion)
                    .getAnswers().get(0).getAnswer()));
            radioB.setText(Html.fromHtml(questions.get(currentQuestion)
                    .getAnswers().get(1).getAnswer()));
            radioC.setText(Html.fromHtml(questions.get(currentQuestion)
                    .getAnswers().get(2).getAnswer()));
            radioD.setText(Html.fromHtml(questions.get(currentQuestion)
                    .getAnswers().get(3).getAnswer()));
            radioA.setTag(questions.get(currentQuestion).getAnswers()
                    .get(0).getAnswer_id());
            radioB.setTag(questions.get(currentQuestion).getAnswers()
                    .get(1).getAnswer_id());
            radioC.setTag(questions.get(currentQuestion).getAnswers()
                    .get(2).getAnswer_id());
            radioD.setTag(questions.get(currentQuestion).getAnswers()
                    .get(3).getAnswer_id());
            // The stored selection is restored after the texts and tags are reset, so the
            // re-checked button carries this question's answer id.
            Log.e("radiobuttonID", radiobuttonID + "");
            if (radiobuttonID == radioA.getId()) {
                radioA.setChecked(true);
            } else if (radiobuttonID == radioB.getId()) {
                radioB.setChecked(true);
            } else if (radiobuttonID == radioC.getId()) {
                radioC.setChecked(true);
            } else if (radiobuttonID == radioD.getId()) {
                radioD.setChecked(true);
            } else if (radiobuttonID == 0) {
                radioGroup_options.clearCheck();
            }
        } else {
            // At index 0 there is nothing to go back to.
            Toast.makeText(this, "First Question", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Posts option/task/exam id as form params to the shared service URL. The KEY_INDEX code is
     * passed back to onResponse so it parses a NabuManiaQuestionModel.
     */
    public void callGetExamQuestionWS() {
        Log.e("NabumaniaEXAMWS", "service called");
        Map<String, String> setupParams = new HashMap<String, String>();
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getNabuExamQuestion");
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_EXAMID,examID);

        Log.e("setupParams", setupParams.toString());
        if (NetworkUtils.isOnline(this)) {
            EntityRequest<NabuManiaQuestionModel> request = new EntityRequest<NabuManiaQuestionModel>(
                    com.android.volley.Request.Method.POST,
                    Attributes.Webservices.IndexWS.KEY_SERVICE_URL,
                    this,
                    this, Attributes.Webservices.ServiceCodes.KEY_INDEX, NabuManiaQuestionModel.class);
            request.setShouldCache(false);
            request.setParams(setupParams);
            // Uses a 30000 ms timeout with 3 retries and the default backoff multiplier; all four
            // requests in this activity use the same policy.
            request.setRetryPolicy(new DefaultRetryPolicy(30000,
                    3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The progress dialog is shown before queueing and closed by onResponse or
            // onErrorResponse.
            CommonUtils.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(request);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    /**
     * Asks for the stored user's basic details. The answer decides only whether Finish shows the
     * name and email dialog.
     */
    public void callUserDetailsWS() {
        Log.e("callUserDetailsWS", "service called");
        Map<String, String> setupParams = new HashMap<String, String>();
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "User");
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getBasicUserDetail");
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID,
                pref.getUserId());

        Log.e("setupParams", setupParams.toString());
        if (NetworkUtils.isOnline(this)) {
            EntityRequest<GetBasicUserDetailModel> request = new EntityRequest<GetBasicUserDetailModel>(
                    com.android.volley.Request.Method.POST,
                    Attributes.Webservices.IndexWS.KEY_SERVICE_URL,
                    this,
                    this, Attributes.Webservices.ServiceCodes.KEY_GET_BASIC_USER_DETAIL,
                    GetBasicUserDetailModel.class);
            request.setShouldCache(false);
            request.setParams(setupParams);
            request.setRetryPolicy(new DefaultRetryPolicy(30000,
                    3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            CommonUtils.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(request);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    /**
     * Reads the EditTexts created by EnterNameEmail, so it must run only after that dialog has
     * been built; its submit handler is the only caller.
     */
    public void callUpdateUserDetailsWS() {
        Log.e("NabumaniaEXAMWS", "service called");
        Map<String, String> setupParams = new HashMap<String, String>();
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "User");
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "updateBasicUserDetail");
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID,
                pref.getUserId());
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_FIRSTNAME,edtFirstName.getText().toString() );
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_LASTNAME,edtLastName.getText().toString() );
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_USEREMAIL,edtEnterEmail.getText().toString() );

        Log.e("setupParams", setupParams.toString());
        if (NetworkUtils.isOnline(this)) {
            EntityRequest<UpdateBasicUserDetailModel> request = new EntityRequest<UpdateBasicUserDetailModel>(
                    com.android.volley.Request.Method.POST,
                    Attributes.Webservices.IndexWS.KEY_SERVICE_URL,
                    this,
                    this, Attributes.Webservices.ServiceCodes.KEY_UPDATE_BASIC_USER_DETAIL,
                    UpdateBasicUserDetailModel.class);
            request.setShouldCache(false);
            request.setParams(setupParams);
            request.setRetryPolicy(new DefaultRetryPolicy(30000,
                    3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            CommonUtils.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(request);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    /**
     * Requires answersList and timePerQuestion to hold at least as many entries as `questions`,
     * because both are read by position for every question.
     */
    public void callSubmitQuizWS() {
        Log.e("NabumaniaSubmitWS", "service called");
        Log.e("questionList", "" + questionList.size());
        Log.e("questions", "" + questions.size());
        Log.e("answersList", "" + answersList.size());
        Map<String, String> setupParams = new HashMap<String, String>();
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "saveNabuExam");
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_EXAMID,
                examID);
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID,
                pref.getUserId());
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_STAGE,
                level);
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TIME_TAKEN,
                totalTime);
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_CHAPTERID, pref.getChapter());
        Log.e("attempt", String.valueOf(attempt));
        // The attempt extra is optional; "0" is sent when it was not passed.
        if (attempt != null) {
            setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_ATTEMPT, attempt);
        } else {
            setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_ATTEMPT, "0");
        }

        // Question ids go out as indexed array keys in display order, for example
        // questionIdKey[0], questionIdKey[1].
        for (int i = 0; i < questionList.size(); i++) {
            setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_ARRAY_QUESTION_ID + "[" + i + "]", questionList.get(i));
        }

        // Answers are keyed by question id rather than by position. For question ids "17" and "42"
        // with answersList ["5", ""], this sends answer[17]=5 and answer[42] as empty.
        for (int i = 0; i < questions.size(); i++) {
            setupParams.put("answer" + "[" + questions.get(i).getQuestion_id() + "]", answersList.get(i));
        }

        // Per-question times use the same question-id keys, for example qtime[17]=00:00:12.
        for (int i = 0; i < questions.size(); i++) {
            setupParams.put("qtime" + "[" + questions.get(i).getQuestion_id() + "]", timePerQuestion.get(i));
        }

        Log.e("setupParams", setupParams.toString());
        if (NetworkUtils.isOnline(this)) {
            EntityRequest<NabuManiaSaveModel> request = new EntityRequest<NabuManiaSaveModel>(
                    com.android.volley.Request.Method.POST,
                    Attributes.Webservices.IndexWS.KEY_SERVICE_URL,
                    this,
                    this, Attributes.Webservices.ServiceCodes.KEY_NABUMAIA_SAVE, NabuManiaSaveModel.class);
            request.setShouldCache(false);
            request.setParams(setupParams);
            request.setRetryPolicy(new DefaultRetryPolicy(30000,
                    3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            CommonUtils.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(request);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }

    }

    /**
     *****************************************Timer
     */
    private Runnable updateTimerThread = new Runnable() {
        // The shown time is timeSwapBuff plus the time since startTime. For 3,725,000 ms: 3725 s
        // gives 62 minutes and 1 hour, then seconds 3725 % 60 = 5 and minutes 62 % 60 = 2, so the
        // display reads "01:02:05". Because uptimeMillis is used, time spent in deep sleep is not
        // counted.
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            int hours = mins / 60;
            secs = secs % 60;
            mins = mins % 60;
            timerValue.setText(String.format("%02d", hours) + ":"
                    + String.format("%02d", mins) + ":"
                    + String.format("%02d", secs));
            // A zero delay reposts on every pass of the main loop, so the text updates as often as
            // the UI thread allows.
            customHandler.postDelayed(this, 0);
        }
    };

    private Runnable updateTimerThread1 = new Runnable() {
        // Measures only the time since startTime1, which the Next handler resets, so the text
        // shows how long the current question has been on screen.
        public void run() {
            timeInMilliseconds1 = SystemClock.uptimeMillis() - startTime1;
            int secs1 = (int) (timeInMilliseconds1 / 1000);
            int mins1 = secs1 / 60;
            int hours1 = mins1 / 60;
            secs1 = secs1 % 60;
            mins1 = mins1 % 60;
            long milliseconds1 = timeInMilliseconds1 % 1000;
            txtQuestionTimer.setText(String.format("%02d", hours1) + ":"
                    + String.format("%02d", mins1) + ":"
                    + String.format("%02d", secs1));
            customHandler1.postDelayed(this, 0);
        }
    };

    @Override
    public void onErrorResponse(VolleyError error, int serviceCode) {
        CommonUtils.closeProgressDialog();
        if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_INDEX
                || serviceCode == Attributes.Webservices.ServiceCodes.KEY_NABUMAIA_SAVE) {
            Toast.makeText(this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Dispatches on the service code given when each request was built. The save response opens
     * the result screen and finishes this activity; the profile update response only closes the
     * progress dialog.
     */
    @Override
    public void onResponse(Object response, int serviceCode) {
        if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
            // A null or empty response leaves `questions` null, so Next stays inert. The progress
            // dialog is still closed below.
            if (response != null && !response.toString().equals("")) {
                NabuManiaQuestionModel nabuManiaQuestionModel = (NabuManiaQuestionModel) response;

                questions = new ArrayList<NabuManiaQuestionModel.QuestionResponseModel>();

                txttotalquestionNo.setText("" + nabuManiaQuestionModel.getQuestions().size());
                // Stored as the last index rather than the count: 10 questions give 9, matching
                // the zero-based currentQuestion.
                noOfQuestions = nabuManiaQuestionModel.getQuestions().size() - 1;
                for (int i = 0; i < nabuManiaQuestionModel.getQuestions().size(); i++) {
                    NabuManiaQuestionModel.QuestionResponseModel q = nabuManiaQuestionModel.getQuestions().get(i);
                    questions.add(q);
                    // questionList is kept in the same order as `questions` so that submission can
                    // send ids by position.
                    questionList.add(nabuManiaQuestionModel.getQuestions().get(i).getQuestion_id());

                    if (q.getAnswers() != null) {
                        answers = new ArrayList<NabuManiaQuestionModel.QuestionResponseModel.AnswersResponseModel>();
                        for (int j = 0; j < q.getAnswers().size(); j++) {
                            NabuManiaQuestionModel.QuestionResponseModel.AnswersResponseModel an = q.getAnswers().get(j);
                            answers.add(an);
                        }
                    }
                }

                // Called only after every question is copied, because setupGame reads `questions`
                // directly.
                setupGame();
            }
            CommonUtils.closeProgressDialog();
        } else if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_NABUMAIA_SAVE) {
            // A successful save moves to the result screen and finishes this activity, which also
            // triggers onDestroy and stops the timers.
            CommonUtils.closeProgressDialog();
            startActivity(new Intent(NabuManiaGameActivity.this,
                    NabuManiaResultActivity.class));
            finish();
        } else if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_GET_BASIC_USER_DETAIL) {
            if (response != null) {
                GetBasicUserDetailModel getBasicUserDetailModel = (GetBasicUserDetailModel) response;
                Log.e("nabuUserDetail", getBasicUserDetailModel.getFirstName() + "..." + getBasicUserDetailModel.getUserEmail());
                // A missing or empty first name counts as having no details, so the dialog will be
                // shown at Finish.
                if (getBasicUserDetailModel.getFirstName() != null && !getBasicUserDetailModel.getFirstName().isEmpty()) {
                    isUserDetailPresent = true;
                } else {
                    isUserDetailPresent = false;
                }
            }
        } else if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_UPDATE_BASIC_USER_DETAIL) {
            CommonUtils.closeProgressDialog();

        }

    }

    /**
     * Headers are not used by any request here.
     */
    @Override
    public void onResponseHeaders(Map allResponseHeaders,
                                  int serviceCode) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                // Next does nothing until the questions have arrived.
                if (questions == null) {
                    break;
                }
                // Restores all four options, undoing a 50-50 that hid two of them on the question
                // being left.
                radioA.setVisibility(View.VISIBLE);
                radioB.setVisibility(View.VISIBLE);
                radioC.setVisibility(View.VISIBLE);
                radioD.setVisibility(View.VISIBLE);

                // -1 means no button is checked, so the question is recorded as skipped: 0 in
                // selectedAnswers and "" in answersList.
                if (radioGroup_options.getCheckedRadioButtonId() == -1) {
                    // If the index was recorded before, its entry is replaced. Otherwise add at
                    // currentQuestion appends, because entries are recorded in index order and the
                    // new index equals the list size.
                    if (selectedAnswers.size() - 1 >= currentQuestion) {
                        selectedAnswers.set(currentQuestion, 0);
                        answersList.set(currentQuestion, "");

                    } else {
                        selectedAnswers.add(currentQuestion, 0);
                        answersList.add(currentQuestion, "");
                    }
                    if (timePerQuestion.size() - 1 >= currentQuestion) {
                        timePerQuestion.set(currentQuestion, txtQuestionTimer.getText().toString());
                    } else {
                        timePerQuestion.add(currentQuestion, txtQuestionTimer.getText().toString());
                    }
                    // Restarts the per-question timer for the question about to be shown.
                    startTime1 = SystemClock.uptimeMillis();
                    customHandler1.postDelayed(updateTimerThread1, 0);
                    // Clears the group before redrawing so a new question starts unchecked;
                    // nextQuestion re-checks it if a stored choice exists.
                    radioGroup_options.clearCheck();
                    Log.e("SelectedAnswer", radioGroup_options.getCheckedRadioButtonId() + "");
                    nextQuestion();

                } else {
                    // Finds the checked button so its tag, the answer id set when the question was
                    // drawn, can be stored.
                    radioTemp = (RadioButton) radioGroup_options
                            .findViewById(radioGroup_options.getCheckedRadioButtonId());
                    if (selectedAnswers.size() - 1 >= currentQuestion) {
                        selectedAnswers.set(currentQuestion,
                                radioGroup_options.getCheckedRadioButtonId());
                        answersList.set(currentQuestion, radioTemp.getTag().toString());

                    } else {
                        selectedAnswers.add(currentQuestion,
                                radioGroup_options.getCheckedRadioButtonId());
                        answersList.add(currentQuestion, radioTemp.getTag().toString());
                    }
                    if (timePerQuestion.size() - 1 >= currentQuestion) {
                        timePerQuestion.set(currentQuestion, txtQuestionTimer.getText().toString());
                    } else {
                        timePerQuestion.add(currentQuestion, txtQuestionTimer.getText().toString());
                    }
                    startTime1 = SystemClock.uptimeMillis();
                    customHandler1.postDelayed(updateTimerThread1, 0);
                    radioGroup_options.clearCheck();
                    Log.e("SelectedAnswer", radioGroup_options.getCheckedRadioButtonId() + "");
                    nextQuestion();

                }

                break;
            // Back does not record the current choice, so a selection changed on this question
            // before pressing Back is not kept.
            case R.id.btnBack:
                previousQuestion();
                break;
            case R.id.btnFinish:
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Username", pref.getUserName());
                    jsonObject.put("NABUmania Finished", "Yes");
                } catch (JSONException e) {

                }

                radioA.setVisibility(View.VISIBLE);
                radioB.setVisibility(View.VISIBLE);
                radioC.setVisibility(View.VISIBLE);
                radioD.setVisibility(View.VISIBLE);

                // Folds the elapsed time into timeSwapBuff, stops the total timer, and freezes its
                // text as totalTime before submission.
                if (radioGroup_options.getCheckedRadioButtonId() == -1) {
                    timeSwapBuff += timeInMilliseconds;
                    customHandler.removeCallbacks(updateTimerThread);
                    totalTime = timerValue.getText().toString();

                    if (selectedAnswers.size() - 1 >= currentQuestion) {
                        selectedAnswers.set(currentQuestion, 0);
                    } else {
                        selectedAnswers.add(currentQuestion, 0);
                    }
                    radioGroup_options.clearCheck();
                    Log.e("SelectedAnswer", radioGroup_options.getCheckedRadioButtonId() + "");

                    // Known details submit immediately; otherwise the dialog collects them and
                    // submits from its button.
                    if (isUserDetailPresent) {
                        callSubmitQuizWS();
                    } else {
                        EnterNameEmail();
                    }

                } else {
                    timeSwapBuff += timeInMilliseconds;
                    customHandler.removeCallbacks(updateTimerThread);
                    totalTime = timerValue.getText().toString();

                    // Stores the checked option of the last question, just as the Next handler
                    // does.
                    radioTemp = (RadioButton) radioGroup_options
                            .findViewById(radioGroup_options.getCheckedRadioButtonId());
                    if (selectedAnswers.size() - 1 >= currentQuestion) {
                        selectedAnswers.set(currentQuestion,
                                radioGroup_options.getCheckedRadioButtonId());
                        answersList.set(currentQuestion, radioTemp.getTag().toString());
                    } else {
                        selectedAnswers.add(currentQuestion,
                                radioGroup_options.getCheckedRadioButtonId());
                        answersList.add(currentQuestion, radioTemp.getTag().toString());
                    }
                    radioGroup_options.clearCheck();
                    Log.e("SelectedAnswer", radioGroup_options.getCheckedRadioButtonId() + "");

                    if (isUserDetailPresent) {
                        callSubmitQuizWS();
                    } else {
                        EnterNameEmail();
                    }

                }

                break;
            case R.id.img5050:
                call5050Lifeline();
                break;
            case R.id.imgFlipQuestion:
                callFlipQuestionLifeLine();
                break;
            case R.id.imgShowAnswer:
                callShowAnswerLifeline();
                break;
        }

    }

    /**
     * Looks for the first option flagged correct and hides two of the other three, leaving the
     * correct one plus a fixed partner: A keeps D, B keeps C, C keeps A, D keeps B. The flag is
     * set on confirmation even if no option is flagged correct. The hidden options reappear on the
     * next Next, Finish or flip.
     */
    public void call5050Lifeline() {
        if (!check5050) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage("Are you sure you want to use 50-50 ?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            check5050 = true;
                            for (int i = 0; i < 4; i++) {
                                if (questions.get(currentQuestion).getAnswers().get(0).getIs_correct() == 1) {
                                    radioA.setVisibility(View.VISIBLE);
                                    radioD.setVisibility(View.VISIBLE);
                                    radioB.setVisibility(View.GONE);
                                    radioC.setVisibility(View.GONE);
                                } else if (questions.get(currentQuestion).getAnswers().get(1).getIs_correct() == 1) {
                                    radioB.setVisibility(View.VISIBLE);
                                    radioC.setVisibility(View.VISIBLE);
                                    radioA.setVisibility(View.GONE);
                                    radioD.setVisibility(View.GONE);
                                } else if (questions.get(currentQuestion).getAnswers().get(2).getIs_correct() == 1) {
                                    radioC.setVisibility(View.VISIBLE);
                                    radioA.setVisibility(View.VISIBLE);
                                    radioB.setVisibility(View.GONE);
                                    radioD.setVisibility(View.GONE);
                                } else if (questions.get(currentQuestion).getAnswers().get(3).getIs_correct() == 1) {
                                    radioD.setVisibility(View.VISIBLE);
                                    radioB.setVisibility(View.VISIBLE);
                                    radioA.setVisibility(View.GONE);
                                    radioC.setVisibility(View.GONE);
                                }
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            Toast.makeText(this, "You can use 50-50 only once", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the first option flagged correct. The check is recorded like any choice only when
     * Next or Finish is pressed.
     */
    public void callShowAnswerLifeline() {

        if (!checkShow) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage("Are you sure you want to see the answer ?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            checkShow = true;
                            for (int i = 0; i < 4; i++) {
                                if (questions.get(currentQuestion).getAnswers().get(0).getIs_correct() == 1) {
                                    radioA.setChecked(true);
                                } else if (questions.get(currentQuestion).getAnswers().get(1).getIs_correct() == 1) {
                                    radioB.setChecked(true);
                                } else if (questions.get(currentQuestion).getAnswers().get(2).getIs_correct() == 1) {
                                    radioC.setChecked(true);
                                } else if (questions.get(currentQuestion).getAnswers().get(3).getIs_correct() == 1) {
                                    radioD.setChecked(true);
                                }
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            Toast.makeText(this, "You can see an answer only once", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the current question from `questions` and `questionList`, then steps currentQuestion
     * back by one so that nextQuestion's increment lands on the same index, which now holds the
     * following question. With 10 questions at index 3: 9 remain, currentQuestion becomes 2 and
     * noOfQuestions 8, and nextQuestion shows index 3, the former fifth question.
     */
    public void callFlipQuestionLifeLine() {
        if (!checkFlip) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage("Are you sure you want to flip the question ?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            radioA.setVisibility(View.VISIBLE);
                            radioB.setVisibility(View.VISIBLE);
                            radioC.setVisibility(View.VISIBLE);
                            radioD.setVisibility(View.VISIBLE);

                            checkFlip = true;
                            questions.remove(currentQuestion);
                            questionList.remove(currentQuestion);
                            currentQuestion -= 1;
                            noOfQuestions -= 1;
                            nextQuestion();
                            // The total label is refreshed from the shrunken list, for example
                            // from 10 to 9.
                            txttotalquestionNo.setText("" + questions.size());
                            Log.e("size", "" + questions.size());

                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            Toast.makeText(this, "You can flip a question only once", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds a fresh dialog each time it is called and binds the EditTexts that
     * callUpdateUserDetailsWS reads.
     */
    public void EnterNameEmail() {
        dialogEnquiry = new Dialog(this, R.style.cust_dialog);
        dialogEnquiry.setTitle("Enter Details");
        dialogEnquiry.setContentView(R.layout.dialog_email_enquiry);

        edtFirstName = (EditText) dialogEnquiry.findViewById(R.id.edt_first_name);
        edtLastName = (EditText) dialogEnquiry.findViewById(R.id.edt_last_name);
        edtEnterEmail = (EditText) dialogEnquiry.findViewById(R.id.edt_enter_email);
        btnSubmit = (Button) dialogEnquiry.findViewById(R.id.btn_submit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks, in order, that the first name is non-empty, the email is non-empty and
                // valid, and the last name is non-empty. The first failing check shows its toast.
                if (edtFirstName.getText().length() > 0) {
                    if (edtEnterEmail.getText().length() > 0) {
                        if (CommonUtils.isEmailValid(edtEnterEmail.getText().toString())) {
                            if (edtLastName.getText().length() > 0) {
                                // Both requests are queued together without waiting on each other.
                                // The save response then opens the result screen.
                                callUpdateUserDetailsWS();
                                callSubmitQuizWS();
                            } else {
                                Toast.makeText(NabuManiaGameActivity.this, "Please Enter Your Last Name", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(NabuManiaGameActivity.this, "Please Enter A Valid Email", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(NabuManiaGameActivity.this, "Please Enter Your Email", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NabuManiaGameActivity.this, "Please Enter Your First Name", Toast.LENGTH_SHORT).show();
                }
                // The dialog closes on every press, including a failed validation, so the user
                // must press Finish again to reopen it.
                dialogEnquiry.dismiss();
            }
        });
        dialogEnquiry.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports this activity's start and stop to Google Analytics so that screen sessions are
        // tracked.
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
    protected void onDestroy() {
        // Removes the self-reposting timers so they stop touching the views once the activity is
        // gone. customHandler1 exists only if setupGame ran.
        customHandler.removeCallbacks(updateTimerThread);
        if (customHandler1 != null) {
            customHandler1.removeCallbacks(updateTimerThread1);
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // No quiz state is written to the bundle, so a recreated activity runs onCreate again and
        // reloads the questions from the start.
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
