// Stand-in for the app server behind UrlCollection, which cannot be had here: the three endpoints
// the app calls, on the JDK's HttpsServer with a self-signed certificate for app-server.example
// that keytool makes at start, behind a CONNECT proxy on the given port, as the host does not
// resolve here. Run alone: java stubs/appserver/AppServer.java 8443
// The app reaches it with -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=8443 and trusts it with
// -Djavax.net.ssl.trustStore=<the keystore it prints> -Djavax.net.ssl.trustStorePassword=appserver.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class AppServer {
    /** Room id to the device ids in it. */
    public final Map<String, List<String>> rooms = new LinkedHashMap<>();
    /** Each report as its deviceidFrom, deviceidTo and report. */
    public final List<Map<String, String>> reports = new ArrayList<>();
    private String waitingRoom;
    private int nextRoom = 1;
    private static final String PASSWORD = "appserver";
    /** The PKCS12 keystore with the server's key and certificate; a client may trust it. */
    public File keystore;
    /** TLS that trusts this server's certificate, for a client in the same JVM. */
    public SSLContext ssl;
    private HttpsServer server;
    private ServerSocket proxy;

    public static void main(String[] args) throws Exception {
        AppServer app = start(Integer.parseInt(args[0]));
        System.out.println("app server stand-in behind the proxy on 127.0.0.1:" + app.port()
                + ", keystore " + app.keystore);
    }

    public static AppServer start(int port) throws Exception {
        AppServer app = new AppServer();
        app.keystore = File.createTempFile("appserver", ".p12");
        app.keystore.delete();
        app.keystore.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-keystore", app.keystore.getPath(), "-storetype", "PKCS12",
                "-storepass", PASSWORD, "-alias", "app-server", "-keyalg", "EC", "-validity", "30",
                "-dname", "CN=app-server.example", "-ext", "SAN=dns:app-server.example")
                .inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(app.keystore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, PASSWORD.toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("SunX509", "SunJSSE");
        trustManagers.init(keys);
        app.ssl = SSLContext.getInstance("TLS", "SunJSSE");
        app.ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);

        app.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        app.server.setHttpsConfigurator(new HttpsConfigurator(app.ssl));
        app.server.createContext("/LiveTalky/", app::handle);
        app.server.start();
        app.proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(app::acceptTunnels).start();
        return app;
    }

    /** The proxy's port: each CONNECT through it reaches the HTTPS server, whatever host it names. */
    public int port() {
        return proxy.getLocalPort();
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    private void acceptTunnels() {
        try {
            while (true) {
                Socket client = proxy.accept();
                new Thread(() -> tunnel(client)).start();
            }
        } catch (IOException closed) {
            // stop() closed the proxy.
        }
    }

    private void tunnel(Socket client) {
        try (client; Socket upstream = new Socket(InetAddress.getLoopbackAddress(),
                server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                return;
            }
            OutputStream out = client.getOutputStream();
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread toServer = new Thread(() -> {
                try {
                    in.transferTo(upstream.getOutputStream());
                    upstream.shutdownOutput();
                } catch (IOException ignored) {
                    // The tunnel closes below.
                }
            });
            toServer.start();
            upstream.getInputStream().transferTo(out);
            toServer.join();
        } catch (IOException | InterruptedException ignored) {
            // The client or the server closed the tunnel.
        }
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
