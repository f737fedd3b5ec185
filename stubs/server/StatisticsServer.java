package server;

import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the statistics server, which is outside this app: a small HTTP server on this machine
 * that takes StatisticsEventWorker2's form posts (statistics/event: evn + val; statistics/events: data,
 * a JSON map of event names to counts), adds the counts per app ("ii") and answers
 * {"head":{"code":200},"data":[{"app_id","ev_total","val"}…]} with that app's totals.
 * Point ApiProvider.baseUrl (default R.string.statistics_server_url) at {@link #getUrl()}.
 */
public final class StatisticsServer {
    private final HttpServer server;
    private final Map<String, Map<String, Integer>> counts = new HashMap<>();
    private final Moshi moshi = new Moshi.Builder().build();

    public StatisticsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/statistics/event", exchange -> handle(exchange, false));
        server.createContext("/statistics/events", exchange -> handle(exchange, true));
        server.start();
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public synchronized int getCount(String appName, String eventName) {
        Map<String, Integer> events = counts.get(appName);
        Integer count = events == null ? null : events.get(eventName);
        return count == null ? 0 : count;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange, boolean list) throws IOException {
        int code = 200;
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, String> form = "POST".equals(exchange.getRequestMethod())
                ? parseForm(exchange.getRequestBody()) : new HashMap<>();
        String appName = form.get("ii");
        Map<String, Integer> sent = new LinkedHashMap<>();
        try {
            if (list) {
                Map<?, ?> map = moshi.adapter(Map.class).fromJson(form.get("data"));
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    sent.put((String) entry.getKey(), ((Number) entry.getValue()).intValue());
                }
            } else {
                sent.put(form.get("evn"), Integer.parseInt(form.get("val")));
            }
        } catch (RuntimeException | IOException e) {
            sent = null;
        }
        if (appName == null || appName.isEmpty() || sent == null || sent.containsKey(null)) {
            code = 400;
        } else {
            synchronized (this) {
                Map<String, Integer> events = counts.computeIfAbsent(appName, k -> new LinkedHashMap<>());
                sent.forEach((name, count) -> events.merge(name, count, Integer::sum));
                events.forEach((name, count) -> {
                    Map<String, Object> event = new LinkedHashMap<>();
                    event.put("app_id", appName);
                    event.put("ev_total", name);
                    event.put("val", count);
                    data.add(event);
                });
            }
        }
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("code", code);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("head", head);
        body.put("data", data);
        byte[] bytes = moshi.adapter(Map.class).toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
