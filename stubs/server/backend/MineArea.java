/*
 * Backend stand-in (test scope, never part of the app): the answers for life payment, social-security card, Mine tab and settings.
 * StandInServer registers them at its start.
 *
 * Per-user state in user.extra:
 *   "lifeGroups"  List<Map<String,Object>>: the household groups of life payment, each {groupId, groupName,
 *                 groupAddress, cardList: List<Map> {vcardType, vcardNo, propJson {bizCode, subTypeName, number}}}
 *   "bills"       List<Map<String,String>>: the user's bills, newest last, keys as the bill list answers them
 *                 (billNo, merOrderId, billTime "yyyy-MM-dd HH:mm:ss", payTime, status "0".."3", amount, payAmt,
 *                 couponAmt in fen, merName, tradeType, tradeRemark, payType, bankCardNo, bankCardInfo);
 *                 the other areas' payments may add to it (see addBill)
 * The client APKs named by the client-update list (/bcsres/apk/jnsmk-<version>.apk) are made here too.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static backend.StandInServer.str;
import static backend.StandInServer.send;
import static backend.StandInServer.hex;

public final class MineArea {

    private static final String GROUPS = "lifeGroups";
    private static final String BILLS = "bills";
    private static final AtomicLong seq = new AtomicLong(System.currentTimeMillis() % 100000000L);
    private static final Gson gson = new Gson();
    /** the social-security card region (zoningCard) and channel the app asks with */
    private static final String ZONE = "370800";
    private static final String CHANNEL = "3708007001";

    private MineArea() {
    }

    static void register(StandInServer server) {
        server.on("vcard/query/group", (req, user) -> user == null ? notLoggedIn() : groups(user));
        server.on("vcard/group/create", (req, user) -> user == null ? notLoggedIn() : createGroup(req, user));
        server.on("vcard/unbind", (req, user) -> CardArea.VCARD_TYPES.contains(str(req, "vcardType")) ? CardArea.unbindVirtual(req, user) : user == null ? notLoggedIn() : unbind(req, user));
        server.on("jnadapters/cardInquiry", (req, user) -> user == null ? notLoggedIn() : socialState(req, user));
        server.on("jnadapters/sign", (req, user) -> user == null ? notLoggedIn() : socialSign(req, user));
        server.on("order/query/fullOrders", (req, user) -> user == null ? notLoggedIn() : bills(req, user));
        server.on("order/delete/byBillNo", (req, user) -> user == null ? notLoggedIn() : deleteBill(req, user));
        server.on("order/queryDownloadUrl", (req, user) -> shareDownload(server, user));
        server.context("/bcsres/apk/", MineArea::apk);
    }

    private static StandInServer.Answer notLoggedIn() {
        return new StandInServer.Answer("7700", "登录已失效，请重新登录");
    }

    // ---------------------------------------------------------------- life payment groups

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> groupsOf(StandInServer.User user) {
        return (List<Map<String, Object>>) user.extra.computeIfAbsent(GROUPS, k -> new CopyOnWriteArrayList<>());
    }

    private static StandInServer.Answer groups(StandInServer.User user) {
        StandInServer.Answer answer = new StandInServer.Answer("0000", "查询成功");
        answer.body.add("data", gson.toJsonTree(groupsOf(user)));
        return answer;
    }

    private static StandInServer.Answer createGroup(JsonObject req, StandInServer.User user) {
        String name = trim(str(req, "groupName"));
        String address = trim(str(req, "groupAddress"));
        if (name.isEmpty()) {
            return new StandInServer.Answer("8001", "请输入分组名称");
        }
        if (address.isEmpty()) {
            return new StandInServer.Answer("8002", "请输入分组地址");
        }
        for (Map<String, Object> g : groupsOf(user)) {
            if (name.equals(g.get("groupName"))) {
                return new StandInServer.Answer("8003", "分组名称已存在");
            }
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("groupId", "G" + seq.incrementAndGet());
        group.put("groupName", name);
        group.put("groupAddress", address);
        group.put("cardList", new CopyOnWriteArrayList<Map<String, Object>>());
        groupsOf(user).add(group);
        return new StandInServer.Answer("0000", "分组创建成功");
    }

    /**
     * Binds a payment account number to a group, as a paid bill of a life-payment service does (the
     * payment pages are the home area's); the group is made when the user has none of that name.
     */
    @SuppressWarnings("unchecked")
    public static void bindCard(StandInServer.User user, String groupName, String bizCode, String subTypeName, String number) {
        Map<String, Object> group = null;
        for (Map<String, Object> g : groupsOf(user)) {
            if (groupName.equals(g.get("groupName"))) {
                group = g;
            }
        }
        if (group == null) {
            group = new LinkedHashMap<>();
            group.put("groupId", "G" + seq.incrementAndGet());
            group.put("groupName", groupName);
            group.put("groupAddress", "");
            group.put("cardList", new CopyOnWriteArrayList<Map<String, Object>>());
            groupsOf(user).add(group);
        }
        Map<String, Object> prop = new LinkedHashMap<>();
        prop.put("bizCode", bizCode);
        prop.put("subTypeName", subTypeName);
        prop.put("number", number);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("vcardType", bizCode);
        card.put("vcardNo", number);
        card.put("propJson", prop);
        ((List<Map<String, Object>>) group.get("cardList")).add(card);
    }

    @SuppressWarnings("unchecked")
    private static StandInServer.Answer unbind(JsonObject req, StandInServer.User user) {
        String type = str(req, "vcardType");
        String no = str(req, "vcardNo");
        for (Map<String, Object> g : groupsOf(user)) {
            List<Map<String, Object>> cards = (List<Map<String, Object>>) g.get("cardList");
            for (Map<String, Object> c : cards) {
                if (c.get("vcardNo").equals(no) && c.get("vcardType").equals(type)) {
                    cards.remove(c);
                    return new StandInServer.Answer("0000", "解绑成功");
                }
            }
        }
        return new StandInServer.Answer("8004", "未找到该缴费户号");
    }

    // ---------------------------------------------------------------- social-security card

    /** Gives the user a verified real name, as the real-name check does when it passes. */
    public static void realName(StandInServer.User user, String name, String idNo) {
        user.certifName = name;
        user.certifID = idNo;
        user.identifyState = "1";
    }

    private static StandInServer.Answer socialState(JsonObject req, StandInServer.User user) throws Exception {
        String id = str(req, "securityCard");
        String name = str(req, "name");
        if (!CHANNEL.equals(str(req, "channelNo")) || !ZONE.equals(str(req, "zoningCard"))) {
            return new StandInServer.Answer("8101", "不支持的渠道或地区");
        }
        if (isEmpty(user.certifID) || isEmpty(user.certifName) || "0".equals(user.identifyState)) {
            return new StandInServer.Answer("8102", "请先完成实名认证");
        }
        if (!user.certifID.equals(id) || !user.certifName.equals(name)) {
            return new StandInServer.Answer("8103", "姓名与身份证号不匹配");
        }
        JsonObject card = new JsonObject();
        card.addProperty("signNo", signNo(user));
        card.addProperty("signFlag", "1");
        card.addProperty("signLevel", "1");
        card.addProperty("cardStatus", "1");
        card.addProperty("regionName", "济宁市");
        card.addProperty("aab301", ZONE);
        card.addProperty("transFlag", "0");
        card.addProperty("signDate", "2020-01-01");
        card.addProperty("validDate", "2030-01-01");
        JsonArray data = new JsonArray();
        data.add(card);
        StandInServer.Answer answer = new StandInServer.Answer("0000", "查询成功");
        answer.body.add("data", data);
        return answer;
    }

    private static StandInServer.Answer socialSign(JsonObject req, StandInServer.User user) throws Exception {
        String id = str(req, "socialSecurityNum");
        String name = str(req, "name");
        if (isEmpty(id) || !id.equals(user.certifID) || isEmpty(name) || !name.equals(user.certifName)) {
            return new StandInServer.Answer("8103", "姓名与身份证号不匹配");
        }
        if (!signNo(user).equals(str(req, "signNo"))) {
            return new StandInServer.Answer("8104", "签发号错误");
        }
        String plain = "aac002=" + id + "&aac003=" + name + "&aab301=" + ZONE + "&signNo=" + str(req, "signNo")
                + "&phone=" + user.phone;
        String params = plain + "&sign=" + hex(MessageDigest.getInstance("SHA-256")
                .digest((plain + "&key=" + user.usrSysId).getBytes(StandardCharsets.UTF_8)));
        StandInServer.Answer answer = new StandInServer.Answer("0000", "签名成功");
        answer.body.addProperty("signParams", params);
        return answer;
    }

    private static String signNo(StandInServer.User user) throws Exception {
        return "SN" + hex(MessageDigest.getInstance("SHA-256")
                .digest((user.certifID + user.certifName).getBytes(StandardCharsets.UTF_8))).substring(0, 16);
    }

    // ---------------------------------------------------------------- bills

    /** The user's bills (made on first use), as the other areas' payments add to them. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> billsOf(StandInServer.User user) {
        return (List<Map<String, String>>) user.extra.computeIfAbsent(BILLS, k -> new CopyOnWriteArrayList<>());
    }

    /** Adds a paid bill of now (amount in fen) and gives its billNo. */
    public static String addBill(StandInServer.User user, String tradeType, String merName, String tradeRemark, long amountFen) {
        Map<String, String> bill = new LinkedHashMap<>();
        String no = String.valueOf(seq.incrementAndGet());
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        bill.put("billNo", "B" + no);
        bill.put("merOrderId", "M" + no);
        bill.put("billTime", now);
        bill.put("payTime", now);
        bill.put("status", "1");
        bill.put("amount", String.valueOf(amountFen));
        bill.put("payAmt", String.valueOf(amountFen));
        bill.put("couponAmt", "0");
        bill.put("merName", merName);
        bill.put("tradeType", tradeType);
        bill.put("tradeRemark", tradeRemark);
        bill.put("payType", "账户余额");
        billsOf(user).add(bill);
        return bill.get("billNo");
    }

    /** A page (newest first) of the bills of one trade type ("" or none: all). */
    private static StandInServer.Answer bills(JsonObject req, StandInServer.User user) {
        int page;
        int rows;
        try {
            page = Integer.parseInt(str(req, "page"));
            rows = Integer.parseInt(str(req, "rows"));
        } catch (RuntimeException e) {
            return new StandInServer.Answer("8201", "分页参数错误");
        }
        if (page < 1 || rows < 1) {
            return new StandInServer.Answer("8201", "分页参数错误");
        }
        String type = trim(str(req, "tradeType"));
        List<Map<String, String>> chosen = new ArrayList<>();
        List<Map<String, String>> all = billsOf(user);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isEmpty() || type.equals(all.get(i).get("tradeType"))) {
                chosen.add(all.get(i));
            }
        }
        int from = Math.min((page - 1) * rows, chosen.size());
        int to = Math.min(from + rows, chosen.size());
        StandInServer.Answer answer = new StandInServer.Answer("0000", "查询成功");
        answer.body.add("data", gson.toJsonTree(chosen.subList(from, to)));
        return answer;
    }

    /** The app sends the bill's merchant order id under billNo; either number names the bill. */
    private static StandInServer.Answer deleteBill(JsonObject req, StandInServer.User user) {
        String no = str(req, "billNo");
        for (Map<String, String> bill : billsOf(user)) {
            if (no != null && (no.equals(bill.get("billNo")) || no.equals(bill.get("merOrderId")))) {
                billsOf(user).remove(bill);
                return new StandInServer.Answer("0000", "删除成功");
            }
        }
        return new StandInServer.Answer("8202", "账单不存在");
    }

    // ---------------------------------------------------------------- share, client APK

    private static StandInServer.Answer shareDownload(StandInServer server, StandInServer.User user) {
        JsonObject data = new JsonObject();
        String invite = user == null ? "" : "JN" + user.userNo;
        data.addProperty("androidPhoneUrl", server.address() + "/bcsres/apk/jnsmk-latest.apk"
                + (invite.isEmpty() ? "" : "?inviteCode=" + invite));
        data.addProperty("iphoneUrl", "");
        data.addProperty("inviteCode", invite);
        StandInServer.Answer answer = new StandInServer.Answer("0000", "处理成功");
        answer.body.add("data", data);
        return answer;
    }

    /** /bcsres/apk/jnsmk-<version>.apk: a small package of that version (a zip, as an APK is). */
    private static void apk(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/bcsres/apk/".length());
        if (!name.matches("jnsmk-[0-9A-Za-z.]+\\.apk")) {
            send(ex, 404, new byte[0]);
            return;
        }
        String version = name.substring("jnsmk-".length(), name.length() - ".apk".length());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos)) {
            zos.putNextEntry(new ZipEntry("META-INF/version.txt"));
            zos.write(("com.chinaums.jnsmartcity " + version + "\n").getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
            zos.putNextEntry(new ZipEntry("assets/padding.bin"));
            byte[] pad = new byte[64 * 1024];
            for (int i = 0; i < pad.length; i++) {
                pad[i] = (byte) (i * 31 + version.hashCode());
            }
            zos.write(pad);
            zos.closeEntry();
        }
        byte[] body = bos.toByteArray();
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.matches("bytes=\\d+-")) {
            from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), body.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            byte[] part = new byte[body.length - from];
            System.arraycopy(body, from, part, 0, part.length);
            send(ex, 206, part);
        } else {
            send(ex, 200, body);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
