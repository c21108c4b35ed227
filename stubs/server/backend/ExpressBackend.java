/*
 * Stand-in for the express plug-in's backend ("/front_xgb/FrontService", test scope only, never part of
 * the app). It speaks the plug-in's wire format as OKHttp writes it: a form POST with request_time,
 * device_type, shop_name, trans_type, version, data (the JSON body) and
 * mac = MD5(request_time + device_type + trans_type + data + shop_name + version + appKey), checked here;
 * the answer is the envelope {"response_code":"00","response_msg":…,"data":"<JSON as a string>"}.
 * It keeps addresses, orders and coupons per customer in memory and prices a route from its
 * region codes (10-digit county code: 3-digit province, 6-digit city) and the weight.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

public class ExpressBackend implements HttpHandler {

    /** The app key the host gives the plug-in (StartMySendActivity: XGBService.setAppKey). */
    public static String appKey = "YOUR_APP_KEY";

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

    /** The express companies: id, name, base price, price per extra kg step factor, pickup hours, days. */
    private static final String[][] COMPANIES = {
            {"101", "顺丰速运", "顺丰", "1.5", "1", "1"},
            {"102", "中通快递", "中通", "1.0", "2", "2"},
            {"103", "圆通速递", "圆通", "1.1", "3", "3"},
    };

    @Override
    public void handle(HttpExchange ex) throws IOException {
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
                JsonObject answer = route(transType, req == null ? new JsonObject() : req);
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
        byte[] out = envelope.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject route(String transType, JsonObject req) {
        switch (transType) {
            case "PS02":
                return prompt(req);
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
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- home (Y1)

    /** PS02: the prompt text and banners; the figures are this customer's own orders. */
    private JsonObject prompt(JsonObject req) {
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
        JsonObject banner = new JsonObject();
        banner.addProperty("url", "");
        banner.addProperty("clickpage", "");
        banners.add(banner);
        message.add("banners", banners);
        JsonObject o = ok("查询成功");
        o.add("message", message);
        return o;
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
        for (JsonObject order : list(orders, customer)) {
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
        address.addProperty("token", Long.toHexString(sid.hashCode() & 0xffffffffL));
        list(addresses, customer).add(address);
        JsonObject o = ok("添加成功");
        o.addProperty("addressid", sid);
        return o;
    }

    /** PTX4: the customer's addresses, paged. */
    private JsonObject addressList(JsonObject req) {
        List<JsonObject> mine = list(addresses, str(req, "customerid"));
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

    // ---------------------------------------------------------------- coupons (Y12)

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

    // ---------------------------------------------------------------- quote and order (Y2, Y9)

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
            list.add(logistic(c, from, to, weight));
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
        o.addProperty("compositeScore", 4.5f);
        o.addProperty("serviceStar", 4.5f);
        o.addProperty("attitudeStar", 4.5f);
        o.addProperty("timeStar", 4.5f);
        o.addProperty("safeStar", 4.5f);
        o.addProperty("billQuantity", count(c[0]));
        o.addProperty("evaluationQuantity", "0");
        o.addProperty("featureType", "0");
        o.addProperty("remark", c[1] + "提供上门取件");
        return o;
    }

    /** PGB2: places the order; it is listed in "my orders" from then on. */
    private JsonObject placeOrder(JsonObject req) {
        String customer = str(req, "senderAccount");
        JsonObject o = new JsonObject();
        String company = null;
        for (String[] c : COMPANIES) {
            if (c[0].equals(str(req, "logisticsId"))) {
                company = c[1];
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
        String orderId = new SimpleDateFormat("yyyyMMdd").format(new Date()) + ids.incrementAndGet();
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
        list(orders, customer).add(0, order);
        o.addProperty("messageCode", "00");
        o.addProperty("message", "下单成功");
        o.addProperty("orderID", orderId);
        return o;
    }

    // ---------------------------------------------------------------- purchase order (Y10)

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

    /** Purchase orders received for a customer (what the shop would see). */
    public int purchaseOrdersOf(String customer) {
        return list(purchases, customer).size();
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

    private static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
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

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
