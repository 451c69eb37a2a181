/*
 * Stand-in for the app's server (the organisation's sales-force web service under /fmcgws/, which
 * can't be had here), run on this machine with okhttp's MockWebServer. It keeps its data in a
 * Store seeded from seed.json, signs users in with the OAuth2 password grant, checks the bearer
 * token on every other call, and answers in the envelope the app reads
 * ({"StatusCode", "StatusMessage", "Timestamp", "Data"}). Most resources follow one of a few
 * shapes (list, details, add, edit, approve, cancel, close) that Resources describes; the others
 * have handlers of their own.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StandInServer extends Dispatcher {

    /** The system property ApiFactory reads the server's address from. */
    public static final String BASE_URL_PROPERTY = "linnex.api.baseUrl";
    static final String ROOT = "/fmcgws/";
    private static final long REFRESH_TOKEN_LIFE_MILLIS = 30L * 24 * 60 * 60 * 1000;

    private final MockWebServer server = new MockWebServer();
    private final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, JsonObject> accessTokens = new HashMap<>();
    private final Map<String, JsonObject> refreshTokens = new HashMap<>();
    private final Map<String, Long> refreshTokenExpiry = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    /** What a handler answers: the reply's Data, or a Fault. */
    public interface Handler {
        JsonElement handle(Call call) throws Fault;
    }

    /** A refused request: HTTP status and message. */
    public static final class Fault extends Exception {
        final int status;

        public Fault(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request as handlers see it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final HttpUrl url;
        public final JsonObject body;
        public final JsonObject user;
        public final Store store;

        Call(String method, String path, HttpUrl url, JsonObject body, JsonObject user, Store store) {
            this.method = method;
            this.path = path;
            this.url = url;
            this.body = body;
            this.user = user;
            this.store = store;
        }

        /** The number after the last "/", as in "customer/42". */
        public long pathId() throws Fault {
            try {
                return Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
            } catch (NumberFormatException e) {
                throw new Fault(400, "no id in " + path);
            }
        }

        public String query(String name) {
            return url.queryParameter(name);
        }
    }

    private StandInServer(Store store) {
        this.store = store;
        Sessions.register(this);
        Resources.register(this);
        SessionJobs.register(this);
        PartyJobs.register(this);
        OrderJobs.register(this);
        MoneyJobs.register(this);
        FieldJobs.register(this);
        ProjectJobs.register(this);
    }

    /** Starts a server with the seed data and points the app at it. */
    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer(Store.seeded());
        standIn.server.setDispatcher(standIn);
        standIn.server.start();
        System.setProperty(BASE_URL_PROPERTY, standIn.baseUrl());
        return standIn;
    }

    public String baseUrl() {
        return server.url(ROOT).toString();
    }

    public Store store() {
        return store;
    }

    public void stop() throws IOException {
        System.clearProperty(BASE_URL_PROPERTY);
        server.shutdown();
    }

    /** Answers "VERB path" (path below /fmcgws/, no query) with handler. */
    public void on(String method, String path, Handler handler) {
        handlers.put(method + " " + path, handler);
    }

    JsonObject issueTokens(JsonObject user) {
        JsonObject token = new JsonObject();
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, user);
        refreshTokens.put(refresh, user);
        refreshTokenExpiry.put(refresh, System.currentTimeMillis() + REFRESH_TOKEN_LIFE_MILLIS);
        token.addProperty("access_token", access);
        token.addProperty("token_type", "bearer");
        token.addProperty("refresh_token", refresh);
        // expires_in promises an hour, but access tokens are never checked for age here, and
        // refreshing does not drop the old one, so a token stays good until the server stops,
        // where an OAuth 2.0 server refuses it once that lifetime is over.
        token.addProperty("expires_in", 3600);
        return token;
    }

    /** The user of a refresh token that has not expired; it serves any number of refreshes until then. */
    JsonObject refreshTokenUser(String token) {
        Long expiry = refreshTokenExpiry.get(token);
        return expiry == null || expiry < System.currentTimeMillis() ? null : refreshTokens.get(token);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String fullPath = url.encodedPath();
        if (!fullPath.startsWith(ROOT)) {
            return error(404, "Not found: " + fullPath);
        }
        String path = fullPath.substring(ROOT.length());
        String method = request.getMethod();
        try {
            JsonObject body = readBody(request);
            if ("oauth/token".equals(path)) {
                return Sessions.token(this, body);
            }
            JsonObject user = accessTokens.get(bearer(request.getHeader("Authorization")));
            if (user == null) {
                // This 401 carries no WWW-Authenticate header, which an OAuth 2.0 bearer-token
                // server must send when the token is missing or not valid.
                return json(401, invalidToken());
            }
            Handler handler = handlers.get(method + " " + path);
            if (handler == null) {
                handler = handlers.get(method + " " + path.replaceAll("/\\d+$", "/{id}"));
            }
            if (handler == null) {
                return error(404, "No such endpoint: " + method + " " + path);
            }
            JsonElement data = handler.handle(new Call(method, path, url, body, user, store));
            JsonObject envelope = envelope(200, "OK");
            envelope.add("Data", data == null ? JsonNull.INSTANCE : data);
            return json(200, envelope);
        } catch (Fault fault) {
            return error(fault.status, fault.getMessage());
        } catch (RuntimeException e) {
            return error(500, e.toString());
        }
    }

    private static String bearer(String header) {
        if (header == null) {
            return null;
        }
        String value = header.trim();
        // A header without the Bearer scheme is taken whole as the token, where a bearer-token
        // server would refuse it.
        return value.regionMatches(true, 0, "Bearer ", 0, 7) ? value.substring(7).trim() : value;
    }

    /**
     * A JSON body as an object; a form body as an object of its fields; a multipart body as its
     * file part's FileName, ContentType and Size.
     */
    private static JsonObject readBody(RecordedRequest request) {
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            return readFilePart(request.getBody().readString(StandardCharsets.ISO_8859_1),
                    "--" + type.substring(type.indexOf("boundary=") + 9));
        }
        String text = request.getBody().readUtf8();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            JsonObject form = new JsonObject();
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                form.addProperty(key, value);
            }
            return form;
        }
        JsonElement parsed = JsonParser.parseString(text);
        return parsed.isJsonObject() ? parsed.getAsJsonObject() : Json.object("List", parsed);
    }

    /** The part of a multipart body (bytes as ISO-8859-1 text) that carries a file name. */
    private static JsonObject readFilePart(String body, String boundary) {
        JsonObject file = new JsonObject();
        for (String part : body.split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
            if (name.find()) {
                Matcher contentType = Pattern.compile("Content-Type: *(\\S+)", Pattern.CASE_INSENSITIVE)
                        .matcher(part.substring(0, end));
                file.addProperty("FileName", name.group(1));
                file.addProperty("ContentType", contentType.find() ? contentType.group(1) : null);
                // the content runs from the blank line to the CRLF before the next boundary
                file.addProperty("Size", part.length() - end - 6);
            }
        }
        return file;
    }

    static JsonObject envelope(int status, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("StatusCode", status);
        envelope.addProperty("StatusMessage", message);
        envelope.addProperty("Timestamp", now());
        return envelope;
    }

    private static JsonObject invalidToken() {
        JsonObject body = envelope(401, "Invalid access token");
        body.addProperty("error", "invalid_token");
        body.addProperty("error_description", "Invalid access token");
        return body;
    }

    MockResponse json(int status, JsonElement body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(body));
    }

    private MockResponse error(int status, String message) {
        return json(status, envelope(status, message));
    }
}
