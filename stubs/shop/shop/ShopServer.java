// Stand-in for the shop's REST API: the real server can't be had here. The JVM's http proxy setting
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18089) sends every plain-http request here, so the app
// keeps its URLs; host names are ignored. Data, read per request relative to the working directory:
// stubs/shop/products.json (a JSON array, one product object per line) and stubs/shop/media/*.png.
//   GET /api/rest/products?page=P&count=C  page P (from 1) of C products as an object keyed by entity_id,
//                                          in file order; {} past the end; bad or missing: 1 and 10
//   GET /api/rest/products/<id>[/]         one product object
//   GET /api/rest/products/<id>/images     [{"url": ...}] x3: its picture and the next two in media/
//   GET /media/<file>.png                  the PNG
// Anything else, or an unknown id or file: 404.
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;

public final class ShopServer {
    private static final Path DIR = Paths.get("stubs", "shop"), MEDIA = DIR.resolve("media");
    private static final Pattern ID = Pattern.compile("\"entity_id\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern PICTURE = Pattern.compile("\"image_url\"\\s*:\\s*\"[^\"]*/([^/\"]+)\"");
    private static final Pattern ONE = Pattern.compile("/api/rest/products/([^/]+)(/|/images)?");
    private static final Pattern FILE = Pattern.compile("/media/([\\w-]+\\.png)");
    private static boolean started;

    private ShopServer() {}

    /** Starts the server once per JVM; a port already bound (by another class loader) counts as running. */
    public static synchronized void start() {
        if (started) return;
        try {
            HttpServer server = HttpServer.create(
                    new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort", 18089)), 0);
            server.createContext("/", ShopServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "shop-server");
                t.setDaemon(true);
                return t;
            }));
            // the JDK's dispatcher thread is not a daemon unless the thread that starts it is one
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (BindException e) {
            // already running: started by this class in another class loader of this JVM
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        started = true;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), p;
            Matcher m;
            StringBuilder out = new StringBuilder();
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 404, null);
            } else if (path.matches("/api/rest/products/?")) {
                List<String> all = products();
                long count = param(ex, "count", 10), from = (param(ex, "page", 1) - 1) * count;
                for (long i = from; i < Math.min(all.size(), from + count); i++) {
                    p = all.get((int) i);
                    out.append(i > from ? ",\n\"" : "\n\"").append(id(p)).append("\": ").append(p);
                }
                send(ex, 200, "{" + out + (out.length() > 0 ? "\n}" : "}"));
            } else if ((m = ONE.matcher(path)).matches() && (p = product(m.group(1))) != null) {
                if (!"/images".equals(m.group(2))) {
                    send(ex, 200, p);
                    return;
                }
                List<String> files = new ArrayList<>();
                try (var s = Files.list(MEDIA)) {
                    s.map(f -> f.getFileName().toString()).filter(f -> f.endsWith(".png")).sorted().forEach(files::add);
                }
                Matcher pic = PICTURE.matcher(p);
                int first = Math.max(0, pic.find() ? files.indexOf(pic.group(1)) : 0);
                for (int i = 0; i < Math.min(3, files.size()); i++) {
                    out.append(i > 0 ? ", " : "").append("{\"url\": \"http://store.example/media/")
                            .append(files.get((first + i) % files.size())).append("\"}");
                }
                send(ex, 200, "[" + out + "]");
            } else if ((m = FILE.matcher(path)).matches() && Files.isRegularFile(MEDIA.resolve(m.group(1)))) {
                byte[] png = Files.readAllBytes(MEDIA.resolve(m.group(1)));
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
            } else {
                send(ex, 404, null);
            }
        } finally {
            ex.close();
        }
    }

    /** The product objects of the data file, one per line, in file order. */
    private static List<String> products() throws IOException {
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(DIR.resolve("products.json"), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.startsWith("{")) out.add(line.endsWith(",") ? line.substring(0, line.length() - 1) : line);
        }
        return out;
    }

    private static String product(String id) throws IOException {
        for (String p : products()) if (id.equals(id(p))) return p;
        return null;
    }

    private static String id(String product) {
        Matcher m = ID.matcher(product);
        return m.find() ? m.group(1) : "";
    }

    /** A positive integer query parameter, or the default if it is missing or bad. */
    private static long param(HttpExchange ex, String name, long dflt) {
        String q = String.valueOf(ex.getRequestURI().getRawQuery());
        Matcher m = Pattern.compile("(^|&)" + name + "=(\\d{1,9})(&|$)").matcher(q);
        long v = m.find() ? Long.parseLong(m.group(2)) : 0;
        return v > 0 ? v : dflt;
    }

    /** A JSON answer; status 404 has a small error body. */
    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] body = (json != null ? json : "{\"error\": \"not found\"}").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
