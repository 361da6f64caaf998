// Stand-in for the app server behind UrlCollection, which cannot be had here: the three endpoints
// the app calls, on the JDK's HttpServer. Run alone: java stubs/appserver/AppServer.java 8080
// The app reaches it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServer {
    /** Room id to the device ids in it. */
    public final Map<String, List<String>> rooms = new LinkedHashMap<>();
    /** Each report as its deviceidFrom, deviceidTo and report. */
    public final List<Map<String, String>> reports = new ArrayList<>();
    private String waitingRoom;
    private int nextRoom = 1;
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args[0])).port();
        System.out.println("app server stand-in on http://127.0.0.1:" + port + "/LiveTalky/");
    }

    public static AppServer start(int port) throws IOException {
        AppServer app = new AppServer();
        app.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        app.server.createContext("/LiveTalky/", app::handle);
        app.server.start();
        return app;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer;
        if (path.endsWith("/UpdateRoomDataToDbNew")) {
            answer = join(form.get("deviceid"));
        } else if (path.endsWith("/UpdateCancelledRoomData")) {
            answer = leave(form.get("roomid"), form.get("deviceid"));
        } else if (path.endsWith("/ReportUserApi")) {
            answer = report(form);
        } else {
            answer = null;
        }
        byte[] body = (answer == null ? "{\"status\":\"unknown\"}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Joins the room where another device waits and names it; else waits in a new room. */
    public synchronized String join(String deviceid) {
        String partner = "";
        if (waitingRoom == null) {
            waitingRoom = String.valueOf(nextRoom++);
            rooms.put(waitingRoom, new ArrayList<>(List.of(deviceid)));
        } else if (!rooms.get(waitingRoom).contains(deviceid)) {
            partner = rooms.get(waitingRoom).get(0);
            rooms.get(waitingRoom).add(deviceid);
        }
        String roomid = waitingRoom;
        if (!partner.isEmpty()) {
            waitingRoom = null;
        }
        return "{\"roomid\":\"" + roomid + "\",\"deviceid\":\"" + partner + "\"}";
    }

    private synchronized String leave(String roomid, String deviceid) {
        List<String> devices = rooms.get(roomid);
        boolean left = devices != null && devices.remove(deviceid);
        if (devices != null && devices.isEmpty()) {
            rooms.remove(roomid);
            if (roomid.equals(waitingRoom)) {
                waitingRoom = null;
            }
        }
        return "{\"status\":\"" + (left ? "left" : "not in room") + "\"}";
    }

    private synchronized String report(Map<String, String> form) {
        Map<String, String> report = new HashMap<>();
        for (String key : new String[]{"deviceidFrom", "deviceidTo", "report"}) {
            report.put(key, form.get(key));
        }
        reports.add(report);
        return "{\"status\":\"reported\",\"count\":" + reports.size() + "}";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
