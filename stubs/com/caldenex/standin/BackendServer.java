// Stand-in for the backend: the app's account, search and statistics servers, in memory, on the JDK's HttpServer.
package com.caldenex.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Serves every host the app calls under one loopback address; the first path segment names the
 * host (see com.caldenex.network.HostConfig): api.passport.example (accounts, SMS codes, captcha,
 * avatars, version, pay), api.search.example (home tabs, feed, hot words, suggestions, circles, followed accounts),
 * feed.stats.example (click statistics), api.weixin.qq.com (WeChat sign-in), appdl.example (the APK) and images.example (placeholder
 * pictures). Seeded from
 * stubs/standin-data.json (system property caldenex.standin.data overrides the path).
 * Answers are {code, msg, data}; 10000 = ok.
 */
public final class BackendServer {

    /** Same secret as the app's Constants.app_secret; product id as Constants.pro_value. */
    static final String SECRET = "hs_standin_secret";
    static final String PRO = "healthsearch";
    static final String PASSPORT = "http://api.passport.example";
    static final String APK_URL = "http://appdl.example/android/app/healthsearch-%s.apk";

    private final HttpServer server;
    private final JsonObject seed;
    private final long started = System.currentTimeMillis() / 1000;
    private final Random random = new Random();
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, List<Long>> smsTimes = new HashMap<>();
    private final List<String> smsLog = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> clicks = Collections.synchronizedList(new ArrayList<String>());
    private final List<byte[]> avatars = new ArrayList<>();
    private final List<String> joined = new ArrayList<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private int smsSentFromIp;

