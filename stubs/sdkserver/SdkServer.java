/*
 * Stand-in for the game's SDK server that cn.dalvotor.control.api.ApiClient talks to: a small
 * JDK HTTP server answering sign-in verify, billing orders, notices, real name, recommend data
 * and error logs from its input and from what a test configures.
 *
 * Usage (tests):
 *   SdkServer.start();                 // idempotent; listens on 127.0.0.1:18089 (DALVOTOR_SERVER_URL)
 *   SdkServer.reset();                 // forget config and records
 *   SdkServer.set("init_notice", "{\"title\":..,\"content\":..,\"url_type\":..,\"url\":..,
 *       \"image_land\":..,\"image\":..,\"id\":..,\"align\":..,\"isban\":\"true\"}");  // none by default
 *   SdkServer.set("is_debug", "1");    SdkServer.set("downtime", "{\"start_time\":\"yyyy-MM-dd HH:mm:ss\",
 *       \"end_time\":..,\"content\":..}");   SdkServer.set("cut_pay", "true");   SdkServer.set("pay_method", "..");
 *   SdkServer.set("recommend", "{...}");        // data of /reco/apk; none by default (code 1)
 *   SdkServer.file("ad.png", bytes);            // then served at http://127.0.0.1:18089/files/ad.png
 *   SdkServer.set("error:/order/create", "-1"); // that path answers code -1 (any path)
 *   SdkServer.records("/sdk/errorlog");         // JSON bodies received on a path, oldest first
 * Every POST body is a JSON object signed with key/sign (sign = md5(key + secret)); a bad sign
 * answers code -2. Answers are {"d": hex AES/CBC of {"code","msg","data"}, "ts": ts}, the form
 * Utils.decodeResult decodes (key: every third char of md5(ts)+md5(ts), 16 chars; iv: key reversed).
 * Paths: /sdk/init /sdk/downtime /sdk/errorlog /user/verify /user/refresh /user/realname
 * /order/create /order/notice /pay/method /pay/sign /pay/h5 (GET page) /role/create /role/login
 * /role/level /role/event /reco/apk /reco/report /files/NAME (GET).
 * State lives in System properties so every Robolectric sandbox shares one running server.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SdkServer {
    public static final int PORT = 18089;
    static final String SECRET = "YOUR_SIGN_SECRET";
    private static final String STATE = "sdkserver.state";
    private static final AtomicLong ORDERS = new AtomicLong(1000);

    @SuppressWarnings("unchecked")
    static Map<String, Object> state() {
        synchronized (System.getProperties()) {
            return (Map<String, Object>) System.getProperties().get(STATE);
        }
    }

    public static void start() throws Exception {
        synchronized (System.getProperties()) {
            if (state() != null) return;
            Map<String, Object> st = new ConcurrentHashMap<>();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "sdkserver");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", SdkServer::handle);
            server.start();
            System.getProperties().put(STATE, st);
        }
    }

    public static void reset() {
        state().clear();
    }

    public static void set(String name, String value) {
        state().put("cfg:" + name, value);
    }

    public static void file(String name, byte[] bytes) {
        state().put("file:/files/" + name, bytes);
    }

    public static List<String> records(String path) {
        List<String> list = recordList(path);
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private static void record(String path, String body) {
        recordList(path).add(body);
    }

    @SuppressWarnings("unchecked")
    private static List<String> recordList(String path) {
        return (List<String>) state().computeIfAbsent("rec:" + path, k -> Collections.synchronizedList(new ArrayList<String>()));
    }

    private static String cfg(String name) {
        return (String) state().get("cfg:" + name);
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] out;
            String type = "text/html; charset=utf-8";
            if ("GET".equals(ex.getRequestMethod())) {
                Object bytes = state().get("file:" + path);
                if (bytes != null) {
                    out = (byte[]) bytes;
                    type = "application/octet-stream";
                } else if (path.equals("/pay/h5")) {
                    record(path, ex.getRequestURI().getRawQuery());
                    String q = ex.getRequestURI().getRawQuery();
                    out = ("<html><body>H5 pay: order " + query(q, "callback_info") + ", role " + query(q, "user_name")
                            + ", fee " + query(q, "fee") + "</body></html>").getBytes(StandardCharsets.UTF_8);
                } else {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
            } else {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                record(path, body);
                JSONObject answer = answer(path, new JSONObject(body));
                if (answer == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                out = encode(answer.toString()).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** The answer {"code","msg","data"} for one POST, or null for an unknown path. */
    static JSONObject answer(String path, JSONObject req) throws Exception {
        JSONObject res = new JSONObject().put("code", 0).put("msg", "ok").put("data", "");
        if (!md5(req.optString("key") + SECRET).equalsIgnoreCase(req.optString("sign"))) {
            return res.put("code", -2).put("msg", "sign error");
        }
        if (cfg("error:" + path) != null) {
            return res.put("code", Integer.parseInt(cfg("error:" + path))).put("msg", "server error");
        }
        String uid = req.optString("user_id");
        switch (path) {
            case "/sdk/init":
                JSONObject init = new JSONObject().put("is_debug", cfg("is_debug") == null ? 0 : Integer.parseInt(cfg("is_debug")));
                if (cfg("init_notice") != null) init.put("init_notice", new JSONObject(cfg("init_notice")));
                return res.put("data", init.toString());
            case "/sdk/downtime":
                return res.put("data", cfg("downtime") == null ? "" : cfg("downtime"));
            case "/user/verify":
            case "/user/refresh":
                if (req.optString("token").isEmpty()) return res.put("code", 1001).put("msg", "token无效");
                return res.put("data", new JSONObject().put("user_id", req.optString("uid")).put("token", req.optString("token")).toString());
            case "/order/create":
                String orderId = "{" + uid + "_" + ORDERS.incrementAndGet() + "}";
                return res.put("data", new JSONObject().put("order_id", orderId)
                        .put("order_sign", md5(orderId + req.optString("amount") + uid + SECRET))
                        .put("cut_pay", cfg("cut_pay") == null ? "false" : cfg("cut_pay")).put("ext", "").toString());
            case "/pay/method":
                return res.put("data", new JSONObject().put("pay_method", cfg("pay_method") == null ? "channel" : cfg("pay_method")).toString());
            case "/pay/sign":
                JSONObject signed = new JSONObject(req.toString());
                signed.remove("key");
                signed.remove("sign");
                List<String> names = new ArrayList<>();
                for (java.util.Iterator<String> it = signed.keys(); it.hasNext(); ) names.add(it.next());
                Collections.sort(names);
                StringBuilder sb = new StringBuilder();
                for (String n : names) sb.append(n).append('=').append(signed.opt(n)).append('&');
                return res.put("data", new JSONObject().put("sign", md5(sb + SECRET)).toString());
            case "/user/realname":
                if ("1".equals(req.optString("mode"))) {
                    if (req.optString("real_name").isEmpty() || req.optString("id_number").isEmpty()) {
                        return res.put("code", 1).put("msg", "请填写姓名和身份证号");
                    }
                    state().put("realname:" + uid, req.optString("real_name") + "|" + req.optString("id_number"));
                    return res.put("msg", "实名认证成功");
                }
                return state().containsKey("realname:" + uid) ? res : res.put("code", 1).put("msg", "未实名认证");
            case "/reco/apk":
                return cfg("recommend") == null ? res.put("code", 1).put("msg", "没有推广内容") : res.put("data", cfg("recommend"));
            case "/sdk/errorlog":
            case "/order/notice":
            case "/role/create":
            case "/role/login":
            case "/role/level":
            case "/role/event":
            case "/reco/report":
                return res;
            default:
                return null;
        }
    }

    /** The server's answer form: {"d": hex of AES/CBC/zero-padded text, "ts": ts}. */
    static String encode(String text) throws Exception {
        String ts = String.valueOf(System.currentTimeMillis());
        String r = md5(ts) + md5(ts);
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < r.length() && key.length() < 16; i += 3) key.append(r.charAt(i));
        String iv = new StringBuilder(key).reverse().toString();
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        byte[] padded = new byte[(plain.length + 15) / 16 * 16];
        System.arraycopy(plain, 0, padded, 0, plain.length);
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.toString().getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        StringBuilder hex = new StringBuilder();
        for (byte b : c.doFinal(padded)) hex.append(String.format("%02X", b));
        return new JSONObject().put("d", hex.toString()).put("ts", ts).toString();
    }

    static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String query(String raw, String name) throws Exception {
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }
}
