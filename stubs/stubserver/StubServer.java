// Stand-in for the outside servers the app talks to, all on one loopback port (127.0.0.1:18480):
// the aggregation server of SDKVerify (init, login, event, createOrder; bodies encrypted with the
// merge app key), the plugin vendor's server (hot update check and plugin download, agreement
// address and pages, backup host config), the ZS publisher server that ZSGameSDK posts to (signed
// forms), and the announcement that UserSh.getAnnounce reads. It answers from what it is sent;
// its only fixed settings are the keys of the apps it knows, what tests set through the static
// setters and a plugin update offered through PLUGIN_UPDATE_* environment variables. Started by
// the start program and by the tests that need it.
package stubserver;

import com.belnotec.yegameSdk.yegame.encrypt.EncryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class StubServer {

    public static final int PORT = 18480;
    // The running server is also kept in the system properties: each Robolectric sandbox loads its
    // own copy of this class, and a new copy takes the port over from the old one.
    private static final String RUNNING = "stubserver.running";

    private static HttpServer server;

    // Secrets by id: merge app id (aggregation and vendor bodies), ZS client id (/sdk/init sign),
    // ZS channel id (other ZS signs). The defaults are the shipped settings.
    private static final Map<String, String> secrets = new HashMap<String, String>();
    // ZS sessions: cp_user_token -> publish_user_id.
    private static final Map<String, String> zsSessions = new HashMap<String, String>();
    private static final Map<String, Map<String, String>> lastRequests = new HashMap<String, Map<String, String>>();
    private static final AtomicLong orderSeq = new AtomicLong();

    private static byte[] pluginApk;
    private static String pluginVersion;
    private static int pluginUpdateType;
    private static String pluginMd5;
    private static int zsSwitchStatus;
    private static String zsSwitchChannelId = "";
    private static String zsSwitchChannelKey = "";
    private static String announcement = "服务器维护公告：今晚 22:00 停服维护一小时。";

    static {
        secrets.put("10001", "sampleappkey10001");
        secrets.put("20001", "zs_client_key_20001");
        secrets.put("30001", "zs_channel_key_30001");
    }

    public static synchronized int start() {
        if (server == null) {
            try {
                Object old = System.getProperties().get(RUNNING);
                if (old instanceof HttpServer) {
                    ((HttpServer) old).stop(0);
                }
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                server.createContext("/", StubServer::handle);
                server.start();
                System.getProperties().put(RUNNING, server);
            } catch (IOException e) {
                throw new IllegalStateException("stub server cannot listen on " + PORT, e);
            }
            // A plugin update offered by the start program's user (README, Start); unset: no update.
            String file = System.getenv("PLUGIN_UPDATE_FILE");
            if (file != null) {
                try {
                    setPluginUpdate(Files.readAllBytes(Paths.get(file)), System.getenv("PLUGIN_UPDATE_VERSION"),
                            Integer.parseInt(System.getenv("PLUGIN_UPDATE_TYPE")), System.getenv("PLUGIN_UPDATE_MD5"));
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read PLUGIN_UPDATE_FILE " + file, e);
                }
            }
        }
        return PORT;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            System.getProperties().remove(RUNNING);
            server = null;
        }
    }

    /** Registers the secret of an app, ZS client or ZS channel id. */
    public static synchronized void setSecret(String id, String key) {
        secrets.put(id, key);
    }

    /**
     * Offers apk as plugin version sdkVersion to clients that report another SDK version; md5 null
     * means the apk's own md5. apk null: no update.
     */
    public static synchronized void setPluginUpdate(byte[] apk, String sdkVersion, int updateType, String md5) {
        pluginApk = apk;
        pluginVersion = sdkVersion;
        pluginUpdateType = updateType;
        pluginMd5 = md5 != null || apk == null ? md5 : md5Hex(apk);
    }

    /** What ZS /sdk/init answers; a switch channel's key is registered too. */
    public static synchronized void setZsSwitch(int switchStatus, String channelId, String channelKey) {
        zsSwitchStatus = switchStatus;
        zsSwitchChannelId = channelId == null ? "" : channelId;
        zsSwitchChannelKey = channelKey == null ? "" : channelKey;
        if (channelId != null && channelKey != null) {
            secrets.put(channelId, channelKey);
        }
    }

    public static synchronized void setAnnouncement(String content) {
        announcement = content;
    }

    /** The last parameters received at path (decrypted where the body was encrypted), or null. */
    public static synchronized Map<String, String> lastRequest(String path) {
        return lastRequests.get(path);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = readParams(ex);
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            switch (path) {
                case "/api/game/init":
                case "/api/game/event":
                case "/channel/user/login":
                case "/channel/order/createOrder":
                case "/api/game/hotUpdate":
                    body = encrypted(path, params);
                    break;
                case "/api/game/getAgreement":
                    record(path, params);
                    body = agreement(ex, params);
                    break;
                case "/agreement/user":
                case "/agreement/privacy":
                    type = "text/html; charset=utf-8";
                    body = page(path, params);
                    break;
                case "/plugin/zw_update_plugin.apk":
                    type = "application/vnd.android.package-archive";
                    synchronized (StubServer.class) {
                        body = pluginApk;
                    }
                    if (body == null) {
                        status = 404;
                        body = new byte[0];
                    } else if ("gzip".equals(ex.getRequestHeaders().getFirst("Accept-Encoding"))) {
                        // compressed when the client asks for it, as web servers do
                        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                        try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                            gz.write(body);
                        }
                        body = zipped.toByteArray();
                        ex.getResponseHeaders().set("Content-Encoding", "gzip");
                    }
                    break;
                case "/backup.json":
                    body = utf8(new JSONObject().put("hostname", "").put("switch", false).toString());
                    break;
                case "/announce":
                    synchronized (StubServer.class) {
                        body = utf8(new JSONObject().put("content", announcement).toString());
                    }
                    break;
                case "/sdk/init":
                case "/sdk/login":
                case "/sdk/order/create":
                case "/sdk/role/report":
                case "/sdk/logout":
                    record(path, params);
                    body = utf8(zs(path, params).toString());
                    break;
                default:
                    status = 404;
                    body = utf8("{\"error\":\"not found\"}");
            }
        } catch (Exception e) {
            status = 500;
            body = utf8("{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    // ---- aggregation server and vendor hot update: p = encrypt(json of fields, key of app "a") ----

    private static byte[] encrypted(String path, Map<String, String> params) throws Exception {
        String key;
        synchronized (StubServer.class) {
            key = secrets.get(params.get("a"));
        }
        String plain = key == null ? "" : EncryptUtil.decryptData(params.get("p"), key);
        if (plain.isEmpty()) {
            // Unknown app or undecryptable body: answered in clear, which the client cannot decrypt.
            return utf8(state(0, "bad app or data").toString());
        }
        Map<String, String> fields = new TreeMap<String, String>();
        JSONObject json = new JSONObject(plain);
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String k = it.next();
            fields.put(k, json.isNull(k) ? null : json.get(k).toString());
        }
        fields.putAll(params);
        fields.remove("p");
        record(path, fields);
        JSONObject answer;
        switch (path) {
            case "/channel/user/login":
                answer = aggregationLogin(fields);
                break;
            case "/channel/order/createOrder":
                answer = aggregationOrder(fields);
                break;
            case "/api/game/hotUpdate":
                answer = hotUpdate(fields);
                break;
            default: // init, event: accepted once they decrypt
                answer = state(1, "ok").put("data", new JSONObject());
        }
        return utf8(EncryptUtil.encrypt(answer.toString(), key));
    }

    /** chnExt is the channel's login ({"uid","token"}); the token is checked with the ZS sessions. */
    private static JSONObject aggregationLogin(Map<String, String> f) throws Exception {
        JSONObject chnExt;
        try {
            chnExt = new JSONObject(f.get("chnExt"));
        } catch (Exception e) {
            return state(0, "bad chnExt");
        }
        String uid = chnExt.optString("uid");
        String token = chnExt.optString("token");
        synchronized (StubServer.class) {
            if (uid.isEmpty() || !uid.equals(zsSessions.get(token))) {
                return state(0, "channel login not valid");
            }
        }
        JSONObject data = new JSONObject()
                .put("uid", f.get("appid") + "_" + f.get("chnId") + "_" + uid)
                .put("sid", md5Hex(utf8(token + "|" + f.get("appid") + "|" + UUID.randomUUID())))
                .put("user_name", uid)
                .put("chnExt", uid);
        return state(1, "ok").put("data", data);
    }

    private static JSONObject aggregationOrder(Map<String, String> f) throws Exception {
        if (isEmpty(f.get("cpOrder")) || isEmpty(f.get("chnUid")) || !(parseDouble(f.get("price")) > 0)) {
            return state(0, "bad order");
        }
        JSONObject data = new JSONObject()
                .put("order_id", f.get("appid") + System.currentTimeMillis() + orderSeq.incrementAndGet())
                .put("chnExt", f.get("remark") == null ? "" : f.get("remark"));
        return state(1, "ok").put("data", data);
    }

    private static JSONObject hotUpdate(Map<String, String> f) throws Exception {
        JSONObject data = new JSONObject().put("apk_url", "").put("sdk_version", "").put("md5_str", "").put("updateType", 0);
        synchronized (StubServer.class) {
            if (pluginApk != null && !pluginVersion.equals(f.get("sdkVersion"))) {
                data.put("apk_url", "http://127.0.0.1:" + PORT + "/plugin/zw_update_plugin.apk")
                        .put("sdk_version", pluginVersion)
                        .put("md5_str", pluginMd5)
                        .put("updateType", pluginUpdateType);
            }
        }
        return state(1, "ok").put("data", data);
    }

    // ---- vendor agreement ----

    private static byte[] agreement(HttpExchange ex, Map<String, String> f) throws Exception {
        if (isEmpty(f.get("appid"))) {
            return utf8(state(0, "no appid").toString());
        }
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        String query = "?appid=" + f.get("appid") + "&channel=" + f.get("channel");
        JSONObject data = new JSONObject()
                .put("reg_agree_url", base + "/agreement/user" + query)
                .put("privacy_url", base + "/agreement/privacy" + query)
                .put("xieyistate", 1);
        return utf8(state(1, "ok").put("data", data).toString());
    }

    private static byte[] page(String path, Map<String, String> f) {
        String title = path.endsWith("user") ? "用户协议" : "隐私政策";
        return utf8("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>appid " + f.get("appid") + "</p></body></html>");
    }

    // ---- ZS publisher: signed forms, answers {"code":0,"msg":"ok","data":{...}} ----

    private static JSONObject zs(String path, Map<String, String> f) throws Exception {
        synchronized (StubServer.class) {
            String key = secrets.get("/sdk/init".equals(path) ? f.get("client_id") : f.get("channel_id"));
            if (key == null || !zsSign(f, key).equals(f.get("sign"))) {
                return zsAnswer(1, "sign error");
            }
            JSONObject data = new JSONObject();
            switch (path) {
                case "/sdk/init":
                    data.put("switch_status", zsSwitchStatus)
                            .put("switch_channel_id", zsSwitchChannelId)
                            .put("switch_channel_key", zsSwitchChannelKey);
                    break;
                case "/sdk/login":
                    if (isEmpty(f.get("access_token")) || isEmpty(f.get("channel_user_id"))) {
                        return zsAnswer(2, "no channel login");
                    }
                    String user = f.get("channel_id") + "_" + f.get("channel_user_id");
                    String token = UUID.randomUUID().toString().replace("-", "");
                    zsSessions.put(token, user);
                    data.put("publish_user_id", user).put("cp_user_token", token);
                    break;
                default:
                    if (isEmpty(f.get("publish_user_id")) || !f.get("publish_user_id").equals(zsSessions.get(f.get("token")))) {
                        return zsAnswer(3, "token not valid");
                    }
                    if ("/sdk/logout".equals(path)) {
                        zsSessions.remove(f.get("token"));
                    } else if ("/sdk/order/create".equals(path)) {
                        int amount = (int) parseDouble(f.get("amount"));
                        if (amount <= 0 || isEmpty(f.get("cp_order_sn"))) {
                            return zsAnswer(4, "bad order");
                        }
                        data.put("order_sn", "ZS" + System.currentTimeMillis() + orderSeq.incrementAndGet())
                                .put("amount", amount)
                                .put("product_id", f.get("product_id"))
                                .put("product_name", f.get("product_name"));
                    }
            }
            return zsAnswer(0, "ok").put("data", data);
        }
    }

    private static String zsSign(Map<String, String> f, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(f).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return md5Hex(utf8(sb.append("key=").append(key).toString()));
    }

    private static JSONObject zsAnswer(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    // ---- helpers ----

    private static JSONObject state(int code, String msg) throws Exception {
        return new JSONObject().put("state", new JSONObject().put("code", code).put("msg", msg));
    }

    private static synchronized void record(String path, Map<String, String> params) {
        lastRequests.put(path, params);
    }

    /** Query string and form body, url-decoded. */
    private static Map<String, String> readParams(HttpExchange ex) throws IOException {
        Map<String, String> params = new TreeMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        parseForm(new String(bos.toByteArray(), StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
