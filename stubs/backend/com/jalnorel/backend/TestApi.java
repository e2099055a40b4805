/*
 * Part of the back end replacement (see Backend): quizzes, benchmark tests, NabuMania and the test generator.
 * Questions and their answer keys, quizzes, benchmark and NabuMania exams come from data.json
 * ("questions", "quizzes", "benchmarkExams", "nabuExams"); an answer's id is its question's id
 * followed by its position (1..4). Every saved attempt is graded here from the answers sent and
 * kept as an "exam" record (the shared keys), with its per-question outcome and times in an
 * "examDetail" record; the reports, levels, averages and percentiles are computed from those.
 */
package com.jalnorel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.jalnorel.backend.Req.fail;
import static com.jalnorel.backend.Req.reply;

class TestApi {

    private static final String EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";

    private final Store store;

    TestApi(Backend backend) {
        store = backend.store;
        backend.on("index.php", this::quizList, "option", "Quiz", "task", "getQuizList");
        backend.on("index.php", this::quizQuestions, "option", "Quiz", "task", "getQuizQuestion");
        backend.on("index.php", this::saveQuiz, "option", "Quiz", "task", "saveQuiz");
        backend.on("index.php", this::quizReport, "option", "Quiz", "task", "getUserQuizReport");
        backend.on("index.php", this::shareTexts, "option", "Quiz", "task", "get_share_texts");
        backend.on("index.php", this::shareTexts, "option", "Studyzone", "task", "get_share_texts");
        backend.on("GlobalQuiz.php", this::testDetails, "type", "testDetails");
        backend.on("GlobalQuiz.php", this::checkUserDetails, "type", "CheckUserDetails");
        backend.on("GlobalQuiz.php", this::updateUserDetails, "type", "UpdateUserDetails");
        backend.on("GlobalQuiz.php", this::saveReferDetails, "type", "SaveReferDetails");
        backend.on("index.php", this::benchmarkSubjects, "option", "Studyzone", "task", "getBenchmarkSubjects");
        backend.on("Activity.php", this::activity);
        backend.on("index.php", req -> questions(examQuestions("benchmarkExams", req.get("exam_id")), false),
                "option", "Studyzone", "task", "getBenchmarkExamQuestion");
        backend.on("index.php", this::saveBenchmark, "option", "Studyzone", "task", "saveBenchmarkExam");
        backend.on("index.php", this::benchmarkReport, "option", "Studyzone", "task", "getNewUserBenchmarkExamReport");
        backend.on("index.php", this::oldBenchmarkReport, "option", "Studyzone", "task", "getUserBenchmarkExamReport");
        backend.on("index.php", this::nabuLevels, "option", "Studyzone", "task", "getNabuExam");
        backend.on("index.php", req -> questions(examQuestions("nabuExams", req.get("exam_id")), true),
                "option", "Studyzone", "task", "getNabuExamQuestion");
        backend.on("index.php", this::saveNabu, "option", "Studyzone", "task", "saveNabuExam");
        backend.on("index.php", this::nabuReport, "option", "Studyzone", "task", "getUserExamReport");
        backend.on("index.php", this::generateTest, "option", "Studyzone", "task", "getTestGeneratorExamQuestion");
        backend.on("index.php", this::testResult, "option", "Studyzone", "task", "getTestGeneratorResult");
        backend.on("index.php", this::basicUserDetail, "option", "User", "task", "getBasicUserDetail");
        backend.on("index.php", this::updateBasicUserDetail, "option", "User", "task", "updateBasicUserDetail");
        backend.on("index.php", this::challenge, "option", "Notification", "task", "sendSMSEvent");
        backend.on("GetInformation.php", req -> reply("boards", boards()), "req_type", "LoadBoards");
        backend.on("GetInformation.php", this::classes, "req_type", "LoadClass");
        backend.on("GetInformation.php", this::subjects, "req_type", "LoadMainSubjects");
        backend.on("GetInformation.php", this::subSubjects, "req_type", "LoadSubSubjects");
    }

    // ---- quizzes ----

