/*
 * Stand-in for the streaming service's server, which can't be had: a small HTTP server for this
 * machine, on Java's own com.sun.net.httpserver, with Gson for JSON.
 *
 *   POST /login         {"username": ..., "password": ...} checked against the accounts in
 *                       data.json: status true with the stream details of data.json and the URLs,
 *                       on this server, of its media; else status false.
 *   GET  /media/<file>  the placeholder files in media/ (HLS playlist and segment, MP4, posters).
 *
 * Each request is logged to standard output as "<method> <path>".
 * Run: java -cp <gson jar> stubs/server/StreamServer.java [port]  (port 8377 by default, the
 * app's BuildConfig.SERVER_URL)
 */

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.Executors;

public class StreamServer {

  private static final Path HOME = Path.of(System.getProperty("server.home", "stubs/server"));
  private static final Path MEDIA = HOME.resolve("media");
  private static final Map<String, String> TYPES = Map.of(
      "m3u8", "application/vnd.apple.mpegurl", "ts", "video/mp2t", "mp4", "video/mp4", "png", "image/png");
  private static final Gson GSON = new Gson();

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8377;
    JsonObject data = GSON.fromJson(Files.readString(HOME.resolve("data.json")), JsonObject.class);
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/login", exchange -> login(exchange, data));
    server.createContext("/media/", StreamServer::media);
    server.setExecutor(Executors.newCachedThreadPool());
    server.start();
    System.out.println("listening on " + port);
  }

  private static void login(HttpExchange exchange, JsonObject data) throws IOException {
    log(exchange);
    if (!"POST".equals(exchange.getRequestMethod())) {
      send(exchange, 405, "text/plain", new byte[0]);
      return;
    }
    JsonObject request = GSON.fromJson(
        new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
    JsonObject answer = new JsonObject();
    answer.addProperty("status", request != null && hasAccount(data, request));
    if (answer.get("status").getAsBoolean()) {
      String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/media/";
      JsonObject stream = data.getAsJsonObject("stream");
      for (String key : stream.keySet()) {
        // Keys ending in _file name a file in media/ and go out as <name>_url on this server.
        if (key.endsWith("_file")) {
          answer.addProperty(key.replace("_file", "_url"), base + stream.get(key).getAsString());
        } else {
          answer.add(key, stream.get(key));
        }
      }
    }
    send(exchange, 200, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
  }

  private static boolean hasAccount(JsonObject data, JsonObject request) {
    for (var account : data.getAsJsonArray("accounts")) {
      JsonObject a = account.getAsJsonObject();
      if (a.get("username").equals(request.get("username"))
          && a.get("password").equals(request.get("password"))) {
        return true;
      }
    }
    return false;
  }

  private static void media(HttpExchange exchange) throws IOException {
    log(exchange);
    String name = exchange.getRequestURI().getPath().substring("/media/".length());
    Path file = MEDIA.resolve(name).normalize();
    if (!file.startsWith(MEDIA) || !Files.isRegularFile(file)) {
      send(exchange, 404, "text/plain", new byte[0]);
      return;
    }
    String type = TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1), "application/octet-stream");
    send(exchange, 200, type, Files.readAllBytes(file));
  }

  private static void log(HttpExchange exchange) {
    System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
