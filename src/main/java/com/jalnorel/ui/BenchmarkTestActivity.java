/*
 * Runs a timed multiple-choice test. On creation it requests the exam's questions and the user's
 * basic details from a web service, and the question reply fills the questions list and starts two
 * timers through setupGame. The Next and Back buttons move currentQuestion through the list. Three
 * lists indexed by question position keep each question's data: selectedAnswers holds the checked
 * radio button id, answersList the chosen answer id and timePerQuestion the per-question time
 * text. Finish stops the total timer, then either submits straight away or first shows a dialog
 * for name and email, depending on isUserDetailPresent. onResponse dispatches every reply by
 * service code, and the save or detail-update reply opens BenchmarkReportActivity and closes this
 * screen.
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
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.GetBasicUserDetailModel;
import com.jalnorel.webservice.model.NabuManiaQuestionModel;
import com.jalnorel.webservice.model.NabuManiaQuestionModel.QuestionResponseModel;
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
 * this class is used for show Quiz
 **/
public class BenchmarkTestActivity extends BaseActivity implements View.OnClickListener, Response.Listener<Object>, Response.ErrorListener {

    /**
     * Source of the user id, user name and benchmark exam id sent in every request.
     */
    PreferenceUtils pref;
    TextView txtcurrentquestionNo, txttotalquestionNo, txtQuestion, txtQuestionTimer, timerValue;
    RadioButton radioA, radioB, radioC, radioD;
    RadioGroup radioGroup_options;
    RadioButton radioTemp;
    /**
     * Set from the question reply and compared against currentQuestion in nextQuestion to decide
     * when the Next button gives way to Finish.
     */
    int noOfQuestions;
    Button btnSubmit;
    ImageView btnNext, btnBack, btnFinish, img5050, imgFlipQuestion, imgShowAnswer, imgCoins;
    /**
     * Stays null until the question reply arrives, which is why the Next case in onClick returns
     * early while it is null.
     */
    ArrayList<NabuManiaQuestionModel.QuestionResponseModel> questions;
    /**
     * Rebuilt for each question in onResponse, so after the loop it holds the answers of the last
     * question whose answer list was non-null.
     */
    ArrayList<NabuManiaQuestionModel.QuestionResponseModel.AnswersResponseModel> answers;
    HashMap<String, String> map = new HashMap<String, String>();
    private Handler customHandler = new Handler();
    /**
     * Total-timer state: the displayed time is timeSwapBuff plus the time elapsed since startTime,
     * and updatedTime holds that sum.
     */
    private long startTime = 0L;
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    /**
     * Per-question timer state; startTime1 is reset on every Next press, so the displayed time
     * restarts from zero for each question.
     */
    private long startTime1 = 0L;
    long timeInMilliseconds1 = 0L;
    /**
     * Radio button view id checked for each question position, or 0 when the question was left
     * unanswered.
     */
    List<Integer> selectedAnswers = new ArrayList<Integer>();
    /**
     * Question ids in the order the server returned them; sent as the indexed question id array on
     * submit.
     */
    List<String> questionList = new ArrayList<String>();
    /**
     * Answer id for each question position, read from the checked option's tag, or an empty string
     * when Next was pressed with nothing checked.
     */
    List<String> answersList = new ArrayList<String>();
    /**
     * Per-question timer text, in hh:mm:ss form, captured each time Next is pressed on that
     * position.
     */
    List<String> timePerQuestion = new ArrayList<String>();
    /**
     * Zero-based position in questions; the screen shows it plus one.
     */
    int currentQuestion = 0;
    /**
     * totalTime is copied from the total-timer text when Finish is pressed and then sent as the
     * time taken.
     */
    String totalTime, attempt, level;
    Dialog dialogEnquiry;
    EditText edtFirstName, edtLastName, edtEnterEmail;
    /**
     * Created only in setupGame, so it stays null if questions never arrive; onDestroy checks for
     * that.
     */
    private Handler customHandler1;
    /**
     * Set by the user-detail reply. It decides whether Finish submits directly or shows the
     * details dialog first, and whether the save reply navigates.
     */
    boolean isUserDetailPresent = false;
    private Tracker mTracker;
    String examID;

