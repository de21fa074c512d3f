// Stand-in for the S3 web endpoint: a loopback HTTP server that answers GET /BUCKET/KEY with the object of the local cloud folder.
package com.amazonaws.services.s3;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.s3.model.S3Object;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class S3WebServer {
    private final HttpServer server;
    private final AmazonS3Client s3 = new AmazonS3Client(null);

    /** Starts on a free loopback port. */
    public S3WebServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to put in the app's S3 download address setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int slash = path.indexOf('/', 1);
        try {
            // Only GET is served here; any other method, HEAD included, gets 400 with no body,
            // unlike S3, which answers HEAD on an object with the object's headers.
            if (!"GET".equals(exchange.getRequestMethod()) || slash < 0) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            S3Object object = s3.getObject(path.substring(1, slash), path.substring(slash + 1));
            long length = object.getObjectMetadata().getContentLength();
            exchange.sendResponseHeaders(200, length == 0 ? -1 : length);
            try (InputStream in = object.getObjectContent(); OutputStream out = exchange.getResponseBody()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (AmazonServiceException e) {
            exchange.sendResponseHeaders(404, -1);
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }
}
