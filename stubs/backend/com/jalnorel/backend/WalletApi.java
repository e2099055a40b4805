/*
 * Part of the back end replacement (see Backend): wallet, rewards, vouchers, recharge and bank transfer.
 * The balance is User.wallet (points, 1 point = Rs.1); vouchers, recharges and transfers take from it
 * and are kept as records "voucher", "recharge" and "transfer"; saved bank accounts as "bank".
 */
package com.jalnorel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import static com.jalnorel.backend.Req.fail;
import static com.jalnorel.backend.Req.reply;

class WalletApi {

    private static final String SESSION_EXPIRED = "Your session has expired. Please log in again.";

    private final Store store;
    private final Random random = new Random();

    WalletApi(Backend backend) {
        store = backend.store;
        backend.on("index.php", this::balance, "option", "Wallet", "task", "getWalletBalance");
        backend.on("index.php", this::recharge, "option", "Wallet", "task", "makeRecharge");
        backend.on("index.php", this::saveBank, "option", "User", "task", "SaveBankDetails");
        backend.on("GetInfo.php", req -> note("info", "steps"), "req_type", "getWalletInfo");
        backend.on("GetInfo.php", req -> note("tnc", "steps"), "req_type", "getRewardPointTNC");
        backend.on("GetInfo.php", req -> note("earn", "rules"), "req_type", "getRewardPointInfo");
        backend.on("GetInfo.php", this::bankDetails, "req_type", "GetBankDetails");
        backend.on("GetInfo.php", req -> reply("msg", "", "bank", bankSections()), "req_type", "BankList");
        backend.on("GetIfsc.php", this::ifsc);
        backend.on("Transfer.php", this::transferDetails, "type", "bank_transfer_details");
        backend.on("Transfer.php", this::transfer, "type", "TransferRequest");
        backend.on("Transfer.php", req -> reply("msg", "", "result", newestFirst("transfer", req.get("user_id"))),
                "type", "OrderHistory");
        backend.on("Redeem.php", this::banner, "service", "banner");
        backend.on("Redeem.php", req -> reply("parent_category", categories()), "service", "category");
        backend.on("Redeem.php", this::products, "service", "products");
        backend.on("Redeem.php", this::checkout, "service", "checkout");
        backend.on("Redeem.php", this::orderHistory, "service", "order_history");
        backend.on("Redeem.php", this::resend, "service", "resend");
        backend.on("Recharge.php", req -> reply("operator", operators(req.get("type"))));
    }

    private JsonObject settings() {
        return store.data.getAsJsonObject("wallet");
    }

    private JsonObject transferSettings() {
        return settings().getAsJsonObject("transfer");
    }

