/*
 * Backend stand-in (test scope, never part of the app): the quick-pay plug-in's front server.
 * StandInServer registers it at its start. It is a ServerSocket on 127.0.0.1 (ephemeral port, see port()) that
 * speaks the plug-in's socket protocol as MessagePacker / TcpTransporter / NetManager write and read it:
 * request  = length(4) | "0100" | customer code(8) | session(32) | function code(8) | transId(16)
 *            | body length(4) | DESede/ECB body | X9.19 MAC(8) over at most the first 1024 body bytes;
 * reply    = length(4) | "0100" | customer code(8) | session(32) | error code(8) | message length(4) + message
 *            | body length(4) | body | MAC(8), the keys derived from the request's transId (MposLib).
 * It keeps accounts (password, trusted device, cards, password-free amount), random keys, SMS codes, pay codes
 * and orders in memory, and answers each msgType from them. The scanned-QR web cashier page is served on the
 * shared HTTP server under /bills/ (the path of the scanned merchant codes).
 */
package backend;

import com.chinaums.mpos.net.MposLib;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static backend.StandInServer.unhex;

/**
 * Runs an in-memory payment front server: register adds the /bills/ cashier handler to the shared
 * HTTP server and, once, opens a loopback ServerSocket on an ephemeral port whose daemon accept
 * loop gives each connection its own serve thread. serve reads one length-prefixed request,
 * compares its MAC over at most 1024 body bytes, decrypts the JSON body, lets answer dispatch on
 * function code or msgType, then writes a fixed-width reply with its own MAC. Handlers share
 * static maps of accounts, sessions, issued keys, SMS codes, licences and orders; answer,
 * merchantScans and payBill synchronize on the class. A token login must first tie a session to a
 * phone, and a key from randomKey must exist before a keypad cipher can be checked.
 */
public final class PpPayBackend {

    /** A quick-pay account. */
    public static final class Account {
        public final String mobile;
        public final String usrsysid;
        public final String accountNo;
        public String realName = "";
        public String certNo = "";
        /** the pay password (digits); null until it is set (status "0007") */
        public String password;
        /** the trusted device id; null: none */
        public String trustedDevice;
        /** devices trusted for this login only */
        public final List<String> tempDevices = new ArrayList<>();
        /** bound cards, in order; each has bankCardNo, bankCode, bankName, cardType, phone */
        public final List<Map<String, String>> cards = new ArrayList<>();
        public int defaultCard;
        /** the password-free amount in cents */
        public String passwordLessAmt = "30000";
        public String balance = "0";
        /** the plug-in setting unSuportOffline ("1": no offline pay) and the error the temp-trust delete answers (null: none) */
        public String unSuportOffline = "0", tempTrustDeleteError;

        Account(String mobile, int n) {
            this.mobile = mobile;
            this.usrsysid = String.format("U%011d", n);
            this.accountNo = String.format("62%014d", n);
        }
    }

    /** An order: a pay code's order, a merchant's quick-pay order or a web cashier bill. */
    public static final class Order {
        public final String orderId;
        public String mobile;
        public String sn;
        public String token;
        public long snExpires;
        public String amount = "";
        public String merchantName = "";
        public String merOrderId = "";
        public String cardNo = "";
        /** the coupon the user chose for this order (a pay code's "ticket"), "" none */
        public String coupon = "";
        /** the amount to charge after the coupon (what the app shows), "" the full amount */
        public String payAmt = "";
        /** "0" waiting, "1" paid, "2" failed */
        public String state = "0";
        /** the merchant's amount is above the password-free amount: paid once the password is given */
        public boolean needPin;

        Order(String orderId) {
            this.orderId = orderId;
        }
    }

    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** session -> mobile of the token login */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** session -> device id of the token login */
    private static final Map<String, String> sessionDevices = new ConcurrentHashMap<>();
    /** keyId -> key (hex) */
    private static final Map<String, String> keys = new ConcurrentHashMap<>();
    /** session -> keyId of the key last issued to it (for a cipher sent without its keyId) */
    private static final Map<String, String> sessionKeys = new ConcurrentHashMap<>();
    /** phone -> SMS code last sent */
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** licence code -> card data sent an SMS code for ("verified" "1" once the code was checked) */
    private static final Map<String, Map<String, String>> licences = new ConcurrentHashMap<>();
    /** session -> licence of the card it verified by SMS last (a later request may name no licence) */
    private static final Map<String, String> sessionLicences = new ConcurrentHashMap<>();
    private static final Map<String, Order> orders = new ConcurrentHashMap<>();
    private static final String[][] BANKS = {
            {"0102", "工商银行", "6222"}, {"0105", "建设银行", "6217"}, {"0103", "农业银行", "6228"},
            {"0308", "招商银行", "6225"}};
    private static final String UNSUPPORTED_BIN = "6000";
    private static ServerSocket socket;
    private static int counter = 100;

    private PpPayBackend() {
    }

