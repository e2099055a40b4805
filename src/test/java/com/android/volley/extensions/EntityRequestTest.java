/*
 * Sends EntityRequest and EntityArrayRequest through the application's Volley queue from
 * VollyRequest to a local HTTP server, checking form encoding, delivery of headers, parsing of
 * arrays and the two error kinds. The server echoes the raw request body inside msg, labels every
 * reply as JSON and adds an X-Served header. Listener records the response, headers, error and
 * request code, and await polls until a request code has arrived.
 */
package com.android.volley.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.EbookModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The author's Volley extensions, sent through the app's own queue to a local server. */
@RunWith(RobolectricTestRunner.class)
public class EntityRequestTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            // "/list" wraps the echo in a one-element array, "/bad" returns plain text that is not
            // JSON, and any other path returns one object; a body of "a=b+c" therefore becomes
            // [{"msg":"a=b+c"}].
            String reply = path.equals("/list") ? "[{\"msg\":\"" + body + "\"}]"
                    : path.equals("/bad") ? "not json" : "{\"msg\":\"" + body + "\"}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            // This header can only have come from this server, so seeing it in the listener proves
            // the response headers were passed through.
            exchange.getResponseHeaders().add("X-Served", "yes");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Implements both the success and error listeners in the variant that also receives a request
     * code; code stays -1 until a response or an error arrives.
     */
    static class Listener implements Response.Listener<Object>, Response.ErrorListener {
        Object response;
        Map<String, String> headers;
        VolleyError error;
        int code = -1;

        public void onResponse(Object response, int requestCode) { this.response = response; code = requestCode; }
        /**
         * Headers are stored without setting code, so await keeps waiting until the model itself
         * is delivered.
         */
        public void onResponseHeaders(Map<String, String> headers, int requestCode) { this.headers = headers; }
        public void onErrorResponse(VolleyError error, int requestCode) { this.error = error; code = requestCode; }
    }

    /**
     * Waits up to 200 rounds of 20 ms, idling the main looper each round so that delivered
     * callbacks can run; on timeout it returns quietly and leaves the assertions to fail.
     */
    private void await(Listener listener) throws InterruptedException {
        for (int i = 0; i < 200 && listener.code == -1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void entityRequestPostsFormFieldsAndDeliversHeadersThenModel() throws Exception {
        Listener listener = new Listener();
        EntityRequest<EbookModel> request = new EntityRequest<EbookModel>(Request.Method.POST, base + "/one",
                listener, listener, 11, EbookModel.class);
        Map<String, String> params = new HashMap<String, String>();
        // A null value is echoed back as "user_id=", which shows the key is still sent with an
        // empty value rather than dropped.
        params.put("user_id", null);
        request.setParams(params);
        VollyRequest.getRequestQueue(RuntimeEnvironment.getApplication()).add(request);
        await(listener);
        assertEquals(11, listener.code);
        assertEquals("user_id=", ((EbookModel) listener.response).getMessage());
        assertEquals("yes", listener.headers.get("X-Served"));
    }

    @Test
    public void entityArrayRequestDeliversTheArray() throws Exception {
        Listener listener = new Listener();
        // The raw cast lets the same Listener be passed where the array request expects its own
        // listener type.
        EntityArrayRequest<EbookModel> request = new EntityArrayRequest<EbookModel>(Request.Method.POST,
                base + "/list", (Response.Listener) listener, listener, 4, EbookModel[].class);
        Map<String, String> params = new HashMap<String, String>();
        // The space is form-encoded as '+', so the body the server echoes is "a=b+c".
        params.put("a", "b c");
        request.setParams(params);
        VollyRequest.getRequestQueue(RuntimeEnvironment.getApplication()).add(request);
        await(listener);
        EbookModel[] list = (EbookModel[]) listener.response;
        assertEquals("a=b+c", list[0].getMessage());
    }

    @Test
    public void malformedReplyAndUnreachableServerReachTheErrorListener() throws Exception {
        Listener listener = new Listener();
        VollyRequest.getRequestQueue(RuntimeEnvironment.getApplication()).add(new EntityRequest<EbookModel>(
                Request.Method.POST, base + "/bad", listener, listener, 9, EbookModel.class));
        await(listener);
        assertTrue(listener.error instanceof com.android.volley.ParseError);

        // With the server stopped the connection is refused, giving a NoConnectionError that still
        // carries request code 2.
        server.stop(0);
        Listener offline = new Listener();
        VollyRequest.getRequestQueue(RuntimeEnvironment.getApplication()).add(new EntityRequest<EbookModel>(
                Request.Method.POST, base + "/one", offline, offline, 2, EbookModel.class));
        await(offline);
        assertTrue(offline.error instanceof com.android.volley.NoConnectionError);
        assertEquals(2, offline.code);
    }
}
