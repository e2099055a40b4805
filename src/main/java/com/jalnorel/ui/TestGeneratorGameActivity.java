/*
 * Runs a timed multiple-choice test from a question set passed in the launching intent, showing
 * one question with four options at a time, and posts the chosen answers to a web service.
 * onCreate binds the views and calls setupGame, which starts two self-reposting clocks on the main
 * thread, one for the whole test and one for the current question, and renders question zero. Next
 * and Finish taps store the current choice at currentQuestion in two parallel lists before
 * nextQuestion, previousQuestion or callSubmitQuizWS read them: selectedAnswers holds the radio
 * view id, or 0 for none, and answersList holds the answer id tag, or "" for none. Finish stops
 * the total clock and sends a POST. onResponse then opens the result screen, while onErrorResponse
 * resumes the clock so the user can try again.
 */
package com.jalnorel.ui;

import android.app.Activity;
import android.app.Dialog;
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.NabuManiaExamScoreModel;
import com.jalnorel.webservice.model.NabuManiaQuestionModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the navigation images and as its own Volley success and error
 * listener for the submit request, so every callback runs here against the shared question state.
 */
public class TestGeneratorGameActivity extends Activity implements View.OnClickListener, Response.Listener, Response.ErrorListener {

    PreferenceUtils pref;

    // Boolean
    boolean isUserDetailPresent = false;

    // Array
    ArrayList<NabuManiaQuestionModel.QuestionResponseModel> questions;
    ArrayList<NabuManiaQuestionModel.QuestionResponseModel.AnswersResponseModel> answers;

    // Map
    HashMap<String, String> map = new HashMap<String, String>();

    // Timer
    private Handler customHandler = new Handler();
    /**
     * startTime marks when the total clock last started, timeInMilliseconds is the time since
     * then, timeSwapBuff is the time banked from earlier runs, and updatedTime is their sum, which
     * the label shows.
     */
    private long startTime = 0L;
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    // Timer
    private long startTime1 = 0L;
    /**
     * Created only in setupGame, which onCreate always calls, so onDestroy can use it.
     */
    private Handler customHandler1;
    long timeInMilliseconds1 = 0L;

    // Int
    int currentQuestion = 0, noOfQuestions;

    // Lists
    List<Integer> selectedAnswers = new ArrayList<Integer>();
    List<String> questionList = new ArrayList<String>();
    /**
     * Holds one answer id per question index, taken from the checked button's tag, or "" when
     * nothing was chosen. It runs parallel to selectedAnswers, and callSubmitQuizWS needs one
     * entry here for every question.
     */
    List<String> answersList = new ArrayList<String>();
    /**
     * Receives the per-question clock text each time Next leaves a question, inserted at
     * currentQuestion.
     */
    List<String> timePerQuestion = new ArrayList<String>();

    // String
    String examID, totalTime;
    String level, attempt;

    // Radio buttons, Textview
    RadioGroup radioGroup_options;
    /**
     * radioTemp briefly holds the checked button so that its tag, the answer id, can be read.
     */
    RadioButton radioA, radioB, radioC, radioD, radioTemp;
    TextView txttotalquestionNo, txtcurrentquestionNo, txtQuestion,
            timerValue, txtQuestionTimer;

    // Buttons
    Button btnSubmit;

    // Edittext
    EditText edtFirstName;

    EditText edtLastName;

    EditText edtEnterEmail;

    // Dialog
    Dialog dialogEnquiry;

    /**
     * The deserialized question set; every render path reads the question text, four answers and
     * their ids from it by currentQuestion.
     */
    NabuManiaQuestionModel test;

