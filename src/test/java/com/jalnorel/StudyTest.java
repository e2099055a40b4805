/*
 * Walks the study screens against the shared back-end replacement: login, Study Zone, the material
 * tabs and Ask a Doubt. Tests check screen text, started activities and the records the back end
 * stores. Where data arrives later, the helpers poll with await until adapters, fields or toasts
 * appear. Some tests skip the navigation by writing user, class, subject and chapter into the
 * preferences and opening a screen directly. Others seed the store's owned, exam and doubt records
 * to check lock states, scores and offline behaviour.
 */
package com.jalnorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorel.baseactivities.WebViewActivity;
import com.jalnorel.fragments.NABUManiaFragment;
import com.jalnorel.fragments.TestGeneratorFragment;

import com.jalnorel.ui.AnswerListActivity;
import com.jalnorel.ui.AskDoubtActivity;
import com.jalnorel.ui.ChooseMaterialActivity;
import com.jalnorel.ui.DoubtSelectChapterActivity;
import com.jalnorel.ui.DoubtSelectSubjectActivity;
import com.jalnorel.ui.LandingPageActivity;
import com.jalnorel.ui.PurchaseOptionsActivity;
import com.jalnorel.ui.SelectChapterActivity;
import com.jalnorel.ui.ReadEbookActivity;
import com.jalnorel.ui.SamplePaperActivity;
import com.jalnorel.ui.SamplePaperSelectChapterActivity;
import com.jalnorel.ui.SelectSubjectActivity;
import com.jalnorel.ui.SelectSubjectForAnalyticsActivity;
import com.jalnorel.ui.VideoPlayActivity;
import com.jalnorel.ui.ViewAnswerActivity;
import com.jalnorel.utils.PreferenceUtils;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The study zone jobs, from the launcher: log in, home, Study Zone or Ask a Doubt. */
public class StudyTest extends AppTest {

    /** Logs the seeded pupil in and opens her home screen. */
    private LandingPageActivity home() {
        // Logs in with the seeded pupil's phone number and password, then follows to the landing
        // page.
        return follow(logIn("9876543210", "asha123"), LandingPageActivity.class);
    }

