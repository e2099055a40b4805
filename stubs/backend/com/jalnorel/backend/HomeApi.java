/*
 * Part of the back end replacement (see Backend): home, profile, sharing, leaderboard, reports and notices.
 * Ranks, leaderboards and subject scores come from the "exam" records; the profile details that
 * User lacks (school, birth date, gender, parent's email, photo) are kept as "profile" records.
 */
package com.jalnorel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.jalnorel.backend.Req.fail;
import static com.jalnorel.backend.Req.reply;

class HomeApi {

    private static final String[] PROFILE_FIELDS = {"dob", "school", "gender", "parent_email", "photo"};

    private final Store store;

    HomeApi(Backend backend) {
        store = backend.store;
        for (JsonElement banner : store.list("banners")) {
            JsonObject item = banner.getAsJsonObject();
            store.putImage(item.get("file").getAsString(), Color.decode(item.get("color").getAsString()).getRGB(), 320, 100);
        }
        backend.on("GetInfo.php", this::dashInfo, "req_type", "GetDashInfo");
        backend.on("GetInfo.php", this::analyticsBanner, "req_type", "Analyticsbanner");
        backend.on("GetInfo.php", this::updateInfo, "req_type", "getUpdateInfo");
        backend.on("index.php", this::subjectScores, "option", "dashboard", "task", "getUserScoreWithBenchmark");
        backend.on("index.php", this::leaderBoard, "option", "Studyzone", "task", "getLeaderBoard");
        backend.on("index.php", this::referralCode, "option", "ReferenceCode", "task", "getCode");
        backend.on("index.php", this::sendSms, "option", "Notification", "task", "sendSMS");
        backend.on("Profile.php", this::profile);
        backend.on("UpdateProfile.php", this::updateProfile);
        backend.on("SavePhoto.php", this::savePhoto);
        backend.on("Report.php", this::report);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String percent(double value) {
        return Math.round(value) + "%";
    }

    private String bannerUrl(Req req, String name) {
        JsonObject banner = store.find("banners", "name", name);
        return banner == null ? "" : req.fileUrl(banner.get("file").getAsString());
    }

    private String boardName(String board) {
        for (JsonElement item : store.list("boards")) {
            JsonObject object = item.getAsJsonObject();
            if (object.get("slug").getAsString().equalsIgnoreCase(board) || object.get("name").getAsString().equalsIgnoreCase(board)) {
                return object.get("name").getAsString();
            }
        }
        return "";
    }

    private String boardSlug(String board) {
        JsonObject item = store.find("boards", "name", boardName(board));
        return item == null ? "" : item.get("slug").getAsString();
    }

    private String className(String classId) {
        JsonObject item = store.find("classes", "id", classId);
        return item == null ? "" : item.get("name").getAsString();
    }

    /** The user's exam records in the class, optionally of one top subject. */
    private List<Map<String, Object>> exams(String userId, String classId, String subjectId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> exam : store.records("exam")) {
            if (userId.equals(String.valueOf(exam.get("user_id"))) && classId.equals(String.valueOf(exam.get("class_id")))
                    && (subjectId == null || subjectId.equals(String.valueOf(exam.get("subject_id"))))) {
                out.add(exam);
            }
        }
        return out;
    }

    private double average(List<Map<String, Object>> exams) {
        double sum = 0;
        for (Map<String, Object> exam : exams) {
            sum += number(exam.get("score"));
        }
        return exams.isEmpty() ? 0 : sum / exams.size();
    }

