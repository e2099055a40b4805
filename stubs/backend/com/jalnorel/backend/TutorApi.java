/*
 * Part of the back end replacement (see Backend): tutor search, tutor pages, demos, my tutors, attendance and ratings.
 * Tutors, their batches and areas come from data.json; demo requests ("demo"), tutor connections
 * ("tutorConnect"), attendance days ("attendance"), ratings, clicks and visitors are records of the
 * store. The seeded demos, connections and attendance days are dated relative to the day the
 * store starts.
 */
package com.jalnorel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.jalnorel.backend.Req.fail;
import static com.jalnorel.backend.Req.reply;

class TutorApi {

    /** The tutors' photos: a 1x1 PNG each. */
    private static final byte[] PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter MONTH_NAME = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter PICKED = DateTimeFormatter.ofPattern("yyyy-M-d");

    private final Store store;

    TutorApi(Backend backend) {
        store = backend.store;
        seed();
        backend.on("GetTutorsInfo.php", req -> reply("boards", boards()), "req_type", "GetBoard");
        backend.on("GetTutorsInfo.php", req -> reply("classes", classes(req.get("board_type"))), "req_type", "GetClass");
        backend.on("GetTutorsInfo.php", req -> reply("subejcts", subjects(req.get("class_id"))), "req_type", "GetSubject");
        backend.on("GetInformation.php", req -> reply("boards", boards()), "req_type", "LoadAllBoards");
        backend.on("GetInformation.php", req -> reply("classes", classes(req.get("board_type"))), "req_type", "LoadAllClass");
        backend.on("GetInformation.php", req -> reply("area", areas()), "req_type", "LoadAllAreas");
        backend.on("GetArea.php", req -> reply("area", areas()));
        backend.on("Search.php", this::search);
        backend.on("Clicks.php", this::click);
        backend.on("ViewProfile.php", this::profile);
        backend.on("ConnectList.php", this::batches);
        backend.on("Demo.php", this::saveDemo, "type", "Save");
        backend.on("Demo.php", this::schedule, "type", "ScheduleList");
        backend.on("Demo.php", this::completeDemo, "type", "Complete");
        backend.on("Demo.php", this::demoFeedback, "type", "Feedback");
        backend.on("Tutor.php", this::myTutors, "type", "MyTutor");
        backend.on("Rating.php", this::rate, "type", "SaveRateDetails");
        backend.on("Attendance.php", this::months, "type", "GetMonthList");
        backend.on("Attendance.php", this::attendance, "type", "GetDetails");
        backend.on("Attendance.php", req -> mark(req, "Yes"), "type", "Approve");
        backend.on("Attendance.php", req -> mark(req, "No"), "type", "Unapprove");
        backend.on("index.php", this::saveVisitor, "option", "Custom", "task", "saveVisitor");
        backend.on("GetJson.php", this::connects, "type", "GetConnects");
    }

    /** Photos, and the seeded demos, connections and attendance days dated from today. */
    private void seed() {
        LocalDate today = LocalDate.now();
        for (JsonElement tutor : store.list("tutors")) {
            store.putFile(tutor.getAsJsonObject().get("photo").getAsString(), PHOTO);
        }
        for (JsonElement item : store.list("demos")) {
            JsonObject seeded = item.getAsJsonObject();
            Map<String, Object> demo = copy(seeded, "id", "student_id", "tutor_id", "batch_id", "address", "status",
                    "complete", "feedback");
            List<Map<String, Object>> slots = new ArrayList<Map<String, Object>>();
            for (JsonElement slot : seeded.getAsJsonArray("slots")) {
                JsonObject s = slot.getAsJsonObject();
                slots.add(slot(today.plusDays(s.get("day").getAsInt()).toString(), s.get("start").getAsString(),
                        s.get("end").getAsString()));
            }
            demo.put("slots", slots);
            demo.put("accepted", seeded.get("accepted").getAsInt());
            store.records("demo").add(demo);
        }
        for (JsonElement item : store.list("tutorConnects")) {
            JsonObject seeded = item.getAsJsonObject();
            Map<String, Object> connect = copy(seeded, "id", "student_id", "tutor_id", "batch_id", "start_time",
                    "end_time", "days", "fees", "type");
            connect.put("start", today.plusDays(seeded.get("start_day").getAsInt()).toString());
            connect.put("end", today.plusDays(seeded.get("end_day").getAsInt()).toString());
            connect.put("rated", false);
            store.records("tutorConnect").add(connect);
        }
        for (JsonElement item : store.list("attendance")) {
            JsonObject seeded = item.getAsJsonObject();
            Map<String, Object> day = copy(seeded, "connect_id", "hours", "approve");
            day.put("date", YearMonth.from(today).plusMonths(seeded.get("month").getAsInt())
                    .atDay(seeded.get("day").getAsInt()).toString());
            store.records("attendance").add(day);
        }
    }

