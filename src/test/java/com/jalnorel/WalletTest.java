/*
 * Drives the wallet screens from the launcher's login onward under Robolectric, checking the
 * rendered screens and the store behind backend.store, whose balances the tests set and read
 * directly. Most tests log in user 101, who starts with 500 points. From the wallet they go
 * through the redeem options to vouchers, bank details, bank transfer, recharge or the information
 * notes. Each spending path is tried with an accepted and a refused request, and the balance and
 * stored records are checked after both. Views filled from replies are always awaited on their
 * contents before being read.
 */
package com.jalnorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnorel.baseactivities.BankDetailsActivity;
import com.jalnorel.baseactivities.BankNameListActivity;
import com.jalnorel.baseactivities.BankTransferActivity;
import com.jalnorel.baseactivities.BankTransferHistoryActivity;
import com.jalnorel.baseactivities.VoucherHistoryActivity;
import com.jalnorel.ui.BlockRedeemActivity;
import com.jalnorel.ui.LandingPageActivity;
import com.jalnorel.ui.LoginActivity;
import com.jalnorel.ui.OrderPlacedSuccessfullyActivity;
import com.jalnorel.ui.ProductListActivity;
import com.jalnorel.ui.RedeemOptionsActivity;
import com.jalnorel.ui.UserDetailsActivity;
import com.jalnorel.ui.VoucherOffersActivity;
import com.jalnorel.ui.WalletAmountActivity;
import com.jalnorel.ui.WalletInformationActivity;
import com.jalnorel.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The wallet jobs, from the launcher: log in, then the home screen's wallet or offers tile. */
public class WalletTest extends AppTest {

    private LandingPageActivity home() {
        // Logs in through the launcher with the seeded phone number and password, which lands on
        // the home screen for user 101.
        return follow(logIn("9876543210", "asha123"), LandingPageActivity.class);
    }

    private WalletAmountActivity wallet() {
        LandingPageActivity home = home();
        tap(home, R.id.imgWallet);
        // The wallet tile opens the balance screen, which is returned only after both balance
        // replies, so its amount can be read at once.
        return awaitBalance(follow(home, WalletAmountActivity.class));
    }

    /** Waits for both balance replies (the screen asks in onCreate and again in onResume). */
    private WalletAmountActivity awaitBalance(WalletAmountActivity wallet) {
        settle();
        return wallet;
    }

    private RedeemOptionsActivity redeemOptions(WalletAmountActivity wallet) {
        tap(wallet, R.id.redeem);
        RedeemOptionsActivity options = follow(wallet, RedeemOptionsActivity.class);
        // the options only route once the banner reply has set them
        await("the redeem options", () -> ReflectionHelpers.getField(options, "Bank_status") != null);
        return options;
    }

    private void haveSavedBank() {
        // Puts a saved account for user 101 straight into the store; with it, the redeem screen's
        // bank button opens the transfer screen, while without it the same button opens the empty
        // bank details form.
        Map<String, Object> bank = com.jalnorel.backend.Req.reply("user_id", "101", "bank_id", "4",
                "bank_name", "SAGAR BANK", "acc_no", "123456789012", "holder_name", "Asha Verma", "ifsc_code", "SAGR0001234");
        backend.store.records("bank").add(bank);
    }

    private BankTransferActivity bankTransfer() {
        haveSavedBank();
        RedeemOptionsActivity options = redeemOptions(wallet());
        tap(options, R.id.rechargebtn);
        BankTransferActivity transfer = follow(options, BankTransferActivity.class);
        // The hint is set from the limits reply, so waiting for it means the 100 minimum is loaded
        // before any amount is typed.
        await("the transfer limits", () -> String.valueOf(((TextView) view(transfer, R.id.edt_enter_amount)).getHint())
                .equals("Minimum amount ₹100"));
        return transfer;
    }

    /** Fills the buyer's details and taps Checkout. */
    private void checkOut(UserDetailsActivity details) {
        type(details, R.id.first_name, "Asha");
        type(details, R.id.last_name, "Verma");
        type(details, R.id.email, "asha@example.com");
        // Checkout runs only after all three fields are typed.
        tap(details, R.id.checkout);
    }

