/*
 * Exercises HttpDataReader and the _Activity and _Fragment base classes under Robolectric, against
 * a small HTTP server that is started on a free local port before each test and stopped after it.
 * The server echoes the request method and body inside JSON shaped like EbookModel, so each test
 * can check both how the request went out and which type the reply was parsed into. Client records
 * the request code, data and error flag that the reader reports back. The last test adds and then
 * replaces fragments in a frame hosted by Host and checks that a connectivity broadcast reaches
 * the current fragment.
 */
package com.android.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.android.utilities.datareader.DataReader;
import com.android.utilities.http.HttpDataReader;
import com.android.utilities.ui.base._Activity;
import com.android.utilities.ui.base._Fragment;
import com.jalnorel.webservice.model.EbookModel;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The author's utilities library: HttpDataReader against a local server, and _Activity. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Both are rebuilt by startServer before every test, so no test sees another test's server or
     * port.
     */
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and the port actually bound is read back when
        // base is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context on "/" answers every path, and the reply is then chosen by the path.
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            // The whole body is read before replying so that it can be echoed back, which lets a
            // test check what a POST carried.
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            // "/list" gives a two-element array whose second msg is method plus body, so a POST of
            // "q=1" gives "POSTq=1"; "/bad" gives the unfinished text {"msg": that cannot be
            // parsed; any other path gives one object, so a GET with an empty body gives msg "GET"
            // and ncert "book.pdf".
            String reply = path.equals("/list")
                    ? "[{\"msg\":\"a\"},{\"msg\":\"" + exchange.getRequestMethod() + body + "\"}]"
                    : path.equals("/bad") ? "{\"msg\":"
                    : "{\"msg\":\"" + exchange.getRequestMethod() + body + "\",\"ncert\":\"book.pdf\"}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 reply, which keeps the response
            // correctly framed even for multi-byte text.
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            // Closing the body stream is what completes the exchange for the client.
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * code starts at -1 so the asynchronous test can poll until a callback sets it; onError also
     * sets error, which lets a test tell a failure from a delivery, and an empty result is
     * ignored.
     */
    static class Client implements DataReader.DataClient {
        Object data;
        int code = -1;
        boolean error;

        public boolean needResponse() { return true; }
        public void onError(int code) { error = true; this.code = code; }
        public void onDataReceived(int code, Object data) { this.code = code; this.data = data; }
        public void onDataEmpty(int code) { }
    }

    @Test
    public void httpDataReaderGetsAnObjectSynchronously() {
        Client client = new Client();
        // execute runs the request on the calling thread, so the assertions that follow can read
        // the client's fields straight away.
        new HttpDataReader.Request.Builder<EbookModel>(client).ofType(HttpDataReader.RequestType.GET)
                .onUrl(base + "/one").setRequestCode(7).ofResponseType(EbookModel.class).build().execute();
        assertEquals(7, client.code);
        assertEquals("GET", ((EbookModel) client.data).getMessage());
        assertEquals("book.pdf", ((EbookModel) client.data).getNcert());
    }

    @Test
    public void httpDataReaderPostsAndParsesAnArrayAsynchronously() throws Exception {
        Client client = new Client();
        // executeAsync returns before the reply arrives, so the loop waits up to 100 rounds of 20
        // ms, idling the main looper each round so that anything the reader posted there gets to
        // run.
        new HttpDataReader.Request.Builder<EbookModel>(client).ofType(HttpDataReader.RequestType.POST)
                .onUrl(base + "/list").setRequestCode(3).setPostEntity(new StringEntity("q=1"))
                .ofResponseArrayType(EbookModel[].class).build().executeAsync();
        for (int i = 0; i < 100 && client.code == -1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        EbookModel[] list = (EbookModel[]) client.data;
        // Both array elements arrive, and the second one proves the POST body was sent with the
        // request.
        assertEquals(2, list.length);
        assertEquals("POSTq=1", list[1].getMessage());
    }

    @Test
    public void httpDataReaderReportsAMalformedReplyAndAnUnreachableServerAsErrors() {
        Client malformed = new Client();
        new HttpDataReader.Request.Builder<EbookModel>(malformed).ofType(HttpDataReader.RequestType.GET)
                .onUrl(base + "/bad").setRequestCode(6).ofResponseType(EbookModel.class).build().execute();
        // The unparseable reply reaches onError rather than onDataReceived, carrying the request
        // code it was built with.
        assertTrue(malformed.error);
        assertEquals(6, malformed.code);

        Client client = new Client();
        // With the server stopped, the same base URL refuses connections, and that failure must
        // arrive through onError as well.
        server.stop(0);
        new HttpDataReader.Request.Builder<EbookModel>(client).ofType(HttpDataReader.RequestType.GET)
                .onUrl(base + "/one").setRequestCode(5).ofResponseType(EbookModel.class).build().execute();
        assertTrue(client.error);
        assertEquals(5, client.code);
    }

    /**
     * Host gives the activity a single FrameLayout whose fixed id is the container the fragment
     * test adds into; the two UI hooks are left empty.
     */
    public static class Host extends _Activity {
        @Override
        protected void setContent() {
            FrameLayout frame = new FrameLayout(this);
            frame.setId(0x7f0f0001);
            setContentView(frame);
        }

        @Override
        protected void initializeUi() { }

        @Override
        protected void releseUi() { }
    }

    /**
     * online stays null until a connectivity callback arrives, so asserting Boolean.FALSE
     * separates "told offline" from "never told".
     */
    public static class Page extends _Fragment {
        Boolean online;

        public void onInternetAvaialble() { online = true; }

        public void onInternetUnavailable() { online = false; }
    }

    @Test
    public void activityAddsReplacesFragmentsAndPassesConnectivityOn() {
        // setup takes the activity through create, start and resume, so fragment transactions can
        // commit.
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        Page first = new Page();
        // The add passes false as its last argument and the replace passes true, and afterwards
        // the back stack holds exactly one entry.
        host.fragmentTransaction(_Activity.ADD_FRAGMENT, first, 0x7f0f0001, false);
        // Idling the main looper lets the pending transaction commit before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isAdded());
        Page second = new Page();
        host.fragmentTransaction(_Activity.REPLACE_FRAGMENT, second, 0x7f0f0001, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isAdded());
        assertEquals(1, host.getSupportFragmentManager().getBackStackEntryCount());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow connectivity manager now reports a disconnected Wi-Fi network; the broadcast
        // that follows is delivered only once the looper is idled, and only the fragment that
        // replaced the first one is checked.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        host.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, second.online);
    }
}