    private Object quizList(Req req) {
        List<Object> quizzes = new ArrayList<Object>();
        for (JsonObject quiz : store.where("quizzes", "class_id", req.get("class_id"))) {
            String state = quizState(quiz);
            quizzes.add(reply("id", s(quiz, "id"), "quiz_name", s(quiz, "name"),
                    "start_time", s(quiz, "start_time"), "end_time", s(quiz, "end_time"),
                    "disabled", state.equals("over") ? "1" : "0",
                    "attempt", String.valueOf(attempts("quiz", req.get("user_id"), s(quiz, "id")).size()),
                    "active", state.equals("running") ? "1" : "0"));
        }
        return reply("status", quizzes.isEmpty() ? "0" : "1", "banner", "", "quiz", quizzes);
    }

    /** "running", "upcoming" or "over", by the current time. */
    private static String quizState(JsonObject quiz) {
        String now = now();
        if (now.compareTo(s(quiz, "start_time")) < 0) {
            return "upcoming";
        }
        return now.compareTo(s(quiz, "end_time")) > 0 ? "over" : "running";
    }

    private Object quizQuestions(Req req) {
        JsonObject quiz = store.find("quizzes", "id", req.get("quiz_id"));
        if (quiz == null || !quizState(quiz).equals("running")) {
            return reply("status", "false", "message", "This quiz is not running", "questions", new ArrayList<Object>());
        }
        return questions(ids(quiz), false);
    }

    private Object saveQuiz(Req req) {
        User user = store.user(req.get("user_id"));
        JsonObject quiz = store.find("quizzes", "id", req.get("quiz_id"));
        if (user == null || quiz == null) {
            return fail("Unknown user or quiz");
        }
        if (!quizState(quiz).equals("running")) {
            return fail("This quiz is not running");
        }
        if (!attempts("quiz", user.id, s(quiz, "id")).isEmpty()) {
            return fail("You have already taken this quiz");
        }
        return save("quiz", user, s(quiz, "id"), s(quiz, "class_id"), "", "", "", 0, ids(quiz), req);
    }

    private Object quizReport(Req req) {
        JsonObject quiz = store.find("quizzes", "id", req.get("quiz_id"));
        Map<String, Object> attempt = latest("quiz", req.get("user_id"), req.get("quiz_id"));
        if (quiz == null || attempt == null) {
            return reply("message", "You have not taken this quiz yet", "sections", new ArrayList<Object>(),
                    "strong_section", new ArrayList<Object>(), "weak_section", new ArrayList<Object>());
        }
        Map<String, Object> exam = exam(attempt);
        // sections in the order of the quiz, each with its own counts
        Map<String, int[]> sections = new LinkedHashMap<String, int[]>();
        for (String id : ids(quiz)) {
            String outcome = outcome(attempt, id);
            if (outcome != null) {
                int[] counts = sections.computeIfAbsent(section(store.find("questions", "id", id)), k -> new int[3]);
                counts[outcome.equals("correct") ? 0 : outcome.equals("incorrect") ? 1 : 2]++;
            }
        }
        List<Object> details = new ArrayList<Object>();
        List<Object> strong = new ArrayList<Object>();
        List<Object> weak = new ArrayList<Object>();
        for (Map.Entry<String, int[]> section : sections.entrySet()) {
            int[] c = section.getValue();
            // each figure as a whole percentage of the section's questions
            float total = c[0] + c[1] + c[2];
            details.add(reply("section", section.getKey(), "detail", List.of(reply("correct", String.valueOf(Math.round(100 * c[0] / total)),
                    "incorrect", String.valueOf(Math.round(100 * c[1] / total)), "not_attempt", String.valueOf(Math.round(100 * c[2] / total))))));
            (strong(c[0], c[0] + c[1] + c[2]) ? strong : weak).add(reply("section_name", section.getKey()));
        }
        Map<String, Object> report = counts(attempt);
        report.putAll(reply("score", percent(exam), "avg", average("quiz", req.get("quiz_id")), "time", exam.get("date"),
                "total_time", attempt.get("time_taken"), "sections", details,
                "strong_section", orDash(strong, "section_name"), "weak_section", orDash(weak, "section_name"), "section_status", ""));
        return report;
    }

