/*
 * Runs a timed multiple-choice quiz. It loads the questions for the quiz id held in
 * QuizListAdapter and shows one question at a time with four options. For each question it records
 * the checked radio button id, the chosen answer id and the time spent on that question. Two
 * self-reposting Handler loops drive an overall timer and a per-question timer. Finish does not
 * submit right away: it fetches the user's stored details, shows a dialog to confirm name and
 * email, and posts the update. Only a reply with status "true" sends the answers, and the save
 * reply opens the result screen.
 */
package com.jalnorel.ui;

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
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.QuizListAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.AttendenceStatus;
import com.jalnorel.webservice.model.CheckQuizUsersModel;
import com.jalnorel.webservice.model.NabuManiaQuestionModel;
import com.jalnorel.webservice.model.NabuManiaQuestionModel.QuestionResponseModel;
import com.jalnorel.webservice.model.NabuManiaSaveModel;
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
 * The activity is its own click listener and its own Volley success and error listener, so every
 * request below passes `this` twice. Every reply is routed by the service code given when the
 * request was built.
 */
public class QuizActivity extends BaseActivity implements View.OnClickListener, Response.Listener, Response.ErrorListener {

    /**
     * timerValue shows the whole quiz's elapsed time and txtQuestionTimer shows the time on the
     * current question; the per-question text, as shown, is what gets stored for each question.
     */
    TextView timerValue,
            txtcurrentquestionNo, txttotalquestionNo,
            txtQuestion, txtsection, txtQuestionTimer;

    HashMap<String, String> map = new HashMap<String, String>();
    ImageView btnNext, btnBack, btnFinish;
    RadioButton radioA, radioB, radioC, radioD, radioTemp;
    RadioGroup radioGroup_options;
    /**
     * Snapshot of timerValue's "HH:MM:SS" text, taken when Finish is pressed and sent as the time
     * taken.
     */
    String totalTime;
    PreferenceUtils pref;

    private Tracker mTracker;

    private Handler customHandler = new Handler();
    /**
     * Overall timer state: updatedTime = timeSwapBuff + (now - startTime), where timeSwapBuff
     * collects time banked when the timer is stopped on Finish.
     */
    private long startTime = 0L;
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;

    /**
     * Start of the current question's timing; it is reset on every Next so each question counts
     * from zero.
     */
    private long startTime1 = 0L;
    long timeInMilliseconds1 = 0L;

    /**
     * Indexed by question position, each entry is the checked RadioButton's view id, or 0 when
     * nothing was checked; it lets Next and Back restore the earlier choice.
     */
    List<Integer> selectedAnswers = new ArrayList<Integer>();

    /**
     * Question ids in server order, filled when the questions load and sent by position on submit.
     */
    List<String> questionList = new ArrayList<String>();
    /**
     * Parallel to selectedAnswers: the chosen option's tag (its answer id) as a string, or "0" for
     * a skipped question.
     */
    List<String> answersList = new ArrayList<String>();
    /**
     * Per-question time as the "HH:MM:SS" text of txtQuestionTimer at the moment the user left
     * that question by Next or Finish.
     */
    List<String> timePerQuestion = new ArrayList<String>();


    String attempt, level, examID;

    ArrayList<QuestionResponseModel.AnswersResponseModel> answers;
    ArrayList<QuestionResponseModel> questions;

    public static String name;
    Dialog dialogEnquiry;
    EditText edtFirstName, edtLastName, edtEnterEmail;
    Button btnSubmit;
    String update_name, update_email;

    /**
     * Holds the last valid index (question count minus one), not the count; for 10 questions it is
     * 9.
     */
    int noOfQuestions;

    /**
     * Zero-based index into questions; the screen shows it plus one.
     */
    int currentQuestion = 0;

    /**
     * Created only in setupGame, so it stays null until the questions have loaded, which is why
     * onDestroy checks it.
     */
    private Handler customHandler1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        pref = new PreferenceUtils(QuizActivity.this);

