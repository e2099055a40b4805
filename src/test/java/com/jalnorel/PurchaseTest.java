/*
 * Drives the purchase screens in Robolectric against the shared back-end replacement. Each test
 * opens screens through the base test's helpers, reads rows from list adapters, and checks both
 * what the screens show and what the back end's store holds afterwards. Some tests seed orders
 * directly through post, so a screen opens on a cart that is already prepared. Payment success is
 * switched with PaytmAnswer.paid. Each test that turns it on turns it off again in a finally
 * block, so a failed assertion cannot leave later code paying.
 */
package com.jalnorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnorel.ui.BillDetailsActivity;
import com.jalnorel.ui.BillHistoryActivity;
import com.jalnorel.ui.BuyChapterActivity;
import com.jalnorel.ui.BuyClassActivity;
import com.jalnorel.ui.BuySubjectActivity;
import com.jalnorel.ui.CartActivity;
import com.jalnorel.ui.ConnectListActivity;
import com.jalnorel.ui.LandingPageActivity;
import com.jalnorel.ui.OffersActivity;
import com.jalnorel.ui.PreviousBillHistoryActivity;
import com.jalnorel.ui.PurchaseFinalActivity;
import com.jalnorel.ui.PurchaseOptionsActivity;
import com.jalnorel.ui.PurchasedPackagesActivity;
import com.jalnorel.utils.PreferenceUtils;
import com.paytm.pgsdk.PaytmAnswer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** The purchase jobs: buying, the cart, checking out, my packages and the parents' bills. */
public class PurchaseTest extends AppTest {

    /**
     * Returns a new wrapper over the Robolectric application on each call. Tests use it to set the
     * user and order ids that the screens then read.
     */
    private PreferenceUtils pref() {
        return new PreferenceUtils(RuntimeEnvironment.getApplication());
    }

    /**
     * User 101 is the id that every back-end call in this class sends, so the landing page starts
     * as that user.
     */
    private LandingPageActivity home() {
        pref().setUserId("101");
        return open(LandingPageActivity.class);
    }

