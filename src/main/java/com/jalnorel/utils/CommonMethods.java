package com.jalnorel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnorel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Alerts, screen changes and value formatting that the wallet and game screens share.
 */
public class CommonMethods {

    public static void Alert(String title, String message, Context context) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * An alert whose OK opens the target screen and closes this one.
     */
    public static void AlertIntent(String title, String message, final Activity activity, final Class<?> target) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, target));
                        activity.finish();
                    }
                }).show();
    }

    public static void toastMsg(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void IntentActivity(Context context, Class<?> target) {
        context.startActivity(new Intent(context, target));
    }

    /**
     * Opens the target with the value under the route_from key, which the target reads.
     */
    public static void IntentActivityWithParam(Context context, Class<?> target, String value) {
        Intent intent = new Intent(context, target);
        intent.putExtra(context.getString(R.string.route_from), value);
        context.startActivity(intent);
    }

    public static String CheckNullOrEmpty(String value) {
        return value == null || value.trim().isEmpty() ? "-" : value;
    }

    /**
     * "yyyy-MM-dd" (and anything after it, such as a time) as "dd MMM yyyy"; other text as given.
     */
    public static String formatdate(String date) {
        if (date == null || date.length() < 10) {
            return date;
        }
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date.substring(0, 10)));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * The number in the text, or 0 when there is none.
     */
    public static float getValue(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static void setError(EditText field, String message) {
        field.setError(message);
        field.requestFocus();
    }
}
