/*
 * Static helpers for the app. They cover input checks by regex, money and display formatting
 * (masked phone, name and card numbers), bill status text, icons and colors, and environment and
 * device values. A group of dialog builders all route through createHintDialog for layout and
 * button wiring, and through show, which skips an activity that is finishing.
 */
package com.chinaums.jnsmartcity.cons;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.callback.HandleDialogData;
import com.chinaums.jnsmartcity.callback.HandleInputDialogData;
import com.chinaums.jnsmartcity.manager.ConfigManager;
import com.chinaums.jnsmartcity.manager.LoginHelper;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.dbmodel.HistoryMessage;
import com.chinaums.jnsmartcity.viewcommand.ViewCommandManager;
import com.chinaums.retrofitnet.api.bean.other.OrderQueryListAction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 公共方法：格式化、校验、通用对话框
 */
public class Common {

    /**
     * 当前后台环境（开放平台请求的 envData）
     */
    public static String currentEnvironment = ConfigManager.isSand ? "TEST" : ConfigManager.isUAT ? "UAT" : "PROD";

    /**
     * Any 11 digits starting with 1; isPhoneNum removes spaces before matching.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern SMS_CODE = Pattern.compile("^\\d{6}$");
    /**
     * 8 to 20 letters and digits only, with at least one digit and one letter. For example,
     * "abcd1234" passes, while "abcdefgh" and "abc123!@" fail.
     */
    private static final Pattern LOGIN_PWD = Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{8,20}$");
    /**
     * Non-negative with up to two decimals and no leading zeros. "0", "12.5" and "12.50" pass;
     * "012", "1.234" and "-1" fail.
     */
    private static final Pattern MONEY = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{1,2})?$");

    /**
     * Also treats whitespace-only strings and the literal text "null" (any case) as empty.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone.replace(" ", "")).matches();
    }

    public static boolean isSmsCode(String code) {
        return code != null && SMS_CODE.matcher(code.trim()).matches();
    }

    /**
     * 登录密码：8-20位字母和数字组合
     */
    public static boolean checkLoginPassword(String pwd) {
        return pwd != null && LOGIN_PWD.matcher(pwd).matches();
    }

    /**
     * 金额：非负，最多两位小数
     */
    public static boolean isMoney(String amount) {
        return amount != null && MONEY.matcher(amount.trim()).matches();
    }

    /**
     * 金额换算：type 1 分转元（两位小数），type 0 元转分
     */
    public static String moneyTran(String money, int type) {
        // Empty input gives "0.00" for type 1 and "0" for any other type.
        if (isNullOrEmpty(money)) {
            return type == 1 ? "0.00" : "0";
        }
        // A non-numeric string throws NumberFormatException here.
        BigDecimal value = new BigDecimal(money.trim());
        if (type == 1) {
            // Type 1, fen to yuan: "1234" gives 12.34, and "5" gives 0.05. Dividing by 100 always
            // ends, so no rounding context is needed.
            return value.divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        }
        // Any type other than 1 converts yuan to fen, rounding half up: "12.345" becomes 1234.5,
        // which rounds to 1235.
        return value.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 手机号中间四位打码：138****0000
     */
    public static String changePhoneNumber(String phone) {
        // Strings shorter than 11 characters come back unmasked.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first 3 and last 4 characters, so "13800001234" becomes "138****1234"; in a
        // longer string everything between them is dropped.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 手机号显示：138 **** 0000
     */
    public static String formatPhoneNo(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + " **** " + phone.substring(phone.length() - 4);
    }

    /**
     * 姓名打码，只露最后一个字
     */
    public static String changeName(String name) {
        // Null, empty and one-character names are returned as they are.
        if (name == null || name.length() < 2) {
            return name;
        }
        StringBuilder sb = new StringBuilder();
        // One star per hidden character, so a three-character name becomes two stars plus its last
        // character.
        for (int i = 0; i < name.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    /**
     * 银行卡号每四位一组
     */
    public static String formatBankCardNO(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        // Existing spaces are removed first, so already grouped input is regrouped, not doubled.
        String no = cardNo.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < no.length(); i++) {
            // A space goes before every 4th character except the first, so "12345678" becomes
            // "1234 5678".
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(no.charAt(i));
        }
        return sb.toString();
    }

    /**
     * 银行卡号只露后四位：**** **** **** 1234
     */
    public static String formatBankCardNO1(String cardNo) {
        // Always shows three masked groups whatever the real length, then the last 4 digits.
        if (cardNo == null || cardNo.length() < 4) {
            return cardNo;
        }
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }

    /**
     * 证件号去掉空白
     */
    public static String formatCertNoWithoutBlank(String certNo) {
        return certNo == null ? "" : certNo.replace(" ", "");
    }

    /**
     * 身份证第17位为奇数是男性
     */
    public static boolean isMan(String certNo) {
        // Input too short to have a 17th character counts as male.
        if (certNo == null || certNo.length() < 17) {
            return true;
        }
        // Index 16 is the 17th character. A non-digit there counts as not male.
        char c = certNo.charAt(16);
        return Character.isDigit(c) && (c - '0') % 2 == 1;
    }

    /**
     * 账单状态："0" 待支付，"1" 支付成功，"2" 支付失败，"3" 已退款
     */
    public static String getOrderState(String status) {
        // Any other status, including null, gives an empty string.
        if ("0".equals(status)) {
            return "待支付";
        } else if ("1".equals(status)) {
            return "支付成功";
        } else if ("2".equals(status)) {
            return "支付失败";
        } else if ("3".equals(status)) {
            return "已退款";
        }
        return "";
    }

    /**
     * 账单图标：按交易类型（手机充值、公共缴费、公交、扫码/付款码，其余用默认）
     */
    public static int getDrawable(OrderQueryListAction.Response.DataBean order) {
        // A null order or unknown trade type falls back to the default icon.
        String type = order == null ? null : order.getTradeType();
        if ("MOBILE_PAY".equals(type)) {
            return R.drawable.base_bill_mobile;
        } else if ("PUBLIC_PAY".equals(type)) {
            return R.drawable.base_bill_public;
        } else if ("GJCC_PAY".equals(type)) {
            return R.drawable.base_bill_bus;
        } else if ("SCAN_PAY".equals(type) || "FKM_PAY".equals(type) || "SCAN_QR_PAY".equals(type)) {
            return R.drawable.base_bill_scan;
        }
        return R.drawable.base_bill_default;
    }

    /**
     * Status "1" and status "2" each have their own color; any other status gets the same gray as
     * ViewHolder's gray text.
     */
    public static int getPaymentStateColor(Context context, String status) {
        if ("1".equals(status)) {
            return 0xff3cb371;
        } else if ("2".equals(status)) {
            return 0xffe64340;
        }
        return 0xff969696;
    }

    /**
     * 开放平台后台环境
     */
    public static String getOpenBackendEnvironment(String environment) {
        // An empty or null environment means production.
        return TextUtils.isEmpty(environment) ? "PROD" : environment;
    }

    /**
     * 开放平台应用编号
     */
    public static String getBcsOpenAppID() {
        return ConfigManager.getAppName();
    }

    /**
     * 风控用的设备标识
     */
    public static String getRiskClientId() {
        // Returns the platform ANDROID_ID; a failed lookup is logged and gives an empty string,
        // never null.
        String id = null;
        try {
            id = Settings.Secure.getString(MyApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id == null ? "" : id;
    }

    /**
     * 当前登录用户的消息
     */
    public static List<HistoryMessage> currentUserMessages(List<HistoryMessage> messages) {
        List<HistoryMessage> list = new ArrayList<>();
        // Messages are matched to the logged-in user by phone number.
        String phone = UserInfoManager.getInstance().getPhone();
        // With no list or no logged-in phone the result is an empty list, never null.
        if (messages == null || TextUtils.isEmpty(phone)) {
            return list;
        }
        for (HistoryMessage message : messages) {
            if (phone.equals(message.getPhone())) {
                list.add(message);
            }
        }
        return list;
    }

    public static boolean isNetConnected(Context context) {
        // A missing ConnectivityManager counts as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 登录：记下要在登录返回后执行的视图命令，再去登录
     */
    public static void jumpLogin(Activity activity, String commandTag, int requestCode) {
        // The command is activated before login starts, so it is already pending when login
        // returns.
        ViewCommandManager.getInstance().activateCommand(commandTag);
        LoginHelper.login(activity, requestCode);
    }

    /**
     * 对话框样式的界面铺满窗口
     */
    public static void matchRootViewToParent(Activity activity) {
        // Widens and heightens the activity's window, for screens themed as dialogs.
        activity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 稍后弹出软键盘
     */
    public static void showInputWithDelay(Context context, EditText editText) {
        // Focus is requested at once, but showSoftInput can be ignored before the window has
        // focus, so it is posted 300 ms later.
        editText.requestFocus();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }

    // ---------------------------------------------------------------- 对话框

    /**
     * 通用提示框。leftText 为 null 时只有一个按钮
     */
    public static Dialog createHintDialog(Context context, String title, CharSequence msg, String leftText, String rightText,
                                   int gravity, boolean cancelable, HandleDialogData left, HandleDialogData right) {
        // Back-key cancel follows cancelable, but a touch outside never closes the dialog.
        final Dialog dialog = new Dialog(context, R.style.POSPassportDialog);
        dialog.setContentView(R.layout.base_dialog_hint);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        // Sets the width to 85% of the screen before the views are filled in.
        Window.match(dialog, context);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.base_dialog_title);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.base_dialog_msg);
        Button btnLeft = (Button) dialog.findViewById(R.id.base_dialog_left);
        Button btnRight = (Button) dialog.findViewById(R.id.base_dialog_right);
        // An empty or null title hides the title view.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvMsg.setText(msg);
        tvMsg.setGravity(gravity);
        // A null leftText hides the left button, leaving one button; a null rightText keeps the
        // layout's own right-button text.
        if (leftText == null) {
            btnLeft.setVisibility(View.GONE);
        } else {
            btnLeft.setText(leftText);
        }
        if (rightText != null) {
            btnRight.setText(rightText);
        }
        // Both buttons dismiss first and then run their callback, so a callback that opens another
        // dialog is not stacked on this one.
        btnLeft.setOnClickListener(v -> {
            dialog.dismiss();
            if (left != null) {
                left.handle();
            }
        });
        btnRight.setOnClickListener(v -> {
            dialog.dismiss();
            if (right != null) {
                right.handle();
            }
        });
        return dialog;
    }

    /**
     * Showing a dialog on an activity that is finishing could fail as its window goes away, so it
     * is skipped.
     */
    private static void show(Context context, Dialog dialog) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * 确定 / 取消，确定执行 confirm
     */
    public static void showHintDialog(Context context, String title, String msg, HandleDialogData confirm) {
        // The overloads fill in defaults in turn: OK and Cancel text, no cancel callback, then
        // centered text.
        showHintDialog(context, title, msg, confirm, null);
    }

    public static void showHintDialog(Context context, String title, String msg, HandleDialogData confirm, HandleDialogData cancel) {
        showHintDialog(context, title, msg, context.getString(R.string.ok), context.getString(R.string.cancel), confirm, cancel);
    }

    public static void showHintDialog(Context context, String title, String msg, String confirmText, String cancelText,
                                      HandleDialogData confirm) {
        showHintDialog(context, title, msg, confirmText, cancelText, confirm, null);
    }

    public static void showHintDialog(Context context, String title, String msg, String confirmText, String cancelText,
                                      HandleDialogData confirm, HandleDialogData cancel) {
        showHintDialog(context, title, msg, confirmText, cancelText, Gravity.CENTER, confirm, cancel);
    }

    public static void showHintDialog(Context context, String title, String msg, String confirmText, String cancelText,
                                      int gravity, HandleDialogData confirm, HandleDialogData cancel) {
        // Cancel goes on the left and confirm on the right, and these dialogs can't be dismissed
        // with back.
        show(context, createHintDialog(context, title, msg, cancelText, confirmText, gravity, false, cancel, confirm));
    }

    public static void showHintDialogNoTitle(Context context, String msg, HandleDialogData confirm) {
        showHintDialogNoTitle(context, msg, confirm, null);
    }

    public static void showHintDialogNoTitle(Context context, String msg, HandleDialogData confirm, HandleDialogData cancel) {
        showHintDialog(context, null, msg, context.getString(R.string.ok), context.getString(R.string.cancel), confirm, cancel);
    }

    /**
     * 只有确定按钮
     */
    public static void showHintDialogWithOk(Context context, String title, String msg, HandleDialogData confirm) {
        showHintDialogWithOk(context, title, msg, confirm, null);
    }

    public static void showHintDialogWithOk(Context context, String title, String msg, HandleDialogData confirm,
                                            DialogInterface.OnDismissListener dismissListener) {
        // With a null left text, only the right OK button shows.
        Dialog dialog = createHintDialog(context, title, msg, null, context.getString(R.string.ok), Gravity.CENTER,
                false, null, confirm);
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        show(context, dialog);
    }

    /**
     * 隐私政策提示：内容为 HTML，其中的链接可点；必须选择同意或不同意
     */
    public static void showPrivacyPolicyDialog(Context context, String title, String msg, String agreeText,
                                               String refuseText, int gravity, HandleDialogData agree,
                                               HandleDialogData refuse) {
        // Windows-style line breaks become <br> before HTML parsing, since HTML would otherwise
        // merge them into spaces; LinkMovementMethod then makes the links tappable.
        Dialog dialog = createHintDialog(context, title, Html.fromHtml(msg.replace("\r\n", "<br>")), refuseText,
                agreeText, gravity, false, refuse, agree);
        ((TextView) dialog.findViewById(R.id.base_dialog_msg)).setMovementMethod(LinkMovementMethod.getInstance());
        show(context, dialog);
    }

    /**
     * 输入支付密码：确定时把输入交给 handle
     */
    public static void showInputPayPwdDialog(Context context, String title, String phone, String confirmText,
                                             HandleInputDialogData handle) {
        // Numeric password field, created per dialog and placed in the layout's extra area.
        final EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setHint(R.string.hint_input_pay_pwd);
        // The masked phone is the message, and unlike the other hint dialogs this one can be
        // cancelled with back.
        Dialog dialog = createHintDialog(context, title, changePhoneNumber(phone), context.getString(R.string.cancel),
                confirmText, Gravity.CENTER, true, null, () -> {
                    if (handle != null) {
                        // The text is read when confirm is pressed, so handle gets whatever was
                        // typed last.
                        handle.handle(editText.getText().toString());
                    }
                });
        ((FrameLayout) dialog.findViewById(R.id.base_dialog_extra)).addView(editText);
        show(context, dialog);
    }

    /**
     * 对话框宽度为屏幕的 85%
     */
    static class Window {
        /**
         * Does nothing if the dialog has no window.
         */
        static void match(Dialog dialog, Context context) {
            android.view.Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams p = window.getAttributes();
            // For example, a 1080 px-wide screen gives a dialog 918 px wide.
            p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setAttributes(p);
        }
    }
}