    /**
     * Polls until the adapter exists and reports exactly the given count; a list that ends with
     * any other count never satisfies the wait.
     */
    private ListView list(Activity activity, int id, int rows) {
        ListView list = (ListView) view(activity, id);
        await(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /**
     * Reads a private field declared on the runtime class itself, since getDeclaredField does not
     * search superclasses. Any reflective failure becomes an AssertionError, so a renamed field
     * fails the test.
     */
    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Study Zone, once its subjects and the class spinner's choice are in. */
    private SelectSubjectActivity studyZone() {
        LandingPageActivity home = home();
        tap(home, R.id.imgStudyZone);
        SelectSubjectActivity subjects = follow(home, SelectSubjectActivity.class);
        ExpandableListView groups = (ExpandableListView) view(subjects, R.id.explist_Subjects);
        // Five subject groups and a non-null classID field are both awaited before a test clicks
        // into the list.
        await("subjects", () -> groups.getExpandableListAdapter() != null
                && groups.getExpandableListAdapter().getGroupCount() == 5);
        await("the class spinner's choice", () -> field(subjects, "classID") != null);
        return subjects;
    }

    /** Maths → its sub-subject Maths: the chapter list. */
    private SelectChapterActivity mathsChapters(SelectSubjectActivity subjects) {
        ExpandableListView groups = (ExpandableListView) view(subjects, R.id.explist_Subjects);
        // Clicks group 0 first so that it expands; only then does child (0, 0) have a flat list
        // position that can be clicked.
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        return follow(subjects, SelectChapterActivity.class);
    }

    @Test
    public void pickSubjectAndChapterAndLockedChapterOffersPurchase() {
        SelectSubjectActivity subjects = studyZone();
        ExpandableListView groups = (ExpandableListView) view(subjects, R.id.explist_Subjects);
        // Builds the Science group header from the adapter to read its counts without expanding
        // the group.
        View science = groups.getExpandableListAdapter().getGroupView(1, false, null, groups);
        assertEquals("6 chapters", ((TextView) science.findViewById(R.id.txtCount)).getText().toString());
        assertEquals("3 Sub-Subjects", ((TextView) science.findViewById(R.id.txtNoOfBooks)).getText().toString());
        SelectChapterActivity chapters = mathsChapters(subjects);
        ListView list = list(chapters, R.id.listChapters, 3);
        // Chapter row 1 is locked, so tapping it only shows the buy message. Row 0 opens the
        // material screen and passes board and class as extras.
        shadowOf(list).performItemClick(1);
        assertEquals("You must buy this chapter to access its contents",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(list).performItemClick(0);
        ChooseMaterialActivity material = follow(chapters, ChooseMaterialActivity.class);
        assertEquals("Real Numbers", material.getActionBar().getTitle());
        assertEquals("CBSE", material.getIntent().getStringExtra("board"));
        assertEquals("Class 10", material.getIntent().getStringExtra("class"));
        // Each tab puts its own fragment into the container, and the fragment found there changes
        // with the tab tapped.
        tap(material, R.id.txtNabuMania);
        assertTrue(material.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NABUManiaFragment);
        tap(material, R.id.txtTestGenerator);
        assertTrue(material.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TestGeneratorFragment);
    }

    /** The material screen of Real Numbers, reached from the launcher. */
    private ChooseMaterialActivity realNumbers() {
        SelectChapterActivity chapters = mathsChapters(studyZone());
        shadowOf(list(chapters, R.id.listChapters, 3)).performItemClick(0);
        return follow(chapters, ChooseMaterialActivity.class);
    }

    /** The material screen of another chapter, as the chapter screen leaves it in the preferences. */
    private ChooseMaterialActivity material(String subject, String chapter) {
        // Writes user, class, subject and chapter straight into the preferences and opens the
        // material screen without going through the subject and chapter screens.
        PreferenceUtils pref = new PreferenceUtils(RuntimeEnvironment.getApplication());
        pref.setUserId("101");
        pref.setTempClass("10");
        pref.setSubject(subject);
        pref.setChapter(chapter);
        return open(ChooseMaterialActivity.class);
    }

    @Test
    public void studyMaterialOpensInTheWebScreenAndRecordsProgress() {
        ChooseMaterialActivity material = realNumbers();
        // Real Numbers has two study items. Tapping row 1 loads its HTML page from the back end's
        // files in the web screen.
        ListView items = list(material, R.id.list_studyMaterial, 2);
        assertEquals("Study Notes 1", ((TextView) items.getAdapter().getView(0, null, items)
                .findViewById(R.id.txtChapName)).getText().toString());
        shadowOf(items).performItemClick(1);
        WebViewActivity web = follow(material, WebViewActivity.class);
        assertEquals("Real Numbers - Solved Examples", web.getActionBar().getTitle());
        assertEquals(backend.url() + "/files/examples-real-numbers.html",
                shadowOf((WebView) view(web, R.id.blog)).getLastLoadedUrl());
        // Opening an item posts one progress record: kind study with an empty item, for chapter
        // 101 under sub-subject 11 of subject 1.
        await("the progress record", () -> backend.store.records("progress").size() == 1);
        assertEquals("{user_id=101, class_id=10, subject_id=1, sub_subject_id=11, chapter_id=101, kind=study, item=}",
                backend.store.records("progress").get(0).toString());

        // Subject 22, chapter 221 has no material. The screen says Coming Soon, and the latest
        // dialog is no longer showing.
        ChooseMaterialActivity none = material("22", "221");
        await("Coming Soon", () -> view(none, R.id.txtNoDataFound).getVisibility() == View.VISIBLE);
        assertEquals("Coming Soon", text(none, R.id.txtNoDataFound));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void videosAreListedWithThumbnailsAndPlayTheTappedId() {
        ChooseMaterialActivity material = realNumbers();
        // With logging on, Picasso writes its requests under its own tag, which is how the test
        // sees that the thumbnail URL was requested.
        Picasso.with(material).setLoggingEnabled(true);
        tap(material, R.id.txtVideos);
        ListView videos = list(material, R.id.list_studyMaterial, 2);
        await("the thumbnails", () -> ShadowLog.getLogsForTag("Picasso").stream().anyMatch(
                log -> log.msg.contains("https://img.youtube.com/vi/Hc4EuclidZ9/0.jpg")));
        // The player's first child shows the id of the tapped row 1, which proves that the id was
        // passed on.
        shadowOf(videos).performItemClick(1);
        VideoPlayActivity player = follow(material, VideoPlayActivity.class);
        assertEquals("Video: Hc4EuclidZ9", ((TextView) ((ViewGroup) view(player, R.id.youtube_player)).getChildAt(0))
                .getText().toString());

        // Chapter 221 has no videos either, so the videos tab shows the no-data text.
        ChooseMaterialActivity none = material("22", "221");
        tap(none, R.id.txtVideos);
        await("no videos", () -> view(none, R.id.txtNoDataFound).getVisibility() == View.VISIBLE);
    }

    @Test
    public void samplePapersOpenInTheWebScreenOrDownloadAsPdf() throws Exception {
        ChooseMaterialActivity material = realNumbers();
        tap(material, R.id.txtSamplePapers);
        // Sample paper row 0 is an HTML paper and opens in the web screen.
        shadowOf(list(material, R.id.list_studyMaterial, 2)).performItemClick(0);
        WebViewActivity web = follow(material, WebViewActivity.class);
        assertEquals("Maths 2023", web.getActionBar().getTitle());
        assertEquals(backend.url() + "/files/sample-maths-2023.html",
                shadowOf((WebView) view(web, R.id.blog)).getLastLoadedUrl());

        // Opened with a subject extra rather than from the material screen; continuing leads to
        // the list of papers.
        SamplePaperSelectChapterActivity chapters = open(SamplePaperSelectChapterActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), SamplePaperSelectChapterActivity.class).putExtra("subject", "11"));
        list(chapters, R.id.listChapters, 3);
        tap(chapters, R.id.txtContinue);
        SamplePaperActivity papers = follow(chapters, SamplePaperActivity.class);
        ListView list = list(papers, R.id.list_studyMaterial, 2);
        // Row 1 is a PDF. Each of the two taps must start the same viewer intent, with the file
        // served through the app's FileProvider from the external storage folder.
        for (int open = 0; open < 2; open++) {
            shadowOf(list).performItemClick(1);
            Intent pdf = nextStartedByApp();
            assertEquals("application/pdf", pdf.getType());
            assertEquals("content://com.jalnorel.fileprovider/external/.jalnorel/SamplePapers/sample-maths-2022.pdf",
                    pdf.getData().toString());
        }
        // Reading the file as ISO-8859-1 maps each byte to one char, so a text search can find the
        // PDF's text operator.
        File saved = new File(Environment.getExternalStorageDirectory(), ".jalnorel/SamplePapers/sample-maths-2022.pdf");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").contains("(Maths 2022) Tj"));
        // Index 2 is the sample-paper record, tied to chapter 101.
        await("two progress records", () -> backend.store.records("progress").size() == 3);
        assertEquals("sample", backend.store.records("progress").get(2).get("kind"));
        assertEquals("101", backend.store.records("progress").get(2).get("chapter_id"));
    }

    /** Waits until the app (through its application context) starts an activity, and returns its intent. */
    private Intent nextStartedByApp() {
        // The viewer is started from the application context, so it is looked for on the
        // application's shadow. getNextStartedActivity consumes the intent, so the second tap's
        // intent is the next one found.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await("an activity started by the app", () -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    @Test
    public void eBookOpensTheSubjectsNcertBookOrSaysThereIsNone() {
        ChooseMaterialActivity material = realNumbers();
        tap(material, R.id.txtEbook);
        // Repeats the tap on every poll until some activity starts, so an early tap that starts
        // nothing does not fail the test.
        await("the e-book", () -> {
            tap(material, R.id.btnViewEbook);
            return shadowOf(material).peekNextStartedActivity() != null;
        });
        ReadEbookActivity book = follow(material, ReadEbookActivity.class);
        assertEquals(backend.url() + "/files/ncert-maths-10.html",
                shadowOf((WebView) view(book, R.id.webEbook)).getLastLoadedUrl());

        // Subject 41 has no e-book: the message shows and the view button is hidden.
        ChooseMaterialActivity english = material("41", "411");
        tap(english, R.id.txtEbook);
        await("no e-book", () -> view(english, R.id.txtnoQuiz).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(english, R.id.btnViewEbook).getVisibility());
    }

    /** Ask a Doubt → Maths → Maths → a chapter: the chapter screen of the doubt flow. */
    private DoubtSelectChapterActivity doubtChapters() {
        LandingPageActivity home = home();
        tap(home, R.id.imgAskADoubt);
        DoubtSelectSubjectActivity subjects = follow(home, DoubtSelectSubjectActivity.class);
        HorizontalListView row = (HorizontalListView) view(subjects, R.id.listSubjects);
        // All five subjects must be in the horizontal list before item 0 is tapped; then the only
        // sub-subject row is chosen.
        await("subjects", () -> row.getAdapter() != null && row.getAdapter().getCount() == 5);
        row.performItemClick(null, 0, 0);
        shadowOf(list(subjects, R.id.listSubSubjects, 1)).performItemClick(0);
        tap(subjects, R.id.txtContinue);
        return follow(subjects, DoubtSelectChapterActivity.class);
    }

    @Test
    public void askedDoubtIsListedAndAnAnsweredOneOpensItsAnswerPage() {
        DoubtSelectChapterActivity chapters = doubtChapters();
        ListView list = list(chapters, R.id.listChapters, 3);
        // Chapter 2 is locked, and confirming its dialog starts the purchase options. Chapter 0
        // continues to the doubt screen, which holds one existing question.
        shadowOf(list).performItemClick(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        nextStarted(chapters, PurchaseOptionsActivity.class);
        shadowOf(list).performItemClick(0);
        tap(chapters, R.id.txtContinue);
        AskDoubtActivity ask = follow(chapters, AskDoubtActivity.class);
        list(ask, R.id.listQuestions, 1);
        // Submitting an empty question is refused with a toast.
        tap(ask, R.id.txtSubmit);
        awaitToast("Please enter a question");
        type(ask, R.id.edtQuestion, "How do I find the HCF of 96 and 404?");
        tap(ask, R.id.txtSubmit);
        awaitToast("Question added successfully");
        // The new question is listed first, with the pupil's name and no answers, and the button
        // reads Submit again.
        ListView doubts = list(ask, R.id.listQuestions, 2);
        View mine = doubts.getAdapter().getView(0, null, doubts);
        assertEquals("Asha Verma", ((TextView) mine.findViewById(R.id.txtName)).getText().toString());
        assertEquals("How do I find the HCF of 96 and 404?", ((TextView) mine.findViewById(R.id.txtQuestion)).getText().toString());
        assertEquals("0 answers", ((TextView) mine.findViewById(R.id.txtNoOfAnswers)).getText().toString());
        assertEquals("Submit", text(ask, R.id.txtSubmit));

        // Row 1 is the seeded question that has one answer.
        shadowOf(doubts).performItemClick(1);
        AnswerListActivity answers = follow(ask, AnswerListActivity.class);
        ListView replies = list(answers, R.id.listAnswers, 1);
        assertEquals("1 Answers", text(answers, R.id.txtNoOfAnswers));
        assertEquals("15 Jan 2024", text(answers, R.id.txtDate));
        // Waits for a laid-out row, because the touch goes to the real child view rather than to a
        // fresh adapter view.
        await("the reply row", () -> replies.getChildCount() == 1);
        View reply = replies.getChildAt(0);
        assertEquals("Expert Reply", ((TextView) reply.findViewById(R.id.txtAnswerBy)).getText().toString());
        // A touch-down event on the answer text opens the answer page, which loads the reply URL
        // for doubt 7001.
        reply.findViewById(R.id.txtAnswer).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ViewAnswerActivity page = follow(answers, ViewAnswerActivity.class);
        assertEquals("https://www.studyportal.example/studyzone/?q=Home/DoubtReply&id=7001",
                shadowOf((WebView) view(page, R.id.webAnswer)).getLastLoadedUrl());
    }

    /** Each chapter's lock state on the study zone's chapter screen for the sub-subject. */
    private String flags(String subject) {
        // Sets the sub-subject, opens a fresh chapter screen and returns each row's state as free,
        // unlocked or locked; two rows where only the first is free give "free locked".
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setSubject(subject);
        ListView list = (ListView) view(open(SelectChapterActivity.class), R.id.listChapters);
        await("chapters", () -> list.getAdapter() != null);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // imgFree is checked before imgUnlock, so a row is reported free whenever its free
            // icon is visible.
            out.append(row.findViewById(R.id.imgFree).getVisibility() == View.VISIBLE ? " free"
                    : row.findViewById(R.id.imgUnlock).getVisibility() == View.VISIBLE ? " unlocked" : " locked");
        }
        return out.toString().trim();
    }

    /**
     * Copied into a HashMap because Map.of is immutable. Empty subject, sub-subject or chapter
     * values make the record cover more, as the lock test shows.
     */
    private static Map<String, Object> owned(String user, String subject, String subSubject, String chapter) {
        return new HashMap<>(Map.of("user_id", user, "board", "cbse", "class_id", "10", "subject_id", subject,
                "sub_subject_id", subSubject, "chapter_id", chapter, "order_no", "ORD1", "amount", 99, "date", "2024-02-01"));
    }

    @Test
    public void chaptersUnlockWhenFreeOrCoveredByTheUsersOwnedClassSubjectOrChapter() {
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setUserId("101");
        List<Map<String, Object>> owned = backend.store.records("owned");
        // User 999's class-wide record unlocks nothing for 101. User 101 owns only chapter 222 of
        // sub-subject 22, which unlocks a chapter in 22 but none in 21.
        owned.add(owned("999", "", "", ""));
        owned.add(owned("101", "2", "22", "222"));
        assertEquals("free locked", flags("21"));
        assertEquals("free unlocked", flags("22"));
        // Owning subject 2 unlocks sub-subject 21 as well, but not 11 under subject 1; owning all
        // of class 10 then unlocks 11's chapters.
        owned.add(owned("101", "2", "", ""));
        assertEquals("free unlocked", flags("21"));
        assertEquals("free locked locked", flags("11"));
        owned.add(owned("101", "", "", ""));
        assertEquals("free unlocked unlocked", flags("11"));
        // With no user id set, owned records no longer apply and only the free chapter is open.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setUserId(null);
        assertEquals("free locked locked", flags("11"));
    }

    @Test
    public void subjectScoresAverageOnlyTheUsersOwnExams() {
        PreferenceUtils pref = new PreferenceUtils(RuntimeEnvironment.getApplication());
        pref.setUserId("101");
        pref.setBoardName("cbse");
        pref.setProfileClass("10");
        pref.setMobile("9876543210");
        // Each row gives user, sub-subject and score. User 101's quizzes average (80 + 70 + 40) /
        // 3 = 63.3, shown as 63; counting user 999's 10 would give 50.
        int[][] exams = {{101, 21, 80}, {101, 21, 70}, {101, 22, 40}, {999, 21, 10}};
        for (int[] exam : exams) {
            backend.store.records("exam").add(new HashMap<>(Map.of("user_id", String.valueOf(exam[0]), "kind", "quiz",
                    "subject_id", "2", "sub_subject_id", String.valueOf(exam[1]), "score", exam[2])));
        }
        ExpandableListView list = (ExpandableListView) view(open(SelectSubjectForAnalyticsActivity.class),
                R.id.explist_Subjects);
        await("subjects", () -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter subjects = list.getExpandableListAdapter();
        assertEquals(63, ((DonutProgress) subjects.getGroupView(1, false, null, list)
                .findViewById(R.id.subjectProgress)).getProgress());
        // Scores per sub-subject: 21 averages (80 + 70) / 2 = 75, 22 has 40, and the third
        // sub-subject has no exams and shows 0.
        String[] scores = {"75.00%", "40.00%", "0.00%"};
        for (int i = 0; i < 3; i++) {
            assertEquals(scores[i], ((TextView) subjects.getChildView(1, i, false, null, list)
                    .findViewById(R.id.txtScore)).getText().toString());
        }
    }

    @Test
    public void doubtSentOfflineGivesTheSubmitButtonBack() {
        PreferenceUtils pref = new PreferenceUtils(RuntimeEnvironment.getApplication());
        pref.setUserId("101");
        pref.setChapter("101");
        AskDoubtActivity ask = open(AskDoubtActivity.class);
        list(ask, R.id.listQuestions, 1);
        // Clearing the active network info makes the app treat the device as offline.
        shadowOf((ConnectivityManager) ask.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(ask, R.id.edtQuestion, "Is zero a rational number?");
        tap(ask, R.id.txtSubmit);
        // Offline, submitting shows an alert and restores the button text. Nothing is added to the
        // store, which keeps its one seeded doubt.
        assertEquals("Connect your internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Submit", text(ask, R.id.txtSubmit));
        assertEquals(1, backend.store.records("doubt").size());
    }
}
