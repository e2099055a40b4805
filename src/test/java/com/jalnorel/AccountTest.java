/*
 * Drives the account screens end to end on top of AppTest, reading and changing users and OTPs
 * directly in the inherited backend store. Logging in routes to a different next screen depending
 * on the stored user's class and benchmark; the country code picker is tried on each screen that
 * has one; signing up is confirmed with the OTP the backend issued; a forgotten password is
 * replaced after its OTP; board and class are chosen and saved; and skipping login leads a guest
 * through to an empty home screen. Helpers such as logIn, open, follow, nextStarted, await and
 * awaitToast come from AppTest.
 */
package com.jalnorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.jalnorel.backend.User;
import com.jalnorel.ui.BenchmarkIntroActivity;
import com.jalnorel.ui.CreatePasswordActivity;
import com.jalnorel.ui.EnterPasswordActivity;
import com.jalnorel.ui.LandingPageActivity;
import com.jalnorel.ui.LoginActivity;
import com.jalnorel.ui.OtpActivity;
import com.jalnorel.ui.OtpCreatePassActivity;
import com.jalnorel.ui.SelectBoardClassActivity;
import com.jalnorel.ui.SignupActivity;
import com.jalnorel.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs, from the launcher screen. */
public class AccountTest extends AppTest {

    @Test
    public void loginRoutesByTheStoredChoicesAndShowsRefusals() {
        // A successful login stores the user's id "101" and board "cbse" in the preferences.
        LoginActivity login = logIn("9876543210", "asha123");
        nextStarted(login, LandingPageActivity.class);
        PreferenceUtils pref = new PreferenceUtils(login);
        assertEquals("101", pref.getUserId());
        assertEquals("cbse", pref.getProfileBoard());

        // Changes to the stored user take effect at the next login: a benchmark of 0 leads to the
        // benchmark intro, and an empty class on top of that leads to board and class choice
        // instead, so a missing class takes precedence over a missing benchmark.
        User asha = backend.store.userByMobile("9876543210");
        asha.benchmark = 0;
        nextStarted(logIn("9876543210", "asha123"), BenchmarkIntroActivity.class);
        asha.classId = "";
        nextStarted(logIn("9876543210", "asha123"), SelectBoardClassActivity.class);

        // A wrong password and an empty one produce different toasts, so both refusals are checked
        // separately.
        logIn("9876543210", "wrong");
        awaitToast("Invalid mobile number or password");
        logIn("9876543210", "");
        awaitToast("Please check your Mobile number and Password");
    }

