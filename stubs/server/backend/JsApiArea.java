/*
 * Backend stand-in (test scope, never part of the app): the answers for the service pages' JS-API calls.
 * StandInServer registers them at its start.
 *
 * - GET /jsapi/services.html: a service page that calls the app's JS API (window.UmsApi.request) from its
 *   buttons; each button holds its request JSON in data-request. Every load opens a new order in the
 *   cashier's order store (PayArea.orders, no user: whoever pays it) that the page's pay buttons pay. The biz list
 *   names it the web service 服务演示 (OpenPlatformBackend), so the services tab opens it.
 * - Open SDK, msgType WITHHOLD_MSG_TYPE (mobile/generic/pay): the with-holding payment of a page order
 *   (transaction type 30); an unknown or already paid order is refused.
 * - Gateway orderplatform/getToken and orderplatform/verifyToken: a token for the logged-in user and a
 *   partner (otherMark), kept in user.extra "jsapi.tokens" (token -> otherMark), and its check.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class JsApiArea {

    /** the msgType the test page sends its with-holding payments with */
    public static final String WITHHOLD_MSG_TYPE = "71000601";

    private static final AtomicInteger NEXT = new AtomicInteger(1);

    private JsApiArea() {
    }

    static void register(StandInServer server) {
        server.context("/jsapi/", JsApiArea::page);
        server.onOpen(WITHHOLD_MSG_TYPE, (req, user) -> withHold(req));
        server.on("orderplatform/getToken", JsApiArea::getToken);
        server.on("orderplatform/verifyToken", JsApiArea::verifyToken);
    }

    // ---------------------------------------------------------------- the page

    private static void page(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/jsapi/services.html")) {
            send(ex, 404, "<html><body>404</body></html>");
            return;
        }
        int n = NEXT.getAndIncrement();
        String orderId = "JS" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", n);
        int amount = 999 + n;
        PayArea.orders.put(orderId, new PayArea.Order(orderId, null, "898370110000001", "M" + orderId, amount, "page", null));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>服务演示</title>"
                + "<script>function call(b){UmsApi.request(b.getAttribute('data-request'));}"
                + "function show(r){document.getElementById('out').textContent=JSON.stringify(r);}</script></head><body>"
                + "<p>订单 " + orderId + "，金额 " + amount + " 分</p>");
        JsonObject pay = data("orderId", orderId, "msgType", "71000600", "title", "服务缴费", "MerchantID", "898370110000001",
                "TransId", "M" + orderId);
        pay.addProperty("amount", amount);
        button(html, "pay", "支付", request(3003, "thirdPay", pay));
        JsonObject withHold = data("orderId", orderId, "msgType", WITHHOLD_MSG_TYPE, "merchantNo", "898370110000001");
        withHold.addProperty("transactionType", 30);
        button(html, "withHold", "代扣", request(3003, "pay", withHold));
        JsonObject badHold = data("orderId", "JS-NO-SUCH-ORDER", "msgType", WITHHOLD_MSG_TYPE, "merchantNo", "898370110000001");
        badHold.addProperty("transactionType", 30);
        button(html, "withHoldUnknown", "代扣（无此订单）", request(3003, "pay", badHold));
        button(html, "payNoData", "支付（缺少参数）", request(3003, "pay", null));
        button(html, "voucher", "签购单", request(3004, null, data("orderId", orderId)));
        button(html, "voucherUnknown", "签购单（无此订单）", request(3004, null, data("orderId", "JS-NO-SUCH-ORDER")));
        JsonObject ylz = data("payInfo", "{\"orderId\":\"" + orderId + "\",\"amount\":\"" + amount
                + "\",\"merOrderId\":\"M" + orderId + "\",\"billsMID\":\"898370110000001\",\"msgType\":\"71000600\"}");
        button(html, "ylzPay", "第三方支付", request(3103, null, ylz));
        button(html, "boxInfo", "盒子信息", request(1004, null, new JsonObject()));
        button(html, "swipe", "刷卡", request(6011, null, data("boxType", "mpos")));
        button(html, "offline", "离线交易", request(6012, null, data("identifier", "UMSBOX0001")));
        button(html, "powerOn", "IC卡上电", request(6013, "powerOn", new JsonObject()));
        button(html, "apdu", "APDU", request(6013, "sendApdu", data("apdu", "00A404000E315041592E5359532E4444463031")));
        button(html, "apduUnknown", "APDU（无此应用）", request(6013, "sendApdu", data("apdu", "00A4040007A000000999999900")));
        button(html, "apduBad", "APDU（格式错误）", request(6013, "sendApdu", data("apdu", "00A4X")));
        button(html, "print", "打印", request(6021, null, data("context", "缴费凭条 " + orderId, "pageCount", "2")));
        button(html, "upload", "上传离线交易", request(8002, null, data("identifier", "UMSBOX0001-2026121700001",
                "transactionId", "2026121700001", "boxId", "UMSBOX0001")));
        JsonObject uuids = new JsonObject();
        JsonArray arr = new JsonArray();
        arr.add("fda50693-a4e2-4fb1-afcf-c6eb07647825");
        uuids.add("uuidArr", arr);
        button(html, "beaconStart", "开始扫描", request(6041, "startIBeacons", uuids));
        button(html, "beaconStop", "停止扫描", request(6041, "stopIBeacons", uuids));
        JsonObject noUuid = new JsonObject();
        noUuid.add("uuidArr", new JsonArray());
        button(html, "beaconNoUuid", "开始扫描（无UUID）", request(6041, "startIBeacons", noUuid));
        button(html, "card", "查卡", request(8001, "byCardNumber", data("cardNumber", "6222021234567890123")));
        button(html, "cardBad", "查卡（卡号错误）", request(8001, "byCardNumber", data("cardNumber", "123")));
        button(html, "cardTrack", "查卡（磁道）", request(8001, "byTrack", data("track2", "6228481234567890123=25121010000000",
                "trackKsn", "FFFF0000000000000001", "track2DataKsn", "FFFF0000000000000002", "boxSid", "UMSBOX0001")));
        button(html, "cardTrackBad", "查卡（磁道错误）", request(8001, "byTrack", data("track2", "=2512",
                "trackKsn", "FFFF0000000000000001", "track2DataKsn", "FFFF0000000000000002", "boxSid", "UMSBOX0001")));
        button(html, "token", "获取token", request(8031, null, data("otherMark", "HELLOBIKE")));
        html.append("<div id=\"out\"></div></body></html>");
        send(ex, 200, html.toString());
    }

    /** The verify button's request for a token the page got (pages put the token they hold here). */
    public static String verifyRequest(String otherMark, String token) {
        JsonObject data = new JsonObject();
        data.add("jsonParam", data("otherMark", otherMark, "token", token));
        return request(8032, null, data).toString();
    }

    private static JsonObject request(int type, String action, JsonObject data) {
        JsonObject info = new JsonObject();
        if (action != null) {
            info.addProperty("action", action);
        }
        info.addProperty("callback", "show");
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        r.add("info", info);
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }

    private static JsonObject data(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private static void button(StringBuilder html, String id, String text, JsonObject request) {
        html.append("<button id=\"").append(id).append("\" data-request='")
                .append(request.toString().replace("'", "&#39;")).append("' onclick=\"call(this)\">")
                .append(text).append("</button>\n");
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---------------------------------------------------------------- open-SDK with-holding

    private static StandInServer.Answer withHold(JsonObject req) {
        String orderId = StandInServer.str(req, "orderId");
        String personIdData = StandInServer.str(req, "personIdData");
        if (personIdData == null || personIdData.isEmpty()) {
            return new StandInServer.Answer("1003", "缺少商户信息");
        }
        PayArea.Order order = orderId == null ? null : PayArea.order(orderId);
        if (order == null) {
            return new StandInServer.Answer("1001", "订单不存在");
        }
        synchronized (order) {
            if (order.paid) {
                return new StandInServer.Answer("1002", "订单已支付");
            }
            order.paid = true;
            order.payTime = PayArea.timestamp();
        }
        StandInServer.Answer a = new StandInServer.Answer("0000", "代扣成功");
        a.body.addProperty("callResultStatus", "success");
        a.body.addProperty("orderId", orderId);
        a.body.addProperty("amount", String.valueOf(order.amount));
        a.body.addProperty("payTime", order.payTime);
        return a;
    }

    // ---------------------------------------------------------------- third-party tokens

    @SuppressWarnings("unchecked")
    private static Map<String, String> tokens(StandInServer.User user) {
        return (Map<String, String>) user.extra.computeIfAbsent("jsapi.tokens", k -> new ConcurrentHashMap<String, String>());
    }

    private static StandInServer.Answer getToken(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return new StandInServer.Answer("7700", "登录已失效，请重新登录");
        }
        String otherMark = StandInServer.str(req, "otherMark");
        if (otherMark == null || otherMark.isEmpty()) {
            return new StandInServer.Answer("1001", "缺少第三方标识");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens(user).put(token, otherMark);
        StandInServer.Answer a = new StandInServer.Answer("0000", "成功");
        a.body.addProperty("token", token);
        return a;
    }

    private static StandInServer.Answer verifyToken(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return new StandInServer.Answer("7700", "登录已失效，请重新登录");
        }
        String token = StandInServer.str(req, "token");
        String otherMark = StandInServer.str(req, "otherMark");
        if (token == null || otherMark == null || !otherMark.equals(tokens(user).get(token))) {
            return new StandInServer.Answer("1002", "token无效");
        }
        StandInServer.Answer a = new StandInServer.Answer("0000", "token有效");
        a.body.addProperty("phone", user.phone);
        return a;
    }
}
