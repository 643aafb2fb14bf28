// A stand-in for the agent's log server (logapi.showcase.example), which can't be had: it takes the
// uploads of AgentLogLoader and CrashLogLoader, prints what arrived and answers as the real server
// does on success. Run: java stubs/LogServer.java [port]   (default 80, bound to 127.0.0.1)
// The JDK hosts file stubs/hosts (-Djdk.net.hosts.file) points the loaders' host at it.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class LogServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", LogServer::handle);
        server.start();
        System.out.println("LogServer listening on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!"POST".equals(ex.getRequestMethod())
                || !(path.equals("/api/optimize/soil") || path.equals("/api/optimize/crash"))) {
            System.out.println(ex.getRequestMethod() + " " + path + ": 404");
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String header = form.get("header");
        System.out.println("POST " + path);
        System.out.println("  header: " + (header == null ? null
                : new String(Base64.getDecoder().decode(header), StandardCharsets.UTF_8)));
        System.out.println("  body: " + form.get("body"));
        byte[] answer = "{\"status\":1,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, answer.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
    }
}
