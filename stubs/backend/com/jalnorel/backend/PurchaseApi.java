/*
 * Part of the back end replacement (see Backend): purchases, cart, coupons, packages and parents' bills.
 * The purchase catalog (promo banners, main subjects, sub-subjects, the chapters that can be bought);
 * the cart: one open order per order number, priced from data.json "prices" (price and net price of a
 * class, subject or chapter), with a coupon from "coupons" (percent or flat off, for one voucher type
 * or "all"); the completion that turns a paid order into "owned" records; the user's packages; and
 * the parents' portal: the bills of the tutor connections that TutorApi lists ("tutorBills", amounts
 * carried from one bill to the next), bill history and bill payment orders. The class list of the purchase screens (LoadClass with
 * is_purchase) is AccountApi's.
 */
package com.jalnorel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.jalnorel.backend.Req.fail;
import static com.jalnorel.backend.Req.reply;

class PurchaseApi {

    private static final String[] PRODUCTS = {"chapter", "subject", "class"};

    private final Store store;

    PurchaseApi(Backend backend) {
        store = backend.store;
        for (int i = 0; i < PRODUCTS.length; i++) {
            store.putImage("purchase_" + PRODUCTS[i] + ".png", 0x2E7D32 + 0x301000 * i, 16, 8);
        }
        backend.on("GetInfo.php", this::promoPics, "req_type", "PromoPics");
        backend.on("GetInfo.php", this::promoPics, "req_type", "PurchasePics");
        backend.on("GetInfo.php", this::mainSubjects, "req_type", "LoadMainSubjects");
        backend.on("GetInfo.php", this::subSubjects, "req_type", "LoadSubSubjects");
        backend.on("GetInfo.php", this::chapters, "req_type", "LoadChapters", "is_purchase", "true");
        backend.on("index.php", this::addToCart, "option", "Purchase", "task", "addToCart");
        backend.on("index.php", req -> cart(openOrder(req), "Your cart is empty"), "option", "Purchase", "task", "getCartDetails");
        backend.on("index.php", this::deleteProduct, "option", "Purchase", "task", "deleteProduct");
        backend.on("index.php", this::applyCoupon, "option", "Purchase", "task", "getDiscount");
        backend.on("index.php", this::complete, "option", "Purchase", "task", "completePurchase");
        backend.on("UserPurchase.php", this::packs);
        backend.on("GetJson.php", req -> bill(req.get("billing_id")), "type", "billing_cycle");
        backend.on("GetJson.php", this::billHistory, "type", "billing_history");
        backend.on("GetJson.php", this::billOrder, "option", "Parents", "task", "GetOrderInfo");
        backend.on("GetJson.php", this::payBill, "option", "Parents", "task", "completePurchase");
    }

    private Object promoPics(Req req) {
        return reply("chapter", req.fileUrl("purchase_chapter.png"), "subject", req.fileUrl("purchase_subject.png"),
                "class_promo", req.fileUrl("purchase_class.png"));
    }

