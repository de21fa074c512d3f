// Stand-in for the YouTube-URL web service (getvideo API): loopback HTTP that resolves ?url= into stream URLs.
package com.valrotra.host;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers GET /?url=WATCH_LINK with {"status", "message", "streams": [...]}: a video id is known
 * when the media folder holds ID.mp4 (its video-only stream) and ID.m4a (its audio-only stream),
 * which it serves under /media/. Other ids get 404 with status false. Run it alone with
 * main(folder, port) or start it from a program.
 */
public class YouTubeURLService {
    private final HttpServer server;
    private final File mediaFolder;

    public YouTubeURLService(File mediaFolder, int port) throws IOException {
        this.mediaFolder = mediaFolder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/media/", this::media);
        server.createContext("/", this::streams);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        YouTubeURLService service = new YouTubeURLService(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("YouTube URL service on " + service.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void streams(HttpExchange exchange) throws IOException {
        String watchLink = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&"))
            if (pair.startsWith("url=")) watchLink = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
        String id = watchLink == null ? null : videoId(watchLink);
        Map<String, Object> result = new LinkedHashMap<>();
        int code;
        if (id == null) {
            code = 400;
            result.put("status", false);
            result.put("message", "Missing or unreadable url parameter");
        } else if (!new File(mediaFolder, id + ".mp4").isFile() || !new File(mediaFolder, id + ".m4a").isFile()) {
            code = 404;
            result.put("status", false);
            result.put("message", "Video not found: " + id);
        } else {
            code = 200;
            List<Map<String, Object>> streams = new ArrayList<>();
            streams.add(stream(id + ".mp4", "mp4", "video only", false, true));
            streams.add(stream(id + ".m4a", "m4a", "audio only", true, false));
            result.put("status", true);
            result.put("message", "");
            result.put("streams", streams);
        }
        System.out.println("[YouTube URL service] GET ?url=" + watchLink + " -> " + code);
        send(exchange, code, "application/json", new Gson().toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> stream(String file, String extension, String format, boolean hasAudio, boolean hasVideo) {
        Map<String, Object> stream = new LinkedHashMap<>();
        stream.put("url", baseUrl() + "/media/" + file);
        stream.put("extension", extension);
        stream.put("format", format);
        stream.put("is_hd", false);
        stream.put("has_audio", hasAudio);
        stream.put("has_video", hasVideo);
        stream.put("height", hasVideo ? 360 : 0);
        return stream;
    }

    /** The v= parameter of a watch link, or the last path segment of a short link. */
    static String videoId(String watchLink) {
        int v = watchLink.indexOf("v=");
        String id = v >= 0 ? watchLink.substring(v + 2) : watchLink.substring(watchLink.lastIndexOf('/') + 1);
        if (id.contains("&")) id = id.substring(0, id.indexOf('&'));
        return id.matches("[A-Za-z0-9_-]+") ? id : null;
    }

    private void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        File file = new File(mediaFolder, name);
        boolean found = !name.contains("/") && file.isFile();
        System.out.println("[YouTube URL service] GET /media/" + name + " -> " + (found ? 200 : 404));
        // The whole file is always sent with 200 here, and any Range header is ignored, unlike
        // YouTube's stream URLs, which answer byte-range requests with 206.
        if (found) send(exchange, 200, name.endsWith(".mp4") ? "video/mp4" : "audio/mp4", Files.readAllBytes(file.toPath()));
        else send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
