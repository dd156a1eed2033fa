/*
 * Serves the app's requests over both HTTP and HTTPS through one shared handler, built once per
 * process by start() from a tab-separated file whose header line is skipped and whose rows seed
 * in-memory like and download counters. handle merges query and form-body parameters, then answers
 * 500 while failing is set, a generated 360x640 JPEG for any .jpg path, and otherwise the text
 * that answer picks by the last path segment, or 404. Most list endpoints filter, sort or shuffle
 * a copy of the rows into JSON; the two increment endpoints bump a counter and reply OK. Counter
 * reads and answer are synchronized because each server runs four handler threads.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the wallpaper backend and the image hosts, which cannot be reached here. It serves
 * the app's URLs on 127.0.0.1, ports 80 and 443 (the hosts file given with -Djdk.net.hosts.file
 * points the app's host names there), from the wallpapers in wallpapers.tsv: the list endpoints,
 * the like and download counters, and a generated JPEG for any .jpg path. Its TLS certificate is
 * made with keytool at the path of javax.net.ssl.trustStore, which the app's side trusts.
 */
public class BackendServer implements HttpHandler {
    private static BackendServer running;

    /** While set, every request is answered with a server error. */
    public static volatile boolean failing;

    public final List<String[]> rows = new ArrayList<>();
    public final Map<String, Integer> likes = new HashMap<>();
    public final Map<String, Integer> downloads = new HashMap<>();

    /** Starts the server once for this process. */
    public static synchronized BackendServer start() throws Exception {
        if (running == null) {
            BackendServer server = new BackendServer(new File("stubs/host/backend/wallpapers.tsv"));
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
            for (HttpServer each : new HttpServer[] {http, https}) {
                each.createContext("/", server);
                each.setExecutor(Executors.newFixedThreadPool(4));
                each.start();
            }
            running = server;
        }
        return running;
    }

    public BackendServer(File data) throws IOException {
        List<String> lines = Files.readAllLines(data.toPath(), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            String[] row = line.split("\t");
            rows.add(row);
            likes.put(row[0], Integer.parseInt(row[6]));
            downloads.put(row[0], Integer.parseInt(row[7]));
        }
    }

    public synchronized int likes(String id) {
        return likes.get(id);
    }

    public synchronized int downloads(String id) {
        return downloads.get(id);
    }

    private static SSLContext tlsContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        File store = new File(path);
        if (!store.exists()) {
            store.getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-keystore", path, "-storetype", "PKCS12",
                    "-storepass", new String(password), "-alias", "backend", "-keyalg", "RSA",
                    "-validity", "3650", "-dname", "CN=api.example",
                    "-ext", "SAN=dns:api.example,dns:backend.example,dns:wallpapers-api.example,"
                            + "dns:cdn.example,dns:wallpaper-storage.example,dns:images.example,"
                            + "dns:i.imgur.com,dns:live.staticflickr.com")
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (failing) {
                send(exchange, 500, "text/plain", new byte[0]);
            } else if (path.endsWith(".jpg")) {
                send(exchange, 200, "image/jpeg", jpeg(path));
            } else {
                String answer = answer(path.substring(path.lastIndexOf('/') + 1), params);
                if (answer == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "text/html; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The text of an endpoint, or null for an unknown one. */
    public synchronized String answer(String endpoint, Map<String, String> params) throws Exception {
        List<String[]> list = new ArrayList<>(rows);
        switch (endpoint) {
            case "categories_read_main.php":
                JSONArray categories = new JSONArray();
                List<String> names = new ArrayList<>();
                for (String[] row : rows) {
                    if (!names.contains(row[1])) {
                        names.add(row[1]);
                        categories.put(new JSONObject().put("name", row[1])
                                .put("img_link", "https://cdn.example/10K_HD_Wall/" + row[1] + "/" + row[1] + ".jpg")
                                .put("page_link", "http://api.example/10K_HD_New/V3/10k_hd_read_all.php?category=" + row[1]));
                    }
                }
                return categories.toString();
            case "10k_hd_read_all.php":
                list.removeIf(row -> !row[1].equals(params.get("category")));
                break;
            case "10k_hd_read_new.php":
                list.sort(Comparator.comparingInt((String[] row) -> Integer.parseInt(row[0])).reversed());
                break;
            case "10k_hd_read_popular.php":
                list.sort(Comparator.comparingInt((String[] row) -> downloads.get(row[0])).reversed());
                break;
            case "10k_hd_read_daily_popular.php":
                list.sort(Comparator.comparingInt((String[] row) -> likes.get(row[0])).reversed());
                break;
            case "10k_hd_read_editors_choice.php":
                list.removeIf(row -> !row[8].equals("1"));
                break;
            case "10k_hd_read_random.php":
                Collections.shuffle(list);
                break;
            case "10k_hd_read_my_favourites.php":
                List<String> ids = Arrays.asList(params.getOrDefault("fav_ids", "").split(","));
                list.removeIf(row -> !ids.contains(row[0]));
                break;
            case "10k_hd_like_increment.php":
                likes.merge(params.get("id"), 1, Integer::sum);
                return "OK";
            case "10k_hd_download_increment.php":
                downloads.merge(params.get("id"), 1, Integer::sum);
                return "OK";
            default:
                return null;
        }
        JSONArray wallpapers = new JSONArray();
        for (String[] row : list) {
            wallpapers.put(new JSONObject().put("id", row[0]).put("cat", row[1]).put("host", row[2])
                    .put("link", row[3]).put("thumb", row[4]).put("dim", row[5]));
        }
        return wallpapers.toString();
    }

    private static Map<String, String> params(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], "UTF-8"),
                        parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return params;
    }

    /** A 360x640 JPEG in a colour of its own for each path. */
    private static byte[] jpeg(String path) throws IOException {
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f)));
        graphics.fillRect(0, 0, 360, 640);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
