/*
 * Part of the back end replacement (see Backend): analytics and study progress. Class, subject and
 * chapter analysis by level, and the study progress of a class and of a subject's chapters (the
 * subject list with average scores is StudyApi's, the score and time report of one exam TestApi's). Every figure comes from the
 * saved exams (records "exam"), what was opened (records "progress") and what was bought (records
 * "owned").
 */
package com.jalnorel.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.jalnorel.backend.Req.reply;

class AnalyticsApi {

    /** The best score a level needs before the next one opens, as the analysis screen shows it. */
    private static final int CUT_OFF = 40;

    private final Store store;

    AnalyticsApi(Backend backend) {
        store = backend.store;
        backend.on("index.php", this::classAnalytics, "option", "dashboard", "task", "classAnalytics");
        backend.on("index.php", this::subjectAnalytics, "option", "dashboard", "task", "subjectAnalytics");
        backend.on("index.php", this::chapterAnalytics, "option", "dashboard", "task", "chapterAnalytics");
        backend.on("StudyProgress.php", this::studyProgress);
        backend.on("ChapterProgress.php", this::chapterProgress);
    }

    // ------------------------------------------------------------------ records

    private static String str(Map<String, Object> record, String key) {
        Object value = record.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static int num(Map<String, Object> record, String key) {
        Object value = record.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The user's saved exams whose field has the value (all of them when field is null). */
    private List<Map<String, Object>> exams(String userId, String field, String value) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> exam : store.records("exam")) {
            if (str(exam, "user_id").equals(userId) && (field == null || str(exam, field).equals(value))) {
                out.add(exam);
            }
        }
        return out;
    }

