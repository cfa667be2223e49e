/*
 * Stand-in for the program's update servers (updates-primary.example and
 * updates-secondary.example, the two descriptor URLs in core's managers.UpdateManager).
 * Those hosts cannot be reached here, so this small HTTP server answers for them on
 * 127.0.0.1. The program reaches it through a proxy, with no change to the URLs in the code. The
 * platform's proxy selector (default setting "use system proxy settings") takes the proxy from
 * the http_proxy environment variable and sets http.proxyHost/http.proxyPort from it, so
 * -J-Dhttp.proxyHost/-J-Dhttp.proxyPort alone are cleared and not used:
 *
 *     java UpdateServer.java 8765
 *     http_proxy=http://127.0.0.1:8765 oceanview
 *
 * It serves the update descriptor that UpdateManager reads with Properties.loadFromXML: the
 * keys buildDate ("yyyy-MM-dd HH:mm:ss Z"), version and URL, as UpdateManager.DescriptorWriter
 * writes them. UpdateManager offers an update only when buildDate is after the Build-Date-Core
 * of the installed core module and the licence's update subscription lasts until buildDate.
 *
 * Usage: java UpdateServer.java PORT [VERSION] [BUILD_DATE] [DOWNLOAD_URL]
 *   defaults: VERSION 1.1, BUILD_DATE "2025-01-15 12:00:00 +0000" (newer than the installed
 *   build), DOWNLOAD_URL http://updates-primary.example/app/download.html (also served here).
 *   Pass an older BUILD_DATE, e.g. "2024-01-01 00:00:00 +0000", to serve "no newer version".
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Properties;

public class UpdateServer {

    public static void main(String[] args) throws IOException, ParseException {
        if (args.length < 1) {
            System.err.println("Usage: java UpdateServer.java PORT [VERSION] [BUILD_DATE] [DOWNLOAD_URL]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        String version = args.length > 1 ? args[1] : "1.1";
        String buildDate = args.length > 2 ? args[2] : "2025-01-15 12:00:00 +0000";
        String url = args.length > 3 ? args[3] : "http://updates-primary.example/app/download.html";
        // The program parses the date with this pattern; a date it cannot parse is never offered.
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").parse(buildDate);

        Properties props = new Properties();
        props.setProperty("buildDate", buildDate);
        props.setProperty("version", version);
        props.setProperty("URL", url);
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        props.storeToXML(xml, "OceanView Update Descriptor");
        byte[] descriptor = xml.toByteArray();
        byte[] page = ("<html><body><h1>OceanView " + version + "</h1><p>Update stand-in: no download"
                + " is served here.</p></body></html>").getBytes(StandardCharsets.UTF_8);

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Through a proxy the request line holds the absolute URL; the path part is matched here.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            if (path.endsWith("/updates.xml")) {
                send(exchange, 200, "application/xml", descriptor);
            } else if (path.endsWith("/download.html")) {
                send(exchange, 200, "text/html; charset=UTF-8", page);
            } else {
                send(exchange, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("Update stand-in on 127.0.0.1:" + port + " serving version " + version
                + " built " + buildDate);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
