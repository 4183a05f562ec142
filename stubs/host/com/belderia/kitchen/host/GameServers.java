package com.belderia.kitchen.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's servers, on 127.0.0.1:18080 (the port of the URLs in
 * developer_config.properties and of CommonVars.LOG_SERVER):
 * /user/verifyAccount, the U8 login verification, keeps a U8 user id for each channel session id
 * and refuses an empty one; /activation takes activation reports and /log pay SDK log batches.
 * Each request is recorded and printed.
 */
public class GameServers {

    public static final int PORT = 18080;
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private static HttpServer server;
    private static final Map<String, Integer> userIds = new HashMap<>();

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/user/verifyAccount", exchange -> {
            Map<String, String> form = parseForm(record(exchange));
            String sid = form.getOrDefault("sid", "");
            String answer;
            if (sid.isEmpty()) {
                answer = "{\"state\":0}";
            } else {
                int userId;
                synchronized (userIds) {
                    userId = userIds.computeIfAbsent(sid, s -> 1000 + userIds.size() + 1);
                }
                answer = "{\"state\":1,\"userID\":" + userId + ",\"sdkUserName\":\"uc_" + sid + "\"}";
            }
            reply(exchange, answer);
        });
        for (String path : new String[] {"/activation", "/log"}) {
            server.createContext(path, exchange -> {
                record(exchange);
                reply(exchange, "{\"state\":1}");
            });
        }
        server.start();
    }

    private static String record(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String line = exchange.getRequestURI().getPath() + " " + body;
        received.add(line);
        System.out.println("[servers] " + line);
        return body;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, String answer) throws IOException {
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
