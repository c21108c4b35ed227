/*
 * Backend stand-in (test scope, never part of the app): the answers for the face platform and the account-opening e-sign calls.
 * StandInServer registers them at its start.
 *
 * Face platform (open-platform session, action paths face-recognition/...):
 * - regist: the host-app registration is a licence check; like a licence server that knows no licence for
 *   this app, the stand-in always refuses it.
 * - match-id-card-and-name: the name and ID number must be given and the number's check digit right.
 * - match-id-card-and-pic: name, ID and a live face picture give a score; the result is kept under its
 *   queryId for query.
 * - bind-face / update-face / identify / match-identify: faces by user id (FACES: appCustomerId -> face
 *   digest and the token given at binding).
 * The e-sign API is served under /osign/ (see the second half).
 */
package backend;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static backend.StandInServer.str;

public final class FaceArea {

    /** queryId -> result of the face and ID match */
    static final Map<String, JsonObject> MATCHES = new ConcurrentHashMap<>();
    /** appCustomerId -> {face digest, token} */
    static final Map<String, String[]> FACES = new ConcurrentHashMap<>();

    private FaceArea() {
    }

    static void register(StandInServer server) {
        server.onOpen("face-recognition/regist", (req, user) ->
                new StandInServer.Answer("1003", "该应用未获授权"));
        server.onOpen("face-recognition/match-id-card-and-name", (req, user) -> validate(req));
        server.onOpen("face-recognition/match-id-card-and-pic", (req, user) -> matchPic(req));
        server.onOpen("face-recognition/query", (req, user) -> query(req));
        server.onOpen("face-recognition/bind-face", (req, user) -> bind(req, false));
        server.onOpen("face-recognition/update-face", (req, user) -> bind(req, true));
        server.onOpen("face-recognition/identify", (req, user) -> identify(req, null));
        server.onOpen("face-recognition/match-identify", (req, user) -> identify(req, str(req, "appCustomerId")));
        OSignApi.register(server);
    }

    /** an 18-character ID number with its check digit right */
    static boolean isIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static StandInServer.Answer identityError(JsonObject req) {
        String name = str(req, "name");
        if (name == null || name.trim().isEmpty()) {
            return new StandInServer.Answer("3002", "姓名不能为空");
        }
        if (!isIdNumber(str(req, "certNo"))) {
            return new StandInServer.Answer("3003", "身份证号码不正确");
        }
        return null;
    }

    private static StandInServer.Answer validate(JsonObject req) {
        StandInServer.Answer error = identityError(req);
        if (error != null) {
            return error;
        }
        StandInServer.Answer a = new StandInServer.Answer("0000", "姓名与身份证号一致");
        a.body.addProperty("queryId", str(req, "queryId"));
        return a;
    }

    private static StandInServer.Answer matchPic(JsonObject req) {
        StandInServer.Answer error = identityError(req);
        if (error == null && (str(req, "pic") == null || str(req, "pic").isEmpty())) {
            error = new StandInServer.Answer("3001", "未采集到人脸");
        }
        if (error != null) {
            return error;
        }
        StandInServer.Answer a = new StandInServer.Answer("0000", "比对成功");
        // The score is fixed at 88 against a threshold of 80, whatever the picture shows. Any call
        // that passes the name, ID and non-empty picture checks therefore counts as a match,
        // whereas a real face comparison would score the picture itself.
        a.body.addProperty("score", "88");
        a.body.addProperty("threshold", "80");
        a.body.addProperty("queryId", str(req, "queryId"));
        if (str(req, "queryId") != null) {
            MATCHES.put(str(req, "queryId"), a.body.deepCopy());
        }
        return a;
    }

    private static StandInServer.Answer query(JsonObject req) {
        JsonObject done = str(req, "queryId") == null ? null : MATCHES.get(str(req, "queryId"));
        if (done == null) {
            return new StandInServer.Answer("3004", "查询记录不存在");
        }
        StandInServer.Answer a = new StandInServer.Answer("0000", "查询成功");
        for (String k : done.keySet()) {
            a.body.add(k, done.get(k));
        }
        return a;
    }

