/*
 * Single-method callback contract for passing message text to a listener.
 */
package com.jalnorel.utils;

public interface SmsListener {
    public void messageReceived(String messageText);
}