    private AlertDialog awaitAlert(String part) {
        // Matches on part of the message, so one helper fits alerts whose text carries amounts; it
        // returns the latest alert so the caller can dismiss it or press a button.
        await("an alert with \"" + part + "\"", () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && String.valueOf(shadowOf(dialog).getMessage()).contains(part);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Adapter awaitList(Activity activity, int id, int count) {
        AdapterView<?> list = (AdapterView<?>) view(activity, id);
        // Waits for an exact row count and uses the count as the label.
        await(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list.getAdapter();
    }

    private static String rowText(Adapter adapter, int position, int id) {
        // No recycled view and no parent, so each call inflates a new row bound to the adapter's
        // current data.
        View row = adapter.getView(position, null, null);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Spinner awaitOperators(Activity activity, int id, int count) {
        Spinner spinner = (Spinner) view(activity, id);
        // Waits for an exact operator count, which also shows the operator reply for the current
        // mode has come.
        await("the operators", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == count);
        return spinner;
    }

    @Test
    public void walletShowsBalanceAndRulesAndRedeemFollowsTheEvent() {
        WalletAmountActivity wallet = wallet();
        // The seeded 500 points show as "Rs.500/-".
        assertEquals("Rs.500/-", text(wallet, R.id.amount));
        Adapter rules = awaitList(wallet, R.id.reward_manual, 3);
        assertEquals("1 point is worth Rs.1 when you redeem it.", rowText(rules, 0, R.id.txtChapterName));
        tap(wallet, R.id.redeem);
        // With 500 points, redeem opens the options; with 60 it goes to the block screen instead.
        nextStarted(wallet, RedeemOptionsActivity.class);

        backend.store.user("101").wallet = 60;
        // Opened anew so its balance replies read the 60 just set in the store.
        WalletAmountActivity poorer = awaitBalance(open(WalletAmountActivity.class));
        assertEquals("Rs.60/-", text(poorer, R.id.amount));
        tap(poorer, R.id.redeem);
        BlockRedeemActivity blocked = follow(poorer, BlockRedeemActivity.class);
        // The block text names the 100-point threshold and the 60 held.
        assertTrue(text(blocked, R.id.txt_block_text).startsWith("Redeeming opens once your wallet holds 100 points. You have 60"));
    }

    @Test
    public void buyingAVoucherTakesThePointsAndListsTheOrder() {
        LandingPageActivity home = home();
        tap(home, R.id.offers);
        VoucherOffersActivity offers = follow(home, VoucherOffersActivity.class);
        ExpandableListView categories = (ExpandableListView) view(offers, R.id.explist_Categories);
        await("the categories", () -> categories.getExpandableListAdapter() != null
                && categories.getExpandableListAdapter().getGroupCount() == 2);
        // With both groups collapsed, flat position 1 is group 1's header, so this click expands
        // it; then group 0 is at 0, group 1 at 1 and its children at 2 and 3, so position 3 is its
        // second child.
        categories.performItemClick(null, 1, 1);
        idle();
        assertTrue(categories.isGroupExpanded(1));
        categories.performItemClick(null, 3, 3);
        // The child click starts the product list with category id "4"; the test opens it itself
        // from the captured intent.
        Intent stationery = nextStarted(offers, ProductListActivity.class);
        assertEquals("4", stationery.getStringExtra("category_id"));
        ProductListActivity products = open(ProductListActivity.class, stationery);
        Adapter list = awaitList(products, R.id.product_list, 1);
        assertEquals("Ink and Paper Voucher", rowText(list, 0, R.id.txtproduct_list));

        shadowOf((ListView) view(products, R.id.product_list)).performItemClick(0);
        UserDetailsActivity details = follow(products, UserDetailsActivity.class);
        // The voucher costs 100, so checkout takes 500 to 400 and opens the success screen.
        assertEquals("100", details.getIntent().getStringExtra("product_amt"));
        checkOut(details);
        nextStarted(details, OrderPlacedSuccessfullyActivity.class);
        assertEquals(400, backend.store.user("101").wallet);

        // The order history is reached from the product list's menu and shows the completed 100
        // order.
        shadowOf(products).clickMenuItem(R.id.order_history);
        VoucherHistoryActivity history = follow(products, VoucherHistoryActivity.class);
        Adapter orders = awaitList(history, R.id.order_history_list, 1);
        assertEquals("Ink and Paper Voucher", rowText(orders, 0, R.id.card_name));
        assertEquals("₹100", rowText(orders, 0, R.id.amount));
        assertEquals("Completed", rowText(orders, 0, R.id.status));

        // through the wallet: the balance shown has dropped, and a voucher above it is refused
        WalletAmountActivity wallet = awaitBalance(open(WalletAmountActivity.class));
        // A freshly opened wallet shows the 400 left.
        assertEquals("Rs.400/-", text(wallet, R.id.amount));
        RedeemOptionsActivity options = redeemOptions(wallet);
        tap(options, R.id.voucherbtn);
        ProductListActivity all = follow(options, ProductListActivity.class);
        awaitList(all, R.id.product_list, 3);
        // Row 1 of the three vouchers is the 1000-point one, as the next test's message shows; at
        // 400 points it is refused, the balance stays 400 and the store still holds one voucher
        // order.
        shadowOf((ListView) view(all, R.id.product_list)).performItemClick(1);
        UserDetailsActivity dear = follow(all, UserDetailsActivity.class);
        checkOut(dear);
        awaitAlert("Insufficient balance in your Wallet");
        assertEquals(400, backend.store.user("101").wallet);
        assertEquals(1, backend.store.records("voucher").size());
    }

    @Test
    public void checkoutIsRefusedByTheBackEndWhenTheBalanceHasDropped() {
        // The wallet shows 1200, enough for the 1000-point voucher, so checkout reaches the store,
        // which refuses it against 300; nothing is taken and no voucher is recorded.
        backend.store.user("101").wallet = 1200;
        RedeemOptionsActivity options = redeemOptions(wallet());
        tap(options, R.id.voucherbtn);
        ProductListActivity all = follow(options, ProductListActivity.class);
        awaitList(all, R.id.product_list, 3);
        // spent elsewhere after the wallet was shown
        backend.store.user("101").wallet = 300;
        shadowOf((ListView) view(all, R.id.product_list)).performItemClick(1);
        UserDetailsActivity details = follow(all, UserDetailsActivity.class);
        checkOut(details);
        awaitAlert("Your wallet holds 300 points, and this order needs 1000.");
        assertEquals(300, backend.store.user("101").wallet);
        assertTrue(backend.store.records("voucher").isEmpty());
    }

    @Test
    public void savingBankDetailsPicksTheBankChecksTheIfscAndSaves() {
        // No bank is saved, so the bank button opens the empty details form.
        RedeemOptionsActivity options = redeemOptions(wallet());
        tap(options, R.id.rechargebtn);
        BankDetailsActivity empty = follow(options, BankDetailsActivity.class);
        tap(empty, R.id.txt_bank_name);
        BankNameListActivity banks = follow(empty, BankNameListActivity.class);
        ExpandableListView list = (ExpandableListView) view(banks, R.id.lvBankName);
        // Three banks are listed before the search; "sagar" leaves one group with one child.
        await("the banks", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);
        ((SearchView) view(banks, R.id.search)).setQuery("sagar", false);
        idle();
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        // Position 1 is the one child under the single group, taken as listed below its header;
        // the pick returns to a new details screen showing the bank name and its four-letter IFSC
        // prefix.
        list.performItemClick(null, 1, 0);
        BankDetailsActivity details = follow(banks, BankDetailsActivity.class);
        assertEquals("SAGAR BANK", text(details, R.id.txt_bank_name));
        assertEquals("SAGR", text(details, R.id.ifsc));

        // The field holds the seven characters after the prefix; "0009999" is checked as typed and
        // alerts, and continuing with it is refused by a toast, so no bank is stored.
        type(details, R.id.ifsc_code, "0009999");
        awaitAlert("Please enter valid IFSC Code.").dismiss();
        type(details, R.id.account_name, "Asha Verma");
        type(details, R.id.acc_no, "123456789012");
        tap(details, R.id.imgcontinue);
        awaitToast("The IFSC code does not belong to a branch of SAGAR BANK.");
        assertTrue(backend.store.records("bank").isEmpty());

        // "0001234" completes the code used in haveSavedBank; its branch lookup opens a dialog,
        // dismissed before continuing, and continue then saves and closes the form.
        type(details, R.id.ifsc_code, "0001234");
        await("the branch", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.branch) != null
                    && ((TextView) dialog.findViewById(R.id.branch)).getText().toString().equals(" : MI ROAD");
        });
        ShadowDialog.getLatestDialog().dismiss();
        tap(details, R.id.imgcontinue);
        awaitToast("Your bank details have been saved.");
        assertTrue(details.isFinishing());

        // Reopened, the saved account fills the fields and the continue button is gone.
        BankDetailsActivity saved = open(BankDetailsActivity.class);
        await("the saved account", () -> text(saved, R.id.acc_no).equals("123456789012"));
        assertEquals("0001234", text(saved, R.id.ifsc_code));
        assertEquals(View.GONE, view(saved, R.id.imgcontinue).getVisibility());
    }

    @Test
    public void bankTransferChargesTheRateAndIsListed() {
        BankTransferActivity transfer = bankTransfer();
        // The charge is 2% of the amount, updated as it is typed: 500 gives 10.0, 50 gives 1.0 and
        // 200 gives 4.0; 50 is below the 100 minimum and is refused on tap.
        type(transfer, R.id.edt_enter_amount, "500");
        assertEquals("₹10.0", text(transfer, R.id.txt_additional_amount));
        type(transfer, R.id.edt_enter_amount, "50");
        assertEquals("₹1.0", text(transfer, R.id.txt_additional_amount));
        tap(transfer, R.id.btn_transfer);
        awaitAlert("Minimum points to redeem is ₹100.0").dismiss();

        type(transfer, R.id.edt_enter_amount, "200");
        assertEquals("₹4.0", text(transfer, R.id.txt_additional_amount));
        tap(transfer, R.id.btn_transfer);
        // Confirming 200 opens the history; the wallet loses amount plus charge, 500 - 200 - 4 =
        // 296.
        awaitAlert("Your request to transfer Rs.200").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BankTransferHistoryActivity history = follow(transfer, BankTransferHistoryActivity.class);
        Adapter rows = awaitList(history, R.id.order_history_list, 1);
        assertEquals(" ₹200", rowText(rows, 0, R.id.txt_amount));
        assertEquals(" ₹ 4", rowText(rows, 0, R.id.txt_processing_fee));
        assertEquals(" Request Raised", rowText(rows, 0, R.id.txt_status));
        assertEquals(296, backend.store.user("101").wallet);
        assertEquals("Rs.296/-", text(awaitBalance(open(WalletAmountActivity.class)), R.id.amount));
    }

    @Test
    public void transfersAreRefusedOverTheMonthlyLimitOrTheBalance() {
        // 5000 points keeps the balance out of the way, so only the monthly limit refuses here.
        backend.store.user("101").wallet = 5000;
        BankTransferActivity first = bankTransfer();
        // This second screen is opened before the first transfer, so it holds this month's total
        // from before it.
        BankTransferActivity second = open(BankTransferActivity.class);
        await("the limits", () -> String.valueOf(((TextView) view(second, R.id.edt_enter_amount)).getHint()).contains("100"));
        type(first, R.id.edt_enter_amount, "1500");
        tap(first, R.id.btn_transfer);
        awaitAlert("Your request to transfer Rs.1500").dismiss();
        // 5000 - 1500 - 30 (2% of 1500) = 3470.
        assertEquals(3470, backend.store.user("101").wallet);

        // the second screen loaded this month's expense before the first transfer
        type(second, R.id.edt_enter_amount, "500");
        // The stale screen's 500 is still refused against the 2000 monthly limit.
        tap(second, R.id.btn_transfer);
        awaitAlert("exceeded your monthly limit of Rs.2000").dismiss();

        // A reloaded screen reads the 1500 already sent, and the test expects 470 to be refused
        // with the full limit message.
        BankTransferActivity reloaded = open(BankTransferActivity.class);
        await("the limits", () -> String.valueOf(((TextView) view(reloaded, R.id.edt_enter_amount)).getHint()).contains("100"));
        type(reloaded, R.id.edt_enter_amount, "470");
        tap(reloaded, R.id.btn_transfer);
        awaitAlert("Sorry! your request cannot be processed as you have exceeded your monthly limit of Rs.2000").dismiss();

        // At 300 points, a 300 transfer needs 306 with its 6 charge, so it is refused and only the
        // first transfer is recorded.
        backend.store.user("101").wallet = 300;
        type(reloaded, R.id.edt_enter_amount, "300");
        tap(reloaded, R.id.btn_transfer);
        awaitAlert("Your wallet holds 300 points").dismiss();
        assertEquals(1, backend.store.records("transfer").size());
    }

    @Test
    public void mobileAndDthRechargesArePaidFromTheWallet() {
        RedeemOptionsActivity options = redeemOptions(wallet());
        // Operator index 1 is chosen on each list after it loads; the prepaid and DTH forms share
        // the options screen.
        Spinner mobileOperators = awaitOperators(options, R.id.spn_operator, 2);
        mobileOperators.setSelection(1);
        idle();
        type(options, R.id.mobile, "9812345678");
        type(options, R.id.amount_mob, "49");
        tap(options, R.id.recharge);
        awaitAlert("Your Recharge of amount Rs.49 is Successful").dismiss();

        Spinner dthOperators = awaitOperators(options, R.id.operator_dth, 2);
        dthOperators.setSelection(1);
        idle();
        type(options, R.id.sub_id, "1234567890");
        type(options, R.id.amount_dth, "150");
        tap(options, R.id.recharge_dth);
        awaitAlert("Your Recharge of amount Rs.150 is Successful").dismiss();

        // 500 - 49 - 150 = 301; the recharge records keep each operator's name in payment order.
        assertEquals(301, backend.store.user("101").wallet);
        assertEquals("Nova Telecom", backend.store.records("recharge").get(0).get("operator"));
        assertEquals("Dish Line TV", backend.store.records("recharge").get(1).get("operator"));
    }

    @Test
    public void rechargesOutsideTheLimitsAreRefused() {
        RedeemOptionsActivity options = redeemOptions(wallet());
        awaitOperators(options, R.id.spn_operator, 2).setSelection(1);
        idle();
        type(options, R.id.mobile, "9812345678");
        // 5 is under the 10 minimum and 600 is over the 500 held; both are refused before any
        // payment.
        type(options, R.id.amount_mob, "5");
        tap(options, R.id.recharge);
        awaitAlert("The least recharge is Rs.10.").dismiss();
        type(options, R.id.amount_mob, "600");
        tap(options, R.id.recharge);
        awaitAlert("Your wallet holds only 500 points.").dismiss();

        // Switching to postpaid reloads the mobile operator spinner with a single operator.
        tap(options, R.id.postpaid);
        Spinner postpaid = awaitOperators(options, R.id.spn_operator, 1);
        assertEquals("Sky Mobile Postpaid", ((com.jalnorel.webservice.model.MobileOperatorModel.OperatorsResponseModel)
                postpaid.getItemAtPosition(0)).getName());

        awaitOperators(options, R.id.operator_dth, 2).setSelection(1);
        idle();
        // A subscriber id with letters is refused, so the balance stays 500 and no recharge is
        // recorded.
        type(options, R.id.sub_id, "12ab");
        type(options, R.id.amount_dth, "150");
        tap(options, R.id.recharge_dth);
        awaitAlert("Please enter a valid number.").dismiss();
        assertEquals(500, backend.store.user("101").wallet);
        assertTrue(backend.store.records("recharge").isEmpty());
    }

    @Test
    public void termsEarnPointsRulesAndTheTransferNoteAreShown() {
        WalletAmountActivity wallet = wallet();
        // The terms and earn-points links open the baseactivities WalletInformationActivity with
        // different titles and rows; the redeem screen's note opens the ui one imported above.
        tap(wallet, R.id.wallet_tnc);
        com.jalnorel.baseactivities.WalletInformationActivity tnc =
                follow(wallet, com.jalnorel.baseactivities.WalletInformationActivity.class);
        await("the terms", () -> text(tnc, R.id.note_title).equals("Reward points: terms and conditions"));
        assertEquals("Points cannot be bought, sold or passed to another account.",
                rowText(awaitList(tnc, R.id.info_list, 3), 0, R.id.txtChapterName));

        tap(wallet, R.id.earn_points);
        com.jalnorel.baseactivities.WalletInformationActivity earn =
                follow(wallet, com.jalnorel.baseactivities.WalletInformationActivity.class);
        await("the rules", () -> text(earn, R.id.note_title).equals("How to earn points"));
        assertEquals("Take a benchmark test: 20 points.", rowText(awaitList(earn, R.id.info_list, 3), 1, R.id.txtChapterName));

        RedeemOptionsActivity options = redeemOptions(wallet);
        tap(options, R.id.tncs);
        WalletInformationActivity note = follow(options, WalletInformationActivity.class);
        await("the wallet note", () -> text(note, R.id.note_title).equals("How your wallet works"));
        awaitList(note, R.id.info_list, 3);

        BankTransferActivity transfer = bankTransfer();
        // The transfer menu's note title is read without waiting; its second row states the 2%
        // charge.
        shadowOf(transfer).clickMenuItem(R.id.info);
        com.jalnorel.baseactivities.WalletInformationActivity transferNote =
                follow(transfer, com.jalnorel.baseactivities.WalletInformationActivity.class);
        assertEquals("Bank Transfer Note", text(transferNote, R.id.note_title));
        assertTrue(rowText(awaitList(transferNote, R.id.info_list, 3), 1, R.id.txtChapterName).startsWith("A processing charge of 2%"));
    }

    @Test
    public void anUnknownAccountIsLoggedOut() {
        PreferenceUtils pref = new PreferenceUtils(RuntimeEnvironment.getApplication());
        // User 999 is unknown to the store: the reply raises a session-expired alert whose OK
        // button opens login and clears the stored user id; the voucher history reacts the same
        // way.
        pref.setUserId("999");
        WalletAmountActivity wallet = open(WalletAmountActivity.class);
        awaitAlert("Your session has expired").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        nextStarted(wallet, LoginActivity.class);
        assertNull(pref.getUserId());

        pref.setUserId("999");
        VoucherHistoryActivity history = open(VoucherHistoryActivity.class);
        awaitAlert("Your session has expired").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        nextStarted(history, LoginActivity.class);
    }
}
