/*
 * Drives the home screen and the screens it leads to against the per-test back end from AppTest.
 * Each test either logs in through the login screen or writes the needed ids straight into
 * preferences. It then moves through screens with open, follow, tap and await, and checks both
 * what the screen shows and what the back end's store recorded. The @Before step seeds classmates
 * and exam scores, so the averages, percentages and ranks the screens show have known values. The
 * sharing tests register Contacts under the contacts authority so that the contact picker reads
 * three fixed numbers.
 */
package com.jalnorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnorel.backend.User;
import com.jalnorel.baseactivities.WebViewActivity;
import com.jalnorel.ui.BenchmarkSubjectSelectActivity;
import com.jalnorel.ui.ConnectListActivity;
import com.jalnorel.ui.DashBoardActivity;
import com.jalnorel.ui.DemoScheduleActivity;
import com.jalnorel.ui.DoubtSelectSubjectActivity;
import com.jalnorel.ui.FetchingContactActivity;
import com.jalnorel.ui.LandingPageActivity;
import com.jalnorel.ui.LeaderboardActivity;
import com.jalnorel.ui.LoginActivity;
import com.jalnorel.ui.MainActivity;
import com.jalnorel.ui.MyTutorsActivity;
import com.jalnorel.ui.PurchaseOptionsActivity;
import com.jalnorel.ui.PurchasedPackagesActivity;
import com.jalnorel.ui.QuizListActivity;
import com.jalnorel.ui.ReportErrorActivity;
import com.jalnorel.ui.SelectSubjectActivity;
import com.jalnorel.ui.ShareActivity;
import com.jalnorel.ui.TutorHomeActivity;
import com.jalnorel.ui.UpdateBlockActivity;
import com.jalnorel.ui.UserProfileActivity;
import com.jalnorel.ui.VoucherOffersActivity;
import com.jalnorel.ui.WalletAmountActivity;
import com.jalnorel.ui.WebviewActivity;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.webservice.model.GetClassModel;
import com.jalnorel.webservice.model.LeaderBoardModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The home, analysis, profile, sharing, leaderboard, report, update notice and web screen jobs. */
public class HomeTest extends AppTest {

    /** The phone's contacts, as the contacts app would hold them. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row holds an id, a display name and a phone number, in that order; the referral
         * test relies on this order when it checks rows 0 and 2.
         */
        static final String[][] ROWS = {{"1", "Kiran Rao", "9811111111"}, {"2", "Meera Das", "9822222222"},
                {"3", "Zoya Khan", "9833333333"}};

        /**
         * Returning true reports the provider as loaded, so queries are routed to it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, selection, arguments and sort order and always returns all three rows.
         * MatrixCursor.addRow throws if the row length differs from the column count, so the
         * caller's projection must name exactly three columns.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The remaining operations are stubs: no type, no inserted uri, and zero rows changed.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Worked numbers: user 101 has Maths (subject 1) quiz 60 and nabu 80, and the expected 70% is
     * their mean. The benchmark 55 is shown separately, and Science (subject 2) is 85. 101's four
     * scores also average (60+80+55+85)/4 = 70, and Ravi's 90 puts Asha second. Tara's record is
     * in class 9, so she is kept out of the class 10 results.
     */
    @Before
    public void classmatesWithScores() {
        addUser("201", "Ravi Kumar", "10");
        addUser("202", "Meena Joshi", "10");
        addUser("203", "Tara Singh", "9");
        exam("101", "1", "quiz", 60);
        exam("101", "1", "nabu", 80);
        exam("101", "1", "benchmark", 55);
        exam("101", "2", "test", 85);
        exam("201", "1", "quiz", 90);
        exam("202", "2", "quiz", 50);
        exam("203", "6", "quiz", 100);
    }

    /**
     * The mobile is "90000" plus the id, so seeded classmates never clash with the login number
     * 9876543210.
     */
    private void addUser(String id, String name, String classId) {
        User user = new User();
        user.id = id;
        user.name = name;
        user.mobile = "90000" + id;
        user.board = "cbse";
        user.classId = classId;
        backend.store.users.add(user);
    }

    /**
     * The class is derived from the user rather than passed in: 203 is always class 9 and everyone
     * else class 10, matching addUser.
     */
    private void exam(String userId, String subjectId, String kind, int score) {
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("user_id", userId);
        record.put("kind", kind);
        record.put("class_id", userId.equals("203") ? "9" : "10");
        record.put("subject_id", subjectId);
        record.put("score", score);
        backend.store.records("exam").add(record);
    }

