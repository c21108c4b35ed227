/*
 * Backend stand-in (test scope, never part of the app): the answers for the card bag: bank cards, certificates, virtual cards.
 * StandInServer registers them at its start.
 *
 * Bank cards live in user.extra "cards" (List<Map<String,String>>: cardNo, bankName, cardType "01" debit / "02"
 * credit, phone; this area adds bankCode and cardId), in the order they pay. The card issuers are known by the
 * first six digits (BINS); another number is "not supported". Binding needs the SMS code this area sends to the
 * card's phone (user.extra "cardSmsCode"). Unbinding needs the pay password (user.extra "payPwd", plain digits):
 * the app sends it as an RSA-encrypted PIN block; this stand-in reads it with its own key pair, so the app's key
 * slot must hold PIN_KEY's public half (see usePinKey), as it holds the real server's key in production.
 *
 * Virtual cards live in user.extra "vcards" (List<Map<String,String>>: vcardType, vcardNo, endTime, and for the
 * electronic ID card the fields the ID-card OCR read). The tourism card (0211) is bound to the holder's registered
 * ID number and runs a year; the electronic ID card (0001) is made from the two ID-card photos and the name and
 * number the user registered with.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;

/**
 * Serves the card-bag requests from each user's extra map. The bank-card handlers check the BIN
 * table, the stored SMS code and the decrypted pay password before changing the user's
 * synchronized card list. The virtual-card handlers add, query and remove entries in a second
 * list.
 */
public final class CardArea {

    /** first six digits -> bank name, bank code, card type ("01" debit, "02" credit) */
    static final String[][] BINS = {
            {"622202", "工商银行", "0102", "01"},
            {"625330", "工商银行", "0102", "02"},
            {"622848", "农业银行", "0103", "01"},
            {"621661", "中国银行", "0104", "01"},
            {"621700", "建设银行", "0105", "01"},
            {"622262", "交通银行", "0301", "01"},
            {"622588", "招商银行", "0308", "01"},
            {"625802", "招商银行", "0308", "02"},
    };

    /** The key the stand-in reads pay-password PIN blocks with (1024-bit RSA, as the app's). */
    static final KeyPair PIN_KEY = rsaKey();

    /** A new 1024-bit RSA pair, the size of the app's keys (also AccountArea's login key). */
    static KeyPair rsaKey() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            return g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Random RANDOM = new Random();

    private CardArea() {
    }

    /**
     * Puts the stand-in's public key into the app's account-system key slot (the X.509 bytes its
     * XmEncryptUtils encrypts pay passwords with), as a test or start command does once.
     */
    public static void usePinKey(byte[] appKeySlot) {
        byte[] mine = PIN_KEY.getPublic().getEncoded();
        if (appKeySlot.length != mine.length) {
            throw new IllegalArgumentException("key slot of another size");
        }
        System.arraycopy(mine, 0, appKeySlot, 0, mine.length);
    }

    /**
     * Test setup: the user of this phone as the account part leaves a real-name verified and
     * bank-card certified user (name, ID number, a 19-digit account number, pay password).
     */
    public static StandInServer.User certified(StandInServer server, String phone, String name, String certId,
                                               String payPwd) {
        StandInServer.User user = server.user(phone);
        user.certifName = name;
        user.certifID = certId;
        user.identifyState = payPwd == null ? "1" : "2";
        user.accountNo = "6230" + phone + "0001";
        if (payPwd != null) {
            user.extra.put("payPwd", payPwd);
        }
        return user;
    }

