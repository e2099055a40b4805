package com.jalnorel.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with one button, shown as soon as it is made; the button tells the listener.
 */
public class AlertBox {

    public AlertBox(Context context, String button, String message, final OnAlertListener listener) {
        new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOk();
                    }
                }).show();
    }
}
