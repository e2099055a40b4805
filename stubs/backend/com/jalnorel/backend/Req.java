/*
 * Part of the back end replacement (see Backend): one request's form fields, with helpers for the
 * array fields (name[key]) and for the common replies.
 */
package com.jalnorel.backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class Req {

    public final Map<String, String> fields = new LinkedHashMap<String, String>();
    private final String host;

    Req(String host) {
        this.host = host;
    }

    /** The field's value, or "" when it was not sent. */
    public String get(String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    public int getInt(String name) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The fields sent as name[key]=value, by key (numeric keys in numeric order). */
    public Map<String, String> array(String name) {
        Map<String, String> out = new TreeMap<String, String>((a, b) -> {
            boolean na = a.matches("\\d+"), nb = b.matches("\\d+");
            return na && nb ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : a.compareTo(b);
        });
        String prefix = name + "[";
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getKey().startsWith(prefix) && field.getKey().endsWith("]")) {
                out.put(field.getKey().substring(prefix.length(), field.getKey().length() - 1), field.getValue());
            }
        }
        return out;
    }

    /** A URL on this server for a file it hands out. */
    public String fileUrl(String name) {
        return "http://" + host + "/files/" + name;
    }

    public static Map<String, Object> reply(Object... keyValues) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            out.put((String) keyValues[i], keyValues[i + 1]);
        }
        return out;
    }

    public static Map<String, Object> fail(String message) {
        return reply("status", "false", "msg", message, "message", message);
    }
}
