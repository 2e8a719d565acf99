package standin.twitter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Twitter's server (api.twitter.com): OAuth 1.0a request token, the authorise page,
 * access token, verify credentials and status update, on 127.0.0.1 in the formats twitter4j
 * parses. It has one account; tokens and statuses are kept in memory. OAuth signatures are not
 * checked, only the consumer key's presence and the tokens and verifier.
 */
public class TwitterServer
{
  private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");
  /**
   * Only id, id_str, name and screen_name are given, whereas Twitter's user object carries many
   * more fields.
   */
  private static final String USER = "{\"id\":1,\"id_str\":\"1\",\"name\":\"Drahtkern Player\",\"screen_name\":\"player\"}";
  private static TwitterServer running = null;

  /** Posted statuses, oldest first. */
  public final List<String> statuses = new CopyOnWriteArrayList<>();
  /** Request token to its callback URL, and to its verifier once the user has authorised it. */
  private final Map<String, String> callbacks = new ConcurrentHashMap<>();
  private final Map<String, String> verifiers = new ConcurrentHashMap<>();
  private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
  private final HttpServer server;

  private TwitterServer() throws IOException
  {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /**
   * Starts the server once and points twitter4j at it. Call before twitter4j's configuration is
   * first read (the first TwitterFactory).
   */
  public static synchronized TwitterServer start() throws IOException
  {
    if (running == null) {
      running = new TwitterServer();
      // Plain HTTP on a random loopback port, unlike Twitter's API, which answers only over HTTPS.
      String base = "http://127.0.0.1:" + running.server.getAddress().getPort();
      System.setProperty("twitter4j.restBaseURL", base + "/1.1/");
      System.setProperty("twitter4j.oauth.requestTokenURL", base + "/oauth/request_token");
      System.setProperty("twitter4j.oauth.authorizationURL", base + "/oauth/authorize");
      System.setProperty("twitter4j.oauth.accessTokenURL", base + "/oauth/access_token");
    }
    return running;
  }

  private void handle(HttpExchange exchange) throws IOException
  {
    Map<String, String> params = params(exchange);
    String token = params.get("oauth_token");
    String body = null;
    switch (exchange.getRequestURI().getPath()) {
      case "/oauth/request_token":
        if (params.getOrDefault("oauth_consumer_key", "").isEmpty() || params.get("oauth_callback") == null)
          break;
        token = newToken();
        callbacks.put(token, params.get("oauth_callback"));
        body = "oauth_token=" + token + "&oauth_token_secret=" + newToken() + "&oauth_callback_confirmed=true";
        break;
      case "/oauth/authorize":
        // The page the browser shows; its link is what the user's "Authorize app" leads to.
        if (token == null || !callbacks.containsKey(token))
          break;
        String verifier = verifiers.computeIfAbsent(token, t -> newToken());
        String callback = callbacks.get(token) + "?oauth_token=" + token + "&amp;oauth_verifier=" + verifier;
        body = "<html><head><title>Authorize app</title></head><body><a href=\"" + callback + "\">Authorize app</a></body></html>";
        break;
      case "/oauth/access_token":
        if (token == null || params.get("oauth_verifier") == null || !params.get("oauth_verifier").equals(verifiers.remove(token)))
          break;
        callbacks.remove(token);
        token = newToken();
        accessTokens.add(token);
        body = "oauth_token=" + token + "&oauth_token_secret=" + newToken() + "&user_id=1&screen_name=player";
        break;
      case "/1.1/account/verify_credentials.json":
        if (accessTokens.contains(token))
          body = USER;
        break;
      case "/1.1/statuses/update.json":
        if (!accessTokens.contains(token) || params.get("status") == null)
          break;
        // Every status is kept, repeats and any length included, whereas Twitter rejects a
        // duplicate or over-long status.
        statuses.add(params.get("status"));
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The id is the count of statuses posted so far, starting at 1, not one of Twitter's large
        // unique ids.
        body = "{\"id\":" + statuses.size() + ",\"created_at\":\"" + format.format(new Date()) + "\",\"text\":\""
          + params.get("status").replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\",\"user\":" + USER + "}";
        break;
      default:
    }
    int code = body == null ? 401 : 200;
    if (body == null)
      body = "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}";
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html" : body.startsWith("{") ? "application/json" : "text/plain");
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  /** The query's, the form body's and the OAuth Authorization header's parameters together. */
  private static Map<String, String> params(HttpExchange exchange) throws IOException
  {
    Map<String, String> params = new HashMap<>();
    String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    String query = exchange.getRequestURI().getRawQuery();
    for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
      int equals = pair.indexOf('=');
      if (equals > 0)
        params.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
    }
    String authorization = exchange.getRequestHeaders().getFirst("Authorization");
    if (authorization != null) {
      Matcher matcher = OAUTH_PARAM.matcher(authorization);
      while (matcher.find())
        params.put(matcher.group(1), decode(matcher.group(2)));
    }
    return params;
  }

  private static String decode(String value)
  {
    return URLDecoder.decode(value, StandardCharsets.UTF_8);
  }

  private static String newToken()
  {
    return UUID.randomUUID().toString().replace("-", "");
  }
}