    /** The adapters show "-" as the note that no section falls in the list. */
    private static List<Object> orDash(List<Object> sections, String key) {
        return sections.isEmpty() ? List.of(reply(key, "-")) : sections;
    }

    private Object testDetails(Req req) {
        User user = store.user(req.get("user_id"));
        if (user == null) {
            return fail("User not found");
        }
        String status = "disabled";
        for (JsonObject quiz : store.where("quizzes", "class_id", user.classId)) {
            String state = quizState(quiz);
            if (state.equals("running")) {
                status = attempts("quiz", user.id, s(quiz, "id")).isEmpty() ? "true" : "Completed";
                break;
            }
            if (state.equals("upcoming")) {
                status = "false";
            }
        }
        List<String> rules = new ArrayList<String>();
        for (JsonElement rule : store.list("quizRules")) {
            rules.add(rule.getAsString());
        }
        return reply("status", status, "rule1", rules.get(0), "rule2", rules.get(1), "rule3", rules.get(2),
                "rule4", rules.get(3));
    }

    private Object checkUserDetails(Req req) {
        User user = store.user(req.get("user_id"));
        return user == null ? reply("name", "", "email", "", "message", "User not found")
                : reply("name", user.name, "email", user.email);
    }

    private Object updateUserDetails(Req req) {
        User user = store.user(req.get("user_id"));
        if (user == null || req.get("name").trim().isEmpty() || !req.get("email").trim().matches(EMAIL)) {
            return reply("status", "false", "message", "Please enter your name and a valid email");
        }
        user.name = req.get("name").trim();
        user.email = req.get("email").trim();
        return reply("status", "true", "message", "Details updated");
    }

    private Object saveReferDetails(Req req) {
        User user = store.user(req.get("user_id"));
        String mobile = req.get("mobile").replaceAll("\\D", "");
        if (user == null || mobile.length() < 10 || req.get("name").trim().isEmpty()) {
            return fail("Please give the name and mobile number of your friend");
        }
        store.records("challenge").add(reply("user_id", user.id, "event", "refer", "to", mobile,
                "name", req.get("name").trim(), "date", now()));
        return reply("status", "true");
    }

    // ---- sharing ----

    /** A user's code, which the share texts carry. */
    static String code(User user) {
        String first = user.name == null ? "" : user.name.trim().split(" ")[0].replaceAll("[^A-Za-z]", "");
        return (first.isEmpty() ? "USER" : first.substring(0, Math.min(4, first.length())).toUpperCase(Locale.ENGLISH)) + user.id;
    }

    private Object shareTexts(Req req) {
        User user = store.user(req.get("user_id"));
        if (user == null) {
            return reply("status", "false", "auth_status", false, "message", "Your session has expired, please log in again");
        }
        boolean quiz = req.get("option").equalsIgnoreCase("Quiz");
        String examId = quiz ? req.get("quiz_id") : req.get("exam_id");
        Map<String, Object> attempt = latest(quiz ? "quiz" : "benchmark", user.id, examId);
        if (attempt == null) {
            return reply("status", "false", "auth_status", true, "message", "Take the test first", "code", code(user));
        }
        JsonObject shareTexts = store.data.getAsJsonObject("shareTexts");
        Map<String, Object> out = reply("status", "true", "auth_status", true, "message", "", "code", code(user));
        for (String channel : new String[] {"facebook", "twitter", "whatsapp"}) {
            out.put(channel, text(s(shareTexts, channel), user.name, testName(exam(attempt)),
                    number(percent(exam(attempt))), code(user)));
        }
        return out;
    }

    private String testName(Map<String, Object> exam) {
        if (exam.get("kind").equals("quiz")) {
            return s(store.find("quizzes", "id", (String) exam.get("exam_id")), "name");
        }
        return "the " + s(store.find("subjects", "id", (String) exam.get("subject_id")), "name") + " benchmark test";
    }

    private static String text(String template, String name, String test, String score, String code) {
        return template.replace("{name}", name).replace("{test}", test).replace("{score}", score).replace("{code}", code);
    }

