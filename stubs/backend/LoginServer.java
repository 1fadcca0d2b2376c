// Stand-in for the app's backend, the login server, which can't be had here. It serves the five
// ApiService calls on this machine's loopback address, from what they send: an account per
// identity (device id, Google token, Truecaller payload), newUser on its first login only, a fresh
// requestId and login code on each login-code request, which it keeps as the push it would send
// to that FCM token, and errors as a 4xx with a JSON reason.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

public final class LoginServer {
  private final Gson gson = new Gson();
  private final SecureRandom random = new SecureRandom();
  private final HttpServer server;
  private final Map<String, Long> accounts = new HashMap<>();
  private final Map<String, String> codes = new HashMap<>();
  private final Map<String, Map<String, String>> pushes = new HashMap<>();
  private final Set<String> blocked = new HashSet<>();
  private BiConsumer<String, Map<String, String>> pushListener;

  /** Starts serving on the loopback address; port 0 takes a free one. */
  public LoginServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /** The address to store as the app's BASE_URL. */
  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  public void stop() {
    server.stop(0);
  }

  /** The data message last kept for this FCM token (requestId, gcmCode), or null. */
  public synchronized Map<String, String> pushFor(String fcmToken) {
    return pushes.get(fcmToken);
  }

  /**
   * Hands each push, as FCM would deliver it (token, data message), to the listener as soon as it is
   * made, before the login-code request is answered.
   */
  public synchronized void setPushListener(BiConsumer<String, Map<String, String>> listener) {
    pushListener = listener;
  }

  /** Refuses further logins of this identity with 403, as for a blocked account. */
  public synchronized void block(String identity) {
    blocked.add(identity);
  }

  private synchronized void handle(HttpExchange exchange) throws IOException {
    JsonObject body = null;
    if ("POST".equals(exchange.getRequestMethod())) {
      body = gson.fromJson(
          new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
    }
    switch (exchange.getRequestURI().getPath()) {
      case "/auth/truecaller":
        login(exchange, "truecaller:", field(body, "payload"));
        break;
      case "/auth/google":
        login(exchange, "google:", field(body, "payload"));
        break;
      case "/auth/device":
        login(exchange, "device:", field(body, "deviceId"));
        break;
      case "/auth/v1/device":
        String code = codes.get(field(body, "requestId"));
        if (code == null || !code.equals(field(body, "gcmCode"))) {
          reply(exchange, 401, error("Invalid login code"));
        } else {
          codes.remove(field(body, "requestId"));
          login(exchange, "device:", field(body, "deviceId"));
        }
        break;
      case "/auth/login-code":
        String token = query(exchange, "gcmId");
        if (token.isEmpty()) {
          reply(exchange, 400, error("No FCM token to send the login code to"));
          break;
        }
        String requestId = UUID.randomUUID().toString();
        String gcmCode = String.format("%06d", random.nextInt(1_000_000));
        codes.put(requestId, gcmCode);
        pushes.put(token, Map.of("requestId", requestId, "gcmCode", gcmCode));
        if (pushListener != null) {
          pushListener.accept(token, pushes.get(token));
        }
        JsonObject otp = new JsonObject();
        otp.addProperty("requestId", requestId);
        reply(exchange, 200, otp);
        break;
      default:
        reply(exchange, 404, error("Not found"));
    }
  }

  private void login(HttpExchange exchange, String kind, String identity) throws IOException {
    if (identity.isEmpty()) {
      reply(exchange, 400, error("Missing identity"));
      return;
    }
    if (blocked.contains(kind + identity)) {
      reply(exchange, 403, error("Account blocked"));
      return;
    }
    boolean newUser = !accounts.containsKey(kind + identity);
    if (newUser) {
      accounts.put(kind + identity, accounts.size() + 1L);
    }
    JsonObject response = new JsonObject();
    response.addProperty("id", accounts.get(kind + identity));
    response.addProperty("authToken", UUID.randomUUID().toString());
    response.addProperty("streamer", false);
    response.addProperty("isEmpty", true);
    response.addProperty("newUser", newUser);
    reply(exchange, 200, response);
  }

  private static String field(JsonObject body, String name) {
    return body != null && body.has(name) && !body.get(name).isJsonNull()
        ? body.get(name).getAsString() : "";
  }

  private static String query(HttpExchange exchange, String name) {
    String query = exchange.getRequestURI().getRawQuery();
    for (String pair : query == null ? new String[0] : query.split("&")) {
      String[] kv = pair.split("=", 2);
      if (kv[0].equals(name) && kv.length == 2) {
        return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
      }
    }
    return "";
  }

  private static JsonObject error(String reason) {
    JsonObject error = new JsonObject();
    error.addProperty("reason", reason);
    return error;
  }

  private void reply(HttpExchange exchange, int status, JsonObject body) throws IOException {
    byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