    private Object mainSubjects(Req req) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (JsonObject subject : store.where("subjects", "class_id", req.get("class_id"))) {
            String id = subject.get("id").getAsString();
            out.add(reply("id", id, "subject_name", name(subject), "active", 1,
                    "has_sub_subject", store.where("subSubjects", "subject_id", id).size() > 1));
        }
        return reply("subejcts", out);
    }

    private Object subSubjects(Req req) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (JsonObject sub : store.where("subSubjects", "subject_id", req.get("subject_id"))) {
            out.add(reply("id", sub.get("id").getAsString(), "subject_name", name(sub)));
        }
        return reply("sub_subejcts", out);
    }

    /** The chapters that are sold (not free) of a sub-subject, or of every sub-subject of a subject. */
    private Object chapters(Req req) {
        List<JsonObject> subs = store.where("subSubjects", "id", req.get("subject_id"));
        if (subs.isEmpty()) {
            subs = store.where("subSubjects", "subject_id", req.get("subject_id"));
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (JsonObject sub : subs) {
            for (JsonObject chapter : store.where("chapters", "sub_subject_id", sub.get("id").getAsString())) {
                if (!chapter.get("free").getAsBoolean()) {
                    out.add(reply("id", chapter.get("id").getAsString(), "chapter_name", name(chapter)));
                }
            }
        }
        return reply("chapter", out);
    }

    private Object addToCart(Req req) {
        User user = store.user(req.get("user_id"));
        if (user == null) {
            return reply("result", 0, "orderID", req.get("order_id"), "message", "Please log in to buy");
        }
        Map<String, Object> item = item(user.board, req.get("product"), req.get("class_id"), req.get("subject_id"),
                req.get("chapter_id"));
        String refusal = item == null ? "This product is not available" : null;
        for (Map<String, Object> owned : store.records("owned")) {
            if (refusal == null && owned.get("user_id").equals(user.id) && covers(owned, item)) {
                refusal = "You have already purchased this product";
            }
        }
        Map<String, Object> order = openOrder(req);
        if (order == null) {
            order = reply("order_no", store.newId(), "user_id", user.id, "status", "open", "coupon", "",
                    "items", new ArrayList<Map<String, Object>>());
        }
        for (Map<String, Object> inCart : items(order)) {
            if (refusal == null && covers(inCart, item)) {
                refusal = "This product is already in your cart";
            }
        }
        if (refusal != null) {
            return reply("result", 0, "orderID", req.get("order_id"), "message", refusal);
        }
        if (items(order).isEmpty()) {
            store.records("order").add(order);
        }
        items(order).add(item);
        return reply("result", 1, "orderID", order.get("order_no"), "message", "Product successfully added to cart");
    }

    private Object deleteProduct(Req req) {
        Map<String, Object> order = openOrder(req);
        Map<String, Object> gone = null;
        for (Map<String, Object> item : order == null ? new ArrayList<Map<String, Object>>() : items(order)) {
            if (item.get("product").equals(req.get("product")) && item.get("class_id").equals(req.get("class_id"))
                    && item.get("subject_id").equals(req.get("subject_id"))
                    && item.get("chapter_id").equals(req.get("chapter_id"))) {
                gone = item;
            }
        }
        if (gone == null) {
            return cart(null, "This product is not in your cart");
        }
        items(order).remove(gone);
        return cart(order, "Your cart is empty");
    }

    private Object applyCoupon(Req req) {
        Map<String, Object> order = openOrder(req);
        int net = order == null ? 0 : totals(order)[1];
        int discount = net == 0 ? -1 : discount(req.get("discount_code").trim(), order);
        if (discount < 0) {
            return reply("validity", 0, "totalPrice", String.valueOf(net), "discountAmt", "0");
        }
        order.put("coupon", req.get("discount_code").trim());
        return reply("validity", 1, "totalPrice", String.valueOf(net - discount), "discountAmt", String.valueOf(discount));
    }

    /** Completes a paid order: each item becomes an "owned" record with the share of the total paid for it. */
    private Object complete(Req req) {
        Map<String, Object> order = openOrder(req);
        if (order == null || items(order).isEmpty()) {
            return fail("This order is not open");
        }
        if (!"success".equalsIgnoreCase(req.get("status"))) {
            return fail("The payment was not completed");
        }
        String code = req.get("discount_code").isEmpty() ? (String) order.get("coupon") : req.get("discount_code");
        int discount = code.isEmpty() ? 0 : discount(code, order);
        if (discount < 0) {
            return fail("Please enter a valid discount code");
        }
        int net = totals(order)[1];
        if (!String.valueOf(net - discount).equals(req.get("amount").trim())) {
            return fail("The amount paid does not match the order total");
        }
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        int left = discount;
        List<Map<String, Object>> items = items(order);
        for (int i = 0; i < items.size(); i++) {
            Map<String, Object> item = items.get(i);
            int itemNet = price(item, "netPrice");
            int share = i == items.size() - 1 ? left : discount * itemNet / net;
            left -= share;
            store.records("owned").add(reply("user_id", order.get("user_id"), "board", item.get("board"),
                    "class_id", item.get("class_id"), "subject_id", item.get("subject_id"),
                    "sub_subject_id", item.get("sub_subject_id"), "chapter_id", item.get("chapter_id"),
                    "order_no", order.get("order_no"), "amount", String.valueOf(itemNet - share), "date", date));
        }
        order.put("status", "paid");
        order.put("payment_method", req.get("payment_method"));
        return reply("status", "true", "message", "Thank you, your purchase is complete");
    }

    private Object packs(Req req) {
        List<Map<String, Object>> packs = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> owned : store.records("owned")) {
            if (!owned.get("user_id").equals(req.get("user_id"))) {
                continue;
            }
            String product = !owned.get("chapter_id").equals("") ? "chapter" : !owned.get("subject_id").equals("") ? "subject" : "class";
            Map<String, Object> item = new LinkedHashMap<String, Object>(owned);
            item.put("product", product);
            int amount = price(item, "netPrice"), paid = Integer.parseInt((String) owned.get("amount"));
            String date = ((String) owned.get("date")).substring(0, 10);
            Calendar till = Calendar.getInstance();
            till.set(Integer.parseInt(date.substring(0, 4)) + 1, Integer.parseInt(date.substring(5, 7)) - 1,
                    Integer.parseInt(date.substring(8, 10)));
            JsonObject board = store.find("boards", "slug", (String) owned.get("board"));
            packs.add(0, reply("orderNo", owned.get("order_no"), "purchaseDate", date,
                    "validTill", new SimpleDateFormat("yyyy-MM-dd").format(till.getTime()),
                    "amount", String.valueOf(amount), "paidAmt", String.valueOf(paid), "discount", String.valueOf(amount - paid),
                    "chapter", name("chapters", (String) owned.get("chapter_id")),
                    "subject", name("subjects", (String) owned.get("subject_id")),
                    "className", name("classes", (String) owned.get("class_id")),
                    "board", board == null ? owned.get("board") : name(board)));
        }
        return reply("status", packs.isEmpty() ? "false" : "true", "packs", packs);
    }

    private Object bill(String id) {
        JsonObject bill = store.find("tutorBills", "id", id);
        for (Map<String, Object> computed : bill == null ? new ArrayList<Map<String, Object>>()
                : bills(bill.get("connect_id").getAsString())) {
            if (computed.get("id").equals(id)) {
                return computed;
            }
        }
        return fail("Bill not found");
    }

    private Object billHistory(Req req) {
        List<Map<String, Object>> bills = bills(req.get("connect_id"));
        Collections.reverse(bills);
        return reply("billing_history", bills);
    }

    /** A payment order for the bill sent, or else for the first bill still due. */
    private Object billOrder(Req req) {
        String billId = req.get("billing_id");
        for (JsonElement bill : store.list("tutorBills")) {
            String id = bill.getAsJsonObject().get("id").getAsString();
            if (billId.isEmpty() && "pending".equals(((Map<?, ?>) bill(id)).get("paid_status"))) {
                billId = id;
            }
        }
        if (store.find("tutorBills", "id", billId) == null) {
            return reply("order_id", null, "status", "false", "message", "No bill is due");
        }
        String orderId = store.newId();
        store.records("billOrder").add(reply("order_id", orderId, "bill_id", billId, "builder_id", req.get("builder_id")));
        return reply("order_id", orderId);
    }

    private Object payBill(Req req) {
        Map<String, Object> order = null;
        for (Map<String, Object> record : store.records("billOrder")) {
            if (record.get("order_id").equals(req.get("order_id"))) {
                order = record;
            }
        }
        if (order == null || !"success".equalsIgnoreCase(req.get("status")) || !req.get("amount").trim().matches("\\d+")) {
            return reply("order_id", null, "status", "false", "message", order == null ? "Order not found" : "The payment was not completed");
        }
        JsonObject bill = store.find("tutorBills", "id", (String) order.get("bill_id"));
        bill.addProperty("paid_amount", bill.get("paid_amount").getAsInt() + Integer.parseInt(req.get("amount").trim()));
        bill.addProperty("order_id", req.get("order_id"));
        return reply("order_id", req.get("order_id"), "status", "true", "message", "Payment received");
    }

    /** The bills of a connect, oldest first, each with what the one before left outstanding or paid in advance. */
    private List<Map<String, Object>> bills(String connectId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        int carry = 0;
        for (JsonObject bill : store.where("tutorBills", "connect_id", connectId)) {
            int rate = bill.get("per_hr_rate").getAsInt(), payable = bill.get("no_of_hrs").getAsInt() * rate;
            int net = payable + carry, paid = bill.get("paid_amount").getAsInt();
            Map<String, Object> computed = reply("id", bill.get("id").getAsString(), "connect_id", connectId);
            for (String field : new String[]{"start_date", "end_date", "due_date", "no_of_hrs", "predicted_hrs", "per_hr_rate", "order_id"}) {
                computed.put(field, bill.get(field).getAsString());
            }
            computed.put("payable_amount", String.valueOf(payable));
            computed.put("predicted_amount", String.valueOf(bill.get("predicted_hrs").getAsInt() * rate));
            computed.put("balanced_amount", String.valueOf(Math.max(carry, 0)));
            computed.put("advanced_amount", String.valueOf(Math.max(-carry, 0)));
            computed.put("actual_payable_amount", String.valueOf(net));
            computed.put("net_amount", String.valueOf(net));
            computed.put("paid_amount", String.valueOf(paid));
            computed.put("paid_status", paid >= net ? "paid" : "pending");
            out.add(computed);
            carry = net - paid;
        }
        return out;
    }

    /** The open order of the request's order_id when it belongs to its user_id, or null. */
    private Map<String, Object> openOrder(Req req) {
        for (Map<String, Object> order : store.records("order")) {
            if (order.get("order_no").equals(req.get("order_id")) && order.get("user_id").equals(req.get("user_id"))
                    && "open".equals(order.get("status"))) {
                return order;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> order) {
        return (List<Map<String, Object>>) order.get("items");
    }

    /** A cart line from the catalog: the class, a subject of it, or a sold chapter of it; null when there is none. */
    private Map<String, Object> item(String board, String product, String classId, String subjectId, String chapterId) {
        String subSubjectId = "";
        if (store.find("classes", "id", classId) == null) {
            return null;
        }
        if (product.equals("class")) {
            subjectId = chapterId = "";
        } else if (product.equals("subject")) {
            JsonObject subject = store.find("subjects", "id", subjectId);
            if (subject == null || !subject.get("class_id").getAsString().equals(classId)) {
                return null;
            }
            chapterId = "";
        } else if (product.equals("chapter")) {
            JsonObject chapter = store.find("chapters", "id", chapterId);
            if (chapter == null || chapter.get("free").getAsBoolean()) {
                return null;
            }
            subSubjectId = chapter.get("sub_subject_id").getAsString();
            JsonObject subject = store.find("subjects", "id",
                    store.find("subSubjects", "id", subSubjectId).get("subject_id").getAsString());
            if (!subject.get("class_id").getAsString().equals(classId)
                    || !(subjectId.equals(subSubjectId) || subjectId.equals(subject.get("id").getAsString()))) {
                return null;
            }
            subjectId = subject.get("id").getAsString();
        } else {
            return null;
        }
        return reply("product", product, "board", board, "class_id", classId, "subject_id", subjectId,
                "sub_subject_id", subSubjectId, "chapter_id", chapterId);
    }

    /** Whether a class, subject or chapter (bought or in the cart) takes in the other item. */
    private static boolean covers(Map<String, Object> owner, Map<String, Object> item) {
        return owner.get("board").equals(item.get("board")) && owner.get("class_id").equals(item.get("class_id"))
                && (owner.get("subject_id").equals("") || owner.get("subject_id").equals(item.get("subject_id"))
                && (owner.get("chapter_id").equals("") || owner.get("chapter_id").equals(item.get("chapter_id"))));
    }

    private int price(Map<String, Object> item, String which) {
        return store.find("prices", "product", (String) item.get("product")).get(which).getAsInt();
    }

    /** {price, net price} of the order's items. */
    private int[] totals(Map<String, Object> order) {
        int[] totals = new int[2];
        for (Map<String, Object> item : items(order)) {
            totals[0] += price(item, "price");
            totals[1] += price(item, "netPrice");
        }
        return totals;
    }

    /** The cart's voucher type: the product of its items when they are all alike, else "mixed". */
    private static String voucherType(Map<String, Object> order) {
        String type = "";
        for (Map<String, Object> item : items(order)) {
            type = type.isEmpty() || type.equals(item.get("product")) ? (String) item.get("product") : "mixed";
        }
        return type;
    }

    /** What the coupon takes off the order's net total, or -1 when there is no such coupon for this cart. */
    private int discount(String code, Map<String, Object> order) {
        JsonObject coupon = null;
        for (JsonElement element : store.list("coupons")) {
            if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                coupon = element.getAsJsonObject();
            }
        }
        String type = coupon == null ? "" : coupon.get("voucher_type").getAsString();
        if (coupon == null || !(type.equals("all") || type.equals(voucherType(order)))) {
            return -1;
        }
        int net = totals(order)[1];
        return Math.min(net, net * coupon.get("percent").getAsInt() / 100 + coupon.get("flat").getAsInt());
    }

    private Object cart(Map<String, Object> order, String emptyMessage) {
        List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
        if (order == null || items(order).isEmpty()) {
            return reply("status", "false", "message", emptyMessage, "voucherType", "", "totalPrice", "0",
                    "totalSavings", "0", "user_discount", "0", "details", details);
        }
        for (Map<String, Object> item : items(order)) {
            String product = (String) item.get("product");
            details.add(reply("product", product, "classID", item.get("class_id"),
                    "subjectID", product.equals("class") ? null : item.get("subject_id"),
                    "chapterID", product.equals("chapter") ? item.get("chapter_id") : null, "board", item.get("board"),
                    "className", name("classes", (String) item.get("class_id")),
                    "subject", name("subjects", (String) item.get("subject_id")),
                    "chapter", name("chapters", (String) item.get("chapter_id")),
                    "price", String.valueOf(price(item, "price")), "netPrice", String.valueOf(price(item, "netPrice"))));
        }
        int[] totals = totals(order);
        int discount = ((String) order.get("coupon")).isEmpty() ? 0 : Math.max(discount((String) order.get("coupon"), order), 0);
        if (discount == 0) {
            order.put("coupon", "");
        }
        return reply("status", "true", "voucherType", voucherType(order), "totalPrice", String.valueOf(totals[1] - discount),
                "totalSavings", String.valueOf(totals[0] - totals[1]), "user_discount", String.valueOf(discount),
                "details", details);
    }

    /** The name of a catalog item by id, or null when the id is empty or unknown. */
    private String name(String list, String id) {
        JsonObject item = id.isEmpty() ? null : store.find(list, "id", id);
        return item == null ? null : name(item);
    }

    private static String name(JsonObject item) {
        return item.get("name").getAsString();
    }
}