    private static List<Map<String, Object>> atLevel(List<Map<String, Object>> exams, int level) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> exam : exams) {
            if (num(exam, "level") == level) {
                out.add(exam);
            }
        }
        return out;
    }

    /** The average score in percent, to two places; 0 when there is none. */
    private static double average(List<Map<String, Object>> exams) {
        if (exams.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (Map<String, Object> exam : exams) {
            sum += num(exam, "score");
        }
        return Math.round(sum * 100 / exams.size()) / 100.0;
    }

    /** Levels 1 to 3 of the exams: attempts and the average score of each. */
    private static List<Map<String, Object>> levels(List<Map<String, Object>> exams) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (int level = 1; level <= 3; level++) {
            List<Map<String, Object>> done = atLevel(exams, level);
            out.add(reply("level", level, "total_attempt", done.size(), "status", average(done)));
        }
        return out;
    }

    /** The highest level with an attempt (0 when none). */
    private static int maxStage(List<Map<String, Object>> exams) {
        int max = 0;
        for (Map<String, Object> exam : exams) {
            max = Math.max(max, Math.min(3, num(exam, "level")));
        }
        return max;
    }

    private boolean opened(String userId, String chapterId, String kind) {
        for (Map<String, Object> item : store.records("progress")) {
            if (str(item, "user_id").equals(userId) && str(item, "chapter_id").equals(chapterId)
                    && str(item, "kind").equals(kind)) {
                return true;
            }
        }
        return false;
    }

    private boolean played(String userId, String chapterId) {
        for (Map<String, Object> exam : exams(userId, "chapter_id", chapterId)) {
            if (str(exam, "kind").equals("nabu")) {
                return true;
            }
        }
        return false;
    }

    /** A chapter bought by the user: itself, its subject or its class. */
    private boolean owned(String userId, JsonObject chapter) {
        JsonObject subSubject = store.find("subSubjects", "id", chapter.get("sub_subject_id").getAsString());
        JsonObject subject = subSubject == null ? null : store.find("subjects", "id", subSubject.get("subject_id").getAsString());
        for (Map<String, Object> item : store.records("owned")) {
            if (!str(item, "user_id").equals(userId)) {
                continue;
            }
            if (str(item, "chapter_id").equals(chapter.get("id").getAsString())
                    || subject != null && str(item, "chapter_id").isEmpty() && str(item, "sub_subject_id").isEmpty()
                    && (str(item, "subject_id").equals(subject.get("id").getAsString())
                    || str(item, "subject_id").isEmpty() && str(item, "class_id").equals(subject.get("class_id").getAsString()))) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ catalog

    private static String id(JsonObject item) {
        return item.get("id").getAsString();
    }

    private static String name(JsonObject item) {
        return item.get("name").getAsString();
    }

    /** The chapters of a sub-subject, or of every sub-subject of a subject. */
    private List<JsonObject> chaptersOf(String subjectId) {
        List<JsonObject> out = new ArrayList<JsonObject>(store.where("chapters", "sub_subject_id", subjectId));
        if (store.find("subSubjects", "id", subjectId) == null) {
            for (JsonObject subSubject : store.where("subSubjects", "subject_id", subjectId)) {
                out.addAll(store.where("chapters", "sub_subject_id", id(subSubject)));
            }
        }
        return out;
    }

    private String className(String classId) {
        JsonObject item = store.find("classes", "id", classId);
        return item == null ? "" : name(item);
    }

    // ------------------------------------------------------------------ analysis

    private Object classAnalytics(Req req) {
        List<Map<String, Object>> exams = exams(req.get("user_id"), "class_id", req.get("class_id"));
        return reply("class", List.of(reply("class_id", req.get("class_id"), "class_name", className(req.get("class_id")),
                "board_type", req.get("board_type"), "max_stage", String.valueOf(maxStage(exams)), "levels", levels(exams))));
    }

    private Object subjectAnalytics(Req req) {
        List<Object> subjects = new ArrayList<Object>();
        for (JsonObject subject : store.where("subjects", "class_id", req.get("class_id"))) {
            List<Map<String, Object>> exams = exams(req.get("user_id"), "subject_id", id(subject));
            subjects.add(reply("subject_name", name(subject), "subject_id", id(subject),
                    "max_stage", maxStage(exams), "levels", levels(exams)));
        }
        return reply("subjects", subjects);
    }

    private Object chapterAnalytics(Req req) {
        String userId = req.get("user_id");
        List<Object> chapters = new ArrayList<Object>();
        for (JsonObject chapter : chaptersOf(req.get("subject_id"))) {
            List<Map<String, Object>> exams = exams(userId, "chapter_id", id(chapter));
            JsonObject subSubject = store.find("subSubjects", "id", chapter.get("sub_subject_id").getAsString());
            JsonObject subject = store.find("subjects", "id", subSubject.get("subject_id").getAsString());
            List<Object> levels = new ArrayList<Object>();
            for (int level = 1; level <= 3; level++) {
                List<Map<String, Object>> done = atLevel(exams, level);
                int best = 0;
                for (Map<String, Object> exam : done) {
                    best = Math.max(best, num(exam, "score"));
                }
                levels.add(reply("exam_id", done.isEmpty() ? "" : str(done.get(done.size() - 1), "exam_id"),
                        "level", String.valueOf(level), "class", subject.get("class_id").getAsString(),
                        "max_score", best, "cut_off_marks", CUT_OFF, "total_attempt", done.size(),
                        "status", average(done)));
            }
            chapters.add(reply("chapter_id", id(chapter), "chapter_name", name(chapter),
                    "free", chapter.get("free").getAsBoolean() ? 1 : 0, "purchased", owned(userId, chapter) ? 1 : 0,
                    "max_stage", maxStage(exams), "levels", levels));
        }
        return reply("chapters", chapters);
    }

    // ------------------------------------------------------------------ study progress

    /** Of each chapter: study material read, NabuMania played, sample paper opened. */
    private int partsDone(String userId, JsonObject chapter) {
        return (opened(userId, id(chapter), "study") ? 1 : 0) + (opened(userId, id(chapter), "sample") ? 1 : 0)
                + (played(userId, id(chapter)) ? 1 : 0);
    }

    /** The share of the chapters' parts done, in percent to two places. */
    private double progress(String userId, List<JsonObject> chapters) {
        if (chapters.isEmpty()) {
            return 0;
        }
        int done = 0;
        for (JsonObject chapter : chapters) {
            done += partsDone(userId, chapter);
        }
        return Math.round(done * 10000.0 / (3 * chapters.size())) / 100.0;
    }

    private Object studyProgress(Req req) {
        String userId = req.get("user_id");
        List<Object> subjects = new ArrayList<Object>();
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject subject : store.where("subjects", "class_id", req.get("class_id"))) {
            List<Object> subSubjects = new ArrayList<Object>();
            for (JsonObject subSubject : store.where("subSubjects", "subject_id", id(subject))) {
                subSubjects.add(reply("id", id(subSubject), "subject_name", name(subSubject),
                        "sub_subject_progress", progress(userId, chaptersOf(id(subSubject)))));
            }
            all.addAll(chaptersOf(id(subject)));
            subjects.add(reply("id", id(subject), "subject_name", name(subject),
                    "subject_progress", progress(userId, chaptersOf(id(subject))), "sub_subject", subSubjects));
        }
        return reply("class_id", req.get("class_id"), "class_name", className(req.get("class_id")),
                "class_progress", String.valueOf(progress(userId, all)), "subjects", subjects);
    }

    private Object chapterProgress(Req req) {
        String userId = req.get("user_id");
        List<Object> chapters = new ArrayList<Object>();
        for (JsonObject chapter : chaptersOf(req.get("subject_id"))) {
            chapters.add(reply("id", id(chapter), "chapter_name", name(chapter),
                    "studymaterial", String.valueOf(opened(userId, id(chapter), "study")),
                    "nabumania", String.valueOf(played(userId, id(chapter))),
                    "sample_paper", String.valueOf(opened(userId, id(chapter), "sample"))));
        }
        return reply("chapters", chapters);
    }
}
