/*
 * Opens a local PDF in another app through a FileProvider content URI, and offers a store page for
 * a reader app when no installed app can view PDFs.
 */
package com.jalnorel.helper;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ReadPdf {

    /**
     * Holds the context from the latest ReadPdfFile call so that viewPdf and the dialog's button
     * can start activities, and each call replaces it.
     */
    static Context context1;

    public static void ReadPdfFile(Context context, String path) {

        context1 = context;
        // The path is the saved file's whole name, extension included, as both callers pass it.
        viewPdf(FileProvider.getUriForFile(context, "com.jalnorel.fileprovider", new File(path)));
    }

    private static void viewPdf(Uri pdfPath) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pdfPath, "application/pdf");
        // The read grant lets the viewer open the content URI, and NEW_TASK allows starting from a
        // context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            context1.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles application/pdf. Yes opens a store listing,
            // and No just closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(context1);

            builder.setTitle("No Reader Application Found");
            builder.setMessage("You require a reader to open this file. Download one now ?");

            builder.setPositiveButton("Yes, Please", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri
                            .parse("market://details?id=com.adobe.reader"));

                    context1.startActivity(intent);
                }
            });

            builder.setNegativeButton("No, Thanks", null);
            builder.create().show();
        }

    }
}