    private BackendServer(int port) throws IOException {
        String data = System.getProperty("caldenex.standin.data", "stubs/standin-data.json");
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement u : seed.getAsJsonArray("users")) {
            users.add(u.getAsJsonObject().deepCopy());
        }
        // Older rows of one tab from a template (title and url numbered, an hour apart), so its feed has pages.
        JsonObject archive = seed.getAsJsonObject("feed_archive");
        for (int i = 1; archive != null && i <= archive.get("count").getAsInt(); i++) {
            JsonObject row = archive.getAsJsonObject("row").deepCopy();
            row.addProperty("ago_minutes", row.get("ago_minutes").getAsLong() + i * 60);
            JsonObject t = row.getAsJsonObject("t_json");
            t.addProperty("title", str(t, "title") + i + "篇");
            t.addProperty("url", str(t, "url") + i);
            seed.getAsJsonArray("feed").add(row);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(2));
        server.start();
    }

    /** Starts on the given loopback port (0 = a free one). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** The value for the app's host setting (system property caldenex.api.host). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** The click statistics received (the decoded txt values). */
    public List<String> clicks() {
        return new ArrayList<>(clicks);
    }

    /** The SMS "sent", as "phone: code". */
    public List<String> smsLog() {
        return new ArrayList<>(smsLog);
    }

    /** The text of the captcha issued for a timestamp and random string (what the user reads). */
    public synchronized String captcha(String timestamp, String randomStr) {
        return captchas.get(timestamp + "|" + randomStr);
    }

    /** Adds an account whose username is its phone (for a test that needs an account of its own). */
    public synchronized void addUser(String phone, String password) {
        newUser(phone, phone).addProperty("password", password);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("[stand-in] backend at " + s.url());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String[] parts = ex.getRequestURI().getRawPath().split("/", 3);
            String host = parts.length > 1 ? parts[1] : "";
            String path = parts.length > 2 ? "/" + parts[2] : "/";
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            if (type.startsWith("application/x-www-form-urlencoded")) {
                p.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            if ("api.passport.example".equals(host) && path.startsWith("/captcha")) {
                send(ex, "image/png", captchaPng(p.get("timestamp"), p.get("random")));
            } else if ("api.passport.example".equals(host) && path.startsWith("/avatar/")) {
                int n = Integer.parseInt(path.replaceAll("\\D", ""));
                send(ex, "image/jpeg", avatars.get(n));
            } else if ("images.example".equals(host)) {
                send(ex, "image/png", png(new String[0], Math.abs(path.hashCode()) & 0x7F7F7F));
            } else if ("appdl.example".equals(host)) {
                send(ex, "application/vnd.android.package-archive", apk());
            } else if ("api.passport.example".equals(host)) {
                sendJson(ex, signOk(p) ? account(path, p, type.startsWith("multipart/") ? filePart(body, type) : null)
                        : answer(10010, "签名错误", null));
            } else if ("api.weixin.qq.com".equals(host)) {
                sendJson(ex, wechat(path, p));
            } else if ("api.search.example".equals(host)) {
                sendJson(ex, search(path, p));
            } else if ("feed.stats.example".equals(host)) {
                clicks.add(p.get("txt"));
                sendJson(ex, answer(10000, "ok", null));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, answer(500, "server error", null));
        } finally {
            ex.close();
        }
    }

    // ---- accounts -------------------------------------------------------------------------

    private JsonObject account(String path, Map<String, String> p, byte[] file) {
        JsonObject me = find("token", p.get("token"));
        String phone = p.get("phone");
        switch (path) {
            case "/user/login": {
                JsonObject u = find("username", p.get("username"));
                u = u != null ? u : find("userphone", p.get("username"));
                if (u == null) return answer(10143, "该用户未注册", null);
                if (!str(u, "password").equals(p.get("password"))) return answer(10093, "用户名或密码错误", null);
                return answer(10000, "登录成功", signIn(u));
            }
            case "/user/code_login": {
                JsonObject u = find("userphone", phone);
                if (u == null) return answer(31026, "该手机号未注册", null);
                if (!useCode(phone, p.get("code"))) return answer(50000, "动态密码错误", null);
                return answer(10000, "登录成功", signIn(u));
            }
            case "/sms/send":
                return sendSms(phone, p);
            case "/user/check_msg": {
                JsonObject u = find("userid", p.get("uid"));
                if (u == null || !str(u, "token").equals(p.get("token"))) return answer(10289, "登录已失效", null);
                return answer(10000, "ok", new com.google.gson.JsonPrimitive("checkmsg_" + md5(str(u, "userid") + str(u, "token"))));
            }
            case "/user/third_login":
            case "/user/alipay_auth": {
                String channel = p.containsKey("auth_info") ? "alipay" : p.get("channelnum");
                String openid = p.containsKey("auth_info") ? form(p.get("auth_info")).get("user_id") : p.get("openid");
                if (openid == null || openid.isEmpty()) return answer(10001, "授权信息缺失", null);
                JsonObject u = find("openid", channel + ":" + openid);
                if (u == null) {
                    u = newUser(channel + "_" + openid, "");
                    u.addProperty("openid", channel + ":" + openid);
                    u.addProperty("nickname", p.getOrDefault("nickname", ""));
                    u.addProperty("photo", p.getOrDefault("photo", ""));
                }
                return answer(10000, "登录成功", signIn(u));
            }
            case "/user/register": {
                if (!validPhone(phone)) return answer(31003, "手机号码不正确", null);
                if (find("userphone", phone) != null) return answer(31020, "该手机号已注册", null);
                if (!useCode(phone, p.get("code"))) return answer(31008, "验证码错误", null);
                JsonObject u = newUser(phone, phone);
                u.addProperty("password", p.get("password"));
                JsonObject d = signIn(u);
                d.addProperty("id", str(u, "userid"));
                return answer(10000, "注册成功", d);
            }
            case "/user/change_password": {
                if (!validPhone(phone)) return answer(31003, "手机号码不正确", null);
                JsonObject u = find("userphone", phone);
                if ("1".equals(p.get("type")) && me != null && !phone.equals(str(me, "userphone"))) {
                    return answer(31060, "手机号没有绑定", null);
                }
                if (u == null) return answer(31058, "该用户不存在", null);
                if (!useCode(phone, p.get("code"))) return answer(31008, "验证码错误", null);
                u.addProperty("password", p.get("password"));
                JsonObject d = new JsonObject();
                d.addProperty("token", str(signIn(u), "token"));
                return answer(10000, "密码修改成功", d);
            }
            case "/pay/wechat":
                return me == null ? answer(10289, "登录已失效", null) : answer(10000, "ok", payReq(p));
            case "/app/version": {
                JsonObject v = seed.getAsJsonObject("version");
                JsonObject d = new JsonObject();
                d.addProperty("version", str(v, "version"));
                d.addProperty("msg", str(v, "msg"));
                d.addProperty("is_upgrade", str(v, "is_upgrade"));
                d.addProperty("url", String.format(APK_URL, str(v, "version")));
                d.addProperty("app_secret_key", md5(apk()));
                return answer(10000, "ok", d);
            }
            default:
                break;
        }
        if (me == null) return answer(10289, "登录已失效，请重新登录", null);
        switch (path) {
            case "/user/update": {
                for (String k : new String[]{"photo", "nickname", "sex", "birthday"}) {
                    if (p.get(k) != null && !p.get(k).isEmpty()) me.addProperty(k, p.get(k));
                }
                if (p.get("birthday") != null && p.get("birthday").matches("\\d{4}-.*")) {
                    int year = Integer.parseInt(p.get("birthday").substring(0, 4));
                    me.addProperty("age", String.valueOf(java.time.Year.now().getValue() - year));
                }
                JsonObject d = new JsonObject();
                d.addProperty("point", 0);
                return answer(10000, "修改成功", d);
            }
            case "/user/upload_avatar": {
                if (file == null) return answer(10002, "没有图片", null);
                avatars.add(file);
                JsonObject d = new JsonObject();
                d.addProperty("url", PASSPORT + "/avatar/" + (avatars.size() - 1) + ".jpg");
                return answer(10000, "上传成功", d);
            }
            case "/user/check_password":
                return str(me, "password").equals(p.get("password")) ? answer(10000, "ok", null)
                        : answer(10187, "密码错误", null);
            case "/user/bind": {
                if (!validPhone(phone)) return answer(31003, "手机号码不正确", null);
                JsonObject owner = find("userphone", phone);
                if (owner != null && owner != me) return answer(31020, "该手机号已绑定其他账号", null);
                if (!useCode(phone, p.get("code"))) return answer(31008, "验证码错误", null);
                me.addProperty("userphone", phone);
                me.addProperty("auth_phone_status", "1");
                return answer(10000, "绑定成功", null);
            }
            default:
                return answer(404, "no such api: " + path, null);
        }
    }

    /** SMS code after the captcha check; codes are per phone, at most one a minute and five a day. */
    private JsonObject sendSms(String phone, Map<String, String> p) {
        if (!validPhone(phone)) return answer(31003, "手机号码不正确", null);
        String key = p.get("timestamp") + "|" + p.get("random");
        String text = captchas.remove(key);
        if (text == null || !md5("api_wws_" + PRO + p.get("timestamp") + p.get("random") + text).equals(p.get("verify"))) {
            return answer(32005, "图形验证码输入错误", null);
        }
        String type = p.get("type");
        if (("find_password".equals(type) || "update_password".equals(type)) && find("userphone", phone) == null) {
            return answer(31058, "该用户不存在", null);
        }
        long now = System.currentTimeMillis();
        List<Long> times = smsTimes.computeIfAbsent(phone, k -> new ArrayList<>());
        times.removeIf(t -> now - t > 24 * 3600 * 1000L);
        if (times.size() >= 5) return answer(31004, "今日获取验证码次数过多", null);
        if (!times.isEmpty() && now - times.get(times.size() - 1) < 60000) return answer(31005, "验证码发送太频繁，请稍后再试", null);
        if (++smsSentFromIp > 50) return answer(30000, "该IP当天发送超过最大数量", null);
        times.add(now);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        smsLog.add(phone + ": " + code);
        System.out.println("[stand-in] SMS to " + phone + ": 验证码 " + code);
        return answer(10000, "发送成功", null);
    }

    private boolean useCode(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
    }

    private JsonObject newUser(String username, String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("userid", String.valueOf(100001 + users.size()));
        u.addProperty("username", username);
        u.addProperty("userphone", phone);
        u.addProperty("auth_phone_status", phone.isEmpty() ? "0" : "1");
        for (String k : new String[]{"nickname", "photo", "sex", "age", "birthday", "password"}) u.addProperty(k, "");
        u.addProperty("points", "0");
        u.addProperty("type", "1");
        users.add(u);
        return u;
    }

    /** New token (older sessions end) and the public user fields. */
    private JsonObject signIn(JsonObject u) {
        u.addProperty("token", md5(str(u, "userid") + System.nanoTime()));
        u.addProperty("qz_login_time", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject d = u.deepCopy();
        d.remove("password");
        d.remove("openid");
        return d;
    }

    /** WeChat's server: a code stands for one WeChat user; code -> access token + openid -> user info. */
    private JsonObject wechat(String path, Map<String, String> p) {
        JsonObject d = new JsonObject();
        String code = p.get("code");
        String openid = wxTokens.get(p.get("access_token"));
        // Any non-empty code is accepted, and the same code can be used again; each use gives a
        // new token for the same openid. WeChat's own endpoint also checks appid, secret and
        // grant_type, accepts each code only once, and returns a refresh_token, which this stub
        // leaves out.
        if ("/sns/oauth2/access_token".equals(path) && code != null && !code.isEmpty()) {
            String token = md5("wx" + code + System.nanoTime());
            wxTokens.put(token, "o" + md5(code).substring(0, 27));
            d.addProperty("access_token", token);
            // Tokens stored here never expire, although expires_in reports 7200 seconds as WeChat
            // does. WeChat itself rejects a token once that time has passed.
            d.addProperty("expires_in", 7200);
            d.addProperty("openid", wxTokens.get(token));
            d.addProperty("scope", "snsapi_userinfo");
        } else if ("/sns/userinfo".equals(path) && openid != null) {
            d.addProperty("openid", openid);
            d.addProperty("nickname", "微信用户" + openid.substring(openid.length() - 4));
            d.addProperty("headimgurl", "http://images.example/wx/" + openid + ".png");
        } else {
            d.addProperty("errcode", openid == null && path.endsWith("userinfo") ? 40001 : 40029);
            d.addProperty("errmsg", "invalid code or access_token");
        }
        return d;
    }

    private JsonObject payReq(Map<String, String> p) {
        JsonObject d = new JsonObject();
        d.addProperty("appid", "wx_standin");
        d.addProperty("partnerid", "1900000109");
        d.addProperty("prepayid", "wx" + md5(String.valueOf(p.get("order_no"))).substring(0, 20));
        d.addProperty("noncestr", md5(String.valueOf(System.nanoTime())).substring(0, 16));
        d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        d.addProperty("package", "Sign=WXPay");
        d.addProperty("sign", md5(d.toString() + SECRET).toUpperCase());
        return d;
    }

    /** The app signs sorted "k=v&..." of all params (without sign) plus the secret. */
    private static boolean signOk(Map<String, String> p) {
        if (!p.containsKey("sign")) return true;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!"sign".equals(e.getKey())) sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb + SECRET).equals(p.get("sign"));
    }

    // ---- search -------------------------------------------------------------------------------

    private JsonObject search(String path, Map<String, String> p) {
        switch (path) {
            case "/home/tabs":
                return answer(10000, "ok", seed.get("tabs"));
            case "/home/feed": {
                long before = "1".equals(p.get("type")) ? Long.parseLong(p.get("time")) : Long.MAX_VALUE;
                int count = Integer.parseInt(p.getOrDefault("count", "15"));
                JsonArray views = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("feed")) {
                    JsonObject item = e.getAsJsonObject();
                    long intime = started - item.get("ago_minutes").getAsLong() * 60;
                    if (views.size() < count && intime < before && str(item, "cat").equals(p.get("cat"))) {
                        JsonObject view = new JsonObject();
                        view.addProperty("intime", intime);
                        view.addProperty("t_from", str(item, "t_from"));
                        JsonObject t = item.getAsJsonObject("t_json").deepCopy();
                        t.addProperty("createtime", String.valueOf(intime));
                        view.add("t_json", t);
                        views.add(view);
                    }
                }
                JsonObject d = new JsonObject();
                d.add("views", views);
                return answer(10000, "ok", d);
            }
            case "/search/hotword": {
                List<JsonElement> words = new ArrayList<>();
                seed.getAsJsonArray("hotwords").forEach(words::add);
                words.sort((a, b) -> b.getAsJsonObject().get("pv").getAsInt() - a.getAsJsonObject().get("pv").getAsInt());
                JsonArray d = new JsonArray();
                words.stream().limit(Integer.parseInt(p.getOrDefault("count", "10"))).forEach(d::add);
                return answer(10000, "ok", d);
            }
            case "/search/association": {
                String kw = p.getOrDefault("keyword", "");
                JsonArray items = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("suggestions")) {
                    if (!kw.isEmpty() && e.getAsString().contains(kw)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("text", e.getAsString());
                        items.add(item);
                    }
                }
                JsonObject d = new JsonObject();
                d.add("items", items);
                return answer(10000, "ok", d);
            }
            case "/circle/recommend":
            case "/circle/cared": {
                boolean cared = path.endsWith("cared");
                JsonArray d = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("circles")) {
                    if (joined.contains(p.get("uid") + "|" + str(e.getAsJsonObject(), "id")) == cared) d.add(e);
                }
                return answer(10000, "ok", d);
            }
            case "/circle/join": {
                String uid = p.getOrDefault("uid", "");
                if (uid.isEmpty()) return answer(20001, "请先登录", null);
                for (JsonElement e : seed.getAsJsonArray("circles")) {
                    if (str(e.getAsJsonObject(), "id").equals(p.get("circle_id"))) {
                        if (!joined.contains(uid + "|" + p.get("circle_id"))) joined.add(uid + "|" + p.get("circle_id"));
                        return answer(10000, "加入成功", null);
                    }
                }
                return answer(20004, "圈子不存在", null);
            }
            case "/follow/accounts": {
                JsonElement d = seed.getAsJsonObject("follows").get(p.getOrDefault("uid", ""));
                return answer(10000, "ok", d == null ? new JsonArray() : d);
            }
            default:
                return answer(404, "no such api: " + path, null);
        }
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private JsonObject find(String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject u : users) {
            if (u.has(key) && value.equals(u.get(key).getAsString())) return u;
        }
        return null;
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private byte[] apk() {
        return str(seed.getAsJsonObject("version"), "apk").getBytes(StandardCharsets.UTF_8);
    }

    /** A new 4-digit captcha for this timestamp and random string, drawn as a small PNG. */
    private byte[] captchaPng(String timestamp, String randomStr) throws IOException {
        String text = String.format("%04d", random.nextInt(10000));
        captchas.put(timestamp + "|" + randomStr, text);
        return png(text.split(""), 0xF0F0F0);
    }

    /** An 80x30 PNG of one colour with the given digits drawn on it. */
    private static byte[] png(String[] digits, int background) throws IOException {
        String[] font = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
                "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 80; x++) for (int y = 0; y < 30; y++) img.setRGB(x, y, background);
        for (int i = 0; i < digits.length; i++) {
            String glyph = font[Integer.parseInt(digits[i])];
            for (int b = 0; b < 15; b++) {
                if (glyph.charAt(b) != '1') continue;
                for (int dx = 0; dx < 3; dx++) for (int dy = 0; dy < 3; dy++) {
                    img.setRGB(8 + i * 18 + (b % 3) * 3 + dx, 7 + (b / 3) * 3 + dy, 0x1E5AA8);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The first file part of a multipart body. */
    private static byte[] filePart(byte[] body, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("filename=")) {
                String data = part.substring(head + 4, part.length() - 2);
                return data.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            map.put(decode(k), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, "application/json; charset=utf-8", new Gson().toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