        // One screen-view hit is sent per creation of this activity.
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("QuizTestActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        getActionBar().setTitle("Global Quiz");
        JSONObject ob = new JSONObject();

        try {

            ob.put("Username", pref.getUserName());

        } catch (JSONException e) {

        }
        txtcurrentquestionNo = (TextView) findViewById(R.id.txtcurrentquestionNo);
        txttotalquestionNo = (TextView) findViewById(R.id.txttotalquestionNo);

        txtQuestion = (TextView) findViewById(R.id.txtQuestion);
        timerValue = (TextView) findViewById(R.id.timerValue);
        txtsection = (TextView) findViewById(R.id.Section);
        txtQuestionTimer = (TextView) findViewById(R.id.txtQuestionTimer);
        radioGroup_options = (RadioGroup) findViewById(R.id.radioGroup_options);
        radioA = (RadioButton) findViewById(R.id.radioA);
        radioB = (RadioButton) findViewById(R.id.radioB);
        radioC = (RadioButton) findViewById(R.id.radioC);
        radioD = (RadioButton) findViewById(R.id.radioD);
        btnNext = (ImageView) findViewById(R.id.btnNext);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnFinish = (ImageView) findViewById(R.id.btnFinish);

        // All three image buttons share the one onClick below, which switches on the view id.
        btnFinish.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // Questions arrive asynchronously; until the KEY_QUIZ reply runs setupGame, questions is
        // null and the Next handler ignores taps.
        callGetExamQuestionWS();
    }

    /**
     * Starts both timers from the current uptime and shows question 0. It assumes questions is
     * non-empty and that each question has at least four answers, since it reads answers 0 to 3
     * directly and List.get would throw otherwise.
     */
    public void setupGame() {
        startTime = SystemClock.uptimeMillis();
        // A zero delay puts the runnable on this thread's message queue; the runnable reposts
        // itself, so the text keeps updating until its callbacks are removed.
        customHandler.postDelayed(updateTimerThread, 0);
        customHandler1 = new Handler();
        startTime1 = SystemClock.uptimeMillis();
        customHandler1.postDelayed(updateTimerThread1, 0);

        currentQuestion = 0;
        txtcurrentquestionNo.setText("" + (currentQuestion + 1));
        radioGroup_options.clearCheck();

        currentQuestion = 0;

        radioGroup_options.clearCheck();
        currentQuestion = 0;
        txtcurrentquestionNo.setText("" + (currentQuestion + 1));
        Log.e("question convert", questions.get(currentQuestion).getQuestion());

        // Question, section and option text are parsed as HTML, so markup from the server is
        // rendered rather than shown literally.
        txtsection.setText(Html.fromHtml(questions.get(currentQuestion).getSection().toUpperCase()));
        txtQuestion.setText(Html.fromHtml(questions.get(currentQuestion).getQuestion()));
        radioA.setText(Html.fromHtml((questions.get(currentQuestion).getAnswers().get(0)).getAnswer()));
        radioB.setText(Html.fromHtml((questions.get(currentQuestion).getAnswers().get(1)).getAnswer()));
        radioC.setText(Html.fromHtml((questions.get(currentQuestion).getAnswers().get(2)).getAnswer()));
        radioD.setText(Html.fromHtml((questions.get(currentQuestion).getAnswers().get(3)).getAnswer()));

        // Each option's tag carries its answer id; Next and Finish read the checked button's tag
        // to fill answersList.
        radioA.setTag(((questions.get(currentQuestion).getAnswers().get(0)).getAnswer_id()));
        radioB.setTag(((questions.get(currentQuestion).getAnswers().get(1)).getAnswer_id()));
        radioC.setTag(((questions.get(currentQuestion).getAnswers().get(2)).getAnswer_id()));
        radioD.setTag(((questions.get(currentQuestion).getAnswers().get(3)).getAnswer_id()));


    }

