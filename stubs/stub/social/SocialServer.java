/*
 * Stand-in for the social web API of social-service.example and social.vendor.example
 * (port 80): the /socialservice/*.do form and multipart calls with their {"code","message","data"}
 * envelope, and GET of the images it keeps. Users, products and images live in memory; they come
 * from what clients send (getUserDetail, editUser with its upload) and from what a test registers.
 */
package stub.social;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves HTTP on port 80 at each address the two host names resolve to, with one shared handler
 * and a cached thread pool per server, so the concurrent maps are read and written from many
 * threads at once. A GET returns the bytes stored in files under the exact request path, or 404.
 * Any other request has its body parsed as multipart or URL-encoded form fields, is dispatched on
 * the last path segment, and gets one JSON line ending in CRLF; any exception yields 500 with the
 * exception text. getUserDetail and editUser create missing users with defaults, and editUser
 * stores a nonempty headFile upload under /upload/<id>/<filename> so a later GET serves it.
 */
public class SocialServer implements HttpHandler {

    public static final String HOST = "social-service.example";
    public static final String VENDOR_HOST = "social.vendor.example";

    /** id -> user record (sdkUserPriId, nickName, signature, head, gender, age, area, vip). */
    public final Map<Integer, JSONObject> users = new ConcurrentHashMap<>();
    /** productPriId -> product record (id, name, summary, downloadUrl, icon, packages, shield). */
    public final Map<String, JSONObject> products = new ConcurrentHashMap<>();
    /** path -> image bytes. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** user id -> time of its last updateLastGameTime call. */
    public final Map<Integer, Long> lastGameTimes = new ConcurrentHashMap<>();

    private final List<HttpServer> servers = new ArrayList<>();

    /** Listens on port 80 of every address the two host names resolve to. */
    public static SocialServer start() throws IOException {
        SocialServer s = new SocialServer();
        Set<InetAddress> addresses = new LinkedHashSet<>();
        addresses.add(InetAddress.getByName(HOST));
        addresses.add(InetAddress.getByName(VENDOR_HOST));
        for (InetAddress a : addresses) {
            HttpServer server = HttpServer.create(new InetSocketAddress(a, 80), 0);
            server.createContext("/", s);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            s.servers.add(server);
        }
        return s;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    public JSONObject addUser(int id, String nickName, String head) throws Exception {
        JSONObject u = newUser(id);
        u.put("nickName", nickName);
        u.put("head", head);
        users.put(id, u);
        return u;
    }

    public JSONObject addProduct(String id, String name, String downloadUrl, String packages) throws Exception {
        JSONObject p = new JSONObject();
        p.put("id", id);
        p.put("name", name);
        p.put("summary", name);
        p.put("downloadUrl", downloadUrl);
        p.put("icon", "/icon/" + id + ".png");
        p.put("packages", packages);
        p.put("shield", 1);
        products.put(id, p);
        return p;
    }

    private static JSONObject newUser(int id) throws Exception {
        JSONObject u = new JSONObject();
        u.put("sdkUserPriId", id);
        u.put("nickName", "");
        u.put("signature", "");
        u.put("head", "");
        u.put("gender", 0);
        u.put("age", 18);
        u.put("area", "");
        u.put("vip", 0);
        return u;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] data = files.get(path);
                reply(ex, data == null ? 404 : 200, data == null ? new byte[0] : data);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> uploads = new HashMap<>();
            Map<String, String> uploadNames = new HashMap<>();
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, uploads, uploadNames);
            } else {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String prefix = "http://" + (host == null ? HOST : host.replaceFirst(":80$", ""));
            JSONObject answer = answer(path.substring(path.lastIndexOf('/') + 1), params, uploads, uploadNames, prefix);
            // One line with its end, so the multipart client sees where the JSON stops.
            reply(ex, 200, (answer + "\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String call, Map<String, String> p, Map<String, byte[]> uploads,
                              Map<String, String> uploadNames, String prefix) throws Exception {
        JSONObject r = new JSONObject();
        if (call.equals("getUserDetail.do")) {
            int id = Integer.parseInt(p.get("sdkUserPriId"));
            JSONObject user = users.get(id);
            if (user == null) {
                user = newUser(id);
                users.put(id, user);
            }
            JSONObject data = new JSONObject();
            data.put("urlPefix", prefix);
            data.put("user", user);
            return r.put("code", 1).put("data", data);
        }
        if (call.equals("getUserFriendDetail.do")) {
            JSONObject user = users.get(Integer.parseInt(p.get("friendId")));
            if (user == null) {
                return r.put("code", 0).put("message", "no user " + p.get("friendId"));
            }
            return r.put("code", 1).put("data", user);
        }
        JSONObject product = products.get(String.valueOf(p.get("productPriId")));
        if (call.equals("getProductDetail.do")) {
            if (product == null) {
                return r.put("code", 0).put("message", "no product " + p.get("productPriId"));
            }
            return r.put("code", 1).put("data", product);
        }
        if (call.equals("getProductShield.do")) {
            if (product == null) {
                return r.put("code", 0).put("message", "no product " + p.get("productPriId"));
            }
            return r.put("code", 1).put("data", product.getInt("shield"));
        }
        if (call.equals("editUser.do")) {
            int id = Integer.parseInt(p.get("sdkUserPriId"));
            JSONObject user = users.get(id);
            if (user == null) {
                user = newUser(id);
                users.put(id, user);
            }
            user.put("nickName", p.get("nickname"));
            user.put("signature", p.get("signature"));
            user.put("area", p.get("area"));
            user.put("gender", Integer.parseInt(p.get("gender")));
            user.put("age", Integer.parseInt(p.get("age")));
            byte[] head = uploads.get("headFile");
            if (head != null && head.length > 0) {
                String path = "/upload/" + id + "/" + uploadNames.get("headFile");
                files.put(path, head);
                user.put("head", path);
            }
            return r.put("code", 1);
        }
        if (call.equals("updateLastGameTime.do")) {
            lastGameTimes.put(Integer.parseInt(p.get("sdkUserPriId")), System.currentTimeMillis());
            return r.put("code", 1);
        }
        return r.put("code", 0).put("message", "unknown call " + call);
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, byte[]> uploads, Map<String, String> uploadNames) {
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the bytes.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : all.split(Pattern.quote(delimiter))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String head = part.substring(0, headEnd);
            byte[] content = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = NAME.matcher(head);
            if (!name.find()) {
                continue;
            }
            Matcher fileName = FILENAME.matcher(head);
            if (fileName.find()) {
                uploads.put(name.group(1), content);
                uploadNames.put(name.group(1), fileName.group(1));
            } else {
                params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }
}