    private static String digest(String pic) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(pic.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** bind-face (a new user id) or update-face (a bound one, same token) */
    private static StandInServer.Answer bind(JsonObject req, boolean update) throws Exception {
        String userId = str(req, "appCustomerId");
        String token = str(req, "token");
        String pic = str(req, "pic");
        if (userId == null || token == null || pic == null || pic.isEmpty()) {
            return new StandInServer.Answer("0009", "参数缺失");
        }
        String[] bound = FACES.get(userId);
        if (update && (bound == null || !bound[1].equals(token))) {
            return new StandInServer.Answer("3105", "该用户未绑定人脸");
        }
        if (!update && bound != null) {
            return new StandInServer.Answer("3101", "该用户已绑定人脸");
        }
        FACES.put(userId, new String[]{digest(pic), token});
        return new StandInServer.Answer("0000", update ? "人脸更新成功" : "人脸绑定成功");
    }

    /** identify (1:N, userId null) or match-identify (1:1): answers the matched user's token */
    private static StandInServer.Answer identify(JsonObject req, String userId) throws Exception {
        String pic = str(req, "pic");
        if (pic == null || pic.isEmpty()) {
            return new StandInServer.Answer("0009", "参数缺失");
        }
        // Here a face is only the SHA-256 digest of the picture string. Identify finds a user only
        // when the picture is exactly the string given at binding, whereas real face recognition
        // matches different photos of the same face.
        String face = digest(pic);
        for (Map.Entry<String, String[]> e : FACES.entrySet()) {
            if ((userId == null || userId.equals(e.getKey())) && e.getValue()[0].equals(face)) {
                StandInServer.Answer a = new StandInServer.Answer("0000", "识别成功");
                a.body.addProperty("token", e.getValue()[1]);
                return a;
            }
        }
        return new StandInServer.Answer("3103", userId == null ? "未找到匹配的人脸" : "人脸与该用户不符");
    }

    /**
     * The e-sign API under /osign/ (form POST of head {platCode, reqTime, sign} and body {encryptedData}:
     * AES/ECB of the fields' JSON with the SDK's data key, HMAC-SHA256 signed; the answer likewise):
     * agreement/create makes an agreement for the name, ID number and phone (with a bank card, it also sends
     * an SMS code to the phone); agreement/sign signs it with a liveness code or that SMS code and a
     * signature image. The agreements' PDFs are under /osign/files/.
     */
    public static final class OSignApi {
        static final String DATA_KEY = "OSignSdkDataKey1";
        /** contractNo -> agreement: realName, certId, mobilePhone, cardNo, smsCode, signed */
        static final Map<String, Map<String, String>> AGREEMENTS = new ConcurrentHashMap<>();
        /** phone -> SMS code last sent for a bank-card agreement */
        static final Map<String, String> SMS = new ConcurrentHashMap<>();
        private static final java.util.concurrent.atomic.AtomicInteger NEXT = new java.util.concurrent.atomic.AtomicInteger(1);
        private static final java.util.Random RANDOM = new java.util.Random();

        private OSignApi() {
        }

        /** the SMS code last sent to a phone for a bank-card agreement (the stand-in's SMS inbox) */
        public static String smsCodeSentTo(String phone) {
            return SMS.get(phone);
        }

        static void register(StandInServer server) {
            server.context("/osign/", ex -> handle(server, ex));
        }

        private static void handle(StandInServer server, com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
            String path = ex.getRequestURI().getPath();
            byte[] out;
            if (path.startsWith("/osign/files/") && path.endsWith(".pdf")) {
                String no = path.substring("/osign/files/".length(), path.length() - 4).replace("-signed", "");
                Map<String, String> ag = AGREEMENTS.get(no);
                if (ag == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                out = pdf(ag, path.contains("-signed"));
            } else {
                String[] answer;
                JsonObject data = new JsonObject();
                try {
                    Map<String, String> form = new java.util.HashMap<>();
                    for (String kv : new String(readAll(ex.getRequestBody()), "UTF-8").split("&")) {
                        String[] p = kv.split("=", 2);
                        form.put(java.net.URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? java.net.URLDecoder.decode(p[1], "UTF-8") : "");
                    }
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    JsonObject head = gson.fromJson(form.get("head"), JsonObject.class);
                    String enc = StandInServer.str(gson.fromJson(form.get("body"), JsonObject.class), "encryptedData");
                    if (!hmac(str(head, "platCode") + str(head, "reqTime") + enc).equalsIgnoreCase(str(head, "sign"))) {
                        answer = new String[]{"2403", "签名验证失败"};
                    } else {
                        JsonObject req = gson.fromJson(aes(javax.crypto.Cipher.DECRYPT_MODE, enc), JsonObject.class);
                        String base = "http://127.0.0.1:" + server.port() + "/osign/files/";
                        answer = path.endsWith("/agreement/create") ? create(req, data, base)
                                : path.endsWith("/agreement/sign") ? sign(req, data, base)
                                : new String[]{"2404", "接口不存在"};
                    }
                } catch (Exception e) {
                    answer = new String[]{"2400", "报文无法解析"};
                }
                out = reply(answer[0], answer[1], data);
            }
            ex.sendResponseHeaders(200, out.length);
            try (java.io.OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }

        private static String[] create(JsonObject req, JsonObject data, String base) {
            String name = str(req, "realName");
            String phone = str(req, "mobilePhone");
            if (name == null || name.isEmpty() || !isIdNumber(str(req, "certId")) || !StandInServer.isPhone(phone)
                    || str(req, "templateNo") == null || str(req, "templateNo").isEmpty()) {
                return new String[]{"2401", "姓名、身份证号、手机号或模板编号不正确"};
            }
            String card = str(req, "cardNo");
            if (card != null && !card.isEmpty() && !card.matches("\\d{16,19}")) {
                return new String[]{"2402", "银行卡号不正确"};
            }
            String no = "C" + String.format("%06d", NEXT.getAndIncrement());
            Map<String, String> ag = new ConcurrentHashMap<>();
            ag.put("realName", name);
            ag.put("certId", str(req, "certId"));
            ag.put("mobilePhone", phone);
            ag.put("templateNo", str(req, "templateNo"));
            if (card != null && !card.isEmpty()) {
                ag.put("cardNo", card);
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                ag.put("smsCode", code);
                SMS.put(phone, code);
            }
            AGREEMENTS.put(no, ag);
            data.addProperty("contractNo", no);
            data.addProperty("agreementUrl", base + no + ".pdf");
            return new String[]{"0000", "协议已生成"};
        }

        private static String[] sign(JsonObject req, JsonObject data, String base) {
            String no = str(req, "contractNo");
            Map<String, String> ag = no == null ? null : AGREEMENTS.get(no);
            if (ag == null) {
                return new String[]{"2405", "协议不存在"};
            }
            if (ag.containsKey("signed")) {
                return new String[]{"2406", "协议已签署"};
            }
            String image = str(req, "signImage");
            if (image == null || image.isEmpty()) {
                return new String[]{"2407", "缺少签名"};
            }
            String type;
            if (ag.containsKey("smsCode")) {
                if (!ag.get("smsCode").equals(str(req, "smsCode"))) {
                    return new String[]{"2408", "短信验证码错误"};
                }
                type = "sms";
            } else {
                if (str(req, "signCode") == null || str(req, "signCode").isEmpty()) {
                    return new String[]{"2409", "活体检测未通过"};
                }
                type = "face";
            }
            ag.put("signed", type);
            data.addProperty("contractNo", no);
            data.addProperty("agreementUrl", base + no + "-signed.pdf");
            data.addProperty("signType", type);
            data.addProperty("noticeStatus", "1");
            return new String[]{"0000", "协议已签署"};
        }

        /** a two-page PDF naming the agreement's holder */
        private static byte[] pdf(Map<String, String> ag, boolean signed) throws java.io.UnsupportedEncodingException {
            return ("%PDF-1.4\n% " + (signed ? "signed " : "") + "agreement for " + ag.get("certId") + "\n"
                    + "1 0 obj << /Type /Pages /Count 2 >> endobj\n2 0 obj << /Type /Page >> endobj\n"
                    + "3 0 obj << /Type /Page >> endobj\n%%EOF").getBytes("ISO-8859-1");
        }

        private static byte[] reply(String code, String msg, JsonObject data) throws java.io.IOException {
            try {
                String enc = aes(javax.crypto.Cipher.ENCRYPT_MODE, data.toString());
                String time = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
                JsonObject head = new JsonObject();
                head.addProperty("respCode", code);
                head.addProperty("respMsg", msg);
                head.addProperty("respTime", time);
                head.addProperty("sign", hmac(code + time + enc));
                JsonObject body = new JsonObject();
                body.addProperty("encryptedData", enc);
                JsonObject all = new JsonObject();
                all.add("head", head);
                all.add("body", body);
                return all.toString().getBytes("UTF-8");
            } catch (Exception e) {
                throw new java.io.IOException(e);
            }
        }

        private static String aes(int mode, String text) throws Exception {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, new javax.crypto.spec.SecretKeySpec(DATA_KEY.getBytes("UTF-8"), "AES"));
            if (mode == javax.crypto.Cipher.ENCRYPT_MODE) {
                return java.util.Base64.getEncoder().encodeToString(c.doFinal(text.getBytes("UTF-8")));
            }
            return new String(c.doFinal(java.util.Base64.getDecoder().decode(text)), "UTF-8");
        }

        private static String hmac(String text) throws Exception {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(DATA_KEY.getBytes("UTF-8"), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        }

        private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                out.write(b, 0, n);
            }
            return out.toByteArray();
        }
    }
}
