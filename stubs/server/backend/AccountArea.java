/*
 * Backend stand-in (test scope, never part of the app): the answers for account, login and passwords.
 * StandInServer registers them at its start.
 *
 * Login password: the app RSA-encrypts it (PKCS#1, the 1024-bit key in EncryptConstantDefine.PARA_DONGYING_USER_*,
 * Base64). This stand-in reads it with its own key pair, so that slot must hold LOGIN_KEY's modulus (see
 * usePasswordKey), as it holds the real server's in production; the password is kept in user.extra "loginPwd" and
 * checked at login and at a change. What it decides from its own state: who is registered and has set a password, the
 * device a user last proved by SMS (a password login from another device is answered 7704, as the app expects), the
 * SMS codes sent, the name and ID number (check digit), the card (Luhn, bank by CardArea's BINs) and its phone.
 *
 * Pay password: an ISO-0 PIN block XORed with 12 digits of the account number, RSA-encrypted with the app's
 * account key (PARA_N_CER, hex). When that key slot holds CardArea's public key (CardArea.usePinKey, as the start
 * command and the tests set it) the digits are read and kept in user.extra "payPwd"; the block as sent is kept in
 * "payPwdCipher". A bank-card certified user has identifyState "2", certifName/certifID, cardNo and the card in
 * user.extra "cards" (CardArea's list).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import static backend.StandInServer.isPhone;
import static backend.StandInServer.str;

public final class AccountArea {

    private static final Gson gson = new Gson();

    /** The key the stand-in reads login passwords with (1024-bit RSA, as the app's). */
    static final KeyPair LOGIN_KEY = CardArea.rsaKey();

    private AccountArea() {
    }

    /**
     * Puts the stand-in's modulus (hex text, exponent 010001) into the app's login-password key slot (the
     * pair of hex strings its UmsNetRequestUtilsQmf encrypts with), as a test or start command does once.
     */
    public static void usePasswordKey(Object appKeySlot) throws ReflectiveOperationException {
        String mine = ((RSAPublicKey) LOGIN_KEY.getPublic()).getModulus().toString(16);
        int put = 0;
        for (Field f : appKeySlot.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            Object value = f.get(appKeySlot);
            if (value instanceof String && ((String) value).length() == mine.length()) {
                f.set(appKeySlot, mine);
                put++;
            }
        }
        if (put == 0) {
            throw new IllegalArgumentException("key slot of another size");
        }
    }

    /**
     * Makes a registered user bank-card certified as a finished certification would, for tests of
     * the jobs that need it: name and ID number, the card with its phone among the user's cards, and the
     * pay password (digits, kept as "payPwd" for the areas that check payments against it).
     */
    public static StandInServer.User certified(StandInServer server, String phone, String name, String certNo,
                                               String cardNo, String cardPhone, String payPwd) {
        StandInServer.User user = server.user(phone);
        String[] bin = bin(cardNo);
        if (bin == null || !isName(name) || !isIdNumber(certNo)) {
            throw new IllegalArgumentException("not a card or identity this stand-in accepts");
        }
        user.certifName = name;
        user.certifID = certNo;
        user.identifyState = "2";
        user.cardNo = cardNo;
        user.extra.put("payPwd", payPwd);
        addCard(user, cardNo, bin, cardPhone);
        return user;
    }

    static void register(StandInServer server) {
        // The password login comes on the SMS login's path, so this area answers both.
        server.on("user/current/login", (req, user) -> login(server, req));
        server.on("user/current/userSetPwd", (req, user) -> setPassword(req, user));
        server.on("user/current/resetPwd", (req, user) -> resetPassword(server, req));
        server.on("user/current/updatePwd", (req, user) -> changePassword(req, user));
        server.on("user/current/uniValid", (req, user) -> uniValid(server, req));
        server.on("user/current/modifyPhoneNo", (req, user) -> modifyPhone(server, req, user));
        server.on("user/current/updateRealNameState", (req, user) -> updateRealNameState(req, user));
        server.on("user/current/realNameValid", (req, user) -> realName(req, user));
        // The support check and the SMS codes to a card's phone (account/support-check, quick-sign-authCode,
        // bind-bankCard-authCode) are CardArea's: it keeps the code sent in user.extra "cardSmsCode"/"cardSmsPhone".
        server.on("account/quick-sign-realname", (req, user) -> certify(req, user));
        server.on("account/change-passwd", (req, user) -> changePayPassword(req, user));
        server.on("account/reset-passwd", (req, user) -> resetPayPassword(server, req, user));
    }

    // ---------------------------------------------------------------- login

    private static StandInServer.Answer login(StandInServer server, JsonObject req) {
        String phone = str(req, "phoneNo");
        String code = str(req, "verifyCode");
        String password = str(req, "userPwd");
        String device = str(req, "deviceID");
        if (!isPhone(phone)) {
            return new StandInServer.Answer("9001", "请输入正确的手机号");
        }
        if (!empty(code)) {
            // SMS login, as StandInServer answers it; a phone seen for the first time is registered, and
            // the device that proved the phone becomes the user's device
            if (!server.takeSmsCode(phone, code)) {
                return new StandInServer.Answer("9003", "短信验证码错误");
            }
            StandInServer.User user = server.user(phone);
            user.extra.put("deviceID", device == null ? "" : device);
            return server.loggedIn(user, device, "登录成功");
        }
        if (empty(password)) {
            return new StandInServer.Answer("9002", "请输入短信验证码");
        }
        StandInServer.User user = registered(server, phone);
        if (user == null) {
            return new StandInServer.Answer("7701", "该手机号尚未注册，请使用短信验证码登录");
        }
        if (!"1".equals(user.pwdStatus)) {
            return new StandInServer.Answer("7702", "尚未设置登录密码，请使用短信验证码登录");
        }
        if (!password(password).equals(user.extra.get("loginPwd"))) {
            return new StandInServer.Answer("7703", "登录密码错误");
        }
        Object known = user.extra.get("deviceID");
        if (known != null && !known.equals(device == null ? "" : device)) {
            return new StandInServer.Answer("7704", "您的账号在其他设备登录过，请进行短信验证");
        }
        return server.loggedIn(user, device, "登录成功");
    }

    private static StandInServer.Answer setPassword(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return notLoggedIn();
        }
        if (!user.userId.equals(str(req, "userId"))) {
            return new StandInServer.Answer("7710", "用户信息不符");
        }
        String pwd = password(str(req, "userPwd"));
        if (pwd.isEmpty()) {
            return new StandInServer.Answer("7711", "密码格式有误");
        }
        user.pwdStatus = "1";
        user.extra.put("loginPwd", pwd);
        return new StandInServer.Answer("0000", "设置成功");
    }

    private static StandInServer.Answer resetPassword(StandInServer server, JsonObject req) {
        String phone = str(req, "phoneNo");
        StandInServer.User user = registered(server, phone);
        if (user == null) {
            return new StandInServer.Answer("7701", "该手机号尚未注册");
        }
        if (!server.takeSmsCode(phone, str(req, "smsCode"))) {
            return new StandInServer.Answer("9003", "短信验证码错误");
        }
        String pwd = password(str(req, "userNewPwd"));
        if (pwd.isEmpty()) {
            return new StandInServer.Answer("7711", "密码格式有误");
        }
        user.pwdStatus = "1";
        user.extra.put("loginPwd", pwd);
        return new StandInServer.Answer("0000", "重置成功");
    }

    private static StandInServer.Answer changePassword(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return notLoggedIn();
        }
        if (!user.phone.equals(str(req, "phoneNo"))) {
            return new StandInServer.Answer("7710", "用户信息不符");
        }
        if (!"1".equals(user.pwdStatus)) {
            return new StandInServer.Answer("7702", "尚未设置登录密码");
        }
        if (!password(str(req, "userOldPwd")).equals(user.extra.get("loginPwd"))) {
            return new StandInServer.Answer("7703", "原登录密码错误");
        }
        String pwd = password(str(req, "userNewPwd"));
        if (pwd.isEmpty()) {
            return new StandInServer.Answer("7711", "密码格式有误");
        }
        user.extra.put("loginPwd", pwd);
        return new StandInServer.Answer("0000", "修改成功");
    }

    // ---------------------------------------------------------------- phone number

    private static StandInServer.Answer uniValid(StandInServer server, JsonObject req) {
        String phone = str(req, "phoneNo");
        if (!isPhone(phone)) {
            return new StandInServer.Answer("9001", "请输入正确的手机号");
        }
        StandInServer.Answer answer = new StandInServer.Answer("0000", "查询成功");
        JsonObject data = new JsonObject();
        data.addProperty("flag", registered(server, phone) == null ? "1" : "0");
        answer.body.add("data", data);
        return answer;
    }

    /** The user moves to the new phone (kept under it from now on); the old phone is free again. */
    private static StandInServer.Answer modifyPhone(StandInServer server, JsonObject req, StandInServer.User user) {
        if (user == null) {
            return notLoggedIn();
        }
        String phone = str(req, "newPhoneNo");
        if (!isPhone(phone)) {
            return new StandInServer.Answer("9001", "请输入正确的手机号");
        }
        if (registered(server, phone) != null) {
            return new StandInServer.Answer("7720", "该手机号码已经注册");
        }
        if (!server.takeSmsCode(phone, str(req, "newPhoneAuthCode"))) {
            return new StandInServer.Answer("9003", "短信验证码错误");
        }
        StandInServer.User moved = server.user(phone);
        moved.userId = user.userId;
        moved.userNo = user.userNo;
        moved.usrSysId = user.usrSysId;
        moved.accountNo = user.accountNo;
        moved.certifName = user.certifName;
        moved.certifID = user.certifID;
        moved.certifType = user.certifType;
        moved.identifyState = user.identifyState;
        moved.pwdStatus = user.pwdStatus;
        moved.cardNo = user.cardNo;
        moved.extra.putAll(user.extra);
        moved.extra.put("deviceID", str(req, "deviceID") == null ? "" : str(req, "deviceID"));
        user.extra.clear();
        user.extra.put("movedTo", phone);
        user.userId = null;
        user.userNo = null;
        user.usrSysId = null;
        user.accountNo = null;
        user.certifName = null;
        user.certifID = null;
        user.identifyState = "0";
        user.pwdStatus = "0";
        user.cardNo = null;
        StandInServer.Answer answer = server.loggedIn(moved, str(req, "deviceID"), "变更手机号成功");
        answer.body.add("data", server.userJson(moved));
        return answer;
    }

    // ---------------------------------------------------------------- real name

    /** After the face check a login demanded (identifyState "11"), the user counts as verified. */
    private static StandInServer.Answer updateRealNameState(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return notLoggedIn();
        }
        if (empty(str(req, "queryId"))) {
            return new StandInServer.Answer("7730", "人脸识别未完成");
        }
        if ("11".equals(user.identifyState)) {
            user.identifyState = "1";
        }
        return new StandInServer.Answer("0000", "更新成功");
    }

    private static StandInServer.Answer realName(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return notLoggedIn();
        }
        String name = str(req, "realName");
        String certNo = str(req, "certNo");
        if (!isName(name)) {
            return new StandInServer.Answer("7740", "请输入正确的姓名");
        }
        if (!isIdNumber(certNo)) {
            return new StandInServer.Answer("7741", "身份证号码有误");
        }
        if (user.certifID != null && !user.certifID.equalsIgnoreCase(certNo)) {
            return new StandInServer.Answer("7742", "该账户已实名认证，身份信息不符");
        }
        user.certifName = name;
        user.certifID = certNo.toUpperCase();
        if (!"2".equals(user.identifyState)) {
            user.identifyState = "1";
        }
        StandInServer.Answer answer = new StandInServer.Answer("0000", "实名认证成功");
        JsonObject data = new JsonObject();
        data.addProperty("errCode", "0000");
        data.addProperty("errInfo", "实名认证成功");
        data.addProperty("identifyState", user.identifyState);
        data.addProperty("appName", "JNSMK");
        data.addProperty("userId", user.userId);
        data.addProperty("phoneNo", user.phone);
        data.addProperty("certNo", user.certifID);
        data.addProperty("realName", user.certifName);
        answer.body.add("data", data);
        return answer;
    }

    // ---------------------------------------------------------------- bank-card certification

    /** Certifies the card: real name, certified ("2"), the card is one of the user's cards, the pay password is set. */
    private static StandInServer.Answer certify(JsonObject req, StandInServer.User user) {
        if (user == null || !user.userId.equals(str(req, "userName"))) {
            return notLoggedIn();
        }
        String name = str(req, "certifName");
        String certNo = str(req, "certifId");
        String phone = str(req, "phoneNo");
        String cardNo = str(req, "cardNo");
        if (!isName(name)) {
            return new StandInServer.Answer("7740", "请输入正确的姓名");
        }
        if (!isIdNumber(certNo)) {
            return new StandInServer.Answer("7741", "身份证号码有误");
        }
        if (user.certifID != null && !user.certifID.equalsIgnoreCase(certNo)) {
            return new StandInServer.Answer("7742", "身份信息与已实名信息不符");
        }
        String[] bin = bin(cardNo);
        if (bin == null) {
            return new StandInServer.Answer("7750", "暂不支持该卡");
        }
        if ("02".equals(bin[3]) && (empty(str(req, "cardCvn2")) || empty(str(req, "cardExpire")))) {
            return new StandInServer.Answer("7751", "请输入信用卡安全码和有效期");
        }
        if (!takeCardSms(user, phone, str(req, "authCode"))) {
            return new StandInServer.Answer("9003", "短信验证码错误");
        }
        String payPwd = str(req, "payPwd");
        if (!payPasswordBlock(payPwd) || !payPasswordBlock(str(req, "confirmPayPwd"))) {
            return new StandInServer.Answer("7760", "支付密码格式有误");
        }
        user.certifName = name;
        user.certifID = certNo.toUpperCase();
        user.identifyState = "2";
        user.cardNo = cardNo;
        keepPayPassword(user, payPwd);
        addCard(user, cardNo, bin, phone);
        StandInServer.Answer answer = new StandInServer.Answer("0000", "银行卡认证成功");
        JsonObject data = new JsonObject();
        data.addProperty("errCode", "0000");
        data.addProperty("errInfo", "银行卡认证成功");
        answer.body.add("data", data);
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static void addCard(StandInServer.User user, String cardNo, String[] bin, String phone) {
        List<Map<String, String>> cards = CardArea.cards(user);
        for (Map<String, String> card : cards) {
            if (cardNo.equals(card.get("cardNo"))) {
                return;
            }
        }
        Map<String, String> card = new HashMap<>();
        card.put("cardNo", cardNo);
        card.put("bankName", bin[1]);
        card.put("bankCode", bin[2]);
        card.put("cardType", bin[3]);
        card.put("phone", phone);
        cards.add(card);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> card(StandInServer.User user, String cardNo) {
        Object cards = user.extra.get("cards");
        if (cards instanceof List) {
            for (Map<String, String> card : (List<Map<String, String>>) cards) {
                if (card.get("cardNo").equals(cardNo)) {
                    return card;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- pay password

    private static StandInServer.Answer changePayPassword(JsonObject req, StandInServer.User user) {
        if (user == null) {
            return notLoggedIn();
        }
        if (!"2".equals(user.identifyState)
                || user.extra.get("payPwdCipher") == null && user.extra.get("payPwd") == null) {
            return new StandInServer.Answer("7770", "请先完成银行卡认证");
        }
        // the old password is checked where this stand-in can read it (see keepPayPassword)
        String old = CardArea.pin(str(req, "oldPasswd"), user.accountNo);
        if (!payPasswordBlock(str(req, "oldPasswd"))
                || old != null && user.extra.get("payPwd") != null && !old.equals(user.extra.get("payPwd"))) {
            return new StandInServer.Answer("7772", "原支付密码错误");
        }
        if (!payPasswordBlock(str(req, "newPasswd")) || !payPasswordBlock(str(req, "confirmNewPasswd"))) {
            return new StandInServer.Answer("7760", "支付密码格式有误");
        }
        keepPayPassword(user, str(req, "newPasswd"));
        return new StandInServer.Answer("0000", "修改成功");
    }

    private static StandInServer.Answer resetPayPassword(StandInServer server, JsonObject req, StandInServer.User user) {
        if (user == null) {
            return notLoggedIn();
        }
        String cardNo = str(req, "cardNo");
        Map<String, String> card = cardNo == null || !cardNo.equals(user.cardNo) ? null : card(user, cardNo);
        if (card == null) {
            return new StandInServer.Answer("7773", "银行卡号与认证卡不符");
        }
        String phone = str(req, "phoneNo");
        if (!card.get("phone").equals(phone)) {
            return new StandInServer.Answer("7771", "手机号与银行预留手机号不符");
        }
        if ("02".equals(card.get("cardType")) && (empty(str(req, "cardCvn2")) || empty(str(req, "cardExpire")))) {
            return new StandInServer.Answer("7751", "请输入信用卡安全码和有效期");
        }
        if (!takeCardSms(user, phone, str(req, "authCode"))) {
            return new StandInServer.Answer("9003", "短信验证码错误");
        }
        if (!payPasswordBlock(str(req, "newPasswd")) || !payPasswordBlock(str(req, "confirmNewPasswd"))) {
            return new StandInServer.Answer("7760", "支付密码格式有误");
        }
        keepPayPassword(user, str(req, "newPasswd"));
        return new StandInServer.Answer("0000", "支付密码重置成功");
    }

    // ---------------------------------------------------------------- helpers

    /** Uses up the code CardArea sent to this card phone: true when it is the one given. */
    private static boolean takeCardSms(StandInServer.User user, String phone, String code) {
        if (code == null || !code.equals(user.extra.get("cardSmsCode")) || phone == null
                || !phone.equals(user.extra.get("cardSmsPhone"))) {
            return false;
        }
        user.extra.remove("cardSmsCode");
        return true;
    }

    /**
     * Keeps a new pay password: the digits when CardArea's key can read the PIN block (the app's key slot
     * holds its public half, see CardArea.usePinKey), else only the block as sent.
     */
    private static void keepPayPassword(StandInServer.User user, String cipher) {
        String digits = CardArea.pin(cipher, user.accountNo);
        if (digits != null) {
            user.extra.put("payPwd", digits);
        } else {
            user.extra.remove("payPwd"); // the digits are unknown to this stand-in from now on
        }
        user.extra.put("payPwdCipher", cipher);
    }

    /** The registered user with this phone (one an SMS login or a phone change put there), or null. */
    private static StandInServer.User registered(StandInServer server, String phone) {
        StandInServer.User user = server.userBy(phone);
        return user != null && phone.equals(user.phone) && user.userId != null ? user : null;
    }

    private static StandInServer.Answer notLoggedIn() {
        return new StandInServer.Answer("7700", "登录已失效，请重新登录");
    }

    /** The login password in one RSA block of LOGIN_KEY, Base64 as the app sends it; "" when it is none. */
    private static String password(String text) {
        if (empty(text)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, LOGIN_KEY.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** One RSA block of the app's 1024-bit account key, hex as the app sends it. */
    private static boolean payPasswordBlock(String text) {
        return text != null && text.matches("[0-9A-Fa-f]{256}");
    }

    static boolean isName(String name) {
        return name != null && name.trim().matches("[\\u4e00-\\u9fa5·]{2,20}");
    }

    /** An 18-character resident ID number whose last character is its ISO 7064 MOD 11-2 check. */
    static boolean isIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** The bank of a card number (Luhn-valid and of a BIN CardArea knows: bin, bank, bank code, "01"/"02"), or null. */
    private static String[] bin(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{15,19}")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            int d = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        if (sum % 10 != 0) {
            return null;
        }
        return CardArea.bin(cardNo);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
