/*
 * Stand-in for the Twitter API, a sign-in service that is not served here: a small HTTP server on
 * 127.0.0.1 that answers twitter4j 4.0.7's OAuth steps (request token, the authentication page,
 * access token) with fresh tokens, and keeps each status it is sent through statuses/update.json
 * and statuses/update_with_media.json (its text, and whether an image came). It does not check
 * signatures. twitter4j is pointed at it by twitter4j.properties (restBaseURL, oauth.*URL).
 */
package twitter4j.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterApiServer {
    /** One status as it was sent. */
    public static class Tweet {
        public final String text;
        public final boolean withImage;

        Tweet(String text, boolean withImage) {
            this.text = text;
            this.withImage = withImage;
        }
    }

    private static final Pattern OAUTH_TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

    public final List<Tweet> tweets = new CopyOnWriteArrayList<Tweet>();

    /** request token to the callback it was given, then to the verifier the page gave out */
    private final Map<String, String> callbacks = new ConcurrentHashMap<String, String>();
    private final Map<String, String> verifiers = new ConcurrentHashMap<String, String>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final HttpServer server;

    public TwitterApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/oauth/request_token", this::requestToken);
        server.createContext("/oauth/authenticate", this::authenticate);
        server.createContext("/oauth/authorize", this::authenticate);
        server.createContext("/oauth/access_token", this::accessToken);
        server.createContext("/1.1/statuses/update.json", this::update);
        server.createContext("/1.1/statuses/update_with_media.json", this::update);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void requestToken(HttpExchange ex) throws IOException {
        String token = fresh();
        callbacks.put(token, form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("oauth_callback"));
        answer(ex, 200, "oauth_token=" + token + "&oauth_token_secret=" + fresh() + "&oauth_callback_confirmed=true");
    }

    /** The page a WebView is sent to: the user agrees, and it redirects to the callback. */
    private void authenticate(HttpExchange ex) throws IOException {
        String token = form(ex.getRequestURI().getRawQuery()).get("oauth_token");
        String callback = token == null ? null : callbacks.remove(token);
        if (callback == null) {
            answer(ex, 401, "unknown oauth_token");
            return;
        }
        String verifier = fresh();
        verifiers.put(token, verifier);
        // This stub redirects at once with no sign-in form, while the real authenticate page asks
        // the user to log in and authorise the app before redirecting.
        ex.getResponseHeaders().set("Location", callback + "?oauth_token=" + token + "&oauth_verifier=" + verifier);
        answer(ex, 302, "");
    }

    private void accessToken(HttpExchange ex) throws IOException {
        Matcher token = OAUTH_TOKEN.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
        String verifier = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("oauth_verifier");
        if (!token.find() || verifier == null || !verifier.equals(verifiers.remove(token.group(1)))) {
            answer(ex, 401, "invalid oauth_verifier");
            return;
        }
        long user = ids.incrementAndGet();
        // Access tokens take the real "userId-secret" shape, but each exchange here makes a new
        // user id from the shared counter. Signing in twice therefore gives two different users,
        // player1001 and then player1002, where the real service would return the same account.
        answer(ex, 200, "oauth_token=" + user + "-" + fresh() + "&oauth_token_secret=" + fresh()
                + "&user_id=" + user + "&screen_name=player" + user);
    }

    private void update(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = null;
        boolean image = false;
        if (type.startsWith("multipart/form-data")) {
            // parts as twitter4j writes them: headers, a blank line, the value, CRLF
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split("--" + Pattern.quote(type.substring(type.indexOf("boundary=") + 9)))) {
                int start = part.indexOf("\r\n\r\n") + 4;
                if (start < 4 || part.length() < start + 2) {
                    continue;
                }
                String head = part.substring(0, start);
                String value = part.substring(start, part.length() - 2);
                if (head.contains("filename=")) {
                    image |= !value.isEmpty();
                } else if (head.contains("name=\"status\"")) {
                    text = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                }
            }
        } else {
            text = form(new String(body, StandardCharsets.UTF_8)).get("status");
        }
        if (text == null) {
            answer(ex, 400, "{\"errors\":[{\"code\":170,\"message\":\"Missing required parameter: status.\"}]}");
            return;
        }
        tweets.add(new Tweet(text, image));
        long id = ids.incrementAndGet();
        // The reply carries only id, id_str and text, unlike the real statuses/update, whose tweet
        // object also holds fields such as created_at and user. Ids come from the same counter as
        // user ids, so after one sign-in the first status gets 1002.
        answer(ex, 200, "{\"id\":" + id + ",\"id_str\":\"" + id + "\",\"text\":" + quote(text) + "}");
    }

    private static String fresh() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : String.valueOf(encoded).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String quote(String s) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            json.append(c < 0x20 || c == '"' || c == '\\' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return json.append('"').toString();
    }

    private static void answer(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json" : "text/plain");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** Starts the stand-in on the port given, e.g. 18089, until the process is stopped. */
    public static void main(String[] args) throws IOException {
        new TwitterApiServer(Integer.parseInt(args[0]));
        System.out.println("Twitter API stand-in on http://127.0.0.1:" + args[0] + "/");
    }
}