    /** The class's users, best average score first; equal averages share a rank. */
    private List<Map<String, Object>> leaders(String classId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (User user : store.users) {
            if (!classId.isEmpty() && classId.equals(user.classId)) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("user", user);
                row.put("average", average(exams(user.id, classId, null)));
                out.add(row);
            }
        }
        out.sort((a, b) -> Double.compare((Double) b.get("average"), (Double) a.get("average")));
        for (int i = 0; i < out.size(); i++) {
            boolean tie = i > 0 && out.get(i).get("average").equals(out.get(i - 1).get("average"));
            out.get(i).put("rank", tie ? out.get(i - 1).get("rank") : i + 1);
        }
        return out;
    }

    private String rank(User user) {
        for (Map<String, Object> row : leaders(user.classId)) {
            if (row.get("user") == user) {
                return String.valueOf(row.get("rank"));
            }
        }
        return "";
    }

    private Map<String, Object> profileOf(User user) {
        for (Map<String, Object> profile : store.records("profile")) {
            if (user.id.equals(profile.get("user_id"))) {
                return profile;
            }
        }
        Map<String, Object> profile = new LinkedHashMap<String, Object>();
        profile.put("user_id", user.id);
        for (String field : PROFILE_FIELDS) {
            profile.put(field, "");
        }
        store.records("profile").add(profile);
        return profile;
    }

    private String photoUrl(Req req, User user) {
        String photo = (String) profileOf(user).get("photo");
        return photo.isEmpty() ? "" : req.fileUrl(photo);
    }

    private Object dashInfo(Req req) {
        User user = store.user(req.get("user_id"));
        if (user == null && !req.get("user_id").isEmpty()) {
            return fail("User not found");
        }
        // a guest (no user id) gets the banner and labels, with no name, board, class, rank or wallet
        Map<String, Object> out = user == null ? reply("status", "true", "username", "", "class", "", "board", "",
                "wallet", "", "rank", "", "banner", bannerUrl(req, "home"), "photo", "")
                : reply("status", "true", "username", user.name, "class", className(user.classId),
                "board", boardName(user.board), "wallet", String.valueOf(user.wallet), "rank", rank(user),
                "banner", bannerUrl(req, "home"), "photo", photoUrl(req, user));
        JsonObject labels = store.data.getAsJsonObject("homeLabels");
        for (String key : labels.keySet()) {
            out.put(key, labels.get(key).getAsString());
        }
        return out;
    }

    private Object analyticsBanner(Req req) {
        User user = store.user(req.get("user_id"));
        if (user == null) {
            return fail("User not found");
        }
        return reply("status", "true", "banner", bannerUrl(req, "analytics"), "rank", rank(user));
    }

    private Object updateInfo(Req req) {
        JsonObject info = store.data.getAsJsonObject("updateInfo");
        List<Map<String, Object>> content = new ArrayList<Map<String, Object>>();
        for (JsonElement note : info.getAsJsonArray("notes")) {
            content.add(reply("steps", note.getAsString()));
        }
        return reply("title", info.get("title").getAsString(), "message", "Update available", "content", content);
    }

    /** Per subject of the class: the user's average over quizzes, games and tests, and the last benchmark score. */
    private Object subjectScores(Req req) {
        String userId = req.get("user_id");
        List<Map<String, Object>> scores = new ArrayList<Map<String, Object>>();
        for (JsonObject subject : store.where("subjects", "class_id", req.get("class_id"))) {
            String id = subject.get("id").getAsString();
            List<Map<String, Object>> practice = new ArrayList<Map<String, Object>>();
            Object benchmark = 0;
            for (Map<String, Object> exam : exams(userId, req.get("class_id"), id)) {
                if ("benchmark".equals(exam.get("kind"))) {
                    benchmark = exam.get("score");
                } else {
                    practice.add(exam);
                }
            }
            scores.add(reply("subject_id", id, "subject", subject.get("name").getAsString(),
                    "register", percent(number(benchmark)), "score", percent(average(practice))));
        }
        return reply("user_score", scores);
    }

    private Object leaderBoard(Req req) {
        List<Map<String, Object>> leaders = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : leaders(req.get("class_id"))) {
            User user = (User) row.get("user");
            String[] name = user.name.trim().split(" ", 2);
            leaders.add(reply("id", user.id, "rank", String.valueOf(row.get("rank")), "firstName", name[0],
                    "lastName", name.length > 1 ? name[1] : "",
                    "average", String.format(Locale.ROOT, "%.1f", (Double) row.get("average"))));
        }
        return reply("leaders", leaders);
    }

    /** The user's referral code: the first letters of the name and the user id. */
    private static String code(User user) {
        String letters = user.name.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT);
        return letters.substring(0, Math.min(4, letters.length())) + user.id;
    }

    private Object referralCode(Req req) {
        User user = store.user(req.get("user_id"));
        if (user == null || !req.get("builder").equals(user.builder)) {
            return reply("auth_status", false, "message", "Your session has expired. Please log in again.");
        }
        JsonObject referral = store.data.getAsJsonObject("referral");
        String text = String.format(Locale.ROOT, referral.get("text").getAsString(), code(user), referral.get("points").getAsInt());
        return reply("auth_status", true, "status", "true", "code", code(user), "facebook", text, "twitter", text,
                "whatsapp", text, "message", "Share your code");
    }

    private Object sendSms(Req req) {
        User sender = null;
        for (User user : store.users) {
            if (code(user).equalsIgnoreCase(req.get("code"))) {
                sender = user;
            }
        }
        List<String> numbers = new ArrayList<String>();
        for (String number : req.array("contact_list").values()) {
            if (!number.trim().isEmpty()) {
                numbers.add(number.trim());
            }
        }
        if (sender == null || numbers.isEmpty()) {
            return reply("status", "false");
        }
        JsonObject referral = store.data.getAsJsonObject("referral");
        String text = String.format(Locale.ROOT, referral.get("text").getAsString(), code(sender), referral.get("points").getAsInt());
        for (String number : numbers) {
            System.out.println("SMS to " + number + ": " + text);
            store.records("referralSms").add(reply("user_id", sender.id, "code", code(sender), "number", number,
                    "date", now()));
        }
        return reply("status", "true");
    }

    private Object profile(Req req) {
        User user = store.user(req.get("user_id"));
        if (user == null) {
            return fail("User not found");
        }
        Map<String, Object> profile = profileOf(user);
        String[] name = user.name.trim().split(" ", 2);
        return reply("firstName", name[0], "lastName", name.length > 1 ? name[1] : "", "membershipNo", "M" + user.id,
                "username", user.mobile, "parent_email", profile.get("parent_email"), "photo", photoUrl(req, user),
                "dob", profile.get("dob"), "school", profile.get("school"), "email", user.email == null ? "" : user.email,
                "mobile", user.mobile, "city", user.city == null ? "" : user.city, "gender", profile.get("gender"),
                "board", boardName(user.board), "classID", user.classId);
    }

    private Object updateProfile(Req req) {
        User user = store.user(req.get("user_id"));
        if (user == null) {
            return fail("User not found");
        }
        String email = req.get("email").trim();
        if (req.get("first_name").trim().isEmpty()) {
            return fail("Please enter your name");
        }
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail("Please enter a valid email id");
        }
        if (boardSlug(req.get("board_type")).isEmpty() || className(req.get("class_id")).isEmpty()) {
            return fail("Please select your board and class");
        }
        User owner = store.userByMobile(req.get("mobile").trim());
        if (req.get("mobile").trim().isEmpty() || (owner != null && owner != user)) {
            return fail("This mobile number belongs to another account");
        }
        user.name = (req.get("first_name").trim() + " " + req.get("last_name").trim()).trim();
        user.email = email;
        user.city = req.get("city").trim();
        user.mobile = req.get("mobile").trim();
        user.board = boardSlug(req.get("board_type"));
        user.classId = req.get("class_id");
        Map<String, Object> profile = profileOf(user);
        for (String field : PROFILE_FIELDS) {
            if (!field.equals("photo")) {
                profile.put(field, req.get(field).trim());
            }
        }
        return reply("status", "true", "message", "Profile updated successfully");
    }

    private Object savePhoto(Req req) {
        User user = store.user(req.get("user_id"));
        String extn = req.get("extn").toLowerCase(Locale.ROOT);
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(req.get("image"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (user == null || image.length == 0 || !extn.matches("\\.(jpg|jpeg|png)")) {
            return fail("Could not save the photo");
        }
        String name = "photo_" + user.id + "_" + store.newId() + extn;
        store.putFile(name, image);
        profileOf(user).put("photo", name);
        return reply("status", "true", "message", "Photo saved", "photo", req.fileUrl(name));
    }

    private Object report(Req req) {
        User user = store.user(req.get("user_id"));
        if (user == null || req.get("message").trim().length() <= 5) {
            return fail("Please describe the error");
        }
        store.records("report").add(reply("user_id", user.id, "message", req.get("message").trim(), "date", now()));
        return reply("status", "true", "message", "Thank you, your report has been sent");
    }
}