    /**
     * Moves forward while currentQuestion is below the last index. With 5 questions (noOfQuestions
     * 4), Next on index 3 shows index 4. Next on index 4 stores that answer, lands in the equal
     * branch, swaps Next for Finish and shows index 4 again with its stored choice.
     */
    public void nextQuestion() {
        Log.e("currentQuestionNoInc", "" + currentQuestion);
        if (currentQuestion < noOfQuestions) {
            currentQuestion++;

            // An entry exists at this index only if the user passed this question before, for
            // example after going back from index 2 to 1 and pressing Next; in that case the
            // stored choice is re-checked.
            if ((selectedAnswers.size() - 1) >= currentQuestion) {

                int radioButtonId = selectedAnswers.get(currentQuestion);
                if (radioButtonId == radioA.getId()) {
                    radioA.setChecked(true);
                } else if (radioButtonId == radioB.getId()) {
                    radioB.setChecked(true);
                } else if (radioButtonId == radioC.getId()) {
                    radioC.setChecked(true);
                } else if (radioButtonId == radioD.getId()) {
                    radioD.setChecked(true);
                } else if (radioButtonId == 0) {
                    radioGroup_options.clearCheck();
                }
            } else {
                // First visit to this index: no stored choice, so the group starts unchecked.
                radioGroup_options.clearCheck();
            }
            txtcurrentquestionNo.setText("" + (currentQuestion + 1));
            Log.e("currentQuestionInc", "" + currentQuestion);
            Log.e("currentQuestionInc", "" + currentQuestion);
            txtcurrentquestionNo.setText("" + (currentQuestion + 1));
            Log.e("question convert", questions.get(currentQuestion).getQuestion());


            txtsection.setText(Html.fromHtml(questions.get(currentQuestion).getSection().toUpperCase()));
            txtQuestion.setText(Html.fromHtml(questions.get(currentQuestion).getQuestion()));
            radioA.setText(Html.fromHtml((questions.get(currentQuestion).getAnswers().get(0)).getAnswer()));
            radioB.setText(Html.fromHtml((questions.get(currentQuestion).getAnswers().get(1)).getAnswer()));
            radioC.setText(Html.fromHtml((questions.get(currentQuestion).getAnswers().get(2)).getAnswer()));
            radioD.setText(Html.fromHtml((questions.get(currentQuestion).getAnswers().get(3)).getAnswer()));

            radioA.setTag(((questions.get(currentQuestion).getAnswers().get(0)).getAnswer_id()));
            radioB.setTag(((questions.get(currentQuestion).getAnswers().get(1)).getAnswer_id()));
            radioC.setTag(((questions.get(currentQuestion).getAnswers().get(2)).getAnswer_id()));
            radioD.setTag(((questions.get(currentQuestion).getAnswers().get(3)).getAnswer_id()));


        } else if (currentQuestion == noOfQuestions) {
            // Reached only when Next is pressed on the last index; from here the user can only
            // finish or go back.
            btnNext.setVisibility(View.GONE);
            btnFinish.setVisibility(View.VISIBLE);

            // The onClick handler has just stored an entry at this index, so this restores the
            // choice the user made before pressing Next.
            if ((selectedAnswers.size() - 1) >= currentQuestion) {
                int radioButtonId = selectedAnswers.get(currentQuestion);
                if (radioButtonId == radioA.getId()) {
                    radioA.setChecked(true);
                } else if (radioButtonId == radioB.getId()) {
                    radioB.setChecked(true);
                } else if (radioButtonId == radioC.getId()) {
                    radioC.setChecked(true);
                } else if (radioButtonId == radioD.getId()) {
                    radioD.setChecked(true);
                } else if (radioButtonId == 0) {
                    radioGroup_options.clearCheck();
                }
            } else {
                radioGroup_options.clearCheck();
            }

            txtcurrentquestionNo.setText("" + (currentQuestion + 1));
            Log.e("currentQuestionInc", "" + currentQuestion);
            Log.e("currentQuestionInc", "" + currentQuestion);
            txtcurrentquestionNo.setText("" + (currentQuestion + 1));
            Log.e("question convert", questions.get(currentQuestion).getQuestion());

            txtsection.setText(Html.fromHtml(questions.get(currentQuestion).getSection().toUpperCase()));
            txtQuestion.setText(Html.fromHtml(questions.get(currentQuestion).getQuestion()));
            radioA.setText(Html.fromHtml((questions.get(currentQuestion).getAnswers().get(0)).getAnswer()));
            radioB.setText(Html.fromHtml((questions.get(currentQuestion).getAnswers().get(1)).getAnswer()));
            radioC.setText(Html.fromHtml((questions.get(currentQuestion).getAnswers().get(2)).getAnswer()));
            radioD.setText(Html.fromHtml((questions.get(currentQuestion).getAnswers().get(3)).getAnswer()));

            radioA.setTag(((questions.get(currentQuestion).getAnswers().get(0)).getAnswer_id()));
            radioB.setTag(((questions.get(currentQuestion).getAnswers().get(1)).getAnswer_id()));
            radioC.setTag(((questions.get(currentQuestion).getAnswers().get(2)).getAnswer_id()));
            radioD.setTag(((questions.get(currentQuestion).getAnswers().get(3)).getAnswer_id()));

        } else {
            Toast.makeText(QuizActivity.this, "Questions over", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back goes to the landing page and ends the quiz instead of returning to whatever screen
     * started it; the running timers are stopped in onDestroy.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(QuizActivity.this,LandingPageActivity.class));
        finish();
    }

    /**
     * Steps back one question and re-checks the choice stored for it. The lookup is valid because
     * only Next and Finish write entries, and the user can only reach a later index by pressing
     * Next on every earlier one. The per-question timer is not reset here.
     */
    public void previousQuestion() {

        if (currentQuestion > 0) {

            currentQuestion--;
            // Going back from the last question must bring Next back and hide Finish, reversing
            // what nextQuestion did.
            btnNext.setVisibility(View.VISIBLE);
            btnFinish.setVisibility(View.GONE);
            int radioButtonId = selectedAnswers.get(currentQuestion);

            txtcurrentquestionNo.setText("" + (currentQuestion + 1));
            txtQuestion.setText(Html.fromHtml(questions.get(currentQuestion).getQuestion()));
            txtsection.setText(Html.fromHtml(questions.get(currentQuestion).getSection().toUpperCase()));
            radioA.setText(Html.fromHtml((questions.get(currentQuestion).getAnswers().get(0)).getAnswer()));
            radioB.setText(Html.fromHtml((questions.get(currentQuestion).getAnswers().get(1)).getAnswer()));
            radioC.setText(Html.fromHtml((questions.get(currentQuestion).getAnswers().get(2)).getAnswer()));
            radioD.setText(Html.fromHtml((questions.get(currentQuestion).getAnswers().get(3)).getAnswer()));

            radioA.setTag(((questions.get(currentQuestion).getAnswers().get(0)).getAnswer_id()));
            radioB.setTag(((questions.get(currentQuestion).getAnswers().get(1)).getAnswer_id()));
            radioC.setTag(((questions.get(currentQuestion).getAnswers().get(2)).getAnswer_id()));
            radioD.setTag(((questions.get(currentQuestion).getAnswers().get(3)).getAnswer_id()));
            Log.e("radiobuttonID", "" + radioButtonId);

            if (radioButtonId == radioA.getId()) {
                radioA.setChecked(true);
            } else if (radioButtonId == radioB.getId()) {
                radioB.setChecked(true);
            } else if (radioButtonId == radioC.getId()) {
                radioC.setChecked(true);
            } else if (radioButtonId == radioD.getId()) {
                radioD.setChecked(true);
            } else if (radioButtonId == 0) {
                radioGroup_options.clearCheck();
            }
        } else {
            Toast.makeText(QuizActivity.this, "First Question", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts option "Quiz", task "getQuizQuestion" and the static quiz id; the reply is parsed into
     * NabuManiaQuestionModel and handled by the KEY_QUIZ branch of onResponse. When offline it
     * only shows an alert, and the screen stays without questions.
     */
    public void callGetExamQuestionWS() {
        Log.e("NabumaniaEXAMWS", "service called");
        Map<String, String> map = new HashMap<String, String>();
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Quiz");
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getQuizQuestion");
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_QUIZ_ID, QuizListAdapter.quiz_id);


        Log.e("NabumaniaEXAMParams", map.toString());
        if (NetworkUtils.isOnline(QuizActivity.this)) {
            EntityRequest<NabuManiaQuestionModel> req = new EntityRequest<>(Request.Method.POST,
                    Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_QUIZ,
                    NabuManiaQuestionModel.class);
            // Caching is off, so every load goes to the server.
            req.setShouldCache(false);
            req.setParams(map);
            // 30 s initial timeout and up to 3 retries; with Volley's backoff multiplier of 1.0
            // each retry doubles the timeout, giving 30, 60, 120 and 240 s.
            req.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            // This progress dialog is closed by onResponse or onErrorResponse for this service
            // code.
            CommonUtils.showProgressDialog(QuizActivity.this);
            VollyRequest.getRequestQueue(QuizActivity.this).add(req);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    /**
     * First step after Finish: asks the server for the details it holds for this user id; the
     * KEY_QUIZ_USERS reply opens the name and email dialog.
     */
    private void callDataWS() {
        Log.e("callDataWS", "service called");
        Map<String, String> map = new HashMap<String, String>();
        map.put(Attributes.Webservices.QuizWS.KEY_QUIZ_TYPE, "CheckUserDetails");
        map.put(Attributes.Webservices.QuizWS.KEY_QUIZ_USER_ID, pref.getUserId());
        Log.e("setupParams", map.toString());
        if (NetworkUtils.isOnline(QuizActivity.this)) {
            EntityRequest<CheckQuizUsersModel> req = new EntityRequest<>(Request.Method.POST,
                    Attributes.Webservices.QuizWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_QUIZ_USERS,
                    CheckQuizUsersModel.class);
            req.setShouldCache(false);
            req.setParams(map);
            req.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            CommonUtils.showProgressDialog(QuizActivity.this);
            VollyRequest.getRequestQueue(QuizActivity.this).add(req);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    /**
     * Sends the name and email confirmed in the dialog; update_name and update_email must already
     * be set by the dialog's submit handler. A reply whose status is "true" triggers the final
     * submission.
     */
    private void UpdateUserDetailsWS() {
        Log.e("UpdateUserDetailsWS", "service called");
        Map<String, String> map = new HashMap<String, String>();
        map.put(Attributes.Webservices.QuizWS.KEY_QUIZ_TYPE, "UpdateUserDetails");
        map.put(Attributes.Webservices.QuizWS.KEY_QUIZ_USER_ID, pref.getUserId());
        map.put("name", update_name);
        map.put("email", update_email);
        Log.e("setupParams", map.toString());
        if (NetworkUtils.isOnline(QuizActivity.this)) {
            EntityRequest<AttendenceStatus> req = new EntityRequest<>(Request.Method.POST,
                    Attributes.Webservices.QuizWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_QUIZ_UPDATE_USERS,
                    AttendenceStatus.class);
            req.setShouldCache(false);
            req.setParams(map);
            req.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            CommonUtils.showProgressDialog(QuizActivity.this);
            VollyRequest.getRequestQueue(QuizActivity.this).add(req);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    /**
     * Builds the save request as form fields. Question ids are keyed by position, while answer[id]
     * and qtime[id] are keyed by each question's id. For ids "12" and "15" this gives answer[12],
     * answer[15], qtime[12] and qtime[15], each holding an answer tag or "0" and an "HH:MM:SS"
     * text. answersList and timePerQuestion must hold an entry for every question, or the get
     * calls throw.
     */
    public void callSubmitQuizWS() {
        Log.e("SubmitQuizWS", "service called");
        Log.e("questionList", "" + questionList.size());
        Log.e("questions", "" + questions.size());
        Log.e("answersList", "" + answersList.size());

        Map<String, String> map = new HashMap<String, String>();
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Quiz");
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
        // totalTime is set when Finish is pressed, before this request is reached.
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_TIME_TAKEN, totalTime);
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_QUIZ_ID, QuizListAdapter.quiz_id);
        map.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "saveQuiz");


        for (int i = 0; i < questionList.size(); i++) {
            map.put(Attributes.Webservices.IndexWS.KEY_INDEX_QUIZ_QUESTION_ID + "[" + i + "]", questionList.get(i));
        }

        for (int i = 0; i < questions.size(); i++) {
            map.put("answer[" + questions.get(i).getQuestion_id() + "]", answersList.get(i));
        }

        for (int i = 0; i < questions.size(); i++) {
            map.put("qtime[" + questions.get(i).getQuestion_id() + "]", timePerQuestion.get(i));
        }


        Log.e("setupParams", map.toString());

        if (NetworkUtils.isOnline(QuizActivity.this)) {

            EntityRequest<NabuManiaSaveModel> req = new EntityRequest<>(Request.Method.POST,
                    Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_SAVE_QUIZ,
                    NabuManiaSaveModel.class);
            req.setShouldCache(false);
            req.setParams(map);
            req.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            CommonUtils.showProgressDialog(QuizActivity.this);
            VollyRequest.getRequestQueue(QuizActivity.this).add(req);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }

    }

    /**
     * Any failed request, whichever service code it has, closes the progress dialog and shows one
     * generic alert. Quiz state is left as it was, so the user can press the button again.
     */
    @Override
    public void onErrorResponse(VolleyError error, int serviceCode) {
        CommonUtils.closeProgressDialog();
        CommonUtils.Alert("Something went wrong, please try again", QuizActivity.this);
    }

    /**
     * Response headers are not used by this screen.
     */
    @Override
    public void onResponseHeaders(Map headers,
                                  int serviceCode) {
    }

    /**
     * Single entry point for all four replies, chosen by serviceCode. Any exception thrown while
     * handling a reply is caught and only printed.
     */
    @Override
    public void onResponse(Object response, int serviceCode) {
        try {

            if (serviceCode
                    == Attributes.Webservices.ServiceCodes.KEY_QUIZ) {

                if (response != null || !response.toString().equals("")) {
                    NabuManiaQuestionModel qm = (NabuManiaQuestionModel) response;

                    // questions is rebuilt from this reply, while questionList is appended to, so
                    // questionList relies on this load happening once.
                    questions = new ArrayList<QuestionResponseModel>();
                    // The label shows the count; noOfQuestions keeps the last index. For 8
                    // questions the label shows "8" and noOfQuestions is 7.
                    txttotalquestionNo.setText("" + qm.getQuestions().size());
                    noOfQuestions = qm.getQuestions().size() - 1;

                    for (int i = 0; i < qm.getQuestions().size(); i++) {
                        QuestionResponseModel model = qm.getQuestions().get(i);
                        questions.add(model);
                        questionList.add(qm.getQuestions().get(i).getQuestion_id());

                        // answers is replaced for every question that has answers, so after the
                        // loop it holds the list of the last such question.
                        if (model.getAnswers() != null) {
                            answers = new ArrayList<>();
                            answers.addAll(model.getAnswers());
                        }
                    }
                    // The screen can only be set up once questions is filled, so the timers start
                    // only after the data has loaded.
                    setupGame();
                }
                CommonUtils.closeProgressDialog();
            } else if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_SAVE_QUIZ) {
                // A non-null save reply opens the result screen and finishes this one, so Back
                // from the results cannot reopen the finished quiz.
                CommonUtils.closeProgressDialog();
                if (response != null) {
                    NabuManiaSaveModel base = (NabuManiaSaveModel) response;
                    QuizActivity.this.startActivity(new Intent(QuizActivity.this, QuizResultActivity.class));
                    QuizActivity.this.finish();
                }
            } else if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_QUIZ_USERS) {
                CommonUtils.closeProgressDialog();
                if (response != null || !response.toString().equals("")) {
                    CheckQuizUsersModel qm = (CheckQuizUsersModel) response;


                    // The dialog is prefilled with the name and email the server returned, so the
                    // user only has to correct them.
                    dialogEnquiry = new Dialog(QuizActivity.this, R.style.cust_dialog);
                    dialogEnquiry.setTitle("Enter Details");
                    dialogEnquiry.setContentView(R.layout.dialog_quil_email_enquiry);
                    edtFirstName = (EditText) dialogEnquiry.findViewById(R.id.edt_first_name);
                    edtEnterEmail = (EditText) dialogEnquiry.findViewById(R.id.edt_enter_email);
                    btnSubmit = (Button) dialogEnquiry.findViewById(R.id.btn_submit);

                    edtFirstName.setText(qm.getName());
                    edtEnterEmail.setText(qm.getEmail());

                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The checks run in order: name not empty, email not empty, then email
                            // format. Each failure shows a toast and leaves the dialog open.
                            if (edtFirstName.getText().length() > 0) {

                                if (edtEnterEmail.getText().length() > 0) {

                                    if (CommonUtils.isEmailValid(edtEnterEmail.getText().toString())) {
                                        if (edtFirstName.getText().length() > 0) {
                                            update_name = edtFirstName.getText().toString();
                                            update_email = edtEnterEmail.getText().toString();
                                            // The static name and the stored preference are
                                            // updated before the update request is sent, so they
                                            // hold the new name whatever that request returns.
                                            name = update_name;
                                            pref.setName(name);

                                            // The dialog is dismissed once the request is queued;
                                            // the next step is driven by the KEY_QUIZ_UPDATE_USERS
                                            // reply.
                                            UpdateUserDetailsWS();
                                            dialogEnquiry.dismiss();
                                        } else {
                                            Toast.makeText(QuizActivity.this, "Please Enter Your Last Name", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(QuizActivity.this, "Please Enter A Valid Email", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(QuizActivity.this, "Please Enter Your Email", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(QuizActivity.this, "Please Enter Your First Name", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    dialogEnquiry.show();
                }
            } else if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_QUIZ_UPDATE_USERS) {
                CommonUtils.closeProgressDialog();
                if (response != null || !response.toString().equals("")) {
                    AttendenceStatus status = (AttendenceStatus) response;

                    // Case-insensitive match on "true". Any other status leaves the user on the
                    // quiz screen with no message and nothing submitted.
                    if (status.getStatus().equalsIgnoreCase("true")) {
                        callSubmitQuizWS();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Overall timer: formats the total elapsed milliseconds as "HH:MM:SS". For updatedTime
     * 3,725,000 ms, secs is 3725 and mins is 62, giving hrs 1, mins 2 and secs 5, shown as
     * "01:02:05".
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            updatedTime = timeSwapBuff + timeInMilliseconds;

            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            int hrs = mins / 60;
            secs = secs % 60;
            mins = mins % 60;
            timerValue.setText("" + String.format("%02d", hrs) + ":" + String.format("%02d", mins) + ":" + String.format("%02d", secs));
            // Reposts itself with no delay, so it runs again on the next pass of the message loop;
            // only removeCallbacks on customHandler stops it.
            customHandler.postDelayed(this, 0);
        }

    };

    /**
     * Per-question timer with the same format but no swap buffer, so its reading restarts whenever
     * startTime1 is reset.
     */
    private Runnable updateTimerThread1 = new Runnable() {

        public void run() {

            timeInMilliseconds1 = SystemClock.uptimeMillis() - startTime1;


            int secs = (int) (timeInMilliseconds1 / 1000);
            int mins = secs / 60;
            int hrs = mins / 60;
            secs = secs % 60;
            mins = mins % 60;
            int milliseconds = (int) (timeInMilliseconds1 % 1000);
            txtQuestionTimer.setText("" + String.format("%02d", hrs) + ":" + String.format("%02d", mins) + ":" + String.format("%02d", secs));
            // Keeps updating txtQuestionTimer until onDestroy removes it; the Finish handler does
            // not stop this loop.
            customHandler1.postDelayed(this, 0);
        }

    };

    /**
     * Next and Finish both record the current question's choice and time before moving on. Back
     * only reads what they stored.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnBack:
                previousQuestion();
                break;

            case R.id.btnNext:
                // Taps on Next are ignored until the question list has arrived.
                if (questions == null) {
                    break;
                }
                radioA.setVisibility(View.VISIBLE);
                radioB.setVisibility(View.VISIBLE);
                radioC.setVisibility(View.VISIBLE);
                radioD.setVisibility(View.VISIBLE);
                // -1 is RadioGroup's value when no button is checked, so this branch records the
                // question as skipped.
                if (radioGroup_options.getCheckedRadioButtonId() == -1) {

                    // A revisited index is overwritten. On a first visit the index equals the list
                    // size, because Next moves one step at a time, so add at that index appends.
                    if ((selectedAnswers.size() - 1) >= currentQuestion) {
                        selectedAnswers.set(currentQuestion, 0);
                        answersList.set(currentQuestion, "0");
                    } else {
                        selectedAnswers.add(currentQuestion, 0);
                        answersList.add(currentQuestion, "0");
                    }
                    // keep one time entry per question, also when a question is revisited
                    if ((timePerQuestion.size() - 1) >= currentQuestion) {
                        timePerQuestion.set(currentQuestion, txtQuestionTimer.getText().toString());
                    } else {
                        timePerQuestion.add(currentQuestion, txtQuestionTimer.getText().toString());
                    }
                    // Restarts the per-question timing so the next question's time starts from
                    // zero.
                    startTime1 = SystemClock.uptimeMillis();
                    customHandler1.postDelayed(updateTimerThread1, 0);
                    // The check is cleared before nextQuestion so that only a stored choice, if
                    // any, is shown for the next question.
                    radioGroup_options.clearCheck();
                    Log.e("SelectedAnswer", "" + radioGroup_options.getCheckedRadioButtonId());
                    nextQuestion();
                } else {
                    // The checked button's tag is the answer id set when the question was shown,
                    // and that id is what gets submitted.
                    radioTemp = (RadioButton) radioGroup_options.findViewById(radioGroup_options.getCheckedRadioButtonId());
                    if ((selectedAnswers.size() - 1) >= currentQuestion) {
                        selectedAnswers.set(currentQuestion, radioGroup_options.getCheckedRadioButtonId());
                        answersList.set(currentQuestion, radioTemp.getTag().toString());
                    } else {
                        selectedAnswers.add(currentQuestion, radioGroup_options.getCheckedRadioButtonId());
                        answersList.add(currentQuestion, radioTemp.getTag().toString());
                    }
                    if ((timePerQuestion.size() - 1) >= currentQuestion) {
                        timePerQuestion.set(currentQuestion, txtQuestionTimer.getText().toString());
                    } else {
                        timePerQuestion.add(currentQuestion, txtQuestionTimer.getText().toString());
                    }
                    startTime1 = SystemClock.uptimeMillis();
                    customHandler1.postDelayed(updateTimerThread1, 0);
                    radioGroup_options.clearCheck();
                    Log.e("SelectedAnswer", "" + radioGroup_options.getCheckedRadioButtonId());
                    nextQuestion();
                }
                break;

            // Finish stops the overall timer, takes its text as the total time, and records the
            // last question's answer and time. It then starts the user-details chain: callDataWS,
            // the dialog, UpdateUserDetailsWS and finally callSubmitQuizWS.
            case R.id.btnFinish:

                radioA.setVisibility(View.VISIBLE);
                radioB.setVisibility(View.VISIBLE);
                radioC.setVisibility(View.VISIBLE);
                radioD.setVisibility(View.VISIBLE);
                if (radioGroup_options.getCheckedRadioButtonId() == -1) {

                    // Banks the elapsed time into timeSwapBuff before removing the runnable;
                    // timerValue freezes at its last text, which is what totalTime takes.
                    timeSwapBuff += timeInMilliseconds;
                    customHandler.removeCallbacks(updateTimerThread);

                    totalTime = timerValue.getText().toString();

                    if ((selectedAnswers.size() - 1) >= currentQuestion) {
                        selectedAnswers.set(currentQuestion, 0);
                        answersList.set(currentQuestion, "0");
                    } else {
                        selectedAnswers.add(currentQuestion, 0);
                        answersList.add(currentQuestion, "0");
                    }
                    if ((timePerQuestion.size() - 1) >= currentQuestion) {
                        timePerQuestion.set(currentQuestion, txtQuestionTimer.getText().toString());
                    } else {
                        timePerQuestion.add(currentQuestion, txtQuestionTimer.getText().toString());
                    }
                    radioGroup_options.clearCheck();
                    Log.e("SelectedAnswer", "" + radioGroup_options.getCheckedRadioButtonId());

                    // The answers are not sent here; submission waits for the user-details reply
                    // and the dialog.
                    callDataWS();

                } else {
                    timeSwapBuff += timeInMilliseconds;
                    customHandler.removeCallbacks(updateTimerThread);

                    totalTime = timerValue.getText().toString();

                    radioTemp = (RadioButton) radioGroup_options.findViewById(radioGroup_options.getCheckedRadioButtonId());
                    if ((selectedAnswers.size() - 1) >= currentQuestion) {
                        selectedAnswers.set(currentQuestion, radioGroup_options.getCheckedRadioButtonId());
                        answersList.set(currentQuestion, radioTemp.getTag().toString());
                    } else {
                        selectedAnswers.add(currentQuestion, radioGroup_options.getCheckedRadioButtonId());
                        answersList.add(currentQuestion, radioTemp.getTag().toString());
                    }
                    if ((timePerQuestion.size() - 1) >= currentQuestion) {
                        timePerQuestion.set(currentQuestion, txtQuestionTimer.getText().toString());
                    } else {
                        timePerQuestion.add(currentQuestion, txtQuestionTimer.getText().toString());
                    }
                    radioGroup_options.clearCheck();
                    Log.e("SelectedAnswer", "" + radioGroup_options.getCheckedRadioButtonId());

                    JSONObject ob = new JSONObject();

                    try {

                        ob.put("Username", pref.getUserName());

                    } catch (JSONException e) {

                    }
                    callDataWS();
                }
                break;

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics activity start and stop reports are paired with onStart and onStop.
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
        // Both timer loops repost themselves forever, so their callbacks are removed here to stop
        // them updating views after the activity is gone.
        customHandler.removeCallbacks(updateTimerThread);
        // customHandler1 is still null if the questions never loaded.
        if (customHandler1 != null) {
            customHandler1.removeCallbacks(updateTimerThread1);
        }
        super.onDestroy();
    }

    /**
     * Nothing is added to the bundle, so the current index, stored answers and timers are not kept
     * in it.
     */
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
