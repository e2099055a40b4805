/*
 * Drives the pupil's tutor screens end to end under Robolectric, against the store behind the
 * inherited backend, and checks both what the screens render and what the store records. Most
 * tests set user "101" in preferences and start from the landing page or open a screen directly
 * with the extras it expects. They then step through lists, picker dialogs and follow-on
 * activities. The helpers rebuild row views from the current adapter each time they are read.
 * Where a reply swaps a list's adapter, tests go back to the list for the new one rather than keep
 * the old reference.
 */
package com.jalnorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnorel.ui.AttendenceDetails;
import com.jalnorel.ui.ConnectListActivity;
import com.jalnorel.ui.DemoScheduleActivity;
import com.jalnorel.ui.LandingPageActivity;
import com.jalnorel.ui.MyTutorsActivity;
import com.jalnorel.ui.TutorFilterActivity;
import com.jalnorel.ui.TutorHomeActivity;
import com.jalnorel.ui.TutorLandingPageActivity;
import com.jalnorel.ui.TutorListingActivity;
import com.jalnorel.ui.TutorRatingActivity;
import com.jalnorel.ui.TutorSearchAreaActivity;
import com.jalnorel.ui.TutorSelectionActivity;
import com.jalnorel.ui.TutorSetDemoActivity;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.webservice.model.TutorListModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The tutor jobs: search, filter, a tutor's page and demo request, demos, my tutors, the lead form, the missed call. */
public class TutorTest extends AppTest {

    /**
     * Each call wraps the application context anew, so the helper holds no state of its own; tests
     * write the user, area and row ids through it before opening the screen that uses them, and
     * read back ids a screen stored.
     */
    private PreferenceUtils pref() {
        return new PreferenceUtils(RuntimeEnvironment.getApplication());
    }

    /** The home screen of the seeded pupil, and the screen one of its tiles opens. */
    private <T extends Activity> T fromHome(int tile, Class<T> screen) {
        // Set before the landing page opens so the home screen and the screen behind the tile both
        // act for the seeded pupil; later tests switch to user "999", whom the store refuses.
        pref().setUserId("101");
        LandingPageActivity home = open(LandingPageActivity.class);
        // The tap starts the tile's activity; follow returns that started screen typed as the
        // requested class.
        tap(home, tile);
        return follow(home, screen);
    }

