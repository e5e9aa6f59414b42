// Stand-in for the YouTube Data API v3 server: answers videos (most popular, by region and category) and
// playlistItems from stubs/youtube-api/data.tsv, in the API's JSON shape, for the keys it was started with.
// Run from the project's root: java stubs/youtube-api/youtubeapi/YouTubeApiStandIn.java PORT KEY...
package youtubeapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class YouTubeApiStandIn {
    private final HttpServer server;
    private final List<String> keys;
    private final List<String[]> videos = new ArrayList<>();
    /** Requests answered so far, refused ones included. */
    public final AtomicInteger requests = new AtomicInteger();

    public YouTubeApiStandIn(int port, String... keys) throws IOException {
        this.keys = Arrays.asList(keys);
        for (String line : Files.readAllLines(Paths.get("stubs/youtube-api/data.tsv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#")) videos.add(line.split("\t", -1));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/youtube/v3/", this::handle);
        server.start();
    }

    /** The address that stands for https://www.googleapis.com/youtube/v3/. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/youtube/v3/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String path = exchange.getRequestURI().getPath();
        // maxResults defaults to 5 as it does in the API, but here it is not limited to 0–50, and
        // a non-numeric value throws instead of getting a 400 error.
        int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        StringBuilder items = new StringBuilder();
        int count = 0;
        if (!keys.contains(query.get("key"))) {
            send(exchange, 400, error(400, "API key not valid. Please pass a valid API key.", "badRequest"));
        } else if (path.endsWith("/videos")) {
            String category = query.get("videoCategoryId");
            for (String[] v : videos) {
                if (count < max && Arrays.asList(v[2].split(",")).contains(query.get("regionCode"))
                        && (category == null || category.equals(v[3]))) {
                    items.append(count++ > 0 ? "," : "").append("{\"kind\":\"youtube#video\",\"id\":\"").append(v[0])
                            .append("\",\"snippet\":{\"title\":\"").append(json(v[1])).append("\"}}");
                }
            }
            send(exchange, 200, "{\"kind\":\"youtube#videoListResponse\",\"items\":[" + items + "]}");
        } else if (path.endsWith("/playlistItems")) {
            String playlist = query.get("playlistId");
            boolean found = false;
            for (String[] v : videos) {
                if (Arrays.asList(v[4].split(",")).contains(playlist)) {
                    found = true;
                    if (count < max) {
                        items.append(count++ > 0 ? "," : "").append("{\"kind\":\"youtube#playlistItem\",\"id\":\"item-")
                                .append(playlist).append('-').append(v[0]).append("\",\"snippet\":{\"title\":\"")
                                .append(json(v[1])).append("\",\"resourceId\":{\"kind\":\"youtube#video\",\"videoId\":\"")
                                .append(v[0]).append("\"}}}");
                    }
                }
            }
            if (found) {
                send(exchange, 200, "{\"kind\":\"youtube#playlistItemListResponse\",\"items\":[" + items + "]}");
            } else {
                send(exchange, 404, error(404, "The playlist identified with the request's playlistId parameter cannot be found.", "playlistNotFound"));
            }
        } else {
            send(exchange, 404, error(404, "Not Found", "notFound"));
        }
    }

    private static String error(int code, String message, String reason) {
        return "{\"error\":{\"code\":" + code + ",\"message\":\"" + message + "\",\"errors\":[{\"message\":\"" + message
                + "\",\"domain\":\"global\",\"reason\":\"" + reason + "\"}]}}";
    }

    private static String json(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        YouTubeApiStandIn api = new YouTubeApiStandIn(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("YouTube Data API stand-in at " + api.url());
    }
}
