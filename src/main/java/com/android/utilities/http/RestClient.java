/*
 * Sends Apache HttpClient GET and POST requests and returns the response body as a string. Each
 * public method builds an HttpGet or HttpPost and attaches any non-null headers, HttpParams and
 * body. It then hands the request to execute(), which opens a new AndroidHttpClient per call and
 * closes both the content stream and the client before returning.
 */
package com.android.utilities.http;

import android.net.http.AndroidHttpClient;

import com.android.utilities.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.params.HttpParams;

public class RestClient {

    /**
     * Null params leave the request's default parameters in place.
     */
    public static String get(String url, HttpParams params) throws ClientProtocolException,
            IOException {
        HttpGet get = new HttpGet(url);
        if (params != null)
            get.setParams(params);

        return execute(get);
    }

    /**
     * Headers are added with addHeader, so each map entry becomes one header; a null map adds
     * none.
     */
    public static String get(String url, HttpParams params, Map<String, String> headers)
            throws ClientProtocolException, IOException {
        HttpGet get = new HttpGet(url);
        if (headers != null) {
            for (Entry<String, String> entry : headers.entrySet()) {
                get.addHeader(entry.getKey(), entry.getValue());
            }
        }

        if (params != null)
            get.setParams(params);

        return execute(get);
    }

    public static String post(String url, HttpParams params, AbstractHttpEntity postEntity)
            throws ClientProtocolException, IOException {
        HttpPost post = new HttpPost(url);
        if (params != null)
            post.setParams(params);

        // Without an entity the POST is sent with no body.
        if (postEntity != null)
            post.setEntity(postEntity);

        return execute(post);
    }

    public static String post(String url, HttpParams params, AbstractHttpEntity postEntity,
                              Map<String, String> headers) throws ClientProtocolException, IOException {
        HttpPost post = new HttpPost(url);
        if (params != null)
            post.setParams(params);

        if (headers != null) {
            for (Entry<String, String> entry : headers.entrySet()) {
                post.addHeader(entry.getKey(), entry.getValue());
            }
        }

        if (postEntity != null)
            post.setEntity(postEntity);

        return execute(post);
    }

    /**
     * Returns the body for any status code, including error responses. It returns null only when
     * the response has no entity or the entity gives no content stream.
     */
    private static String execute(HttpUriRequest request) throws ClientProtocolException,
            IOException {
        // A fresh client per call means no connections are reused between requests; the user-agent
        // argument is the fixed string Android.
        AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        try {
            // Network and protocol errors propagate to the caller as IOException or
            // ClientProtocolException, and the finally still closes the client.
            HttpResponse response = client.execute(request);
            InputStream is = response.getEntity() != null ? response.getEntity().getContent() : null;
            if (is != null) {
                try {
                    // Reads the whole body into memory, with line breaks removed by IoUtils.
                    return IoUtils.getStringFromInputStream(is);
                } finally {
                    is.close();
                }
            }
            return null;
        } finally {
            client.close();
        }
    }
}
