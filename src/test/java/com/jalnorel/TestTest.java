/*
 * Drives the app's quiz, benchmark, NabuMania and test-generator screens end to end under
 * Robolectric, logged in as user 101 in CBSE class 10, and checks the scores, times and stored
 * records they produce. Each test opens a screen with show, waits with until for its data to
 * arrive, and taps through the questions with answerAndGo. It then follows each started intent to
 * the next screen with openNext. Waiting repeats three steps: check the condition, run up to 2000
 * main-looper tasks, sleep 20 ms. It fails after ten seconds. Time on a question comes from
 * advancing the system clock three seconds per answer, and a content provider registered under the
 * contacts authority answers every query with three fixed contacts.
 */
package com.jalnorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalnorel.backend.Req;
import com.jalnorel.backend.User;
import com.jalnorel.ui.BenchmarkReportActivity;
import com.jalnorel.ui.BenchmarkRulesActivity;
import com.jalnorel.ui.BenchmarkShareContactsActivity;
import com.jalnorel.ui.BenchmarkSubjectSelectActivity;
import com.jalnorel.ui.BenchmarkTestActivity;
import com.jalnorel.ui.ChooseMaterialActivity;
import com.jalnorel.ui.FetchingFragmentContactsActivity;
import com.jalnorel.ui.NabuManiaGameActivity;
import com.jalnorel.ui.NabuManiaResultActivity;
import com.jalnorel.ui.NabuSelectLevelActivity;
import com.jalnorel.ui.QuizActivity;
import com.jalnorel.ui.QuizIntroActivity;
import com.jalnorel.ui.QuizListActivity;
import com.jalnorel.ui.QuizResultActivity;
import com.jalnorel.ui.TestGeneratorGameActivity;
import com.jalnorel.ui.TestGeneratorResultActivity;
import com.jalnorel.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Quizzes, benchmark tests, NabuMania and the test generator, as a pupil plays them. The game
 * screens' clocks repost themselves with no delay, so the main looper is never idle once a game
 * has started: these tests run it a bounded number of tasks at a time and open screens without
 * idling it.
 */
public class TestTest extends AppTest {

    /**
     * Preferences that the screens opened afterwards read; tests switch the user, class, chapter
     * or exam id here before opening the next screen.
     */
    private PreferenceUtils pref;

