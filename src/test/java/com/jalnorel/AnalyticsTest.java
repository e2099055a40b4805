/*
 * Checks the analysis screens reached from the home screen once the seeded pupil has logged in, by
 * putting records straight into the backend store and reading what each screen shows. exam adds a
 * saved test, opened adds a progress record, own adds a purchase, and playRealNumbersLevel1 posts
 * a game result over HTTP the way the game does. The tests cover class and subject level
 * percentages with their status labels, chapter analysis through to a detailed pie-chart report
 * and the rating step on back press, study progress by subject, sub-subject and chapter, and which
 * chapter levels stay locked or open.
 */
package com.jalnorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.gson.JsonObject;
import com.github.mikephil.charting.charts.PieChart;
import com.jalnorel.ui.ChapterAnalyticsActivity;
import com.jalnorel.ui.ChapterDetailAnalyticsActivity;
import com.jalnorel.ui.ClassAnalyticsActivity;
import com.jalnorel.ui.DashBoardActivity;
import com.jalnorel.ui.LandingPageActivity;
import com.jalnorel.ui.SelectSubjectForAnalyticsActivity;
import com.jalnorel.ui.StudyProgressActivity;
import com.jalnorel.ui.StudyProgressChapterActivity;
import com.jalnorel.ui.SubjectAnalyticsActivity;
import com.jalnorel.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** The analysis jobs, from the launcher: log in, home, Analysis. */
public class AnalyticsTest extends AppTest {

    /** Logs the seeded pupil (class 10, CBSE) in and opens the analysis hub from the home screen. */
    private DashBoardActivity analysis() {
        // Each call logs in afresh, so a test can seed its records either before or after calling
        // it.
        LandingPageActivity home = follow(logIn("9876543210", "asha123"), LandingPageActivity.class);
        tap(home, R.id.imgAnalytics);
        return follow(home, DashBoardActivity.class);
    }

    /** A test the pupil saved (as the tests-and-games area records it). */
    private void exam(String kind, String examId, String subject, String subSubject, String chapter, int level,
                      int correct, int incorrect, int unattempted) {
        Map<String, Object> exam = new HashMap<String, Object>();
        int total = correct + incorrect + unattempted;
        exam.put("user_id", "101");
        exam.put("kind", kind);
        exam.put("exam_id", examId);
        // Subject "6" is filed under class 9 and every other subject under class 10, so records
        // for subject 6 do not count in the class 10 analysis.
        exam.put("class_id", subject.equals("6") ? "9" : "10");
        exam.put("subject_id", subject);
        exam.put("sub_subject_id", subSubject);
        exam.put("chapter_id", chapter);
        exam.put("level", level);
        // The percentage is integer division, so 6 right of 10 gives 60 and 2 of 3 would give 66.
        exam.put("score", correct * 100 / total);
        exam.put("correct", correct);
        exam.put("incorrect", incorrect);
        exam.put("unattempted", unattempted);
        exam.put("total", total);
        // Each question is credited 30 seconds, so ten questions give 300.
        exam.put("time", 30 * total);
        exam.put("date", "2024-05-01 10:00:00");
        backend.store.records("exam").add(exam);
    }

    /**
     * Waits until the screen shows a reply and every later one has arrived too: the subject screen
     * asks for its list again when each of its spinners reports its first selection.
     */
    private void settle(String what, Supplier<Object> shown) {
        // Waits until the screen shows anything, then lets AppTest settle the remaining replies so
        // that assertions see the final list.
        await(what, () -> shown.get() != null);
        settle();
    }

    /** Lays the list out and returns its row views. */
    private View[] rows(AbsListView list) {
        // A 720 by 4000 area is large enough for every row to be created, and the child count only
        // includes rows that have been laid out.
        layOut(list, 720, 4000);
        View[] rows = new View[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getChildAt(i);
        }
        return rows;
    }