    static synchronized void register(StandInServer server) {
        server.context("/bills/", PpPayBackend::cashierPage);
        if (socket != null) {
            return;
        }
        try {
            socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread t = new Thread(PpPayBackend::acceptLoop, "pppay-front");
        t.setDaemon(true);
        t.start();
    }

    /** the port of the plug-in's front server (AppConfig "front.port"; the host is 127.0.0.1) */
    public static int port() {
        return socket.getLocalPort();
    }

    // ---- state the tests and the start command read or prepare ----

    /** the account of a phone, made now when new: real name set, no password, no card */
    public static synchronized Account account(String mobile) {
        return accounts.computeIfAbsent(mobile, m -> new Account(m, ++counter));
    }

    /**
     * An account opened earlier: its pay password (null: not set yet), its trusted device (null: none) and its
     * bound cards by number (the bank follows the number's prefix: 6222 工商, 6217 建设, 6228 农业, 6225 招商).
     */
    public static Account opened(String mobile, String password, String trustedDevice, String... cardNos) {
        Account a = account(mobile);
        a.realName = "测试用户";
        a.certNo = "110101199001011234";
        a.password = password;
        a.trustedDevice = trustedDevice;
        synchronized (a) {
            a.cards.clear();
            for (String no : cardNos) {
                a.cards.add(card(no, mobile));
            }
        }
        return a;
    }

    public static boolean exists(String mobile) {
        return accounts.containsKey(mobile);
    }

    /** the SMS code last sent to a phone (what the user reads on the phone) */
    public static String smsCodeSentTo(String phone) {
        return smsCodes.get(phone);
    }

    public static Order order(String orderId) {
        return orders.get(orderId);
    }

    /** the order a merchant placed under its own order number */
    public static Order orderOfMerchant(String merOrderId) {
        for (Order o : orders.values()) {
            if (merOrderId.equals(o.merOrderId)) {
                return o;
            }
        }
        return null;
    }

    /** the order of a pay code (sn) */
    public static Order orderOfCode(String sn) {
        for (Order o : orders.values()) {
            if (sn.equals(o.sn)) {
                return o;
            }
        }
        return null;
    }

    /**
     * The merchant's side of a pay code: the merchant's terminal scans the code and charges the amount.
     * Refused (null) when the code is unknown, expired or used; the order is paid on the card chosen for the
     * code, else on the default card.
     */
    public static synchronized Order merchantScans(String sn, String amount, String merchantName) {
        Order o = orderOfCode(sn);
        if (o == null || !"0".equals(o.state) || System.currentTimeMillis() > o.snExpires) {
            return null;
        }
        Account a = accounts.get(o.mobile);
        o.amount = amount;
        o.payAmt = String.valueOf(parse(amount) - discount(o));
        o.merchantName = merchantName;
        if (o.cardNo.isEmpty() || !owns(a, o.cardNo)) {
            o.cardNo = a.cards.isEmpty() ? "" : a.cards.get(Math.min(a.defaultCard, a.cards.size() - 1)).get("bankCardNo");
        }
        o.needPin = parse(amount) > parse(a.passwordLessAmt);
        if (!o.needPin) {
            o.state = "1";
        }
        return o;
    }

    /** a merchant order for the web cashier: its page is /bills/?billNo=... */
    public static Order bill(String amount, String merchantName) {
        Order o = newOrder(null);
        o.amount = amount;
        o.merchantName = merchantName;
        return o;
    }

    // ---- the socket protocol ----

    private static void acceptLoop() {
        while (true) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "pppay-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket s) {
        try (Socket conn = s) {
            DataInputStream in = new DataInputStream(conn.getInputStream());
            byte[] message = new byte[in.readInt()];
            in.readFully(message);
            ByteBuffer buf = ByteBuffer.wrap(message);
            buf.position(4 + 8);
            String session = field(buf, 32);
            String function = field(buf, 8);
            String transId = new String(take(buf, 16), StandardCharsets.UTF_8);
            byte[] body = take(buf, buf.getInt());
            byte[] mac = take(buf, 8);
            byte[] dataKey = MposLib.a(transId);
            byte[] macKey = MposLib.b(transId);
            if (session.isEmpty() || !sessions.containsKey(session) && session.length() != 32) {
                session = UUID.randomUUID().toString().replace("-", "");
            }
            String errCode = "00000000";
            String errMsg = "";
            JsonObject reply = null;
            if (!Arrays.equals(macOf(body, macKey), mac)) {
                errCode = "00000096";
                errMsg = "报文MAC校验失败";
            } else {
                byte[] plain = body.length == 0 ? "{}".getBytes(StandardCharsets.UTF_8) : MposLib.b(body, dataKey);
                JsonObject req = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
                try {
                    reply = answer(function, req, session);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = fail("2000", "系统异常");
                }
            }
            byte[] replyBody = reply == null ? new byte[0]
                    : MposLib.a(reply.toString().getBytes(StandardCharsets.UTF_8), dataKey);
            byte[] msg = errMsg.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(fixed("0100", 4));
            out.write(fixed("00000000", 8));
            out.write(fixed(session, 32));
            out.write(fixed(errCode, 8));
            out.write(ByteBuffer.allocate(4).putInt(msg.length).array());
            out.write(msg);
            out.write(ByteBuffer.allocate(4).putInt(replyBody.length).array());
            out.write(replyBody);
            out.write(macOf(replyBody, macKey));
            DataOutputStream os = new DataOutputStream(conn.getOutputStream());
            os.writeInt(out.size());
            os.write(out.toByteArray());
            os.flush();
        } catch (Exception e) {
            // a broken connection ends this exchange only
            System.err.println("pppay front: " + e);
        }
    }

    private static byte[] macOf(byte[] body, byte[] macKey) {
        if (body.length == 0) {
            return new byte[8];
        }
        return MposLib.c(body.length > 1024 ? Arrays.copyOf(body, 1024) : body, macKey);
    }

    private static byte[] take(ByteBuffer buf, int n) {
        byte[] b = new byte[n];
        buf.get(b);
        return b;
    }

    private static String field(ByteBuffer buf, int n) {
        return new String(take(buf, n), StandardCharsets.UTF_8).replace("\0", "").trim();
    }

    private static byte[] fixed(String text, int width) {
        byte[] out = new byte[width];
        Arrays.fill(out, (byte) ' ');
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(t, 0, out, 0, Math.min(t.length, width));
        return out;
    }

    // ---- the answers ----

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", "0000");
        o.addProperty("errInfo", "成功");
        return o;
    }

