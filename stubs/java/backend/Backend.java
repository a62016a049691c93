// Stand-in for the app's backend server (stubs/): a small HTTP server on 127.0.0.1 answering the
// /capi paths util/JsonUtils calls, with records loaded from /backend-data.txt (stubs/data).
// Start: java -cp <app classes + android-all> backend.Backend [port]; the app is pointed at it by
// -Dfushikang.host=http://127.0.0.1:<port>/capi.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    public final Store store = new Store();
    // 上传到本服务 OSS 端点的文件, 键为 /bucket/object
    final Map<String, byte[]> blobs = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private HttpServer server;

    Backend() {
        AccountRoutes.register(this);
        TradeRoutes.register(this);
    }

    public static Backend start(int port) throws IOException {
        Backend b = new Backend();
        b.reset();
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.server.createContext("/", b::serve);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    public void reset() {
        try (InputStream in = Backend.class.getResourceAsStream("/backend-data.txt")) {
            if (in == null) throw new IllegalStateException("/backend-data.txt not on the class path");
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            synchronized (store) {
                store.clear();
                blobs.clear();
                for (String line; (line = r.readLine()) != null; ) {
                    int tab = line.indexOf('\t');
                    if (line.startsWith("#") || tab < 0) continue;
                    store.insert(line.substring(0, tab).trim(), new JSONObject(line.substring(tab + 1)));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = Req.readAll(ex.getRequestBody());
            if (path.startsWith("/capi/")) {
                Handler h = routes.get(path.substring(5));
                if (h == null) { // a path that ends with a value, e.g. /wxpay/weixinApply/<token>
                    h = routes.get(path.substring(5, path.lastIndexOf('/')));
                }
                if (h == null) {
                    send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JSONObject env = new JSONObject();
                try {
                    Object data = h.handle(new Req(path.substring(5), ex, body));
                    env.put("reCode", "201").put("codeTxt", "操作成功");
                    if (data != null) env.put("data", data);
                } catch (Refuse f) {
                    env.put("reCode", f.reCode).put("codeTxt", f.getMessage());
                }
                send(ex, 200, "application/json;charset=UTF-8", env.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                oss(ex, path, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // OSS 端点: PUT 存文件, GET 取回
    private void oss(HttpExchange ex, String path, byte[] body) throws IOException {
        String m = ex.getRequestMethod();
        if ("PUT".equals(m)) {
            // Any PUT is stored with no check of the Authorization signature, unlike OSS, which
            // refuses unsigned writes to a private bucket.
            blobs.put(path, body);
            // The ETag here is a hex Java hash of the body, unlike Alibaba Cloud OSS, which
            // returns the content MD5 as the ETag of a simple PUT; the request id is just a
            // nanosecond clock value.
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", String.valueOf(System.nanoTime()));
            send(ex, 200, null, new byte[0]);
        } else if (blobs.containsKey(path)) {
            // A GET returns the whole object with no Range handling, and nothing here lists or
            // deletes objects, all of which OSS supports.
            send(ex, 200, "application/octet-stream", "HEAD".equals(m) ? new byte[0] : blobs.get(path));
        } else {
            send(ex, 404, "text/plain", ("no object " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            OutputStream o = ex.getResponseBody();
            o.write(b);
        }
    }

    public static void main(String[] a) throws IOException {
        Backend b = start(a.length > 0 ? Integer.parseInt(a[0]) : 8099);
        System.out.println("http://127.0.0.1:" + b.port() + "/capi");
    }
}
