/*
 * Stand-in for the app author's modified Volley: how long to wait and how often to try again.
 */
package com.android.volley;

public interface RetryPolicy {

    int getCurrentTimeout();

    int getCurrentRetryCount();

    void retry(VolleyError error) throws VolleyError;
}
