/*
 * Stand-in for the identity service's REST API (.../v1/resources/), for the tests only: it holds
 * their people and accounts, checks Basic authorization, answers the Person search and records
 * resets and unlocks.
 */
package identity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

public class IdentityService {

    private static final String[] KEYS = {"ObjectID", "FirstName", "LastName", "DisplayName", "AccountName", "EmployeeID", "Email"};
    private static final String PATH = "/v1/resources/";
    private static final Pattern FILTER = Pattern.compile("/Person\\[starts-with\\(DisplayName,'(.*)'\\)\\]");

    private final HttpServer server;
    private final Map<String, Map<String, String>> people = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Set<String> mayResetAndUnlock = new HashSet<>();
    private final Set<String> resets = new HashSet<>();
    private final Set<String> unlocks = new HashSet<>();

    /** Serves HTTPS under the certificate of ssl where it is given, else plain HTTP. */
    public IdentityService(SSLContext ssl) throws IOException {
        InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        server = ssl == null ? HttpServer.create(loopback, 0) : HttpsServer.create(loopback, 0);
        if (ssl != null) ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(PATH, this::handle);
        server.start();
    }

    public String url() {
        return (server instanceof HttpsServer ? "https://" : "http://") + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** ObjectID, FirstName, LastName, DisplayName, AccountName, EmployeeID, Email, in that order. */
    public void addPerson(String... values) {
        Map<String, String> person = new LinkedHashMap<>();
        for (int i = 0; i < KEYS.length; i++) person.put(KEYS[i], values[i]);
        people.put(values[0], person);
    }

    public void addAccount(String domain, String userName, String password, boolean mayResetAndUnlock) {
        String account = domain + "\\" + userName;
        passwords.put(account, password);
        if (mayResetAndUnlock) this.mayResetAndUnlock.add(account);
    }

    public synchronized boolean wasReset(String objectId) {
        return resets.contains(objectId);
    }

    public synchronized boolean wasUnlocked(String objectId) {
        return unlocks.contains(objectId);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String account = authorizedAccount(exchange.getRequestHeaders().getFirst("Authorization"));
        if (account == null) {
            reply(exchange, 401, "{}");
        } else if ("GET".equals(exchange.getRequestMethod())) {
            search(exchange);
        } else {
            update(exchange, account);
        }
    }

    private String authorizedAccount(String header) {
        if (header == null || !header.startsWith("Basic ")) return null;
        String decoded = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        int colon = decoded.indexOf(':');
        if (colon < 0) return null;
        String account = decoded.substring(0, colon);
        return decoded.substring(colon + 1).equals(passwords.get(account)) ? account : null;
    }

    private void search(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Matcher m = query == null || !query.startsWith("filter=") ? null
                : FILTER.matcher(URLDecoder.decode(query.substring(7), "UTF-8"));
        if (m == null || !m.matches()) {
            reply(exchange, 400, "{}");
            return;
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> person : people.values()) {
            if (person.get("DisplayName").startsWith(m.group(1))) found.add(person);
        }
        reply(exchange, 200, new Gson().toJson(found));
    }

    private void update(HttpExchange exchange, String account) throws IOException {
        String objectId = exchange.getRequestURI().getPath().substring(PATH.length()).replaceAll("/$", "");
        JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        boolean reset = yes(body, "ResetUserPwd");
        boolean unlock = yes(body, "UnlockUserAcct");
        if (!people.containsKey(objectId)) {
            reply(exchange, 404, "{}");
        } else if (!reset && !unlock) {
            reply(exchange, 400, "{}");
        } else if (!mayResetAndUnlock.contains(account)) {
            reply(exchange, 403, "{}");
        } else {
            if (reset) resets.add(objectId);
            if (unlock) unlocks.add(objectId);
            reply(exchange, 200, "{}");
        }
    }

    private static boolean yes(JsonObject body, String key) {
        return body != null && body.has(key) && "Yes".equals(body.get(key).getAsString());
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
