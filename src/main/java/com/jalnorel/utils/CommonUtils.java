/*
 * Shared static helpers for the screens. The progress dialog is one static slot: each show closes
 * the last dialog before opening a new one, and close clears the slot. The other methods are
 * independent one-shot actions for alerts, input checks, files and outgoing intents.
 */
package com.jalnorel.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jalnorel.helper.Attributes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Helpers the screens share: one progress dialog for the request in flight, alerts, toasts,
 * input checks, files and the store page.
 */
public class CommonUtils {

    /**
     * At most one dialog is tracked at a time, and it spans every screen that calls these methods.
     */
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context) {
        // Closing first means two calls in a row leave one dialog showing, not an earlier one that
        // no close could reach.
        closeProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Back cannot dismiss it, so it stays until closeProgressDialog is called.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void closeProgressDialog() {
        if (progressDialog != null) {
            // Dismiss can throw once the dialog's window is gone, for example after its activity
            // finished. The error is only logged and the slot is still cleared.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                Log.e("CommonUtils", "dialog already gone", e);
            }
            progressDialog = null;
        }
    }

    public static void Alert(String message, Context context) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void Alert(String title, String message, Context context) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void toastMsg(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isMobileNoValid(String mobile) {
        // A null number counts as invalid, and String.matches needs the whole string to fit the
        // pattern.
        return mobile != null && mobile.matches(Attributes.regexStr);
    }

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isEmailValid(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * Opens the PDF at path in a viewer, shared through the app's FileProvider authority.
     */
    public static void openPDF(String path, Context context, String authority) {
        Uri uri = FileProvider.getUriForFile(context, authority, new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // The read grant lets the viewer open the content URI, and NEW_TASK lets a non-activity
        // context start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            toastMsg(context, "No application found to open the PDF");
        }
    }

    /**
     * Sends the user to the app's store page to rate it, and remembers that it was asked.
     */
    public static void rateIntent(Context context) {
        // The flag is stored before launching, so it is set even when the web page is used
        // instead.
        new PreferenceUtils(context).setRateStatus(true);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Used when no app handles the market: scheme, opening the same store page in a
            // browser.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static Bitmap takeScreenshot(View view) {
        // createBitmap rejects a zero size, so a view not yet laid out (0×0) gives a 1×1 bitmap
        // instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as screenshot.png in the external storage folder, where the share screens
     * pick it up.
     */
    public static void saveBitmap(Bitmap bitmap) {
        // Always the same file name, so each save overwrites the last screenshot.
        File file = new File(Environment.getExternalStorageDirectory() + "/screenshot.png");
        try {
            // Try-with-resources closes the stream even if compress throws. The outer catch also
            // covers failing to open the file, and it only logs, so callers cannot tell whether
            // the save worked.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            }
        } catch (IOException e) {
            Log.e("CommonUtils", "could not save the screenshot", e);
        }
    }

    public static String convertImageToBase64(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // JPEG drops any transparency, and Base64.DEFAULT wraps the output into lines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }
}