    private static JsonObject fail(String code, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("errInfo", info);
        return o;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static synchronized JsonObject answer(String function, JsonObject req, String session) {
        String msgType = str(req, "msgType");
        if ("40010030".equals(function)) {
            JsonObject r = ok();
            r.addProperty("timestamp", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            return r;
        }
        if (msgType.isEmpty() && req.has("smsServiceId")) {
            return sendSms(str(req, "mobileNo").isEmpty() ? sessionMobile(session) : str(req, "mobileNo"));
        }
        if (msgType.isEmpty() && req.has("bizType") && !req.has("bankCardNo")) {
            return bindConfig(req);
        }
        switch (msgType) {
            case "79901184":
                return tokenLogin(req, session);
            case "71000085":
                return randomKey(session);
            case "71000074":
                return verifyCardAdd(req);
            case "79903194":
                return supportBanks();
            case "79903687":
                return cardVerifySms(req, session);
            case "71000086":
                return cardVerifyAuth(req, session);
            case "71000682":
                return bindCard(req, session);
            case "79903688":
            case "71000684":
                return bindCardRequest(req, session);
            case "71000683":
                return cardList(req, session);
            case "71000680":
                return removeCard(req, session);
            case "71000685":
                return identityVerify(req, session);
            case "79901186":
                return deleteTempTrust(req, session);
            case "79901191":
                return deleteTrust(req, session);
            case "71000087":
                return resetPassword(req, session);
            case "71000645":
                return threshold(session);
            case "71000681":
                return setThreshold(req, session);
            case "71000686":
                return strCodeAndToken(req, session);
            case "11000396":
                return posStringCode(req, session);
            case "79901653":
            case "11000189":
                return orderStatus(req, session);
            case "79902653":
                return uploadPassword(req, session);
            case "71000646":
                return coupons(req, session);
            case "71000650":
                return instalments(req);
            case "61000189":
                return placeOrder(req, session);
            case "11000652":
                return verifyCoupon(req, session);
            case "29903189":
                return quickPay(req, session);
            default:
                return fail("2000", "不支持的交易类型" + msgType);
        }
    }

    private static String sessionMobile(String session) {
        String m = sessions.get(session);
        return m == null ? "" : m;
    }

    private static Account sessionAccount(String session) {
        return accounts.get(sessionMobile(session));
    }

    private static JsonObject noLogin() {
        return fail("2000", "请先登录");
    }

    private static JsonObject tokenLogin(JsonObject req, String session) {
        String mobile = str(req, "mobile");
        if (str(req, "sign").isEmpty() || str(req, "merchantId").isEmpty()) {
            return fail("8002", "签名校验失败");
        }
        if (!StandInServer.isPhone(mobile)) {
            return fail("2000", "手机号格式错误");
        }
        sessions.put(session, mobile);
        sessionDevices.put(session, str(req, "deviceId"));
        JsonObject r = ok();
        Account a = accounts.get(mobile);
        if (a == null || a.cards.isEmpty() && a.password == null) {
            JsonObject u = new JsonObject();
            u.addProperty("mobile", mobile);
            r.add("userInfo", u);
            r.addProperty("statusCode", "0002");
            r.add("settings", settings());
            return r;
        }
        fillUser(r, a);
        if (a.password == null) {
            r.addProperty("statusCode", "0007");
        } else if (!trusted(a, str(req, "deviceId"))) {
            r.addProperty("statusCode", "0001");
        } else {
            r.addProperty("statusCode", "0000");
            if (str(req, "appendField").contains("mode=1")) {
                Order o = newCode(a, str(req, "merOrderId"));
                r.addProperty("sn", o.sn);
                r.addProperty("token", o.token);
                r.addProperty("orderId", o.orderId);
                r.addProperty("invalidTime", "60");
            }
        }
        return r;
    }

    private static boolean trusted(Account a, String device) {
        return device.equals(a.trustedDevice) || a.tempDevices.contains(device);
    }

    private static JsonObject settings() {
        JsonObject s = new JsonObject();
        s.addProperty("unSuportOffline", "0");
        s.addProperty("changeMedium", "1");
        s.addProperty("bindCard", "1");
        s.addProperty("settingBtn", "1");
        s.addProperty("unBindCard", "1");
        return s;
    }

    private static void fillUser(JsonObject r, Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("accountNo", a.accountNo);
        u.addProperty("acctBalance", a.balance);
        u.addProperty("loginName", a.mobile);
        u.addProperty("mobile", a.mobile);
        u.addProperty("realName", a.realName);
        u.addProperty("usrsysid", a.usrsysid);
        u.addProperty("certNo", a.certNo);
        Map<String, String> card = a.cards.isEmpty() ? null : a.cards.get(Math.min(a.defaultCard, a.cards.size() - 1));
        u.addProperty("cardNo", card == null ? "" : card.get("bankCardNo"));
        u.addProperty("bankName", card == null ? "" : card.get("bankName"));
        u.addProperty("bankCode", card == null ? "" : card.get("bankCode"));
        u.addProperty("dcType", card == null ? "" : card.get("cardType"));
        u.addProperty("identityValidStat", a.realName.isEmpty() ? "0" : a.certNo.isEmpty() ? "1" : "2");
        r.add("userInfo", u);
        r.add("paymentMediaDetail", cardsJson(a));
        r.addProperty("defaultPayCard", String.valueOf(a.cards.isEmpty() ? -1 : a.defaultCard));
        r.add("settings", settings());
        r.getAsJsonObject("settings").addProperty("unSuportOffline", a.unSuportOffline);
        r.addProperty("withoutPinAmt", a.passwordLessAmt);
        r.addProperty("passwordLessAmt", a.passwordLessAmt);
        r.addProperty("customerId", a.usrsysid);
    }

    private static JsonArray cardsJson(Account a) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < a.cards.size(); i++) {
            Map<String, String> c = a.cards.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("bankCardNo", c.get("bankCardNo"));
            o.addProperty("bankCode", c.get("bankCode"));
            o.addProperty("bankName", c.get("bankName"));
            o.addProperty("cardType", c.get("cardType"));
            o.addProperty("display", "1");
            o.addProperty("expDate", "");
            o.addProperty("obfuscatedId", "OB" + c.get("bankCardNo"));
            o.addProperty("payChannel", "01");
            o.addProperty("paymentMedium", "1");
            o.addProperty("requiredFactor", "");
            o.addProperty("seed", seed(a, c));
            o.addProperty("signFlag", "0");
            o.addProperty("indexNum", String.valueOf(i));
            list.add(o);
        }
        // the quick-pay balance (medium "9") follows the cards, so that defaultPayCard still indexes a card
        JsonObject balance = new JsonObject();
        balance.addProperty("paymentMedium", "9");
        balance.addProperty("acctBalance", a.balance);
        balance.addProperty("display", "1");
        balance.addProperty("indexNum", String.valueOf(a.cards.size()));
        list.add(balance);
        return list;
    }

