/*
 * Stand-in for the app author's modified Volley: the connection failed while the request ran.
 */
package com.android.volley;

public class NetworkError extends VolleyError {

    public NetworkError() {
    }

    public NetworkError(NetworkResponse response) {
        super(response);
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
