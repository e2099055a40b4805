package com.android.utilities.http;

import android.util.Log;

import com.google.gson.Gson;

public class GsonParser<T extends WebResponse<T>> {

    Gson gson = new Gson();

    /**
     * A parse error is logged and thrown on to the caller. Empty input gives null.
     */
    public T parseWebServiceResponse(String response, final Class<T> type) {
        T obj = null;
        try {
            obj = gson.fromJson(response, type);
            Log.w("parsed model", "" + obj);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return obj;
    }

    /**
     * As in the object variant, parse errors propagate to the caller.
     */
    public T[] parseWebServiceResponseAsArray(String response, final Class<T[]> type) {
        return gson.fromJson(response, type);
    }
}
