// Stand-in for the app's servers (app server /wqyd and certificate server /sjd); used by tests and by the start command.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class StubServer {
    static final String APK = "/wqyd/download/android/axd_android.apk", PATCH = "/wqyd/download/android/axd_android.patch",
            AGREEMENT = "/wqyd/agreement.html";

    static final class Err extends RuntimeException {
        final int code;

        Err(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    record Raw(String json) {}

    static final class User {
        String phone, name = "", idCard = "", gradeDevice = "", cert, token, tokenTime, pn, company, pushId, pushIdXm;
        int grade = 1;
    }

    static final class Cert implements Cloneable {
        String id, category, name, idNo, phone = "", st, city, email, org, ou, ext2, ext3, ext4;
        String state = "normal", resetId, reset;
        X509Certificate sign, enc;
        PrivateKey cached;
        long cacheUntil;

        Cert copy() {
            try {
                Cert c = (Cert) clone();
                c.state = "normal";
                c.resetId = c.reset = null;
                c.cached = null;
                c.cacheUntil = 0;
                return c;
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static final class Task {
        String id, kind, phone = "", type, flag, title, data, value, token, img, name, idNo, result, reason;
        int stage;
        boolean signed;
    }

    final SecureRandom rnd = new SecureRandom();
    final Map<String, String> apps = new HashMap<>(Map.of("YOUR_APP_KEY", "YOUR_SECRET_KEY"));
    final Map<String, String> sms = new HashMap<>(), lastSms = new HashMap<>(), sessions = new HashMap<>(),
            bound = new HashMap<>(), qcids = new HashMap<>(), images = new HashMap<>(), tokens = new HashMap<>();
    final Map<String, String[]> marks = new HashMap<>(), faces = new HashMap<>();
    final Map<String, User> users = new HashMap<>();
    final Map<String, Cert> certs = new HashMap<>(), byPhone = new HashMap<>();
    final Map<String, Task> tasks = new LinkedHashMap<>();
    final Map<String, String> config = new LinkedHashMap<>();
    final Pki pki = new Pki();
    final SjdApi sjd = new SjdApi(this);
    final WqydApi wqyd = new WqydApi(this);
    int upCode;
    String upName, upContent, upTime;
    boolean upForced;
    byte[] apk, oldApk, patch;
    HttpServer http;

    StubServer() {
        for (String kv : ("black=false white=true popup=false popupMsg= auci=2 aeci=2 avci=2 spi=1 vps=1 vpd=1 vpl=1 "
                + "kii=0 kiu=h kit=2 ksit=0 at=3").split(" ")) {
            config.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String root() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        if (args.length > 1) {
            s.loadUpdate(Path.of(args[1]));
        }
        System.out.println("stub server on " + s.root());
    }

    // update.properties (versionCode, versionName, content, forced) + new.apk [+ old.apk + update.patch]
    public void loadUpdate(Path dir) throws IOException {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(dir.resolve("update.properties"))) {
            p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        Path old = dir.resolve("old.apk"), pt = dir.resolve("update.patch");
        boolean hasPatch = Files.exists(old) && Files.exists(pt);
        setUpdate(Integer.parseInt(p.getProperty("versionCode", "46")), p.getProperty("versionName", ""),
                p.getProperty("content", ""), Boolean.parseBoolean(p.getProperty("forced")),
                Files.readAllBytes(dir.resolve("new.apk")), hasPatch ? Files.readAllBytes(old) : null,
                hasPatch ? Files.readAllBytes(pt) : null);
    }

    public synchronized void setUpdate(int versionCode, String versionName, String content, boolean forced, byte[] newApk) {
        setUpdate(versionCode, versionName, content, forced, newApk, null, null);
    }

    // patch: bsdiff from the version-45 APK (oldApk) to newApk
    public synchronized void setUpdate(int versionCode, String versionName, String content, boolean forced, byte[] newApk,
                                       byte[] oldApk, byte[] patch) {
        upCode = versionCode;
        upName = versionName;
        upContent = content;
        upForced = forced;
        apk = newApk;
        this.oldApk = oldApk;
        this.patch = patch;
        upTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public synchronized void registerApp(String appKey, String secret) {
        apps.put(appKey, secret);
    }

    public synchronized void setConfig(String key, String value) {
        config.put(key, value);
    }

    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    // type: "1"/"4" seal, "2" login (data = task id), "3"/"5" sign; flag "2"/"3" require a sign image
    public synchronized String createSignTask(String phone, String type, String flag, String data) {
        Task t = task("sign", phone);
        t.type = type;
        t.flag = flag;
        t.data = "2".equals(type) ? t.id : data;
        return root() + "/wqyd/task/" + t.id + "?type=" + type + "&pn=" + t.id + "&flag=" + flag + "&qcid=" + t.id;
    }

    // a sign task created with data null answers 405 (being prepared) until its data is set
    public synchronized void setTaskData(String idOrUrl, String data) {
        taskAt(idOrUrl).data = data;
    }

    public synchronized String createScanTask(boolean sign) {
        Task t = task("scan", "");
        t.data = t.id;
        return root() + "/sjd/scan/" + t.id + "?qcid=" + t.id + "&type=" + (sign ? "3" : "2") + "&flag=1&pn=" + t.id
                + (sign ? "&ut=0" : "");
    }

    // type 1,4,5,6 sign message; 2 submit enc cert; 3 decrypt (message is the plaintext the server encrypts)
    public synchronized String createSmfwuTask(String phone, String type, String title, String message) {
        Task t = task("smfwu", phone);
        t.type = type;
        t.title = title;
        t.data = message;
        return t.id;
    }

    public synchronized String createFaceTask(String userName, String idCard, String projectName, String applyName) {
        Task t = task("face", "");
        t.name = userName;
        t.idNo = idCard;
        t.title = projectName;
        t.value = applyName;
        return t.id;
    }

    // a task by its id or by its URL (the last path segment, query dropped)
    private Task taskAt(String idOrUrl) {
        return tasks.get(idOrUrl.replaceAll("\\?.*", "").replaceAll(".*/", ""));
    }

    public synchronized boolean taskSigned(String idOrUrl) {
        Task t = taskAt(idOrUrl);
        return t != null && t.signed;
    }

    public synchronized String taskSignImage(String idOrUrl) {
        Task t = taskAt(idOrUrl);
        return t == null ? null : t.img;
    }

    public synchronized String faceResult(String uuid) {
        Task t = tasks.get(uuid);
        return t == null ? null : t.result;
    }

    public synchronized String faceReason(String uuid) {
        Task t = tasks.get(uuid);
        return t == null ? null : t.reason;
    }

    // a user the app server knows by real name, as after a grade upgrade elsewhere
    public synchronized void addUser(String phone, String name, String idCard) {
        User u = users.computeIfAbsent(phone, k -> new User());
        u.phone = phone;
        u.name = name;
        u.idCard = idCard;
    }

    public synchronized int grade(String phone) {
        User u = users.get(phone);
        return u == null ? 0 : u.grade;
    }

    // the push registration ids (Tencent, Xiaomi) the phone's last login sent
    public synchronized String[] pushIds(String phone) {
        User u = users.get(phone);
        return u == null ? null : new String[] {u.pushId, u.pushIdXm};
    }

    public synchronized boolean loggedIn(String phone) {
        return sessions.containsKey(phone);
    }

    public synchronized String companyAuth(String phone) {
        User u = users.get(phone);
        return u == null ? null : u.company;
    }

    public synchronized X509Certificate signCert(String phone) {
        Cert c = byPhone.get(phone);
        return c == null ? null : c.sign;
    }

    public synchronized String uniqueId(String phone) {
        Cert c = byPhone.get(phone);
        return c == null ? null : c.id;
    }

    // null (none), normal, frozen, revoked
    public synchronized String certState(String phone) {
        Cert c = byPhone.get(phone);
        return c == null ? null : c.state;
    }

    // as an operator does on the server: frozen, revoked
    public synchronized void setCertState(String phone, String state) {
        byPhone.get(phone).state = state;
    }

    public synchronized long keyCachedUntil(String phone) {
        Cert c = byPhone.get(phone);
        return c == null || c.cached == null ? 0 : c.cacheUntil;
    }

    // null, sms, review, done, rejected
    public synchronized String pinResetState(String phone) {
        Cert c = byPhone.get(phone);
        return c == null ? null : c.reset;
    }

    public synchronized void reviewPinReset(String phone, boolean approve) {
        Cert c = byPhone.get(phone);
        if (c != null && "review".equals(c.reset)) {
            c.reset = approve ? "done" : "rejected";
        }
    }

    public synchronized String signImage(String phone) {
        return images.get(phone);
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), out;
            byte[] body;
            String type = "application/json;charset=UTF-8";
            synchronized (this) {
                if ("GET".equals(ex.getRequestMethod())) {
                    body = APK.equals(path) ? apk : PATCH.equals(path) ? patch : AGREEMENT.equals(path)
                            ? "<html><body><h3>用户协议</h3><p>测试服务器</p></body></html>".getBytes(StandardCharsets.UTF_8) : null;
                    type = path.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream";
                } else {
                    Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    try {
                        out = path.startsWith("/sjd/") ? sjd.handle(path, p) : path.startsWith("/wqyd/") ? wqyd.handle(path, p) : null;
                    } catch (Err e) {
                        out = obj("rtnCode", e.code, "rtnMsg", e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        out = obj("rtnCode", 500, "rtnMsg", "服务异常：" + e);
                    }
                    body = out == null ? null : out.getBytes(StandardCharsets.UTF_8);
                }
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    Task task(String kind, String phone) {
        Task t = new Task();
        t.id = id();
        t.kind = kind;
        t.phone = phone == null ? "" : phone;
        tasks.put(t.id, t);
        return t;
    }

    String id() {
        byte[] b = new byte[12];
        rnd.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    void sendSms(String phone, String type) {
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        sms.put(phone + "|" + type, code);
        lastSms.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    boolean checkSms(String phone, String type, String code) {
        boolean ok = code != null && code.equals(sms.get(phone + "|" + type));
        if (ok) {
            sms.remove(phone + "|" + type);
        }
        return ok;
    }

    Cert certByString(String der64) {
        if (der64 == null || der64.isEmpty()) {
            return null;
        }
        String want = der64.replaceAll("\\s", "");
        return certs.values().stream().filter(c -> Pki.der64(c.sign).equals(want)).findFirst().orElse(null);
    }

    byte[] image(String b64) {
        try {
            byte[] b = Base64.getDecoder().decode(b64 == null ? "" : b64.replaceAll("\\s", ""));
            if (b.length > 0) {
                return b;
            }
        } catch (IllegalArgumentException ignored) {
        }
        throw new Err(312, "图片为空或格式错误");
    }

    static String need(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null || v.isEmpty()) {
            throw new Err(310, "参数不全：" + k);
        }
        return v;
    }

    static String phone(Map<String, String> p, String k) {
        String v = p.getOrDefault(k, "");
        if (!v.matches("1\\d{10}")) {
            throw new Err(303, "手机号格式错误");
        }
        return v;
    }

    static String idCard(Map<String, String> p, String k) {
        String v = p.getOrDefault(k, "");
        if (!v.matches("\\d{17}[\\dXx]")) {
            throw new Err(305, "身份证号格式错误");
        }
        return v.toUpperCase();
    }

    static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (!pair.isEmpty()) {
                m.put(dec(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : dec(pair.substring(i + 1)));
            }
        }
        return m;
    }

    static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String ok(int code, String msg, Object... kv) {
        List<Object> all = new ArrayList<>(List.of("rtnCode", code, "rtnMsg", msg));
        all.addAll(java.util.Arrays.asList(kv));
        return obj(all.toArray());
    }

    // JSON object from key/value pairs; null values are left out, Raw values are inserted as JSON
    static String obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) {
                b.append(b.length() > 1 ? "," : "").append(q(kv[i].toString())).append(':')
                        .append(v instanceof Raw r ? r.json() : v instanceof Number ? v.toString() : q(v.toString()));
            }
        }
        return b.append('}').toString();
    }

    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    // value of a string field in a flat JSON object (org.json escapes "/" as "\/")
    static String field(String json, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile(java.util.regex.Pattern.quote(q(key)) + "\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
    }
}
