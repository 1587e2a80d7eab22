/*
 * A stand-in for the portal's API server (the real one can't be had here): it answers the five
 * calls of retrofit/CommonService from the states, cities and users it holds, on 127.0.0.1.
 * ApiClient is pointed at it through the system property "baseurl".
 */
package com.zalnevio.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalnevio.Utils.Constant;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PortalApiServer {
    private static PortalApiServer shared;

    /** While set, the server takes each call and closes it with no answer. */
    public volatile boolean down;
    /** While non-zero, the server answers each call with this HTTP status and no body. */
    public volatile int errorStatus;
    private final Gson gson = new Gson();
    private final Map<Integer, String> states = new LinkedHashMap<>();
    private final Map<Integer, Map<Integer, String>> cities = new HashMap<>();
    /** Users by mobile number, and their ids. */
    private final Map<String, Map<String, String>> users = new HashMap<>();
    private final Map<String, String> mobileById = new HashMap<>();

    private PortalApiServer() {
        state(1, "Gujarat", 11, "Ahmedabad", 12, "Surat");
        state(2, "Maharashtra", 21, "Mumbai", 22, "Pune", 23, "Nagpur");
        state(3, "Rajasthan", 31, "Jaipur");
        state(4, "Goa");
    }

    /** Starts the server once, on a free port of 127.0.0.1, and points ApiClient at it. */
    public static synchronized PortalApiServer shared() throws IOException {
        if (shared == null) {
            shared = new PortalApiServer();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/api/", shared::handle);
            server.start();
            System.setProperty("baseurl", "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php/");
        }
        return shared;
    }

    private void state(int id, String name, Object... idsAndNames) {
        states.put(id, name);
        Map<Integer, String> list = new LinkedHashMap<>();
        for (int i = 0; i < idsAndNames.length; i += 2) {
            list.put((Integer) idsAndNames[i], (String) idsAndNames[i + 1]);
        }
        cities.put(id, list);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (down) {
            exchange.close();
            return;
        }
        if (errorStatus != 0) {
            exchange.sendResponseHeaders(errorStatus, -1);
            exchange.close();
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        Map<String, Object> answer;
        synchronized (this) {
            switch (exchange.getRequestURI().getPath()) {
                case "/api/states":
                    answer = list(states, "state");
                    break;
                case "/api/cities":
                    Map<Integer, String> list = cities.get(Integer.valueOf(query.getOrDefault("state", "0")));
                    answer = list == null ? error("Unknown state.") : list(list, "city");
                    break;
                case "/api/signup":
                    answer = signup(gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Map.class));
                    break;
                case "/api/userlogin":
                    Map<String, String> user = users.get(query.get("username"));
                    answer = user == null || !user.get("security_code").equals(query.get("password"))
                            ? error("Invalid mobile number or security code.") : user(user, "Logged in.");
                    break;
                case "/api/checksession":
                    String mobile = mobileById.get(query.get("user_id"));
                    answer = mobile == null ? error("Session expired.") : user(users.get(mobile), "Session active.");
                    break;
                default:
                    answer = error("Unknown call.");
            }
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Registers the person of a signup form (name, estate_name, email, cellno, stateid, cityid, security_code). */
    public synchronized Map<String, Object> signup(Map<String, String> form) {
        String mobile = form.get("cellno");
        if (mobile == null || mobile.isEmpty()) {
            return error("Mobile number is required.");
        }
        if (users.containsKey(mobile)) {
            return error("This mobile number is already registered.");
        }
        Map<String, String> user = new HashMap<>(form);
        user.put("user_id", String.valueOf(users.size() + 1));
        users.put(mobile, user);
        mobileById.put(user.get("user_id"), mobile);
        return user(user, "Registered.");
    }

    private Map<String, Object> user(Map<String, String> user, String message) {
        Map<String, Object> answer = success(message);
        answer.put("user_id", user.get("user_id"));
        answer.put("redirect_url", Constant.baseurl + "user/dashboard.html");
        return answer;
    }

    private Map<String, Object> list(Map<Integer, String> items, String kind) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<Integer, String> item : items.entrySet()) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put(kind + "_id", item.getKey());
            bean.put(kind + "_name", item.getValue());
            data.add(bean);
        }
        Map<String, Object> answer = success(kind + " list");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> success(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "success");
        answer.put("message", message);
        return answer;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> answer = success(message);
        answer.put("status", "error");
        return answer;
    }
}
