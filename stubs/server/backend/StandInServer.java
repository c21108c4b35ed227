/*
 * Backend stand-in for the app (test scope only, never part of the app): a small JDK HttpServer on
 * 127.0.0.1 that speaks the wire formats the app's code writes and reads, and answers from its own
 * in-memory state. Run it alone with main() (port as first argument, default 8080); the tests and
 * the start command start it and point ConfigManager.setServerAddress at it.
 *
 * Gateway ("/gateway/..."): request and answer bodies are JSON, AES-encrypted (AES/CBC/PKCS5,
 * key = IV = the 16-byte app key, Base64 text), as the app's JsonConverterFactory does. A login
 * answer carries the session token in the USCP-TOKEN response header; later requests send
 * USCP-TOKEN = AES(JSON {deviceID, token, userName, randomStr, reqTime}).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

    /** The app's gateway AES key in its production environment (EncryptConstantDefine.PARA_AES_CER). */
    public static final String APP_AES_KEY = "Hsm413Y2grQRtHrC";

    private final HttpServer http;
    private final String aesKey;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    /** phone -> SMS code last sent and not used yet */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** phone -> user */
    private final Map<String, User> users = new ConcurrentHashMap<>();
    /** session token -> session */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** the notices published on the home page: text and the page it opens (a path on this server) */
    private final List<String[]> notices = new CopyOnWriteArrayList<>(Arrays.asList(
            new String[]{"市民卡App新增生活缴费服务，水电燃气一键缴纳", "/notices/1.html"},
            new String[]{"元旦期间公交乘车码正常使用", "/notices/2.html"}));

    /** A user the stand-in keeps; the area files add what their jobs need to {@link #extra}. */
    public static class User {
        String userId;
        String phone;
        String certifName;
        String certifID;
        String certifType = "01";
        String identifyState = "0";
        String pwdStatus = "0";
        String userNo;
        String usrSysId;
        String accountNo;
        String cardNo;
        /** per-area state (cards, orders, passwords...), keyed by the area's own names */
        public final Map<String, Object> extra = new ConcurrentHashMap<>();
    }

    static class Session {
        String phone;
        String randomStr;
        String deviceID;
    }

    /** A gateway answer: errCode, errInfo and what the call adds to the body. */
    public static class Answer {
        public final JsonObject body;
        String token;

        public Answer(String errCode, String errInfo) {
            body = new JsonObject();
            body.addProperty("errCode", errCode);
            body.addProperty("errInfo", errInfo);
        }
    }

    /** A call answered by an area file: the decrypted request and the logged-in user (null when none). */
    public interface Call {
        Answer answer(JsonObject req, User user) throws Exception;
    }

    /** gateway path -> its answer, as the area files register them */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    /** open-platform action path or msgType -> its answer; the answer's body is sent as it is */
    final Map<String, Call> openCalls = new ConcurrentHashMap<>();

    private static StandInServer shared;

    /**
     * One server for the whole test run (ephemeral port, the app's production key). The app's
     * HttpUtils keeps the address it was first built with, so tests that go through it share this.
     */
    public static synchronized StandInServer shared() throws IOException {
        if (shared == null) {
            shared = start(0, APP_AES_KEY);
        }
        return shared;
    }

    public static StandInServer start(int port, String aesKey) throws IOException {
        StandInServer server = new StandInServer(port, aesKey);
        server.http.start();
        return server;
    }

    private StandInServer(int port, String aesKey) throws IOException {
        this.aesKey = aesKey;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/gateway/", this::gateway);
        http.createContext("/openplatform/", OpenPlatformBackend.of(http)::openPlatform);
        http.createContext("/api-portal-phone/", OpenPlatformBackend.of(http)::openPlatform);
        http.createContext("/bcsres/", OpenPlatformBackend.of(http)::resources);
        http.createContext("/front_xgb/", new ExpressBackend());
        OpenPlatformBackend.of(http).server = this;
        AccountArea.register(this);
        CardArea.register(this);
        HomeArea.register(this);
        PayArea.register(this);
        MineArea.register(this);
        JsApiArea.register(this);
        FaceArea.register(this);
        PpPayBackend.register(this);
    }

    /** An area's gateway call, path as after "/gateway/". */
    public void on(String path, Call call) {
        calls.put(path, call);
    }

    /** An area's open-platform call, by msgType (or by action path when the request has none). */
    public void onOpen(String msgTypeOrAction, Call call) {
        openCalls.put(msgTypeOrAction, call);
    }

    /** A context on this server (for the area files that speak their own format). */
    public void context(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(path, handler);
    }

    /** The user with this phone, registered now when the phone is new (as the SMS login does). */
    public User user(String phone) {
        return users.computeIfAbsent(phone, this::newUser);
    }

    /** The user whose userId, usrSysId, userNo or phone this is, or null. */
    public User userBy(String id) {
        if (id == null) {
            return null;
        }
        for (User u : users.values()) {
            if (id.equals(u.userId) || id.equals(u.usrSysId) || id.equals(u.userNo) || id.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    /** Starts a session for a user as a login does: the answer gets the token header and randomStr. */
    public Answer loggedIn(User user, String deviceID, String errInfo) {
        Session session = new Session();
        session.phone = user.phone;
        session.randomStr = UUID.randomUUID().toString().replace("-", "");
        session.deviceID = deviceID;
        String token = UUID.randomUUID().toString();
        sessions.put(token, session);
        Answer answer = new Answer("0000", errInfo);
        answer.body.add("userInfoBean", userJson(user));
        answer.body.addProperty("randomStr", session.randomStr);
        answer.token = token;
        return answer;
    }

    /** Uses up the SMS code last sent to the phone: true when it is the one given. */
    public boolean takeSmsCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address to give ConfigManager.setServerAddress. */
    public String address() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS code last sent to a phone and not used yet (the stand-in's "SMS inbox"). */
    public String smsCodeSentTo(String phone) {
        return smsCodes.get(phone);
    }

    // ---------------------------------------------------------------- gateway

    private void gateway(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            String path = ex.getRequestURI().getPath().substring("/gateway/".length());
            JsonObject req = gson.fromJson(decrypt(readBody(ex)), JsonObject.class);
            if (req == null) {
                req = new JsonObject();
            }
            String tokenHeader = ex.getRequestHeaders().getFirst("USCP-TOKEN");
            answer = route(path, req, tokenHeader);
        } catch (Exception e) {
            answer = new Answer("9999", "请求报文无法解析");
        }
        byte[] out = encrypt(answer.body.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain;charset=utf-8");
        if (answer.token != null) {
            ex.getResponseHeaders().set("USCP-TOKEN", answer.token);
        }
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Answer route(String path, JsonObject req, String tokenHeader) {
        Call call = calls.get(path); // an area's answer comes first (the account area answers both logins)
        if (call != null) {
            try {
                Session session = session(tokenHeader);
                return call.answer(req, session == null ? null : users.get(session.phone));
            } catch (Exception e) {
                return new Answer("9999", "系统错误");
            }
        }
        switch (path) {
            case "sms/sendSms":
                return sendSms(req);
            case "user/current/login":
                return login(req);
            case "user/current/queryUserInfo":
                return queryUserInfo(tokenHeader);
            case "jnadapters/notify/getNotifyContent":
                return notices();
            default:
                return new Answer("9404", "暂不支持该接口：" + path);
        }
    }

    private Answer sendSms(JsonObject req) {
        String phone = str(req, "phone");
        if (!isPhone(phone)) {
            return new Answer("9001", "请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return new Answer("0000", "短信验证码已发送");
    }

    /** SMS-code login; a phone seen for the first time is registered. */
    private Answer login(JsonObject req) {
        String phone = str(req, "phoneNo");
        String verifyCode = str(req, "verifyCode");
        if (!isPhone(phone)) {
            return new Answer("9001", "请输入正确的手机号");
        }
        if (verifyCode == null || verifyCode.isEmpty()) {
            return new Answer("9002", "请输入短信验证码");
        }
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(verifyCode)) {
            return new Answer("9003", "短信验证码错误");
        }
        smsCodes.remove(phone);
        User user = users.computeIfAbsent(phone, this::newUser);
        return loggedIn(user, str(req, "deviceID"), "登录成功");
    }

    private Answer queryUserInfo(String tokenHeader) {
        Session session = session(tokenHeader);
        if (session == null) {
            return new Answer("7700", "登录已失效，请重新登录");
        }
        Answer answer = new Answer("0000", "查询成功");
        answer.body.add("data", userJson(users.get(session.phone)));
        return answer;
    }

    private Answer notices() {
        JsonArray data = new JsonArray();
        for (String[] notice : notices) {
            JsonObject o = new JsonObject();
            o.addProperty("notifyContent", notice[0]);
            o.addProperty("contentUrl", address() + notice[1]);
            data.add(o);
        }
        Answer answer = new Answer("0000", "查询成功");
        answer.body.add("data", data);
        return answer;
    }

    /**
     * Whether a USCP token (as the app also hands it to the open platform) names a session that a later SMS
     * login on another device ended: AccountArea makes the device that proved the phone the user's device.
     */
    boolean endedElsewhere(String tokenHeader) {
        Session session = session(tokenHeader);
        User user = session == null ? null : users.get(session.phone);
        Object device = user == null ? null : user.extra.get("deviceID");
        return device != null && !device.equals(session.deviceID == null ? "" : session.deviceID);
    }

    /** The session named by a USCP-TOKEN header, or null when it is missing, unreadable or stale. */
    private Session session(String tokenHeader) {
        if (tokenHeader == null || tokenHeader.isEmpty()) {
            return null;
        }
        JsonObject tokenBean;
        try {
            tokenBean = gson.fromJson(decrypt(tokenHeader), JsonObject.class);
        } catch (Exception e) {
            return null;
        }
        String token = str(tokenBean, "token");
        Session session = token == null ? null : sessions.get(token);
        if (session == null || !session.randomStr.equals(str(tokenBean, "randomStr"))) {
            return null;
        }
        return session;
    }

    private User newUser(String phone) {
        User user = new User();
        user.phone = phone;
        user.userId = "U" + phone;
        user.userNo = String.valueOf(100000000L + users.size() + 1);
        user.usrSysId = "S" + user.userNo;
        user.accountNo = "6230" + String.format("%015d", Long.parseLong(user.userNo));
        return user;
    }

    public JsonObject userJson(User user) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", user.userId);
        o.addProperty("phone", user.phone);
        o.addProperty("certifName", user.certifName);
        o.addProperty("certifID", user.certifID);
        o.addProperty("certifType", user.certifType);
        o.addProperty("identifyState", user.identifyState);
        o.addProperty("pwdStatus", user.pwdStatus);
        o.addProperty("appName", "JNSMK");
        o.addProperty("cardNo", user.cardNo);
        o.addProperty("usrSysId", user.usrSysId);
        o.addProperty("accountNo", user.accountNo);
        o.addProperty("userNo", user.userNo);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    public static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    public static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    static String readBody(HttpExchange ex) throws IOException {
        return new String(readBytes(ex), StandardCharsets.UTF_8);
    }

    static byte[] readBytes(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return buf.toByteArray();
        }
    }

    /** Sends the status and body (none when empty) and closes the exchange. */
    static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    /** Lower-case hex of the bytes. */
    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    String encrypt(String plain) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String decrypt(String text) throws Exception {
        byte[] data = Base64.getMimeDecoder().decode(text.trim());
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
    }

    private Cipher cipher(int mode) throws Exception {
        byte[] key = aesKey.getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return c;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = start(port, APP_AES_KEY);
        System.out.println("stand-in backend on " + server.address());
    }
}
