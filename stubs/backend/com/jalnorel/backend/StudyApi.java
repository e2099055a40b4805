/*
 * Part of the back end replacement (see Backend): study zone: subjects, chapters, material, videos, papers, e-books and doubts.
 */
package com.jalnorel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.jalnorel.backend.Req.fail;
import static com.jalnorel.backend.Req.reply;

class StudyApi {

    /** A 1x1 PNG: the picture shown for every asker and replier. */
    private static final String AVATAR = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    private final Store store;

    StudyApi(Backend backend) {
        store = backend.store;
        for (String list : new String[] {"studyMaterial", "samplePapers", "ebooks"}) {
            for (JsonElement item : store.list(list)) {
                String name = item.getAsJsonObject().get("name").getAsString();
                String file = item.getAsJsonObject().get("file").getAsString();
                store.putFile(file + ".pdf", pdf(name));
                store.putFile(file + ".html", ("<html><head><title>" + name + "</title></head><body><h1>" + name
                        + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            }
        }
        store.putFile("avatar.png", Base64.getDecoder().decode(AVATAR));
        for (JsonElement doubt : store.list("doubts")) {
            store.records("doubt").add(record(doubt.getAsJsonObject()));
        }
        for (JsonElement answer : store.list("doubtReplies")) {
            store.records("doubtReply").add(record(answer.getAsJsonObject()));
        }
        backend.on("GetInfo.php", this::subjects, "req_type", "LoadSubjects");
        backend.on("GetInfo.php", this::chapters, "req_type", "LoadChapters", "is_purchase", "");
        backend.on("GetInformation.php", req -> reply("subejcts", mainSubjects(req.get("class_id"))),
                "req_type", "LoadOnlySubjects");
        backend.on("GetInformation.php", req -> reply("sub_subejcts", subSubjects(req.get("subject_id"))),
                "req_type", "LoadOnlySubSubjects");
        backend.on("index.php", this::content, "option", "Studyzone", "task", "getContent");
        backend.on("index.php", this::subjectScores, "option", "Dashboard", "task", "subjectlist");
        backend.on("TrackProgress.php", this::track);
        backend.on("index.php", this::saveDoubt, "option", "Studyzone", "task", "saveDoubt");
        backend.on("index.php", this::doubts, "option", "Studyzone", "task", "getChapterDoubts");
        backend.on("index.php", this::saveReply, "option", "Studyzone", "task", "saveDoubtReply");
        backend.on("index.php", this::replies, "option", "Studyzone", "task", "getDoubtReplies");
    }

    private static Map<String, Object> record(JsonObject item) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, JsonElement> field : item.entrySet()) {
            out.put(field.getKey(), field.getValue().getAsString());
        }
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String text(JsonObject item, String field) {
        return item.get(field).getAsString();
    }

    /** The top subject of a subject or sub-subject id, or null when it is neither. */
    private JsonObject topSubject(String id) {
        JsonObject sub = store.find("subSubjects", "id", id);
        return store.find("subjects", "id", sub == null ? id : text(sub, "subject_id"));
    }

    /** The chapters of a sub-subject, or of every sub-subject of a subject, in book order. */
    private List<JsonObject> chaptersOf(String id) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        List<JsonObject> subs = store.find("subSubjects", "id", id) != null
                ? store.where("subSubjects", "id", id) : store.where("subSubjects", "subject_id", id);
        for (JsonObject sub : subs) {
            out.addAll(store.where("chapters", "sub_subject_id", text(sub, "id")));
        }
        out.sort((a, b) -> Integer.compare(a.get("number").getAsInt(), b.get("number").getAsInt()));
        return out;
    }