    /**
     * Waits for an exact row count, not a minimum, and only once an adapter is attached; the count
     * goes into the label, so a timeout reads e.g. "listTutorsInfo (3)". Spinners and list views
     * both go through it.
     */
    private ListAdapter await(String what, AdapterView<?> list, int count) {
        await(what + " (" + count + ")", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return (ListAdapter) list.getAdapter();
    }

    private ListAdapter awaitRows(Activity activity, int id, int count) {
        // Labels the wait with the view's resource entry name, so awaitRows(list,
        // R.id.listTutorsInfo, 3) waits under "listTutorsInfo (3)".
        return await(activity.getResources().getResourceEntryName(id), (AdapterView<?>) view(activity, id), count);
    }

    /**
     * Passing no recycled view and no parent makes the adapter inflate and bind a new row on each
     * call, so a row shows the data at that moment; after the data changes, a row must be taken
     * again rather than reused.
     */
    private static View row(ListAdapter adapter, int position) {
        return adapter.getView(position, null, null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Reads names from the adapter's items in their current order, so it reflects sorting and
     * filtering done in place on the same adapter; each item is cast to TutorListResponseModel.
     */
    private static String tutors(ListAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TutorListModel.TutorListResponseModel) adapter.getItem(i)).getTutorName());
        }
        return String.join(", ", names);
    }

    /**
     * Opens the listing directly with the extras the search screen would pass (which "home", board
     * "cbse", class "10", subject "1"); the area id comes from preferences, set just before.
     */
    private TutorListingActivity listing(String area) {
        pref().setUserId("101");
        pref().setTutorAreaID(area);
        return open(TutorListingActivity.class, new Intent(RuntimeEnvironment.getApplication(), TutorListingActivity.class)
                .putExtra("which", "home").putExtra("board", "cbse").putExtra("class", "10").putExtra("subject", "1"));
    }

    /** Picks in the dialog the tap opened, as a user would. */
    private void pick(Activity activity, int id, int... value) {
        // The tap on the field is what opens the picker, so the latest dialog is taken right after
        // it.
        tap(activity, id);
        DialogInterface dialog = ShadowDialog.getLatestDialog();
        // Date values are year, zero-based month and day, as Calendar gives them; any other dialog
        // is handled as a time picker taking hour and minute on a 24-hour clock, e.g. 17, 30. The
        // positive button is what hands the value to the screen.
        if (dialog instanceof DatePickerDialog) {
            ((DatePickerDialog) dialog).updateDate(value[0], value[1], value[2]);
            ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((TimePickerDialog) dialog).updateTime(value[0], value[1]);
            ((TimePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Runs queued work so the field shows the picked value before the caller reads it.
        idle();
    }

    private void tab(TutorFilterActivity filter, int id) {
        RadioGroup tabs = (RadioGroup) view(filter, R.id.radgrp_filter_option);
        // Clearing first makes check() fire a change even when that tab is already checked, so
        // re-selecting the same tab inside a polling await reloads its list on each poll until the
        // reply has arrived.
        tabs.clearCheck();
        tabs.check(id);
        idle();
    }

    /** Waits until the reply to the request sent closes the progress dialog. */
    private void awaitReply() {
        // Relies on the latest dialog being the progress dialog the request opened; used where a
        // refused request leaves the screen as it was, so nothing else changes to wait for.
        await("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private void rate(TutorRatingActivity rating, String review, int... answers) {
        // Answers are tapped in the order given, then the review typed and submit tapped once; a
        // second call on the same screen adds to the answers already chosen, which lets a test
        // first trigger a validation toast and then complete the form.
        for (int answer : answers) {
            tap(rating, answer);
        }
        type(rating, R.id.review, review);
        tap(rating, R.id.submit);
    }

    @Test
    public void findTutorsByBoardClassSubjectAndAreaThenSortAndSearch() {
        TutorHomeActivity search = fromHome(R.id.imgTutorSearch, TutorHomeActivity.class);
        // Two subjects mean the search screen's replies have come in; the board spinner then holds
        // two boards with CBSE preselected.
        await("subjects", (Spinner) view(search, R.id.spn_subject), 2);
        assertEquals(2, ((Spinner) view(search, R.id.spn_Board)).getAdapter().getCount());
        assertEquals("CBSE", ((Spinner) view(search, R.id.spn_Board)).getSelectedItem().toString());
        // Submitting before an area is chosen is refused with a toast; the area must come from the
        // picker screen.
        tap(search, R.id.btnSubmit);
        awaitToast("Select Area to proceed");

        tap(search, R.id.txtTutorLocation);
        // The picker is started for a result, so the test opens it itself from the captured intent
        // and later hands its result back.
        Intent pickArea = nextStarted(search, TutorSearchAreaActivity.class);
        TutorSearchAreaActivity areas = open(TutorSearchAreaActivity.class, pickArea);
        awaitRows(areas, R.id.listArea, 3);
        // Typing "mal" narrows the three areas, so the match becomes row 0 of the filtered list.
        type(areas, R.id.edtSearchArea, "mal");
        shadowOf((ListView) view(areas, R.id.listArea)).performItemClick(0);
        assertTrue(areas.isFinishing());
        // Passing the picker's result code and intent back to the search screen is what sets its
        // location label.
        shadowOf(search).receiveResult(pickArea, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertEquals("Malviya Nagar", text(search, R.id.txtTutorLocation));

        tap(search, R.id.btnSubmit);
        TutorListingActivity list = follow(search, TutorListingActivity.class);
        ListAdapter tutors = awaitRows(list, R.id.listTutorsInfo, 3);
        assertEquals("Arjun Mehta, Meena Gupta, Ravi Sharma", tutors(tutors));
        View arjun = row(tutors, 0);
        assertEquals("\u20B9 500/Month", text(arjun, R.id.txtTutorFees));
        assertEquals("Malviya Nagar", text(arjun, R.id.txtTutorLocation));
        assertEquals("CBSE", text(arjun, R.id.txtTutorBoard));
        // The list is reordered in place on the same adapter: the first tap sorts names Z to A,
        // the second back to A to Z, as the three names show.
        tap(list, R.id.imgSortAtoZ);
        assertEquals("Ravi Sharma, Meena Gupta, Arjun Mehta", tutors(tutors));
        tap(list, R.id.imgSortAtoZ);
        assertEquals("Arjun Mehta, Meena Gupta, Ravi Sharma", tutors(tutors));
        // Each price tap flips direction as well: the tutor charging 500 a month is last after the
        // first tap and first after the second.
        tap(list, R.id.imgSortPrice);
        assertEquals("Meena Gupta, Ravi Sharma, Arjun Mehta", tutors(tutors));
        tap(list, R.id.imgSortPrice);
        assertEquals("Arjun Mehta, Ravi Sharma, Meena Gupta", tutors(tutors));
        // The search filters the same adapter, so "Me" leaves one name and clearing the text
        // brings back all three rows.
        type(list, R.id.edtSearch, "Me");
        assertEquals("Meena Gupta", tutors(tutors));
        type(list, R.id.edtSearch, "");
        assertEquals(3, tutors.getCount());
    }

    @Test
    public void filterTutorsFromTheListingMenu() {
        // Area "1" in preferences gives the three-tutor listing the filter starts from.
        TutorListingActivity list = listing("1");
        awaitRows(list, R.id.listTutorsInfo, 3);
        shadowOf(list).clickMenuItem(R.id.action_filter);
        TutorFilterActivity filter = follow(list, TutorFilterActivity.class);
        ListView general = (ListView) view(filter, R.id.listGeneral);
        await("areas", general, 3);
        settle(); // the boards' reply too, which the board tab shows
        // Picks the second area, then shows that the class tab asks for a board first instead of
        // listing classes.
        shadowOf(general).performItemClick(1);
        tab(filter, R.id.radbtn_class);
        assertEquals("Please Select Board", text(filter, R.id.txtGeneral));
        tab(filter, R.id.radbtn_board);
        await("boards", general, 2);
        shadowOf(general).performItemClick(0);
        // Re-selecting the class tab on each poll reloads it until the classes reply for the
        // chosen board has arrived with one class; the subject tab below works the same way and
        // waits for two subjects.
        await("classes", () -> {
            tab(filter, R.id.radbtn_class);
            return general.getAdapter() != null && general.getAdapter().getCount() == 1;
        });
        shadowOf(general).performItemClick(0);
        await("subjects", () -> {
            tab(filter, R.id.radbtn_subject);
            return general.getAdapter() != null && general.getAdapter().getCount() == 2;
        });
        shadowOf(general).performItemClick(0);
        // The summary joins area, board, class and subject, each followed by a space, hence the
        // trailing space.
        assertEquals("Vaishali Nagar CBSE Class 10 Maths ", text(filter, R.id.txtDiplaySelected));

        // Applying opens a new listing rather than changing the old one; it holds two tutors, and
        // the chosen area's name is also stored in preferences.
        tap(filter, R.id.btnApplyFilter);
        TutorListingActivity filtered = follow(filter, TutorListingActivity.class);
        ListAdapter tutors = awaitRows(filtered, R.id.listTutorsInfo, 2);
        assertEquals("Arjun Mehta, Ravi Sharma", tutors(tutors));
        assertEquals("Vaishali Nagar", text(row(tutors, 1), R.id.txtTutorLocation));
        assertEquals("Vaishali Nagar", pref().getTutorArea());
    }

    @Test
    public void openATutorAndRequestAFreeDemoThatShowsInTheSchedule() {
        TutorListingActivity list = listing("1");
        awaitRows(list, R.id.listTutorsInfo, 3);
        // Row 2 is the third tutor in the default order; the click stores that tutor's id "501" in
        // preferences, and the profile fields come by a later reply.
        shadowOf((ListView) view(list, R.id.listTutorsInfo)).performItemClick(2);
        TutorSelectionActivity tutor = follow(list, TutorSelectionActivity.class);
        assertEquals("501", pref().getTutorID());
        // The profile is filled from a reply, so its fields are read only after the name shows.
        await("the profile", () -> text(tutor, R.id.txtTutorName).equals("Ravi Sharma"));
        assertEquals("6 Years 3 Months", text(tutor, R.id.txtTutorExp));
        assertEquals("Maths, Science", text(tutor, R.id.txtTutorSubjects));
        assertEquals("Vaishali Nagar", text(tutor, R.id.txtTutorOtherAreas));

        // The batches tab lists two batches: the first is already connected and only toasts when
        // tapped; the second opens the demo form.
        tap(tutor, R.id.txtBatches);
        ListAdapter batches = awaitRows(tutor, R.id.list_purchased_packages, 2);
        View taught = row(batches, 0);
        assertEquals("Connected", text(taught, R.id.btnConnect));
        taught.findViewById(R.id.btnConnect).performClick();
        awaitToast("Demo already requested");
        View science = row(batches, 1);
        assertEquals("Class 10", text(science, R.id.txtTutorClass));
        science.findViewById(R.id.btnConnect).performClick();
        TutorSetDemoActivity demo = follow(tutor, TutorSetDemoActivity.class);

        // Save checks the fields in order, first the slot's date and then its start time, each
        // with its own toast.
        tap(demo, R.id.btnSave);
        awaitToast("Enter Date for Slot 1");
        // Three days ahead keeps the demo in the future; the same Calendar later builds the
        // expected date text.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        pick(demo, R.id.txtDate1, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        tap(demo, R.id.btnSave);
        awaitToast("Enter Start Time for Slot 1");
        // 16:00 to 17:30 on the 24-hour picker shows as "5:30 pm" here and as "4:00 pm-5:30 pm" in
        // the schedule.
        pick(demo, R.id.txtFromTime1, 16, 0);
        pick(demo, R.id.txtToTime1, 17, 30);
        assertEquals("5:30 pm", text(demo, R.id.txtToTime1));
        type(demo, R.id.edtAddress, "12 Gandhi Path");
        tap(demo, R.id.btnSave);
        // The form finishes itself once the save reply is accepted.
        await("the demo saved", demo::isFinishing);

        DemoScheduleActivity schedule = fromHome(R.id.DemoSchedule, DemoScheduleActivity.class);
        // Row 1 is the new request; row 0 is the demo already in the seeded schedule.
        View requested = row(awaitRows(schedule, R.id.listChapters, 2), 1);
        assertEquals("Ravi Sharma", text(requested, R.id.txtTutorName));
        assertEquals("CBSE, Class 10 - Science", text(requested, R.id.txtTutorBoardClass));
        String date = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(day.getTime());
        // The schedule text is the date as "dd MMM yyyy", the slot, then a CRLF break, so only its
        // start is compared; a new request shows neither the complete switch nor the accepted
        // mark.
        assertTrue(text(requested, R.id.txtSchedule).startsWith(date + " 4:00 pm-5:30 pm\r\n"));
        assertFalse(shown(requested, R.id.llComplete));
        assertFalse(shown(requested, R.id.imgAccepted));
    }

    @Test
    public void markTodaysDemoCompleteAndRateIt() {
        // The seeded schedule holds one demo dated today, so it offers the complete switch and no
        // feedback link yet.
        DemoScheduleActivity schedule = fromHome(R.id.DemoSchedule, DemoScheduleActivity.class);
        View demo = row(awaitRows(schedule, R.id.listChapters, 1), 0);
        assertEquals("Meena Gupta", text(demo, R.id.txtTutorName));
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime()),
                text(demo, R.id.txtSchedule));
        assertTrue(shown(demo, R.id.llComplete));
        assertFalse(shown(demo, R.id.txtGiveFeedback));
        demo.findViewById(R.id.toggleComplete).performClick();
        ListView list = (ListView) view(schedule, R.id.listChapters);
        // The list is rebuilt after the toggle, so each poll takes row 0 again from the list's
        // current adapter until the feedback link shows.
        await("the demo completed", () -> shown(row(list.getAdapter(), 0), R.id.txtGiveFeedback));
        row(list.getAdapter(), 0).findViewById(R.id.txtGiveFeedback).performClick();
        TutorRatingActivity rating = follow(schedule, TutorRatingActivity.class);
        // Demo ratings hide the punctuality question; the tutor rating in the next test requires
        // it.
        assertFalse(view(rating, R.id.punctual_rg).isShown());

        tap(rating, R.id.submit);
        // With nothing chosen, the knowledge answer is asked for first; after the four answers,
        // only the continue choice is missing.
        awaitToast("Please Select The Knowledge");
        rate(rating, "", R.id.four_k, R.id.five_b, R.id.four_t, R.id.yes);
        awaitToast("Please Select If You Want To Continue");
        rate(rating, "Clear and patient.", R.id.yes_continue);
        DemoScheduleActivity after = follow(rating, DemoScheduleActivity.class);
        View rated = row(awaitRows(after, R.id.listChapters, 1), 0);
        assertTrue(shown(rated, R.id.txtThankyou));
        assertFalse(shown(rated, R.id.txtGiveFeedback));
        // The stored rating holds the knowledge answer "4" from four_k, status "1" and the demo
        // tutor's id "502".
        Map<String, Object> saved = backend.store.records("rating").get(0);
        assertEquals("4", saved.get("knowledge"));
        assertEquals("1", saved.get("status"));
        assertEquals("502", saved.get("tutor_id"));
    }

    @Test
    public void myTutorsAttendanceByMonthApprovalAndRating() {
        MyTutorsActivity mine = fromHome(R.id.imgMyTutors, MyTutorsActivity.class);
        // The first tutor is due for feedback (green mark); the second is not yet (grey mark,
        // which only toasts).
        ListAdapter tutors = awaitRows(mine, R.id.listChapters, 2);
        View ravi = row(tutors, 0);
        assertEquals("CBSE, Class 10", text(ravi, R.id.txtTutorBoardClass));
        assertEquals("800/Month", text(ravi, R.id.txtTutorFees));
        assertTrue(shown(ravi, R.id.feedback_green));
        View kavita = row(tutors, 1);
        assertTrue(shown(kavita, R.id.feedback_grey));
        kavita.findViewById(R.id.feedback_grey).performClick();
        awaitToast("This will be active after 1 month of successful tutoring");

        ravi.findViewById(R.id.view_attendence).performClick();
        AttendenceDetails attendance = follow(mine, AttendenceDetails.class);
        // The month spinner sits in the action bar's custom view, not in the content layout.
        Spinner months = (Spinner) attendance.getActionBar().getCustomView().findViewById(R.id.date_spn);
        await("the months", () -> months.getAdapter() != null && months.getAdapter().getCount() >= 3);
        // Months run oldest first, with the current month last and selected, so now - 1 is the
        // month before.
        int now = months.getAdapter().getCount() - 1;
        assertEquals(now, months.getSelectedItemPosition());
        ListAdapter days = awaitRows(attendance, R.id.list_attendence_details, 1);
        View pending = row(days, 0);
        assertTrue(shown(pending, R.id.approval));
        pending.findViewById(R.id.approval).performClick();
        ListView list = (ListView) view(attendance, R.id.list_attendence_details);
        // Approving rebuilds the list with a new adapter, so the wait needs a different adapter
        // whose first row now reads "Yes"; that row then has no approve button.
        await("the day approved", () -> list.getAdapter() != days && text(row(list.getAdapter(), 0), R.id.nothing).equals("Yes"));
        assertFalse(shown(row(list.getAdapter(), 0), R.id.approval));

        // The previous month has four days: an absent day has no approval buttons, a "No" day was
        // already rejected, and rejecting the last day gives a reloaded list of the same four with
        // it at "No".
        months.setSelection(now - 1);
        idle();
        ListAdapter earlier = awaitRows(attendance, R.id.list_attendence_details, 4);
        assertEquals("Absent", text(row(earlier, 1), R.id.nothing));
        assertFalse(shown(row(earlier, 1), R.id.approval));
        assertEquals("No", text(row(earlier, 2), R.id.nothing));
        row(earlier, 3).findViewById(R.id.reject).performClick();
        await("the day rejected in that month", () -> list.getAdapter() != earlier
                && list.getAdapter().getCount() == 4 && text(row(list.getAdapter(), 3), R.id.nothing).equals("No"));

        ravi.findViewById(R.id.feedback_green).performClick();
        TutorRatingActivity rating = follow(mine, TutorRatingActivity.class);
        // The first submission lacks punctuality and is refused with a toast; the second call adds
        // only five_p, since the other answers stay chosen on the same screen.
        rate(rating, "Always on time.", R.id.four_k, R.id.five_b, R.id.four_t, R.id.yes);
        awaitToast("Please Select The Punctuality");
        rate(rating, "Always on time.", R.id.five_p);
        // Rating closes back to a reloaded list in which the first tutor shows neither feedback
        // mark.
        MyTutorsActivity after = follow(rating, MyTutorsActivity.class);
        View rated = row(awaitRows(after, R.id.listChapters, 2), 0);
        assertFalse(shown(rated, R.id.feedback_green));
        assertFalse(shown(rated, R.id.feedback_grey));
    }

    @Test
    public void ratingsAndApprovalsAreRefusedWhenNotDue() {
        pref().setUserId("101");
        // type_id "2" rates tutor connection 802; type_id "1" rates demo 701. The store refuses
        // both, so each screen stays open and no rating is recorded.
        TutorRatingActivity early = open(TutorRatingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TutorRatingActivity.class).putExtra("type_id", "2").putExtra("connect_id", "802"));
        rate(early, "Good so far.", R.id.three_p, R.id.three_k, R.id.three_b, R.id.three_t, R.id.no);
        awaitReply();
        assertFalse(early.isFinishing());
        TutorRatingActivity undone = open(TutorRatingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TutorRatingActivity.class).putExtra("type_id", "1").putExtra("demo_id", "701"));
        rate(undone, "Not yet.", R.id.three_k, R.id.three_b, R.id.three_t, R.id.no, R.id.no_continue);
        awaitReply();
        assertFalse(undone.isFinishing());
        assertTrue(backend.store.records("rating").isEmpty());

        // As user "999" on row 801, the rejection is refused and the attendance record keeps
        // approve "pending".
        pref().setUserId("999");
        pref().setRowId("801");
        AttendenceDetails other = open(AttendenceDetails.class);
        View pending = row(awaitRows(other, R.id.list_attendence_details, 1), 0);
        pending.findViewById(R.id.reject).performClick();
        awaitReply();
        assertEquals("pending", backend.store.records("attendance").get(0).get("approve"));
    }

    @Test
    public void findATutorFormSavesTheVisitorAndShowsTutors() {
        // The lead form needs no logged-in user; its area and class spinners fill from replies.
        TutorLandingPageActivity form = open(TutorLandingPageActivity.class);
        Spinner areas = (Spinner) view(form, R.id.spn_Area);
        await("areas", areas, 3);
        await("classes", (Spinner) view(form, R.id.spn_Class), 3);
        // Submit checks the name, then the mobile number; a five-digit number is refused with
        // "Please try again" and a ten-digit one is accepted.
        tap(form, R.id.btnSubmit);
        awaitToast("Enter your name");
        type(form, R.id.edtName, "Sunita Jain");
        tap(form, R.id.btnSubmit);
        awaitToast("Enter Mobile Number");
        // Choosing the third area is what stores area id "3" with the visitor.
        areas.setSelection(2);
        idle();
        type(form, R.id.edtNumber, "98290");
        tap(form, R.id.btnSubmit);
        awaitToast("Please try again");
        type(form, R.id.edtNumber, "9829012345");
        tap(form, R.id.btnSubmit);
        awaitToast("Your response has been submitted");
        TutorListingActivity list = follow(form, TutorListingActivity.class);
        assertEquals("Kavita Rao", tutors(awaitRows(list, R.id.listTutorsInfo, 1)));
        // A tutor with no listed fee shows "NA" in the fee column.
        assertEquals("NA", text(row(((ListView) view(list, R.id.listTutorsInfo)).getAdapter(), 0), R.id.txtTutorFees));
        Map<String, Object> visitor = backend.store.records("visitor").get(0);
        assertEquals("cbse", visitor.get("board"));
        assertEquals("3", visitor.get("area_id"));
    }

    @Test
    public void missedCallRequestDialsTheContactNumber() {
        TutorHomeActivity search = fromHome(R.id.imgTutorSearch, TutorHomeActivity.class);
        await("subjects", (Spinner) view(search, R.id.spn_subject), 2);
        tap(search, R.id.imgMissedCall);
        // Each poll takes the next started intent off the queue, so the loop keeps reading until
        // the dial intent for the contact number appears; the tap also records a "miss_call" click
        // for user 101.
        await("the dialer", () -> {
            Intent next = shadowOf(search).getNextStartedActivity();
            return next != null && Intent.ACTION_DIAL.equals(next.getAction())
                    && "tel:+910000000000".equals(next.getDataString());
        });
        Map<String, Object> click = backend.store.records("click").get(0);
        assertEquals("miss_call", click.get("event"));
        assertEquals("101", click.get("student_id"));
    }

    @Test
    public void parentConnectsListTheTutorConnections() {
        // The parent_payment tile opens the connection list, whose first row is the connected
        // tutor.
        ConnectListActivity connects = fromHome(R.id.parent_payment, ConnectListActivity.class);
        View ravi = row(awaitRows(connects, R.id.connect_list, 2), 0);
        assertEquals("Ravi Sharma", text(ravi, R.id.tutor_name));
    }
}