    /** the offline (HCE) seed of a card: a 3DES key (hex) derived from the account and card */
    static String seed(Account a, Map<String, String> c) {
        byte[] k = MposLib.a((a.usrsysid + c.get("bankCardNo")).substring(0, 16));
        return hex(k);
    }

    private static Map<String, String> card(String cardNo, String phone) {
        String[] bank = bankOf(cardNo);
        Map<String, String> c = new LinkedHashMap<>();
        c.put("bankCardNo", cardNo);
        c.put("bankCode", bank[0]);
        c.put("bankName", bank[1]);
        c.put("cardType", "0");
        c.put("phone", phone);
        return c;
    }

    private static String[] bankOf(String cardNo) {
        for (String[] b : BANKS) {
            if (cardNo.startsWith(b[2])) {
                return b;
            }
        }
        return null;
    }

    private static JsonObject randomKey(String session) {
        byte[] k = new byte[16];
        random.nextBytes(k);
        String keyId = String.valueOf(100000 + random.nextInt(900000));
        keys.put(keyId, hex(k));
        sessionKeys.put(session, keyId);
        JsonObject r = ok();
        r.addProperty("keyId", keyId);
        r.addProperty("keyData", hex(k));
        r.addProperty("randomKey", keyId + ":" + hex(k));
        return r;
    }