    private Object subjects(Req req) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (JsonObject subject : store.where("subjects", "class_id", req.get("class_id"))) {
            List<Map<String, Object>> subs = new ArrayList<Map<String, Object>>();
            for (JsonObject sub : store.where("subSubjects", "subject_id", text(subject, "id"))) {
                subs.add(reply("id", text(sub, "id"), "subject_name", text(sub, "name"),
                        "chapters_cnt", String.valueOf(chaptersOf(text(sub, "id")).size())));
            }
            out.add(reply("id", text(subject, "id"), "subject_name", text(subject, "name"),
                    "chapters_cnt", String.valueOf(chaptersOf(text(subject, "id")).size()),
                    "sub_subject_cnt", subs.size(), "sub_subject", subs));
        }
        return reply("subejcts", out);
    }

    private List<Map<String, Object>> mainSubjects(String classId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (JsonObject subject : store.where("subjects", "class_id", classId)) {
            out.add(reply("id", text(subject, "id"), "subject_name", text(subject, "name"),
                    "has_sub_subject", !store.where("subSubjects", "subject_id", text(subject, "id")).isEmpty(),
                    "active", 1));
        }
        return out;
    }

    private List<Map<String, Object>> subSubjects(String subjectId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (JsonObject sub : store.where("subSubjects", "subject_id", subjectId)) {
            out.add(reply("id", text(sub, "id"), "subject_name", text(sub, "name")));
        }
        return out;
    }

    /** True when the user owns the chapter's class, its subject or the chapter itself. */
    private boolean owns(String userId, JsonObject chapter) {
        JsonObject sub = store.find("subSubjects", "id", text(chapter, "sub_subject_id"));
        JsonObject subject = store.find("subjects", "id", text(sub, "subject_id"));
        for (Map<String, Object> owned : store.records("owned")) {
            if (!userId.equals(owned.get("user_id"))) {
                continue;
            }
            String subjectId = String.valueOf(owned.get("subject_id"));
            String chapterId = String.valueOf(owned.get("chapter_id"));
            boolean forClass = subjectId.isEmpty() && text(subject, "class_id").equals(owned.get("class_id"));
            boolean forSubject = !subjectId.isEmpty() && chapterId.isEmpty() && subjectId.equals(text(subject, "id"));
            if (forClass || forSubject || chapterId.equals(text(chapter, "id"))) {
                return true;
            }
        }
        return false;
    }

    private Object chapters(Req req) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (JsonObject chapter : chaptersOf(req.get("subject_id"))) {
            String paid = chapter.get("free").getAsBoolean() ? "free"
                    : String.valueOf(owns(req.get("user_id"), chapter));
            out.add(reply("id", text(chapter, "id"), "chapter_name", text(chapter, "name"), "paid", paid));
        }
        return reply("chapter", out);
    }

    /** study / sample: the items with a PDF (link) and a page (newlink); video: embed URLs; ncert: the book. */
    private Object content(Req req) {
        String type = req.get("type");
        if (type.equals("video")) {
            List<String> videos = new ArrayList<String>();
            for (JsonObject video : store.where("videos", "chapter_id", req.get("chapter_id"))) {
                videos.add("https://www.youtube.com/embed/" + text(video, "youtube_id"));
            }
            return reply("msg", videos.isEmpty() ? "Sorry, No video found" : "Video found", "videos", videos);
        }
        JsonObject subject = topSubject(req.get("subject_id"));
        String subjectId = subject == null ? "" : text(subject, "id");
        if (type.equals("ncert")) {
            JsonObject book = store.find("ebooks", "subject_id", subjectId);
            return book == null ? reply("msg", "Sorry, No NCERT found", "ncert", "")
                    : reply("msg", "NCERT found", "ncert", req.fileUrl(text(book, "file") + ".html"));
        }
        List<JsonObject> items;
        if (type.equals("study")) {
            items = store.where("studyMaterial", "chapter_id", req.get("chapter_id"));
        } else if (type.equals("sample")) {
            items = store.where("samplePapers", "subject_id", subjectId);
        } else {
            return fail("Unknown content type");
        }
        List<Map<String, Object>> books = new ArrayList<Map<String, Object>>();
        for (JsonObject item : items) {
            books.add(reply("name", text(item, "name"), "link", req.fileUrl(text(item, "file") + ".pdf"),
                    "newlink", req.fileUrl(text(item, "file") + ".html")));
        }
        return reply("msg", books.isEmpty() ? "Sorry, No books found" : "books found", "booklist", books);
    }

    /** Mean score of the user's saved exams whose field has the value, 0 when there are none. */
    private float average(String userId, String field, String value) {
        int sum = 0;
        int count = 0;
        for (Map<String, Object> exam : store.records("exam")) {
            if (userId.equals(exam.get("user_id")) && value.equals(String.valueOf(exam.get(field)))) {
                sum += ((Number) exam.get("score")).intValue();
                count++;
            }
        }
        return count == 0 ? 0 : (float) sum / count;
    }

    private Object subjectScores(Req req) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        String userId = req.get("user_id");
        for (JsonObject subject : store.where("subjects", "class_id", req.get("class_id"))) {
            List<Map<String, Object>> subs = new ArrayList<Map<String, Object>>();
            for (JsonObject sub : store.where("subSubjects", "subject_id", text(subject, "id"))) {
                subs.add(reply("score", average(userId, "sub_subject_id", text(sub, "id")), "id", text(sub, "id"),
                        "subject_name", text(sub, "name")));
            }
            out.add(reply("subject_name", text(subject, "name"), "id", text(subject, "id"),
                    "average_score", average(userId, "subject_id", text(subject, "id")), "sub_subject", subs));
        }
        return reply("subejcts", out);
    }

    /** Records that the user opened a chapter's study material or sample paper (NabuMania counts from exams). */
    private Object track(Req req) {
        String kind = req.get("type").equals("studymaterial") ? "study"
                : req.get("type").equals("sample_paper") ? "sample" : req.get("type");
        JsonObject chapter = store.find("chapters", "id", req.get("chapter_id"));
        if (store.user(req.get("user_id")) == null || chapter == null) {
            return reply("status", "false", "message", "Unknown user or chapter");
        }
        if (kind.equals("nabumania")) {
            return reply("status", "true", "message", "NabuMania progress comes from the saved levels");
        }
        if (!kind.equals("study") && !kind.equals("video") && !kind.equals("sample")) {
            return reply("status", "false", "message", "Unknown progress type");
        }
        JsonObject sub = store.find("subSubjects", "id", text(chapter, "sub_subject_id"));
        JsonObject subject = store.find("subjects", "id", text(sub, "subject_id"));
        store.records("progress").add(reply("user_id", req.get("user_id"), "class_id", text(subject, "class_id"),
                "subject_id", text(subject, "id"), "sub_subject_id", text(sub, "id"), "chapter_id", text(chapter, "id"),
                "kind", kind, "item", ""));
        return reply("status", "true", "message", "Progress saved");
    }

    private Object saveDoubt(Req req) {
        if (store.user(req.get("user_id")) == null || store.find("chapters", "id", req.get("chapter_id")) == null) {
            return reply("status", "0", "message", "Unknown user or chapter");
        }
        if (req.get("content").trim().isEmpty()) {
            return reply("status", "0", "message", "Please enter a question");
        }
        store.records("doubt").add(reply("id", store.newId(), "user_id", req.get("user_id"),
                "board", req.get("board_type"), "class_id", req.get("class_id"), "subject_id", req.get("subject_id"),
                "chapter_id", req.get("chapter_id"), "content", req.get("content"), "date", now()));
        return reply("status", "1", "message", "Question added successfully");
    }

    private int replyCount(Object doubtId) {
        int count = 0;
        for (Map<String, Object> answer : store.records("doubtReply")) {
            count += answer.get("doubt_id").equals(doubtId) ? 1 : 0;
        }
        return count;
    }

    /** The chapter's doubts, newest first. */
    private Object doubts(Req req) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> doubt : store.records("doubt")) {
            if (!doubt.get("chapter_id").equals(req.get("chapter_id"))) {
                continue;
            }
            User user = store.user(String.valueOf(doubt.get("user_id")));
            String name = user == null ? "" : user.name;
            int space = name.indexOf(' ');
            out.add(0, reply("id", doubt.get("id"), "first_name", space < 0 ? name : name.substring(0, space),
                    "last_name", space < 0 ? "" : name.substring(space + 1), "content", doubt.get("content"),
                    "reply_count", String.valueOf(replyCount(doubt.get("id"))), "image", req.fileUrl("avatar.png"),
                    "date_created", doubt.get("date")));
        }
        return reply("status", "1", "doubts", out);
    }

    private Map<String, Object> doubt(String id) {
        for (Map<String, Object> doubt : store.records("doubt")) {
            if (doubt.get("id").equals(id)) {
                return doubt;
            }
        }
        return null;
    }

    private Object saveReply(Req req) {
        User user = store.user(req.get("user_id"));
        if (user == null || doubt(req.get("doubt_id")) == null || req.get("content").trim().isEmpty()) {
            return reply("status", "0", "message", "Unknown user or doubt, or an empty answer");
        }
        store.records("doubtReply").add(reply("reply_id", store.newId(), "doubt_id", req.get("doubt_id"),
                "name", user.name, "user_type", req.get("created_user_type"), "correct", "0",
                "content", req.get("content"), "date", now()));
        return reply("status", "1", "message", "Answer saved");
    }

    private Object replies(Req req) {
        if (doubt(req.get("doubt_id")) == null) {
            return reply("status", "0", "replies", new ArrayList<Object>());
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> answer : store.records("doubtReply")) {
            if (answer.get("doubt_id").equals(req.get("doubt_id"))) {
                out.add(reply("reply_id", answer.get("reply_id"), "name", answer.get("name"),
                        "user_type", answer.get("user_type"), "correct", answer.get("correct"),
                        "image", req.fileUrl("avatar.png"), "date", answer.get("date")));
            }
        }
        return reply("status", "1", "replies", out);
    }

    /** A one-page PDF that shows the title, with its cross-reference table. */
    static byte[] pdf(String title) {
        String text = "BT /F1 18 Tf 30 70 Td (" + title.replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 144] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
