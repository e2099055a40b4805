/*
 * Replacement of the app's web back end (the *.php services under /WS/, /TWS/, /portal/PWS/ and
 * /studyzone/Cron/): a small HTTP server on the JDK's HttpServer that answers the POST forms the app
 * sends with JSON whose keys are the app's model fields. Its state lives in memory (Store), seeded
 * from data.json. Requests are routed by the service file name and by the fields that pick the
 * operation (option/task, req_type, type, service). Files it hands out are served under /files/.
 * Start: Backend.start(port) (0 = a free port), or main(port).
 */
package com.jalnorel.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static class Route {
        final String file;
        final String[] match;
        final Handler handler;

        Route(String file, String[] match, Handler handler) {
            this.file = file;
            this.match = match;
            this.handler = handler;
        }

        boolean matches(String file, Req req) {
            if (!this.file.equalsIgnoreCase(file)) {
                return false;
            }
            for (int i = 0; i + 1 < match.length; i += 2) {
                if (!match[i + 1].equalsIgnoreCase(req.get(match[i]))) {
                    return false;
                }
            }
            return true;
        }
    }

    public final Store store;
    private final List<Route> routes = new ArrayList<Route>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer server;

    public Backend(Store store) {
        this.store = store;
        new AccountApi(this);
        new HomeApi(this);
        new StudyApi(this);
        new TestApi(this);
        new AnalyticsApi(this);
        new PurchaseApi(this);
        new WalletApi(this);
        new TutorApi(this);
    }

    /**
     * Routes the service file (such as "index.php") to the handler when every field/value pair
     * given matches the request (case-insensitive). Earlier routes win.
     */
    public void on(String file, Handler handler, String... fieldValues) {
        routes.add(new Route(file, fieldValues, handler));
    }

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(Store.load());
        backend.listen(port);
        return backend;
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] file = store.file(path.substring("/files/".length()));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, Store.contentType(path));
                return;
            }
            Req req = new Req(exchange.getRequestHeaders().getFirst("Host"));
            parse(exchange.getRequestURI().getRawQuery(), req.fields);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), req.fields);
            String file = path.substring(path.lastIndexOf('/') + 1);
            Object reply = null;
            boolean found = false;
            for (Route route : routes) {
                if (route.matches(file, req)) {
                    synchronized (store) {
                        reply = route.handler.handle(req);
                    }
                    found = true;
                    break;
                }
            }
            if (!found) {
                System.out.println("backend: no service for " + path + " " + req.fields);
                send(exchange, 404, gson.toJson(Req.fail("Unknown service")).getBytes(StandardCharsets.UTF_8),
                        "application/json; charset=UTF-8");
                return;
            }
            byte[] body = (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
            send(exchange, 200, body, "application/json; charset=UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("back end replacement listening on " + backend.url());
    }
}
