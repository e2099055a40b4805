package com.jalnorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jalnorel.ui.ChooseMaterialActivity;
import com.jalnorel.ui.LandingPageActivity;
import com.jalnorel.ui.LoginActivity;
import com.jalnorel.ui.SelectChapterActivity;
import com.jalnorel.ui.SelectSubjectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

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
}
