/*
 * Stand-in for the app author's modified Volley: a parsed result or an error. Its listeners
 * receive the request code of the request that produced them.
 */
package com.android.volley;

import java.util.Map;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response, int requestCode);

        void onResponseHeaders(Map<String, String> headers, int requestCode);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error, int requestCode);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;

    private Response(T result, Cache.Entry cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
