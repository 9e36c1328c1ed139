// Stand-in for every server of the app (config and time server, Jamendo, XM and BD hosts, the YT/SOUND source):
// a JDK-only HTTP server answering their routes from catalogue.json, config.json and audio/ in its data folder.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    static class Song {
        long id;
        String title, artist, file;
        int duration;
        List<String> engines;
        boolean jamUnavailable;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public volatile String configJson;
    private final int appVersion;
    private final Path data = Path.of(System.getProperty("stub.data", "stubs/server"));
    private final List<Song> catalogue;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    private StubServer(int port) throws IOException {
        configJson = Files.readString(data.resolve("config.json"));
        appVersion = JsonParser.parseString(configJson).getAsJsonObject().get("appVersion").getAsInt();
        catalogue = GSON.fromJson(Files.readString(data.resolve("catalogue.json")), new TypeToken<List<Song>>() {}.getType());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
            } finally {
                ex.close();
            }
        });
        server.setExecutor(pool);
        server.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host != null ? "http://" + host + "/" : baseUrl();
        if (path.equals("/")) {
            json(ex, configJson);
        } else if (path.equals("/api/update")) {
            // appVersion of the current configJson, or of config.json when a test's replacement lacks it
            JsonElement v = JsonParser.parseString(configJson).getAsJsonObject().get("appVersion");
            json(ex, List.of(Map.of("recommendedVersion", v != null ? v.getAsInt() : appVersion)));
        } else if (path.equals("/api/search")) {
            List<Song> hits = find("jam", q.get("query"));
            int offset = Math.min(Integer.parseInt(q.getOrDefault("offset", "0")), hits.size());
            int limit = Integer.parseInt(q.getOrDefault("limit", String.valueOf(hits.size())));
            List<Object> out = new ArrayList<>();
            for (Song s : hits.subList(offset, Math.min(hits.size(), offset + limit))) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("id", s.id);
                t.put("name", s.title);
                t.put("duration", s.duration);
                t.put("cover", Map.of("big", base + "cover/" + s.id));
                if (!s.jamUnavailable) t.put("stream", Map.of("mp3", base + "audio/" + s.file));
                out.add(t);
            }
            json(ex, out);
        } else if (path.equals("/web")) {
            List<Object> songs = new ArrayList<>();
            for (Song s : find("xm", q.get("key"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("song_id", String.valueOf(s.id));
                m.put("song_name", s.title);
                m.put("artist_id", s.id);
                m.put("artist_name", s.artist);
                m.put("album_id", s.id);
                m.put("album_name", s.title);
                m.put("listen_file", base + "audio/" + s.file);
                m.put("album_logo", base + "cover/" + s.id);
                m.put("artist_logo", base + "cover/" + s.id);
                songs.add(m);
            }
            json(ex, Map.of("state", 0, "data", Map.of("songs", songs)));
        } else if (path.equals("/ting") && "baidu.ting.search.merge".equals(q.get("method"))) {
            List<Object> songs = new ArrayList<>();
            for (Song s : find("bd", q.get("query"))) songs.add(bdInfo(s, base));
            json(ex, Map.of("error_code", 22000, "result", Map.of("song_info", Map.of("song_list", songs))));
        } else if (path.equals("/ting") && "baidu.ting.song.play".equals(q.get("method"))) {
            Song s = byId("bd", q.get("songid"));
            if (s == null) notFound(ex);
            else json(ex, Map.of("songinfo", bdInfo(s, base), "bitrate", Map.of("file_link", base + "audio/" + s.file)));
        } else if (path.equals("/yt/search")) {
            List<String> ids = new ArrayList<>();
            for (Song s : find(q.getOrDefault("source", "yt"), q.get("q"))) ids.add(String.valueOf(s.id));
            json(ex, ids);
        } else if (path.equals("/yt/audio")) {
            Song s = byId("yt", q.get("id"));
            if (s == null) s = byId("sound", q.get("id"));
            if (s == null) {
                notFound(ex);
                return;
            }
            List<Object> formats = new ArrayList<>();
            for (int bitrate : new int[]{64, 128, 256}) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("title", s.title);
                f.put("author", s.artist);
                f.put("duration", s.duration);
                f.put("image", base + "cover/" + s.id);
                f.put("url", base + "audio/" + s.file);
                f.put("bitrate", bitrate);
                formats.add(f);
            }
            json(ex, formats);
        } else if (path.matches("/audio/[\\w.-]+") && Files.isRegularFile(data.resolve("audio").resolve(path.substring(7)))) {
            byte[] bytes = Files.readAllBytes(data.resolve("audio").resolve(path.substring(7)));
            ex.getResponseHeaders().set("Content-Type", "audio/wav");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        } else {
            notFound(ex);
        }
    }

    private List<Song> find(String engine, String text) {
        String t = text == null ? "" : text.toLowerCase();
        List<Song> out = new ArrayList<>();
        for (Song s : catalogue) {
            if (s.engines.contains(engine) && (s.title.toLowerCase().contains(t) || s.artist.toLowerCase().contains(t))) out.add(s);
        }
        return out;
    }

    private Song byId(String engine, String id) {
        for (Song s : catalogue) {
            if (s.engines.contains(engine) && String.valueOf(s.id).equals(id)) return s;
        }
        return null;
    }

    private static Map<String, Object> bdInfo(Song s, String base) {
        return Map.of("title", s.title, "author", s.artist, "song_id", String.valueOf(s.id), "pic_small", base + "cover/" + s.id);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void json(HttpExchange ex, Object body) throws IOException {
        byte[] bytes = (body instanceof String ? (String) body : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static void notFound(HttpExchange ex) throws IOException {
        ex.sendResponseHeaders(404, -1);
    }
}