    @Test
    public void countryCodeIsPickedFromTheDialogOnEachScreen() {
        // Each pair holds a screen kind (0 login, 1 sign-up, 2 create password in forgot mode) and
        // the id of that screen's country code field; the login screen uses a differently named
        // id.
        int[][] screens = {{0, R.id.txtSelectCountryCode}, {1, R.id.txt_selectCountryCode}, {2, R.id.txt_selectCountryCode}};
        for (int[] screen : screens) {
            android.app.Activity activity = screen[0] == 0 ? open(LoginActivity.class)
                    : screen[0] == 1 ? open(SignupActivity.class)
                    : open(CreatePasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                            CreatePasswordActivity.class).putExtra("which", "forgot"));
            // The dialog's list may still be empty when it first opens, so it is dismissed and the
            // tap is retried until the list holds at least five entries; the entry at index 3 is
            // then picked, and the field shows "+44".
            await("country codes", () -> {
                tap(activity, screen[1]);
                Dialog dialog = ShadowDialog.getLatestDialog();
                ListView list = dialog.findViewById(R.id.listSelectCountryCode);
                if (list == null || list.getAdapter() == null || list.getAdapter().getCount() < 5) {
                    dialog.dismiss();
                    return false;
                }
                shadowOf(list).performItemClick(3);
                return true;
            });
            idle();
            assertEquals("+44", text(activity, screen[1]));
        }
    }

    @Test
    public void signUpWithTheOtpCreatesTheAccount() {
        SignupActivity signup = open(SignupActivity.class);
        type(signup, R.id.edtname, "Ravi Kumar");
        type(signup, R.id.edtemail, "ravi@example.com");
        type(signup, R.id.edtcity, "Pune");
        type(signup, R.id.edtMobileNumber, "9123456780");
        type(signup, R.id.edtPassword, "ravi42");
        type(signup, R.id.edtPassConfirm, "ravi42");
        tap(signup, R.id.btnSignUp);
        OtpActivity otp = follow(signup, OtpActivity.class);
        // While the OTP is pending, the chosen password must not be kept in the preferences.
        assertNull("password kept in the preferences", new PreferenceUtils(otp).getPassword());

        // A made-up code is refused first; the real one is then read from the store, keyed by the
        // number with its +91 prefix.
        type(otp, R.id.edt_enter_otp, "0000");
        tap(otp, R.id.submit_otp);
        awaitToast("Invalid OTP, please try again");

        type(otp, R.id.edt_enter_otp, backend.store.otps.get("+919123456780"));
        tap(otp, R.id.submit_otp);
        nextStarted(otp, SelectBoardClassActivity.class);
        User ravi = backend.store.userByMobile("9123456780");
        assertEquals("Ravi Kumar", ravi.name);
        // The new account's id becomes the stored user id, and because the new account has no
        // class yet, logging in with its password leads to class choice.
        assertEquals(ravi.id, new PreferenceUtils(otp).getUserId());
        nextStarted(logIn("9123456780", "ravi42"), SelectBoardClassActivity.class);
    }

    @Test
    public void forgottenPasswordIsReplacedAfterTheOtp() {
        CreatePasswordActivity create = open(CreatePasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CreatePasswordActivity.class).putExtra("which", "forgot"));
        type(create, R.id.edtMobileNumber, "9000000001");
        // An unregistered number is refused before any OTP screen opens.
        tap(create, R.id.btnVerifyOtp);
        awaitToast("This number is not registered with us");

        type(create, R.id.edtMobileNumber, "9876543210");
        tap(create, R.id.btnVerifyOtp);
        OtpCreatePassActivity otp = follow(create, OtpCreatePassActivity.class);
        // The backend must have issued the OTP before the correct code can be typed.
        await("the OTP", () -> backend.store.otps.containsKey("+919876543210"));
        // A code that is too short is refused with its own toast.
        type(otp, R.id.edt_enter_otp, "1");
        tap(otp, R.id.submit_otp);
        awaitToast("Please enter a valid OTP");
        // The correct code is typed and submitted again until a next activity has been started,
        // because the reply can arrive late.
        await("the OTP reply", () -> {
            type(otp, R.id.edt_enter_otp, backend.store.otps.get("+919876543210"));
            tap(otp, R.id.submit_otp);
            return shadowOf(otp).peekNextStartedActivity() != null;
        });
        EnterPasswordActivity enter = follow(otp, EnterPasswordActivity.class);
        type(enter, R.id.edtPassword, "newpass9");
        type(enter, R.id.edtPassConfirm, "newpass9");
        tap(enter, R.id.btnCreatePassword);
        // After the reset the app returns to login, where the new password now opens the home
        // screen.
        nextStarted(enter, LoginActivity.class);
        nextStarted(logIn("9876543210", "newpass9"), LandingPageActivity.class);
    }

    @Test
    public void choosingBoardAndClassSavesThemAndOpensTheBenchmarkIntro() {
        // The user id is set directly, so the screen acts for the seeded user without a login.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setUserId("101");
        SelectBoardClassActivity select = open(SelectBoardClassActivity.class);
        Spinner classes = (Spinner) view(select, R.id.spnSelectClass);
        // The CBSE classes are loaded first; tapping ICSE must swap in a different adapter with
        // three entries, and the entry at position 1 is saved as class "9".
        await("the CBSE classes", () -> classes.getAdapter() != null);
        android.widget.SpinnerAdapter cbse = classes.getAdapter();
        tap(select, R.id.radIcse);
        await("the ICSE classes", () -> classes.getAdapter() != cbse && classes.getAdapter().getCount() == 3);
        classes.setSelection(1);
        idle();
        tap(select, R.id.btnSetupStudyZone);
        Intent intro = nextStarted(select, BenchmarkIntroActivity.class);
        // Because the default is true, this assertion fails unless the screen actually sends
        // "dashboard" as false.
        assertTrue(!intro.getBooleanExtra("dashboard", true));
        User asha = backend.store.user("101");
        assertEquals("icse", asha.board);
        assertEquals("9", asha.classId);
        assertEquals("9", new PreferenceUtils(select).getProfileClass());
    }

    @Test
    public void skippingOpensBoardAndClassChoiceAsAGuest() {
        LoginActivity login = open(LoginActivity.class);
        // Skipping login leads straight to board and class choice with no user id.
        tap(login, R.id.txtSKIP);
        SelectBoardClassActivity select = follow(login, SelectBoardClassActivity.class);
        Spinner classes = (Spinner) view(select, R.id.spnSelectClass);
        await("the classes", () -> classes.getAdapter() != null && classes.getAdapter().getCount() > 1);
        classes.setSelection(1);
        idle();
        tap(select, R.id.btnSetupStudyZone);
        BenchmarkIntroActivity intro = follow(select, BenchmarkIntroActivity.class);
        tap(intro, R.id.txtSkipBenchmark);
        // a guest's home: no name, class, rank or wallet, but the home's labels
        LandingPageActivity home = follow(intro, LandingPageActivity.class);
        // Lets the home screen's outstanding replies arrive before its labels are read.
        settle();
        assertEquals("", text(home, R.id.name));
        // A guest's class label reads as a single space, while the name and reward points stay
        // empty.
        assertEquals(" ", text(home, R.id.class_name));
        assertEquals("", text(home, R.id.reward_points));
        assertEquals("New", text(home, R.id.study_zone));
        assertEquals("Earn 50", text(home, R.id.refer));
    }
}