    private Object challenge(Req req) {
        String event = req.get("event");
        Map<String, String> contacts = req.array("contact_list");
        User user = null;
        for (User candidate : store.users) {
            if (code(candidate).equals(req.get("code"))) {
                user = candidate;
            }
        }
        if (user == null || (!event.equals("shareNchallenge") && !event.equals("shareNchallengeBenchmark"))) {
            return reply("status", "false", "message", "Unknown code or event");
        }
        List<String> numbers = new ArrayList<String>();
        for (String contact : contacts.values()) {
            String number = contact.replaceAll("\\D", "");
            if (number.length() < 10) {
                return reply("status", "false", "message", "Invalid number " + contact);
            }
            numbers.add(number.substring(number.length() - 10));
        }
        if (numbers.isEmpty()) {
            return reply("status", "false", "message", "Pick at least one contact");
        }
        String test = event.equals("shareNchallenge") ? req.get("quiz_name") : "the benchmark test";
        String name = req.get("name").isEmpty() ? user.name : req.get("name");
        String sms = text(s(store.data.getAsJsonObject("shareTexts"), "sms"), name, test,
                percent(req.get("percent")), req.get("code"));
        for (String number : numbers) {
            store.records("challenge").add(reply("user_id", user.id, "event", event, "to", number, "text", sms,
                    "date", now()));
            System.out.println("SMS to " + number + ": " + sms);
        }
        return reply("status", "true", "message", "Message sent to " + numbers.size() + " contacts");
    }

    // ---- benchmark ----

    private Object benchmarkSubjects(Req req) {
        List<Object> subjects = new ArrayList<Object>();
        for (JsonObject subject : store.where("subjects", "class_id", req.get("class_id"))) {
            JsonObject exam = store.find("benchmarkExams", "subject_id", s(subject, "id"));
            String examId = exam == null ? "0" : s(exam, "id");
            subjects.add(reply("subject_id", s(subject, "id"), "subject_name", s(subject, "name"),
                    "exam_detail", List.of(reply("exam_id", examId,
                            "user_attempt", attempts("benchmark", req.get("user_id"), examId).size()))));
        }
        return reply("status", subjects.isEmpty() ? 0 : 1, "subject_details", subjects);
    }

    /** The click on a tab of a subject, kept for the user. */
    private Object activity(Req req) {
        User user = store.user(req.get("user_id"));
        if (user == null || req.get("tab").isEmpty()) {
            return reply("status", "false", "message", "Unknown user or tab");
        }
        store.records("activity").add(reply("user_id", user.id, "role", req.get("user_role"), "board", req.get("board_type"),
                "class_id", req.get("class_id"), "subject_id", req.get("subject_id"), "tab", req.get("tab"), "date", now()));
        return reply("status", "true", "message", "Recorded");
    }

    private Object saveBenchmark(Req req) {
        User user = store.user(req.get("user_id"));
        JsonObject exam = store.find("benchmarkExams", "id", req.get("exam_id"));
        if (user == null || exam == null) {
            return fail("Unknown user or exam");
        }
        if (!attempts("benchmark", user.id, s(exam, "id")).isEmpty()) {
            return fail("You have already taken this benchmark test");
        }
        JsonObject subject = store.find("subjects", "id", s(exam, "subject_id"));
        Object saved = save("benchmark", user, s(exam, "id"), s(subject, "class_id"), s(subject, "id"), "", "", 0, ids(exam), req);
        user.benchmark = 1;
        return saved;
    }

    private Object benchmarkReport(Req req) {
        Map<String, Object> attempt = latest("benchmark", req.get("user_id"), req.get("exam_id"));
        if (attempt == null) {
            return reply("auth_status", false, "message", "You have not taken this benchmark test yet",
                    "strong", new ArrayList<Object>(), "weak", new ArrayList<Object>());
        }
        Map<String, Object> exam = exam(attempt);
        int total = (Integer) exam.get("total");
        List<Object>[] chapters = chapters(attempt, false);
        List<Float> scores = scores("benchmark", req.get("exam_id"));
        int atOrBelow = 0;
        for (float score : scores) {
            atOrBelow += score <= percent(exam) ? 1 : 0;
        }
        Map<String, Object> report = counts(attempt);
        report.putAll(reply("auth_status", true, "message", "", "score", percent(exam),
                "avg", average("benchmark", req.get("exam_id")), "date", exam.get("date"),
                "total_time", attempt.get("time_taken"),
                "correct_score", share((Integer) exam.get("correct"), total),
                "incorrect_score", share((Integer) exam.get("incorrect"), total),
                "not_attempt_score", share((Integer) exam.get("unattempted"), total),
                "percentile", Math.round(100f * atOrBelow / scores.size()),
                "strong", orDash(chapters[0], "chapter_name"), "weak", orDash(chapters[1], "chapter_name"), "section_status", ""));
        return report;
    }

