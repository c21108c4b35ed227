/*
 * Stand-in for the express plug-in's backend ("/front_xgb/FrontService", test scope only, never part of
 * the app). It speaks the plug-in's wire format as OKHttp writes it: a form POST with request_time,
 * device_type, shop_name, trans_type, version, data (the JSON body) and
 * mac = MD5(request_time + device_type + trans_type + data + shop_name + version + appKey), checked here;
 * the answer is the envelope {"response_code":"00","response_msg":…,"data":"<JSON as a string>"}.
 * It keeps addresses, orders and coupons per customer in memory and prices a route from its
 * region codes (10-digit county code: 3-digit province, 6-digit city) and the weight.
 * Part 2: the orders placed are tracked (waybill number, tracking entries); the courier's steps are
 * played by courier(orderId) (taken 11 -> 13 -> 15 -> 17 -> 18); cancel, collect, recycle, restore,
 * delete and evaluate move an order's flags; complaints (with their progress), reviews and their
 * likes, company notices, address QR tokens and the order search answer from the same state.
 * The home's banners (PS02) are the companies' first notices, each with a solid placeholder picture
 * and a click page served under /front_xgb/banner/. Payment: collecting an order prices it (cod, the
 * route's freight) and makes it payable; /front_xgb/getShopId names the company's merchant number
 * that takes it, and the app's PZX2 report books it paid once the quick-pay front server
 * (PpPayBackend) holds that merchant order paid with the same amount.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static backend.StandInServer.str;
import static backend.StandInServer.readBody;

/**
 * Answers the express plug-in's form POSTs over the JDK HTTP server. handle() recomputes the MD5
 * mac over the form fields plus appKey, passes the parsed data JSON to route() by trans_type, and
 * wraps the answer in an envelope: 00 answered, 01 unknown trans_type, 99 mac mismatch, 98 any
 * exception. Banner paths and /front_xgb/getShopId skip the envelope. Every handler shares
 * in-memory maps keyed by customer, order, company or review id, and the public methods courier,
 * waybillNo, answerComplaint and purchaseAddressesOf read and change the same state. An order
 * placed by PGB2 starts at status 11 and moves on only through courier(), called in the order 11,
 * 13, 15, 17. The 15 step prices the order and makes it payable, and PZX2 books it paid only when
 * PpPayBackend holds that order paid with the same amount in fen.
 */
public class ExpressBackend implements HttpHandler {

    /** The app key the host gives the plug-in (StartMySendActivity: XGBService.setAppKey). */
    public static String appKey = "YOUR_APP_KEY";

    private static volatile ExpressBackend current;

    /** The backend the stand-in server runs (it makes one), for tests that play the courier. */
    public static ExpressBackend current() {
        return current;
    }

    public ExpressBackend() {
        current = this;
    }

    private final Gson gson = new Gson();
    private final AtomicLong ids = new AtomicLong(1000);

    /** customer id -> addresses, in the order saved */
    private final Map<String, List<JsonObject>> addresses = new ConcurrentHashMap<>();
    /** customer id -> orders, newest first */
    private final Map<String, List<JsonObject>> orders = new ConcurrentHashMap<>();
    /** customer id -> coupons */
    private final Map<String, List<JsonObject>> coupons = new ConcurrentHashMap<>();
    /** customer id -> purchase orders */
    private final Map<String, List<JsonObject>> purchases = new ConcurrentHashMap<>();
    /** customer id -> visits of the home page (RECO) */
    private final Map<String, Integer> visits = new ConcurrentHashMap<>();
    /** customer id -> waybills of others the customer saved from a query (listed with orderSource 8) */
    private final Map<String, List<JsonObject>> saved = new ConcurrentHashMap<>();
    /** order id -> complaint {suggests, resultCode, resultContent} */
    private final Map<String, JsonObject> complaints = new ConcurrentHashMap<>();
    /** logistics id -> reviews, newest first */
    private final Map<String, List<JsonObject>> reviews = new ConcurrentHashMap<>();
    /** evaluation id -> customers who like it */
    private final Map<String, java.util.Set<String>> likes = new ConcurrentHashMap<>();

    /** The express companies: id, name, base price, price per extra kg step factor, pickup hours, days. */
    private static final String[][] COMPANIES = {
            {"101", "顺丰速运", "顺丰", "1.5", "1", "1", "95338"},
            {"102", "中通快递", "中通", "1.0", "2", "2", "95311"},
            {"103", "圆通速递", "圆通", "1.1", "3", "3", "95554"},
            {"104", "同城急送", "急送", "1.2", "1", "0", "95100"},
    };

    /** The same-city instant delivery (JSPS): offered only inside one city, its orders have waybillType 2. */
    private static final String JSPS = "104";

