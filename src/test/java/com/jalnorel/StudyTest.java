package com.jalnorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorel.baseactivities.WebViewActivity;

import com.jalnorel.ui.ChooseMaterialActivity;
import com.jalnorel.ui.LandingPageActivity;
import com.jalnorel.ui.LoginActivity;
import com.jalnorel.ui.SelectChapterActivity;
import com.jalnorel.ui.ReadEbookActivity;
import com.jalnorel.ui.SamplePaperActivity;
import com.jalnorel.ui.SamplePaperSelectChapterActivity;
import com.jalnorel.ui.SelectSubjectActivity;
import com.jalnorel.ui.VideoPlayActivity;
import com.jalnorel.utils.PreferenceUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.nio.file.Files;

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
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.txtUser, "9876543210");
        type(login, R.id.txtpass, "asha123");
        tap(login, R.id.btnLogin);
        return follow(login, LandingPageActivity.class);
    }

    private ListView list(Activity activity, int id, int rows) {
        ListView list = (ListView) view(activity, id);
        await(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Study Zone → subject → sub-subject: the chapter list of that sub-subject. */
    private SelectChapterActivity chapters(int group, int child) {
        LandingPageActivity home = home();
        tap(home, R.id.imgStudyZone);
        SelectSubjectActivity subjects = follow(home, SelectSubjectActivity.class);
        ExpandableListView groups = (ExpandableListView) view(subjects, R.id.explist_Subjects);
        await("subjects", () -> groups.getExpandableListAdapter() != null
                && groups.getExpandableListAdapter().getGroupCount() == 5);
        await("the class spinner's choice", () -> field(subjects, "classID") != null);
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        groups.performItemClick(null, groups.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(group, child)), 0);
        return follow(subjects, SelectChapterActivity.class);
    }

    @Test
    public void pickSubjectAndChapterAndLockedChapterOffersPurchase() {
        SelectChapterActivity chapters = chapters(0, 0);
        ListView list = list(chapters, R.id.listChapters, 3);
        shadowOf(list).performItemClick(1);
        assertEquals("You must buy this chapter to access its contents",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(list).performItemClick(0);
        ChooseMaterialActivity material = follow(chapters, ChooseMaterialActivity.class);
        assertEquals("Real Numbers", material.getActionBar().getTitle());
        assertEquals("CBSE", material.getIntent().getStringExtra("board"));
        assertEquals("Class 10", material.getIntent().getStringExtra("class"));
    }

    /** The material screen of Real Numbers, reached from the launcher. */
    private ChooseMaterialActivity realNumbers() {
        SelectChapterActivity chapters = chapters(0, 0);
        shadowOf(list(chapters, R.id.listChapters, 3)).performItemClick(0);
        return follow(chapters, ChooseMaterialActivity.class);
    }

    /** The material screen of another chapter, as the chapter screen leaves it in the preferences. */
    private ChooseMaterialActivity material(String subject, String chapter) {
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
        ListView items = list(material, R.id.list_studyMaterial, 2);
        assertEquals("Study Notes 1", ((TextView) items.getAdapter().getView(0, null, items)
                .findViewById(R.id.txtChapName)).getText().toString());
        shadowOf(items).performItemClick(1);
        WebViewActivity web = follow(material, WebViewActivity.class);
        assertEquals("Real Numbers - Solved Examples", web.getActionBar().getTitle());
        assertEquals(backend.url() + "/files/examples-real-numbers.html",
                shadowOf((WebView) view(web, R.id.blog)).getLastLoadedUrl());
        await("the progress record", () -> backend.store.records("progress").size() == 1);
        assertEquals("{user_id=101, class_id=10, subject_id=1, sub_subject_id=11, chapter_id=101, kind=study, item=}",
                backend.store.records("progress").get(0).toString());

        ChooseMaterialActivity none = material("22", "221");
        await("Coming Soon", () -> view(none, R.id.txtNoDataFound).getVisibility() == View.VISIBLE);
        assertEquals("Coming Soon", text(none, R.id.txtNoDataFound));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void videosAreListedWithThumbnailsAndPlayTheTappedId() {
        ChooseMaterialActivity material = realNumbers();
        tap(material, R.id.txtVideos);
        Picasso.with(material).setLoggingEnabled(true);
        ListView videos = list(material, R.id.list_studyMaterial, 2);
        await("the thumbnails", () -> ShadowLog.getLogsForTag("Picasso").stream().anyMatch(
                log -> log.msg.contains("https://img.youtube.com/vi/Hc4EuclidZ9/0.jpg")));
        shadowOf(videos).performItemClick(1);
        VideoPlayActivity player = follow(material, VideoPlayActivity.class);
        assertEquals("Video: Hc4EuclidZ9", ((TextView) ((ViewGroup) view(player, R.id.youtube_player)).getChildAt(0))
                .getText().toString());

        ChooseMaterialActivity none = material("22", "221");
        tap(none, R.id.txtVideos);
        await("no videos", () -> view(none, R.id.txtNoDataFound).getVisibility() == View.VISIBLE);
    }

    @Test
    public void samplePapersOpenInTheWebScreenOrDownloadAsPdf() throws Exception {
        ChooseMaterialActivity material = realNumbers();
        tap(material, R.id.txtSamplePapers);
        shadowOf(list(material, R.id.list_studyMaterial, 2)).performItemClick(0);
        WebViewActivity web = follow(material, WebViewActivity.class);
        assertEquals("Maths 2023", web.getActionBar().getTitle());
        assertEquals(backend.url() + "/files/sample-maths-2023.html",
                shadowOf((WebView) view(web, R.id.blog)).getLastLoadedUrl());

        SamplePaperSelectChapterActivity chapters = open(SamplePaperSelectChapterActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), SamplePaperSelectChapterActivity.class).putExtra("subject", "11"));
        list(chapters, R.id.listChapters, 3);
        tap(chapters, R.id.txtContinue);
        SamplePaperActivity papers = follow(chapters, SamplePaperActivity.class);
        ListView list = list(papers, R.id.list_studyMaterial, 2);
        for (int open = 0; open < 2; open++) {
            shadowOf(list).performItemClick(1);
            Intent pdf = nextStartedByApp();
            assertEquals("application/pdf", pdf.getType());
            assertEquals("content://com.jalnorel.fileprovider/external/.jalnorel/SamplePapers/sample-maths-2022.pdf",
                    pdf.getData().toString());
        }
        File saved = new File(Environment.getExternalStorageDirectory(), ".jalnorel/SamplePapers/sample-maths-2022.pdf");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").contains("(Maths 2022) Tj"));
        await("two progress records", () -> backend.store.records("progress").size() == 3);
        assertEquals("sample", backend.store.records("progress").get(2).get("kind"));
        assertEquals("101", backend.store.records("progress").get(2).get("chapter_id"));
    }

    /** Waits until the app (through its application context) starts an activity, and returns its intent. */
    private Intent nextStartedByApp() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await("an activity started by the app", () -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    @Test
    public void eBookOpensTheSubjectsNcertBookOrSaysThereIsNone() {
        ChooseMaterialActivity material = realNumbers();
        tap(material, R.id.txtEbook);
        await("the e-book", () -> {
            tap(material, R.id.btnViewEbook);
            return shadowOf(material).peekNextStartedActivity() != null;
        });
        ReadEbookActivity book = follow(material, ReadEbookActivity.class);
        assertEquals(backend.url() + "/files/ncert-maths-10.html",
                shadowOf((WebView) view(book, R.id.webEbook)).getLastLoadedUrl());

        ChooseMaterialActivity english = material("41", "411");
        tap(english, R.id.txtEbook);
        await("no e-book", () -> view(english, R.id.txtnoQuiz).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(english, R.id.btnViewEbook).getVisibility());
    }
}