    /** The older report of the unhosted benchmark fragments: score, time, or strong and weak chapters. */
    private Object oldBenchmarkReport(Req req) {
        Map<String, Object> attempt = latest("benchmark", req.get("user_id"), req.get("exam_id"));
        if (attempt == null) {
            return reply("message", "You have not taken this benchmark test yet");
        }
        if (req.get("type").equals("score") || req.get("type").equals("time")) {
            return examReport(attempt, req.get("type"));
        }
        List<Object>[] chapters = chapters(attempt, true);
        return reply("strong", chapters[0], "weak", chapters[1]);
    }

    /** The chapters of an attempt where at least half the answers were right, and the others. */
    @SuppressWarnings("unchecked")
    private List<Object>[] chapters(Map<String, Object> attempt, boolean withIds) {
        Map<String, int[]> byChapter = new LinkedHashMap<String, int[]>();
        for (Map.Entry<String, String> outcome : outcomes(attempt).entrySet()) {
            int[] counts = byChapter.computeIfAbsent(s(store.find("questions", "id", outcome.getKey()), "chapter_id"),
                    k -> new int[2]);
            counts[0] += outcome.getValue().equals("correct") ? 1 : 0;
            counts[1]++;
        }
        List<Object>[] out = new List[] {new ArrayList<Object>(), new ArrayList<Object>()};
        for (Map.Entry<String, int[]> chapter : byChapter.entrySet()) {
            String name = s(store.find("chapters", "id", chapter.getKey()), "name");
            out[strong(chapter.getValue()[0], chapter.getValue()[1]) ? 0 : 1].add(withIds
                    ? reply("chapter_id", chapter.getKey(), "chapter_name", name) : reply("chapter_name", name));
        }
        return out;
    }

    // ---- NabuMania ----

    private Object nabuLevels(Req req) {
        List<JsonObject> exams = store.where("nabuExams", "chapter_id", req.get("chapter_id"));
        exams.sort((a, b) -> a.get("level").getAsInt() - b.get("level").getAsInt());
        if (exams.isEmpty()) {
            return reply("status", "false", "max_stage", "0", "exam_details", new ArrayList<Object>());
        }
        List<Object> details = new ArrayList<Object>();
        for (JsonObject exam : exams) {
            float best = 0;
            List<Map<String, Object>> attempts = attempts("nabu", req.get("user_id"), s(exam, "id"));
            for (Map<String, Object> attempt : attempts) {
                best = Math.max(best, percent(exam(attempt)));
            }
            details.add(reply("exam_id", s(exam, "id"), "max_score", number(best),
                    "passing_score", s(exam, "passing_score"), "total_attempt", String.valueOf(attempts.size())));
        }
        return reply("status", "true", "max_stage", String.valueOf(exams.size()), "exam_details", details);
    }

    private Object saveNabu(Req req) {
        User user = store.user(req.get("user_id"));
        JsonObject exam = store.find("nabuExams", "id", req.get("exam_id"));
        if (user == null || exam == null) {
            return fail("Unknown user or exam");
        }
        JsonObject chapter = store.find("chapters", "id", s(exam, "chapter_id"));
        JsonObject subSubject = store.find("subSubjects", "id", s(chapter, "sub_subject_id"));
        JsonObject subject = store.find("subjects", "id", s(subSubject, "subject_id"));
        return save("nabu", user, s(exam, "id"), s(subject, "class_id"), s(subject, "id"), s(subSubject, "id"),
                s(chapter, "id"), exam.get("level").getAsInt(), ids(exam), req);
    }

