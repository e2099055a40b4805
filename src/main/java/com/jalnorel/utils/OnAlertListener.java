package com.jalnorel.utils;

/**
 * Told when the user confirms an AlertBox.
 */
public interface OnAlertListener {

    void onOk();
}
