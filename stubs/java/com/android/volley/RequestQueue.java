/*
 * Stand-in for the app author's modified Volley: runs each added request on a worker thread
 * through the HurlStack, parses the reply there, and delivers the result or the error on the
 * main looper. No cache: every request goes to the network.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.HurlStack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final HurlStack mStack;
    private final ExecutorService mWorkers = Executors.newFixedThreadPool(4);
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    public RequestQueue(HurlStack stack) {
        mStack = stack;
    }

    public <T> Request<T> add(final Request<T> request) {
        mWorkers.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    private <T> void perform(final Request<T> request) {
        Response<T> response;
        try {
            NetworkResponse networkResponse = performWithRetries(request);
            try {
                response = request.parse(networkResponse);
            } catch (RuntimeException e) {
                response = Response.error(new ParseError(e));
            }
        } catch (VolleyError e) {
            response = Response.error(e);
        }
        final Response<T> result = response;
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    return;
                }
                if (result.isSuccess()) {
                    request.deliver(result.result);
                } else {
                    request.deliverError(result.error);
                }
            }
        });
    }

    private NetworkResponse performWithRetries(Request<?> request) throws VolleyError {
        while (true) {
            try {
                return mStack.performRequest(request);
            } catch (TimeoutError e) {
                request.getRetryPolicy().retry(e);
            }
        }
    }
}