    private Object nabuReport(Req req) {
        Map<String, Object> attempt = latest("nabu", req.get("user_id"), req.get("exam_id"));
        if (attempt == null) {
            return reply("message", "You have not played this level yet");
        }
        return examReport(attempt, req.get("type"));
    }

    /** The score ("score") or time ("time") report of an attempt. */
    private Map<String, Object> examReport(Map<String, Object> attempt, String type) {
        Map<String, Object> exam = exam(attempt);
        if (type.equals("time")) {
            Map<String, Object> times = counts(attempt);
            return reply("correct_time", times.get("correct_time"), "incorrect_time", times.get("incorrect_time"),
                    "not_attempt_time", times.get("not_attempt_time"), "total_time", attempt.get("time_taken"),
                    "correct_count", exam.get("correct"), "incorrect_count", exam.get("incorrect"),
                    "not_attempt_count", exam.get("unattempted"), "total_questions_count", exam.get("total"));
        }
        return reply("score", percent(exam), "correct", exam.get("correct"), "incorrect", exam.get("incorrect"),
                "not_attempt", exam.get("unattempted"), "total_questions", exam.get("total"));
    }

    // ---- test generator ----

    private Object generateTest(Req req) {
        List<String> ids = new ArrayList<String>();
        for (String chapter : req.array("chapter_id").values()) {
            for (JsonObject question : store.where("questions", "chapter_id", chapter)) {
                ids.add(s(question, "id"));
            }
        }
        if (ids.isEmpty()) {
            return reply("status", "false", "message", "No questions in these chapters");
        }
        return questions(ids, false);
    }

    /** Graded from the question keys; a generated test is not kept (the app sends no user). */
    private Object testResult(Req req) {
        int correct = 0, incorrect = 0, total = 0;
        Map<String, String> answers = req.array("answer_id");
        for (String id : req.array("exam_question_id").values()) {
            JsonObject question = store.find("questions", "id", id);
            if (question == null) {
                continue;
            }
            total++;
            String answer = answers.get(id);
            if (answer != null && !answer.isEmpty()) {
                if (answer.equals(correctAnswer(question))) {
                    correct++;
                } else {
                    incorrect++;
                }
            }
        }
        return reply("score", total == 0 ? 0f : correct * 100f / total, "correct", correct, "incorrect", incorrect,
                "not_attempt", total - correct - incorrect, "total_questions", total);
    }

    private List<Object> boards() {
        List<Object> boards = new ArrayList<Object>();
        for (JsonElement board : store.list("boards")) {
            boards.add(reply("id", s(board.getAsJsonObject(), "slug"), "name", s(board.getAsJsonObject(), "name"), "active", 1));
        }
        return boards;
    }

    private Object classes(Req req) {
        if (store.find("boards", "slug", req.get("board_type")) == null) {
            return reply("message", "Please select a board", "classes", new ArrayList<Object>());
        }
        List<Object> classes = new ArrayList<Object>();
        for (JsonElement item : store.list("classes")) {
            classes.add(item.getAsJsonObject());
        }
        return reply("classes", classes);
    }

    private Object subjects(Req req) {
        List<Object> subjects = new ArrayList<Object>();
        for (JsonObject subject : store.where("subjects", "class_id", req.get("class_id"))) {
            List<JsonObject> parts = store.where("subSubjects", "subject_id", s(subject, "id"));
            boolean hasParts = parts.size() > 1 || (parts.size() == 1 && !s(parts.get(0), "name").equals(s(subject, "name")));
            subjects.add(reply("id", s(subject, "id"), "subject_name", s(subject, "name"),
                    "has_sub_subject", hasParts, "active", 1));
        }
        return reply("subejcts", subjects);
    }

    private Object subSubjects(Req req) {
        List<Object> parts = new ArrayList<Object>();
        for (JsonObject part : store.where("subSubjects", "subject_id", req.get("subject_id"))) {
            parts.add(reply("id", s(part, "id"), "subject_name", s(part, "name")));
        }
        return reply("sub_subejcts", parts);
    }

    // ---- users ----