    private static Map<String, Object> copy(JsonObject from, String... keys) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (String key : keys) {
            out.put(key, from.get(key).getAsString());
        }
        return out;
    }

    private static Map<String, Object> slot(String date, String start, String end) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("date", date);
        out.put("start", start);
        out.put("end", end);
        return out;
    }

    // --- catalog lookups ---

    private String name(String list, String field, String value) {
        JsonObject item = store.find(list, field, value);
        return item == null ? "" : item.get("name").getAsString();
    }

    private String boardName(String slug) {
        return name("boards", "slug", slug);
    }

    private String className(String id) {
        return name("classes", "id", id);
    }

    private String subjectName(String id) {
        return name("subjects", "id", id);
    }

    private String areaName(String id) {
        return name("areas", "id", id);
    }

    private static String text(JsonObject item, String field) {
        return item.get(field).getAsString();
    }

    private List<JsonObject> batchesOf(JsonObject tutor) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement batch : tutor.getAsJsonArray("batches")) {
            out.add(batch.getAsJsonObject());
        }
        return out;
    }

    private JsonObject batch(String id) {
        for (JsonElement tutor : store.list("tutors")) {
            for (JsonObject batch : batchesOf(tutor.getAsJsonObject())) {
                if (text(batch, "id").equals(id)) {
                    return batch;
                }
            }
        }
        return null;
    }

    private static boolean matches(String wanted, String value) {
        return wanted.isEmpty() || wanted.equals(value);
    }

    /** The tutor's batches on the board, class, subject and batch type given ("" = any). */
    private List<JsonObject> batchesOn(JsonObject tutor, String board, String classId, String subjectId, String type) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject batch : batchesOf(tutor)) {
            if (matches(board, text(batch, "board")) && matches(classId, text(batch, "class_id"))
                    && matches(subjectId, text(batch, "subject_id")) && matches(type, text(batch, "type"))) {
                out.add(batch);
            }
        }
        return out;
    }

    /** 1 when some tutor teaches on the board, class and subject given ("" = any). */
    private int taught(String board, String classId, String subjectId) {
        for (JsonElement tutor : store.list("tutors")) {
            if (!batchesOn(tutor.getAsJsonObject(), board, classId, subjectId, "").isEmpty()) {
                return 1;
            }
        }
        return 0;
    }

    private boolean serves(JsonObject tutor, String areaId) {
        if (areaId.isEmpty() || text(tutor, "area_id").equals(areaId)) {
            return true;
        }
        for (JsonElement other : tutor.getAsJsonArray("other_areas")) {
            if (other.getAsString().equals(areaId)) {
                return true;
            }
        }
        return false;
    }

    /** The distinct names a batch field maps to, joined. */
    private String names(List<JsonObject> batches, String field) {
        Set<String> out = new LinkedHashSet<String>();
        for (JsonObject batch : batches) {
            String value = text(batch, field);
            out.add(field.equals("board") ? boardName(value) : field.equals("class_id") ? className(value)
                    : subjectName(value));
        }
        return String.join(", ", out);
    }

    /** Board ids are the board slugs, as board_type carries them everywhere. */
    private List<Map<String, Object>> boards() {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (JsonElement item : store.list("boards")) {
            String slug = text(item.getAsJsonObject(), "slug");
            out.add(reply("id", slug, "name", boardName(slug), "active", taught(slug, "", "")));
        }
        return out;
    }

    private List<Map<String, Object>> classes(String board) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (JsonElement item : store.list("classes")) {
            String id = text(item.getAsJsonObject(), "id");
            out.add(reply("id", id, "name", className(id), "active", taught(board, id, "")));
        }
        return out;
    }

    private List<Map<String, Object>> subjects(String classId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (JsonObject subject : store.where("subjects", "class_id", classId)) {
            String id = text(subject, "id");
            out.add(reply("id", id, "subject_name", text(subject, "name"),
                    "has_sub_subject", store.where("subSubjects", "subject_id", id).size() > 1,
                    "active", taught("", classId, id)));
        }
        return out;
    }

    private List<JsonElement> areas() {
        List<JsonElement> out = new ArrayList<JsonElement>();
        store.list("areas").forEach(out::add);
        return out;
    }

    private JsonObject tutor(String id) {
        return store.find("tutors", "id", id);
    }

    private String photo(Req req, JsonObject tutor) {
        return req.fileUrl(text(tutor, "photo"));
    }

    // --- search and tutor pages ---

    private Object search(Req req) {
        String area = req.get("area");
        List<Map<String, Object>> tutors = new ArrayList<Map<String, Object>>();
        for (JsonElement item : store.list("tutors")) {
            JsonObject tutor = item.getAsJsonObject();
            List<JsonObject> batches = batchesOn(tutor, req.get("board_type"), req.get("class_id"),
                    req.get("subject_id"), req.get("batch_type"));
            if (!serves(tutor, area) || batches.isEmpty()) {
                continue;
            }
            tutors.add(reply("tutorID", text(tutor, "id"), "tutorName", text(tutor, "name"),
                    "area", areaName(area.isEmpty() ? text(tutor, "area_id") : area),
                    "board", names(batches, "board"), "className", names(batches, "class_id"),
                    "fees", text(tutor, "fees"), "feesType", text(tutor, "fees_type"), "photo", photo(req, tutor)));
        }
        return reply("tutors", tutors);
    }

    private Object click(Req req) {
        String event = req.get("event");
        if (event.equals("tutor_profile") && tutor(req.get("tutor_id")) == null) {
            return fail("Tutor not found");
        }
        if (!event.equals("tutor_profile") && !event.equals("miss_call")) {
            return fail("Unknown event");
        }
        store.records("click").add(reply("event", event, "student_id", req.get("student_id"),
                "tutor_id", req.get("tutor_id"), "date", LocalDate.now().toString()));
        return reply("status", "true", "message", "Recorded");
    }

    private Object profile(Req req) {
        JsonObject tutor = tutor(req.get("tutor_id"));
        if (tutor == null) {
            return fail("Tutor not found");
        }
        String area = serves(tutor, req.get("area")) && !req.get("area").isEmpty() ? req.get("area")
                : text(tutor, "area_id");
        List<String> others = new ArrayList<String>();
        for (JsonElement other : tutor.getAsJsonArray("other_areas")) {
            others.add(areaName(other.getAsString()));
        }
        List<JsonObject> batches = batchesOf(tutor);
        return reply("name", text(tutor, "name"), "area", areaName(area), "expYear", text(tutor, "exp_year"),
                "expMonth", text(tutor, "exp_month"), "about", text(tutor, "about"),
                "boards", names(batches, "board"), "classes", names(batches, "class_id"),
                "subjects", names(batches, "subject_id"), "education", text(tutor, "education"),
                "otherArea", String.join(", ", others), "awards", text(tutor, "awards"), "photo", photo(req, tutor));
    }

    /** The tutor's batches; each is a free demo unless the student asked for one or is taught in it. */
    private Object batches(Req req) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        JsonObject tutor = tutor(req.get("tutor_id"));
        for (JsonObject batch : tutor == null ? new ArrayList<JsonObject>() : batchesOf(tutor)) {
            String id = text(batch, "id");
            String status = find("tutorConnect", "student_id", req.get("student_id"), "batch_id", id) != null
                    ? "Connected"
                    : find("demo", "student_id", req.get("student_id"), "batch_id", id) != null ? "Demo Requested"
                    : "FREE Demo";
            out.add(reply("id", id, "board", boardName(text(batch, "board")),
                    "classID", className(text(batch, "class_id")), "subject", subjectName(text(batch, "subject_id")),
                    "status", status));
        }
        return reply("batches", out);
    }

    /** The first record of the kind whose fields have the values given, or null. */
    private Map<String, Object> find(String kind, String... fieldValues) {
        for (Map<String, Object> record : store.records(kind)) {
            boolean all = true;
            for (int i = 0; i + 1 < fieldValues.length; i += 2) {
                all &= fieldValues[i + 1].equals(record.get(fieldValues[i]));
            }
            if (all) {
                return record;
            }
        }
        return null;
    }

    // --- demos ---

    /** The batch id comes as subject_id. Slot 1 is required; dates come as "yyyy-M-d ". */
    private Object saveDemo(Req req) {
        String student = req.get("student_id");
        JsonObject tutor = tutor(req.get("tutor_id"));
        JsonObject batch = batch(req.get("subject_id"));
        if (store.user(student) == null) {
            return fail("Please login to request a demo");
        }
        if (tutor == null || batch == null || !batchesOf(tutor).contains(batch)) {
            return fail("This batch is not offered by the tutor");
        }
        if (find("demo", "student_id", student, "batch_id", text(batch, "id")) != null) {
            return fail("Demo already requested");
        }
        List<Map<String, Object>> slots = new ArrayList<Map<String, Object>>();
        for (int i = 1; i <= 3; i++) {
            String date = req.get("date_" + i).trim();
            try {
                date = date.isEmpty() ? "" : LocalDate.parse(date, PICKED).toString();
            } catch (DateTimeParseException e) {
                return fail("Enter a valid date for Slot " + i);
            }
            slots.add(slot(date, req.get("starttime_" + i), req.get("endtime_" + i)));
        }
        Map<String, Object> first = slots.get(0);
        if (first.get("date").equals("") || first.get("start").equals("") || first.get("end").equals("")) {
            return fail("Enter Date, Start Time and End Time for Slot 1");
        }
        Map<String, Object> demo = reply("id", store.newId(), "student_id", student, "tutor_id", text(tutor, "id"),
                "batch_id", text(batch, "id"), "address", req.get("address"), "status", "", "complete", "No",
                "feedback", "No");
        demo.put("slots", slots);
        demo.put("accepted", 0);
        store.records("demo").add(demo);
        return reply("status", "true", "message", "Your demo request has been sent to the tutor");
    }

    @SuppressWarnings("unchecked")
    private static String demoDay(Map<String, Object> demo) {
        int accepted = (Integer) demo.get("accepted");
        List<Map<String, Object>> slots = (List<Map<String, Object>>) demo.get("slots");
        return (String) slots.get(accepted > 0 ? accepted - 1 : 0).get("date");
    }

    @SuppressWarnings("unchecked")
    private Object schedule(Req req) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> demo : store.records("demo")) {
            if (!demo.get("student_id").equals(req.get("student_id"))) {
                continue;
            }
            JsonObject batch = batch((String) demo.get("batch_id"));
            List<Map<String, Object>> time = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> slot : (List<Map<String, Object>>) demo.get("slots")) {
                String date = (String) slot.get("date");
                time.add(slot(date.isEmpty() ? "" : LocalDate.parse(date).format(SHOWN), (String) slot.get("start"),
                        (String) slot.get("end")));
            }
            out.add(reply("demoID", demo.get("id"), "tutor", text(tutor((String) demo.get("tutor_id")), "name"),
                    "board", boardName(text(batch, "board")), "className", className(text(batch, "class_id")),
                    "subject", subjectName(text(batch, "subject_id")), "status", demo.get("status"),
                    "demoDate", demoDay(demo) + " 00:00:00", "complete", demo.get("complete"),
                    "feedback", demo.get("feedback"), "time", time));
        }
        return reply("schedule", out);
    }

    /** An accepted demo can be marked complete from its day on. */
    private Object completeDemo(Req req) {
        Map<String, Object> demo = find("demo", "id", req.get("demo_id"));
        if (demo == null || !"Yes".equals(demo.get("status"))
                || LocalDate.parse(demoDay(demo)).isAfter(LocalDate.now())) {
            return fail("This demo can not be marked complete");
        }
        demo.put("complete", "Yes");
        return reply("status", "true", "message", "Demo marked complete");
    }

    private Object demoFeedback(Req req) {
        Map<String, Object> demo = find("demo", "id", req.get("demo_id"));
        if (demo == null || !"Yes".equals(demo.get("complete"))) {
            return fail("Feedback can be given once the demo is complete");
        }
        demo.put("feedback", "Yes");
        demo.put("feedback_text", req.get("feedback"));
        demo.put("continue", req.get("status"));
        return reply("status", "true", "message", "Thank you for your feedback");
    }

    // --- my tutors, attendance and ratings ---

    /** "0" in the first month of tutoring, "2" once rating is open, "1" after rating. */
    private static String connectStatus(Map<String, Object> connect) {
        if (Boolean.TRUE.equals(connect.get("rated"))) {
            return "1";
        }
        return LocalDate.parse((String) connect.get("start")).plusMonths(1).isAfter(LocalDate.now()) ? "0" : "2";
    }

    private Object myTutors(Req req) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> connect : store.records("tutorConnect")) {
            if (!connect.get("student_id").equals(req.get("student_id"))) {
                continue;
            }
            JsonObject tutor = tutor((String) connect.get("tutor_id"));
            JsonObject batch = batch((String) connect.get("batch_id"));
            out.add(reply("row_Id", connect.get("id"), "tutorName", text(tutor, "name"), "board", text(batch, "board"),
                    "className", className(text(batch, "class_id")), "subject", subjectName(text(batch, "subject_id")),
                    "status", connectStatus(connect),
                    "startDate", LocalDate.parse((String) connect.get("start")).format(SHOWN),
                    "endDate", LocalDate.parse((String) connect.get("end")).format(SHOWN),
                    "startTime", connect.get("start_time"), "endTime", connect.get("end_time"),
                    "fees", connect.get("fees"), "type", connect.get("type"), "days", connect.get("days"),
                    "photo", photo(req, tutor)));
        }
        return reply("tutors", out);
    }

    private static boolean score(String value, int max) {
        return value.matches("[1-" + max + "]");
    }

    private Object rate(Req req) {
        boolean demo = req.get("type_id").equals("1");
        if (!demo && !req.get("type_id").equals("2")) {
            return fail("Unknown rating");
        }
        Map<String, Object> rated = find(demo ? "demo" : "tutorConnect", "id", req.get("id"));
        if (rated == null || (demo ? !"Yes".equals(rated.get("complete")) || "Yes".equals(rated.get("feedback"))
                : !connectStatus(rated).equals("2"))) {
            return fail("This tutor can not be rated now");
        }
        if (!score(req.get("knowledge"), 5) || !score(req.get("behavior"), 5) || !score(req.get("teaching"), 5)
                || !score(req.get("is_recommend"), 2) || (demo ? !score(req.get("status"), 2)
                : !score(req.get("punctuality"), 5)) || req.get("review").trim().isEmpty()) {
            return fail("Please answer every question");
        }
        store.records("rating").add(reply("type_id", req.get("type_id"), "id", req.get("id"),
                "tutor_id", rated.get("tutor_id"), "punctuality", req.get("punctuality"),
                "knowledge", req.get("knowledge"), "behavior", req.get("behavior"), "teaching", req.get("teaching"),
                "is_recommend", req.get("is_recommend"), "status", req.get("status"), "review", req.get("review")));
        if (demo) {
            rated.put("feedback", "Yes");
        } else {
            rated.put("rated", true);
        }
        return reply("status", "true", "msg", "Thank you for your feedback");
    }

    /** The months of the connection up to this one; this month is selected. */
    private Object months(Req req) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        Map<String, Object> connect = find("tutorConnect", "id", req.get("id"));
        if (connect != null) {
            YearMonth now = YearMonth.now();
            for (YearMonth m = YearMonth.from(LocalDate.parse((String) connect.get("start"))); !m.isAfter(now);
                    m = m.plusMonths(1)) {
                out.add(reply("name", m.format(MONTH_NAME), "value", m.toString(), "selected", m.equals(now) ? "1" : "0"));
            }
        }
        return reply("list", out);
    }

    private Object attendance(Req req) {
        List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> day : store.records("attendance")) {
            if (day.get("connect_id").equals(req.get("id")) && ((String) day.get("date")).startsWith(req.get("selectmonth") + "-")) {
                days.add(day);
            }
        }
        days.sort((a, b) -> ((String) a.get("date")).compareTo((String) b.get("date")));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> day : days) {
            out.add(reply("srno", String.valueOf(out.size() + 1), "date", day.get("date"), "net_hours", day.get("hours"),
                    "approve", day.get("approve")));
        }
        return reply("Details", out);
    }

    /** The student approves or rejects a pending day of the connection. */
    private Object mark(Req req, String approve) {
        Map<String, Object> connect = find("tutorConnect", "id", req.get("id"));
        Map<String, Object> day = find("attendance", "connect_id", req.get("id"), "date", req.get("approvedate"));
        if (connect == null || !connect.get("student_id").equals(req.get("user_id")) || day == null
                || !"pending".equals(day.get("approve"))) {
            return reply("status", "false");
        }
        day.put("approve", approve);
        return reply("status", "true");
    }

    // --- visitors and the parent portal ---

    private Object saveVisitor(Req req) {
        if (req.get("name").trim().isEmpty() || !req.get("mobile").matches("\\d{10}")
                || boardName(req.get("board_type")).isEmpty() || className(req.get("class_id")).isEmpty()
                || areaName(req.get("area_id")).isEmpty()) {
            return fail("Please check your details");
        }
        store.records("visitor").add(reply("name", req.get("name"), "mobile", req.get("mobile"),
                "board", req.get("board_type"), "class_id", req.get("class_id"), "area_id", req.get("area_id"),
                "date", LocalDate.now().toString()));
        return reply("status", "true", "message", "Your response has been submitted");
    }

    /**
     * The request names no parent, so every tutor connection is listed, each under the id of its
     * latest bill ("tutorBills"), which the list's Pay button opens.
     */
    private Object connects(Req req) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> connect : store.records("tutorConnect")) {
            JsonObject tutor = tutor((String) connect.get("tutor_id"));
            JsonObject batch = batch((String) connect.get("batch_id"));
            String[] name = text(tutor, "name").split(" ", 2);
            List<JsonObject> bills = store.where("tutorBills", "connect_id", (String) connect.get("id"));
            String billId = bills.isEmpty() ? "" : bills.get(bills.size() - 1).get("id").getAsString();
            out.add(reply("id", billId, "first_name", name[0], "last_name", name.length > 1 ? name[1] : "",
                    "board", text(batch, "board"), "board_class", className(text(batch, "class_id")),
                    "subject", subjectName(text(batch, "subject_id")), "photo", photo(req, tutor)));
        }
        return reply("tutor_connect_list", out);
    }
}
