/*
 * Stand-in for the shop's back-end servers (member, product, cart, order, activity and operate
 * under http://<svc>.shop[-test].example). The app reaches it as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so each request line carries the full URL
 * and is routed on host and path. State lives in memory, seeded from data/seed.json.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopServer {

    /** Thrown by a route that needs a logged-in user when the request has no live session. */
    static class Unauthorized extends RuntimeException {
        Unauthorized() {
            super(null, null, false, false);
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Shop shop;

    /** Data is read from the directory in the system property shopserver.data, else stubs/server/data. */
    public ShopServer(int port) throws IOException {
        this(port, Paths.get(System.getProperty("shopserver.data", "stubs/server/data")));
    }

    public ShopServer(int port, Path dataDir) throws IOException {
        shop = new Shop(dataDir);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last SMS code generated for the phone, or null. */
    public String smsCode(String phone) {
        synchronized (shop) {
            return shop.smsCodes.get(phone);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request q = new Request(ex);
            Object out;
            synchronized (shop) {
                out = shop.dispatch(q);
            }
            for (String c : q.setCookies) {
                ex.getResponseHeaders().add("Set-Cookie", c);
            }
            if (out == null) {
                send(ex, 404, null, new byte[0]);
            } else if (out instanceof JsonElement) {
                send(ex, 200, "application/json;charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof String) {
                send(ex, 200, "text/html;charset=UTF-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                String path = q.path;
                send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png", (byte[]) out);
            }
        } catch (Unauthorized e) {
            send(ex, 401, null, new byte[0]);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, null, new byte[0]);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** java shopserver.ShopServer [port, default 18089] [data dir] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        ShopServer server = args.length > 1 ? new ShopServer(port, Paths.get(args[1])) : new ShopServer(port);
        System.out.println("shop back-end stand-in on 127.0.0.1:" + server.port());
    }
}