    private Object basicUserDetail(Req req) {
        User user = store.user(req.get("user_id"));
        if (user == null) {
            return reply("first_name", "", "last_name", "", "user_email", "", "message", "User not found");
        }
        String name = user.name == null ? "" : user.name.trim();
        int space = name.indexOf(' ');
        return reply("first_name", space < 0 ? name : name.substring(0, space),
                "last_name", space < 0 ? "" : name.substring(space + 1).trim(), "user_email", user.email);
    }

    private Object updateBasicUserDetail(Req req) {
        User user = store.user(req.get("user_id"));
        String first = req.get("first_name").trim();
        if (user == null || first.isEmpty() || !req.get("user_email").trim().matches(EMAIL)) {
            return reply("status", "false", "message", "Please enter your name and a valid email");
        }
        user.name = (first + " " + req.get("last_name").trim()).trim();
        user.email = req.get("user_email").trim();
        return reply("status", "true", "message", "Details updated");
    }

    // ---- grading and records ----

    /** Questions as the game screens read them; the answer key only for NabuMania (lifelines, review). */
    private Object questions(List<String> ids, boolean withKey) {
        List<Object> questions = new ArrayList<Object>();
        for (String id : ids) {
            JsonObject question = store.find("questions", "id", id);
            List<Object> answers = new ArrayList<Object>();
            int position = 0;
            for (JsonElement answer : question.getAsJsonArray("answers")) {
                position++;
                Map<String, Object> item = reply("answer_id", id + position, "qust_id", id,
                        "answer", answer.getAsString(), "display_sequence", String.valueOf(position));
                if (withKey) {
                    item.put("is_correct", position == question.get("correct").getAsInt() ? 1 : 0);
                }
                answers.add(item);
            }
            questions.add(reply("id", id, "question_id", id, "display_sequence", String.valueOf(questions.size() + 1),
                    "section", section(question), "question", s(question, "question"), "answers", answers));
        }
        return reply("questions", questions);
    }

    private List<String> examQuestions(String list, String examId) {
        JsonObject exam = store.find(list, "id", examId);
        return exam == null ? new ArrayList<String>() : ids(exam);
    }

    private static List<String> ids(JsonObject exam) {
        List<String> ids = new ArrayList<String>();
        for (JsonElement id : exam.getAsJsonArray("questions")) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    private static String correctAnswer(JsonObject question) {
        return s(question, "id") + question.get("correct").getAsInt();
    }

    /** The subject of a question's chapter: the section a quiz reports on. */
    private String section(JsonObject question) {
        JsonObject chapter = store.find("chapters", "id", s(question, "chapter_id"));
        JsonObject subSubject = store.find("subSubjects", "id", s(chapter, "sub_subject_id"));
        return s(store.find("subjects", "id", s(subSubject, "subject_id")), "name");
    }

    /**
     * Grades the answers sent (answer[question id], blank or "0" when unanswered) against the
     * exam's questions and keeps the attempt. A question without an answer field was not put to
     * the user (NabuMania's flip lifeline) and does not count.
     */
    private Object save(String kind, User user, String examId, String classId, String subjectId, String subSubjectId,
            String chapterId, int level, List<String> questions, Req req) {
        Map<String, String> answers = req.array("answer");
        Map<String, String> times = req.array("qtime");
        Map<String, String> outcomes = new LinkedHashMap<String, String>();
        Map<String, Integer> seconds = new LinkedHashMap<String, Integer>();
        int correct = 0, incorrect = 0, unattempted = 0;
        for (String id : questions) {
            String answer = answers.get(id);
            if (answer == null) {
                continue;
            }
            String outcome = answer.isEmpty() || answer.equals("0") ? "unattempted"
                    : answer.equals(correctAnswer(store.find("questions", "id", id))) ? "correct" : "incorrect";
            correct += outcome.equals("correct") ? 1 : 0;
            incorrect += outcome.equals("incorrect") ? 1 : 0;
            unattempted += outcome.equals("unattempted") ? 1 : 0;
            outcomes.put(id, outcome);
            seconds.put(id, seconds(times.get(id)));
        }
        int total = outcomes.size();
        if (total == 0) {
            return fail("No answers were sent");
        }
        Map<String, Object> exam = reply("user_id", user.id, "kind", kind, "exam_id", examId, "class_id", classId,
                "subject_id", subjectId, "sub_subject_id", subSubjectId, "chapter_id", chapterId, "level", level,
                "score", Math.round(correct * 100f / total), "correct", correct, "incorrect", incorrect,
                "unattempted", unattempted, "total", total, "time", seconds(req.get("time_taken")), "date", now());
        store.records("exam").add(exam);
        store.records("examDetail").add(reply("exam", exam, "outcomes", outcomes, "seconds", seconds,
                "time_taken", req.get("time_taken")));
        return reply("status", "true", "message", "Your answers are saved");
    }

    /** The user's kept attempts of an exam (their "examDetail" records), oldest first. */
    private List<Map<String, Object>> attempts(String kind, String userId, String examId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> detail : store.records("examDetail")) {
            Map<String, Object> exam = exam(detail);
            if (exam.get("kind").equals(kind) && exam.get("user_id").equals(userId) && exam.get("exam_id").equals(examId)) {
                out.add(detail);
            }
        }
        return out;
    }

