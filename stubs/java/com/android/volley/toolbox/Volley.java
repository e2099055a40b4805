/*
 * Stand-in for the app author's modified Volley: builds the request queue.
 */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    public static RequestQueue newRequestQueue(Context context, HurlStack stack) {
        return new RequestQueue(stack == null ? new HurlStack() : stack);
    }
}
