/*
 * Stand-in for the app's API server, which can't be had here: serves the categories and channels of
 * stubs/channels.json on this machine, a page at a time, in the answers that the app's loaders read.
 */
package api;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {

    public static final int PAGE_SIZE = 8;
    /**
     * While set, the server refuses this app: res_status "-1" with a message and no items.
     */
    public static boolean refuse = false;
    private static HttpServer server;

    /**
     * Starts the server on a free port of this machine, once, and returns its API URL.
     */
    public static synchronized String start() throws IOException, JSONException {
        if (server == null) {
            JSONArray categories = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/channels.json")), "UTF-8"));
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/api", exchange -> {
                byte[] body;
                try {
                    body = answer(categories, query(exchange.getRequestURI().getRawQuery())).toString().getBytes("UTF-8");
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        return "http://localhost:" + server.getAddress().getPort() + "/api";
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", "UTF-8"));
        }
        return query;
    }

    /**
     * "cat_list" pages the categories, "all" every channel, and "cat_tv" the channels of the
     * category whose id is "cid"; a page past the end is empty.
     */
    private static JSONObject answer(JSONArray categories, Map<String, String> query) throws JSONException {
        String action = query.getOrDefault("action", "");
        JSONArray list = action.equals("cat_list") ? categories : new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            if (action.equals("all") || action.equals("cat_tv") && category.getString("cid").equals(query.get("cid"))) {
                JSONArray items = category.getJSONArray("items");
                for (int j = 0; j < items.length(); j++) {
                    list.put(items.get(j));
                }
            }
        }
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; !refuse && i >= 0 && i < Math.min(page * PAGE_SIZE, list.length()); i++) {
            items.put(list.get(i));
        }
        return new JSONObject().put("status", "1").put("res_status", refuse ? "-1" : "1")
                .put("res_msg", refuse ? "This app may not use this server." : "").put("items", items);
    }
}