    /** Posts a form to the back end replacement as the app would, and returns its JSON reply. */
    private JsonObject post(String path, String... fields) throws Exception {
        // Appends path to the back end's base URL. setDoOutput makes the request a POST that
        // carries a body.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        // Reads fields as name/value pairs, and the i + 1 bound drops an odd trailing name. Values
        // are URL-encoded but names are not, so ("task", "addToCart", "order_id", "") gives
        // task=addToCart&order_id=.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // Closing the stream completes the body. Reading the input stream afterwards waits for the
        // reply and throws on an HTTP error status.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The reply must be a JSON object; any other body makes getAsJsonObject throw and the test
        // fail.
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** Adds a product to the order (a new one when order is "") and returns the order number. */
    private String add(String order, String product, String classId, String subjectId, String chapterId) throws Exception {
        // User 101 and product type online are fixed. The empty subject or chapter ids of a class
        // product are sent as empty fields, not left out.
        JsonObject reply = post("/WS/index.php", "option", "Purchase", "task", "addToCart", "user_id", "101",
                "product_type", "online", "product", product, "class_id", classId, "subject_id", subjectId,
                "chapter_id", chapterId, "order_id", order);
        // Unless result is 1, the test fails with the whole reply as the message, so a refused add
        // shows everything the back end answered.
        assertEquals(reply.toString(), 1, reply.get("result").getAsInt());
        return reply.get("orderID").getAsString();
    }

    /**
     * Completes the order as a Paytm payment with the given code, amount and status. The reply is
     * returned unchecked so that the caller can assert on it.
     */
    private JsonObject complete(String order, String code, String amount, String status) throws Exception {
        return post("/WS/index.php", "option", "Purchase", "task", "completePurchase", "user_id", "101",
                "order_id", order, "payment_method", "Paytm", "discount_code", code, "amount", amount, "status", status);
    }

    /**
     * The final assertion fails the test at the pick itself, rather than later, when the spinner
     * does not end at the wanted position.
     */
    private void pick(Activity activity, int spinner, int position) {
        settle();
        ((Spinner) view(activity, spinner)).setSelection(position);
        settle();
        assertEquals(position, ((Spinner) view(activity, spinner)).getSelectedItemPosition());
    }

    /**
     * A missing adapter counts as zero rows, so an empty screen fails the count with 0 instead of
     * throwing a NullPointerException.
     */
    private ListView list(Activity activity, int id, int rows) {
        settle();
        ListView list = (ListView) view(activity, id);
        assertEquals(rows, list.getAdapter() == null ? 0 : list.getAdapter().getCount());
        return list;
    }

    /**
     * Builds the row afresh from the adapter with no recycled view. It reads what the adapter
     * renders for that position even when the row is not laid out on screen.
     */
    private static String rowText(ListView list, int row, int id) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a child of a freshly built row. This reaches the app because getView attaches the
     * row's listeners when it builds the row.
     */
    private static void tapInRow(ListView list, int row, int id) {
        list.getAdapter().getView(row, null, list).findViewById(id).performClick();
    }

    /**
     * Waits for the success toast before following to the cart, so the cart opens only after the
     * item was accepted.
     */
    private CartActivity addToCartFrom(Activity buyScreen) {
        tap(buyScreen, R.id.btnAddToCart);
        awaitToast("Product successfully added to cart");
        CartActivity cart = follow(buyScreen, CartActivity.class);
        settle();
        return cart;
    }

    /**
     * Every buy screen adds to the same order, so the cart grows by one row per product. Class 10
     * costs 1800, Science adds 600 for 2400, and Polynomials adds 100 for 2500.
     */
    @Test
    public void buyingAClassASubjectAndAChapterListsThemInTheCartWithTheComputedTotal() {
        LandingPageActivity home = home();
        tap(home, R.id.imgPurchase);
        PurchaseOptionsActivity options = follow(home, PurchaseOptionsActivity.class);

        tap(options, R.id.book_class);
        BuyClassActivity buyClass = follow(options, BuyClassActivity.class);
        pick(buyClass, R.id.spinnerClass, 2);
        CartActivity cart = addToCartFrom(buyClass);
        assertEquals("Class 10", rowText(list(cart, R.id.listCart, 1), 0, R.id.txtClass));
        assertEquals("₹ 1800", text(cart, R.id.txtAmount));

        // Returns to the options screen the test still holds, because each buy screen leads on to
        // the cart.
        tap(options, R.id.book_subject);
        BuySubjectActivity buySubject = follow(options, BuySubjectActivity.class);
        pick(buySubject, R.id.spinnerClass, 1);
        pick(buySubject, R.id.spinnerSubject, 1);
        cart = addToCartFrom(buySubject);
        assertEquals("Science", rowText(list(cart, R.id.listCart, 2), 1, R.id.txtSubject));
        assertEquals("₹ 2400", text(cart, R.id.txtAmount));

        tap(options, R.id.book_chapters);
        BuyChapterActivity buyChapter = follow(options, BuyChapterActivity.class);
        pick(buyChapter, R.id.spinnerClass, 1);
        // For the class at position 1 the sub-subject spinner stays hidden, so the chapter is
        // added without that choice.
        assertEquals(View.GONE, view(buyChapter, R.id.spinnerSubSubject).getVisibility());
        cart = addToCartFrom(buyChapter);
        ListView items = list(cart, R.id.listCart, 3);
        assertEquals("Polynomials", rowText(items, 2, R.id.txtChapter));
        assertEquals("CBSE", rowText(items, 2, R.id.txtBoard));
        assertEquals("₹ 2500", text(cart, R.id.txtAmount));
        assertEquals("₹ 850", text(cart, R.id.txtSavings));

        // Adding Class 10 to the same order a second time is refused with a toast instead of
        // adding a second row.
        tap(options, R.id.book_class);
        buyClass = follow(options, BuyClassActivity.class);
        pick(buyClass, R.id.spinnerClass, 2);
        tap(buyClass, R.id.btnAddToCart);
        awaitToast("This product is already in your cart");
    }

    /**
     * Seeds an order of Class 10 (1800) and one chapter (100) through the back end, so the cart
     * opens at 1900. WELCOME10 takes 10 percent, 190, leaving 1710. After the chapter is deleted,
     * the same rate gives 1800 - 180 = 1620.
     */
    @Test
    public void cartDeletesAnItemAndTakesOnlyAValidDiscountCode() throws Exception {
        String order = add("", "class", "10", "", "");
        add(order, "chapter", "9", "6", "612");
        // Storing the order number in the preferences is what makes the cart load this seeded
        // order.
        pref().setOrderId(order);
        LandingPageActivity home = home();
        tap(home, R.id.imgPurchase);
        PurchaseOptionsActivity options = follow(home, PurchaseOptionsActivity.class);
        shadowOf(options).clickMenuItem(R.id.action_cart);
        CartActivity cart = follow(options, CartActivity.class);
        ListView items = list(cart, R.id.listCart, 2);
        assertEquals("₹ 1900", text(cart, R.id.txtAmount));

        tap(cart, R.id.btnApply);
        // An empty code is rejected at once: the toast is already there when the tap returns, so
        // no wait is needed.
        assertEquals("Please enter a valid discount code", ShadowToast.getTextOfLatestToast());
        // Clears the earlier toast so that the next awaitToast cannot match the one already shown.
        ShadowToast.reset();
        type(cart, R.id.edtPromoCode, "NOPE");
        tap(cart, R.id.btnApply);
        // A wrong non-empty code is only rejected after a wait. It leaves the discount row hidden
        // and the total at 1900.
        awaitToast("Please enter a valid discount code");
        assertEquals(View.GONE, view(cart, R.id.llDiscount).getVisibility());
        assertEquals("₹ 1900", text(cart, R.id.txtAmount));

        type(cart, R.id.edtPromoCode, "WELCOME10");
        tap(cart, R.id.btnApply);
        settle();
        assertEquals(View.VISIBLE, view(cart, R.id.llDiscount).getVisibility());
        assertEquals("₹ 190", text(cart, R.id.txtDiscount));
        assertEquals("₹ 1710", text(cart, R.id.txtAmount));

        // Row 1 is the chapter. Confirming the dialog's positive button removes it and leaves only
        // Class 10.
        shadowOf(items).performItemClick(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Class 10", rowText(list(cart, R.id.listCart, 1), 0, R.id.txtClass));
        assertEquals("₹ 1620", text(cart, R.id.txtAmount));

        // A wrong code typed after WELCOME10 was applied does not drop it: the payment screen
        // still names WELCOME10 and keeps the total at 1620.
        ShadowToast.reset();
        type(cart, R.id.edtPromoCode, "NOPE");
        tap(cart, R.id.btnApply);
        awaitToast("Please enter a valid discount code");
        tap(cart, R.id.btnSubmit);
        PurchaseFinalActivity pay = follow(cart, PurchaseFinalActivity.class);
        assertEquals("Discount code : WELCOME10", text(pay, R.id.txtDiscountCode));
        assertEquals("₹ 1620", text(pay, R.id.txtAmount));

        // The cart's view link starts the offers screen.
        tap(cart, R.id.view);
        nextStarted(cart, OffersActivity.class);
    }

    /**
     * Blanking user 101's name makes checkout ask for details in a dialog before it goes on to
     * payment.
     */
    @Test
    public void checkoutAsksForMissingDetailsAndBuysNothingWhenNotPaid() throws Exception {
        backend.store.user("101").name = "";
        // Class 10, subject 11, chapter 102: a single chapter, which the payment screen prices at
        // 100.
        pref().setOrderId(add("", "chapter", "10", "11", "102"));
        // The cart reads the user id from the preferences; post only writes 101 into its requests
        // and sets nothing here.
        pref().setUserId("101");
        CartActivity cart = open(CartActivity.class);
        settle();
        tap(cart, R.id.btnSubmit);
        Dialog details = ShadowDialog.getLatestDialog();
        ((TextView) details.findViewById(R.id.edt_first_name)).setText("Asha");
        ((TextView) details.findViewById(R.id.edt_enter_email)).setText("asha@example");
        // asha@example has no dot in its domain and is refused with a toast.
        details.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter A Valid Email", ShadowToast.getTextOfLatestToast());
        ((TextView) details.findViewById(R.id.edt_enter_email)).setText("asha.v@example.com");
        ((TextView) details.findViewById(R.id.edt_last_name)).setText("Verma");
        // With a valid email and a last name, the dialog closes and the back end stores the first
        // and last names joined by a space. The payment screen then opens at 100 for one chapter.
        details.findViewById(R.id.btn_submit).performClick();
        PurchaseFinalActivity pay = follow(cart, PurchaseFinalActivity.class);
        assertTrue(!details.isShowing());
        assertEquals("Asha Verma", backend.store.user("101").name);
        assertEquals("asha.v@example.com", backend.store.user("101").email);
        assertEquals("₹ 100", text(pay, R.id.txtAmount));
        assertEquals("1 item(s) : chapter", text(pay, R.id.txtItems));

        // PaytmAnswer is unpaid here, so the failure toast shows, nothing becomes owned, and the
        // cart's order still exists on the back end.
        tap(pay, R.id.btnPay);
        awaitToast("Sorry Your Transaction could not be completed at the moment!");
        settle();
        assertTrue(backend.store.records("owned").isEmpty());
        assertEquals("true", post("/WS/index.php", "option", "Purchase", "task", "getCartDetails", "user_id", "101",
                "order_id", pref().getOrderId()).get("status").getAsString());

        // A paid answer sends the user on to their packages and clears the stored order id.
        PaytmAnswer.paid(true);
        try {
            tap(pay, R.id.btnPay);
            nextStarted(pay, PurchasedPackagesActivity.class);
        } finally {
            PaytmAnswer.paid(false);
        }
        assertEquals("", pref().getOrderId());
        // Subject 11 as sent is stored as sub_subject_id 11 under subject_id 1, with the board in
        // lower case.
        List<Map<String, Object>> owned = backend.store.records("owned");
        assertEquals(1, owned.size());
        assertEquals("102", owned.get(0).get("chapter_id"));
        assertEquals("11", owned.get(0).get("sub_subject_id"));
        assertEquals("1", owned.get(0).get("subject_id"));
        assertEquals("cbse", owned.get(0).get("board"));
    }

    /**
     * With no purchases, the packages screen shows a dialog whose OK button leads to the purchase
     * options.
     */
    @Test
    public void myPackagesLeadToPurchaseWhenEmptyAndListWhatWasBought() throws Exception {
        LandingPageActivity home = home();
        tap(home, R.id.imgpurchasePackages);
        PurchasedPackagesActivity packages = follow(home, PurchasedPackagesActivity.class);
        settle();
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have not purchased anything. Click ok to purchase now.",
                shadowOf(none).getMessage().toString());
        none.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        nextStarted(packages, PurchaseOptionsActivity.class);

        // This is the same 1900 order as in the cart test. The discount call confirms that
        // WELCOME10 brings it to 1710 before the order is completed as paid at that amount.
        String order = add("", "class", "10", "", "");
        add(order, "chapter", "9", "6", "612");
        assertEquals("1710", post("/WS/index.php", "option", "Purchase", "task", "getDiscount", "user_id", "101",
                "order_id", order, "discount_code", "WELCOME10", "voucher_type", "mixed").get("totalPrice").getAsString());
        assertEquals("true", complete(order, "", "1710", "success").get("status").getAsString());

        // Reopened so that the list loads after the purchase. There is one row per item, chapter
        // first: the chapter paid 90 of 100, and the class paid 1620 of 1800 with 180 off, so 10
        // percent is taken from each item.
        packages = open(PurchasedPackagesActivity.class);
        ListView rows = list(packages, R.id.list_purchased_packages, 2);
        assertEquals("Order Number : " + order, rowText(rows, 0, R.id.txtOrderNo));
        assertEquals("Chapter", rowText(rows, 0, R.id.txtSelectedOption));
        assertEquals("Polynomials", rowText(rows, 0, R.id.txtSelectedTopic));
        assertEquals("90", rowText(rows, 0, R.id.txtAmountPaid));
        assertEquals("Class", rowText(rows, 1, R.id.txtSelectedOption));
        assertEquals("Class 10", rowText(rows, 1, R.id.txtSelectedTopic));
        assertEquals("1800", rowText(rows, 1, R.id.txtAmount));
        assertEquals("1620", rowText(rows, 1, R.id.txtAmountPaid));
        assertEquals("180", rowText(rows, 1, R.id.txtDiscount));
        assertEquals("CBSE", rowText(rows, 1, R.id.txtBoard));
    }

    /**
     * The first tutor's June bill is 3000 less a 400 balance, which leaves 2600; that figure also
     * fills the amount field.
     */
    @Test
    public void parentPaysThePickedBillAndReadsAnEarlierOne() {
        LandingPageActivity home = home();
        tap(home, R.id.parent_payment);
        ConnectListActivity connects = follow(home, ConnectListActivity.class);
        ListView tutors = list(connects, R.id.connect_list, 2);
        assertEquals("Ravi Sharma", rowText(tutors, 0, R.id.tutor_name));
        assertEquals("CBSE CLASS 10", rowText(tutors, 0, R.id.tutor_board));
        tapInRow(tutors, 0, R.id.payment);
        BillDetailsActivity bill = follow(connects, BillDetailsActivity.class);
        settle();
        assertEquals("01 Jun 17  to  30 Jun 17", text(bill, R.id.bill_period));
        assertEquals("Rs. 3000/-", text(bill, R.id.amounted_to));
        assertEquals("Rs. 400/-", text(bill, R.id.balance_amt));
        assertEquals("Rs. 2600/-", text(bill, R.id.net_payable));
        assertEquals("2600", text(bill, R.id.enter_amout));

        // While PaytmAnswer is unpaid, paying 1500 records nothing on bill 702 and starts no
        // screen.
        type(bill, R.id.enter_amout, "1500");
        tap(bill, R.id.pay);
        settle();
        assertEquals(0, backend.store.find("tutorBills", "id", "702").get("paid_amount").getAsInt());
        assertNull(shadowOf(bill).peekNextStartedActivity());
        // looking at the May bill first must not move the payment of the June bill on screen
        tap(bill, R.id.view_previous_bill);
        BillHistoryActivity looked = follow(bill, BillHistoryActivity.class);
        // Row 1 of the history is the May bill. Its detail screen opens while the June screen,
        // still held as bill, stays the one being paid.
        tapInRow(list(looked, R.id.connect_list, 2), 1, R.id.view_bill);
        follow(looked, PreviousBillHistoryActivity.class);
        settle();
        BillDetailsActivity rest;
        PaytmAnswer.paid(true);
        try {
            type(bill, R.id.enter_amout, "1500");
            tap(bill, R.id.pay);
            settle();
            // Only the June bill, 702, takes the 1500; the May bill, 701, keeps its 4000.
            assertEquals(1500, backend.store.find("tutorBills", "id", "702").get("paid_amount").getAsInt());
            assertEquals(4000, backend.store.find("tutorBills", "id", "701").get("paid_amount").getAsInt());
            // 1500 of 2600 paid: the history still offers to pay the rest of the bill
            tap(bill, R.id.view_previous_bill);
            BillHistoryActivity due = follow(bill, BillHistoryActivity.class);
            ListView dueBills = list(due, R.id.connect_list, 2);
            // Row 0 is the partly paid June bill. Its pay button opens a new detail screen, where
            // the other 1100 brings the total to 1500 + 1100 = 2600.
            tapInRow(dueBills, 0, R.id.pay_bill);
            rest = follow(due, BillDetailsActivity.class);
            settle();
            type(rest, R.id.enter_amout, "1100");
            tap(rest, R.id.pay);
            settle();
        } finally {
            PaytmAnswer.paid(false);
        }

        // rest is used after the finally block, which is why it is declared before the try.
        tap(rest, R.id.view_previous_bill);
        BillHistoryActivity history = follow(rest, BillHistoryActivity.class);
        ListView bills = list(history, R.id.connect_list, 2);
        assertEquals("01 Jun 17   to   30 Jun 17", rowText(bills, 0, R.id.date_schedule));
        // Once the June bill is fully paid, its row hides the pay button and its detail shows 2600
        // paid.
        assertEquals(View.GONE, bills.getAdapter().getView(0, null, bills).findViewById(R.id.pay_bill).getVisibility());
        tapInRow(bills, 0, R.id.view_bill);
        PreviousBillHistoryActivity paid = follow(history, PreviousBillHistoryActivity.class);
        settle();
        assertEquals("Rs. 2600/-", text(paid, R.id.paid_amt));
        // Reuses the same history list to open row 1, the May bill, which has 3600 net payable and
        // 4000 paid.
        tapInRow(bills, 1, R.id.view_bill);
        PreviousBillHistoryActivity earlier = follow(history, PreviousBillHistoryActivity.class);
        settle();
        assertEquals("01 May 17  to  31 May 17", text(earlier, R.id.bill_period));
        assertEquals("Rs. 4000/-", text(earlier, R.id.paid_amt));
        assertEquals("Rs. 3600/-", text(earlier, R.id.net_payable));
    }
}