    // ImageViews
    ImageView img5050, imgFlipQuestion, imgShowAnswer, imgCoins, btnNext,
            btnBack, btnFinish;
    private Tracker mTracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_field);

        //Instance
        pref = new PreferenceUtils(this);

        // Analytics
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("TestGeneratorGameActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The launching intent must carry a serializable NabuManiaQuestionModel under "test";
        // everything below reads it directly.
        test = (NabuManiaQuestionModel) getIntent().getSerializableExtra("test");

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

        // The label shows the count, while noOfQuestions keeps the last valid index; for 10
        // questions the label reads 10 and noOfQuestions is 9.
        txttotalquestionNo.setText("" + test.getQuestions().size());
        noOfQuestions = test.getQuestions().size() - 1;

        img5050.setVisibility(View.GONE);
        imgFlipQuestion.setVisibility(View.GONE);
        imgShowAnswer.setVisibility(View.GONE);

        // imgCoins gets the listener, but onClick has no case for its id, so its taps fall through
        // to default.
        imgCoins.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // Starts the clocks and shows question zero, which requires at least one question with at
        // least four answers.
        setupGame();

    }

    /**
     * This is used for Setup the Game.
     */
    public void setupGame() {
        // Both clocks start from the same uptime base, which pauses during deep sleep. Each
        // runnable reposts itself with zero delay, so the labels keep refreshing until
        // removeCallbacks is called.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
        customHandler1 = new Handler();
        startTime1 = SystemClock.uptimeMillis();
        customHandler1.postDelayed(updateTimerThread1, 0);

        currentQuestion = 0;
        txtcurrentquestionNo.setText("" + (currentQuestion + 1));

        Log.e("question convert", test.getQuestions().get(currentQuestion).getQuestion());
        // Question and answer texts are rendered as HTML. get(0) to get(3) expect at least four
        // answers per question; any answer after the fourth is never shown.
        txtQuestion.setText(Html.fromHtml(test.getQuestions().get(currentQuestion)
                .getQuestion()));
        radioA.setText(Html.fromHtml(test.getQuestions().get(currentQuestion)
                .getAnswers().get(0).getAnswer()));
        radioB.setText(Html.fromHtml(test.getQuestions().get(currentQuestion)
                .getAnswers().get(1).getAnswer()));
        radioC.setText(Html.fromHtml(test.getQuestions().get(currentQuestion)
                .getAnswers().get(2).getAnswer()));
        radioD.setText(Html.fromHtml(test.getQuestions().get(currentQuestion)
                .getAnswers().get(3).getAnswer()));

        // Each button's tag carries its answer id, which onClick copies into answersList.
        // selectedAnswers keeps the button's view id instead, to restore the option position
        // later.
        radioA.setTag(test.getQuestions().get(currentQuestion).getAnswers().get(0).getAnswer_id());
        radioB.setTag(test.getQuestions().get(currentQuestion).getAnswers().get(1).getAnswer_id());
        radioC.setTag(test.getQuestions().get(currentQuestion).getAnswers().get(2).getAnswer_id());
        radioD.setTag(test.getQuestions().get(currentQuestion).getAnswers().get(3).getAnswer_id());

    }

    /**
     * This is used to show the next Question
     */
    public void nextQuestion() {

        Log.e("currentQuestionNoInc", "" + currentQuestion);
        // There are three cases. Before the last index, it advances and renders. On the last
        // index, it stays put, swaps Next for Finish and redraws. Past the last index, it only
        // shows a toast. With noOfQuestions 2, Next from index 1 lands on 2 with Next still
        // visible, and a further Next on 2 takes the second branch.
        if (currentQuestion < noOfQuestions) {
            ++currentQuestion;
            // An entry exists only for indexes the user has already left through Next. With
            // entries for 0 and 1 (size 2), arriving at 2 gives 1 >= 2, which is false, so the
            // group is cleared.
            if (selectedAnswers.size() - 1 >= currentQuestion) {

                int radioID = selectedAnswers.get(currentQuestion);
                // Saved ids are matched against the same four reused buttons, so they restore a
                // position rather than an answer. A saved 0 marks a skipped question and clears
                // the group.
                if (radioID == radioA.getId())
                    radioA.setChecked(true);
                else if (radioID == radioB.getId())
                    radioB.setChecked(true);
                else if (radioID == radioC.getId())
                    radioC.setChecked(true);
                else if (radioID == radioD.getId())
                    radioD.setChecked(true);
                else if (radioID == 0)
                    radioGroup_options.clearCheck();

            } else {
                radioGroup_options.clearCheck();

            }

            txtcurrentquestionNo.setText("" + (currentQuestion + 1));

            Log.e("currentQuestionInc", "" + currentQuestion);
            txtQuestion.setText(Html.fromHtml(test.getQuestions()
                    .get(currentQuestion).getQuestion()));
            radioA.setText(Html.fromHtml(test.getQuestions()
                    .get(currentQuestion).getAnswers().get(0).getAnswer()));
            radioB.setText(Html.fromHtml(test.getQuestions()
                    .get(currentQuestion).getAnswers().get(1).getAnswer()));
            radioC.setText(Html.fromHtml(test.getQuestions()
                    .get(currentQuestion).getAnswers().get(2).getAnswer()));
            radioD.setText(Html.fromHtml(test.getQuestions()
                    .get(currentQuestion).getAnswers().get(3).getAnswer()));

            radioA.setTag(test.getQuestions().get(currentQuestion).getAnswers().get(0).getAnswer_id());
            radioB.setTag(test.getQuestions().get(currentQuestion).getAnswers().get(1).getAnswer_id());
            radioC.setTag(test.getQuestions().get(currentQuestion).getAnswers().get(2).getAnswer_id());
            radioD.setTag(test.getQuestions().get(currentQuestion).getAnswers().get(3).getAnswer_id());

        } else if (currentQuestion == noOfQuestions) {
            // Reached when Next is tapped on the last question. onClick has just stored that
            // question's choice and cleared the group, so the saved choice is put back and the
            // same question is redrawn with Finish in place of Next.
            btnNext.setVisibility(View.GONE);
            btnFinish.setVisibility(View.VISIBLE);
            if (selectedAnswers.size() - 1 >= currentQuestion) {
                int radioID = selectedAnswers.get(currentQuestion);
                if (radioID == radioA.getId())
                    radioA.setChecked(true);
                else if (radioID == radioB.getId())
                    radioB.setChecked(true);
                else if (radioID == radioC.getId())
                    radioC.setChecked(true);
                else if (radioID == radioD.getId())
                    radioD.setChecked(true);
                else if (radioID == 0)
                    radioGroup_options.clearCheck();
            } else {
                radioGroup_options.clearCheck();
            }

            txtcurrentquestionNo.setText("" + (currentQuestion + 1));

            Log.e("currentQuestionInc", "" + currentQuestion);
            txtQuestion.setText(Html.fromHtml(test.getQuestions()
                    .get(currentQuestion).getQuestion()));
            radioA.setText(Html.fromHtml(test.getQuestions()
                    .get(currentQuestion).getAnswers().get(0).getAnswer()));
            radioB.setText(Html.fromHtml(test.getQuestions()
                    .get(currentQuestion).getAnswers().get(1).getAnswer()));
            radioC.setText(Html.fromHtml(test.getQuestions()
                    .get(currentQuestion).getAnswers().get(2).getAnswer()));
            radioD.setText(Html.fromHtml(test.getQuestions()
                    .get(currentQuestion).getAnswers().get(3).getAnswer()));

            radioA.setTag(test.getQuestions().get(currentQuestion).getAnswers().get(0).getAnswer_id());
            radioB.setTag(test.getQuestions().get(currentQuestion).getAnswers().get(1).getAnswer_id());
            radioC.setTag(test.getQuestions().get(currentQuestion).getAnswers().get(2).getAnswer_id());
            radioD.setTag(test.getQuestions().get(currentQuestion).getAnswers().get(3).getAnswer_id());

        } else {
            Toast.makeText(TestGeneratorGameActivity.this, "Questions over",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This is used to show the previous Question
     */
    public void previousQuestion() {

        // Back writes nothing to selectedAnswers or answersList. A choice on the current question
        // counts only once Next or Finish stores it.
        if (currentQuestion > 0) {
            --currentQuestion;

            // Leaving the last question brings Next back. Finish stays hidden until Next is tapped
            // on the last question again.
            btnNext.setVisibility(View.VISIBLE);
            btnFinish.setVisibility(View.GONE);

            // This index always has an entry, because Next stores one for each question before
            // advancing past it and Back only moves to lower indexes.
            int selectedRadioID = selectedAnswers.get(currentQuestion);

            txtcurrentquestionNo.setText("" + (currentQuestion + 1));

            txtQuestion.setText(Html.fromHtml(test.getQuestions()
                    .get(currentQuestion).getQuestion()));
            radioA.setText(Html.fromHtml(test.getQuestions()
                    .get(currentQuestion).getAnswers().get(0).getAnswer()));
            radioB.setText(Html.fromHtml(test.getQuestions()
                    .get(currentQuestion).getAnswers().get(1).getAnswer()));
            radioC.setText(Html.fromHtml(test.getQuestions()
                    .get(currentQuestion).getAnswers().get(2).getAnswer()));
            radioD.setText(Html.fromHtml(test.getQuestions()
                    .get(currentQuestion).getAnswers().get(3).getAnswer()));

            radioA.setTag(test.getQuestions().get(currentQuestion).getAnswers().get(0).getAnswer_id());
            radioB.setTag(test.getQuestions().get(currentQuestion).getAnswers().get(1).getAnswer_id());
            radioC.setTag(test.getQuestions().get(currentQuestion).getAnswers().get(2).getAnswer_id());
            radioD.setTag(test.getQuestions().get(currentQuestion).getAnswers().get(3).getAnswer_id());

            Log.e("radiobuttonID", "" + selectedRadioID);
            // The group is not cleared first. Checking one button in a RadioGroup unchecks the
            // others, and a saved 0 clears the group.
            if (selectedRadioID == radioA.getId())
                radioA.setChecked(true);
            else if (selectedRadioID == radioB.getId())
                radioB.setChecked(true);
            else if (selectedRadioID == radioC.getId())
                radioC.setChecked(true);
            else if (selectedRadioID == radioD.getId())
                radioD.setChecked(true);
            else if (selectedRadioID == 0)
                radioGroup_options.clearCheck();

        } else {
            Toast.makeText(TestGeneratorGameActivity.this, "First Question",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * This is used to call the Webservice for Submit Nabumania.
     */
    public void callSubmitQuizWS() {

        Log.e("Nabumania" + "SubmitWS", "service called");
        Log.e("questionList", "" + questionList.size());
        Log.e("questions", "" + test.getQuestions().size());
        Log.e("answersList", "" + answersList.size());

        Map<String, String> setupParams = new HashMap<String, String>();

        // The option and task values select the service. The time taken is the HH:MM:SS text
        // captured from the total clock when Finish was tapped.
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getTestGeneratorResult");
        setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TIME_TAKEN, totalTime);

        // Question ids are sent as an indexed array, then answers keyed by question id; questions
        // with an empty answersList entry are left out. For ids 11, 12 and 13 with answers "40",
        // "" and "52", the map gets three indexed question-id keys plus answer_id[11]=40 and
        // answer_id[13]=52.
        for (int i = 0; i < test.getQuestions().size(); i++) {
            setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_ARRAY_QUESTION_ID +"["+i+"]"
                    ,test.getQuestions().get(i).getQuestion_id());
        }
        for (int i = 0; i < test.getQuestions().size(); i++) {
            // Reads answersList for every question index, so the list must have one entry per
            // question. Next fills each index before leaving it.
            if (answersList.get(i).length() > 0)
                setupParams.put("answer_id" +"["+ test.getQuestions().get(i).getQuestion_id()+"]",
                        answersList.get(i));
        }


        Log.e("setupParams", "" + setupParams.toString());

        // When offline, only an alert is shown: no request is queued and the total clock stopped
        // by Finish is not restarted.
        if (NetworkUtils.isOnline(TestGeneratorGameActivity.this)) {

            // The service code passed here is the one onResponse checks before it reads the parsed
            // score model.
            EntityRequest<NabuManiaExamScoreModel> request = new EntityRequest<NabuManiaExamScoreModel>(Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_NABUMAIA_SAVE, NabuManiaExamScoreModel.class);
            request.setShouldCache(false);
            request.setParams(setupParams);
            // The first attempt times out after 30 s, with up to three retries. Volley's
            // DefaultRetryPolicy grows the timeout by the multiplier on each retry, so with 1.0
            // each attempt waits twice as long as the one before.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            // The progress dialog opened here is closed in onResponse or onErrorResponse.
            CommonUtils.showProgressDialog(TestGeneratorGameActivity.this);
            VollyRequest.getRequestQueue(TestGeneratorGameActivity.this).add(request);

        } else {
            CommonUtils.Alert("Connect your internet",
                    TestGeneratorGameActivity.this);
        }

    }


    /**
     * Handles the back, next and finish buttons; finish submits the test.
     */
    public void onClick(View buttonClicked) {
        switch (buttonClicked.getId()) {
            case R.id.btnBack:
                previousQuestion();
                break;
            case R.id.btnNext:

                radioA.setVisibility(View.VISIBLE);
                radioB.setVisibility(View.VISIBLE);
                radioC.setVisibility(View.VISIBLE);
                radioD.setVisibility(View.VISIBLE);

                // -1 is RadioGroup's value for no selection. A skipped question is stored as view
                // id 0 and answer "". The entry is overwritten if the user came back to this
                // question; otherwise it is added at currentQuestion, which equals the list size
                // on a first visit.
                if (radioGroup_options.getCheckedRadioButtonId() == -1) {

                    if (selectedAnswers.size() - 1 >= currentQuestion) {

                        selectedAnswers.set(currentQuestion, 0);
                        answersList.set(currentQuestion, "");

                    } else {
                        selectedAnswers.add(currentQuestion, 0);
                        answersList.add(currentQuestion, "");
                    }

                    // Records this question's clock text, then resets startTime1 so the
                    // per-question clock reads from zero for the next question.
                    timePerQuestion.add(currentQuestion,
                            txtQuestionTimer.getText().toString());
                    startTime1 = SystemClock.uptimeMillis();
                    customHandler1.postDelayed(updateTimerThread1, 0);

                    // Clearing here gives the next question an empty group unless nextQuestion
                    // restores a saved choice.
                    radioGroup_options.clearCheck();

                    Log.e("SelectedAnswer", ""
                            + radioGroup_options.getCheckedRadioButtonId());
                    nextQuestion();
                } else {

                    // The checked id is the button's view id, kept to restore the position, while
                    // the button's tag supplies the answer id sent to the service.
                    int selectedId = radioGroup_options
                            .getCheckedRadioButtonId();
                    radioTemp = (RadioButton) radioGroup_options
                            .findViewById(selectedId);

                    if (selectedAnswers.size() - 1 >= currentQuestion) {
                        selectedAnswers.set(currentQuestion,
                                radioGroup_options.getCheckedRadioButtonId());
                        answersList.set(currentQuestion, radioTemp.getTag().toString());
                    } else {

                        selectedAnswers.add(currentQuestion,
                                radioGroup_options.getCheckedRadioButtonId());
                        answersList.add(currentQuestion, radioTemp.getTag().toString());
                    }

                    timePerQuestion.add(currentQuestion,
                            txtQuestionTimer.getText().toString());
                    startTime1 = SystemClock.uptimeMillis();
                    customHandler1.postDelayed(updateTimerThread1, 0);

                    radioGroup_options.clearCheck();

                    Log.e("SelectedAnswer", ""
                            + radioGroup_options.getCheckedRadioButtonId());
                    nextQuestion();
                }
                break;
            case R.id.btnFinish:

                radioA.setVisibility(View.VISIBLE);
                radioB.setVisibility(View.VISIBLE);
                radioC.setVisibility(View.VISIBLE);
                radioD.setVisibility(View.VISIBLE);

                if (radioGroup_options.getCheckedRadioButtonId() == -1) {

                    // Banks the elapsed run in timeSwapBuff and removes the runnable, so the text
                    // captured into totalTime is the final time. After a 90 s run, timeSwapBuff is
                    // 90000 and totalTime reads 00:01:30.
                    timeSwapBuff += timeInMilliseconds;
                    customHandler.removeCallbacks(updateTimerThread);
                    totalTime = timerValue.getText().toString();

                    // Only selectedAnswers is updated here. Finish is made visible only in
                    // nextQuestion, after Next has already stored an answersList entry for the
                    // last index.
                    if (selectedAnswers.size() - 1 >= currentQuestion) {
                        selectedAnswers.set(currentQuestion, 0);

                    } else {
                        selectedAnswers.add(currentQuestion, 0);

                    }

                    radioGroup_options.clearCheck();

                    Log.e("SelectedAnswer", ""
                            + radioGroup_options.getCheckedRadioButtonId());
                    callSubmitQuizWS();
                } else {

                    timeSwapBuff += timeInMilliseconds;
                    customHandler.removeCallbacks(updateTimerThread);
                    totalTime = timerValue.getText().toString();

                    radioTemp = (RadioButton) radioGroup_options
                            .findViewById(radioGroup_options.getCheckedRadioButtonId());

                    // The checked choice overwrites the entry saved by the earlier Next on this
                    // question, so the answer sent is the one showing when Finish is tapped.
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

                    Log.e("SelectedAnswer", ""
                            + radioGroup_options.getCheckedRadioButtonId());
                    callSubmitQuizWS();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Each run recomputes the time since startTime, adds the time banked in timeSwapBuff and
     * formats the sum as HH:MM:SS. For example, 3725000 ms gives 3725 s, 62 min and 1 h; after the
     * remainders that is 2 min and 5 s, shown as 01:02:05.
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            updatedTime = timeSwapBuff + timeInMilliseconds;

            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            int hours = mins / 60;
            mins = mins % 60;
            secs = secs % 60;

            timerValue.setText("" + String.format("%02d", hours) + ":"
                    + String.format("%02d", mins) + ":"
                    + String.format("%02d", secs));

            // Reposting with zero delay keeps this running on the main looper until the Finish
            // handler or onDestroy removes it.
            customHandler.postDelayed(this, 0);
        }

    };

    /**
     * Counts only from startTime1 and has no banked time. Because Next resets startTime1, the
     * display starts again at 00:00:00 for each question.
     */
    private Runnable updateTimerThread1 = new Runnable() {

        public void run() {

            timeInMilliseconds1 = SystemClock.uptimeMillis() - startTime1;

            int secs = (int) (timeInMilliseconds1 / 1000);
            int mins = secs / 60;
            int hours = mins / 60;
            secs = secs % 60;
            mins = mins % 60;
            long millies = timeInMilliseconds1 % 1000;

            txtQuestionTimer.setText("" + String.format("%02d", hours) + ":"
                    + String.format("%02d", mins) + ":"
                    + String.format("%02d", secs));

            // The only removeCallbacks for this runnable is in onDestroy.
            customHandler1.postDelayed(this, 0);
        }

    };

    @Override
    public void onErrorResponse(VolleyError error, int serviceCode) {
        // On error the dialog is closed, a message is shown and the total clock resumes, so the
        // user can press Finish again.
        CommonUtils.closeProgressDialog();
        Toast.makeText(TestGeneratorGameActivity.this, "Could not submit the test. Please try again.",
                Toast.LENGTH_SHORT).show();
        // Only startTime is reset, because timeSwapBuff still holds the time banked at Finish.
        // With 90 s banked and 5 s more elapsed, the label reads 00:01:35.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
    }

    @Override
    public void onResponse(Object requestedData, int serviceCode) {
        CommonUtils.closeProgressDialog();
        // A null body or another service code leaves the user on this screen with the dialog
        // closed and the total clock stopped.
        if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_NABUMAIA_SAVE && requestedData != null) {
            NabuManiaExamScoreModel mModel = (NabuManiaExamScoreModel)requestedData;
          Intent intent = new Intent(TestGeneratorGameActivity.this,TestGeneratorResultActivity.class);
            // The score model goes to the result screen under "result". finish then removes this
            // activity from the back stack and leads to onDestroy, which stops both clocks.
            intent.putExtra("result",mModel);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Headers of the submit response are not used.
     */
    @Override
    public void onResponseHeaders(Map headers, int serviceCode) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports activity start and stop to Google Analytics so it can measure time on this
        // screen.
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
        // Both runnables repost themselves without end, so they are removed here to stop view
        // updates once the activity is gone.
        customHandler.removeCallbacks(updateTimerThread);
        customHandler1.removeCallbacks(updateTimerThread1);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // No test state is saved, so a recreated activity starts over at the first question with
        // empty answer lists and fresh clocks.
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
