/*
 * Stand-in for the web pages the app fetches from hosts that cannot be reached here: the FAQ,
 * privacy and terms pages (RestClient / HttpClientTask) and the external address lookup of
 * ExternalIpFinder. A small HTTP server on 127.0.0.1 that the JVM reaches as its HTTP proxy
 * (the standard http.proxyHost / http.proxyPort properties), so the code's URLs stay as written.
 * Pages are data files under stubs/web/<host>/<path>; the address lookup answers with the address
 * the request came from.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class WebStandIn {

    private static final String IP_LOOKUP_HOST = "checkip.dyndns.com";

    private static ServerSocket serverSocket;

    private WebStandIn() {
    }

    /**
     * Starts the server once and (again on every call) points the JVM's HTTP proxy at it.
     * Returns the port.
     */
    public static synchronized int start() {
        if (serverSocket == null) {
            try {
                // Port 0 lets the system pick a free port.
                serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                throw new IllegalStateException("web stand-in could not bind", e);
            }
            Thread acceptor = new Thread(WebStandIn::acceptLoop, "web-stand-in");
            acceptor.setDaemon(true);
            acceptor.start();
        }
        int port = serverSocket.getLocalPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    private static void acceptLoop() {
        while (true) {
            final Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            Thread worker = new Thread(() -> serve(socket), "web-stand-in-request");
            worker.setDaemon(true);
            worker.start();
        }
    }

    /**
     * Answers one request and closes the connection. A proxy request names the whole URL
     * ("GET http://host/path HTTP/1.1"); a direct one names the path and the Host header the host.
     */
    private static void serve(Socket socket) {
        try (Socket s = socket) {
            // A silent client times out after 10 s; the timeout arrives as an IOException and ends
            // the request unanswered.
            s.setSoTimeout(10000);
            // ISO-8859-1 maps every byte to one char, so header bytes can never fail to decode.
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            String hostHeader = null;
            String line;
            // Headers end at the blank line; any request body is never read.
            while ((line = in.readLine()) != null && !line.isEmpty()) {
                if (line.regionMatches(true, 0, "Host:", 0, 5)) {
                    hostHeader = line.substring(5).trim();
                }
            }
            OutputStream out = s.getOutputStream();
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2) {
                send(out, 400, "text/plain", "bad request");
                return;
            }
            URI uri = new URI(parts[1]);
            String host = uri.getHost();
            if (host == null && hostHeader != null) {
                // The Host header may carry a port, as in "localhost:8080", which must not become
                // part of the folder name.
                host = hostHeader.indexOf(':') >= 0 ? hostHeader.substring(0, hostHeader.indexOf(':')) : hostHeader;
            }
            // A URL with no path falls back to "/", which names the host folder rather than a file
            // and so gets 404.
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            if (host == null) {
                send(out, 400, "text/plain", "no host");
            } else if (host.equalsIgnoreCase(IP_LOOKUP_HOST)) {
                // The socket is bound to loopback, so this always reports a loopback address.
                String address = s.getInetAddress().getHostAddress();
                send(out, 200, "text/html; charset=UTF-8", "<html><head><title>Current IP Check</title></head>"
                        + "<body>Current IP Address: " + address + "</body></html>");
            } else {
                File root = new File("stubs/web").getCanonicalFile();
                File file = new File(new File(root, host.toLowerCase()), path).getCanonicalFile();
                // The canonical path has any ".." resolved, so a path that climbs out of stubs/web
                // gets 404. The added separator keeps a sibling folder such as stubs/webx from
                // passing the prefix test.
                if (file.isFile() && file.getPath().startsWith(root.getPath() + File.separator)) {
                    send(out, 200, "text/plain; charset=UTF-8", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                } else {
                    send(out, 404, "text/plain", "not found");
                }
            }
        } catch (IOException | URISyntaxException e) {
            // The client went away or sent garbage: nothing to answer.
        }
    }

    private static void send(OutputStream out, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        // Any status other than 200 and 404 is labelled Bad Request.
        String reason = status == 200 ? "OK" : status == 404 ? "Not Found" : "Bad Request";
        String head = "HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