    private Map<String, Object> latest(String kind, String userId, String examId) {
        List<Map<String, Object>> attempts = attempts(kind, userId, examId);
        return attempts.isEmpty() ? null : attempts.get(attempts.size() - 1);
    }

    /** The latest score of each user who took the exam. */
    private List<Float> scores(String kind, String examId) {
        Map<Object, Float> byUser = new LinkedHashMap<Object, Float>();
        for (Map<String, Object> detail : store.records("examDetail")) {
            Map<String, Object> exam = exam(detail);
            if (exam.get("kind").equals(kind) && exam.get("exam_id").equals(examId)) {
                byUser.put(exam.get("user_id"), percent(exam));
            }
        }
        return new ArrayList<Float>(byUser.values());
    }

    private float average(String kind, String examId) {
        List<Float> scores = scores(kind, examId);
        float sum = 0;
        for (float score : scores) {
            sum += score;
        }
        return scores.isEmpty() ? 0 : Math.round(sum * 100 / scores.size()) / 100f;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> exam(Map<String, Object> detail) {
        return (Map<String, Object>) detail.get("exam");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> outcomes(Map<String, Object> detail) {
        return (Map<String, String>) detail.get("outcomes");
    }

    private static String outcome(Map<String, Object> detail, String questionId) {
        return outcomes(detail).get(questionId);
    }

    /** The counts of an attempt and the seconds spent on its correct, incorrect and unanswered questions. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> counts(Map<String, Object> detail) {
        Map<String, Integer> seconds = (Map<String, Integer>) detail.get("seconds");
        int[] times = new int[3];
        for (Map.Entry<String, String> outcome : outcomes(detail).entrySet()) {
            times[outcome.getValue().equals("correct") ? 0 : outcome.getValue().equals("incorrect") ? 1 : 2]
                    += seconds.get(outcome.getKey());
        }
        Map<String, Object> exam = exam(detail);
        return reply("total_questions", exam.get("total"), "correct", exam.get("correct"),
                "incorrect", exam.get("incorrect"), "not_attempt", exam.get("unattempted"),
                "correct_time", times[0], "incorrect_time", times[1], "not_attempt_time", times[2]);
    }

    private static float percent(Map<String, Object> exam) {
        return share((Integer) exam.get("correct"), (Integer) exam.get("total"));
    }

    private static float share(int part, int total) {
        return total == 0 ? 0 : Math.round(part * 10000f / total) / 100f;
    }

    private static boolean strong(int correct, int total) {
        return correct * 2 >= total;
    }

    /** "HH:MM:SS" (or "MM:SS", or seconds) as seconds; 0 when unreadable. */
    static int seconds(String time) {
        int out = 0;
        if (time == null) {
            return 0;
        }
        for (String part : time.trim().split(":")) {
            try {
                out = out * 60 + Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return out;
    }

    /** The score the app sends ("60.0 " or "60.0"), as the texts show it ("60"). */
    private static String percent(String sent) {
        try {
            return number(Float.parseFloat(sent.trim()));
        } catch (NumberFormatException e) {
            return sent.trim();
        }
    }

    private static String number(float value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    private static String s(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? "" : object.get(key).getAsString();
    }
}