    static void register(StandInServer server) {
        // ------------------------------------------------------------ bank cards
        server.on("account/bankCards/query/local", (req, user) -> {
            if (user == null) {
                return new StandInServer.Answer("7700", "登录已失效，请重新登录");
            }
            JsonArray list = new JsonArray();
            List<Map<String, String>> cards = cards(user);
            for (int i = 0; i < cards.size(); i++) {
                Map<String, String> card = cards.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("bankName", card.get("bankName"));
                o.addProperty("bankCode", card.get("bankCode"));
                o.addProperty("cardType", "02".equals(card.get("cardType")) ? "1" : "0");
                o.addProperty("cardNo", card.get("cardNo"));
                o.addProperty("cardPhone", card.get("phone"));
                o.addProperty("cardId", card.get("cardId"));
                o.addProperty("cardOrder", cards.size() - i);
                o.addProperty("bindDate", card.get("bindDate"));
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", list.size());
            data.add("list", list);
            return withData("查询成功", data);
        });
        server.on("account/bankCards/sort", (req, user) -> {
            if (user == null) {
                return new StandInServer.Answer("7700", "登录已失效，请重新登录");
            }
            JsonObject orderMap = req.has("orderMap") && req.get("orderMap").isJsonObject()
                    ? req.getAsJsonObject("orderMap") : new JsonObject();
            List<Map<String, String>> cards = cards(user);
            for (Map<String, String> card : cards) {
                if (!orderMap.has(card.get("cardId"))) {
                    return new StandInServer.Answer("9110", "排序的卡与已绑定的卡不符");
                }
            }
            synchronized (cards) {
                cards.sort((a, b) -> Integer.compare(orderMap.get(b.get("cardId")).getAsInt(),
                        orderMap.get(a.get("cardId")).getAsInt()));
            }
            return new StandInServer.Answer("0000", "排序成功");
        });
        server.on("account/support-check", (req, user) -> {
            String cardNo = StandInServer.str(req, "cardNo");
            if (cardNo == null || !cardNo.matches("\\d{14,19}")) {
                return new StandInServer.Answer("9101", "银行卡号格式不正确");
            }
            String[] bin = bin(cardNo);
            JsonObject data = new JsonObject();
            data.addProperty("bankCardNo", cardNo);
            data.addProperty("canSupt", bin != null);
            if (bin != null) {
                data.addProperty("bankName", bin[1]);
                data.addProperty("bankCode", bin[2]);
                data.addProperty("cardType", "02".equals(bin[3]) ? "1" : "0");
            }
            return withData("查询成功", data);
        });
        server.on("account/support-banks", (req, user) -> {
            String cardType = StandInServer.str(req, "cardType");
            Map<String, String[]> banks = new LinkedHashMap<>();
            for (String[] bin : BINS) {
                String[] bank = banks.computeIfAbsent(bin[2], k -> new String[]{bin[1], ""});
                if (!bank[1].contains(bin[3])) {
                    bank[1] += bin[3];
                }
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String[]> e : banks.entrySet()) {
                String types = e.getValue()[1];
                String supt = types.contains("01") && types.contains("02") ? "2" : types.contains("02") ? "1" : "0";
                if ("0".equals(cardType) && "1".equals(supt) || "1".equals(cardType) && "0".equals(supt)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("bankName", e.getValue()[0]);
                o.addProperty("bankCode", e.getKey());
                o.addProperty("suptCardType", supt);
                o.addProperty("suptFun", StandInServer.str(req, "suptFun"));
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.addProperty("itemCount", String.valueOf(list.size()));
            data.add("supportBankDetail", list);
            return withData("查询成功", data);
        });
        // the SMS code for binding (V1: quick sign; V0: bind authCode)
        server.on("account/quick-sign-authCode", (req, user) -> sendCardSms(user,
                StandInServer.str(req, "mobileNo"), StandInServer.str(req, "cardNo"), StandInServer.str(req, "certNo")));
        server.on("account/bind-bankCard-authCode", (req, user) -> sendCardSms(user,
                StandInServer.str(req, "mobileNo"), null, null));
        server.on("account/quick-bind-bankCard", (req, user) -> bind(user, StandInServer.str(req, "cardNo"),
                StandInServer.str(req, "cardPhone"), StandInServer.str(req, "authCode"), StandInServer.str(req, "certNo")));
        server.on("account/bankCards/bind", (req, user) -> bind(user, StandInServer.str(req, "cardNo"),
                StandInServer.str(req, "phoneNo"), StandInServer.str(req, "authCode"), StandInServer.str(req, "certifNo")));
        server.on("account/bankCards/unbind", (req, user) -> {
            if (user == null) {
                return new StandInServer.Answer("7700", "登录已失效，请重新登录");
            }
            Object payPwd = user.extra.get("payPwd");
            if (payPwd == null && user.extra.get("payPwdCipher") == null) {
                return new StandInServer.Answer("9120", "请先设置支付密码");
            }
            if (payPwd == null || !payPwd.equals(pin(StandInServer.str(req, "cardPwd"), user.accountNo))) {
                return new StandInServer.Answer("9121", "支付密码错误");
            }
            List<Map<String, String>> cards = cards(user);
            synchronized (cards) {
                if (!cards.removeIf(c -> c.get("cardNo").equals(StandInServer.str(req, "cardNo")))) {
                    return new StandInServer.Answer("9122", "该卡未绑定");
                }
            }
            return new StandInServer.Answer("0000", "解绑成功");
        });

        // ------------------------------------------------------------ virtual cards
        server.on("vcard/query/all", (req, user) -> {
            if (user == null) {
                return new StandInServer.Answer("7700", "登录已失效，请重新登录");
            }
            JsonArray data = new JsonArray();
            for (String type : new String[]{"0001", "0211", "0212"}) {
                JsonArray list = new JsonArray();
                for (Map<String, String> v : vcards(user)) {
                    if (type.equals(v.get("vcardType"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("vcardNo", v.get("vcardNo"));
                        JsonObject prop = new JsonObject();
                        prop.addProperty("endTime", v.get("endTime"));
                        o.add("propJson", prop);
                        list.add(o);
                    }
                }
                JsonObject group = new JsonObject();
                group.addProperty("vcardType", type);
                group.addProperty("totalElement", list.size());
                group.add("cardList", list);
                data.add(group);
            }
            StandInServer.Answer answer = new StandInServer.Answer("0000", "查询成功");
            answer.body.add("data", data);
            return answer;
        });
        server.on("jnadapters/tourism/tourismBindCard", (req, user) -> {
            if (user == null) {
                return new StandInServer.Answer("7700", "登录已失效，请重新登录");
            }
            String type = StandInServer.str(req, "vcardType");
            String no = StandInServer.str(req, "vcardNo");
            if (!"0211".equals(type)) {
                return new StandInServer.Answer("9130", "暂不支持该卡");
            }
            if (no == null || user.certifID == null || !no.equalsIgnoreCase(user.certifID)) {
                return new StandInServer.Answer("9131", "未查询到该证件号的旅游卡");
            }
            if (vcard(user, type, no) != null) {
                return new StandInServer.Answer("9132", "该卡已绑定");
            }
            Map<String, String> v = new HashMap<>();
            v.put("vcardType", type);
            v.put("vcardNo", no);
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 1);
            v.put("endTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(end.getTime()));
            vcards(user).add(v);
            return new StandInServer.Answer("0000", "绑定成功");
        });
        server.on("jnadapters/tourism/queryTripCard", (req, user) -> {
            if (user == null) {
                return new StandInServer.Answer("7700", "登录已失效，请重新登录");
            }
            Map<String, String> v = vcard(user, "0211", StandInServer.str(req, "cardNo"));
            if (v == null) {
                return new StandInServer.Answer("9957", "未绑定该旅游卡");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            if (v.get("endTime").compareTo(today) < 0) {
                return new StandInServer.Answer("9956", "您的旅游卡已过期");
            }
            StandInServer.Answer answer = new StandInServer.Answer("0000", "查询成功");
            answer.body.addProperty("useName", user.certifName);
            answer.body.addProperty("endTime", v.get("endTime"));
            return answer;
        });
        // vcard/unbind is shared with MineArea's bill accounts: it hands the card-bag types (VCARD_TYPES) here
        server.on("vcard/unbind", CardArea::unbindVirtual);
        server.on("user/current/photoDiscern", (req, user) -> {
            if (user == null) {
                return new StandInServer.Answer("7700", "登录已失效，请重新登录");
            }
            if (user.certifID == null || user.certifName == null) {
                return new StandInServer.Answer("9140", "请先完成实名认证");
            }
            // Only the first two decoded bytes of each photo are checked for the JPEG start
            // marker; the image itself is never read. The fields written below come from the
            // registered name and ID number plus fixed nation, address and issuing-office text,
            // unlike a real OCR step, which would read them off the photos. For example, an
            // 18-digit number whose 17th digit is odd gives sex "M", and digits 7 to 14 give the
            // birth date "yyyy.MM.dd".
            if (!isJpeg(StandInServer.str(req, "frontPhoto")) || !isJpeg(StandInServer.str(req, "backPhoto"))) {
                return new StandInServer.Answer("9141", "身份证照片无法识别，请重新拍摄");
            }
            Map<String, String> v = vcard(user, "0001", user.certifID);
            if (v == null) {
                v = new HashMap<>();
                vcards(user).add(v);
            }
            String id = user.certifID;
            v.put("vcardType", "0001");
            v.put("vcardNo", id);
            v.put("name", user.certifName);
            v.put("sex", id.length() == 18 && (id.charAt(16) - '0') % 2 == 1 ? "M" : "F");
            v.put("nation", "汉");
            v.put("birth", id.length() == 18 ? id.substring(6, 10) + "." + id.substring(10, 12) + "." + id.substring(12, 14) : null);
            v.put("address", "山东省济宁市任城区共青团路" + id.substring(id.length() - 3) + "号");
            v.put("authInst", "济宁市公安局任城分局");
            Calendar now = Calendar.getInstance();
            String start = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(now.getTime());
            now.add(Calendar.YEAR, 20);
            v.put("startDate", start);
            v.put("expireDate", new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(now.getTime()));
            v.put("endTime", v.get("expireDate"));
            return new StandInServer.Answer("0000", "识别成功");
        });
        server.on("vcard/specific/query/0001", (req, user) -> {
            if (user == null) {
                return new StandInServer.Answer("7700", "登录已失效，请重新登录");
            }
            Map<String, String> v = user.certifID == null ? null : vcard(user, "0001", user.certifID);
            if (v == null) {
                return new StandInServer.Answer("9142", "未添加电子身份证");
            }
            JsonObject prop = new JsonObject();
            for (String k : new String[]{"name", "sex", "nation", "birth", "address", "authInst", "startDate", "expireDate"}) {
                prop.addProperty(k, v.get(k));
            }
            JsonObject data = new JsonObject();
            data.addProperty("vcardNo", v.get("vcardNo"));
            data.add("propJson", prop);
            return withData("查询成功", data);
        });
    }

    /** The virtual-card types of the card bag (electronic ID card, tourism card, expressway card). */
    static final java.util.Set<String> VCARD_TYPES = new java.util.HashSet<>(java.util.Arrays.asList("0001", "0211", "0212"));

    /** vcard/unbind for a card-bag virtual card. */
    static StandInServer.Answer unbindVirtual(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return new StandInServer.Answer("7700", "登录已失效，请重新登录");
        }
        Map<String, String> v = vcard(user, StandInServer.str(req, "vcardType"), StandInServer.str(req, "vcardNo"));
        if (v == null) {
            return new StandInServer.Answer("9133", "未绑定该卡");
        }
        vcards(user).remove(v);
        return new StandInServer.Answer("0000", "解绑成功");
    }

    private static StandInServer.Answer withData(String info, JsonObject data) {
        StandInServer.Answer answer = new StandInServer.Answer("0000", info);
        answer.body.add("data", data);
        return answer;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, String>> cards(StandInServer.User user) {
        List<Map<String, String>> cards = (List<Map<String, String>>) user.extra.computeIfAbsent("cards",
                k -> java.util.Collections.synchronizedList(new ArrayList<>()));
        for (Map<String, String> card : cards) { // cards bound elsewhere (certification) get their code and id here
            if (card.get("cardId") == null) {
                String[] bin = bin(card.get("cardNo"));
                card.put("bankCode", bin == null ? "-9999" : bin[2]);
                card.put("cardId", cardId(card.get("cardNo")));
            }
        }
        return cards;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, String>> vcards(StandInServer.User user) {
        return (List<Map<String, String>>) user.extra.computeIfAbsent("vcards",
                k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    private static Map<String, String> vcard(StandInServer.User user, String type, String no) {
        for (Map<String, String> v : vcards(user)) {
            if (v.get("vcardType").equals(type) && v.get("vcardNo").equalsIgnoreCase(String.valueOf(no))) {
                return v;
            }
        }
        return null;
    }

    static String[] bin(String cardNo) {
        if (cardNo == null || cardNo.length() < 6) {
            return null;
        }
        for (String[] bin : BINS) {
            if (cardNo.startsWith(bin[0])) {
                return bin;
            }
        }
        return null;
    }

    private static String cardId(String cardNo) {
        return "C" + Integer.toHexString(cardNo.hashCode()) + cardNo.substring(cardNo.length() - 4);
    }

    private static StandInServer.Answer sendCardSms(StandInServer.User user, String phone, String cardNo, String certNo) {
        if (user == null) {
            return new StandInServer.Answer("7700", "登录已失效，请重新登录");
        }
        if (!StandInServer.isPhone(phone)) {
            return new StandInServer.Answer("9001", "请输入正确的手机号");
        }
        if (cardNo != null && bin(cardNo) == null) {
            return new StandInServer.Answer("9102", "暂不支持该银行卡");
        }
        if (certNo != null && user.certifID != null && !certNo.equalsIgnoreCase(user.certifID)) {
            return new StandInServer.Answer("9103", "证件号与实名信息不符");
        }
        // The six-digit code is only stored in user.extra, together with the phone it was asked
        // for; nothing is delivered to that phone, although the answer says the message was sent.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        user.extra.put("cardSmsCode", code);
        user.extra.put("cardSmsPhone", phone);
        return new StandInServer.Answer("0000", "短信验证码已发送");
    }

    private static StandInServer.Answer bind(StandInServer.User user, String cardNo, String phone, String code, String certNo) {
        if (user == null) {
            return new StandInServer.Answer("7700", "登录已失效，请重新登录");
        }
        String[] bin = bin(cardNo);
        if (bin == null || !cardNo.matches("\\d{14,19}")) {
            return new StandInServer.Answer("9102", "暂不支持该银行卡");
        }
        if (certNo != null && !certNo.equalsIgnoreCase(user.certifID)) {
            return new StandInServer.Answer("9103", "证件号与实名信息不符");
        }
        if (code == null || !code.equals(user.extra.get("cardSmsCode")) || !String.valueOf(phone).equals(user.extra.get("cardSmsPhone"))) {
            return new StandInServer.Answer("9003", "短信验证码错误");
        }
        user.extra.remove("cardSmsCode");
        List<Map<String, String>> cards = cards(user);
        synchronized (cards) {
            for (Map<String, String> c : cards) {
                if (c.get("cardNo").equals(cardNo)) {
                    return new StandInServer.Answer("9104", "该卡已绑定");
                }
            }
            Map<String, String> card = new HashMap<>();
            card.put("cardNo", cardNo);
            card.put("bankName", bin[1]);
            card.put("bankCode", bin[2]);
            card.put("cardType", bin[3]);
            card.put("phone", phone);
            card.put("cardId", cardId(cardNo));
            card.put("bindDate", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
            cards.add(card);
        }
        return new StandInServer.Answer("0000", "绑卡成功");
    }

    /** The PIN in an RSA-encrypted ISO-0 PIN block (hex) made with an account number, or null. */
    static String pin(String cipherHex, String accountNo) {
        try {
            if (cipherHex == null || cipherHex.isEmpty() || accountNo == null || accountNo.length() < 13) {
                return null;
            }
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, PIN_KEY.getPrivate());
            byte[] block = c.doFinal(StandInServer.unhex(cipherHex));
            String pan = "0000" + accountNo.substring(accountNo.length() - 13, accountNo.length() - 1);
            byte[] panBlock = StandInServer.unhex(pan);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < block.length; i++) {
                sb.append(String.format("%02X", (block[i] ^ panBlock[i]) & 0xff));
            }
            int n = Integer.parseInt(sb.substring(0, 2));
            return sb.substring(2, 2 + n);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isJpeg(String base64) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(base64.getBytes(StandardCharsets.US_ASCII));
            return b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8;
        } catch (Exception e) {
            return false;
        }
    }
}
