/*
 * Part of the back end replacement (see Backend): accounts. Country codes, log in, sign up with an
 * OTP, number check, forgotten password, password change, class lists and the board/class choice.
 */
package com.jalnorel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.jalnorel.backend.Req.fail;
import static com.jalnorel.backend.Req.reply;

class AccountApi {

    private final Store store;

    AccountApi(Backend backend) {
        store = backend.store;
        backend.on("GetCodes.php", req -> reply("data", store.list("countryCodes")));
        backend.on("Login.php", this::login);
        backend.on("otp.php", this::signupOtp);
        backend.on("Registration.php", this::register);
        backend.on("index.php", this::verify, "option", "User", "task", "Verify");
        backend.on("Forgot.php", this::forgotOtp);
        backend.on("ChangePassword.php", this::changePassword);
        backend.on("GetInfo.php", req -> reply("classes", classes()), "req_type", "LoadClass");
        backend.on("index.php", this::updateUser, "option", "User", "task", "updateUser");
    }

    /** The classes every board teaches. */
    List<JsonObject> classes() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement item : store.list("classes")) {
            out.add(item.getAsJsonObject());
        }
        return out;
    }

    String className(String classId) {
        JsonObject item = store.find("classes", "id", classId);
        return item == null ? "" : item.get("name").getAsString();
    }

    private Object login(Req req) {
        User user = store.userByMobile(req.get("username"));
        if (user == null || user.password == null || !user.password.equals(req.get("password"))) {
            return fail("Invalid mobile number or password");
        }
        return reply("status", "true", "msg", "Login successful", "userID", user.id,
                "builder", user.builder, "board", user.board, "classID", user.classId,
                "class_name", className(user.classId), "benchmark", user.benchmark);
    }

    private Object signupOtp(Req req) {
        if (store.userByMobile(req.get("username")) != null) {
            return fail("This number is already registered");
        }
        store.sendOtp(req.get("code"), req.get("username"));
        return reply("status", "true", "msg", "OTP sent");
    }

    private Object register(Req req) {
        String mobile = req.get("username");
        String otp = store.otps.get(req.get("code") + mobile);
        if (otp == null || !otp.equals(req.get("otp"))) {
            return reply("status", "false", "message", "Invalid OTP, please try again");
        }
        if (store.userByMobile(mobile) != null) {
            return reply("status", "false", "message", "This number is already registered");
        }
        User user = new User();
        user.id = store.newId();
        user.name = req.get("name");
        user.email = req.get("email");
        user.city = req.get("city");
        user.mobile = mobile;
        user.code = req.get("code");
        user.password = req.get("password");
        user.builder = "1";
        store.users.add(user);
        store.otps.remove(req.get("code") + mobile);
        return reply("status", "true", "message", "Registered successfully", "userID", user.id,
                "builder", user.builder);
    }

    private Object verify(Req req) {
        if (store.userByMobile(req.get("mobile")) == null) {
            return fail("This number is not registered with us");
        }
        return reply("status", "true", "msg", "Number verified");
    }

    private Object forgotOtp(Req req) {
        if (store.userByMobile(req.get("username")) == null) {
            return fail("This number is not registered with us");
        }
        String otp = store.sendOtp(req.get("code"), req.get("username"));
        return reply("status", "true", "msg", "OTP sent", "otp", otp);
    }

    private Object changePassword(Req req) {
        User user = store.userByMobile(req.get("username"));
        if (user == null) {
            return reply("status", "false", "message", "This number is not registered with us");
        }
        if (req.get("password").isEmpty() || !req.get("password").equals(req.get("confirm_password"))) {
            return reply("status", "false", "message", "Passwords do not match");
        }
        user.password = req.get("password");
        return reply("status", "true", "message", "Password changed successfully");
    }

    /** A guest (no user id) keeps the choice on the device only. */
    private Object updateUser(Req req) {
        if (req.get("class_id").isEmpty() || className(req.get("class_id")).isEmpty()) {
            return reply("message", "Please select your class");
        }
        if (!req.get("user_id").isEmpty()) {
            User user = store.user(req.get("user_id"));
            if (user == null) {
                return reply("message", "User not found");
            }
            user.board = req.get("board_type");
            user.classId = req.get("class_id");
        }
        return reply("message", "Records successfully updated");
    }
}