    /** Each company's notices (MESE, messageType 3): title, content. */
    private static final String[][][] NOTICES = {
            {{"春节期间收派公告", "春节期间顺丰速运正常收派，部分偏远地区时效顺延1-2天。"}},
            {{"中通快递服务升级", "即日起中通快递支持预约上门取件，可在寄件页选择取件时间。"},
                    {"恶劣天气时效提醒", "受降雪影响，北方部分线路到件延迟，请耐心等待。"}},
            {{"圆通速递价格调整", "自下月起省内件续重价格调整为每公斤2元。"}},
            {{"同城急送服务时间", "同城急送每日08:00-17:00接单，一小时内上门。"}},
    };

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/front_xgb/banner/")) {
            banner(ex, path.substring("/front_xgb/banner/".length()));
            return;
        }
        if (path.equals("/front_xgb/getShopId")) {
            Map<String, String> form = parseForm(readBody(ex));
            reply(ex, 200, "application/json;charset=utf-8", shopId(form.get("senderAccount"), form.get("orderId")).toString());
            return;
        }
        JsonObject envelope = new JsonObject();
        try {
            Map<String, String> form = parseForm(readBody(ex));
            String transType = form.get("trans_type");
            String data = form.get("data");
            String mac = md5(form.get("request_time") + form.get("device_type") + transType + data
                    + form.get("shop_name") + form.get("version") + appKey);
            if (!mac.equals(form.get("mac"))) {
                envelope.addProperty("response_code", "99");
                envelope.addProperty("response_msg", "验签失败");
            } else {
                JsonObject req = gson.fromJson(data, JsonObject.class);
                JsonObject answer = route(transType, req == null ? new JsonObject() : req,
                        "http://" + ex.getRequestHeaders().getFirst("Host"));
                if (answer == null) {
                    envelope.addProperty("response_code", "01");
                    envelope.addProperty("response_msg", "暂不支持该交易：" + transType);
                } else {
                    envelope.addProperty("response_code", "00");
                    envelope.addProperty("response_msg", "成功");
                    envelope.addProperty("data", answer.toString());
                }
            }
        } catch (Exception e) {
            envelope = new JsonObject();
            envelope.addProperty("response_code", "98");
            envelope.addProperty("response_msg", "请求报文无法解析");
        }
        reply(ex, 200, "application/json;charset=utf-8", envelope.toString());
    }

    private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** base: this server's address as the app reached it (the banners' links). */
    private JsonObject route(String transType, JsonObject req, String base) {
        switch (transType) {
            case "PS02":
                return prompt(req, base);
            case "RECO":
                return visit(req);
            case "BO02":
                return orderList(req);
            case "PTX1":
                return addAddress(req);
            case "PTX4":
                return addressList(req);
            case "PTX5":
                return defaultAddress(req);
            case "WESE":
                return weather(req);
            case "MYCP":
                return myCoupons(req);
            case "PGB1":
                return quote(req);
            case "PGB2":
                return placeOrder(req);
            case "PS01":
                return purchaseOrder(req);
            case "PTX2":
                return operateAddress(req);
            case "PTX3":
                return modifyAddress(req);
            case "PTX7":
                return renewToken(req);
            case "BO01":
                return track(req);
            case "BO03":
                return operate(req);
            case "BO04":
                return search(req);
            case "BO05":
                return companies();
            case "BO06":
                return evaluate(req);
            case "BO07":
                return reviewList(req);
            case "BO08":
                return like(req);
            case "BO09":
                return saveWaybills(req);
            case "MESE":
                return notices(req);
            case "PGB3":
                return cancel(str(req, "orderId"), null);
            case "CO02":
                return cancel(str(req, "umsbillNo"), str(req, "waybillType"));
            case "PGB5":
                return trackText(req);
            case "PZX8":
                return orderDetail(req);
            case "PZX2":
                return payResult(req);
            case "PT01":
                return printText(req);
            case "TD03":
                return checkOrder(req);
            case "SUGM":
                return complain(req);
            case "TD01":
                return complaintProgress(req);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- home

    /** PS02: the prompt text and banners; the figures are this customer's own orders. */
    private JsonObject prompt(JsonObject req, String base) {
        String customer = str(req, "customerid");
        List<JsonObject> mine = list(orders, customer);
        JsonObject message = new JsonObject();
        JsonArray reminder = new JsonArray();
        JsonObject hours = new JsonObject();
        hours.addProperty("0003", "寄件下单时间为08:00-17:00");
        reminder.add(hours);
        message.add("reminder", reminder);
        message.addProperty("authority", customer == null || customer.isEmpty() ? "0" : "1");
        message.addProperty("orderSum", String.valueOf(mine.size()));
        message.addProperty("avgDelTime", "2");
        message.addProperty("totalDistance", String.valueOf(mine.size() * 120));
        JsonArray banners = new JsonArray();
        for (String[] c : COMPANIES) {
            JsonObject banner = new JsonObject();
            banner.addProperty("url", base + "/front_xgb/banner/" + c[0] + ".png");
            banner.addProperty("clickpage", base + "/front_xgb/banner/" + c[0] + ".html");
            banners.add(banner);
        }
        message.add("banners", banners);
        JsonObject o = ok("查询成功");
        o.add("message", message);
        return o;
    }

    /** The banner colours, one per company in COMPANIES. */
    private static final int[] BANNER_COLORS = {0xD32F2F, 0x1976D2, 0x388E3C, 0xF57C00};

    /**
     * A banner of a company ("101.png" or "101.html"): a solid placeholder picture in the company's
     * colour, or the click page with the company's first notice.
     */
    private void banner(HttpExchange ex, String name) throws IOException {
        String id = name.replaceAll("\\..*", "");
        for (int i = 0; i < COMPANIES.length; i++) {
            if (!COMPANIES[i][0].equals(id)) {
                continue;
            }
            if (name.endsWith(".png")) {
                java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(320, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 120; y++) {
                    for (int x = 0; x < 320; x++) {
                        picture.setRGB(x, y, BANNER_COLORS[i]);
                    }
                }
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(picture, "png", png);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                StandInServer.send(ex, 200, png.toByteArray());
                return;
            }
            if (name.endsWith(".html")) {
                reply(ex, 200, "text/html;charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + COMPANIES[i][1]
                        + "</title></head><body><h3>" + NOTICES[i][0][0] + "</h3><p>" + NOTICES[i][0][1] + "</p></body></html>");
                return;
            }
        }
        reply(ex, 404, "text/plain;charset=utf-8", "no banner " + name);
    }

    /** RECO: records a visit of the home page. */
    private JsonObject visit(JsonObject req) {
        String customer = str(req, "senderAccount");
        int n = visits.merge(customer == null ? "" : customer, 1, Integer::sum);
        JsonObject o = ok("记录成功");
        o.addProperty("visits", String.valueOf(n));
        return o;
    }

    /** BO02: "my orders", filtered by the tab's fields and paged. */
    private JsonObject orderList(JsonObject req) {
        String customer = str(req, "senderAccount");
        if (customer == null || customer.isEmpty()) {
            return fail("请先登录");
        }
        String wlStatus = str(req, "wlStatus");
        String isEvaluate = str(req, "isEvaluate");
        String isDelete = str(req, "isDelete");
        String isCollect = str(req, "isCollect");
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(list(orders, customer));
        all.addAll(list(saved, customer));
        for (JsonObject order : all) {
            boolean deleted = "1".equals(str(order, "isDelete"));
            if ("1".equals(isDelete) != deleted) {
                continue;
            }
            if (wlStatus != null && !"0".equals(wlStatus) && !wlStatus.equals(str(order, "wlStatus"))) {
                continue;
            }
            if (isEvaluate != null && !isEvaluate.equals(str(order, "isEvaluate"))) {
                continue;
            }
            if (isCollect != null && !isCollect.equals(str(order, "isCollect"))) {
                continue;
            }
            found.add(order);
        }
        JsonObject o = ok("查询成功");
        o.add("orderInfo", page(found, str(req, "currPage"), str(req, "pageSize")));
        o.addProperty("totalCount", String.valueOf(found.size()));
        return o;
    }

    // ---------------------------------------------------------------- addresses

    /** PTX1: saves an address for the customer. */
    private JsonObject addAddress(JsonObject req) {
        String customer = str(req, "customerid");
        if (customer == null || customer.isEmpty()) {
            return fail("请先登录");
        }
        if (isEmpty(str(req, "name")) || isEmpty(str(req, "phone")) || isEmpty(str(req, "areaCode"))) {
            return fail("请填写完整的地址信息");
        }
        JsonObject address = req.deepCopy();
        String sid = "A" + ids.incrementAndGet();
        address.addProperty("sid", sid);
        address.addProperty("isTop", "0");
        address.addProperty("token", newToken());
        list(addresses, customer).add(address);
        JsonObject o = ok("添加成功");
        o.addProperty("addressid", sid);
        return o;
    }

    /** PTX4: the customer's addresses, paged. */
    private JsonObject addressList(JsonObject req) {
        List<JsonObject> mine = new ArrayList<>(list(addresses, str(req, "customerid")));
        mine.sort((a, b) -> Long.compare(a.has("topTime") && "1".equals(str(a, "isTop")) ? a.get("topTime").getAsLong() : 0,
                b.has("topTime") && "1".equals(str(b, "isTop")) ? b.get("topTime").getAsLong() : 0) * -1);
        JsonObject o = ok("查询成功");
        if (!mine.isEmpty()) {
            o.add("tblAddressList", page(mine, str(req, "currPage"), str(req, "pageSize")));
        }
        return o;
    }

    /** PTX5: the default sender: the address marked default, else the first one saved. */
    private JsonObject defaultAddress(JsonObject req) {
        List<JsonObject> mine = list(addresses, str(req, "customerID"));
        if (mine.isEmpty()) {
            return fail("没有默认地址");
        }
        JsonObject chosen = mine.get(0);
        for (JsonObject a : mine) {
            if ("1".equals(str(a, "isDefault"))) {
                chosen = a;
                break;
            }
        }
        JsonObject o = ok("查询成功");
        o.add("tblAddress", chosen);
        return o;
    }

    /** WESE: a day's temperatures, worked out from the city code so each city keeps its own. */
    private JsonObject weather(JsonObject req) {
        String city = str(req, "cityNum");
        if (isEmpty(city)) {
            return fail("城市不能为空");
        }
        int seed = Math.abs(city.hashCode());
        int down = seed % 15;
        JsonObject o = ok("查询成功");
        o.addProperty("temperatureDown", String.valueOf(down));
        o.addProperty("temperatureUp", String.valueOf(down + 6 + seed % 5));
        o.addProperty("weatherPic", "");
        return o;
    }

    // ---------------------------------------------------------------- coupons

    /**
     * MYCP: the customer's coupons. A customer seen for the first time gets the welcome set: two to
     * use, one used and one expired. type "2" asks for all of them, "0" too (the screens filter on
     * isuse), "1" only the used ones.
     */
    private JsonObject myCoupons(JsonObject req) {
        String customer = str(req, "userSysId");
        if (isEmpty(customer)) {
            JsonObject o = new JsonObject();
            o.addProperty("resultCode", "0");
            o.addProperty("message", "请先登录");
            return o;
        }
        List<JsonObject> mine = coupons.computeIfAbsent(customer, c -> welcomeCoupons());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : mine) {
            if (!"1".equals(str(req, "type")) || "1".equals(str(c, "isuse"))) {
                found.add(c);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", "1");
        o.addProperty("message", "查询成功");
        o.add("coupons", page(found, str(req, "currPage"), str(req, "pageSize")));
        return o;
    }

    private List<JsonObject> welcomeCoupons() {
        List<JsonObject> list = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        String from = day.format(new Date(now - 30L * 86400000));
        String until = day.format(new Date(now + 30L * 86400000));
        String gone = day.format(new Date(now - 86400000));
        list.add(coupon("5", "新人寄件券", from, until, "0"));
        list.add(coupon("3", "寄件立减券", from, until, "0"));
        list.add(coupon("10", "首单优惠券", from, until, "1"));
        list.add(coupon("8", "限时优惠券", from, gone, "2"));
        return list;
    }

    private JsonObject coupon(String money, String name, String start, String end, String isuse) {
        JsonObject c = new JsonObject();
        c.addProperty("couponID", "C" + ids.incrementAndGet());
        c.addProperty("couponName", name);
        c.addProperty("money", money);
        c.addProperty("starttime", start);
        c.addProperty("endtime", end);
        c.addProperty("isuse", isuse);
        return c;
    }

    // ---------------------------------------------------------------- quote and order

    /** PGB1: every company's freight and times for the route and weight. */
    private JsonObject quote(JsonObject req) {
        String from = str(req, "senderNum");
        String to = str(req, "receiverNum");
        double weight = parseWeight(str(req, "weight"));
        if (isEmpty(from) || isEmpty(to) || from.length() < 6 || to.length() < 6) {
            return fail("请选择寄件和收件地区");
        }
        if (weight <= 0 || weight > 50) {
            return fail("重量须在1-50公斤之间");
        }
        JsonArray list = new JsonArray();
        for (String[] c : COMPANIES) {
            if (!JSPS.equals(c[0]) || from.substring(0, 6).equals(to.substring(0, 6))) {
                list.add(logistic(c, from, to, weight));
            }
        }
        JsonObject o = ok("查询成功");
        o.add("logisticss", list);
        return o;
    }

    /** The freight of one company: a base by distance (same city, province, or not) plus each kg above 1. */
    static double freight(String[] company, String from, String to, double weight) {
        double base;
        double perKg;
        if (from.substring(0, 6).equals(to.substring(0, 6))) {
            base = 8;
            perKg = 1;
        } else if (from.substring(0, 3).equals(to.substring(0, 3))) {
            base = 10;
            perKg = 2;
        } else {
            base = 12;
            perKg = 5;
        }
        double extra = Math.max(0, Math.ceil(weight) - 1);
        return Math.round((base + perKg * extra) * Double.parseDouble(company[3]) * 100) / 100.0;
    }

    private JsonObject logistic(String[] c, String from, String to, double weight) {
        int zones = from.substring(0, 6).equals(to.substring(0, 6)) ? 0 : from.substring(0, 3).equals(to.substring(0, 3)) ? 1 : 2;
        JsonObject o = new JsonObject();
        o.addProperty("logisticsId", c[0]);
        o.addProperty("logisticsName", c[1]);
        o.addProperty("logisticsShortName", c[2]);
        o.addProperty("image", "");
        o.addProperty("ncod", String.format("%.2f", freight(c, from, to, weight)));
        o.add("pickTime", times(0, Integer.parseInt(c[4]), 0));
        o.add("deliveryTime", times(Integer.parseInt(c[5]) + zones, 0, 0));
        o.addProperty("compositeScore", 0f);
        o.addProperty("serviceStar", 0f);
        o.addProperty("attitudeStar", 0f);
        o.addProperty("timeStar", 0f);
        o.addProperty("safeStar", 0f);
        o.addProperty("billQuantity", count(c[0]));
        List<JsonObject> rs = list(reviews, c[0]);
        o.addProperty("evaluationQuantity", String.valueOf(rs.size()));
        if (!rs.isEmpty()) {
            float time = 0, safe = 0, attitude = 0;
            for (JsonObject r : rs) {
                time += r.get("timeStar").getAsFloat();
                safe += r.get("safeStar").getAsFloat();
                attitude += r.get("attitudeStar").getAsFloat();
            }
            o.addProperty("timeStar", Math.round(time * 10 / rs.size()) / 10f);
            o.addProperty("safeStar", Math.round(safe * 10 / rs.size()) / 10f);
            o.addProperty("attitudeStar", Math.round(attitude * 10 / rs.size()) / 10f);
            o.addProperty("serviceStar", Math.round((time + safe + attitude) * 10 / (3 * rs.size())) / 10f);
        }
        o.addProperty("featureType", "0");
        o.addProperty("remark", c[1] + "提供上门取件");
        return o;
    }

    /** PGB2: places the order; it is listed in "my orders" from then on. */
    private JsonObject placeOrder(JsonObject req) {
        String customer = str(req, "senderAccount");
        JsonObject o = new JsonObject();
        String company = null;
        String tel = "";
        for (String[] c : COMPANIES) {
            if (c[0].equals(str(req, "logisticsId"))) {
                company = c[1];
                tel = c[6];
            }
        }
        String error = null;
        if (isEmpty(customer)) {
            error = "请先登录";
        } else if (company == null) {
            error = "请选择物流公司";
        } else if (isEmpty(str(req, "senderName")) || isEmpty(str(req, "senderNum"))) {
            error = "请选择寄件人信息";
        } else if (isEmpty(str(req, "receiverName")) || isEmpty(str(req, "receiverNum"))) {
            error = "请选择收件人信息";
        }
        String couponId = str(req, "couponsId");
        JsonObject coupon = null;
        if (error == null && !isEmpty(couponId)) {
            for (JsonObject c : list(coupons, customer)) {
                if (couponId.equals(str(c, "couponID"))) {
                    coupon = c;
                }
            }
            if (coupon == null || !"0".equals(str(coupon, "isuse"))) {
                error = "优惠券不可用";
            }
        }
        if (error != null) {
            o.addProperty("messageCode", "01");
            o.addProperty("message", error);
            o.addProperty("orderID", "");
            return o;
        }
        if (coupon != null) {
            coupon.addProperty("isuse", "1");
        }
        String orderId = "DH" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ids.incrementAndGet();
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("waybillNo", "");
        order.addProperty("logisticsId", str(req, "logisticsId"));
        order.addProperty("wlName", company);
        order.addProperty("wlPic", "");
        order.addProperty("statusNum", "11");
        order.addProperty("wlStatus", "1");
        order.addProperty("orderSource", "0");
        order.addProperty("isEvaluate", "0");
        order.addProperty("isDelete", "0");
        order.addProperty("isCollect", "0");
        order.addProperty("payStatus", "0");
        order.addProperty("waybillType", JSPS.equals(str(req, "logisticsId")) ? "2" : "1");
        order.addProperty("isComplain", "0");
        order.addProperty("logisticsTel", tel);
        order.addProperty("printTimes", 0);
        order.addProperty("senderAccount", customer);
        order.addProperty("orderDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        for (String f : new String[]{"senderName", "senderProvince", "senderCity", "senderArea", "senderAddress",
                "senderNum", "receiverName", "receiverProvince", "receiverCity", "receiverArea", "receiverAddress",
                "receiverNum", "memo", "weight", "cod"}) {
            order.addProperty(f, str(req, f) == null ? "" : str(req, f));
        }
        order.addProperty("senderTel", str(req, "senderPhone"));
        order.addProperty("receiverTel", str(req, "receiverPhone"));
        order.addProperty("orderCategory", str(req, "cargoType"));
        order.addProperty("senderCityNum", str(req, "senderNum").substring(0, Math.min(6, str(req, "senderNum").length())));
        order.addProperty("receiverCityNum", str(req, "receiverNum").substring(0, Math.min(6, str(req, "receiverNum").length())));
        order.add("wlInfoList", new JsonArray());
        step(order, "订单已提交，等待快递员接单", str(req, "senderCity"));
        list(orders, customer).add(0, order);
        o.addProperty("messageCode", "00");
        o.addProperty("message", "下单成功");
        o.addProperty("orderID", orderId);
        return o;
    }

    // ---------------------------------------------------------------- purchase order

    /** PS01: a purchase order to the shop, with a name, a phone and a full address. */
    private JsonObject purchaseOrder(JsonObject req) {
        String customer = str(req, "customerid");
        String error = null;
        if (isEmpty(customer)) {
            error = "请先登录";
        } else if (isEmpty(str(req, "shopid")) || str(req, "shopid").length() < 7) {
            error = "商户号不能少于7位";
        } else if (isEmpty(str(req, "name"))) {
            error = "请填写联系人";
        } else if (isEmpty(str(req, "phone1")) || !str(req, "phone1").matches("1\\d{10}")) {
            error = "请填写正确的手机号";
        } else if (isEmpty(str(req, "areacode")) || isEmpty(str(req, "detailaddress"))) {
            error = "请填写完整的地址";
        }
        JsonObject o = new JsonObject();
        if (error != null) {
            o.addProperty("messageCode", "01");
            o.addProperty("message", error);
            return o;
        }
        String orderId = "P" + ids.incrementAndGet();
        JsonObject order = req.deepCopy();
        order.addProperty("orderId", orderId);
        list(purchases, customer).add(order);
        o.addProperty("messageCode", "00");
        o.addProperty("message", "采购下单成功");
        o.addProperty("orderId", orderId);
        return o;
    }

    /** The addresses of the purchase orders received for a customer, as the shop reads them. */
    public List<String> purchaseAddressesOf(String customer) {
        List<String> addresses = new ArrayList<>();
        for (JsonObject order : list(purchases, customer)) {
            addresses.add(str(order, "provname") + str(order, "cityname") + str(order, "areaname") + str(order, "detailaddress"));
        }
        return addresses;
    }


    // ---------------------------------------------------------------- the courier (tracking)

    /** The courier's next step on an order: 11 -> 13 (waybill number) -> 15 -> 17 -> 18. Returns the new status. */
    public String courier(String orderId) {
        JsonObject order = order(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        synchronized (order) {
            switch (str(order, "statusNum")) {
                case "11":
                    order.addProperty("waybillNo", waybillNumber(order));
                    setStatus(order, "13", "1");
                    step(order, "快递员刘师傅（13870008801）已接单，将按约定时间上门取件", str(order, "senderCity"));
                    break;
                case "13":
                    setStatus(order, "15", "2");
                    price(order);
                    step(order, "快递员已揽件，运费" + str(order, "cod") + "元", str(order, "senderCity"));
                    break;
                case "15":
                    setStatus(order, "17", "2");
                    step(order, "派件员陈师傅（13870008802）正在派件", str(order, "receiverCity"));
                    break;
                case "17":
                    setStatus(order, "18", "3");
                    step(order, "已签收，签收人：" + str(order, "receiverName"), str(order, "receiverCity"));
                    break;
                default:
                    throw new IllegalStateException("order " + orderId + " is " + str(order, "statusNum"));
            }
            return str(order, "statusNum");
        }
    }

    /** The courier weighs the collected parcel: its freight (cod, yuan) on the order's route, now to be paid. */
    private static void price(JsonObject order) {
        for (String[] c : COMPANIES) {
            if (c[0].equals(str(order, "logisticsId"))) {
                order.addProperty("cod", String.format(java.util.Locale.ROOT, "%.2f", freight(c, str(order, "senderNum"), str(order, "receiverNum"),
                        parseWeight(str(order, "weight")))));
                order.addProperty("payStatus", "2");
            }
        }
    }

    /** The merchant number of a company, which takes the freight paid through quick pay. */
    private static String merchantOf(String logisticsId) {
        return "89837014" + logisticsId + "0001";
    }

    /** /front_xgb/getShopId: the merchant that takes a priced, unpaid order of the customer's. */
    private JsonObject shopId(String customer, String orderId) {
        JsonObject order = order(orderId);
        if (order == null || isEmpty(customer) || !customer.equals(str(order, "senderAccount"))) {
            return fail("订单不存在");
        }
        synchronized (order) {
            if ("3".equals(str(order, "payStatus"))) {
                return fail("订单已支付");
            }
            if (!"2".equals(str(order, "payStatus"))) {
                return fail("快递员揽件计费后才能支付");
            }
        }
        JsonObject o = ok("查询成功");
        o.addProperty("shopId", merchantOf(str(order, "logisticsId")));
        return o;
    }

    /**
     * PZX2: the app reports the quick-pay result of an order. "0000" (paid) is booked once the
     * quick-pay front server holds the company's order paid with the freight in fen; any other
     * status leaves the order to be paid.
     */
    private JsonObject payResult(JsonObject req) {
        String customer = str(req, "senderAccount");
        JsonObject order = order(str(req, "umsbillno"));
        if (order == null || isEmpty(customer) || !customer.equals(str(order, "senderAccount"))) {
            return fail("订单不存在");
        }
        if (!"0000".equals(str(req, "payStatus"))) {
            return ok("订单未支付");
        }
        PpPayBackend.Order paid = PpPayBackend.orderOfMerchant(str(order, "orderId"));
        synchronized (order) {
            if (!"2".equals(str(order, "payStatus"))) {
                return fail("订单无需支付");
            }
            long fen = Math.round(Double.parseDouble(str(order, "cod")) * 100);
            if (paid == null || !"1".equals(paid.state) || !String.valueOf(fen).equals(paid.amount)) {
                return fail("未查到该订单的支付");
            }
            order.addProperty("payStatus", "3");
            step(order, "运费" + str(order, "cod") + "元已支付", str(order, "senderCity"));
        }
        return ok("支付成功");
    }

    /** The waybill number the courier gave the order ("" before it was accepted). */
    public String waybillNo(String orderId) {
        JsonObject order = order(orderId);
        return order == null ? null : str(order, "waybillNo");
    }

    /** The staff's answer to the complaint on an order: its progress becomes done. */
    public void answerComplaint(String orderId, String answer) {
        JsonObject c = complaints.get(orderId);
        if (c == null) {
            throw new IllegalArgumentException("no complaint on " + orderId);
        }
        c.addProperty("resultCode", "1");
        c.addProperty("resultContent", answer);
    }

    private String waybillNumber(JsonObject order) {
        String lid = str(order, "logisticsId");
        return (JSPS.equals(lid) ? "JS" : "") + lid.substring(1) + String.format("%09d", ids.incrementAndGet());
    }

    private static void setStatus(JsonObject order, String statusNum, String wlStatus) {
        order.addProperty("statusNum", statusNum);
        order.addProperty("wlStatus", wlStatus);
    }

    /** A tracking entry, newest first. */
    private static void step(JsonObject order, String text, String where) {
        JsonObject e = new JsonObject();
        e.addProperty("signTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        e.addProperty("signAddress", "【" + (where == null ? "" : where) + "】" + text);
        e.addProperty("wlStatus", text);
        e.addProperty("wlStatusNum", str(order, "statusNum"));
        JsonArray track = order.getAsJsonArray("wlInfoList");
        JsonArray newest = new JsonArray();
        newest.add(e);
        newest.addAll(track);
        order.add("wlInfoList", newest);
    }

    private JsonObject order(String orderId) {
        if (isEmpty(orderId)) {
            return null;
        }
        for (List<JsonObject> l : orders.values()) {
            synchronized (l) {
                for (JsonObject o : l) {
                    if (orderId.equals(str(o, "orderId"))) {
                        return o;
                    }
                }
            }
        }
        return null;
    }

    private JsonObject byWaybill(String waybillNo) {
        if (isEmpty(waybillNo)) {
            return null;
        }
        for (List<JsonObject> l : orders.values()) {
            synchronized (l) {
                for (JsonObject o : l) {
                    if (waybillNo.equalsIgnoreCase(str(o, "waybillNo"))) {
                        return o;
                    }
                }
            }
        }
        return null;
    }

    /** An order of the customer's own list or of the waybills the customer saved. */
    private JsonObject mine(String customer, String orderId) {
        for (JsonObject o : list(orders, customer)) {
            if (orderId != null && orderId.equals(str(o, "orderId"))) {
                return o;
            }
        }
        for (JsonObject o : list(saved, customer)) {
            if (orderId != null && orderId.equals(str(o, "orderId"))) {
                return o;
            }
        }
        return null;
    }

    private static String companyName(String shortName) {
        for (String[] c : COMPANIES) {
            if (c[2].equalsIgnoreCase(shortName) || c[1].equals(shortName)) {
                return c[0];
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- waybill query

    /**
     * BO01: the tracking of a waybill number or an order number ("DH..."). A company picked must be
     * the waybill's own. With saveFlag 1 a waybill of someone else is saved to the customer's
     * "my orders" (orderSource 8).
     */
    private JsonObject track(JsonObject req) {
        JsonObject order = !isEmpty(str(req, "waybillNo")) ? byWaybill(str(req, "waybillNo")) : order(str(req, "orderId"));
        String shipper = str(req, "shipperCode");
        if (order != null && !isEmpty(shipper) && !str(order, "logisticsId").equals(companyName(shipper))) {
            order = null;
        }
        JsonArray found = new JsonArray();
        if (order != null) {
            synchronized (order) {
                found.add(trackOf(order));
            }
            String customer = str(req, "senderAccount");
            if ("1".equals(str(req, "saveFlag")) && !isEmpty(customer)) {
                save(customer, order);
            }
        }
        JsonObject o = ok("查询成功");
        o.add("multWlInfoList", found);
        return o;
    }

    private static JsonObject trackOf(JsonObject order) {
        JsonObject t = new JsonObject();
        t.addProperty("orderId", str(order, "orderId"));
        t.addProperty("waybillNo", str(order, "waybillNo"));
        t.addProperty("wlName", str(order, "wlName"));
        t.addProperty("wlPic", str(order, "wlPic"));
        t.addProperty("logisticsId", str(order, "logisticsId"));
        t.addProperty("shipperCode", shortName(str(order, "logisticsId")));
        t.add("wlInfoList", order.getAsJsonArray("wlInfoList").deepCopy());
        return t;
    }

    private static String shortName(String logisticsId) {
        for (String[] c : COMPANIES) {
            if (c[0].equals(logisticsId)) {
                return c[2];
            }
        }
        return "";
    }

    private void save(String customer, JsonObject order) {
        if (customer.equals(str(order, "senderAccount")) || mine(customer, str(order, "orderId")) != null) {
            return;
        }
        JsonObject copy;
        synchronized (order) {
            copy = order.deepCopy();
        }
        copy.addProperty("orderSource", "8");
        copy.addProperty("isCollect", "0");
        copy.addProperty("isDelete", "0");
        copy.addProperty("isEvaluate", "1");
        copy.addProperty("savedFrom", str(order, "orderId"));
        list(saved, customer).add(0, copy);
    }

    /** BO09: waybills a customer uploads to keep; each must be known. */
    private JsonObject saveWaybills(JsonObject req) {
        JsonArray infos = req.has("waybillInfo") ? req.getAsJsonArray("waybillInfo") : new JsonArray();
        int n = 0;
        for (int i = 0; i < infos.size(); i++) {
            JsonObject w = infos.get(i).getAsJsonObject();
            JsonObject order = byWaybill(str(w, "waybillNo"));
            if (order != null && !isEmpty(str(w, "senderAccount"))) {
                save(str(w, "senderAccount"), order);
                n++;
            }
        }
        return n == 0 ? fail("运单号不存在") : ok("保存成功");
    }

    /** BO05: the companies a waybill can belong to. */
    private JsonObject companies() {
        JsonArray a = new JsonArray();
        for (String[] c : COMPANIES) {
            a.add(company(c));
        }
        JsonObject o = ok("查询成功");
        o.add("logisticsList", a);
        return o;
    }

    private static JsonObject company(String[] c) {
        JsonObject b = new JsonObject();
        b.addProperty("logisticsId", c[0]);
        b.addProperty("logisticsName", c[1]);
        b.addProperty("logisticsShortName", c[2]);
        b.addProperty("logisticsTel", c[6]);
        b.addProperty("logisticsHomePage", "");
        b.addProperty("logisticsSummary", c[1] + "提供上门取件");
        b.addProperty("wlPic", "");
        return b;
    }

    // ---------------------------------------------------------------- my orders

    /** BO03: 1 collect, 2 uncollect, 3 to the recycle bin, 4 back from it, 5 delete (from the bin only). */
    private JsonObject operate(JsonObject req) {
        String customer = str(req, "senderAccount");
        JsonObject order = mine(customer, str(req, "orderId"));
        if (order == null) {
            return fail("订单不存在");
        }
        String type = str(req, "operateType");
        synchronized (order) {
            boolean deleted = "1".equals(str(order, "isDelete"));
            switch (type == null ? "" : type) {
                case "1":
                case "2":
                    if (deleted) {
                        return fail("回收站中的订单不能收藏");
                    }
                    order.addProperty("isCollect", "1".equals(type) ? "1" : "0");
                    return ok("1".equals(type) ? "收藏成功" : "已取消收藏");
                case "3":
                    order.addProperty("isDelete", "1");
                    return ok("已放入回收站");
                case "4":
                    if (!deleted) {
                        return fail("订单不在回收站");
                    }
                    order.addProperty("isDelete", "0");
                    return ok("已撤销");
                case "5":
                    if (!deleted) {
                        return fail("请先将订单放入回收站");
                    }
                    list(orders, customer).remove(order);
                    list(saved, customer).remove(order);
                    return ok("已删除");
                default:
                    return fail("操作类型错误");
            }
        }
    }

    /** PGB3 / CO02: cancels an order the courier has not collected yet. */
    private JsonObject cancel(String orderId, String waybillType) {
        JsonObject order = order(orderId);
        if (order == null) {
            return fail("订单不存在");
        }
        synchronized (order) {
            if (waybillType != null && !waybillType.equals(str(order, "waybillType"))) {
                return fail("订单类型不符");
            }
            String status = str(order, "statusNum");
            if ("20".equals(status)) {
                return fail("订单已取消");
            }
            if (!"10".equals(status) && !"11".equals(status) && !"13".equals(status)) {
                return fail("快件已揽收，不能取消");
            }
            setStatus(order, "20", "4");
            step(order, "订单已取消", str(order, "senderCity"));
        }
        return ok("取消成功");
    }

    /** PGB5: the tracking entries of an order, for the share text. */
    private JsonObject trackText(JsonObject req) {
        JsonObject order = mine(str(req, "senderAccount"), str(req, "orderId"));
        if (order == null) {
            return fail("订单不存在");
        }
        JsonObject o = ok("查询成功");
        synchronized (order) {
            o.add("wlInfos", order.getAsJsonArray("wlInfoList").deepCopy());
        }
        return o;
    }

    /** PZX8: one order as it is now (a pushed order id). */
    private JsonObject orderDetail(JsonObject req) {
        JsonObject order = order(str(req, "umsbillNo"));
        if (order == null) {
            return fail("订单不存在");
        }
        JsonObject o;
        synchronized (order) {
            o = order.deepCopy();
        }
        o.remove("wlInfoList");
        o.addProperty("messageCode", "00");
        o.addProperty("message", "查询成功");
        return o;
    }

    /** TD03: a same-city (JSPS) order is looked up before its complaint entry is offered. */
    private JsonObject checkOrder(JsonObject req) {
        JsonObject order = mine(str(req, "senderAccount"), str(req, "umsbillNo"));
        if (order == null) {
            return fail("订单不存在");
        }
        return ok("查询成功");
    }

    /**
     * PT01: the waybill text for the Bluetooth printer, lines joined by an escaped CR LF as the
     * printer service sends it. Only an accepted order that is not a JSPS one has a waybill to print.
     */
    private JsonObject printText(JsonObject req) {
        JsonObject order = order(str(req, "umsbillNo"));
        if (order == null) {
            return fail("订单不存在");
        }
        synchronized (order) {
            if (isEmpty(str(order, "waybillNo")) || "20".equals(str(order, "statusNum"))) {
                return fail("订单还未接单，不能打印");
            }
            if ("2".equals(str(order, "waybillType"))) {
                return fail("同城急送订单无需打印");
            }
            order.addProperty("printTimes", order.get("printTimes").getAsInt() + 1);
            String[] lines = {
                    str(order, "wlName") + " 运单号:" + str(order, "waybillNo"),
                    "寄件人:" + str(order, "senderName") + " " + str(order, "senderTel"),
                    "寄件地址:" + str(order, "senderProvince") + str(order, "senderCity") + str(order, "senderArea") + str(order, "senderAddress"),
                    "收件人:" + str(order, "receiverName") + " " + str(order, "receiverTel"),
                    "收件地址:" + str(order, "receiverProvince") + str(order, "receiverCity") + str(order, "receiverArea") + str(order, "receiverAddress"),
                    "物品:" + str(order, "orderCategory") + " 重量:" + str(order, "weight") + "kg",
                    "订单号:" + str(order, "orderId"),
            };
            JsonObject o = ok("查询成功");
            o.addProperty("waybillInfo", String.join("\\r\\n", lines));
            return o;
        }
    }

    /** BO04: the customer's orders whose waybill or order number, or a name or phone, has the key. */
    private JsonObject search(JsonObject req) {
        String customer = str(req, "senderAccount");
        String key = str(req, "searchKey");
        if (isEmpty(customer)) {
            return fail("请先登录");
        }
        if (isEmpty(key)) {
            return fail("请输入运单号、电话或姓名");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : list(orders, customer)) {
            for (String f : new String[]{"waybillNo", "orderId", "receiverName", "receiverTel", "senderName", "senderTel"}) {
                String v = str(o, f);
                if (v != null && v.contains(key)) {
                    found.add(o);
                    break;
                }
            }
        }
        JsonObject o = ok("查询成功");
        o.add("orderInfo", page(found, str(req, "currPage"), str(req, "pageSize")));
        return o;
    }

    // ---------------------------------------------------------------- evaluations and reviews

    /** BO06: the sender evaluates a signed order once; the evaluation is a review of the company. */
    private JsonObject evaluate(JsonObject req) {
        String customer = str(req, "senderAccount");
        JsonObject order = null;
        for (JsonObject o : list(orders, customer)) {
            if (str(o, "orderId").equals(str(req, "orderId"))) {
                order = o;
            }
        }
        if (order == null) {
            return fail("订单不存在");
        }
        int[] stars = new int[3];
        String[] names = {"timeStar", "safeStar", "attitudeStar"};
        for (int i = 0; i < 3; i++) {
            stars[i] = parseInt(str(req, names[i]), 0);
            if (stars[i] < 1 || stars[i] > 5) {
                return fail("请为每一项打分");
            }
        }
        synchronized (order) {
            if (!"18".equals(str(order, "statusNum"))) {
                return fail("订单签收后才能评价");
            }
            if ("1".equals(str(order, "isEvaluate"))) {
                return fail("订单已评价");
            }
            order.addProperty("isEvaluate", "1");
        }
        JsonObject r = new JsonObject();
        r.addProperty("evaluationId", "E" + ids.incrementAndGet());
        r.addProperty("customer", customer);
        String phone = str(order, "senderTel");
        r.addProperty("userNickname", str(order, "senderName").substring(0, 1) + "**");
        r.addProperty("userMobile", phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : "");
        r.addProperty("pictureUrl", "");
        r.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        String content = str(req, "evaluateContent");
        r.addProperty("evaluateContent", isEmpty(content) ? "用户未填写评价内容" : content);
        for (int i = 0; i < 3; i++) {
            r.addProperty(names[i], stars[i]);
        }
        r.addProperty("serviceStar", Math.round((stars[0] + stars[1] + stars[2]) * 10 / 3f) / 10f);
        r.addProperty("senderCityNum", str(order, "senderCityNum"));
        r.addProperty("receiverCityNum", str(order, "receiverCityNum"));
        list(reviews, str(order, "logisticsId")).add(0, r);
        return ok("评价成功");
    }

    /**
     * BO07: a company's reviews: the liked ones ("hot", most liked first) and all, newest first; each
     * says whether the asking customer liked it.
     */
    private JsonObject reviewList(JsonObject req) {
        List<JsonObject> rs = new ArrayList<>(list(reviews, str(req, "logisticsId")));
        if (rs.isEmpty()) {
            return fail("暂无评价");
        }
        String customer = str(req, "senderAccount");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject r : rs) {
            JsonObject c = r.deepCopy();
            c.remove("customer");
            java.util.Set<String> by = likes.getOrDefault(str(r, "evaluationId"), java.util.Collections.emptySet());
            c.addProperty("praiseAmount", by.size());
            c.addProperty("isPraise", customer != null && by.contains(customer) ? "1" : "0");
            shown.add(c);
        }
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject c : shown) {
            if (c.get("praiseAmount").getAsInt() > 0) {
                hot.add(c);
            }
        }
        hot.sort((a, b) -> b.get("praiseAmount").getAsInt() - a.get("praiseAmount").getAsInt());
        JsonObject o = ok("查询成功");
        o.add("hotList", page(hot, "1", "3"));
        o.add("evaluateList", page(shown, str(req, "currPage"), str(req, "pageSize")));
        return o;
    }

    /** BO08: operateType 0 likes a review, 1 takes the like back; once per customer. */
    private JsonObject like(JsonObject req) {
        String customer = str(req, "senderAccount");
        String id = str(req, "evaluationId");
        boolean known = false;
        for (List<JsonObject> l : reviews.values()) {
            for (JsonObject r : l) {
                known |= str(r, "evaluationId").equals(id);
            }
        }
        if (!known) {
            return fail("评价不存在");
        }
        if (isEmpty(customer)) {
            return fail("请先登录");
        }
        java.util.Set<String> by = likes.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
        if ("0".equals(str(req, "operateType"))) {
            return by.add(customer) ? ok("点赞成功") : fail("已经点过赞了");
        }
        return by.remove(customer) ? ok("取消点赞") : fail("还没有点赞");
    }

    /** MESE: the notices of a company (messageType 3; its id comes as senderAccount). */
    private JsonObject notices(JsonObject req) {
        if (!"3".equals(str(req, "messageType"))) {
            return fail("消息类型错误");
        }
        String id = str(req, "senderAccount");
        List<JsonObject> found = new ArrayList<>();
        for (int i = 0; i < COMPANIES.length; i++) {
            if (COMPANIES[i][0].equals(id)) {
                for (int n = 0; n < NOTICES[i].length; n++) {
                    JsonObject b = new JsonObject();
                    b.addProperty("messageId", id + "-" + (n + 1));
                    b.addProperty("messageTitle", NOTICES[i][n][0]);
                    b.addProperty("messageContent", NOTICES[i][n][1]);
                    b.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - n * 86400000L)));
                    found.add(b);
                }
                JsonObject o = ok("查询成功");
                o.add("messageInfo", page(found, str(req, "currPage"), str(req, "pageSize")));
                return o;
            }
        }
        return fail("快递公司不存在");
    }

    // ---------------------------------------------------------------- complaints

    /** SUGM: a complaint on one of the customer's same-city orders, once; the desk takes it at once. */
    private JsonObject complain(JsonObject req) {
        String customer = str(req, "userSysId");
        JsonObject order = mine(customer, str(req, "umsbillNo"));
        if (order == null) {
            return fail("订单不存在");
        }
        JsonArray suggests = req.has("suggestList") && req.get("suggestList").isJsonArray() ? req.getAsJsonArray("suggestList") : new JsonArray();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < suggests.size(); i++) {
            String t = str(suggests.get(i).getAsJsonObject(), "suggest");
            if (!isEmpty(t)) {
                texts.add(t);
            }
        }
        if (texts.isEmpty()) {
            return fail("投诉内容不能为空");
        }
        synchronized (order) {
            if ("1".equals(str(order, "isComplain"))) {
                return fail("该订单已投诉，请查询进度");
            }
            order.addProperty("isComplain", "1");
        }
        JsonObject c = new JsonObject();
        c.addProperty("resultCode", "2");
        c.addProperty("resultContent", "已受理您的投诉：" + String.join("；", texts));
        complaints.put(str(order, "orderId"), c);
        return ok("投诉成功");
    }

    /** TD01: the progress of the complaint on an order: 2 in hand, 1 answered. */
    private JsonObject complaintProgress(JsonObject req) {
        JsonObject c = complaints.get(String.valueOf(str(req, "umsbillNo")));
        if (c == null) {
            return fail("暂无投诉记录");
        }
        JsonObject o = ok("查询成功");
        o.addProperty("resultCode", str(c, "resultCode"));
        o.addProperty("resultContent", str(c, "resultContent"));
        return o;
    }

    // ---------------------------------------------------------------- address book

    private JsonObject address(String customer, String sid) {
        for (JsonObject a : list(addresses, customer)) {
            if (sid != null && sid.equals(str(a, "sid"))) {
                return a;
            }
        }
        return null;
    }

    /** PTX2: opType 0 deletes an address, 1 pins it on top, 2 unpins it. */
    private JsonObject operateAddress(JsonObject req) {
        String customer = str(req, "customerid");
        JsonObject a = address(customer, str(req, "sid"));
        if (a == null) {
            return fail("地址不存在");
        }
        switch (String.valueOf(str(req, "opType"))) {
            case "0":
                list(addresses, customer).remove(a);
                return ok("删除成功");
            case "1":
                a.addProperty("isTop", "1");
                a.addProperty("topTime", ids.incrementAndGet());
                return ok("置顶成功");
            case "2":
                a.addProperty("isTop", "0");
                return ok("取消置顶成功");
            default:
                return fail("操作类型错误");
        }
    }

    /** PTX3: changes a saved address. */
    private JsonObject modifyAddress(JsonObject req) {
        String customer = str(req, "customerid");
        JsonObject a = address(customer, str(req, "sid"));
        if (a == null) {
            return fail("地址不存在");
        }
        if (isEmpty(str(req, "name")) || isEmpty(str(req, "phone")) || isEmpty(str(req, "areaCode"))) {
            return fail("请填写完整的地址信息");
        }
        for (String f : new String[]{"name", "phone", "phone2", "provName", "provCode", "cityName", "cityCode",
                "areaName", "areaCode", "detailAddress", "remark", "isDefault", "addressType"}) {
            if (req.has(f) && !req.get(f).isJsonNull()) {
                a.addProperty(f, str(req, f));
            }
        }
        return ok("修改成功");
    }

    /**
     * PTX7: the address behind a QR code's sid, with a new token (the same call resets the owner's
     * code and serves a scan of it; a code shown before keeps only its sid).
     */
    private JsonObject renewToken(JsonObject req) {
        String sid = str(req, "sid");
        for (List<JsonObject> l : addresses.values()) {
            synchronized (l) {
                for (JsonObject a : l) {
                    if (sid != null && sid.equals(str(a, "sid"))) {
                        a.addProperty("token", newToken());
                        JsonObject o = ok("查询成功");
                        o.add("tblAddress", a.deepCopy());
                        return o;
                    }
                }
            }
        }
        return fail("二维码已失效");
    }

    private String newToken() {
        return Long.toHexString(Double.doubleToLongBits(Math.random()) ^ ids.incrementAndGet());
    }

    // ---------------------------------------------------------------- helpers

    private int count(String logisticsId) {
        int n = 0;
        for (List<JsonObject> l : orders.values()) {
            for (JsonObject o : l) {
                if (logisticsId.equals(str(o, "logisticsId"))) {
                    n++;
                }
            }
        }
        return n;
    }

    private static JsonArray times(long d, long h, long m) {
        JsonArray a = new JsonArray();
        a.add(d);
        a.add(h);
        a.add(m);
        return a;
    }

    private static JsonArray page(List<JsonObject> all, String currPage, String pageSize) {
        int p = parseInt(currPage, 1);
        int size = parseInt(pageSize, 10);
        JsonArray a = new JsonArray();
        for (int i = (p - 1) * size; i >= 0 && i < all.size() && i < p * size; i++) {
            a.add(all.get(i));
        }
        return a;
    }

    private static List<JsonObject> list(Map<String, List<JsonObject>> map, String customer) {
        if (customer == null) {
            return new ArrayList<>();
        }
        return map.computeIfAbsent(customer, c -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("messageCode", "00");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("messageCode", "01");
        o.addProperty("message", message);
        return o;
    }

    private static double parseWeight(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return -1;
        }
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return dflt;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
