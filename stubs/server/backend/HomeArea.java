/*
 * Backend stand-in (test scope, never part of the app): the answers for home and services tabs, the scan.
 * StandInServer registers them at its start.
 *
 * Notice pages: /notices/<n>.html, the page of the n-th home notice (StandInServer's notice list links them).
 * Scan-to-pay ("C scans B") at the gateway: a merchant code is a URL under https://qr.95516.com/ whose last path
 * segment is the merchant number (digits). Querying it (union-adp/zs/query/orderInfo) opens a new order (txnNo)
 * for that merchant with no amount; paying it (union-adp/zs/check-pay) needs the logged-in user, one of the
 * user's cards (user.extra "cards", cardNo) and the pay password (user.extra "payPwd", plain digits); the amount
 * sent is the amount paid. union-adp/zs/query/payInfo gives a paid order's result.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HomeArea {

    /** The merchant codes the stand-in knows: https://qr.95516.com/<acquirer>/<merchant number> */
    private static final Pattern MERCHANT_CODE = Pattern.compile("^https://qr\\.95516\\.com/(?:[0-9A-Za-z]+/)*(\\d{6,15})$");

    /** A scan-to-pay order. */
    public static final class Order {
        public final String txnNo;
        public final String merchantId;
        public final String merchantName;
        public volatile String paidAmount;
        public volatile String payerPhone;
        public volatile String cardNo;
        public volatile String payTime;

        Order(String txnNo, String merchantId) {
            this.txnNo = txnNo;
            this.merchantId = merchantId;
            this.merchantName = "商户" + merchantId.substring(merchantId.length() - 4);
        }
    }

    /** txnNo -> order */
    static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() % 100000000L);

    private HomeArea() {
    }

    /** A merchant's payment code, as its sticker shows it. */
    public static String merchantCode(String merchantId) {
        return "https://qr.95516.com/00010000/" + merchantId;
    }

    /** The order with this number, or null. */
    public static Order order(String txnNo) {
        return txnNo == null ? null : ORDERS.get(txnNo);
    }

    static void register(StandInServer server) {
        server.context("/notices/", HomeArea::noticePage);
        server.on("union-adp/zs/query/orderInfo", (req, user) -> orderInfo(req));
        server.on("union-adp/zs/check-pay", (req, user) -> pay(req, user));
        server.on("union-adp/zs/query/payInfo", (req, user) -> payInfo(req, user));
    }

    private static void noticePage(HttpExchange ex) throws IOException {
        Matcher m = Pattern.compile("^/notices/(\\d+)\\.html$").matcher(ex.getRequestURI().getPath());
        byte[] body = m.matches()
                ? ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>公告</title></head><body><h1>公告 "
                + m.group(1) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8)
                : new byte[0];
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
        ex.sendResponseHeaders(m.matches() ? 200 : 404, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    /** A merchant code opens a new order for that merchant; the payer enters the amount. */
    private static StandInServer.Answer orderInfo(JsonObject req) {
        String qr = StandInServer.str(req, "qrCode");
        Matcher m = qr == null ? null : MERCHANT_CODE.matcher(qr.trim());
        if (m == null || !m.matches()) {
            return new StandInServer.Answer("2001", "无效的收款码");
        }
        Order order = new Order(String.valueOf(NEXT.incrementAndGet()), m.group(1));
        ORDERS.put(order.txnNo, order);
        JsonObject payee = new JsonObject();
        payee.addProperty("id", order.merchantId);
        payee.addProperty("termId", "T" + order.merchantId.substring(order.merchantId.length() - 4));
        payee.addProperty("merCatCode", "5411");
        payee.addProperty("name", order.merchantName);
        JsonObject data = new JsonObject();
        data.addProperty("txnNo", order.txnNo);
        data.addProperty("txnAmt", "");
        data.addProperty("currencyCode", "156");
        data.add("payeeInfo", payee);
        return withData(data);
    }

    private static StandInServer.Answer pay(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return new StandInServer.Answer("7700", "登录已失效，请重新登录");
        }
        Order order = order(StandInServer.str(req, "txnNo"));
        if (order == null) {
            return new StandInServer.Answer("2002", "订单不存在");
        }
        if (order.paidAmount != null) {
            return new StandInServer.Answer("2003", "订单已支付");
        }
        String amount = StandInServer.str(req, "txnAmt");
        if (amount == null || !amount.matches("\\d{1,10}") || Long.parseLong(amount) <= 0) {
            return new StandInServer.Answer("2004", "金额不正确");
        }
        if (!hasCard(user, StandInServer.str(req, "accNo"))) {
            return new StandInServer.Answer("2005", "请选择已绑定的银行卡");
        }
        Object payPwd = user.extra.get("payPwd");
        if (payPwd == null || !payPwd.equals(StandInServer.str(req, "passwd"))) {
            return new StandInServer.Answer("1003", "支付密码错误");
        }
        order.paidAmount = amount;
        order.payerPhone = user.phone;
        order.cardNo = StandInServer.str(req, "accNo");
        order.payTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        return withData(result(order));
    }

    private static StandInServer.Answer payInfo(JsonObject req, StandInServer.User user) {
        Order order = order(StandInServer.str(req, "txnNo"));
        if (user == null) {
            return new StandInServer.Answer("7700", "登录已失效，请重新登录");
        }
        if (order == null || order.paidAmount == null || !user.phone.equals(order.payerPhone)) {
            return new StandInServer.Answer("2006", "未查到支付结果");
        }
        return withData(result(order));
    }

    private static JsonObject result(Order order) {
        JsonObject data = new JsonObject();
        data.addProperty("txnAmt", order.paidAmount);
        data.addProperty("origTxnAmt", order.paidAmount);
        data.addProperty("merName", order.merchantName);
        data.addProperty("payTime", order.payTime);
        data.addProperty("couponAmt", "");
        data.addProperty("couponDesc", "");
        return data;
    }

    @SuppressWarnings("unchecked")
    private static boolean hasCard(StandInServer.User user, String cardNo) {
        Object cards = user.extra.get("cards");
        if (cardNo == null || !(cards instanceof List)) {
            return false;
        }
        for (Map<String, String> card : (List<Map<String, String>>) cards) {
            if (cardNo.equals(card.get("cardNo"))) {
                return true;
            }
        }
        return false;
    }

    private static StandInServer.Answer withData(JsonObject data) {
        StandInServer.Answer answer = new StandInServer.Answer("0000", "成功");
        answer.body.add("data", data);
        return answer;
    }
}