    /**
     * Builds the screen, sends an analytics screen view, wires the listeners and fires the two
     * start-up requests. Any exception is caught and printed, which leaves the screen in whatever
     * partial state it had reached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.game_field);

            pref = new PreferenceUtils(BenchmarkTestActivity.this);
            // A screen-view hit is sent once for every creation of this activity.
            mTracker = AnalyticsA.getTracker();
            mTracker.setScreenName("BenchmarkTestActivity");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            JSONObject exData3 = new JSONObject();
            try {
                // A JSONException from put is caught and ignored, so a failure here does not stop
                // the setup.
                exData3.put("Username", pref.getUserName());
            } catch (org.json.JSONException e) {
            }
            ;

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
            // The three helper images are hidden. onClick has no case for imgCoins, so clicks on
            // it reach the default branch.
            img5050.setVisibility(View.GONE);
            imgFlipQuestion.setVisibility(View.GONE);
            imgShowAnswer.setVisibility(View.GONE);

            imgCoins.setOnClickListener(this);
            btnFinish.setOnClickListener(this);
            btnNext.setOnClickListener(this);
            btnBack.setOnClickListener(this);

            // Both requests are queued at once, and each shows the progress dialog. Replies can
            // arrive in either order, so isUserDetailPresent stays false until the user-detail
            // reply has been handled.
            callGetExamQuestionWS();
            callUserDetailsWS();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from the question reply. It starts both timers, resets to the first question and
     * fills the question text, the four option texts and the answer-id tags. Each question needs
     * at least four answers: a shorter list makes get throw, the catch prints it, and the options
     * stay partly filled while the timers already run.
     */
    public void setupGame() {
        try {
            startTime = SystemClock.uptimeMillis();
            // A delay of 0 runs the runnable on the next pass of the main looper, so the display
            // starts at 00:00:00 right away.
            customHandler.postDelayed(updateTimerThread, 0);
            // The handler is created here rather than as a field initializer, so the per-question
            // timer exists only after questions arrive.
            customHandler1 = new Handler();
            startTime1 = SystemClock.uptimeMillis();
            customHandler1.postDelayed(updateTimerThread1, 0);
            currentQuestion = 0;
            txtcurrentquestionNo.setText("" + (currentQuestion + 1));
            Log.e("question convert", questions.get(currentQuestion).getQuestion());

            // Html.fromHtml renders any markup in the question and answer text instead of showing
            // the raw tags.
            txtQuestion.setText(Html.fromHtml(questions.get(currentQuestion).getQuestion()));
            radioA.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(0).getAnswer()));
            radioB.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(1).getAnswer()));
            radioC.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(2).getAnswer()));
            radioD.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(3).getAnswer()));
            // Each option's tag carries its answer id. onClick reads the tag of the checked button
            // to fill answersList.
            radioA.setTag(questions.get(currentQuestion).getAnswers().get(0).getAnswer_id());
            radioB.setTag(questions.get(currentQuestion).getAnswers().get(1).getAnswer_id());
            radioC.setTag(questions.get(currentQuestion).getAnswers().get(2).getAnswer_id());
            radioD.setTag(questions.get(currentQuestion).getAnswers().get(3).getAnswer_id());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves to the next question and restores any selection stored for it. Callers store the
     * current question's answer before calling. Example with 3 questions, so noOfQuestions is 2:
     * from position 0 or 1 the first branch advances. At position 2 the second branch swaps Next
     * for Finish and redraws the same question. A position above 2 only shows a toast.
     */
    public void nextQuestion() {
        try {
            Log.e("currentQuestionNoInc", "" + currentQuestion);
            if (currentQuestion < noOfQuestions) {
                currentQuestion++;
                // An entry exists when the list is longer than currentQuestion, meaning the user
                // has visited this question before. A stored 0 clears the group.
                if (selectedAnswers.size() - 1 >= currentQuestion) {
                    int radiobuttonId = selectedAnswers.get(currentQuestion);
                    if (radiobuttonId == radioA.getId()) {
                        radioA.setChecked(true);
                    } else if (radiobuttonId == radioB.getId()) {
                        radioB.setChecked(true);
                    } else if (radiobuttonId == radioC.getId()) {
                        radioC.setChecked(true);
                    } else if (radiobuttonId == radioD.getId()) {
                        radioD.setChecked(true);
                    } else if (radiobuttonId == 0) {
                        radioGroup_options.clearCheck();
                    }
                } else {
                    // A question not yet visited starts with nothing checked.
                    radioGroup_options.clearCheck();
                }
                txtcurrentquestionNo.setText("" + (currentQuestion + 1));
                Log.e("currentQuestionInc", "" + currentQuestion);
                txtQuestion.setText(Html.fromHtml(questions.get(currentQuestion).getQuestion()));
                radioA.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(0).getAnswer()));
                radioB.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(1).getAnswer()));
                radioC.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(2).getAnswer()));
                radioD.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(3).getAnswer()));
                radioA.setTag(questions.get(currentQuestion).getAnswers().get(0).getAnswer_id());
                radioB.setTag(questions.get(currentQuestion).getAnswers().get(1).getAnswer_id());
                radioC.setTag(questions.get(currentQuestion).getAnswers().get(2).getAnswer_id());
                radioD.setTag(questions.get(currentQuestion).getAnswers().get(3).getAnswer_id());
            } else if (currentQuestion == noOfQuestions) {
                btnNext.setVisibility(View.GONE);
                btnFinish.setVisibility(View.VISIBLE);
                if (selectedAnswers.size() - 1 >= currentQuestion) {
                    int radiobuttonId = selectedAnswers.get(currentQuestion);
                    if (radiobuttonId == radioA.getId()) {
                        radioA.setChecked(true);
                    } else if (radiobuttonId == radioB.getId()) {
                        radioB.setChecked(true);
                    } else if (radiobuttonId == radioC.getId()) {
                        radioC.setChecked(true);
                    } else if (radiobuttonId == radioD.getId()) {
                        radioD.setChecked(true);
                    } else if (radiobuttonId == 0) {
                        radioGroup_options.clearCheck();
                    }
                } else {
                    radioGroup_options.clearCheck();
                }
                txtcurrentquestionNo.setText("" + (currentQuestion + 1));
                Log.e("currentQuestionInc", "" + currentQuestion);
                txtQuestion.setText(Html.fromHtml(questions.get(currentQuestion).getQuestion()));
                radioA.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(0).getAnswer()));
                radioB.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(1).getAnswer()));
                radioC.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(2).getAnswer()));
                radioD.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(3).getAnswer()));
                radioA.setTag(questions.get(currentQuestion).getAnswers().get(0).getAnswer_id());
                radioB.setTag(questions.get(currentQuestion).getAnswers().get(1).getAnswer_id());
                radioC.setTag(questions.get(currentQuestion).getAnswers().get(2).getAnswer_id());
                radioD.setTag(questions.get(currentQuestion).getAnswers().get(3).getAnswer_id());
            } else {
                Toast.makeText(BenchmarkTestActivity.this, "Questions over", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps back one question, shows Next again and hides Finish. The entry it reads always
     * exists: a position is reached only after Next stored an entry for every lower position. At
     * the first question it only shows a toast.
     */
    public void previousQuestion() {
        try {
            if (currentQuestion > 0) {
                currentQuestion--;
                btnNext.setVisibility(View.VISIBLE);
                btnFinish.setVisibility(View.GONE);
                // The stored id is read before the texts are reset and applied after them, so the
                // restored check appears on the redrawn options.
                int radiobuttonId = selectedAnswers.get(currentQuestion);
                txtcurrentquestionNo.setText("" + (currentQuestion + 1));
                txtQuestion.setText(Html.fromHtml(questions.get(currentQuestion).getQuestion()));
                radioA.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(0).getAnswer()));
                radioB.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(1).getAnswer()));
                radioC.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(2).getAnswer()));
                radioD.setText(Html.fromHtml(questions.get(currentQuestion).getAnswers().get(3).getAnswer()));
                radioA.setTag(questions.get(currentQuestion).getAnswers().get(0).getAnswer_id());
                radioB.setTag(questions.get(currentQuestion).getAnswers().get(1).getAnswer_id());
                radioC.setTag(questions.get(currentQuestion).getAnswers().get(2).getAnswer_id());
                radioD.setTag(questions.get(currentQuestion).getAnswers().get(3).getAnswer_id());
                Log.e("radiobuttonID", "" + radiobuttonId);
                if (radiobuttonId == radioA.getId()) {
                    radioA.setChecked(true);
                } else if (radiobuttonId == radioB.getId()) {
                    radioB.setChecked(true);
                } else if (radiobuttonId == radioC.getId()) {
                    radioC.setChecked(true);
                } else if (radiobuttonId == radioD.getId()) {
                    radioD.setChecked(true);
                } else if (radiobuttonId == 0) {
                    radioGroup_options.clearCheck();
                }
            } else {
                Toast.makeText(BenchmarkTestActivity.this, "First Question", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts option, task and exam id. The reply is parsed into NabuManiaQuestionModel and returned
     * to onResponse with service code KEY_INDEX. Caching is off, so each opening fetches fresh
     * questions. When offline, only an alert shows; questions stays null and Next does nothing.
     */
    public void callGetExamQuestionWS() {
        {
            Log.e("NabumaniaEXAMWS", "service called");
            Map<String, String> params = new HashMap<String, String>();
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getBenchmarkExamQuestion");
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_EXAMID, pref.getbenchmarkExamID());
            Log.e("NabumaniaEXAMParams", params.toString());
            if (NetworkUtils.isOnline(BenchmarkTestActivity.this)) {
                EntityRequest mEntityRequest = new EntityRequest(Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, BenchmarkTestActivity.this, BenchmarkTestActivity.this, Attributes.Webservices.ServiceCodes.KEY_INDEX, NabuManiaQuestionModel.class);
                mEntityRequest.setShouldCache(false);
                mEntityRequest.setParams(params);
                // Volley's DefaultRetryPolicy with a 30000 ms timeout, 3 retries and backoff
                // multiplier 1.0 doubles the timeout on each retry: 30, 60, 120, then 240 seconds.
                mEntityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
                // The dialog is shown before queueing and closed by onResponse or onErrorResponse.
                CommonUtils.showProgressDialog(BenchmarkTestActivity.this);
                VollyRequest.getRequestQueue(BenchmarkTestActivity.this).add(mEntityRequest);
            } else {
                CommonUtils.Alert("Connect your internet", BenchmarkTestActivity.this);
            }
        }
    }

    /**
     * Fetches the user's name and email for the stored user id. The reply, with code
     * KEY_GET_BASIC_USER_DETAIL, sets isUserDetailPresent.
     */
    public void callUserDetailsWS() {
        {
            Log.e("NabumaniaEXAMWS", "service called");
            Map<String, String> params = new HashMap<String, String>();
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "User");
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getBasicUserDetail");
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
            Log.e("callUserDetailsParams", params.toString());
            if (NetworkUtils.isOnline(BenchmarkTestActivity.this)) {
                EntityRequest mEntityRequest = new EntityRequest(Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, BenchmarkTestActivity.this, BenchmarkTestActivity.this, Attributes.Webservices.ServiceCodes.KEY_GET_BASIC_USER_DETAIL, GetBasicUserDetailModel.class);
                mEntityRequest.setShouldCache(false);
                mEntityRequest.setParams(params);
                mEntityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
                CommonUtils.showProgressDialog(BenchmarkTestActivity.this);
                VollyRequest.getRequestQueue(BenchmarkTestActivity.this).add(mEntityRequest);
            } else {
                CommonUtils.Alert("Connect your internet", BenchmarkTestActivity.this);
            }
        }
    }

    /**
     * Sends the names and email typed in the details dialog. The EditText fields are assigned only
     * in EnterNameEmail; before that the reads throw, and the catch prints the exception.
     */
    public void callUpdateUserDetailsWS() {
        try {
            Log.e("NabumaniaEXAMWS", "service called");
            Map<String, String> params = new HashMap<String, String>();
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "User");
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "updateBasicUserDetail");
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_FIRSTNAME, edtFirstName.getText().toString());
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_LASTNAME, edtLastName.getText().toString());
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USEREMAIL, edtEnterEmail.getText().toString());
            Log.e("UserDetailsParams", params.toString());
            if (NetworkUtils.isOnline(BenchmarkTestActivity.this)) {
                EntityRequest mEntityRequest = new EntityRequest(Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, BenchmarkTestActivity.this, BenchmarkTestActivity.this, Attributes.Webservices.ServiceCodes.KEY_UPDATE_BASIC_USER_DETAIL, UpdateBasicUserDetailModel.class);
                mEntityRequest.setShouldCache(false);
                mEntityRequest.setParams(params);
                mEntityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
                CommonUtils.showProgressDialog(BenchmarkTestActivity.this);
                VollyRequest.getRequestQueue(BenchmarkTestActivity.this).add(mEntityRequest);
            } else {
                CommonUtils.Alert("Connect your internet", BenchmarkTestActivity.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the whole test. Each question id goes under the indexed question id key in server
     * order, and each answer and time goes under a key built from the question id. Example: ids 7
     * and 9 give answer[7], answer[9], qtime[7] and qtime[9], taken from answersList and
     * timePerQuestion at positions 0 and 1.
     */
    public void callSubmitQuizWS() {
        try {
            Log.e("callSubmitQuizWS", "service called");
            Log.e("questionList", "" + questionList.size());
            Log.e("questions", "" + questions.size());
            Log.e("answersList", "" + answersList.size());
            Map<String, String> params = new HashMap<>();
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "saveBenchmarkExam");
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_EXAMID, pref.getbenchmarkExamID());
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
            // totalTime is filled by the Finish case in onClick before this method is reached.
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TIME_TAKEN, totalTime);
            for (int k = 0; k < questionList.size(); k++) {
                params.put(Attributes.Webservices.IndexWS.KEY_INDEX_ARRAY_QUESTION_ID + "[" + k + "]", questionList.get(k));
            }
            for (int k = 0; k < questions.size(); k++) {
                // An index past the end of answersList or timePerQuestion throws
                // IndexOutOfBoundsException. The catch prints it and no request is queued.
                params.put("answer[" + questions.get(k).getQuestion_id() + "]", answersList.get(k));
            }
            for (int k = 0; k < questions.size(); k++) {
                params.put("qtime[" + questions.get(k).getQuestion_id() + "]", timePerQuestion.get(k));
            }
            Log.e("callSubmitQuizParams", params.toString());
            if (NetworkUtils.isOnline(BenchmarkTestActivity.this)) {
                EntityRequest mEntityRequest = new EntityRequest(Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, BenchmarkTestActivity.this, BenchmarkTestActivity.this, Attributes.Webservices.ServiceCodes.KEY_NABUMAIA_SAVE, NabuManiaSaveModel.class);
                mEntityRequest.setShouldCache(false);
                mEntityRequest.setParams(params);
                mEntityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
                CommonUtils.showProgressDialog(BenchmarkTestActivity.this);
                VollyRequest.getRequestQueue(BenchmarkTestActivity.this).add(mEntityRequest);
            } else {
                CommonUtils.Alert("Connect your internet", BenchmarkTestActivity.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failed request, whatever its service code, only closes the progress dialog; fields such
     * as questions and isUserDetailPresent keep their values.
     */
    @Override
    public void onErrorResponse(VolleyError error, int serviceCode) {
        CommonUtils.closeProgressDialog();

    }

    @Override
    public void onResponseHeaders(Map headers, int serviceCode) {

    }

    /**
     * Dispatches each reply by the service code given when its request was built, and casts the
     * response to the matching model class.
     */
    @Override
    public void onResponse(Object response, int serviceCode) {
        try {
            if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
                // An empty or null reply skips setup, so no timers start and questions stays null.
                if (response != null && !response.toString().equals("")) {
                    NabuManiaQuestionModel exam = (NabuManiaQuestionModel) response;
                    questions = new ArrayList<QuestionResponseModel>();
                    // The total shown is the full count, while noOfQuestions stores the count
                    // minus one.
                    txttotalquestionNo.setText("" + exam.getQuestions().size());
                    // index of the last question
                    noOfQuestions = exam.getQuestions().size() - 1;
                    // Copies each question into questions and its id into questionList, keeping
                    // both in the same order that the position-indexed lists use.
                    for (int questionIndex = 0; questionIndex < exam.getQuestions().size(); questionIndex++) {
                        QuestionResponseModel question = exam.getQuestions().get(questionIndex);
                        questions.add(question);
                        questionList.add(exam.getQuestions().get(questionIndex).getQuestion_id());
                        if (question.getAnswers() != null) {
                            answers = new ArrayList<QuestionResponseModel.AnswersResponseModel>();
                            for (int answerIndex = 0; answerIndex < question.getAnswers().size(); answerIndex++) {
                                QuestionResponseModel.AnswersResponseModel answer = question.getAnswers().get(answerIndex);
                                answers.add(answer);

                            }
                        }

                    }
                    // setupGame runs only after the whole list is built, because it reads the
                    // first question and its four answers.
                    setupGame();

                }
                // The dialog closes whether or not the reply held questions.
                CommonUtils.closeProgressDialog();
            } else if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_NABUMAIA_SAVE) {
                CommonUtils.closeProgressDialog();
                if (isUserDetailPresent) {
                    JSONObject exData3 = new JSONObject();
                    try {
                        exData3.put("Username", pref.getUserName());
                    } catch (org.json.JSONException e) {
                    }
                    ;
                    Intent i = new Intent(BenchmarkTestActivity.this, BenchmarkReportActivity.class);
                    startActivity(i);
                    // finish removes this test screen from the back stack, so Back from the report
                    // does not return to it.
                    finish();
                }

            } else if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_GET_BASIC_USER_DETAIL) {
                if (response != null) {
                    GetBasicUserDetailModel getBasicUserDetailModel = (GetBasicUserDetailModel) response;
                    Log.e("nabuUserDetail", getBasicUserDetailModel.getFirstName() + "..." + getBasicUserDetailModel.getUserEmail());
                    if (getBasicUserDetailModel.getFirstName() != null && !getBasicUserDetailModel.getFirstName().isEmpty()) {
                        isUserDetailPresent = true;

                    } else {
                        isUserDetailPresent = false;
                    }
                }
            } else if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_UPDATE_BASIC_USER_DETAIL) {
                CommonUtils.closeProgressDialog();
                JSONObject exData3 = new JSONObject();
                try {
                    exData3.put("Username", pref.getUserName());
                } catch (org.json.JSONException e) {
                }
                ;
                Intent i = new Intent(BenchmarkTestActivity.this, BenchmarkReportActivity.class);
                startActivity(i);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles Finish, Next and Back. A checked id of -1 is RadioGroup's value for no selection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // All four options are made visible before the selection is read.
            case R.id.btnFinish:
                radioA.setVisibility(View.VISIBLE);
                radioB.setVisibility(View.VISIBLE);
                radioC.setVisibility(View.VISIBLE);
                radioD.setVisibility(View.VISIBLE);
                if (radioGroup_options.getCheckedRadioButtonId() == -1) {
                    // Adding the elapsed time to timeSwapBuff and removing the runnable freeze the
                    // total timer. totalTime keeps the last text it displayed.
                    timeSwapBuff += timeInMilliseconds;
                    customHandler.removeCallbacks(updateTimerThread);
                    totalTime = timerValue.getText().toString();
                    // With nothing checked, this branch stores 0 in selectedAnswers and leaves
                    // answersList and timePerQuestion as they are.
                    if (selectedAnswers.size() - 1 >= currentQuestion) {
                        selectedAnswers.set(currentQuestion, 0);
                    } else {
                        // add at an index equal to the size appends. The size equals
                        // currentQuestion here because every lower position already has an entry.
                        // For example, at position 2 with entries 0 and 1, add(2, 0) appends.
                        selectedAnswers.add(currentQuestion, 0);
                    }
                    radioGroup_options.clearCheck();
                    Log.e("SelectedAnswer", "" + radioGroup_options.getCheckedRadioButtonId());
                    if (isUserDetailPresent) {
                        callSubmitQuizWS();
                    } else {
                        EnterNameEmail();
                    }

                } else {
                    timeSwapBuff += timeInMilliseconds;
                    customHandler.removeCallbacks(updateTimerThread);
                    totalTime = timerValue.getText().toString();
                    // The checked button's tag holds the answer id set when the question was
                    // drawn.
                    radioTemp = (RadioButton) radioGroup_options.findViewById(radioGroup_options.getCheckedRadioButtonId());
                    if (selectedAnswers.size() - 1 >= currentQuestion) {
                        selectedAnswers.set(currentQuestion, radioGroup_options.getCheckedRadioButtonId());
                        answersList.set(currentQuestion, radioTemp.getTag().toString());
                    } else {
                        selectedAnswers.add(currentQuestion, radioGroup_options.getCheckedRadioButtonId());
                        answersList.add(currentQuestion, radioTemp.getTag().toString());
                    }
                    radioGroup_options.clearCheck();
                    Log.e("SelectedAnswer", "" + radioGroup_options.getCheckedRadioButtonId());
                    // With details present the test is submitted at once. Otherwise the dialog
                    // collects them, and its submit sends both the detail update and the test.
                    if (isUserDetailPresent) {
                        JSONObject exData3 = new JSONObject();
                        try {
                            exData3.put("Username", pref.getUserName());
                        } catch (org.json.JSONException e) {
                        }
                        ;
                        callSubmitQuizWS();
                    } else {
                        EnterNameEmail();
                    }
                }
                break;

            // Before the question reply arrives, Next does nothing.
            case R.id.btnNext:
                if (questions == null) {
                    break;
                }
                radioA.setVisibility(View.VISIBLE);
                radioB.setVisibility(View.VISIBLE);
                radioC.setVisibility(View.VISIBLE);
                radioD.setVisibility(View.VISIBLE);
                // With nothing checked, Next stores a blank answer and the time for this position
                // and restarts the per-question timer, but stays on the same question and shows a
                // toast.
                if (radioGroup_options.getCheckedRadioButtonId() == -1) {
                    if (selectedAnswers.size() - 1 >= currentQuestion) {
                        selectedAnswers.set(currentQuestion, 0);
                        answersList.set(currentQuestion, "");
                    } else {
                        selectedAnswers.add(currentQuestion, 0);
                        answersList.add(currentQuestion, "");
                    }
                    // Like selectedAnswers and answersList, an existing entry is overwritten.
                    if (timePerQuestion.size() - 1 >= currentQuestion) {
                        timePerQuestion.set(currentQuestion, txtQuestionTimer.getText().toString());
                    } else {
                        timePerQuestion.add(currentQuestion, txtQuestionTimer.getText().toString());
                    }
                    // Resetting startTime1 makes the per-question display start again from
                    // 00:00:00.
                    startTime1 = SystemClock.uptimeMillis();
                    customHandler1.postDelayed(updateTimerThread1, 0);
                    radioGroup_options.clearCheck();
                    Log.e("SelectedAnswer", "" + radioGroup_options.getCheckedRadioButtonId());
                    Toast.makeText(getApplicationContext(), "Please select the answer!", Toast.LENGTH_SHORT).show();
                } else {
                    // With an option checked, its view id, answer-id tag and time text are stored
                    // for this position before moving on.
                    radioTemp = (RadioButton) radioGroup_options.findViewById(radioGroup_options.getCheckedRadioButtonId());
                    if (selectedAnswers.size() - 1 >= currentQuestion) {
                        selectedAnswers.set(currentQuestion, radioGroup_options.getCheckedRadioButtonId());
                        answersList.set(currentQuestion, radioTemp.getTag().toString());
                    } else {
                        selectedAnswers.add(currentQuestion, radioGroup_options.getCheckedRadioButtonId());
                        answersList.add(currentQuestion, radioTemp.getTag().toString());
                    }
                    if (timePerQuestion.size() - 1 >= currentQuestion) {
                        timePerQuestion.set(currentQuestion, txtQuestionTimer.getText().toString());
                    } else {
                        timePerQuestion.add(currentQuestion, txtQuestionTimer.getText().toString());
                    }
                    startTime1 = SystemClock.uptimeMillis();
                    customHandler1.postDelayed(updateTimerThread1, 0);
                    // The group is cleared before nextQuestion so that nextQuestion's restore step
                    // alone decides what is checked on the next question.
                    radioGroup_options.clearCheck();
                    Log.e("SelectedAnswer", "" + radioGroup_options.getCheckedRadioButtonId());
                    nextQuestion();
                }
                break;

            // Back calls previousQuestion without storing the current selection or time; those
            // lists change only on Next and Finish.
            case R.id.btnBack:
                previousQuestion();
                break;


            default:
                break;
        }
    }

    /**
     * Builds a new details dialog on each call and assigns its fields to the activity fields that
     * callUpdateUserDetailsWS reads. Fields are checked in order: first name, email present, email
     * format, then last name. The first one that fails shows a toast and the dialog stays open.
     */
    public void EnterNameEmail() {
        dialogEnquiry = new Dialog(BenchmarkTestActivity.this, R.style.cust_dialog);
        dialogEnquiry.setTitle("Enter Details");
        dialogEnquiry.setContentView(R.layout.dialog_email_enquiry);
        edtFirstName = (EditText) dialogEnquiry.findViewById(R.id.edt_first_name);
        edtLastName = (EditText) dialogEnquiry.findViewById(R.id.edt_last_name);
        edtEnterEmail = (EditText) dialogEnquiry.findViewById(R.id.edt_enter_email);
        btnSubmit = (Button) dialogEnquiry.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtFirstName.getText().length() > 0) {
                    if (edtEnterEmail.getText().length() > 0) {
                        if (CommonUtils.isEmailValid(edtEnterEmail.getText().toString())) {
                            if (edtLastName.getText().length() > 0) {
                                // Both requests are queued together. The detail-update reply opens
                                // the report, because the save reply navigates only when details
                                // were already present.
                                callUpdateUserDetailsWS();
                                callSubmitQuizWS();
                                dialogEnquiry.dismiss();
                            } else {
                                Toast.makeText(BenchmarkTestActivity.this, "Please Enter Your Last Name", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(BenchmarkTestActivity.this, "Please Enter A Valid Email", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(BenchmarkTestActivity.this, "Please Enter Your Email", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BenchmarkTestActivity.this, "Please Enter Your First Name", Toast.LENGTH_SHORT).show();
                }

            }
        });
        dialogEnquiry.show();
    }

    // total test timer, re-posts itself continuously
    private Runnable updateTimerThread = new Runnable() {

        // Example: an updatedTime of 3725000 ms gives 3725 s, then 62 min and 1 h. After the
        // remainders that is 1 h, 2 min and 5 s, shown as "01:02:05". Partial seconds are dropped.
        public void run() {

            // uptimeMillis does not advance during deep sleep, so time spent with the device
            // asleep is not counted.
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            updatedTime = timeSwapBuff + timeInMilliseconds;

            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            int hrs = mins / 60;
            secs = secs % 60;
            mins = mins % 60;
            timerValue.setText("" + String.format("%02d", hrs) + ":" + String.format("%02d", mins) + ":" + String.format("%02d", secs)
                    );


            // Reposting with no delay keeps the display refreshing on every looper pass until
            // Finish or onDestroy removes the callbacks.
            customHandler.postDelayed(this, 0);
        }

    };

    // per-question timer, restarted on every answer
    private Runnable updateTimerThread1 = new Runnable() {

        // Uses only the time since startTime1, with no carried-over buffer, so it shows the time
        // spent on the current question. For example, 65400 ms is shown as "00:01:05".
        public void run() {

            timeInMilliseconds1 = SystemClock.uptimeMillis() - startTime1;

            int secs = (int) (timeInMilliseconds1 / 1000);
            int mins = secs / 60;
            int hrs = mins / 60;
            secs = secs % 60;
            mins = mins % 60;
            int milliseconds = (int) (timeInMilliseconds1 % 1000);
            txtQuestionTimer.setText("" + String.format("%02d", hrs) + ":" + String.format("%02d", mins) + ":" + String.format("%02d", secs)
                    );


            // Keeps running until onDestroy; Finish stops only the total timer.
            customHandler1.postDelayed(this, 0);
        }

    };


    @Override
    protected void onStart() {
        super.onStart();
        // Reports the start and stop of this activity to Google Analytics for its activity
        // tracking.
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

    /**
     * Both runnables repost themselves forever, so they are removed here to stop updating the
     * views of a destroyed activity. customHandler1 is null when questions never arrived.
     */
    @Override
    protected void onDestroy() {
        customHandler.removeCallbacks(updateTimerThread);
        if (customHandler1 != null) {
            customHandler1.removeCallbacks(updateTimerThread1);
        }
        super.onDestroy();
    }

    /**
     * No test state is saved, so a recreated activity runs onCreate again, fetches the questions
     * anew and starts over from the first question with fresh timers.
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