    private static String text(View row, int id) {
        // Reads a view inside a row, unlike the inherited text, which looks a view up on a whole
        // activity.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void classAnalysisShowsLevelScoresAndStatus() {
        DashBoardActivity hub = analysis();
        tap(hub, R.id.imgclassAnalytics);
        ClassAnalyticsActivity nothing = follow(hub, ClassAnalyticsActivity.class);
        // With no records, the class screen shows NA both for its status and for level 1.
        await("the class reply", () -> text(nothing, R.id.txtStatus).equals("Status : NA"));
        assertEquals("Class 10", text(nothing, R.id.txtSubjectName));
        assertEquals("NA", text(nothing, R.id.txtLevel1));

        // Level 1 comes from two class 10 tests scoring 60 and 80, shown as 70.0%; level 2 from
        // one test at 30, shown as 30.0%; the level 3 test is for subject 6, which belongs to
        // class 9, so level 3 shows NA; the overall status is Average.
        exam("nabu", "5001", "1", "11", "101", 1, 6, 2, 2);
        exam("nabu", "5002", "1", "11", "101", 1, 8, 2, 0);
        exam("nabu", "5003", "2", "21", "211", 2, 3, 5, 2);
        exam("nabu", "5004", "6", "61", "601", 3, 10, 0, 0);
        // A fresh screen is opened, so the records added above are fetched again.
        tap(hub, R.id.imgclassAnalytics);
        ClassAnalyticsActivity screen = follow(hub, ClassAnalyticsActivity.class);
        await("the class reply", () -> !text(screen, R.id.txtLevel1).isEmpty());
        assertEquals("70.0%", text(screen, R.id.txtLevel1));
        assertEquals("30.0%", text(screen, R.id.txtLevel2));
        assertEquals("NA", text(screen, R.id.txtLevel3));
        assertEquals("Status : Average", text(screen, R.id.txtStatus));
    }

    @Test
    public void subjectAnalysisListsEachSubjectWithItsLevels() {
        // Maths gets 90, 80 and 100 on levels 1 to 3, giving Excellent; the second subject has
        // only a level 1 score of 20, giving Poor with the red background, and its missing levels
        // show NA on a plain colour background rather than a drawable; the third subject has no
        // tests and shows Status NA.
        exam("nabu", "5001", "1", "11", "101", 1, 9, 1, 0);
        exam("nabu", "5002", "1", "11", "102", 2, 8, 2, 0);
        exam("nabu", "5003", "1", "11", "102", 3, 10, 0, 0);
        exam("nabu", "5004", "2", "21", "211", 1, 2, 6, 2);
        DashBoardActivity hub = analysis();
        tap(hub, R.id.imgsubjAnalytics);
        SubjectAnalyticsActivity screen = follow(hub, SubjectAnalyticsActivity.class);
        ListView list = (ListView) view(screen, R.id.listSubjectAnalytics);
        await("the subjects", () -> list.getAdapter() != null);
        View[] rows = rows(list);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Maths", text(rows[0], R.id.txtSubjectName));
        assertEquals("90.0%", text(rows[0], R.id.txtLevel1));
        assertEquals("80.0%", text(rows[0], R.id.txtLevel2));
        assertEquals("100.0%", text(rows[0], R.id.txtLevel3));
        assertEquals("Status : Excellent", text(rows[0], R.id.txtStatus));
        // Rows are numbered from 1 in the format "2. ".
        assertEquals("2. ", text(rows[1], R.id.txtSubjectNumber));
        assertEquals("20.0%", text(rows[1], R.id.txtLevel1));
        assertEquals("NA", text(rows[1], R.id.txtLevel2));
        assertEquals(R.drawable.custom_textview_red, background(rows[1], R.id.txtLevel1));
        assertEquals(0xFFD9D9D9, ((ColorDrawable) rows[1].findViewById(R.id.txtLevel2).getBackground()).getColor());
        assertEquals("Status : Poor", text(rows[1], R.id.txtStatus));
        assertEquals("Status : NA", text(rows[2], R.id.txtStatus));
    }

