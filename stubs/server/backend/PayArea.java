/*
 * Backend stand-in (test scope, never part of the app): the answers for payment code, bus code, cashier, credit-card repayment.
 * StandInServer registers them at its start.
 *
 * State, per user (user.extra): "cards" (the bound cards the card-bag and account areas write: cardNo,
 * bankName, cardType "01" debit / "02" credit, phone), "payPwd" (the pay password, plain digits),
 * "payBalance" (account balance in fen, 50000 at first), "pinFreeOpen"/"pinFree" (password-free
 * payment and its limit in yuan), "busPact" (bus code opened), "creditReminders" (card number -> the
 * reminder set for it). The area's own maps: the payment codes issued, the cashier's orders, the SMS
 * codes sent for card payments, the merchants' keys.
 *
 * Payment codes (gateway, qrcode/...): a code is issued for a card bound to the user; a merchant's
 * scan ({@link #merchantScan}) moves it to "6" (paid) when password-free payment is on and the amount
 * is within its limit, else to "2" (the app asks for the pay password); the right password (check-passwd)
 * and the app's notice (addProcessNotify "00") then pay it.
 *
 * Cashier (open platform, by msgType): a merchant order (61000564, signed by the merchant's key) becomes an
 * order that pays once, from the balance (saleType 3) or a bound card (saleType 4; a debit card also needs
 * the SMS code sent to its phone). The pay password comes from the PIN keyboard as hex of an RSA block
 * (PKCS#1) over the digits and the server time stamp, encrypted with the modulus in the app's key slot
 * EncryptConstantDefine.PARA_OLD_N_CER; this stand-in reads it with its own key pair, so the slot must hold
 * PIN_KEY's modulus (see usePinKey), as it holds the real server's in production.
 *
 * Card-number payment (open platform): the bank of a typed card number by its BIN (79902188), the user's card
 * history (mobile/storage query/save, user.extra "cardHistory": dataNo and the app's dataDetail JSON), and
 * the payment itself (saleType 1 debit: SMS code to the typed phone and the pay password; 2 credit: SMS code,
 * expiry and CVN2), paying the order once with a card that need not be bound. Merchant 898370153990002's orders
 * offer the dynamic kind instead: its channel and factors (19901561), SMS code (19903302), prepare (29901561)
 * and pay (saleType 35), the factors named in requiredFactor checked at prepare and at pay. Merchant
 * 898370153990003's orders offer the dynamic quick pay: a bound card (saleType 36, after the channel 19902561
 * and the prepare 29902561 that records the card for the order) or the balance (37), with the pay password;
 * its pay call carries no amount, the order's own is paid.
 *
 * Credit-card repayment (open platform): the user's bound cards with their reminders (79904310), the repayment
 * order (69901310), its channel (19902561), prepare (29902561) and pay (21000310) from the paying card,
 * which adds the amount to the credit card's repaid total; reminders (79901310).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static backend.StandInServer.str;

public final class PayArea {

    /** The merchants the stand-in knows: merchant id -> signing key. */
    public static final Map<String, String> MERCHANT_KEYS = new ConcurrentHashMap<>();

    static {
        MERCHANT_KEYS.put("898370153990001", "merchant-key-0001");
        MERCHANT_KEYS.put("898370153990002", "merchant-key-0002");
        MERCHANT_KEYS.put("898370153990003", "merchant-key-0003");
    }

    /**
     * The pay modes each merchant's orders offer: balance, quick pay by a bound card, and card-number
     * pay, plain (1 debit, 2 credit) or dynamic (35-1 credit, 35-2 debit); or the dynamic kind of balance (37)
     * and quick pay (36-1 credit, 36-2 debit).
     */
    public static final Map<String, String> MERCHANT_PAY_METHODS = new ConcurrentHashMap<>();

    static {
        MERCHANT_PAY_METHODS.put("898370153990001", "3|4-1|4-2|1|2");
        MERCHANT_PAY_METHODS.put("898370153990002", "3|4-1|4-2|35-1|35-2");
        MERCHANT_PAY_METHODS.put("898370153990003", "37|36-1|36-2");
    }

    /** A payment or bus code issued to a user for one card. */
    public static final class PayCode {
        public final String qrNo;
        final StandInServer.User user;
        public final String cardNo;
        final String busiMark;
        public volatile String status = "1";
        volatile long amount;
        volatile String merName;
        volatile String payTime;
        volatile String failMsg;

        PayCode(String qrNo, StandInServer.User user, String cardNo, String busiMark) {
            this.qrNo = qrNo;
            this.user = user;
            this.cardNo = cardNo;
            this.busiMark = busiMark;
        }
    }

    /** A cashier order (merchant order or repayment order); amount in fen. */
    public static final class Order {
        public final String orderId;
        final StandInServer.User user;
        final String billsMID;
        final String merOrderId;
        public final long amount;
        final String kind;
        final String transferAccount;
        public volatile boolean paid;
        public volatile String paidWith;
        /** when it was paid, yyyyMMddHHmmss */
        public volatile String payTime;

        Order(String orderId, StandInServer.User user, String billsMID, String merOrderId, long amount, String kind,
              String transferAccount) {
            this.orderId = orderId;
            this.user = user;
            this.billsMID = billsMID;
            this.merOrderId = merOrderId;
            this.amount = amount;
            this.kind = kind;
            this.transferAccount = transferAccount;
        }
    }

    private static final Map<String, PayCode> codes = new ConcurrentHashMap<>();
    /** the cashier's orders, and the service pages' orders (JsApiArea; no user: whoever pays them) */
    static final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** card phone -> SMS code sent for a card payment and not used yet */
    private static final Map<String, String> paySmsCodes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    /** the card bag's PIN key: the app's other key slot gets its modulus (usePinKey) */
    private static final java.security.KeyPair PIN_KEY = CardArea.PIN_KEY;
    private static final AtomicLong seq = new AtomicLong(System.currentTimeMillis() % 100000000L);

    private PayArea() {
    }

    static void register(StandInServer server) {
        // ------------------------------------------------------------ payment code, bus code (gateway)
        server.on("qrcode/getCardToken", (req, user) -> cardToken(req, user));
        server.on("qrcode/getUnionpayPageToken", (req, user) -> bindPage(req, user));
        server.on("qrcode/getQrcode", (req, user) -> issueCode(req, user));
        server.on("qrcode/getQrcodeStatus", (req, user) -> codeStatus(req, user));
        server.on("account/check-passwd", (req, user) -> checkPassword(req, user));
        server.on("qrcode/addProcessNotify", (req, user) -> processNotify(req, user));
        server.on("qrcode/getPayInfo", (req, user) -> payInfo(req, user));
        server.on("qrcode/setQrcodePact", (req, user) -> setPact(user));
        server.on("qrcode/pinFreeStatus", (req, user) -> pinFreeStatus(user));
        server.on("qrcode/setPinFree", (req, user) -> setPinFree(req, user));
        // ------------------------------------------------------------ cashier (open platform)
        server.onOpen("61000564", (req, user) -> merchantOrder(req, user));
        server.onOpen("11000029", (req, user) -> orderDetail(req, user));
        server.onOpen("11000381", (req, user) -> balance(user));
        server.onOpen("19904561", (req, user) -> defaultPayMode(user));
        server.onOpen("71000353", (req, user) -> supportCards(user));
        server.onOpen("79908194", (req, user) -> discount(req, user));
        server.onOpen("71000059", (req, user) -> paySms(req, user));
        server.onOpen("servertime/now", (req, user) -> timeNow());
        // quick pay sends the order's msgType, which a merchant order has none of: then it comes by path
        server.onOpen("mobile/generic/pay", (req, user) -> quickPay(req, user));
        server.onOpen("21000564", (req, user) -> quickPay(req, user));
        server.onOpen("71000600", (req, user) -> quickPay(req, user)); // the msgType of the service pages' orders
        // ------------------------------------------------------------ card-number payment (open platform)
        server.onOpen("79902188", (req, user) -> inputCardInfo(req));
        server.onOpen("19901561", (req, user) -> dynamicChannel(req, user));
        server.onOpen("19903302", (req, user) -> dynamicSms(req));
        server.onOpen("29901561", (req, user) -> dynamicPrepare(req, user));
        // the card history's storage calls send an empty msgType: they come by path
        server.onOpen("mobile/storage/query", (req, user) -> history(req, user));
        server.onOpen("mobile/storage/save", (req, user) -> saveHistory(req, user));
        // ------------------------------------------------------------ credit-card repayment (open platform)
        server.onOpen("79904310", (req, user) -> repayCards(user));
        server.onOpen("69901310", (req, user) -> repayOrder(req, user));
        server.onOpen("19902561", (req, user) -> payChannel(req, user));
        server.onOpen("29902561", (req, user) -> payPrepare(req, user));
        server.onOpen("21000310", (req, user) -> repay(req, user));
        server.onOpen("79901310", (req, user) -> setReminder(req, user));
    }

    // ================================================================ what tests and runs use

    /**
     * A merchant scans a code for an amount (fen): within the password-free limit it is paid at
     * once ("6"), else the app must ask for the pay password ("2"). Returns the new status, or null
     * for a code that is unknown or not waiting for payment.
     */
    public static String merchantScan(String qrNo, long amountFen, String merName) {
        PayCode code = codes.get(qrNo);
        if (code == null || !"1".equals(code.status)) {
            return null;
        }
        code.amount = amountFen;
        code.merName = merName;
        boolean free = "1".equals(code.user.extra.get("pinFreeOpen"))
                && amountFen <= 100L * Long.parseLong(String.valueOf(code.user.extra.getOrDefault("pinFree", "0")));
        if (free) {
            pay(code);
        } else {
            code.status = "2";
        }
        return code.status;
    }

    /** A code issued to this phone for this use ("smartfkm" payment, "jngjcc" bus ride), or null. */
    public static PayCode codeOf(String phone, String busiMark) {
        for (PayCode c : codes.values()) {
            if (c.user.phone.equals(phone) && c.busiMark.equals(busiMark)) {
                return c;
            }
        }
        return null;
    }

    /** A code issued, or null. */
    public static PayCode code(String qrNo) {
        return codes.get(qrNo);
    }

    /** Puts the stand-in's PIN modulus (128 bytes) into the app's key slot for the PIN keyboard. */
    public static void usePinKey(byte[] appKeySlot) {
        byte[] mod = ((java.security.interfaces.RSAPublicKey) PIN_KEY.getPublic()).getModulus().toByteArray();
        byte[] mine = java.util.Arrays.copyOfRange(mod, mod.length - 128, mod.length);
        if (appKeySlot.length != mine.length) {
            throw new IllegalArgumentException("key slot of another size");
        }
        System.arraycopy(mine, 0, appKeySlot, 0, mine.length);
    }

    /** The SMS code last sent to a card phone for a card payment (the stand-in's "SMS inbox"). */
    public static String paySmsCodeSentTo(String phone) {
        return paySmsCodes.get(phone);
    }

    public static Order order(String orderId) {
        return orders.get(orderId);
    }

    /** The account balance of a user, in fen. */
    public static long balanceOf(StandInServer.User user) {
        return ((Number) user.extra.computeIfAbsent("payBalance", k -> 50000L)).longValue();
    }

    /** The merchant's signature over an order: SHA-256 hex of the fields and the merchant's key. */
    public static String merchantSign(String merchantId, String merchantUserId, String merOrderId, String amount) {
        String key = MERCHANT_KEYS.get(merchantId);
        return sha256("merchantId=" + merchantId + "&merchantUserId=" + merchantUserId + "&merOrderId=" + merOrderId
                + "&amount=" + amount + "&key=" + key);
    }

    // ================================================================ payment code

    private static StandInServer.Answer notLoggedIn() {
        return new StandInServer.Answer("7700", "登录已失效，请重新登录");
    }

    private static StandInServer.Answer cardToken(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return notLoggedIn();
        }
        if (card(user, str(req, "cardNo")) == null) {
            return new StandInServer.Answer("7801", "该卡未绑定");
        }
        StandInServer.Answer a = new StandInServer.Answer("0000", "成功");
        // the stand-in takes the card number itself (no token service)
        a.body.addProperty("isVaToken", "false");
        return a;
    }

    private static StandInServer.Answer bindPage(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return notLoggedIn();
        }
        StandInServer.Answer a = new StandInServer.Answer("0000", "成功");
        a.body.addProperty("html", "<html><body>银行卡开通：" + mask(str(req, "cardNo")) + "</body></html>");
        return a;
    }

    private static StandInServer.Answer issueCode(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return notLoggedIn();
        }
        String cardNo = str(req, "accNo");
        if (card(user, cardNo) == null) {
            return new StandInServer.Answer("7801", "该卡未绑定，无法生成付款码");
        }
        String busiMark = str(req, "busiMark") == null ? "smartfkm" : str(req, "busiMark");
        String qrNo = "62" + String.format("%017d", seq.incrementAndGet() * 1000 + random.nextInt(1000));
        codes.put(qrNo, new PayCode(qrNo, user, cardNo, busiMark));
        StandInServer.Answer a = new StandInServer.Answer("0000", "成功");
        JsonObject data = new JsonObject();
        data.addProperty("qrNo", qrNo);
        data.addProperty("qrValidTime", "60");
        data.addProperty("reqType", busiMark);
        data.addProperty("version", "1.0.0");
        a.body.add("data", data);
        return a;
    }

    private static StandInServer.Answer codeStatus(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return notLoggedIn();
        }
        PayCode code = codes.get(String.valueOf(str(req, "qrcode")));
        if (code == null || code.user != user) {
            return new StandInServer.Answer("7802", "付款码不存在");
        }
        StandInServer.Answer a = new StandInServer.Answer("0000", "成功");
        JsonObject info = new JsonObject();
        info.addProperty("qrCode", code.qrNo);
        info.addProperty("orderStatus", code.status);
        info.addProperty("merName", code.merName);
        info.addProperty("payTime", code.payTime);
        info.addProperty("payFailMsg", code.failMsg);
        info.addProperty("busiMark", code.busiMark);
        a.body.add("qrcodeInfo", info);
        return a;
    }

    private static StandInServer.Answer checkPassword(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return notLoggedIn();
        }
        Object pwd = user.extra.get("payPwd");
        if (pwd == null) {
            return new StandInServer.Answer("7762", "尚未设置支付密码");
        }
        if (!pwd.equals(str(req, "passwd"))) {
            // the merchant's order waits while the user tries again
            return new StandInServer.Answer("7761", "支付密码错误");
        }
        for (PayCode c : codes.values()) {
            if (c.user == user && "2".equals(c.status)) {
                c.failMsg = null;
                user.extra.put("pwdCheckedFor", c.qrNo);
            }
        }
        return new StandInServer.Answer("0000", "验证成功");
    }

    private static StandInServer.Answer processNotify(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return notLoggedIn();
        }
        PayCode code = codes.get(String.valueOf(str(req, "qrNo")));
        if (code == null || code.user != user) {
            return new StandInServer.Answer("7802", "付款码不存在");
        }
        if (!"2".equals(code.status)) {
            return new StandInServer.Answer("7803", "该笔交易无需确认");
        }
        if ("00".equals(str(req, "respCode")) && code.qrNo.equals(user.extra.get("pwdCheckedFor"))) {
            user.extra.remove("pwdCheckedFor");
            pay(code);
        } else {
            code.status = "5";
            code.failMsg = "支付密码未验证";
        }
        return new StandInServer.Answer("0000", "成功");
    }

    private static StandInServer.Answer payInfo(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return notLoggedIn();
        }
        PayCode code = codes.get(String.valueOf(str(req, "qrNo")));
        if (code == null || code.user != user) {
            return new StandInServer.Answer("7802", "付款码不存在");
        }
        StandInServer.Answer a = new StandInServer.Answer("0000", "成功");
        JsonObject data = new JsonObject();
        data.addProperty("txnAmt", String.valueOf(code.amount));
        data.addProperty("origTxnAmt", String.valueOf(code.amount));
        data.addProperty("merName", code.merName);
        data.addProperty("payTime", code.payTime);
        data.addProperty("payFailMsg", code.failMsg);
        a.body.add("data", data);
        return a;
    }

    private static void pay(PayCode code) {
        code.status = "6";
        code.payTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static StandInServer.Answer setPact(StandInServer.User user) {
        if (user == null) {
            return notLoggedIn();
        }
        user.extra.put("busPact", "1");
        return new StandInServer.Answer("0000", "乘车码已开通");
    }

    private static StandInServer.Answer pinFreeStatus(StandInServer.User user) {
        if (user == null) {
            return notLoggedIn();
        }
        StandInServer.Answer a = new StandInServer.Answer("0000", "成功");
        a.body.addProperty("openMark", String.valueOf(user.extra.getOrDefault("pinFreeOpen", "0")));
        a.body.addProperty("pinFree", String.valueOf(user.extra.getOrDefault("pinFree", "0")));
        return a;
    }

    private static StandInServer.Answer setPinFree(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return notLoggedIn();
        }
        String openMark = str(req, "openMark");
        String pinFree = str(req, "pinFree");
        if ("0".equals(openMark)) {
            user.extra.put("pinFreeOpen", "0");
            user.extra.put("pinFree", "0");
            return new StandInServer.Answer("0000", "免密支付已关闭");
        }
        if (!"1".equals(openMark) || pinFree == null || !pinFree.matches("\\d{1,4}")
                || Integer.parseInt(pinFree) < 1 || Integer.parseInt(pinFree) > 1000) {
            return new StandInServer.Answer("7810", "免密金额须为1至1000元");
        }
        user.extra.put("pinFreeOpen", "1");
        user.extra.put("pinFree", String.valueOf(Integer.parseInt(pinFree)));
        return new StandInServer.Answer("0000", "免密支付已开通，限额" + Integer.parseInt(pinFree) + "元");
    }

    // ================================================================ cashier

    private static JsonObject ok(String info) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", "0000");
        o.addProperty("errInfo", info);
        return o;
    }

    private static StandInServer.Answer error(String code, String info) {
        return new StandInServer.Answer(code, info);
    }

    private static StandInServer.Answer answer(JsonObject body) {
        StandInServer.Answer a = new StandInServer.Answer(str(body, "errCode"), str(body, "errInfo"));
        for (Map.Entry<String, com.google.gson.JsonElement> e : body.entrySet()) {
            a.body.add(e.getKey(), e.getValue());
        }
        return a;
    }

    private static StandInServer.Answer merchantOrder(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return error("7700", "用户未登录");
        }
        String mid = str(req, "billsMID");
        String merchantUserId = str(req, "merchantUserId");
        String merOrderId = str(req, "merOrderId");
        String amount = str(req, "amount");
        if (!MERCHANT_KEYS.containsKey(mid)) {
            return error("6101", "商户不存在");
        }
        if (merOrderId == null || merOrderId.isEmpty()) {
            return error("6102", "商户订单号不能为空");
        }
        if (amount == null || !amount.matches("[1-9]\\d{0,9}")) {
            return error("6103", "订单金额有误");
        }
        if (!merchantSign(mid, merchantUserId, merOrderId, amount).equalsIgnoreCase(String.valueOf(str(req, "sign")))) {
            return error("6104", "签名验证失败");
        }
        for (Order o : orders.values()) {
            if (mid.equals(o.billsMID) && merOrderId.equals(o.merOrderId)) {
                return error("6105", "商户订单号重复");
            }
        }
        Order order = new Order(newOrderId(), user, mid, merOrderId, Long.parseLong(amount), "merchant", null);
        orders.put(order.orderId, order);
        JsonObject body = ok("下单成功");
        body.addProperty("orderId", order.orderId);
        return answer(body);
    }

    private static String newOrderId() {
        return timestamp() + String.format("%06d", seq.incrementAndGet() % 1000000);
    }

    /** now, yyyyMMddHHmmss: a pay time, an order time, the start of an order id */
    static String timestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    private static StandInServer.Answer orderDetail(JsonObject req, StandInServer.User user) {
        Order order = orders.get(String.valueOf(str(req, "orderId")));
        if (order == null || order.user != null && order.user != user) {
            return error("1101", "订单不存在");
        }
        JsonObject body = ok("成功");
        body.addProperty("orderId", order.orderId);
        body.addProperty("merchantId", order.billsMID);
        body.addProperty("billsMID", order.billsMID);
        body.addProperty("billsMercName", "测试商户");
        body.addProperty("merOrderId", order.merOrderId);
        body.addProperty("amount", String.valueOf(order.amount));
        body.addProperty("payState", order.paid ? "1" : "0");
        if (order.payTime != null) {
            body.addProperty("voucherDate", order.payTime.substring(0, 8));
            body.addProperty("voucherTime", order.payTime.substring(8));
        }
        if ("1".equals(str(req, "needBankCardNo")) && order.paidWith != null && order.paidWith.matches("\\d{10,19}")) {
            body.addProperty("pAccount", order.paidWith.substring(0, 6) + "******" + order.paidWith.substring(order.paidWith.length() - 4));
        }
        body.addProperty("payMethod", MERCHANT_PAY_METHODS.getOrDefault(String.valueOf(order.billsMID), "3|4-1|4-2"));
        JsonArray set = new JsonArray();
        set.add(resultItem("merOrderId", "商户订单号", order.merOrderId));
        set.add(resultItem("orderamt", "订单金额", yuan(order.amount)));
        body.add("resultSet", set);
        return answer(body);
    }

    private static JsonObject resultItem(String key, String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    private static StandInServer.Answer balance(StandInServer.User user) {
        if (user == null) {
            return error("7700", "用户未登录");
        }
        JsonObject body = ok("成功");
        body.addProperty("acctBalance", String.valueOf(balanceOf(user)));
        return answer(body);
    }

    private static StandInServer.Answer defaultPayMode(StandInServer.User user) {
        if (user == null) {
            return error("7700", "用户未登录");
        }
        JsonObject body = ok("成功");
        body.addProperty("payMethod", "01");
        body.addProperty("acctBalance", String.valueOf(balanceOf(user)));
        return answer(body);
    }

    private static StandInServer.Answer supportCards(StandInServer.User user) {
        if (user == null) {
            return error("7700", "用户未登录");
        }
        JsonObject body = ok("成功");
        JsonArray list = new JsonArray();
        for (Map<String, String> c : cards(user)) {
            list.add(bindCard(user, c));
        }
        body.add("bindCardDetail", list);
        return answer(body);
    }

    private static JsonObject bindCard(StandInServer.User user, Map<String, String> c) {
        JsonObject o = new JsonObject();
        o.addProperty("bankCardNo", c.get("cardNo"));
        o.addProperty("bankName", c.get("bankName"));
        o.addProperty("bankCode", c.get("bankCode") == null ? "" : c.get("bankCode"));
        o.addProperty("cardPhone", c.get("phone"));
        o.addProperty("debitCreditFlag", "02".equals(c.get("cardType")) ? "1" : "0");
        JsonObject limit = new JsonObject();
        // single payment limit 5000.00, daily limit 20000.00
        limit.addProperty("0", "500000");
        limit.addProperty("1", "2000000");
        o.add("limitDetail", limit);
        return o;
    }

    private static StandInServer.Answer discount(JsonObject req, StandInServer.User user) {
        // no campaign runs at the stand-in: every card pays the full amount
        JsonObject body = ok("成功");
        body.add("rstList", new JsonArray());
        return answer(body);
    }

    private static StandInServer.Answer paySms(JsonObject req, StandInServer.User user) {
        String phone = str(req, "mobileNo");
        if (!StandInServer.isPhone(phone)) {
            return error("7101", "手机号有误");
        }
        paySmsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return answer(ok("验证码已发送"));
    }

    private static StandInServer.Answer timeNow() {
        JsonObject body = ok("成功");
        long now = System.currentTimeMillis();
        body.addProperty("unixTimestampInMilliseconds", now);
        body.addProperty("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now)));
        return answer(body);
    }

    /** Balance (saleType 3, dynamic 37) or bound card (saleType 4, dynamic 36) payment of a cashier order. */
    private static StandInServer.Answer quickPay(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return error("7700", "用户未登录");
        }
        Order order = orders.get(String.valueOf(str(req, "orderId")));
        if (order == null || order.user != null && order.user != user) {
            return error("1101", "订单不存在");
        }
        if (order.paid) {
            return error("1102", "订单已支付，请勿重复支付");
        }
        if ("35".equals(str(req, "saleType"))) {
            return dynamicNoCardPay(req, user, order);
        }
        String saleType = str(req, "saleType");
        // the dynamic pay (36, 37) carries no amount: it pays the order's own
        if (!"36".equals(saleType) && !"37".equals(saleType) && !String.valueOf(order.amount).equals(str(req, "amount"))) {
            return error("1103", "支付金额与订单金额不符");
        }
        if ("1".equals(saleType) || "2".equals(saleType)) {
            return noCardPay(req, user, order, saleType);
        }
        StandInServer.Answer wrongPin = checkPin(user, str(req, "personIdData"));
        if (wrongPin != null) {
            return wrongPin;
        }
        if ("3".equals(saleType) || "37".equals(saleType)) {
            synchronized (user) {
                long balance = balanceOf(user);
                if (balance < order.amount) {
                    return error("1105", "账户余额不足");
                }
                user.extra.put("payBalance", balance - order.amount);
            }
            order.paidWith = "balance";
        } else if ("4".equals(saleType)) {
            Map<String, String> card = card(user, str(req, "pAccount"));
            if (card == null) {
                return error("1106", "该卡未绑定");
            }
            if ("0".equals(str(req, "cardType")) || !"02".equals(card.get("cardType"))) {
                String phone = card.get("phone");
                String sent = phone == null ? null : paySmsCodes.get(phone);
                if (sent == null || !sent.equals(str(req, "smsCode"))) {
                    return error("1107", "短信验证码错误");
                }
                paySmsCodes.remove(phone);
            }
            order.paidWith = card.get("cardNo");
        } else if ("36".equals(saleType)) {
            String cardNo = str(req, "pAccount");
            if (cardNo == null || !cardNo.equals(prepared.remove(order.orderId))) {
                return error("1112", "请先完成支付预处理");
            }
            order.paidWith = cardNo;
        } else {
            return error("1108", "不支持的支付方式");
        }
        order.paid = true;
        order.payTime = timestamp();
        JsonObject body = ok("支付成功");
        body.addProperty("orderId", order.orderId);
        body.addProperty("amount", String.valueOf(order.amount));
        body.addProperty("saleType", saleType);
        return answer(body);
    }

    // ================================================================ card-number payment

    /** 79902188: the bank and type ("0" debit, "1" credit) of a card number by its BIN. */
    private static StandInServer.Answer inputCardInfo(JsonObject req) {
        String cardNo = str(req, "bankCard");
        if (cardNo == null || !cardNo.matches("\\d{14,19}")) {
            return error("7901", "卡号有误");
        }
        String[] bin = CardArea.bin(cardNo);
        JsonObject body = ok("成功");
        // an unknown BIN: the app tells the user the card is not supported
        body.addProperty("canVerifyFlag", bin == null ? "0" : "1");
        body.addProperty("bankName", bin == null ? "" : bin[1]);
        body.addProperty("bankCode", bin == null ? "" : bin[2]);
        body.addProperty("cardType", bin == null ? "" : "02".equals(bin[3]) ? "1" : "0");
        return answer(body);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> cardHistory(StandInServer.User user) {
        return (List<Map<String, String>>) user.extra.computeIfAbsent("cardHistory",
                k -> java.util.Collections.synchronizedList(new ArrayList<Map<String, String>>()));
    }

    /** The card numbers the user typed for card-number payment, as saved (user.extra "cardHistory"). */
    public static List<String> cardHistoryOf(StandInServer.User user) {
        List<String> numbers = new ArrayList<>();
        for (Map<String, String> h : cardHistory(user)) {
            numbers.add(com.google.gson.JsonParser.parseString(h.get("dataDetail")).getAsJsonObject()
                    .get("cardNumber").getAsString());
        }
        return numbers;
    }

    /** mobile/storage/query: the saved cards, each with its dataNo. */
    private static StandInServer.Answer history(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return error("7700", "用户未登录");
        }
        if (!"get_user_auth_card_list".equals(str(req, "dataType"))) {
            return error("7911", "不支持的数据类型");
        }
        JsonArray list = new JsonArray();
        for (Map<String, String> h : cardHistory(user)) {
            JsonObject o = new JsonObject();
            o.addProperty("dataNo", Integer.parseInt(h.get("dataNo")));
            o.add("dataDetail", com.google.gson.JsonParser.parseString(h.get("dataDetail")));
            list.add(o);
        }
        JsonObject body = ok("成功");
        body.add("dataList", list);
        return answer(body);
    }

    /** mobile/storage/save: a new card (empty dataNo) or the record dataNo replaced. */
    private static StandInServer.Answer saveHistory(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return error("7700", "用户未登录");
        }
        if (!"get_user_auth_card_list".equals(str(req, "dataType"))) {
            return error("7911", "不支持的数据类型");
        }
        JsonObject detail;
        try {
            detail = com.google.gson.JsonParser.parseString(String.valueOf(str(req, "dataDetail"))).getAsJsonObject();
        } catch (RuntimeException e) {
            return error("7912", "数据格式有误");
        }
        if (str(detail, "cardNumber") == null || CardArea.bin(str(detail, "cardNumber")) == null
                || !StandInServer.isPhone(str(detail, "obligateMobile"))) {
            return error("7913", "卡号或手机号有误");
        }
        List<Map<String, String>> history = cardHistory(user);
        String dataNo = str(req, "dataNo");
        synchronized (history) {
            Map<String, String> record = null;
            if (dataNo != null && !dataNo.isEmpty()) {
                for (Map<String, String> h : history) {
                    if (dataNo.equals(h.get("dataNo"))) {
                        record = h;
                    }
                }
                if (record == null) {
                    return error("7914", "记录不存在");
                }
            } else {
                record = new ConcurrentHashMap<>();
                record.put("dataNo", String.valueOf(history.size() + 1));
                history.add(record);
            }
            record.put("dataDetail", detail.toString());
        }
        return answer(ok("保存成功"));
    }

    /** Card-number payment (saleType 1 debit, 2 credit) with a card that need not be bound. */
    private static StandInServer.Answer noCardPay(JsonObject req, StandInServer.User user, Order order, String saleType) {
        String cardNo = str(req, "pAccount");
        String[] bin = CardArea.bin(cardNo);
        if (bin == null) {
            return error("1109", "暂不支持该卡");
        }
        if (!("2".equals(saleType) ? "02" : "01").equals(bin[3])) {
            return error("1110", "卡类型与支付方式不符");
        }
        String phone = str(req, "carderMobileId");
        String sent = phone == null ? null : paySmsCodes.get(phone);
        if (sent == null || !sent.equals(str(req, "smsCode"))) {
            return error("1107", "短信验证码错误");
        }
        if ("1".equals(saleType)) {
            StandInServer.Answer wrongPin = checkPin(user, str(req, "personIdData"));
            if (wrongPin != null) {
                return wrongPin;
            }
        } else if (str(req, "expiDate") == null || str(req, "cvn2") == null) {
            return error("1111", "请输入有效期和CVN2");
        }
        paySmsCodes.remove(phone);
        synchronized (order) {
            if (order.paid) {
                return error("1102", "订单已支付，请勿重复支付");
            }
            order.paid = true;
        }
        order.payTime = timestamp();
        order.paidWith = cardNo;
        JsonObject body = ok("支付成功");
        body.addProperty("orderId", order.orderId);
        body.addProperty("amount", String.valueOf(order.amount));
        body.addProperty("saleType", saleType);
        body.addProperty("pAccount", cardNo);
        return answer(body);
    }

    /** orderId -> the card number a dynamic card-number (35) or quick (36) payment was prepared with */
    private static final Map<String, String> prepared = new ConcurrentHashMap<>();

    /** 19901561: the channel and the factors a dynamic card-number payment asks for, by the card's type. */
    private static StandInServer.Answer dynamicChannel(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return error("7700", "用户未登录");
        }
        String[] bin = CardArea.bin(str(req, "pAccount"));
        if (bin == null) {
            return error("1109", "暂不支持该卡");
        }
        String amount = str(req, "accountNo");
        if (amount == null || !amount.matches("[1-9]\\d{0,9}")) {
            return error("1103", "支付金额有误");
        }
        boolean credit = "02".equals(bin[3]);
        JsonObject body = ok("成功");
        body.addProperty("payChannel", "NOCARD");
        // debit: the password and the SMS code; credit: expiry, CVN2 and the SMS code
        body.addProperty("requiredFactor", credit ? "CE|CV|DC" : "PW|DC");
        body.addProperty("optionalFactor", "");
        body.addProperty("callFlow", "2");
        body.addProperty("cardType", credit ? "1" : "0");
        body.addProperty("bankName", bin[1]);
        body.addProperty("bankCode", bin[2]);
        body.addProperty("billsMID", str(req, "billsMID"));
        body.addProperty("billsTID", str(req, "billsTID") == null ? "00000001" : str(req, "billsTID"));
        return answer(body);
    }

    /** 19903302: the SMS code of a dynamic card-number payment, sent to the typed phone. */
    private static StandInServer.Answer dynamicSms(JsonObject req) {
        String phone = str(req, "mobileNo");
        if (!StandInServer.isPhone(phone)) {
            return error("7101", "手机号有误");
        }
        if (CardArea.bin(str(req, "payCardNo")) == null) {
            return error("1109", "暂不支持该卡");
        }
        paySmsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return answer(ok("验证码已发送"));
    }

    /** The factors named in requiredFactor, checked; null when they hold. */
    private static StandInServer.Answer checkFactors(JsonObject req, StandInServer.User user, String phone,
                                                     String cvn2Field) {
        String factors = String.valueOf(str(req, "requiredFactor"));
        if (factors.contains("DC")) {
            String sent = phone == null ? null : paySmsCodes.get(phone);
            if (sent == null || !sent.equals(str(req, "smsCode"))) {
                return error("1107", "短信验证码错误");
            }
        }
        if (factors.contains("PW")) {
            StandInServer.Answer wrongPin = checkPin(user, String.valueOf(str(req, "personIdData")));
            if (wrongPin != null) {
                return wrongPin;
            }
        }
        if ((factors.contains("CE") && str(req, "expiDate") == null) || (factors.contains("CV") && str(req, cvn2Field) == null)) {
            return error("1111", "请输入有效期和CVN2");
        }
        return null;
    }

    /** 29901561: the dynamic card-number payment prepared for an order and a card. */
    private static StandInServer.Answer dynamicPrepare(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return error("7700", "用户未登录");
        }
        Order order = orders.get(String.valueOf(str(req, "orderId")));
        if (order == null || order.user != user) {
            return error("1101", "订单不存在");
        }
        if (order.paid) {
            return error("1102", "订单已支付，请勿重复支付");
        }
        String cardNo = str(req, "pAccount");
        if (CardArea.bin(cardNo) == null) {
            return error("1109", "暂不支持该卡");
        }
        StandInServer.Answer refused = checkFactors(req, user, str(req, "mobileId"), "cvn21");
        if (refused != null) {
            return refused;
        }
        prepared.put(order.orderId, cardNo);
        return answer(ok("预处理成功"));
    }

    /** saleType 35: pays an order prepared for this card, the factors checked again. */
    private static StandInServer.Answer dynamicNoCardPay(JsonObject req, StandInServer.User user, Order order) {
        String cardNo = str(req, "pAccount");
        if (cardNo == null || !cardNo.equals(prepared.get(order.orderId))) {
            return error("1112", "请先完成支付预处理");
        }
        String phone = str(req, "mobileId");
        StandInServer.Answer refused = checkFactors(req, user, phone, "cvn2");
        if (refused != null) {
            return refused;
        }
        paySmsCodes.remove(phone);
        prepared.remove(order.orderId);
        synchronized (order) {
            if (order.paid) {
                return error("1102", "订单已支付，请勿重复支付");
            }
            order.paid = true;
        }
        order.payTime = timestamp();
        order.paidWith = cardNo;
        JsonObject body = ok("支付成功");
        body.addProperty("orderId", order.orderId);
        body.addProperty("amount", String.valueOf(order.amount));
        body.addProperty("saleType", "35");
        body.addProperty("pAccount", cardNo);
        return answer(body);
    }

    // ================================================================ credit-card repayment

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, String>> reminders(StandInServer.User user) {
        return (Map<String, Map<String, String>>) user.extra.computeIfAbsent("creditReminders",
                k -> new ConcurrentHashMap<String, Map<String, String>>());
    }

    private static StandInServer.Answer repayCards(StandInServer.User user) {
        if (user == null) {
            return error("7700", "用户未登录");
        }
        JsonObject body = ok("成功");
        JsonArray list = new JsonArray();
        for (Map<String, String> c : cards(user)) {
            JsonObject o = bindCard(user, c);
            Map<String, String> r = reminders(user).get(c.get("cardNo"));
            if (r != null) {
                for (Map.Entry<String, String> e : r.entrySet()) {
                    o.addProperty(e.getKey(), e.getValue());
                }
            }
            list.add(o);
        }
        body.add("bindCardDetail", list);
        return answer(body);
    }

    private static StandInServer.Answer repayOrder(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return error("7700", "用户未登录");
        }
        String amount = str(req, "amount");
        if (amount == null || !amount.matches("[1-9]\\d{0,9}")) {
            return error("6903", "还款金额有误");
        }
        if (Long.parseLong(amount) > 500000) {
            return error("6904", "超过单笔限额5000.00元");
        }
        Map<String, String> card = card(user, str(req, "transferAccount"));
        if (card == null) {
            return error("6901", "收款卡未绑定");
        }
        Order order = new Order(newOrderId(), user, null, null, Long.parseLong(amount), "repay", card.get("cardNo"));
        orders.put(order.orderId, order);
        JsonObject body = ok("下单成功");
        body.addProperty("orderId", order.orderId);
        body.addProperty("orderTime", timestamp());
        return answer(body);
    }

    private static StandInServer.Answer payChannel(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return error("7700", "用户未登录");
        }
        Map<String, String> card = card(user, str(req, "pAccount"));
        if (card == null) {
            return error("1106", "该卡未绑定");
        }
        JsonObject body = ok("成功");
        body.addProperty("payChannel", "QUICK");
        body.addProperty("requiredFactor", "PIN");
        body.addProperty("optionalFactor", "");
        body.addProperty("callFlow", "1");
        body.addProperty("billsMID", "898370153990009");
        body.addProperty("cardType", "02".equals(card.get("cardType")) ? "1" : "0");
        return answer(body);
    }

    private static StandInServer.Answer payPrepare(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return error("7700", "用户未登录");
        }
        Order order = orders.get(String.valueOf(str(req, "orderId")));
        if (order == null || order.user != user) {
            return error("1101", "订单不存在");
        }
        if (order.paid) {
            return error("1102", "订单已支付，请勿重复支付");
        }
        if (card(user, str(req, "pAccount")) == null) {
            return error("1106", "该卡未绑定");
        }
        StandInServer.Answer wrongPin = checkPin(user, str(req, "personIdData"));
        if (wrongPin != null) {
            return wrongPin;
        }
        // the cashier's dynamic quick pay (saleType 36) then pays the order with this card
        prepared.put(order.orderId, str(req, "pAccount"));
        return answer(ok("预处理成功"));
    }

    private static StandInServer.Answer repay(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return error("7700", "用户未登录");
        }
        Order order = orders.get(String.valueOf(str(req, "orderId")));
        if (order == null || order.user != user || !"repay".equals(order.kind)) {
            return error("1101", "订单不存在");
        }
        if (order.paid) {
            return error("1102", "订单已支付，请勿重复支付");
        }
        Map<String, String> payCard = card(user, str(req, "pAccount"));
        if (payCard == null) {
            return error("1106", "该卡未绑定");
        }
        StandInServer.Answer wrongPin = checkPin(user, str(req, "personIdData"));
        if (wrongPin != null) {
            return wrongPin;
        }
        order.paid = true;
        order.paidWith = payCard.get("cardNo");
        Map<String, String> r = reminders(user).computeIfAbsent(order.transferAccount, k -> new ConcurrentHashMap<>());
        String owed = r.get("invoiceAmount");
        if (owed != null && owed.matches("\\d+")) {
            r.put("invoiceAmount", String.valueOf(Math.max(0, Long.parseLong(owed) - order.amount)));
        }
        long repaid = Long.parseLong(r.getOrDefault("repaidAmount", "0")) + order.amount;
        r.put("repaidAmount", String.valueOf(repaid));
        JsonObject body = ok("交易成功");
        body.addProperty("respCode", "00");
        body.addProperty("orderId", order.orderId);
        body.addProperty("amount", String.valueOf(order.amount));
        body.addProperty("pAccount", order.paidWith);
        return answer(body);
    }

    private static StandInServer.Answer setReminder(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return error("7700", "用户未登录");
        }
        String cardNo = str(req, "cardNo");
        Map<String, String> card = card(user, cardNo);
        if (card == null || !"02".equals(card.get("cardType"))) {
            return error("7901", "请选择已绑定的信用卡");
        }
        String dueDate = str(req, "dueDate");
        String settleDate = str(req, "settleDate");
        if (!day(dueDate) || !day(settleDate)) {
            return error("7902", "账单日、还款日须为1至31日");
        }
        Map<String, String> r = reminders(user).computeIfAbsent(cardNo, k -> new ConcurrentHashMap<>());
        r.put("dueDate", dueDate);
        r.put("settleDate", settleDate);
        put(r, "remindDay", str(req, "remindDay"));
        put(r, "isDueDateNotice", str(req, "isDueDateNotice"));
        put(r, "isSettleDateNotice", str(req, "isSettleDateNotice"));
        String amount = str(req, "invoiceAmount");
        if (amount != null && amount.matches("\\d+")) {
            r.put("invoiceAmount", amount);
        } else {
            r.remove("invoiceAmount");
        }
        return answer(ok("设置成功"));
    }

    private static void put(Map<String, String> m, String k, String v) {
        if (v == null) {
            m.remove(k);
        } else {
            m.put(k, v);
        }
    }

    private static boolean day(String s) {
        return s != null && s.matches("\\d{1,2}") && Integer.parseInt(s) >= 1 && Integer.parseInt(s) <= 31;
    }

    // ================================================================ helpers

    @SuppressWarnings("unchecked")
    static List<Map<String, String>> cards(StandInServer.User user) {
        Object cards = user.extra.get("cards");
        return cards instanceof List ? (List<Map<String, String>>) cards : new ArrayList<>();
    }

    static Map<String, String> card(StandInServer.User user, String cardNo) {
        if (cardNo == null) {
            return null;
        }
        for (Map<String, String> c : cards(user)) {
            if (cardNo.equals(c.get("cardNo"))) {
                return c;
            }
        }
        return null;
    }

    /** Null when the encrypted PIN (hex RSA block of digits + time stamp) holds the user's pay password. */
    private static StandInServer.Answer checkPin(StandInServer.User user, String hex) {
        String plain;
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(javax.crypto.Cipher.DECRYPT_MODE, PIN_KEY.getPrivate());
            plain = new String(c.doFinal(StandInServer.unhex(hex)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return error("1104", "支付密码格式有误");
        }
        Object pwd = user.extra.get("payPwd");
        if (pwd == null) {
            return error("7762", "尚未设置支付密码");
        }
        if (plain.length() < 6 || !plain.substring(0, 6).equals(pwd)) {
            return error("7761", "支付密码错误");
        }
        return null;
    }

    private static String yuan(long fen) {
        return String.format(Locale.ROOT, "%d.%02d", fen / 100, fen % 100);
    }

    private static String mask(String cardNo) {
        return cardNo == null || cardNo.length() < 4 ? "" : "尾号" + cardNo.substring(cardNo.length() - 4);
    }

    private static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
