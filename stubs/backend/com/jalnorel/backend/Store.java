/*
 * Part of the back end replacement (see Backend): its in-memory state. The catalog (boards,
 * classes, subjects, content, questions, tutors, banks, products, texts...) is seeded from
 * data.json; accounts, OTPs, the records each service keeps (exams, progress, purchases, orders...)
 * and the files it hands out are added while it runs.
 */
package com.jalnorel.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class Store {

    public final JsonObject data;
    public final List<User> users = new ArrayList<User>();
    /** The last OTP sent to each number (country code + mobile). */
    public final Map<String, String> otps = new HashMap<String, String>();
    private final Map<String, List<Map<String, Object>>> records = new HashMap<String, List<Map<String, Object>>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Random random = new Random();
    private int nextId = 1000;

    Store(JsonObject data) {
        this.data = data;
        for (JsonElement user : list("users")) {
            users.add(new Gson().fromJson(user, User.class));
        }
    }

    public static Store load() {
        return new Store(new Gson().fromJson(new InputStreamReader(
                Store.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8), JsonObject.class));
    }

    /** A catalog list of data.json (empty when absent). */
    public JsonArray list(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    /** The items of a catalog list whose field has the value. */
    public List<JsonObject> where(String list, String field, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement item : list(list)) {
            JsonObject object = item.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) {
                out.add(object);
            }
        }
        return out;
    }

    /** The first item of a catalog list whose field has the value, or null. */
    public JsonObject find(String list, String field, String value) {
        List<JsonObject> found = where(list, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public User user(String id) {
        for (User user : users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    public User userByMobile(String mobile) {
        for (User user : users) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** What a service keeps of one kind ("exam", "progress", "purchase"...), oldest first. */
    public List<Map<String, Object>> records(String kind) {
        List<Map<String, Object>> list = records.get(kind);
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
            records.put(kind, list);
        }
        return list;
    }

    /** Makes a 4-digit OTP for the number and prints the SMS that would carry it. */
    public String sendOtp(String code, String mobile) {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(code + mobile, otp);
        System.out.println("SMS to " + code + mobile + ": " + otp + " is your verification code.");
        return otp;
    }

    public void putFile(String name, byte[] content) {
        files.put(name, content);
    }

    /** Keeps a plain PNG of one colour under the name: the placeholder pictures that screens load. */
    public void putImage(String name, int rgb, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        putFile(name, out.toByteArray());
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    static String contentType(String path) {
        if (path.endsWith(".pdf")) {
            return "application/pdf";
        }
        if (path.endsWith(".png")) {
            return "image/png";
        }
        return path.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream";
    }
}
