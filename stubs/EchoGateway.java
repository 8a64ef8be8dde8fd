/*
 * Stand-in for the service gateway that the SDK's clients call; not part of the library and not
 * built by Maven. It listens on 127.0.0.1 and answers every request with status 200 and a plain
 * text echo of what it received: method, path with raw query, headers and body.
 *
 * Run: java stubs/EchoGateway.java 8080
 */
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class EchoGateway {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            StringBuilder echo = new StringBuilder();
            echo.append(exchange.getRequestMethod()).append(' ').append(exchange.getRequestURI().getRawPath());
            if (exchange.getRequestURI().getRawQuery() != null) {
                echo.append('?').append(exchange.getRequestURI().getRawQuery());
            }
            echo.append('\n');
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                for (String value : header.getValue()) {
                    echo.append(header.getKey()).append(": ").append(value).append('\n');
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            echo.append('\n').append(new String(body.toByteArray(), StandardCharsets.UTF_8));
            byte[] reply = echo.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.out.println("EchoGateway listening on http://127.0.0.1:" + port);
    }
}
