/*
 * Stand-in for the app author's modified Volley: the server did not answer in time.
 */
package com.android.volley;

public class TimeoutError extends VolleyError {

    public TimeoutError() {
    }

    public TimeoutError(NetworkResponse response) {
        super(response);
    }

    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