    /**
     * The name field is filled from a back-end reply after the screen starts, so returning only
     * once it is non-empty means callers see a loaded dashboard.
     */
    private LandingPageActivity home() {
        LandingPageActivity home = follow(logIn("9876543210", "asha123"), LandingPageActivity.class);
        await("the dashboard", () -> text(home, R.id.name).length() > 0);
        return home;
    }

    /** Moves the clock on, for what waits on it (image batches, drawer slides). */
    private void later() {
        // Unlike idle(), which runs only work due now, idleFor moves the main looper's clock 250
        // ms forward and runs whatever falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /**
     * Each poll moves the clock before checking, so image loads scheduled for later still arrive;
     * it ends once the ImageView has a drawable.
     */
    private void awaitImage(Activity activity, int id) {
        await("the image", () -> {
            later();
            return ((ImageView) view(activity, id)).getDrawable() != null;
        });
    }

    @Test
    public void homeShowsTheUserFromTheBackEndAndEachTileOpensItsScreen() {
        LandingPageActivity home = home();
        assertEquals("Asha Verma", text(home, R.id.name));
        assertEquals("CBSE Class 10", text(home, R.id.class_name));
        assertEquals("500", text(home, R.id.reward_points));
        assertEquals("2", text(home, R.id.rank));
        assertEquals("New", text(home, R.id.study_zone));
        assertEquals("Earn 50", text(home, R.id.refer));
        awaitImage(home, R.id.landing_banner);

        // Pairs each tile's view id with the activity it should start. nextStarted discards
        // intents for other activities, so one unexpected start does not make the following tiles
        // fail.
        Object[][] tiles = {{R.id.imgWallet, WalletAmountActivity.class}, {R.id.imgStudyZone, SelectSubjectActivity.class},
                {R.id.imgAnalytics, DashBoardActivity.class}, {R.id.imgTutorSearch, TutorHomeActivity.class},
                {R.id.parent_payment, ConnectListActivity.class}, {R.id.imgAskADoubt, DoubtSelectSubjectActivity.class},
                {R.id.imgBenchmark, BenchmarkSubjectSelectActivity.class}, {R.id.imgGlobalQuiz, QuizListActivity.class},
                {R.id.imgPurchase, PurchaseOptionsActivity.class}, {R.id.imgMyTutors, MyTutorsActivity.class},
                {R.id.imgpurchasePackages, PurchasedPackagesActivity.class}, {R.id.DemoSchedule, DemoScheduleActivity.class},
                {R.id.offers, VoucherOffersActivity.class}, {R.id.imgReferAFriend, ShareActivity.class}};
        for (Object[] tile : tiles) {
            tap(home, (Integer) tile[0]);
            nextStarted(home, (Class<? extends Activity>) tile[1]);
        }
        // clickMenuItem returns true only when the menu has the item and it was handled.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_profile));
        nextStarted(home, UserProfileActivity.class);
    }

    @Test
    public void analysisHubShowsEachSubjectsScoreAndBenchmarkWithTheRank() {
        LandingPageActivity home = home();
        tap(home, R.id.imgAnalytics);
        DashBoardActivity hub = follow(home, DashBoardActivity.class);
        ViewPager pager = (ViewPager) view(hub, R.id.resultPager);
        // Waits for all five subject pages; the loop below checks only three of them.
        await("the subject pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        await("the rank", () -> text(hub, R.id.rank).equals("2"));
        awaitImage(hub, R.id.dash_banner);
        // Each entry holds the subject name, the expected nabu score and the expected benchmark
        // score; Hindi has no records, so both are 0%.
        String[][] pages = {{"Maths", "70%", "55%"}, {"Science", "85%", "0%"}, {"Hindi", "0%", "0%"}};
        for (String[] page : pages) {
            View shown = null;
            // A ViewPager keeps only the pages near its current item as children, so this steps
            // through every position and scans the children until the subject's page turns up.
            // Passing false to setCurrentItem skips the smooth scroll, so idle() alone lays the
            // page out.
            for (int i = 0; i < pager.getAdapter().getCount() && shown == null; i++) {
                pager.setCurrentItem(i, false);
                idle();
                for (int c = 0; c < pager.getChildCount(); c++) {
                    View child = pager.getChildAt(c);
                    if (page[0].equals(((TextView) child.findViewById(R.id.txtSubjName)).getText().toString())) {
                        shown = child;
                    }
                }
            }
            assertNotNull(page[0], shown);
            assertEquals(page[1], ((TextView) shown.findViewById(R.id.txtNabuScore)).getText().toString());
            assertEquals(page[2], ((TextView) shown.findViewById(R.id.txtBenchmarkScore)).getText().toString());
        }
    }

    /**
     * Returns "" while nothing is selected, so the waits that compare the class id can poll before
     * the class list arrives.
     */
    private static String classShown(Activity profile) {
        Object item = ((Spinner) profile.findViewById(R.id.spnClass)).getSelectedItem();
        return item == null ? "" : ((GetClassModel.ClassResponseModel) item).getId();
    }

    /** Waits for the profile and its class list (the class replies race with the profile's). */
    private UserProfileActivity awaitProfile(UserProfileActivity profile, String name, String classId) {
        // settle() afterwards lets any late class or profile reply land first, so it cannot
        // overwrite the edits the test types next.
        await("the profile", () -> text(profile, R.id.name).equals(name) && classShown(profile).equals(classId));
        settle();
        return profile;
    }

    @Test
    public void profileIsShownEditedAndSavedAndABadEmailIsRefused() {
        LandingPageActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_profile);
        UserProfileActivity profile = awaitProfile(follow(home, UserProfileActivity.class), "Asha Verma", "10");
        assertEquals("asha@example.com", text(profile, R.id.edtEmail));
        assertEquals("9876543210", text(profile, R.id.edtMobileNo));
        assertEquals("Jaipur", text(profile, R.id.edtCity));
        assertEquals("M101", text(profile, R.id.txtMembershipNo));
        Spinner classes = (Spinner) view(profile, R.id.spnClass);

        // The stored email is checked to be unchanged, which shows the refused email never reached
        // the back end.
        type(profile, R.id.edtEmail, "asha@mail");
        tap(profile, R.id.btnsubmit);
        awaitToast("Please enter a valid email id");
        assertEquals("asha@example.com", backend.store.user("101").email);

        type(profile, R.id.edtEmail, "asha.sharma@example.com");
        type(profile, R.id.name, "Asha Rani Sharma");
        type(profile, R.id.edtParent_Email, "ravi@example.com");
        type(profile, R.id.edtSchool, "Green Valley School");
        // Keeps the CBSE class adapter so the wait below can tell when the board change has loaded
        // a new class list.
        Object cbseClasses = classes.getAdapter();
        ((Spinner) view(profile, R.id.spnBoard)).setSelection(1);
        await("the board's classes", () -> classes.getAdapter() != cbseClasses);
        settle();
        // Position 1 of the new list is the class that is then saved as "9".
        classes.setSelection(1);
        settle();
        tap(profile, R.id.btnsubmit);
        awaitToast("Profile updated successfully");
        User asha = backend.store.user("101");
        assertEquals("Asha Rani Sharma", asha.name);
        assertEquals("asha.sharma@example.com", asha.email);
        // The save is also cached locally, not only on the back end.
        assertEquals("asha.sharma@example.com", new PreferenceUtils(profile).getEmail());
        assertEquals("icse", asha.board);
        assertEquals("9", asha.classId);
        assertEquals("9", new PreferenceUtils(profile).getProfileClass());

        // A fresh profile screen proves the saved values come back from the back end, including
        // the board spinner at position 1.
        UserProfileActivity again = awaitProfile(open(UserProfileActivity.class), "Asha Rani Sharma", "9");
        assertEquals("Green Valley School", text(again, R.id.edtSchool));
        assertEquals(1, ((Spinner) view(again, R.id.spnBoard)).getSelectedItemPosition());
    }

    @Test
    public void croppedPhotoIsSavedAndShownFromTheBackEnd() {
        // Setting the id in preferences stands in for logging in, so the profile screen loads user
        // 101 directly.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setUserId("101");
        UserProfileActivity profile = awaitProfile(open(UserProfileActivity.class), "Asha Verma", "10");
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        profile.onActivityResult(103, Activity.RESULT_OK, cropped);
        // Waits until user 101's profile record holds a non-empty photo name, meaning the upload
        // has been stored.
        await("the saved photo", () -> backend.store.records("profile").stream()
                .anyMatch(p -> "101".equals(p.get("user_id")) && !"".equals(p.get("photo"))));
        awaitImage(profile, R.id.imgTutorPic);
        // Assumes the first profile record belongs to user 101, which the seeded data makes the
        // only one.
        String photo = (String) backend.store.records("profile").get(0).get("photo");
        assertTrue(backend.store.file(photo).length > 0);
    }

    @Test
    public void referAndEarnShowsCopiesAndTextsTheCodeToPickedContacts() {
        // Must run before the share screen, so that contact queries reach ROWS.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        LandingPageActivity home = home();
        tap(home, R.id.imgReferAFriend);
        ShareActivity share = follow(home, ShareActivity.class);
        await("the code", () -> text(share, R.id.share_marks).equals("ASHA101"));
        tap(share, R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ASHA101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        // the contacts are read only once the pupil grants READ_CONTACTS
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        tap(share, R.id.message_share);
        // Refusing must show the toast and must not open the contact picker.
        answerPermission(share, false);
        awaitToast("Until you grant the permission, we canot display the names");
        // Robolectric records the permission prompt itself as a started activity with this action.
        // The null check after it confirms that nothing else was started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(share).getNextStartedActivity().getAction());
        assertNull(shadowOf(share).getNextStartedActivity());
        tap(share, R.id.message_share);
        answerPermission(share, true);
        FetchingContactActivity contacts = follow(share, FetchingContactActivity.class);
        ListView list = (ListView) view(contacts, R.id.lst_contacts_chooser);
        // Waits for both the adapter count and the child views, because the checkboxes are reached
        // through the list's children.
        await("the contacts", () -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
        // Tapping Done with nothing checked must send no SMS.
        tap(contacts, R.id.btn_done);
        assertTrue(backend.store.records("referralSms").isEmpty());
        ((CheckBox) list.getChildAt(0).findViewById(R.id.chk_contact)).performClick();
        ((CheckBox) list.getChildAt(2).findViewById(R.id.chk_contact)).performClick();
        // Rows 0 and 2 are checked, so the expected numbers are Kiran's and Zoya's, in row order.
        tap(contacts, R.id.btn_done);
        awaitToast("Shared the Message Successfully");
        nextStarted(contacts, ShareActivity.class);
        List<String> numbers = new ArrayList<String>();
        for (Map<String, Object> sms : backend.store.records("referralSms")) {
            assertEquals("ASHA101", sms.get("code"));
            numbers.add((String) sms.get("number"));
        }
        assertEquals(Arrays.asList("9811111111", "9833333333"), numbers);
        // The progress dialog shown while sending must have been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sharingRefusesAStaleSessionAndAnUnknownCode() {
        PreferenceUtils pref = new PreferenceUtils(RuntimeEnvironment.getApplication());
        pref.setUserId("101");
        // With this builder value stored, the screen is expected to refuse the session with an
        // alert.
        pref.setBuilder("9");
        ShareActivity share = open(ShareActivity.class);
        // ProgressDialog is a subclass of AlertDialog, so it is excluded to tell the refusal apart
        // from a loading spinner.
        await("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        nextStarted(share, LoginActivity.class);
        // Accepting the refusal must also clear the stored user id.
        assertEquals(null, pref.getUserId());

        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        // No user has this code, so the back end is expected to reject the SMS request.
        pref.setCouponCode("NOBODY1");
        FetchingContactActivity contacts = open(FetchingContactActivity.class);
        ListView list = (ListView) view(contacts, R.id.lst_contacts_chooser);
        await("the contacts", () -> list.getChildCount() == 3);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.chk_contact)).performClick();
        tap(contacts, R.id.btn_done);
        awaitToast("SMS not Sent!!");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After a failed send the picker stays open and nothing is stored.
        assertFalse(contacts.isFinishing());
        assertTrue(backend.store.records("referralSms").isEmpty());
    }

    @Test
    public void leaderboardListsTheClassByScoreWithTheUsersRank() {
        // The extra score makes Meena's mean (50+90)/2 = 70, tying Asha's 70. Both get rank 2
        // below Ravi's 90, and Tara in class 9 is left out, giving three rows.
        exam("202", "1", "quiz", 90);
        LandingPageActivity home = home();
        tap(home, R.id.imgAnalytics);
        DashBoardActivity hub = follow(home, DashBoardActivity.class);
        tap(hub, R.id.imgLeaderboard);
        LeaderboardActivity board = follow(hub, LeaderboardActivity.class);
        await("the rank", () -> text(board, R.id.txtLeaderBoardRank).equals("Your Rank is 2"));
        ListView list = (ListView) view(board, R.id.listLeaders);
        assertEquals(3, list.getAdapter().getCount());
        // Each row holds the user id, rank, first name and average, all as the strings the model
        // returns.
        String[][] rows = {{"201", "1", "Ravi", "90.0"}, {"101", "2", "Asha", "70.0"}, {"202", "2", "Meena", "70.0"}};
        for (int i = 0; i < rows.length; i++) {
            LeaderBoardModel.LeaderResponseModel row = (LeaderBoardModel.LeaderResponseModel) list.getAdapter().getItem(i);
            assertEquals(Arrays.asList(rows[i]), Arrays.asList(row.getId(), row.getRank(), row.getFirstName(), row.getAverage()));
        }
    }

    @Test
    public void reportedErrorIsSentAndConfirmedOnlyWhenLoggedInAndDescribed() {
        // No user id is stored yet, so the first send must be refused with the login toast.
        ReportErrorActivity report = open(ReportErrorActivity.class);
        type(report, R.id.edtErrorMsg, "The quiz timer stops at zero");
        tap(report, R.id.btnErrorReport);
        assertEquals("Please login or register to use this service", ShadowToast.getTextOfLatestToast());

        // Storing the id in preferences is enough for the screen to treat the user as logged in.
        new PreferenceUtils(report).setUserId("101");
        // The one-word message is expected to be refused before anything is sent.
        type(report, R.id.edtErrorMsg, "bug");
        tap(report, R.id.btnErrorReport);
        assertEquals("Please enter a valid error", ShadowToast.getTextOfLatestToast());
        type(report, R.id.edtErrorMsg, "The quiz timer stops at zero");
        tap(report, R.id.btnErrorReport);
        awaitToast("Thank you, your report has been sent");
        // A successful report closes the screen.
        assertTrue(report.isFinishing());
        Map<String, Object> sent = backend.store.records("report").get(0);
        assertEquals("101", sent.get("user_id"));
        assertEquals("The quiz timer stops at zero", sent.get("message"));
    }

    @Test
    public void updateNoticeListsTheNotesAndOpensTheStorePage() {
        UpdateBlockActivity update = open(UpdateBlockActivity.class);
        ListView notes = (ListView) view(update, R.id.update_list);
        await("the notes", () -> notes.getAdapter() != null && notes.getAdapter().getCount() == 3);
        // The row view comes straight from the adapter, so the check does not depend on the list
        // having laid out its children.
        View first = notes.getAdapter().getView(0, null, notes);
        assertEquals("Faster loading of study material", ((TextView) first.findViewById(R.id.txtChapterName)).getText().toString());
        // The "later" button is expected to be hidden, so the notice cannot be dismissed without
        // updating.
        assertEquals(View.GONE, view(update, R.id.update_later).getVisibility());
        tap(update, R.id.update);
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.jalnorel", store.getDataString());
    }

    @Test
    public void webScreensLoadTheirUrlAndTheDrawerOpensAndCloses() {
        // Robolectric's WebView only records the URL it is asked to load, so any back-end file
        // will serve as the page.
        String page = backend.url() + "/files/home_banner.png";
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setURL(page);
        Context app = RuntimeEnvironment.getApplication();
        WebViewActivity web = open(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra(app.getString(R.string.route_from), "Sample Papers"));
        WebView blog = (WebView) view(web, R.id.blog);
        assertEquals(page, shadowOf(blog).getLastLoadedUrl());
        assertEquals("Sample Papers", web.getActionBar().getTitle());
        // The progress dialog stays up until the page reports it has finished.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The shadow WebView never finishes a load on its own, so the test calls onPageFinished
        // itself to trigger the dismissal.
        shadowOf(blog).getWebViewClient().onPageFinished(blog, page);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        WebviewActivity link = open(WebviewActivity.class, new Intent(app, WebviewActivity.class).putExtra("url_link", page));
        assertEquals(page, shadowOf((WebView) view(link, R.id.work_how)).getLastLoadedUrl());

        MainActivity main = open(MainActivity.class);
        assertTrue(shadowOf((WebView) view(main, R.id.wvStudyMaterial)).getLastLoadedUrl().contains("DoubtReply"));
        DrawerLayout drawer = (DrawerLayout) view(main, R.id.drawer_layout);
        View options = main.getActionBar().getCustomView().findViewById(R.id.imgOptions);
        options.performClick();
        // The drawer slides open by animation; each poll moves the clock forward and calls
        // computeScroll to step the slide.
        await("the drawer to open", () -> {
            later();
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.RIGHT);
        });
        // The slider menu is expected to hold three entries.
        assertEquals(3, ((ListView) view(main, R.id.list_slidermenu)).getAdapter().getCount());
        options.performClick();
        // Checks isDrawerVisible rather than isDrawerOpen, so the wait ends only once the closing
        // slide has fully finished.
        await("the drawer to close", () -> {
            later();
            drawer.computeScroll();
            return !drawer.isDrawerVisible(Gravity.RIGHT);
        });
    }
}