    /**
     * Runs before each test: writes the login and CBSE class 10 profile of user 101 into
     * preferences, so screens open as a logged-in pupil, and registers Contacts under
     * ContactsContract.AUTHORITY so contact queries return its three rows.
     */
    @Before
    public void logInAsha() {
        pref = new PreferenceUtils(RuntimeEnvironment.getApplication());
        pref.setUserId("101");
        pref.setLoginStatus(true);
        pref.setBuilder("1");
        pref.setProfileBoard("cbse");
        pref.setBoardName("CBSE");
        pref.setProfileClass("10");
        pref.setTempClass("10");
        pref.setProfileClassName("Class 10");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /**
     * Quiz row 1 can be started while row 0 cannot. The answers give 3 correct, 1 incorrect and 1
     * unattempted of 5, so 3 / 5 = 60%, and six answerAndGo calls at three seconds each make
     * 00:00:18.
     */
    @Test
    public void quizFromTheListIsScoredFromTheAnswersAndSharedToPickedContacts() {
        QuizListActivity list = show(QuizListActivity.class);
        ListView quizzes = (ListView) view(list, R.id.quiz_list);
        until("the quizzes", () -> quizzes.getAdapter() != null && quizzes.getAdapter().getCount() == 3);
        assertEquals("Unavailable", status(quizzes, 0).getText().toString());
        TextView start = status(quizzes, 1);
        assertEquals("Start", start.getText().toString());
        start.performClick();

        QuizIntroActivity intro = openNext(list, QuizIntroActivity.class);
        until("the rules", () -> view(intro, R.id.start_quiz).getVisibility() == View.VISIBLE);
        // The first rule shown must be the first entry of the backend data's quizRules array.
        assertEquals(backend.store.data.getAsJsonArray("quizRules").get(0).getAsString(), text(intro, R.id.rule1));
        view(intro, R.id.start_quiz).performClick();

        QuizActivity quiz = openNext(intro, QuizActivity.class);
        until("the questions", () -> text(quiz, R.id.txttotalquestionNo).equals("5"));
        assertEquals("MATHS", text(quiz, R.id.Section));
        answerAndGo(quiz, "12", R.id.btnNext);
        answerAndGo(quiz, "2", R.id.btnNext);
        assertEquals("SCIENCE", text(quiz, R.id.Section));
        answerAndGo(quiz, "infinite", R.id.btnNext);
        answerAndGo(quiz, "volt", R.id.btnNext);
        // Null picks nothing, so this question is left unattempted.
        answerAndGo(quiz, null, R.id.btnNext);
        answerAndGo(quiz, null, R.id.btnFinish);
        // Finishing brings up the details dialog, whose first-name field comes filled from the
        // stored user.
        Dialog details = details();
        assertEquals("Asha Verma", ((EditText) details.findViewById(R.id.edt_first_name)).getText().toString());
        details.findViewById(R.id.btn_submit).performClick();

        QuizResultActivity result = openNext(quiz, QuizResultActivity.class);
        until("the report", () -> text(result, R.id.main_score).equals("60.0 % "));
        assertEquals("Good", text(result, R.id.quizStatus));
        assertEquals("Maths and Science Challenge", text(result, R.id.name));
        assertEquals("3 1 1 5", text(result, R.id.correct_ques) + " " + text(result, R.id.incorrect_ques) + " "
                + text(result, R.id.unattempt_ques) + " " + text(result, R.id.no_of_quest));
        assertEquals("00:00:18", text(result, R.id.total_time));
        assertEquals(List.of("1. Maths"), rows((ListView) view(result, R.id.strong_list)));
        assertEquals(List.of("1. Science"), rows((ListView) view(result, R.id.weak_list)));
        // each section's figures as whole percentages of its questions
        ListView sections = (ListView) view(result, R.id.score_list);
        List<String> figures = new ArrayList<String>();
        // Each row view is built fresh from the adapter. Maths had 2 of 2 right, shown as 100%.
        // Science had 1 right, 1 wrong and 1 skipped of 3, so each share of 1/3 is shown as 33%.
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            View row = sections.getAdapter().getView(i, null, sections);
            figures.add(((TextView) row.findViewById(R.id.section_name)).getText() + " " + ((TextView) row.findViewById(R.id.correct_score)).getText()
                    + " " + ((TextView) row.findViewById(R.id.incorrect_score)).getText() + " " + ((TextView) row.findViewById(R.id.unattempt_score)).getText());
        }
        assertEquals(List.of("MATHS 100% 0% 0%", "SCIENCE 33% 33% 33%"), figures);

        // The share panel appears only after the tap, so the wait also covers the code view not
        // existing yet.
        view(result, R.id.share).performClick();
        until("the share code", () -> result.findViewById(R.id.share_marks) != null
                && ((TextView) result.findViewById(R.id.share_marks)).getText().toString().equals("ASHA101"));
        // Denying READ_CONTACTS first makes the message share ask for it; answerPermission then
        // grants it and the contacts picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        view(result, R.id.message_share_frag).performClick();
        answerPermission(result, true);
        FetchingFragmentContactsActivity contacts = openNext(result, FetchingFragmentContactsActivity.class);
        ListView people = (ListView) view(contacts, R.id.lst_contacts_chooser);
        until("the contacts", () -> people.getAdapter().getCount() == 3);
        // Rows 0 and 2 are Meera and Zoya, so two challenges are stored in that order. Spaces,
        // dashes and the +91 prefix are gone from their numbers: +91 98111 11111 is stored as
        // 9811111111.
        pick(people, 0);
        pick(people, 2);
        view(contacts, R.id.btn_done).performClick();
        until("the message", () -> "Shared the Message Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After sending, the picker starts the result screen again.
        started(contacts, QuizResultActivity.class);
        List<Map<String, Object>> sent = backend.store.records("challenge");
        assertEquals(2, sent.size());
        assertEquals("9811111111", sent.get(0).get("to"));
        assertEquals("9833333333", sent.get(1).get("to"));
        assertEquals("Asha Verma scored 60% in Maths and Science Challenge and challenges you to beat it. Join with code ASHA101.",
                sent.get(1).get("text"));
    }

    /**
     * All five questions are skipped, so the score is 0.0% and Poor, and the strong list shows its
     * notice instead of a section. A malformed email is refused with a toast. A valid one goes
     * through and saves the changed first name on user 101. A second visit finds the quiz
     * completed.
     */
    @Test
    public void quizIntroFollowsTheQuizStateAndTheDetailsAreChecked() {
        QuizListActivity list = show(QuizListActivity.class);
        ListView quizzes = (ListView) view(list, R.id.quiz_list);
        until("the quizzes", () -> quizzes.getAdapter() != null);
        status(quizzes, 1).performClick();
        QuizIntroActivity rules = openNext(list, QuizIntroActivity.class);
        until("the rules", () -> view(rules, R.id.start_quiz).getVisibility() == View.VISIBLE);
        view(rules, R.id.start_quiz).performClick();
        QuizActivity quiz = openNext(rules, QuizActivity.class);
        until("the questions", () -> text(quiz, R.id.txttotalquestionNo).equals("5"));
        for (int i = 0; i < 5; i++) {
            answerAndGo(quiz, null, R.id.btnNext);
        }
        answerAndGo(quiz, null, R.id.btnFinish);
        Dialog details = details();
        ((EditText) details.findViewById(R.id.edt_enter_email)).setText("asha@");
        // An address with nothing after the @ is rejected and the dialog stays up, so the same
        // fields can be edited and submitted again.
        details.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter A Valid Email", ShadowToast.getTextOfLatestToast());
        ((EditText) details.findViewById(R.id.edt_first_name)).setText("Asha V");
        ((EditText) details.findViewById(R.id.edt_enter_email)).setText("asha.v@example.com");
        details.findViewById(R.id.btn_submit).performClick();
        QuizResultActivity result = openNext(quiz, QuizResultActivity.class);
        until("the report", () -> text(result, R.id.main_score).equals("0.0 % "));
        assertEquals("Poor", text(result, R.id.quizStatus));
        assertEquals(List.of("Oops! You need to work hard on all Sections."), rows((ListView) view(result, R.id.strong_list)));
        // The name typed in the dialog has replaced the stored name of user 101.
        assertEquals("Asha V", backend.store.user("101").name);

        // taken once: the list still offers it, the rules screen leads to the report only
        QuizListActivity again = show(QuizListActivity.class);
        ListView rows = (ListView) view(again, R.id.quiz_list);
        until("the quizzes", () -> rows.getAdapter() != null);
        status(rows, 1).performClick();
        QuizIntroActivity intro = openNext(again, QuizIntroActivity.class);
        // The completed mark arrives after the screen is up, so it is waited for; then start is
        // hidden and view report leads straight to the result screen.
        until("the state", () -> view(intro, R.id.completed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(intro, R.id.start_quiz).getVisibility());
        view(intro, R.id.view_report).performClick();
        started(intro, QuizResultActivity.class);

        // a class without quizzes
        pref.setProfileClass("9");
        // With the profile class set to 9, the list screen opened afterwards shows the
        // availability notice instead of quizzes.
        QuizListActivity none = show(QuizListActivity.class);
        until("the notice", () -> view(none, R.id.availability).getVisibility() == View.VISIBLE);
    }

    /**
     * Of the two subjects, the first is still to be attempted. The benchmark test hides the 50-50
     * lifeline and refuses Next with no answer. Five answers give 3 right and 2 wrong, 60% and
     * GOOD, and the user's benchmark count becomes 1. Afterwards, picking the subject again opens
     * the report for exam 301 instead of the rules.
     */
    @Test
    public void benchmarkTestFromTheSubjectsToTheReportAndBack() {
        BenchmarkSubjectSelectActivity subjects = show(BenchmarkSubjectSelectActivity.class);
        ListView list = (ListView) view(subjects, R.id.listBenchmarkSubject);
        until("the subjects", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Attempt", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtBenchmarkScore))
                .getText().toString());
        list.performItemClick(null, 0, 0);
        BenchmarkRulesActivity rules = openNext(subjects, BenchmarkRulesActivity.class);
        // The latest dialog, the one showing progress, must be dismissed by the time the rules
        // screen is up.
        assertFalse("progress dialog left open", ShadowDialog.getLatestDialog().isShowing());
        view(rules, R.id.btnStartTest).performClick();

        BenchmarkTestActivity test = openNext(rules, BenchmarkTestActivity.class);
        until("the questions", () -> text(test, R.id.txttotalquestionNo).equals("5"));
        assertEquals(View.GONE, view(test, R.id.img5050).getVisibility());
        // With nothing picked, Next only shows a toast and the same question stays, so the
        // following call answers the first question.
        answerAndGo(test, null, R.id.btnNext);
        assertEquals("Please select the answer!", ShadowToast.getTextOfLatestToast());
        answerAndGo(test, "6", R.id.btnNext);
        answerAndGo(test, "\u221a2", R.id.btnNext);
        answerAndGo(test, "96", R.id.btnNext);
        answerAndGo(test, "3", R.id.btnNext);
        answerAndGo(test, "6", R.id.btnNext);
        answerAndGo(test, null, R.id.btnFinish);

        BenchmarkReportActivity report = openNext(test, BenchmarkReportActivity.class);
        until("the report", () -> text(report, R.id.main_score).equals("60.0 % "));
        assertEquals("GOOD", text(report, R.id.quizStatus));
        assertEquals("3 2 0", text(report, R.id.correct_ques) + " " + text(report, R.id.incorrect_ques) + " "
                + text(report, R.id.unattempt_ques));
        assertEquals("100%", text(report, R.id.percentile));
        assertEquals("9 sec 6 sec", text(report, R.id.correct_ques_time) + " " + text(report, R.id.incorrect_ques_time));
        assertEquals(List.of("1. Real Numbers"), rows((ListView) view(report, R.id.strong_list)));
        assertEquals(List.of("1. Polynomials"), rows((ListView) view(report, R.id.weak_list)));
        assertEquals(1, backend.store.user("101").benchmark);

        // sharing to contacts asks for READ_CONTACTS the first time; once held, the picker opens at once
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        layOut(report.findViewById(android.R.id.content), 480, 800);
        view(report, R.id.share).performClick();
        until("the share buttons", () -> report.findViewById(R.id.message_share_frag) != null);
        view(report, R.id.message_share_frag).performClick();
        answerPermission(report, true);
        BenchmarkShareContactsActivity contacts = openNext(report, BenchmarkShareContactsActivity.class);
        ListView people = (ListView) view(contacts, R.id.lst_contacts_chooser);
        until("the contacts", () -> people.getAdapter() != null && people.getAdapter().getCount() == 3);
        // A report screen opened after the permission was granted goes straight to the picker, and
        // its shadow records no permission request.
        BenchmarkReportActivity later = show(BenchmarkReportActivity.class);
        until("the report", () -> text(later, R.id.main_score).equals("60.0 % "));
        layOut(later.findViewById(android.R.id.content), 480, 800);
        view(later, R.id.share).performClick();
        until("the share buttons", () -> later.findViewById(R.id.message_share_frag) != null);
        view(later, R.id.message_share_frag).performClick();
        started(later, BenchmarkShareContactsActivity.class);
        assertNull(shadowOf(later).getLastRequestedPermission());

        // The test is not offered again: tapping the first subject starts the report screen with
        // exam_id 301.
        BenchmarkSubjectSelectActivity back = show(BenchmarkSubjectSelectActivity.class);
        ListView again = (ListView) view(back, R.id.listBenchmarkSubject);
        until("the subjects", () -> again.getAdapter() != null);
        again.performItemClick(null, 0, 0);
        assertEquals("301", started(back, BenchmarkReportActivity.class).getStringExtra("exam_id"));
    }

    /**
     * Ravi, a second user, takes the science test first and gets 1 of 5 right (20%); then user 101
     * gets all 5 (100%). The average is (100 + 20) / 2 = 60.0%. User 101 is at the 100% percentile
     * and Ravi, below one of two takers, at 50%.
     */
    @Test
    public void benchmarkAverageAndPercentileComeFromEveryTaker() {
        User ravi = newUser("Ravi Kumar");
        // Switching the user id in preferences makes the next test be taken as Ravi; it is set
        // back to 101 before the second take.
        pref.setUserId(ravi.id);
        takeScience("zero", "dioptre", "volt", "2 A", "a reduction reaction");
        pref.setUserId("101");
        BenchmarkReportActivity report = takeScience("infinite", "dioptre", "ohm", "0.5 A", "an oxidation reaction");
        until("the report", () -> text(report, R.id.main_score).equals("100.0 % "));
        assertEquals("EXCELLENT", text(report, R.id.quizStatus));
        assertEquals("100%", text(report, R.id.percentile));
        assertEquals("60.0 % ", text(report, R.id.avg_score));
        // With every section right, the weak list shows its encouragement line instead of a
        // chapter.
        assertEquals(List.of("Great! It seems you are on right track."), rows((ListView) view(report, R.id.weak_list)));

        pref.setUserId(ravi.id);
        // Ravi's report is opened directly for benchmark exam 302 after the preferences are
        // switched to him.
        pref.setbenchmarkExamID("302");
        BenchmarkReportActivity his = show(BenchmarkReportActivity.class);
        until("his report", () -> text(his, R.id.main_score).equals("20.0 % "));
        assertEquals("POOR", text(his, R.id.quizStatus));
        assertEquals("50%", text(his, R.id.percentile));
    }

    /**
     * Level 1 of chapter 101 starts at 0.0% with level 2 locked. After the flip lifeline the count
     * shown is 4, and 3 of 4 right gives 75% and PASS. The show-answer question counts as
     * attempted, with its revealed option checked. Five answerAndGo calls at three seconds make
     * 00:00:15, and the pass unlocks level 2 only.
     */
    @Test
    public void nabuManiaLevelWithLifelinesPassesAndUnlocksTheNextLevel() {
        studyChapter101();
        ChooseMaterialActivity material = show(ChooseMaterialActivity.class);
        view(material, R.id.txtNabuMania).performClick();
        // The level views are inflated after the tap, so the check also waits for them to exist.
        until("the levels", () -> material.findViewById(R.id.scoreUnlockLevel1) != null
                && text(material, R.id.scoreUnlockLevel1).equals("0.0%"));
        assertEquals(View.VISIBLE, material.findViewById(R.id.layoutLevel2Lock).getVisibility());
        material.findViewById(R.id.imgLevel1).performClick();
        // The level tap carries the exam id and level as string extras, and this same intent opens
        // the game.
        Intent play = started(material, NabuManiaGameActivity.class);
        assertEquals("401", play.getStringExtra("examID"));
        assertEquals("1", play.getStringExtra("level"));

        NabuManiaGameActivity game = show(NabuManiaGameActivity.class, play);
        until("the questions", () -> text(game, R.id.txttotalquestionNo).equals("5"));
        // The 50-50 lifeline hides two options, here B and D.
        lifeline(game, R.id.img5050);
        assertEquals(View.GONE, view(game, R.id.radioB).getVisibility());
        assertEquals(View.GONE, view(game, R.id.radioD).getVisibility());
        answerAndGo(game, "6", R.id.btnNext);
        // Show-answer checks the right option itself, so the next call passes null and the
        // question still ends up answered.
        lifeline(game, R.id.imgShowAnswer);
        assertEquals("12", checked(game));
        answerAndGo(game, null, R.id.btnNext);
        // Flip swaps the current question; the count shown becomes 4, and the game's private
        // questionList, read by reflection, holds four ids.
        lifeline(game, R.id.imgFlipQuestion);
        assertEquals("4", text(game, R.id.txttotalquestionNo));
        assertEquals("question ids sent", 4, ((List<?>) ReflectionHelpers.getField(game, "questionList")).size());
        answerAndGo(game, "4 \u00d7 15", R.id.btnNext);
        answerAndGo(game, "96", R.id.btnNext);
        answerAndGo(game, null, R.id.btnFinish);

        NabuManiaResultActivity result = openNext(game, NabuManiaResultActivity.class);
        until("the score", () -> result.findViewById(R.id.txtScorePercent) != null
                && text(result, R.id.txtScorePercent).equals("75.00%"));
        assertEquals("PASS", text(result, R.id.txtPassOrFail));
        assertEquals("3 0 1", text(result, R.id.txtCorrectAnswers) + " " + text(result, R.id.txtUnattemptedAnswers)
                + " " + text(result, R.id.txtIncorrectAnswers));
        // The time tab reuses the answer text views for times: the correct-answers view now reads
        // 9 seconds and the percent view holds the total time.
        view(result, R.id.txtTimeTab).performClick();
        until("the times", () -> result.findViewById(R.id.txtCorrectAnswersCount) != null
                && text(result, R.id.txtCorrectAnswers).equals("9 seconds"));
        assertEquals("3 seconds", text(result, R.id.txtIncorrectAnswers));
        assertEquals("00:00:15", text(result, R.id.txtScorePercent));
        // The detail tab reviews the questions from the first, with the pupil's answer checked.
        view(result, R.id.txtDetailTab).performClick();
        until("the review", () -> result.findViewById(R.id.btn_next) != null
                && text(result, R.id.txtQuestion).startsWith("1. The HCF of 12 and 18"));
        assertEquals("6", checked(result));

        // 75% is enough to unlock level 2 but not level 3.
        NabuSelectLevelActivity levels = show(NabuSelectLevelActivity.class);
        until("level 2", () -> view(levels, R.id.layoutLevel2UnLock).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(levels, R.id.layoutLevel2Lock).getVisibility());
        assertEquals("75.0%", text(levels, R.id.scoreUnlockLevel1));
        assertEquals("Good", text(levels, R.id.statusUnlockLevel1));
        assertEquals(View.VISIBLE, view(levels, R.id.layoutLevel3Lock).getVisibility());
    }

    /**
     * A new user with no name plays level 1 of exam 401 straight from an intent with attempt 0.
     * One of five right gives 20% and FAIL, stored as score 20, and level 2 stays locked.
     * Submitting the name dialog must start only one result screen.
     */
    @Test
    public void nabuManiaFailingKeepsTheLevelLockedAndTheNameDialogOpensOneResult() {
        studyChapter101();
        // The new user's name is empty, and finishing then shows the details dialog.
        User neha = newUser("");
        pref.setUserId(neha.id);
        pref.setExamID("401");
        Intent play = new Intent(RuntimeEnvironment.getApplication(), NabuManiaGameActivity.class)
                .putExtra("examID", "401").putExtra("level", "1").putExtra("attempt", "0");
        NabuManiaGameActivity game = show(NabuManiaGameActivity.class, play);
        until("the questions", () -> text(game, R.id.txttotalquestionNo).equals("5"));
        answerAndGo(game, "6", R.id.btnNext);
        answerAndGo(game, "24", R.id.btnNext);
        for (int i = 0; i < 3; i++) {
            answerAndGo(game, null, R.id.btnNext);
        }
        answerAndGo(game, null, R.id.btnFinish);
        Dialog details = details();
        ((EditText) details.findViewById(R.id.edt_first_name)).setText("Neha");
        ((EditText) details.findViewById(R.id.edt_last_name)).setText("Singh");
        ((EditText) details.findViewById(R.id.edt_enter_email)).setText("neha@example.com");
        details.findViewById(R.id.btn_submit).performClick();
        // Waits until the user object in the store carries the submitted name and exactly one exam
        // record exists.
        until("both replies", () -> "Neha Singh".equals(neha.name) && backend.store.records("exam").size() == 1);
        started(game, NabuManiaResultActivity.class);
        // About 400 ms of further polling gives a second result start time to appear. The queue
        // must then be empty, the one start having already been taken by started.
        for (int i = 0; i < 20; i++) {
            pause(20);
            run();
        }
        assertEquals("result screens opened", null, shadowOf(game).getNextStartedActivity());
        assertEquals(20, backend.store.records("exam").get(0).get("score"));

        NabuManiaResultActivity result = show(NabuManiaResultActivity.class);
        until("the score", () -> result.findViewById(R.id.txtPassOrFail) != null
                && text(result, R.id.txtPassOrFail).equals("FAIL"));
        assertEquals("20.00%", text(result, R.id.txtScorePercent));
        NabuSelectLevelActivity levels = show(NabuSelectLevelActivity.class);
        until("the levels", () -> text(levels, R.id.scoreUnlockLevel1).equals("20.0%"));
        assertEquals(View.VISIBLE, view(levels, R.id.layoutLevel2Lock).getVisibility());
        assertEquals(View.GONE, view(levels, R.id.layoutLevel2UnLock).getVisibility());

        // With chapter 211 selected, level select shows the no-quiz notice.
        pref.setChapter("211");
        NabuSelectLevelActivity none = show(NabuSelectLevelActivity.class);
        until("the notice", () -> view(none, R.id.txtnoQuiz).getVisibility() == View.VISIBLE);
    }

    /**
     * An owned record for subject 2 of CBSE class 10 is put in the store before the generator
     * opens. Adding a test needs a class and then chapters, and each missing one is refused with
     * its toast. Two chapters give four questions, and two right, one wrong and one skipped make 2
     * / 4 = 50%.
     */
    @Test
    public void generatedTestFromTwoChaptersShowsCountsAndPercentage() {
        backend.store.records("owned").add(Req.reply("user_id", "101", "board", "cbse", "class_id", "10",
                "subject_id", "2", "sub_subject_id", "", "chapter_id", "", "order_no", "T1", "amount", "199", "date", "2025-01-01 10:00:00"));
        ChooseMaterialActivity material = show(ChooseMaterialActivity.class);
        view(material, R.id.txtTestGenerator).performClick();
        until("the boards", () -> material.findViewById(R.id.listGeneral) != null
                && ((ListView) material.findViewById(R.id.listGeneral)).getAdapter() != null);
        ListView general = (ListView) material.findViewById(R.id.listGeneral);
        // The first list offered holds the boards; CBSE is picked from it.
        pickIn(general, "CBSE");
        ((RadioButton) material.findViewById(R.id.radbtnChapter)).setChecked(true);
        // Chapter mode with no class chosen is refused before anything else is checked.
        material.findViewById(R.id.btnAddTest).performClick();
        assertEquals("Please Select Class", ShadowToast.getTextOfLatestToast());
        // Class, subject and sub-subject are picked in turn, each tab's list being waited for
        // after the previous pick.
        filter(material, R.id.radbtnClass, "Class 10");
        filter(material, R.id.radbtnSubject, "Science");
        filter(material, R.id.radbtnSubSubject, "Physics");
        ListView chapters = (ListView) material.findViewById(R.id.listChapters);
        until("the chapters", () -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 2);
        ((RadioButton) material.findViewById(R.id.radbtnChapter)).setChecked(true);
        material.findViewById(R.id.btnAddTest).performClick();
        assertEquals("Please Select Chapters", ShadowToast.getTextOfLatestToast());
        // Checking both chapter rows satisfies the chapter check.
        chapters.setItemChecked(0, true);
        chapters.setItemChecked(1, true);
        material.findViewById(R.id.btnAddTest).performClick();

        TestGeneratorGameActivity game = openNext(material, TestGeneratorGameActivity.class);
        until("the questions", () -> text(game, R.id.txttotalquestionNo).equals("4"));
        answerAndGo(game, "infinite", R.id.btnNext);
        answerAndGo(game, "watt", R.id.btnNext);
        answerAndGo(game, "ohm", R.id.btnNext);
        answerAndGo(game, null, R.id.btnNext);
        answerAndGo(game, null, R.id.btnFinish);
        TestGeneratorResultActivity result = openNext(game, TestGeneratorResultActivity.class);
        // The figures are read right after the screen resumes, with no wait.
        assertEquals("50.00%", text(result, R.id.txtScorePercent));
        assertEquals("2 1 1", text(result, R.id.txtCorrectAnswers) + " " + text(result, R.id.txtUnattemptedAnswers)
                + " " + text(result, R.id.txtIncorrectAnswers));
    }

    // ---- steps ----

    /** Runs what the main thread has due now, a bounded number of tasks (the game clocks never stop). */
    private void run() {
        // The main looper runs in paused mode, so its shadow is a ShadowPausedLooper, and isIdle
        // holds only when nothing is due now. The 2000-task cap stops a clock that keeps reposting
        // itself from holding this loop forever; tasks left over run on the next call.
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 2000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /**
     * Polls the condition until it holds, failing after ten seconds of wall time. Each round runs
     * due main-thread work and then sleeps 20 ms, so work on other threads can finish. A condition
     * already met after the first run returns without sleeping.
     */
    private void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        run();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            pause(20);
            run();
        }
    }

    /**
     * An interrupt during the sleep fails the test as an AssertionError instead of being
     * swallowed.
     */
    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the screen with a plain intent naming its class and carrying no extras.
     */
    private <T extends Activity> T show(Class<T> screen) {
        return show(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Opens a screen without idling the looper; its first requests are answered once it is up. */
    private <T extends Activity> T show(Class<T> screen, Intent intent) {
        // Holding the store's monitor across create, start, postCreate and resume keeps any other
        // code that locks the store waiting until the screen has resumed.
        synchronized (backend.store) {
            return Robolectric.buildActivity(screen, intent).create().start().postCreate(null).resume().get();
        }
    }

    /**
     * Drains the screen's queue of started intents until one names the expected class, inside
     * until so it also waits for it. Intents with no component or another class are consumed and
     * dropped. The array carries the match out of the lambda, which cannot assign a local.
     */
    private Intent started(Activity from, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        until(expected.getSimpleName() + " to start", () -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(expected.getName()))) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        });
        return next[0];
    }

