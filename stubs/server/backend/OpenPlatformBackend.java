/*
 * Backend stand-in, open-platform part (test scope only, never part of the app). Registered on the
 * StandInServer's HttpServer; it makes its own RSA keys at start, so the app must be configured
 * with openConfig() (OpenConfigManager properties) instead of the production keys and addresses.
 *
 * Open-platform gateway ("/openplatform/..." and "/api-portal-phone/..."):
 *   handshake  POST <prefix>/v1/session/handshake?clientId=..&clientVersion=..&clientType=..
 *              body = JSON {clientInfo, keySeed} RSA/ECB/PKCS1 encrypted with the platform public
 *              key (hex modulus/exponent), in blocks of keySize/8 bytes; answer header X-Session-ID,
 *              body {errCode, errInfo, sessionId} session-encrypted.
 *   requests   POST <prefix>/v1/<action uri> with header X-Session-ID, body = APIPortalRequest
 *              JSON {appId, bizData{msgType..}, envData} session-encrypted; answer session-encrypted.
 *              Unknown session: 406 (the client shakes hands again). envData.externalSession.session is the
 *              host app's login (its USCP token); one that a login on another device ended: 412 errCode 2000.
 *   session encryption: AES/CBC/PKCS5Padding, key = first 16 bytes and IV = last 16 bytes of
 *   SHA-256(keySeed + sessionId) (UTF-8), raw bytes.
 *
 * Resource downloads ("/bcsres/..."), at the paths of OpenSdkConfigParams:
 *   bizlist/release/53005000/<os>/<version>/bizlist.zip|.sign, .../category.zip|.sign,
 *   bizlist/release/53005000/clientUpdate.zip|.sign; each .sign is the Base64 of a SHA256withRSA
 *   signature over the zip bytes, checked with bcs.verify_key_mod / bcs.verify_key_exp (decimal).
 *   Also the pages of the web services (web/<code>.html), the zip of the offline h5 service
 *   (h5/<code>.zip|.sign) and the ad images (ads/<code>.png) the lists point at.
 *   A service of type "native" is one of the app's own screens (opened by its code); a service's
 *   params may carry "permission", its gate ("0" none, "1" login, "2" real name, "3" bank card).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static backend.StandInServer.str;
import static backend.StandInServer.hex;
import static backend.StandInServer.unhex;
import static backend.StandInServer.readBytes;
import static backend.StandInServer.send;

public class OpenPlatformBackend {

    /** The resource folder of OpenSdkConfigParams' download URLs. */
    public static final String RES_DIR = "/bcsres/bizlist/release/53005000/";

    private static final Map<Integer, OpenPlatformBackend> BY_PORT = new ConcurrentHashMap<>();

    private final int port;
    private final Gson gson = new Gson();
    /** The platform's key pair: the app encrypts the handshake with its public half. */
    private final KeyPair openKeys;
    /** The resource-signing key pair: zips, and the signed QR codes of the scan job. */
    private final KeyPair signKeys;
    /** session id -> key seed of that session */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** the server whose area files answer the other open-platform calls (customerId = the user's usrSysId) */
    StandInServer server;
    /** path under /bcsres/ -> file */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile String latestClientVersion = "1.0.0";

    /** One city service of the in-code list. */
    static final class Service {
        final String code;
        final String name;
        final String type;
        final String category;
        final int color;
        /** the pack's own params: permission is its gate ("0" none .. "3" bank card certified) */
        final String params;
        /** a web service's page on the stand-in, when not its title page web/<code>.html */
        String path;

        Service(String code, String name, String type, String category, int color) {
            this(code, name, type, category, color, "{}");
        }

        Service(String code, String name, String type, String category, int color, String params) {
            this.code = code;
            this.name = name;
            this.type = type;
            this.category = category;
            this.color = color;
            this.params = params;
        }

        Service at(String path) {
            this.path = path;
            return this;
        }
    }

    /** The city services, by category code (as ServiceBizFragment and the home tabs name them). */
    static final Service[] SERVICES = {
            new Service("BIZ-LOCAL-WATER", "水费", "web", "5300500000011", 0x2E86DE),
            new Service("BIZ-LOCAL-POWER", "电费", "web", "5300500000011", 0xF39C12),
            new Service("BIZ-LOCAL-GAS", "燃气费", "web", "5300500000011", 0xE74C3C),
            // the life-payment page's second grid (LivingPaymentActivity): the household bills besides the three above
            new Service("BIZ-LOCAL-HEATING", "供暖费", "web", "5300500000012", 0xD35400),
            new Service("BIZ-LOCAL-CATV", "有线电视", "web", "5300500000012", 0x8E44AD),
            new Service("BIZ-LOCAL-PROPERTY", "物业费", "web", "5300500000012", 0x27AE60),
            new Service("BIZ-LOCAL-SOCIAL", "社保查询", "web", "5300500000007", 0x27AE60),
            new Service("BIZ-LOCAL-FUND", "公积金查询", "web", "5300500000007", 0x16A085),
            new Service("BIZ-LOCAL-HOSPITAL", "预约挂号", "web", "5300500000008", 0xC0392B),
            new Service("BIZ-LOCAL-AFFAIRS", "政务办事", "web", "5300500000006", 0x2980B9),
            new Service("BIZ-LOCAL-EKAIPIAO", "电子发票", "h5", "5300500000014", 0x8E44AD),
            new Service("BIZ-LOCAL-BUS", "公交查询", "web", "5300500000015", 0x1ABC9C),
            new Service("BIZ-REMOTE-WEB-HOLLO-BIKE", "共享单车", "web", "5300500000015", 0x3498DB),
            new Service("BIZ-LOCAL-SCENIC", "景区门票", "web", "5300500000013", 0xD35400),
            // the JS-API service page (JsApiArea): its buttons call the bridge DynamicBizActivity registers
            new Service("BIZ-JSAPI-DEMO", "服务演示", "web", "5300500000014", 0x2E86DE, "{\"permission\":\"0\"}").at("/jsapi/services.html"),
            // the bill page a signed code of type 04 opens (HomePagePresenter); in no category
            new Service("BIZ_NATIONAL_BILL", "账单", "web", "", 0x7F8C8D),
            // the app's own screens (type native: PackOpenHelper opens them by code)
            new Service("BIZ-LOCAL-LIVING-PAY", "生活缴费", "native", "5300500000009", 0x3498DB),
            new Service("BIZ-LOCAL-SOCIAL-PAY", "社保缴费", "native", "5300500000007", 0x27AE60, "{\"permission\":\"2\"}"),
            new Service("BIZ-LOCAL-PAY-CODE", "付款码", "native", "5300500000015", 0xE67E22, "{\"permission\":\"3\"}"),
            new Service("BIZ-LOCAL-CREDIT-REPAY", "信用卡还款", "native", "5300500000014", 0xC0392B),
            new Service("BIZ-LOCAL-EXPRESS", "寄快递", "native", "5300500000014", 0xF1C40F),
            new Service("BIZ-LOCAL-SCAN-PAY", "扫码付", "native", "5300500000014", 0x16A085),
            new Service("BIZ-LOCAL-SCAN", "扫一扫", "native", "", 0x2C3E50, "{\"permission\":\"0\"}"),
    };

    /** Category code -> name and the services shown in it, in order. */
    static final Map<String, String[]> CATEGORIES = new LinkedHashMap<>();

    static {
        CATEGORIES.put("5300500000003", new String[]{"精选", "BIZ-LOCAL-SCAN", "BIZ-LOCAL-SCAN-PAY", "BIZ-LOCAL-PAY-CODE",
                "BIZ-LOCAL-WATER", "BIZ-LOCAL-SOCIAL", "BIZ-LOCAL-BUS"});
        CATEGORIES.put("5300500000010", new String[]{"缴费项目", "BIZ-LOCAL-WATER", "BIZ-LOCAL-POWER", "BIZ-LOCAL-GAS"});
        CATEGORIES.put("5300500000012", new String[]{"更多缴费"});
        CATEGORIES.put("5300500000005", new String[]{"推荐服务", "BIZ-LOCAL-HOSPITAL", "BIZ-LOCAL-FUND", "BIZ-LOCAL-EKAIPIAO"});
        CATEGORIES.put("5300500000009", new String[]{"生活服务", "BIZ-LOCAL-WATER", "BIZ-LOCAL-POWER", "BIZ-LOCAL-GAS", "BIZ-REMOTE-WEB-HOLLO-BIKE"});
        CATEGORIES.put("5300500000011", new String[]{"便民缴费"});
        CATEGORIES.put("5300500000007", new String[]{"公共服务"});
        CATEGORIES.put("5300500000008", new String[]{"医疗健康"});
        CATEGORIES.put("5300500000006", new String[]{"政务服务"});
        CATEGORIES.put("5300500000014", new String[]{"商业服务"});
        CATEGORIES.put("5300500000015", new String[]{"出行公交"});
        CATEGORIES.put("5300500000013", new String[]{"休闲娱乐"});
    }

    /** Card BIN -> bank name and card type, for the card-number lookup. */
    private static final String[][] BINS = {
            {"622202", "中国工商银行", "借记卡"},
            {"622848", "中国农业银行", "借记卡"},
            {"621700", "中国建设银行", "借记卡"},
            {"621661", "中国银行", "借记卡"},
            {"622588", "招商银行", "借记卡"},
            {"625802", "招商银行", "贷记卡"},
            {"436742", "中国建设银行", "贷记卡"},
    };

    private OpenPlatformBackend(int port) {
        this.port = port;
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            openKeys = gen.generateKeyPair();
            signKeys = gen.generateKeyPair();
            publishResources();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The open-platform part of the stand-in on this HttpServer (made on first use). */
    static OpenPlatformBackend of(HttpServer http) {
        return BY_PORT.computeIfAbsent(http.getAddress().getPort(), OpenPlatformBackend::new);
    }

    /** The open-platform part of a running stand-in, or null when it has none. */
    public static OpenPlatformBackend at(StandInServer server) {
        return BY_PORT.get(server.port());
    }

    public String address() {
        return "http://127.0.0.1:" + port;
    }

    // ---------------------------------------------------------------- what the app must be set to

    /** Open-platform address (OpenConfigManager "bcs.open.url"). */
    public String openUrl() {
        return address() + "/api-portal-phone";
    }

    /** Open-platform gateway host (ConfigManager.PARA_DY_HOST, i.e. the server address; "/openplatform" is appended by the app). */
    public String dyHost() {
        return address();
    }

    /** Platform public key modulus, hex (bcs.open.pk_mod; for the gateway also OpenSdkConfigParams.PARA_UMSBCS_OPEN_PK_MOD). */
    public String openPkModHex() {
        return ((RSAPublicKey) openKeys.getPublic()).getModulus().toString(16).toUpperCase();
    }

    /** Platform public key exponent, hex (bcs.open.pk_exp). */
    public String openPkExpHex() {
        return String.format("%06X", ((RSAPublicKey) openKeys.getPublic()).getPublicExponent());
    }

    /** Resource-signing key modulus, decimal (bcs.verify_key_mod). */
    public String verifyKeyMod() {
        return ((RSAPublicKey) signKeys.getPublic()).getModulus().toString();
    }

    /** Resource-signing key exponent, decimal (bcs.verify_key_exp). */
    public String verifyKeyExp() {
        return ((RSAPublicKey) signKeys.getPublic()).getPublicExponent().toString();
    }

    public String bizListUrl(String os, String version, String file) {
        return address() + RES_DIR + os + "/" + version + "/" + file;
    }

    /**
     * The OpenConfigManager properties that point the platform address and the resource downloads at
     * this stand-in (the keys of OpenSdkConfigUtils.getDyOpenConfig). os/version are the app's
     * ConfigManager.getOpenOSType() and getAppVersion(), the path segments of the biz list URLs.
     */
    public Map<String, String> openConfig(String os, String version) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("bcs.open.url", openUrl());
        map.put("bcs.open.pk_mod", openPkModHex());
        map.put("bcs.open.pk_exp", openPkExpHex());
        map.put("bcs.verify_key_mod", verifyKeyMod());
        map.put("bcs.verify_key_exp", verifyKeyExp());
        map.put("download.file.bizlist.url", bizListUrl(os, version, "bizlist.zip"));
        map.put("download.file.bizlist.sign.url", bizListUrl(os, version, "bizlist.sign"));
        map.put("download.file.category.url", bizListUrl(os, version, "category.zip"));
        map.put("download.file.category.sign.url", bizListUrl(os, version, "category.sign"));
        map.put("download.file.client.update.url", address() + RES_DIR + "clientUpdate.zip");
        map.put("download.file.client.update.sign.url", address() + RES_DIR + "clientUpdate.sign");
        return map;
    }

    /** Publishes a new client version in clientUpdate.zip (the update check compares against it). */
    public synchronized void setLatestClientVersion(String version) throws Exception {
        latestClientVersion = version;
        publishClientUpdate();
    }

    /**
     * A scanned-code URL carrying ums_qrcode (Base64 of the code JSON) and ums_qrcode_sign (Base64 of
     * the hex SHA256withRSA signature the stand-in checks in msgType 71000033).
     */
    public String signedQrUrl(String codeJson) throws Exception {
        String sign = hex(sign(codeJson.getBytes(StandardCharsets.UTF_8)));
        return address() + "/qr?ums_qrcode=" + Base64.getEncoder().encodeToString(codeJson.getBytes(StandardCharsets.UTF_8))
                + "&ums_qrcode_sign=" + Base64.getEncoder().encodeToString(sign.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- open-platform gateway

    void openPlatform(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, plainError("9405", "只支持POST"));
                return;
            }
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            int second = path.indexOf('/', 1);
            String action = second < 0 ? "" : path.substring(second);
            byte[] body = readBytes(ex);
            if (action.equals("/v1/session/handshake")) {
                handshake(ex, body);
                return;
            }
            String sid = ex.getRequestHeaders().getFirst("X-Session-ID");
            String seed = sid == null ? null : sessions.get(sid);
            if (seed == null) {
                send(ex, 406, plainError("2406", "会话已失效"));
                return;
            }
            JsonObject req;
            try {
                req = gson.fromJson(new String(session(Cipher.DECRYPT_MODE, seed, sid).doFinal(body), StandardCharsets.UTF_8),
                        JsonObject.class);
            } catch (Exception e) {
                send(ex, 400, plainError("9400", "报文无法解密"));
                return;
            }
            JsonObject env = req != null && req.has("envData") && req.get("envData").isJsonObject()
                    ? req.getAsJsonObject("envData") : new JsonObject();
            if (env.has("externalSession") && server != null
                    && server.endedElsewhere(str(env.getAsJsonObject("externalSession"), "session"))) {
                send(ex, 412, plainError("2000", "用户会话已失效，请重新登录"));
                return;
            }
            JsonObject biz = req != null && req.has("bizData") && req.get("bizData").isJsonObject()
                    ? req.getAsJsonObject("bizData") : new JsonObject();
            JsonObject answer = route(action, biz);
            send(ex, 200, session(Cipher.ENCRYPT_MODE, seed, sid).doFinal(answer.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            send(ex, 500, plainError("9999", "系统错误"));
        }
    }

    private void handshake(HttpExchange ex, byte[] body) throws Exception {
        JsonObject hr;
        try {
            hr = gson.fromJson(rsaDecrypt(body), JsonObject.class);
        } catch (Exception e) {
            send(ex, 400, plainError("9401", "握手报文无法解密"));
            return;
        }
        String seed = str(hr, "keySeed");
        if (seed == null || seed.isEmpty()) {
            send(ex, 400, plainError("9402", "缺少密钥种子"));
            return;
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, seed);
        JsonObject answer = answer("0000", "成功");
        answer.addProperty("sessionId", sid);
        ex.getResponseHeaders().set("X-Session-ID", sid);
        send(ex, 200, session(Cipher.ENCRYPT_MODE, seed, sid).doFinal(answer.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private JsonObject route(String action, JsonObject biz) throws Exception {
        String msgType = str(biz, "msgType");
        if (action.equals("/v1/mobile/generic/info")) {
            if ("71000033".equals(msgType)) {
                return verifyQrSign(biz);
            }
            if ("71000018".equals(msgType)) {
                return bankCardInfo(biz);
            }
        } else if (action.equals("/v1/bizlist/bizlist/query/byareacontainsnational")) {
            JsonObject a = answer("0000", "成功");
            JsonObject list = bizListJson();
            a.addProperty("biz", list.get("bizs").toString());
            a.addProperty("ads", list.get("ads").toString());
            return a;
        }
        StandInServer.Call call = server == null ? null
                : server.openCalls.get(msgType != null && !msgType.isEmpty() ? msgType : action.replaceFirst("^/v1/", ""));
        if (call != null) {
            return call.answer(biz, server.userBy(str(biz, "customerId"))).body;
        }
        return answer("9404", "暂不支持该交易：" + action + (msgType == null ? "" : " " + msgType));
    }

    /** msgType 71000033: is signData (hex) the stand-in's signature over sourceData? */
    private JsonObject verifyQrSign(JsonObject biz) {
        String source = str(biz, "sourceData");
        String signHex = str(biz, "signData");
        if (source == null || signHex == null || source.isEmpty() || signHex.isEmpty()) {
            return answer("1001", "验签数据不完整");
        }
        boolean ok;
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(signKeys.getPublic());
            verifier.update(source.getBytes(StandardCharsets.UTF_8));
            ok = verifier.verify(unhex(signHex));
        } catch (Exception e) {
            ok = false;
        }
        JsonObject a = answer("0000", "成功");
        a.addProperty("verifyState", String.valueOf(ok));
        return a;
    }

    /** msgType 71000018: bank and card type by the BIN of the card number, or of the track's (before its "="). */
    private JsonObject bankCardInfo(JsonObject biz) {
        String track2 = str(biz, "track2");
        String account = track2 != null && !track2.isEmpty() ? track2.split("=")[0] : str(biz, "account");
        if (account == null || !account.matches("\\d{16,19}")) {
            return answer("1001", "卡号不正确");
        }
        for (String[] bin : BINS) {
            if (account.startsWith(bin[0])) {
                JsonObject a = answer("0000", "成功");
                a.addProperty("callResultStatus", "success");
                a.addProperty("account", account);
                a.addProperty("bankName", bin[1]);
                a.addProperty("bankCode", bin[0]);
                a.addProperty("cardType", bin[2]);
                return a;
            }
        }
        return answer("1002", "暂不支持该银行卡");
    }

    // ---------------------------------------------------------------- resource downloads

    void resources(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        if (!"GET".equals(ex.getRequestMethod())) {
            send(ex, 405, new byte[0]);
            return;
        }
        byte[] body = null;
        if (path.startsWith(RES_DIR)) {
            String[] parts = path.substring(RES_DIR.length()).split("/");
            if (parts.length == 1 && parts[0].startsWith("clientUpdate.")) {
                body = files.get(parts[0]);
            } else if (parts.length == 3 && (parts[0].equals("ANDROID_PHONE") || parts[0].equals("ANDROID_PAD"))
                    && (parts[2].startsWith("bizlist.") || parts[2].startsWith("category."))) {
                body = files.get(parts[2]);
            }
        } else if (path.matches("/bcsres/(web|h5|ads)/[^/]+")) {
            body = files.get(path.substring("/bcsres/".length()));
        }
        if (body == null) {
            send(ex, 404, new byte[0]);
            return;
        }
        String type = path.endsWith(".html") ? "text/html;charset=utf-8"
                : path.endsWith(".png") ? "image/png"
                : path.endsWith(".zip") ? "application/zip" : "text/plain;charset=utf-8";
        ex.getResponseHeaders().set("Content-Type", type);
        send(ex, 200, body);
    }

    private void publishResources() throws Exception {
        Map<String, byte[]> bizZip = new LinkedHashMap<>();
        bizZip.put("bizlist.json", bizListJson().toString().getBytes(StandardCharsets.UTF_8));
        for (Service s : SERVICES) {
            bizZip.put("icons/" + s.code + ".png", png(48, 48, s.color));
            if (s.type.equals("web")) {
                files.put("web/" + s.code + ".html", page(s.name));
            } else if (s.type.equals("h5")) {
                Map<String, byte[]> h5 = new LinkedHashMap<>();
                h5.put("index.html", page(s.name));
                publishSigned("h5/" + s.code, h5);
            }
        }
        publishSigned("bizlist", bizZip);

        JsonArray categories = new JsonArray();
        for (Map.Entry<String, String[]> e : CATEGORIES.entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("code", e.getKey());
            c.addProperty("name", e.getValue()[0]);
            JsonArray codes = new JsonArray();
            for (int i = 1; i < e.getValue().length; i++) {
                codes.add(e.getValue()[i]);
            }
            for (Service s : SERVICES) {
                if (s.category.equals(e.getKey())) {
                    codes.add(s.code);
                }
            }
            c.add("bizs", codes);
            categories.add(c);
        }
        JsonObject category = new JsonObject();
        category.add("categories", categories);
        Map<String, byte[]> catZip = new LinkedHashMap<>();
        catZip.put("category.json", category.toString().getBytes(StandardCharsets.UTF_8));
        publishSigned("category", catZip);

        files.put("ads/AD-BUS.png", png(320, 120, 0x1ABC9C));
        files.put("ads/AD-PAY.png", png(320, 120, 0x2E86DE));
        publishClientUpdate();
    }

    private synchronized void publishClientUpdate() throws Exception {
        JsonObject max = new JsonObject();
        max.addProperty("clientVersion", latestClientVersion);
        max.addProperty("description", "修复已知问题");
        max.addProperty("downloadUrl", address() + "/bcsres/apk/jnsmk-" + latestClientVersion + ".apk");
        JsonObject min = new JsonObject();
        min.addProperty("clientVersion", "1.0.0");
        min.addProperty("description", "最低可用版本");
        min.addProperty("downloadUrl", address() + "/bcsres/apk/jnsmk-1.0.0.apk");
        JsonObject range = new JsonObject();
        range.add("max", max);
        range.add("min", min);
        Map<String, byte[]> zip = new LinkedHashMap<>();
        zip.put("clientUpdate.json", range.toString().getBytes(StandardCharsets.UTF_8));
        publishSigned("clientUpdate", zip);
    }

    /** bizlist.json: the services (with their icons in the zip) and the home banner ads. */
    JsonObject bizListJson() {
        JsonArray bizs = new JsonArray();
        for (Service s : SERVICES) {
            JsonObject b = new JsonObject();
            b.addProperty("code", s.code);
            b.addProperty("name", s.name);
            b.addProperty("version", "1.0.0");
            b.addProperty("type", s.type);
            b.addProperty("url", s.path != null ? address() + s.path
                    : s.type.equals("web") ? address() + "/bcsres/web/" + s.code + ".html"
                    : s.type.equals("h5") ? "index.html" : "");
            b.addProperty("params", s.params);
            b.addProperty("tip", "");
            b.addProperty("icon", "icons/" + s.code + ".png");
            if (s.type.equals("h5")) {
                b.addProperty("resUrl", address() + "/bcsres/h5/" + s.code + ".zip");
                b.addProperty("resSignUrl", address() + "/bcsres/h5/" + s.code + ".sign");
            }
            bizs.add(b);
        }
        JsonArray ads = new JsonArray();
        ads.add(ad("AD-BUS", "乘公交 扫码付", "top", "{\"openType\":\"self\",\"openUrl\":\"\",\"bizCode\":\"BIZ-LOCAL-BUS\"}"));
        ads.add(ad("AD-PAY", "生活缴费 足不出户", "top", "{\"openType\":\"self\",\"openUrl\":\"\",\"bizCode\":\"BIZ-LOCAL-WATER\"}"));
        JsonObject o = new JsonObject();
        o.add("bizs", bizs);
        o.add("ads", ads);
        return o;
    }

    private JsonObject ad(String code, String name, String category, String params) {
        JsonObject a = new JsonObject();
        a.addProperty("code", code);
        a.addProperty("name", name);
        a.addProperty("category", category);
        a.addProperty("imageUrl", address() + "/bcsres/ads/" + code + ".png");
        a.addProperty("params", params);
        return a;
    }

    /** Stores name.zip and name.sign (Base64 of a SHA256withRSA signature over the zip bytes). */
    private void publishSigned(String name, Map<String, byte[]> entries) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                zos.putNextEntry(new ZipEntry(e.getKey()));
                zos.write(e.getValue());
                zos.closeEntry();
            }
        }
        byte[] zip = bos.toByteArray();
        byte[] sign = Base64.getEncoder().encodeToString(sign(zip)).getBytes(StandardCharsets.UTF_8);
        files.put(name + ".zip", zip);
        files.put(name + ".sign", sign);
    }

    private byte[] sign(byte[] data) throws Exception {
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(signKeys.getPrivate());
        signer.update(data);
        return signer.sign();
    }

    private static byte[] page(String title) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A plain one-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write((rgb >> 16) & 0xFF);
                raw.write((rgb >> 8) & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, w);
        writeInt(ihdr, h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---------------------------------------------------------------- crypto and helpers

    private String rsaDecrypt(byte[] data) throws Exception {
        int block = (((RSAPublicKey) openKeys.getPublic()).getModulus().bitLength() + 7) / 8;
        if (data.length == 0 || data.length % block != 0) {
            throw new IllegalArgumentException("bad block length");
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            rsa.init(Cipher.DECRYPT_MODE, openKeys.getPrivate());
            plain.write(rsa.doFinal(data, off, block));
        }
        return new String(plain.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Cipher session(int mode, String seed, String sid) throws Exception {
        byte[] km = MessageDigest.getInstance("SHA-256").digest((seed + sid).getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(Arrays.copyOfRange(km, 0, 16), "AES"), new IvParameterSpec(Arrays.copyOfRange(km, 16, 32)));
        return c;
    }

    private static JsonObject answer(String errCode, String errInfo) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", errCode);
        o.addProperty("errInfo", errInfo);
        return o;
    }

    private static byte[] plainError(String errCode, String errInfo) {
        return answer(errCode, errInfo).toString().getBytes(StandardCharsets.UTF_8);
    }
}
