/*
 * Part of the server stand-ins (see StubServers): the one listener pair of the JVM. It binds
 * 127.0.0.1:443 (HTTPS, key store server.jks beside the hosts file) and 127.0.0.1:80 (HTTP), hands
 * game-api.example to the area server stand-in and every other host to the platform server stand-in,
 * and keeps every request that arrives so a test can read it. Its public methods take and return JDK
 * types only, because StubServers may call them from another class loader (a Robolectric sandbox).
 *
 * The key stores were made once with keytool (password changeit):
 *   keytool -genkeypair -alias platform -keyalg RSA -keysize 2048 -sigalg SHA256withRSA -validity 10950
 *     -dname "CN=*.sdkhost-a.example, OU=Stand-in platform server, O=xiaoyou tests"
 *     -ext "SAN=dns:*.sdkhost-a.example,dns:*.sdkhost-b.example" -storetype JKS -keystore server.jks
 *   keytool -exportcert -alias platform -keystore server.jks -file platform.crt
 *   keytool -importcert -noprompt -alias platform -file platform.crt -storetype JKS -keystore truststore.jks
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ServerHost {
    static final int HTTPS_PORT = 443;
    static final int HTTP_PORT = 80;
    private static final String STORE_PASSWORD = "changeit";

    private static ServerHost instance;

    private final PlatformServer platform = new PlatformServer();
    private final AreaServer area = new AreaServer();
    private final List<Map<String, String>> requests = new ArrayList<>();
    private HttpsServer https;
    private HttpServer http;

    private ServerHost() {
    }

    public static synchronized ServerHost instance() {
        if (instance == null) {
            instance = new ServerHost();
        }
        return instance;
    }

    /** Binds both ports once; later calls do nothing. */
    public synchronized void start() {
        if (https != null) {
            return;
        }
        final Exception[] failure = new Exception[1];
        // Started from a daemon thread, so the servers' dispatcher threads are daemons too and never
        // keep the JVM alive.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bind();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        }, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while starting the server stand-ins", e);
        }
        if (failure[0] != null) {
            stopQuietly();
            throw new IllegalStateException("server stand-ins could not start on 127.0.0.1:" + HTTPS_PORT
                    + " and :" + HTTP_PORT + ": " + failure[0], failure[0]);
        }
        System.out.println("[stub server] listening on https://127.0.0.1:" + HTTPS_PORT
                + " (platform) and http://127.0.0.1:" + HTTP_PORT + " (area)");
    }

    public synchronized boolean isRunning() {
        return https != null;
    }

    private void bind() throws Exception {
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            private int count;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server-" + (++count));
                t.setDaemon(true);
                return t;
            }
        });
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        s.createContext("/", handler);
        s.setExecutor(executor);
        https = s;
        HttpServer p = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
        p.createContext("/", handler);
        p.setExecutor(executor);
        http = p;
        https.start();
        http.start();
    }

    private void stopQuietly() {
        if (https != null) {
            https.stop(0);
            https = null;
        }
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /**
     * TLS from the first provider that offers it: the JDK's, or Conscrypt where Robolectric has put it first
     * (the JDK's server side cannot start its TLS tables under Conscrypt's EC parameters). One engine is made
     * at once, so a failure shows at start and the provider's tables are set up while the providers stand.
     */
    private static SSLContext sslContext() throws Exception {
        File store = new File(storeDir(), "server.jks");
        KeyStore keyStore = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(store);
        try {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        context.createSSLEngine().setUseClientMode(false);
        return context;
    }

    /** stubs/server: beside the trust store surefire names, else relative to the working directory. */
    private static File storeDir() {
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        if (trustStore != null) {
            File dir = new File(trustStore).getAbsoluteFile().getParentFile();
            if (new File(dir, "server.jks").isFile()) {
                return dir;
            }
        }
        return new File("stubs/server");
    }

    // ---------------------------------------------------------------------------------------------

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.toLowerCase();
            if (host.contains(":")) {
                host = host.substring(0, host.indexOf(':'));
            }
            String path = exchange.getRequestURI().getRawPath();
            byte[] raw = readAll(exchange.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = new LinkedHashMap<>();
            decodeForm(exchange.getRequestURI().getRawQuery(), params);
            // a form POST, or key=value pairs under another content type, or a JSON object
            String trimmed = body.trim();
            boolean form = !trimmed.startsWith("{") && (type == null
                    || type.startsWith("application/x-www-form-urlencoded") || trimmed.matches("[^=&\\s]+=\\S*"));
            if (form) {
                decodeForm(trimmed, params);
            } else if (trimmed.startsWith("{")) {
                readJson(trimmed, params);
            }
            Request request = new Request(method, host, path, params, body);
            synchronized (requests) {
                requests.add(request.record(form));
            }
            Answer answer = AreaServer.HOST.equals(host) ? area.answer(request) : platform.answer(request);
            if (answer == null) {
                answer = new Answer(404, "text/plain; charset=utf-8",
                        ("no stand-in answer for " + method + " " + host + path).getBytes(StandardCharsets.UTF_8));
            }
            System.out.println("[stub server] " + method + " " + host + path + describe(params) + " -> " + answer.status);
            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
            exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer.body);
            out.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] text = ("stand-in failure: " + e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, text.length);
            exchange.getResponseBody().write(text);
            exchange.getResponseBody().close();
        } finally {
            exchange.close();
        }
    }

    private static String describe(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (String key : new String[]{"do", "op", "api"}) {
            if (params.containsKey(key)) {
                sb.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void decodeForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void readJson(String text, Map<String, String> into) {
        try {
            JsonElement parsed = JsonParser.parseString(text);
            if (parsed.isJsonObject()) {
                JsonObject o = parsed.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    into.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
                }
            }
        } catch (RuntimeException e) {
            // not JSON after all: the body stays in _body
        }
    }

    // ---------------------------------------------------------------------------------------------
    // for StubServers

    public void reset() {
        platform.reset();
        synchronized (requests) {
            requests.clear();
        }
    }

    public List<Map<String, String>> requests() {
        synchronized (requests) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> r : requests) {
                copy.add(new LinkedHashMap<>(r));
            }
            return copy;
        }
    }

    public List<Map<String, String>> received(String path) {
        List<Map<String, String>> matching = new ArrayList<>();
        for (Map<String, String> r : requests()) {
            if (r.get("_path").equals(path)) {
                matching.add(r);
            }
        }
        return matching;
    }

    public String lastSmsCode(String phone) {
        return platform.lastSmsCode(phone);
    }

    public List<String> smsLog() {
        return platform.smsLog();
    }

    public List<String> accountNames() {
        return platform.accountNames();
    }

    public Map<String, String> account(String uname) {
        return platform.account(uname);
    }

    public String createAccount(String uname, String password) {
        return platform.createAccount(uname, password);
    }

    public void setAccountPhone(String uname, String phone) {
        platform.setAccountPhone(uname, phone);
    }

    public void setAccountRealName(String uname, String realName, String idCard) {
        platform.setAccountRealName(uname, realName, idCard);
    }

    public void setAccountUpgradable(String uname, boolean upgradable) {
        platform.setAccountUpgradable(uname, upgradable);
    }

    public String lastOrderId() {
        return platform.lastOrderId();
    }

    public Map<String, String> order(String oi) {
        return platform.order(oi);
    }

    public void markOrderPaid(String oi) {
        platform.markOrderPaid(oi);
    }

    public void setForcedUpdate(int versionCode, int type, String url, String text) {
        platform.setForcedUpdate(versionCode, type, url, text);
    }

    public String addNotice(String title, String url) {
        return platform.addNotice(title, url);
    }

    public void setMarquee(String[] titles) {
        platform.setMarquee(titles);
    }

    public void addGift(String hd, String name, int stock) {
        platform.addGift(hd, name, stock);
    }

    public Map<String, String> gift(String hd) {
        return platform.gift(hd);
    }

    public void setConfig(String key, String value) {
        platform.setConfig(key, value);
    }

    public void failNext(String doValue, int status) {
        platform.failNext(doValue, status);
    }

    public String gameBaseAddress(String channel, int pid) {
        return AreaServer.baseAddress(channel, pid);
    }
}