    /**
     * Waits for the intent and builds the next screen from it, so its extras reach the new
     * activity.
     */
    private <T extends Activity> T openNext(Activity from, Class<T> expected) {
        return show(expected, started(from, expected));
    }

    /** Spends three seconds on the question, picks the answer (none for null) and taps the button. */
    private void answerAndGo(Activity game, String answer, int button) {
        // The clock moves before the tap so the three seconds fall on the current question; run()
        // lets the clock tasks now due happen first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        run();
        if (answer != null) {
            radio(game, answer).performClick();
        }
        // The button is tapped even with no answer, which is how questions are skipped and how
        // Next is refused.
        view(game, button).performClick();
        run();
    }

    /** The name and email dialog, once it is up. */
    private Dialog details() {
        // The latest dialog may be another one, such as a progress dialog, so the wait is for one
        // holding the first-name field.
        until("the details dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.edt_first_name) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Finds the option whose label equals the answer among the four radio buttons. A missing
     * answer fails with the question text, and fail throws, so the null return is never reached.
     */
    private RadioButton radio(Activity game, String answer) {
        for (int id : new int[] {R.id.radioA, R.id.radioB, R.id.radioC, R.id.radioD}) {
            RadioButton radio = (RadioButton) game.findViewById(id);
            if (radio.getText().toString().equals(answer)) {
                return radio;
            }
        }
        fail("no answer " + answer + " to " + ((TextView) game.findViewById(R.id.txtQuestion)).getText());
        return null;
    }

    /**
     * Reads the label of the checked option in the options group; one must be checked, as
     * getCheckedRadioButtonId gives -1 otherwise.
     */
    private static String checked(Activity screen) {
        RadioGroup group = (RadioGroup) screen.findViewById(R.id.radioGroup_options);
        return ((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getText().toString();
    }

    /**
     * Taps a lifeline, confirms it with the positive button of the latest alert dialog, then runs
     * the work the confirmation posts.
     */
    private void lifeline(Activity game, int id) {
        view(game, id).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run();
    }

    /**
     * Builds the row view fresh from the adapter, with no view to reuse, and returns its status
     * label, so its text follows the adapter's current data.
     */
    private static TextView status(ListView list, int row) {
        return (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.status);
    }

    /**
     * Collects the chapter-name label of every row; the strong and weak lists also put their
     * one-line notices in this field.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtChapterName)).getText().toString());
        }
        return out;
    }

    /**
     * Checks the contact checkbox in a row view the adapter builds fresh.
     */
    private static void pick(ListView contacts, int row) {
        ((CheckBox) contacts.getAdapter().getView(row, null, contacts).findViewById(R.id.chk_contact)).setChecked(true);
    }

    /** The row of a filter list showing the name, or -1. */
    private static int row(ListView list, String name) {
        // A list with no adapter yet gives -1, and the adapter is read anew on every check.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (name.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView1)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    private void pickIn(ListView list, String name) {
        // Clicks the named row, passing its index as both position and id, then runs the posted
        // work.
        int row = row(list, name);
        list.performItemClick(null, row, row);
        run();
    }

    /** Checks a filter tab of the test generator once its list has arrived, and picks the row. */
    private void filter(FragmentActivity material, int tab, String name) {
        // The tab is re-checked on every round. It is unchecked first because setChecked(true) on
        // a button already checked fires no change, so the list would not be requested again.
        RadioButton button = (RadioButton) material.findViewById(tab);
        ListView general = (ListView) material.findViewById(R.id.listGeneral);
        until(name, () -> {
            button.setChecked(false);
            button.setChecked(true);
            return row(general, name) >= 0;
        });
        pickIn(general, name);
    }

    /**
     * Takes the second benchmark subject with the given answers, one per question, then finishes
     * and returns the report screen. The test screen is built from its own plain intent rather
     * than the one the rules screen started.
     */
    private BenchmarkReportActivity takeScience(String... answers) {
        BenchmarkSubjectSelectActivity subjects = show(BenchmarkSubjectSelectActivity.class);
        ListView list = (ListView) view(subjects, R.id.listBenchmarkSubject);
        until("the subjects", () -> list.getAdapter() != null);
        list.performItemClick(null, 1, 1);
        view(openNext(subjects, BenchmarkRulesActivity.class), R.id.btnStartTest).performClick();
        BenchmarkTestActivity test = show(BenchmarkTestActivity.class);
        until("the questions", () -> text(test, R.id.txttotalquestionNo).equals("5"));
        for (String answer : answers) {
            answerAndGo(test, answer, R.id.btnNext);
        }
        answerAndGo(test, null, R.id.btnFinish);
        return openNext(test, BenchmarkReportActivity.class);
    }

    /**
     * Adds a CBSE class 10 user to the backend store with a fresh id and a mobile number built
     * from it: an id of 7 gives 9700000.
     */
    private User newUser(String name) {
        User user = new User();
        user.id = backend.store.newId();
        user.name = name;
        user.email = "";
        user.mobile = "9" + user.id + "00000";
        user.board = "cbse";
        user.classId = "10";
        backend.store.users.add(user);
        return user;
    }

    /**
     * Selects Maths, chapter 101 Real Numbers, in preferences; the NabuMania screens opened
     * afterwards use it.
     */
    private void studyChapter101() {
        pref.setSubject("1");
        pref.setSubjectName("Maths");
        pref.setSubSubjectName("Maths");
        pref.setChapter("101");
        pref.setChapterName("Real Numbers");
    }

    /** Three phone contacts on the device. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same three rows, whatever its uri, selection or order. The
            // projection must have exactly three columns, or MatrixCursor.addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"1", "Meera", "+91 98111 11111"});
            cursor.addRow(new Object[] {"2", "Rohan", "9822222222"});
            cursor.addRow(new Object[] {"3", "Zoya", "98333-33333"});
            return cursor;
        }

        /**
         * Type lookups and writes do nothing and report no result.
         */
        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