    /**
     * Saves an attempt at NabuMania level 1 of Real Numbers (exam 401, five questions) as the game
     * sends it: the first answers right (40 s each), the next wrong (45 s in all), the rest skipped.
     */
    private void playRealNumbersLevel1(int right, int wrong) throws Exception {
        // Each question adds answer and qtime entries keyed by its id; an answer is "101", then
        // the question's position from 1, then an option digit, so question 1011 whose correct
        // option is 3 is answered "10113".
        StringBuilder form = new StringBuilder("option=Studyzone&task=saveNabuExam&user_id=101&exam_id=401");
        int seconds = 0;
        for (int i = 0; i < 5; i++) {
            JsonObject question = backend.store.find("questions", "id", String.valueOf(1011 + i));
            int key = question.get("correct").getAsInt();
            // A wrong answer uses key % 4 + 1, which for options 1 to 4 always differs from the
            // key (4 becomes 1, 1 becomes 2); skipped questions send an empty answer and 0
            // seconds.
            String answer = i < right ? "101" + (1 + i) + key : i < right + wrong ? "101" + (1 + i) + (key % 4 + 1) : "";
            // The 45 seconds for wrong answers are split by integer division, so two wrong answers
            // take 22 seconds each.
            int spent = i < right ? 40 : i < right + wrong ? 45 / wrong : 0;
            seconds += spent;
            form.append("&answer[").append(1011 + i).append("]=").append(answer)
                    .append("&qtime[").append(1011 + i).append("]=00:00:").append(String.format("%02d", spent));
        }
        // For 4 right and 1 wrong the total is 4 × 40 + 45 = 205 s, written "00:03:25"; the
        // largest possible total here is 205 s, so the minutes always fit in one digit.
        form.append("&time_taken=00:0").append(seconds / 60).append(':').append(String.format("%02d", seconds % 60));
        // Writing to the output stream after setDoOutput(true) sends the form as a POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + "/WS/index.php").openConnection();
        connection.setDoOutput(true);
        // The brackets in the keys are percent-encoded by hand because the form is written as raw
        // bytes; a successful save answers with a quoted "true".
        connection.getOutputStream().write(form.toString().replace("[", "%5B").replace("]", "%5D").getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"true\""));
    }

    @Test
    public void chapterAnalysisLeadsFromASubjectToAChaptersDetailedReport() throws Exception {
        // Attempts score 2 of 5 (40%) and then 4 of 5 (80%); the chapter's level 1 shows their
        // average of 60.0% with status Good, while the detailed report shows the later attempt:
        // 80.00%, 4 correct, 160 s on correct answers and 45 s on the wrong one.
        playRealNumbersLevel1(2, 2);
        playRealNumbersLevel1(4, 1);
        DashBoardActivity hub = analysis();
        tap(hub, R.id.imgchapterAnalytics);
        SelectSubjectForAnalyticsActivity pick = follow(hub, SelectSubjectForAnalyticsActivity.class);
        ExpandableListView subjects = (ExpandableListView) view(pick, R.id.explist_Subjects);
        settle("the subjects", subjects::getExpandableListAdapter);
        View[] groups = rows(subjects);
        assertEquals("Maths", text(groups[0], R.id.txtsubjName));
        assertEquals(60, ((DonutProgress) groups[0].findViewById(R.id.subjectProgress)).getProgress());
        // Clicking group 0 expands Maths, so after relayout the row at index 1 is its first child.
        subjects.performItemClick(groups[0], 0, 0);
        idle();
        View[] maths = rows(subjects);
        assertEquals("60.00%", text(maths[1], R.id.txtScore));
        // The first child's click opens chapter analysis for that sub-subject.
        subjects.performItemClick(maths[1], 1, 0);
        ChapterAnalyticsActivity chapters = follow(pick, ChapterAnalyticsActivity.class);
        ListView list = (ListView) view(chapters, R.id.listChapterAnalytics);
        await("the chapters", () -> list.getAdapter() != null);
        View[] rows = rows(list);
        assertEquals(3, rows.length);
        assertEquals("Real Numbers", text(rows[0], R.id.txtChapterName));
        assertEquals("60.0%", text(rows[0], R.id.txtLevel1));
        assertEquals("Status : Good", text(rows[0], R.id.txtStatus));
        assertEquals("Status : NA", text(rows[1], R.id.txtStatus));

        rows[0].findViewById(R.id.txtLevel1).performClick();
        ChapterDetailAnalyticsActivity report = follow(chapters, ChapterDetailAnalyticsActivity.class);
        PieChart score = (PieChart) view(report, R.id.pie_chartScore);
        PieChart time = (PieChart) view(report, R.id.time_pie_chart);
        await("both reports", () -> score.getData() != null && time.getData() != null);
        assertEquals("Score : 80.00%", text(report, R.id.txtTotalscore));
        assertEquals("4", text(report, R.id.txtScoreCorrectAnswers));
        assertEquals("0", text(report, R.id.txtScoreUnAttemptedAnswers));
        assertEquals("160 seconds", text(report, R.id.txtTimeCorrect));
        assertEquals("45 seconds", text(report, R.id.txtTimeInCorrect));
        for (PieChart chart : new PieChart[] {score, time}) {
            // Both charts put the correct count, 4, at entry 0 and the wrong count, 1, at entry 2.
            assertEquals(4f, chart.getData().getDataSet().getYVals().get(0).getVal(), 0);
            assertEquals(1f, chart.getData().getDataSet().getYVals().get(2).getVal(), 0);
        }

        // The first back press does not finish the screen but sets the rating flag; only the
        // second one finishes it.
        chapters.onBackPressed();
        assertFalse(chapters.isFinishing());
        assertTrue(new PreferenceUtils(chapters).getRateStatus());
        chapters.onBackPressed();
        assertTrue(chapters.isFinishing());
    }

    private void opened(String kind, String subSubject, String chapter) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("user_id", "101");
        item.put("class_id", "10");
        // The subject id is the first character of the sub-subject, so "21" belongs to subject
        // "2".
        item.put("subject_id", subSubject.substring(0, 1));
        item.put("sub_subject_id", subSubject);
        item.put("chapter_id", chapter);
        item.put("kind", kind);
        item.put("item", "1");
        backend.store.records("progress").add(item);
    }

    private static int background(View row, int id) {
        // Returns the resource id the background drawable was inflated from, so rows can be
        // compared with R.drawable values.
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void studyProgressFollowsWhatWasOpenedAndPlayed() {
        opened("study", "11", "101");
        opened("sample", "11", "101");
        opened("video", "11", "102");
        opened("study", "21", "211");
        opened("study", "11", "102");
        // The fifth record (study for chapter 102) is moved to user "202", so it does not count
        // for this pupil.
        backend.store.records("progress").get(4).put("user_id", "202");
        exam("nabu", "5001", "1", "11", "101", 1, 5, 5, 0);
        DashBoardActivity hub = analysis();
        tap(hub, R.id.imgstudyProgress);
        StudyProgressActivity progress = follow(hub, StudyProgressActivity.class);
        ExpandableListView subjects = (ExpandableListView) view(progress, R.id.explist_studyProgress);
        await("the progress", () -> subjects.getExpandableListAdapter() != null);
        View[] groups = rows(subjects);
        assertEquals("Maths", text(groups[0], R.id.txtsubjName));
        // The progress rings read 33 for Maths and 6 for the second subject; its Physics row shows
        // 16.67% and the row after it 0.00%.
        assertEquals(33, ((DonutProgress) groups[0].findViewById(R.id.subjectProgress)).getProgress());
        assertEquals(6, ((DonutProgress) groups[1].findViewById(R.id.subjectProgress)).getProgress());
        subjects.performItemClick(groups[1], 1, 0);
        idle();
        View[] science = rows(subjects);
        assertEquals("Physics", text(science[2], R.id.txtProgressSubSubjName));
        assertEquals("16.67%", text(science[2], R.id.txtScore));
        assertEquals("0.00%", text(science[3], R.id.txtScore));
        // Clicking group 0 again expands Maths, whose first sub-subject shows 33.33% and leads to
        // its chapters.
        subjects.performItemClick(science[0], 0, 0);
        idle();
        View[] maths = rows(subjects);
        assertEquals("33.33%", text(maths[1], R.id.txtScore));
        subjects.performItemClick(maths[1], 1, 0);

        StudyProgressChapterActivity chapters = follow(progress, StudyProgressChapterActivity.class);
        ListView list = (ListView) view(chapters, R.id.listChaptersStudyProgress);
        await("the chapters", () -> list.getAdapter() != null);
        View[] rows = rows(list);
        assertEquals(3, rows.length);
        assertEquals("Real Numbers", text(rows[0], R.id.txtChapterName));
        // Chapter 101 was studied, sampled and played, so its icons are in colour; chapter 102
        // only had a video opened, so its study and NabuMania icons are grey.
        assertEquals(R.drawable.studyprogress_studymaterial_icon, background(rows[0], R.id.imgStudyMaterial));
        assertEquals(R.drawable.studyprogress_nabumania_icon, background(rows[0], R.id.imgNabuMania));
        assertEquals(R.drawable.studyprogress_samplepapers_icon, background(rows[0], R.id.imgSamplePapers));
        assertEquals(R.drawable.studyprogress_studymaterial_icon_grey, background(rows[1], R.id.imgStudyMaterial));
        assertEquals(R.drawable.studyprogress_nabumania_icon_grey, background(rows[1], R.id.imgNabuMania));
    }

    private View[] chapterAnalysis() {
        // Opens chapter analysis for sub-subject "11" directly, relying on the user id already
        // saved in the preferences.
        ChapterAnalyticsActivity screen = open(ChapterAnalyticsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChapterAnalyticsActivity.class).putExtra("subject", "11"));
        ListView list = (ListView) view(screen, R.id.listChapterAnalytics);
        await("the chapters", () -> list.getAdapter() != null);
        return rows(list);
    }

    private void own(String user, String subject, String chapter) {
        Map<String, Object> order = new HashMap<String, Object>();
        order.put("user_id", user);
        order.put("board", "cbse");
        order.put("class_id", "10");
        order.put("subject_id", subject);
        // An empty chapter records a whole-subject purchase with an empty sub-subject; otherwise
        // the purchase is for one chapter of sub-subject "11".
        order.put("sub_subject_id", chapter.isEmpty() ? "" : "11");
        order.put("chapter_id", chapter);
        backend.store.records("owned").add(order);
    }

    @Test
    public void boughtChaptersShowTheirLevelsAndANextLevelOpensAtForty() {
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setUserId("101");
        exam("nabu", "5001", "1", "11", "101", 1, 5, 5, 0);
        exam("nabu", "5002", "1", "11", "102", 1, 3, 7, 0);
        // A purchase by another user must not open anything for this pupil.
        own("202", "", "");
        View[] rows = chapterAnalysis();
        // At first, chapter 101's 50% opens level 2, chapter 102's level 1 text is hidden, and
        // chapter 103's level 1 is locked.
        assertEquals(R.drawable.selectchapter_unlock, background(rows[0], R.id.imgLevel2));
        assertEquals(View.GONE, rows[1].findViewById(R.id.txtLevel1).getVisibility());
        assertEquals(R.drawable.selectchapter_lock, background(rows[2], R.id.imgLevel1));

        // Buying only chapter 103 opens its level 1 but leaves chapter 102 hidden.
        own("101", "", "103");
        rows = chapterAnalysis();
        assertEquals(View.GONE, rows[1].findViewById(R.id.txtLevel1).getVisibility());
        assertEquals(R.drawable.selectchapter_unlock, background(rows[2], R.id.imgLevel1));

        // A whole-subject purchase shows chapter 102's 30.0%, and because 30 is below the opening
        // threshold its level 2 stays locked with status Poor.
        own("101", "", "");
        rows = chapterAnalysis();
        assertEquals("30.0%", text(rows[1], R.id.txtLevel1));
        assertEquals(R.drawable.selectchapter_lock, background(rows[1], R.id.imgLevel2));
        assertEquals("Status : Poor", text(rows[1], R.id.txtStatus));
    }
}