    private static List<Map<String, Object>> lines(JsonElement texts, String key) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (JsonElement text : texts.getAsJsonArray()) {
            out.add(reply(key, text.getAsString()));
        }
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    private String digits(int count) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            out.append(random.nextInt(10));
        }
        return out.toString();
    }

    /** The user's records of a kind, newest first. */
    private List<Map<String, Object>> newestFirst(String kind, String userId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> record : store.records(kind)) {
            if (record.get("user_id").equals(userId)) {
                out.add(0, record);
            }
        }
        return out;
    }

    private Map<String, Object> note(String section, String key) {
        JsonObject note = settings().getAsJsonObject(section);
        return reply("msg", "", "title", note.get("title").getAsString(), "content", lines(note.get("steps"), key));
    }

    // ---- balance and redeem gates

    private Object balance(Req req) {
        User user = store.user(req.get("user_id"));
        if (user == null) {
            return reply("auth_status", false, "message", SESSION_EXPIRED);
        }
        int min = settings().get("redeemMin").getAsInt();
        boolean open = user.wallet >= min;
        return reply("auth_status", true, "message", "", "balance", String.valueOf(user.wallet),
                "content", lines(settings().get("rules"), "steps"), "event", open ? "unblock" : "block",
                "event_text", open ? "" : String.format(settings().get("blockText").getAsString(), min, user.wallet));
    }

    private Object banner(Req req) {
        User user = store.user(req.get("user_id"));
        if (user == null) {
            return fail(SESSION_EXPIRED);
        }
        int transferMin = transferSettings().get("min").getAsInt();
        int cheapest = Integer.MAX_VALUE;
        for (JsonElement product : store.list("voucherProducts")) {
            cheapest = Math.min(cheapest, product.getAsJsonObject().get("min_custom_price").getAsInt());
        }
        return reply("status", "true", "banner", "", "bank_account_status", bankOf(user.id) != null,
                "bank_status", user.wallet >= transferMin ? "unblock" : "block",
                "bank_block_text", String.format(transferSettings().get("blockText").getAsString(), transferMin),
                "coupon_status", user.wallet >= cheapest ? "unblock" : "block",
                "coupon_block_text", String.format(settings().get("voucherBlockText").getAsString(), cheapest));
    }

    // ---- vouchers

    private List<Map<String, Object>> categories() {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (JsonObject parent : store.where("voucherCategories", "parent", "")) {
            String id = parent.get("category_id").getAsString();
            List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
            for (JsonObject child : store.where("voucherCategories", "parent", id)) {
                children.add(reply("category_id", child.get("category_id").getAsString(),
                        "category_name", child.get("category_name").getAsString()));
            }
            out.add(reply("category_id", id, "category_name", parent.get("category_name").getAsString(),
                    "count", String.valueOf(productsOf(id).size()), "child_category", children));
        }
        return out;
    }

    /** The products of a category and of its child categories; all products for "". */
    private List<JsonObject> productsOf(String categoryId) {
        List<String> ids = new ArrayList<String>();
        ids.add(categoryId);
        for (JsonObject child : store.where("voucherCategories", "parent", categoryId)) {
            ids.add(child.get("category_id").getAsString());
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement item : store.list("voucherProducts")) {
            JsonObject product = item.getAsJsonObject();
            if (categoryId.isEmpty() || ids.contains(product.get("category_id").getAsString())) {
                out.add(product);
            }
        }
        return out;
    }

    private Object products(Req req) {
        String category = req.get("category_id");
        if (!category.isEmpty() && store.find("voucherCategories", "category_id", category) == null) {
            return reply("status", "false", "message", "No such voucher category", "products", new ArrayList<Object>());
        }
        List<JsonObject> products = productsOf(category);
        return reply("status", "true", "message", "", "count", String.valueOf(products.size()), "products", products);
    }

    /** Whether one voucher of the product can cost this amount. */
    private static boolean validAmount(JsonObject product, int amount) {
        String denominations = product.get("custom_denominations").getAsString().trim();
        if (!denominations.isEmpty()) {
            for (String denomination : denominations.split(",")) {
                if (denomination.trim().equals(String.valueOf(amount))) {
                    return true;
                }
            }
            return false;
        }
        return amount >= product.get("min_custom_price").getAsInt() && amount <= product.get("max_custom_price").getAsInt();
    }

    private Object checkout(Req req) {
        User user = store.user(req.get("user_id"));
        if (user == null) {
            return reply("auth_status", false, "success", false, "message", SESSION_EXPIRED);
        }
        JsonObject product = store.find("voucherProducts", "product_id", req.get("product_id"));
        if (product == null) {
            return reply("auth_status", true, "success", false, "message", "This voucher is no longer available.");
        }
        int amount = req.getInt("product_amount");
        int quantity = req.getInt("product_qty");
        if (quantity < 1 || !validAmount(product, amount)) {
            return reply("auth_status", true, "success", false, "message", "Please choose a valid amount and quantity.");
        }
        String email = req.get("email").trim();
        if (req.get("first_name").trim().isEmpty() || req.get("last_name").trim().isEmpty()
                || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return reply("auth_status", true, "success", false, "message", "Please give your name and a valid email address.");
        }
        int total = amount * quantity;
        if (total > user.wallet) {
            return reply("auth_status", true, "success", false, "message",
                    "Your wallet holds " + user.wallet + " points, and this order needs " + total + ".");
        }
        user.wallet -= total;
        if ("true".equals(req.get("user_update"))) {
            user.name = req.get("first_name").trim() + " " + req.get("last_name").trim();
            user.email = email;
        }
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DAY_OF_YEAR, product.get("validDays").getAsInt());
        String expiryDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(expiry.getTime());
        String orderId = "V" + store.newId();
        String name = product.get("name").getAsString();
        List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < quantity; i++) {
            String number = digits(16);
            String pin = digits(6);
            cards.add(reply("card_price", String.valueOf(amount), "expiry_date", expiryDate, "cardnumber", number,
                    "pin_or_url", pin));
            Map<String, Object> order = new LinkedHashMap<String, Object>();
            order.put("user_id", user.id);
            order.put("request_id", store.newId());
            order.put("order_id", orderId);
            order.put("card_name", name);
            order.put("card_number", number);
            order.put("pin", pin);
            order.put("expiry_date", expiryDate);
            order.put("date_created", now());
            order.put("amount", String.valueOf(amount));
            order.put("status", "Completed");
            order.put("email", email);
            store.records("voucher").add(order);
        }
        return reply("auth_status", true, "success", true, "status", "success", "order_id", orderId, "card_name", name,
                "card_details", cards, "message", "Your voucher has been sent to " + email + ".");
    }

    private Object orderHistory(Req req) {
        if (store.user(req.get("user_id")) == null) {
            return reply("auth_status", false, "status", false, "message", SESSION_EXPIRED);
        }
        return reply("auth_status", true, "status", true, "message", "", "orders", newestFirst("voucher", req.get("user_id")));
    }

    private Object resend(Req req) {
        for (Map<String, Object> order : store.records("voucher")) {
            if (order.get("order_id").equals(req.get("order_id"))) {
                return reply("success", true, "message", "The voucher of order " + order.get("order_id")
                        + " has been sent again to " + order.get("email") + ".");
            }
        }
        return reply("success", false, "message", "No such order.");
    }

    // ---- recharge

    private List<Map<String, Object>> operators(String type) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (JsonElement item : store.list("rechargeOperators")) {
            JsonObject operator = item.getAsJsonObject();
            if (operator.get("type").getAsString().equalsIgnoreCase(type)) {
                out.add(reply("id", operator.get("id").getAsString(), "name", operator.get("name").getAsString()));
            }
        }
        return out;
    }

    private Object recharge(Req req) {
        User user = store.user(req.get("user_id"));
        if (user == null) {
            return reply("auth_status", false, "message", SESSION_EXPIRED);
        }
        String type = req.get("servicetype");
        JsonObject operator = store.find("rechargeOperators", "id", req.get("operator"));
        if (operator == null || !operator.get("type").getAsString().equalsIgnoreCase(type)) {
            return reply("auth_status", true, "status", "FAILED", "error_msg", "Please choose your operator.");
        }
        String number = req.get("number").replace("-", "");
        if (!number.matches(type.equalsIgnoreCase("DTH") ? "\\d{6,14}" : "1?\\d{10}")) {
            return reply("auth_status", true, "status", "FAILED", "error_msg", "Please enter a valid number.");
        }
        int min = settings().get("rechargeMin").getAsInt();
        int amount = req.get("amount").trim().matches("\\d{1,7}") ? Integer.parseInt(req.get("amount").trim()) : 0;
        if (amount < min) {
            return reply("auth_status", true, "status", "FAILED", "error_msg", "The least recharge is Rs." + min + ".");
        }
        if (amount > user.wallet) {
            return reply("auth_status", true, "status", "Insufficient Wallet Balance", "error_msg",
                    "Your wallet holds only " + user.wallet + " points.");
        }
        user.wallet -= amount;
        Map<String, Object> done = reply("user_id", user.id, "order_id", store.newId(), "transact_id", "TX" + store.newId(),
                "service", type, "operator", operator.get("name").getAsString(), "number", number,
                "amount", String.valueOf(amount), "date", now());
        store.records("recharge").add(done);
        return reply("auth_status", true, "message", "", "status", "SUCCESS", "error_msg", "", "service", type,
                "order_id", done.get("order_id"), "transact_id", done.get("transact_id"), "amount", done.get("amount"));
    }

    // ---- bank account

    private Map<String, Object> bankOf(String userId) {
        for (Map<String, Object> bank : store.records("bank")) {
            if (bank.get("user_id").equals(userId)) {
                return bank;
            }
        }
        return null;
    }

    private List<Map<String, Object>> bankSections() {
        Map<String, List<JsonObject>> sections = new TreeMap<String, List<JsonObject>>();
        for (JsonElement item : store.list("banks")) {
            JsonObject bank = item.getAsJsonObject();
            String letter = bank.get("name").getAsString().substring(0, 1);
            if (!sections.containsKey(letter)) {
                sections.put(letter, new ArrayList<JsonObject>());
            }
            sections.get(letter).add(bank);
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, List<JsonObject>> section : sections.entrySet()) {
            out.add(reply("section", section.getKey(), "child", section.getValue()));
        }
        return out;
    }

    private Object bankDetails(Req req) {
        Map<String, Object> bank = bankOf(req.get("user_id"));
        if (bank == null) {
            return reply("bank_name", "", "is_bank_added", false, "acc_no", "", "holder_name", "", "ifsc_code", "", "bank_id", "");
        }
        return reply("bank_name", bank.get("bank_name"), "is_bank_added", true, "acc_no", bank.get("acc_no"),
                "holder_name", bank.get("holder_name"), "ifsc_code", bank.get("ifsc_code"), "bank_id", bank.get("bank_id"));
    }

    private Object ifsc(Req req) {
        String code = req.get("ifsc").trim().toUpperCase(Locale.ENGLISH);
        if (!code.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return reply("msg", "", "message", "invalid", "content", "");
        }
        JsonObject branch = store.find("bankBranches", "IFSC", code);
        return reply("msg", "", "message", "valid", "content", branch == null ? "" : branch.toString());
    }

    private Object saveBank(Req req) {
        User user = store.user(req.get("user_id"));
        if (user == null) {
            return reply("status", "false", "msg", SESSION_EXPIRED);
        }
        if (bankOf(user.id) != null) {
            return reply("status", "false", "msg", "Your bank details are already saved.");
        }
        JsonObject bank = store.find("banks", "id", req.get("bank_id"));
        if (bank == null) {
            return reply("status", "false", "msg", "Please select your bank.");
        }
        String ifsc = req.get("ifsc_code").trim().toUpperCase(Locale.ENGLISH);
        if (store.find("bankBranches", "IFSC", ifsc) == null || !ifsc.startsWith(bank.get("ifsc_code").getAsString())) {
            return reply("status", "false", "msg", "The IFSC code does not belong to a branch of " + bank.get("name").getAsString() + ".");
        }
        if (req.get("holder_name").trim().isEmpty() || !req.get("acc_no").trim().matches("\\d{9,18}")) {
            return reply("status", "false", "msg", "Please enter the account holder's name and a valid account number.");
        }
        store.records("bank").add(reply("user_id", user.id, "bank_id", bank.get("id").getAsString(),
                "bank_name", bank.get("name").getAsString(), "acc_no", req.get("acc_no").trim(),
                "holder_name", req.get("holder_name").trim(), "ifsc_code", ifsc));
        return reply("status", "true", "msg", "Your bank details have been saved.");
    }

    // ---- bank transfer

    /** Points this month's transfers of the user took, charges included. */
    private int monthExpense(String userId) {
        String month = now().substring(0, 7);
        int total = 0;
        for (Map<String, Object> transfer : newestFirst("transfer", userId)) {
            if (((String) transfer.get("request_date")).startsWith(month)) {
                total += Integer.parseInt((String) transfer.get("total_amount"));
            }
        }
        return total;
    }

    private Object transferDetails(Req req) {
        JsonObject transfer = transferSettings();
        return reply("msg", "", "min_transfer_amt", transfer.get("min").getAsString(),
                "user_monthly_limit", transfer.get("monthlyLimit").getAsString(),
                "bank_transfer_charges", transfer.get("chargePercent").getAsString(),
                "month_expense", String.valueOf(monthExpense(req.get("user_id"))), "info", lines(transfer.get("steps"), "steps"));
    }

    private static Map<String, Object> refuse(String message) {
        return reply("auth_status", true, "status", false, "msg", message, "message", message);
    }

    /** The app refuses a transfer that leaves no balance, and so does this. */
    private Object transfer(Req req) {
        User user = store.user(req.get("user_id"));
        if (user == null) {
            return reply("auth_status", false, "status", false, "message", SESSION_EXPIRED);
        }
        Map<String, Object> bank = bankOf(user.id);
        if (bank == null) {
            return refuse("Please save your bank details first.");
        }
        JsonObject settings = transferSettings();
        String typed = req.get("actual_amount").trim();
        int min = settings.get("min").getAsInt();
        int amount = typed.matches("\\d{1,7}") ? Integer.parseInt(typed) : 0;
        if (amount < min) {
            return refuse("The least you can transfer is Rs." + min + ".");
        }
        int charge = (int) Math.round(amount * settings.get("chargePercent").getAsDouble() / 100);
        int total = amount + charge;
        if (total >= user.wallet) {
            return refuse("Your wallet holds " + user.wallet + " points: a transfer of Rs." + amount
                    + " with its charge of Rs." + charge + " must stay below that.");
        }
        int limit = settings.get("monthlyLimit").getAsInt();
        if (monthExpense(user.id) + total > limit) {
            return refuse("Sorry! your request cannot be processed as you have exceeded your monthly limit of Rs." + limit);
        }
        user.wallet -= total;
        String account = (String) bank.get("acc_no");
        store.records("transfer").add(reply("user_id", user.id, "request_id", store.newId(), "request_date", now(),
                "actual_amount", String.valueOf(amount), "processing_fee", String.valueOf(charge),
                "total_amount", String.valueOf(total), "status", "Request Raised", "transfer_date", "", "reason", "",
                "bank_name", bank.get("bank_name"), "acc_no", "XXXX" + account.substring(account.length() - 4)));
        return reply("auth_status", true, "status", true, "msg", "", "message", "Your request to transfer Rs." + amount
                + " to your bank has been raised; " + total + " points have been taken from your wallet.");
    }
}
