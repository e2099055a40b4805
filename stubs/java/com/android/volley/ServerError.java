/*
 * Stand-in for the app author's modified Volley: the server answered with an error status.
 */
package com.android.volley;

public class ServerError extends VolleyError {

    public ServerError() {
    }

    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError(Throwable cause) {
        super(cause);
    }
}