    /** the PIN of a keypad cipher under a key this server issued, null when it does not decrypt */
    static String pin(String keyId, String cipher) {
        String key = keys.get(keyId);
        if (key == null || cipher == null || cipher.length() != 16) {
            return null;
        }
        try {
            byte[] k = unhex(key);
            byte[] k24 = Arrays.copyOf(k, 24);
            System.arraycopy(k, 0, k24, 16, 8);
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k24, "DESede"));
            String block = hex(c.doFinal(unhex(cipher)));
            int len = Integer.parseInt(block.substring(1, 2), 16);
            return block.substring(2, 2 + len);
        } catch (Exception e) {
            return null;
        }
    }

    /** the pay password of a request (acctCipher, or personIdData1 of a quick pay) under its key */
    private static boolean passwordOk(Account a, JsonObject req, String session) {
        String keyId = str(req, "keyId").isEmpty() ? sessionKeys.getOrDefault(session, "") : str(req, "keyId");
        String cipher = str(req, "acctCipher").isEmpty() ? str(req, "personIdData1") : str(req, "acctCipher");
        return a != null && a.password != null && a.password.equals(pin(keyId, cipher));
    }

    private static JsonObject wrongPassword() {
        return fail("1010", "支付密码错误");
    }

    private static JsonObject verifyCardAdd(JsonObject req) {
        String no = str(req, "bankCardNo").replace(" ", "");
        String[] bank = bankOf(no);
        if (no.length() < 16 || no.startsWith(UNSUPPORTED_BIN) || bank == null) {
            return fail("1020", "暂不支持该银行卡");
        }
        JsonObject r = ok();
        r.addProperty("bankCode", bank[0]);
        r.addProperty("bankName", bank[1]);
        r.addProperty("boundChannel", "99");
        r.addProperty("canVerifyFlag", "1");
        r.addProperty("cardType", "0");
        JsonObject el = new JsonObject();
        el.addProperty("cardPhone", "1");
        el.addProperty("certNo", "0");
        el.addProperty("bankCardPin", "0");
        el.addProperty("cardExpire", "0");
        r.add("dynamicElements", el);
        return r;
    }

    private static JsonObject bindConfig(JsonObject req) {
        JsonObject r = ok();
        r.addProperty("bankCode", str(req, "bankCode"));
        r.addProperty("cardPhone", "1");
        r.addProperty("certNo", "1");
        r.addProperty("bankCardPin", "0");
        r.addProperty("cardExpire", "0");
        return r;
    }

    private static JsonObject supportBanks() {
        JsonObject r = ok();
        JsonArray list = new JsonArray();
        for (int i = 0; i < BANKS.length; i++) {
            JsonObject b = new JsonObject();
            b.addProperty("bankCode", BANKS[i][0]);
            b.addProperty("bankName", BANKS[i][1]);
            b.addProperty("cardType", "1");
            b.addProperty("indexNum", String.valueOf(i));
            b.addProperty("supported", "1");
            list.add(b);
        }
        r.add("supportBankDetail", list);
        r.add("unsupportBankList", new JsonArray());
        return r;
    }

    private static JsonObject sendSms(String phone) {
        if (!StandInServer.isPhone(phone)) {
            return fail("2000", "手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return ok();
    }

    private static boolean takeSms(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private static JsonObject cardVerifySms(JsonObject req, String session) {
        String no = str(req, "bankCardNo").replace(" ", "");
        String phone = str(req, "cardPhone").isEmpty() ? str(req, "mobileNo") : str(req, "cardPhone");
        if (bankOf(no) == null) {
            return fail("1020", "暂不支持该银行卡");
        }
        if (str(req, "userName").isEmpty()) {
            return fail("1021", "持卡人姓名不能为空");
        }
        JsonObject r = sendSms(phone);
        if (!"0000".equals(str(r, "errCode"))) {
            return r;
        }
        String cacheId = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> card = card(no, phone);
        card.put("userName", str(req, "userName"));
        card.put("certNo", str(req, "certNo"));
        licences.put(cacheId, card);
        r.addProperty("cacheId", cacheId);
        r.addProperty("licenseCode", cacheId);
        r.addProperty("retInfo", "");
        r.addProperty("expirationTime", "120");
        return r;
    }

    private static JsonObject cardVerifyAuth(JsonObject req, String session) {
        String no = str(req, "bankCardNo").replace(" ", "");
        String phone = str(req, "cardPhone");
        if (!takeSms(phone, str(req, "authCode"))) {
            return fail("1030", "短信验证码错误");
        }
        String licence = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> card = card(no, phone);
        card.put("userName", str(req, "userName"));
        card.put("verified", "1");
        licences.put(licence, card);
        sessionLicences.put(session, licence);
        JsonObject r = ok();
        r.addProperty("licenseCode", licence);
        r.addProperty("expirationTime", "600");
        return r;
    }

    private static JsonObject bindCard(JsonObject req, String session) {
        Account a = sessionAccount(session);
        Map<String, String> card = licences.remove(str(req, "licenseCode"));
        if (a == null || card == null) {
            return fail("1031", "绑卡信息已失效");
        }
        addCard(a, card);
        JsonObject r = ok();
        r.add("paymentMediaDetail", cardsJson(a).get(a.cards.size() - 1));
        r.addProperty("defaultPayCard", String.valueOf(a.defaultCard));
        return r;
    }

    private static boolean owns(Account a, String cardNo) {
        for (Map<String, String> c : a.cards) {
            if (c.get("bankCardNo").equals(cardNo)) {
                return true;
            }
        }
        return false;
    }

    private static void addCard(Account a, Map<String, String> card) {
        for (Map<String, String> c : a.cards) {
            if (c.get("bankCardNo").equals(card.get("bankCardNo"))) {
                return;
            }
        }
        a.cards.add(card);
    }

    /**
     * Binds the card verified by SMS (cacheId + authCode). A new account (registerOrRealName) also sets its
     * pay password (acctCipher twice under keyId) and trusts this device; the reply logs the user in.
     */
    private static JsonObject bindCardRequest(JsonObject req, String session) {
        String mobile = sessionMobile(session);
        if (mobile.isEmpty()) {
            return noLogin();
        }
        String cacheId = !str(req, "cacheId").isEmpty() ? str(req, "cacheId")
                : !str(req, "licenseCode").isEmpty() ? str(req, "licenseCode") : sessionLicences.getOrDefault(session, "");
        Map<String, String> card = licences.get(cacheId);
        if (card == null) {
            return fail("1031", "绑卡信息已失效");
        }
        if (!"1".equals(card.get("verified")) && !str(req, "authCode").equals(smsCodes.get(card.get("phone")))) {
            return fail("1030", "短信验证码错误");
        }
        Account a = accounts.get(mobile);
        boolean opening = a == null || a.password == null;
        boolean newPassword = !str(req, "acctCipher").isEmpty();
        if (opening || newPassword) {
            String p1 = pin(str(req, "keyId"), str(req, "acctCipher"));
            String p2 = pin(str(req, "keyId"), str(req, "confirmAcctCipher"));
            if (p1 == null || p1.length() != 6 || !p1.equals(p2)) {
                return fail("1011", "两次输入的支付密码不一致");
            }
            if (!opening && !owns(a, card.get("bankCardNo"))) {
                // a forgotten password is reset only with one of the account's own cards
                return fail("1031", "银行卡验证未通过");
            }
            if (opening) {
                a = account(mobile);
                a.realName = card.get("userName") == null ? "" : card.get("userName");
                a.certNo = card.get("certNo") == null ? "" : card.get("certNo");
                a.trustedDevice = sessionDevices.get(session);
            }
            a.password = p1;
        }
        smsCodes.remove(card.get("phone"), str(req, "authCode"));
        licences.remove(cacheId);
        sessionLicences.remove(session);
        addCard(a, card);
        JsonObject r = ok();
        fillUser(r, a);
        r.addProperty("resultCode", "");
        if (!str(req, "amount").isEmpty() || "1".equals(str(req, "mode"))) {
            Order o = newCode(a, str(req, "merOrderId"));
            r.addProperty("resultCode", "0000");
            r.addProperty("sn", o.sn);
            r.addProperty("token", o.token);
            r.addProperty("orderId", o.orderId);
            r.addProperty("invalidTime", "60");
        }
        return r;
    }

    private static JsonObject cardList(JsonObject req, String session) {
        Account a = sessionAccount(session);
        if (a == null) {
            return noLogin();
        }
        JsonObject r = ok();
        fillUser(r, a);
        r.addProperty("acctBalance", a.balance);
        return r;
    }

    private static JsonObject removeCard(JsonObject req, String session) {
        Account a = sessionAccount(session);
        if (a == null) {
            return noLogin();
        }
        if (!passwordOk(a, req, session)) {
            return wrongPassword();
        }
        String no = str(req, "bankCardNo");
        boolean removed = a.cards.removeIf(c -> c.get("bankCardNo").equals(no)
                || ("OB" + c.get("bankCardNo")).equals(no));
        if (!removed) {
            return fail("1040", "该卡未绑定");
        }
        if (a.defaultCard >= a.cards.size()) {
            a.defaultCard = 0;
        }
        JsonObject r = ok();
        r.add("paymentMediaDetail", cardsJson(a));
        r.addProperty("defaultPayCard", String.valueOf(a.cards.isEmpty() ? -1 : a.defaultCard));
        return r;
    }

    /** a new device: pay password and the SMS code sent to the account's phone; the device becomes trusted */
    private static JsonObject identityVerify(JsonObject req, String session) {
        Account a = sessionAccount(session);
        if (a == null) {
            return noLogin();
        }
        if (!passwordOk(a, req, session)) {
            return wrongPassword();
        }
        if (!takeSms(a.mobile, str(req, "authCode"))) {
            return fail("1030", "短信验证码错误");
        }
        String device = str(req, "deviceId").isEmpty() ? sessionDevices.get(session) : str(req, "deviceId");
        JsonObject r = ok();
        // this device has just passed the check: it may pay for now, and stays trusted when the user replaces the trusted one
        a.tempDevices.add(device);
        if (a.trustedDevice == null) {
            a.trustedDevice = device;
            r.addProperty("isSaveDevice", "1");
        } else if (!a.trustedDevice.equals(device)) {
            // another device is trusted
            r.addProperty("isSaveDevice", "0");
        }
        fillUser(r, a);
        r.addProperty("passLessAmt", a.passwordLessAmt);
        if ("1".equals(str(req, "mode"))) {
            Order o = newCode(a, str(req, "merOrderId"));
            r.addProperty("sn", o.sn);
            r.addProperty("token", o.token);
            r.addProperty("orderId", o.orderId);
            r.addProperty("invalidTime", "60");
        }
        return r;
    }

    private static JsonObject deleteTempTrust(JsonObject req, String session) {
        Account a = sessionAccount(session);
        if (a == null) {
            return noLogin();
        }
        if (a.tempTrustDeleteError != null) {
            return fail("2000", a.tempTrustDeleteError);
        }
        a.tempDevices.remove(str(req, "deviceId").isEmpty() ? sessionDevices.get(session) : str(req, "deviceId"));
        return ok();
    }

    /**
     * bizCode "2": the account's trusted device is deleted; a device that has just passed the identity check
     * (temporarily trusted) becomes the trusted one, otherwise none is trusted until the next check.
     */
    private static JsonObject deleteTrust(JsonObject req, String session) {
        Account a = sessionAccount(session);
        if (a == null) {
            return noLogin();
        }
        String device = str(req, "deviceId").isEmpty() ? sessionDevices.get(session) : str(req, "deviceId");
        if (!trusted(a, device)) {
            return fail("1050", "请先完成身份验证");
        }
        if (!"2".equals(str(req, "bizCode"))) {
            return fail("2000", "业务类型错误");
        }
        boolean verifiedNow = a.tempDevices.remove(device);
        a.trustedDevice = verifiedNow ? device : null;
        return ok();
    }

    /** forgotten password: the licence of the SMS-verified card of the account, the new password twice */
    private static JsonObject resetPassword(JsonObject req, String session) {
        Account a = sessionAccount(session);
        if (a == null) {
            return noLogin();
        }
        Map<String, String> card = licences.get(str(req, "licenseCode"));
        // activation (no password yet) needs no card check; a forgotten password does
        boolean own = a.password == null;
        if (card != null) {
            for (Map<String, String> c : a.cards) {
                own |= c.get("bankCardNo").equals(card.get("bankCardNo"));
            }
        }
        if (!own) {
            return fail("1031", "银行卡验证未通过");
        }
        String p1 = pin(str(req, "keyId"), str(req, "acctCipher"));
        String p2 = pin(str(req, "keyId"), str(req, "confirmAcctCipher"));
        if (p1 == null || p1.length() != 6 || !p1.equals(p2)) {
            return fail("1011", "两次输入的支付密码不一致");
        }
        licences.remove(str(req, "licenseCode"));
        a.password = p1;
        return ok();
    }

    private static JsonObject threshold(String session) {
        Account a = sessionAccount(session);
        if (a == null) {
            return noLogin();
        }
        JsonObject r = ok();
        r.addProperty("amountWithoutPIN", a.passwordLessAmt);
        return r;
    }

    private static JsonObject setThreshold(JsonObject req, String session) {
        Account a = sessionAccount(session);
        if (a == null) {
            return noLogin();
        }
        if (!passwordOk(a, req, session)) {
            return wrongPassword();
        }
        String amt = str(req, "transAmt");
        if (!amt.matches("\\d{1,7}")) {
            return fail("1060", "免密金额不正确");
        }
        a.passwordLessAmt = amt;
        JsonObject r = ok();
        r.addProperty("errMsg", "免密金额设置成功");
        return r;
    }

    private static Order newOrder(String mobile) {
        Order o = new Order(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%06d", random.nextInt(1000000)));
        o.mobile = mobile;
        orders.put(o.orderId, o);
        return o;
    }

    /** a pay code and its order: the code lives 60 seconds */
    private static Order newCode(Account a, String merOrderId) {
        Order o = newOrder(a.mobile);
        o.merOrderId = merOrderId;
        o.token = UUID.randomUUID().toString().replace("-", "");
        renew(o);
        return o;
    }

    private static void renew(Order o) {
        o.sn = "62" + String.format("%016d", Math.abs(random.nextLong()) % 10000000000000000L);
        o.snExpires = System.currentTimeMillis() + 60_000;
    }

    private static JsonObject codeJson(Order o) {
        JsonObject r = ok();
        r.addProperty("sn", o.sn);
        r.addProperty("token", o.token);
        r.addProperty("orderId", o.orderId);
        r.addProperty("invalidTime", "60");
        r.addProperty("endDate", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.snExpires)));
        return r;
    }

    /** the pay code after the pay password, for the card chosen (bankCardNo) */
    private static JsonObject strCodeAndToken(JsonObject req, String session) {
        Account a = sessionAccount(session);
        if (a == null) {
            return noLogin();
        }
        if (!str(req, "acctCipher").isEmpty() && !passwordOk(a, req, session)) {
            return wrongPassword();
        }
        if (!trusted(a, sessionDevices.get(session))) {
            return fail("1050", "请先完成身份验证");
        }
        Order o = newCode(a, str(req, "merOrderId"));
        o.cardNo = str(req, "bankCardNo").replaceFirst("^OB", "");
        o.coupon = ("CP" + a.usrsysid).equals(str(req, "ticket")) ? str(req, "ticket") : "";
        JsonObject r = codeJson(o);
        r.add("paymentMediaDetail", cardsJson(a));
        r.addProperty("defaultPayCard", String.valueOf(a.defaultCard));
        return r;
    }

    /** a new code for the token of a running pay code (the refresh); a paid or failed order is reported instead */
    private static JsonObject posStringCode(JsonObject req, String session) {
        String token = str(req, "token");
        for (Order o : orders.values()) {
            if (!token.equals(o.token)) {
                continue;
            }
            if ("0".equals(o.state)) {
                renew(o);
                return codeJson(o);
            }
            JsonObject r = ok();
            JsonObject order = new JsonObject();
            order.addProperty("state", o.state);
            order.addProperty("orderAmt", o.payAmt);
            order.addProperty("totalamt", o.amount);
            order.addProperty("accBankName", bankName(o.cardNo));
            order.addProperty("orderId", o.orderId);
            r.add("order", order);
            return r;
        }
        return fail("1070", "付款码已失效，请重新获取");
    }

    private static JsonObject orderStatus(JsonObject req, String session) {
        Order o = null;
        for (Order x : orders.values()) {
            if (str(req, "token").equals(x.token)) {
                o = x;
            }
        }
        if (o == null) {
            o = orders.get(str(req, "orderId"));
        }
        if (o == null) {
            return fail("1071", "订单不存在");
        }
        JsonObject r = ok();
        r.addProperty("orderId", o.orderId);
        r.addProperty("orderState", o.state);
        r.addProperty("amount", o.payAmt.isEmpty() ? o.amount : o.payAmt);
        r.addProperty("totalAmt", o.amount);
        r.addProperty("issBankName", bankName(o.cardNo));
        r.addProperty("merchantName", o.merchantName);
        r.addProperty("token", o.token);
        if (o.needPin && "0".equals(o.state)) {
            r.addProperty("bizType", "1");
        }
        r.addProperty("respCode", "1".equals(o.state) ? "00" : "");
        r.addProperty("respInfo", "1".equals(o.state) ? "支付成功" : "等待付款");
        return r;
    }

    private static String bankName(String cardNo) {
        String[] b = cardNo == null ? null : bankOf(cardNo);
        return b == null ? "" : b[1];
    }

    /** the pay password for a code's order above the password-free amount */
    private static JsonObject uploadPassword(JsonObject req, String session) {
        Account a = sessionAccount(session);
        Order o = null;
        for (Order x : orders.values()) {
            if (str(req, "token").equals(x.token)) {
                o = x;
            }
        }
        if (o == null || !o.needPin || !"0".equals(o.state)) {
            return fail("1071", "订单不存在");
        }
        if (!passwordOk(a, req, session)) {
            return fail("0001", "支付密码错误");
        }
        o.needPin = false;
        o.state = "1";
        return ok();
    }

    private static JsonObject coupons(JsonObject req, String session) {
        JsonObject r = ok();
        JsonArray enabled = new JsonArray();
        Account a = sessionAccount(session);
        if (a != null && !a.cards.isEmpty()) {
            JsonObject c = new JsonObject();
            c.addProperty("couponNo", "CP" + a.usrsysid);
            c.addProperty("couponHexNo", "0A" + a.usrsysid.substring(1, 7));
            c.addProperty("couponValue", "1元");
            c.addProperty("eventName", "满10元减1元");
            c.addProperty("subtitle", "满10元减1元");
            c.addProperty("state", "1");
            c.addProperty("beginTime", "20261201000000");
            c.addProperty("endTime", "20991231235959");
            c.addProperty("minAmt", "1000");
            enabled.add(c);
        }
        r.add("enableCoupons", enabled);
        r.add("resultAttr", enabled);
        r.addProperty("enableRecords", String.valueOf(enabled.size()));
        r.add("usedCoupons", new JsonArray());
        r.addProperty("usedRecords", "0");
        r.add("expiredCoupons", new JsonArray());
        r.addProperty("expiredRecords", "0");
        r.addProperty("totalCount", String.valueOf(enabled.size()));
        return r;
    }

    private static JsonObject instalments(JsonObject req) {
        JsonObject r = ok();
        JsonArray list = new JsonArray();
        long amt = parse(str(req, "tranAmt"));
        for (int n : new int[]{3, 6, 12}) {
            JsonObject i = new JsonObject();
            i.addProperty("installCode", "I" + n);
            i.addProperty("installNum", String.valueOf(n));
            i.addProperty("installFee", String.valueOf(amt * n / 200));
            i.addProperty("installAmt", String.valueOf(amt / n));
            list.add(i);
        }
        r.add("instalmentInfo", list);
        r.add("installments", list);
        r.addProperty("defaultInstallCode", "");
        r.addProperty("interestFreeAmt", "0");
        return r;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** a merchant's quick-pay order (mode 2/5) */
    private static JsonObject placeOrder(JsonObject req, String session) {
        Account a = sessionAccount(session);
        if (a == null) {
            return noLogin();
        }
        if (parse(str(req, "amount")) <= 0) {
            return fail("1080", "订单金额不正确");
        }
        Order o = null;
        for (Order x : orders.values()) {
            if (!str(req, "merOrderId").isEmpty() && str(req, "merOrderId").equals(x.merOrderId)) {
                o = x;
            }
        }
        if (o == null) {
            o = newOrder(a.mobile);
            o.merOrderId = str(req, "merOrderId");
        }
        if ("1".equals(o.state)) {
            return fail("1081", "订单已支付");
        }
        o.amount = str(req, "amount");
        o.payAmt = "";
        JsonObject r = ok();
        r.addProperty("orderId", o.orderId);
        r.addProperty("msgSysSn", o.orderId);
        r.addProperty("origAmt", o.amount);
        r.addProperty("payAmt", o.amount);
        r.addProperty("discountAmt", "0");
        r.addProperty("respCode", "00");
        return r;
    }

    private static JsonObject verifyCoupon(JsonObject req, String session) {
        Order o = orders.get(str(req, "orderId"));
        if (o == null) {
            return fail("1071", "订单不存在");
        }
        long amt = parse(o.amount);
        long discount = discount(o);
        o.payAmt = String.valueOf(amt - discount);
        JsonObject r = ok();
        r.addProperty("msgSysSn", o.orderId);
        r.addProperty("origAmt", String.valueOf(amt));
        r.addProperty("discountAmt", String.valueOf(discount));
        r.addProperty("payAmt", o.payAmt);
        r.addProperty("discountMode", discount > 0 ? "1" : "0");
        return r;
    }

    /** the coupon "满10元减1元" (see coupons), only when the user chose it for this order */
    private static long discount(Order o) {
        return !o.coupon.isEmpty() && parse(o.amount) >= 1000 ? 100 : 0;
    }

    /** pays a placed order with a bound card: the password above the password-free amount */
    private static JsonObject quickPay(JsonObject req, String session) {
        Account a = sessionAccount(session);
        if (a == null) {
            return noLogin();
        }
        Order o = orders.get(str(req, "orderId"));
        if (o == null) {
            return fail("1071", "订单不存在");
        }
        if ("1".equals(o.state)) {
            return fail("1081", "订单已支付");
        }
        boolean needPin = parse(o.amount) > parse(a.passwordLessAmt) || !str(req, "personIdData1").isEmpty();
        if (needPin && !passwordOk(a, req, session)) {
            JsonObject r = wrongPassword();
            r.addProperty("loginErrCode", "99101");
            return r;
        }
        String card = str(req, "pAccount").isEmpty() ? str(req, "accountNo") : str(req, "pAccount");
        boolean own = false;
        for (Map<String, String> c : a.cards) {
            own |= c.get("bankCardNo").equals(card) || ("OB" + c.get("bankCardNo")).equals(card);
        }
        if (!own && !a.cards.isEmpty()) {
            card = a.cards.get(a.defaultCard).get("bankCardNo");
        }
        o.cardNo = card;
        o.mobile = a.mobile;
        o.state = "1";
        o.payAmt = o.payAmt.isEmpty() ? o.amount : o.payAmt;
        JsonObject r = ok();
        r.addProperty("orderId", o.orderId);
        r.addProperty("payAmt", o.payAmt);
        r.addProperty("orderState", o.state);
        return r;
    }

    // ---- the scanned-QR web cashier ----

    /**
     * GET /bills/?billNo=..&merchantUserId=..&mobile=..: the bill's page (merchant, amount, a pay button).
     * POST /bills/pay (billNo, mobile): pays the bill with the default card of the phone's account and answers
     * the result JSON, which the page hands to the plug-in's "plugin" interface (setPayResult, closeWebView).
     */
    private static void cashierPage(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = ex.getRequestBody().read(chunk)) > 0; ) {
                b.write(chunk, 0, n);
            }
            q.putAll(query(new String(b.toByteArray(), StandardCharsets.UTF_8)));
        }
        Order o = orders.get(q.getOrDefault("billNo", ""));
        String body;
        int status = 200;
        String type = "text/html; charset=utf-8";
        if (ex.getRequestURI().getPath().endsWith("/pay")) {
            type = "application/json; charset=utf-8";
            body = payBill(o, q.get("mobile")).toString();
        } else if (o == null) {
            status = 404;
            body = "<html><body><p>账单不存在</p></body></html>";
        } else {
            body = "<html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
                    + "<p id=\"merchant\">" + o.merchantName + "</p><p id=\"amount\">" + o.amount + "</p>"
                    + "<button onclick=\"pay()\">确认付款</button><script>"
                    + "function pay(){var x=new XMLHttpRequest();x.open('POST','/bills/pay');"
                    + "x.onload=function(){window.plugin.setPayResult(x.responseText);window.plugin.closeWebView();};"
                    + "x.send('billNo=" + o.orderId + "&mobile=" + q.getOrDefault("mobile", "") + "');}"
                    + "</script></body></html>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static synchronized JsonObject payBill(Order o, String mobile) {
        Account a = mobile == null ? null : accounts.get(mobile);
        if (o == null) {
            return fail("1071", "订单不存在");
        }
        if (a == null || a.cards.isEmpty()) {
            return fail("2000", "请先绑定银行卡");
        }
        if (!"0".equals(o.state)) {
            return fail("1081", "订单已支付");
        }
        o.mobile = mobile;
        o.cardNo = a.cards.get(a.defaultCard).get("bankCardNo");
        o.state = "1";
        JsonObject r = ok();
        r.addProperty("errInfo", "支付成功");
        r.addProperty("orderId", o.orderId);
        return r;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            try {
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                // a bad pair is skipped
            }
        }
        return m;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xff));
        }
        return sb.toString();
    }
}
