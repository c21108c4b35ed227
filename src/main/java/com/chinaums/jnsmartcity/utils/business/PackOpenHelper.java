/*
 * Drives opening business packs for one screen. checkBizPack stores the pack as pending and runs
 * the precondition check; a passing CheckResult with this helper's checkId reaches checkCallback,
 * which clears the pending pack and calls openPack. openPackWithExtraParas skips the check and
 * stages one-shot extra params that openPack merges into web params. openPack sends native packs
 * to the screens from nativeIntent and web packs through BizCommonFun; after onDestroy these paths
 * return early.
 */
package com.chinaums.jnsmartcity.utils.business;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.chinaums.jnsmartcity.activity.home.LivingPaymentActivity;
import com.chinaums.jnsmartcity.activity.home.SocialPayTransitionActivity;
import com.chinaums.jnsmartcity.activity.home.StartMySendActivity;
import com.chinaums.jnsmartcity.activity.home.UmsPayCodeShowActivity;
import com.chinaums.jnsmartcity.activitymvp.CreditCardRepaySelect.CreditCardPepaySelectActivity;
import com.chinaums.jnsmartcity.activitymvp.HomePage.HomePageFragment;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.CheckResult;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.chinaums.smartcity.commonlib.utils.ActivityUtils;
import com.chinaums.zxing.CaptureActivity;
import com.dorsaza.opensdk.download.model.BasePack;
import com.dorsaza.opensdk.download.model.BizPack;
import com.dorsaza.opensdk.download.process.DynamicResourceManager;
import com.dorsaza.opensdk.util.BizCommonFun;
import com.dorsaza.opensdk.util.UmsEventBusUtils;

/**
 * 打开业务包：先检查前提（BizPackPreconditionChecker），通过后在事件总线上发 CheckResult，
 * 界面收到后交回 checkCallback，再打开业务包。
 * 网页业务（web/h5）经 BizCommonFun 准备后在 DynamicBizActivity 中打开；原生业务（type native）
 * 按业务编码打开应用自己的界面，业务参数（params）中的各项作为界面的字符串参数带过去。
 * checkId 区分发起的界面，也是门槛下视图命令的键。
 */
public class PackOpenHelper {
    /** 原生业务的编码 */
    public static final String BIZ_LIVING_PAY = "BIZ-LOCAL-LIVING-PAY";
    public static final String BIZ_SOCIAL_PAY = "BIZ-LOCAL-SOCIAL-PAY";
    public static final String BIZ_PAY_CODE = "BIZ-LOCAL-PAY-CODE";
    public static final String BIZ_CREDIT_REPAY = "BIZ-LOCAL-CREDIT-REPAY";
    public static final String BIZ_EXPRESS = "BIZ-LOCAL-EXPRESS";
    public static final String BIZ_SCAN = "BIZ-LOCAL-SCAN";
    public static final String BIZ_SCAN_PAY = "BIZ-LOCAL-SCAN-PAY";

    /**
     * Set to null by onDestroy; each path that opens a screen checks it first.
     */
    private Activity activity;
    private final String checkId;
    /**
     * Pack waiting for its check result: set by checkBizPack, consumed once by checkCallback, and
     * kept while the user is away at login or certification so the later result can open it.
     */
    private BasePack pendingPack;
    /**
     * One-shot params from openPackWithExtraParas, merged into the next web open and cleared by
     * openPack in both the native and the web branch.
     */
    private JSONObject extraParams;

    public PackOpenHelper(Activity activity, String checkId) {
        this.activity = activity;
        this.checkId = checkId;
    }

    public String getCheckId() {
        return checkId;
    }

    /**
     * 传给业务页面的参数（默认为当前用户的信息）
     */
    protected String getPackParams(BasePack pack) {
        // Subclasses may override this to send other params; a null return is handled when extras
        // are merged.
        return PackDecorator.decorate(pack);
    }

    /**
     * 按业务编码检查并打开
     */
    public void checkBizPack(String bizCode) throws Exception {
        BizPack pack = DynamicResourceManager.getInstance().getBiz(bizCode);
        if (pack == null) {
            // Unknown codes throw here, while openPackWithExtraParas only logs them.
            throw new Exception("业务不存在：" + bizCode);
        }
        checkBizPack(pack);
    }

    public void checkBizPack(BasePack pack) {
        if (activity == null || pack == null) {
            return;
        }
        // Stored before checking so a later result for this checkId still finds it; a new call
        // replaces an earlier pending pack.
        pendingPack = pack;
        if (BizPackPreconditionChecker.checkPreconditions(activity, pack, checkId)) {
            // Only a passing check posts here; when a step is missing the checker has already
            // started another screen and nothing is posted.
            UmsEventBusUtils.post(new CheckResult(checkId, true, null));
        }
    }

    /**
     * 检查结果：只处理本界面发起的检查
     */
    public void checkCallback(CheckResult result) {
        // Results for another checkId, or arriving with nothing pending, are ignored.
        if (result == null || !checkId.equals(result.checkId) || pendingPack == null) {
            return;
        }
        BasePack pack = pendingPack;
        // Cleared before opening so a duplicate result opens nothing; a failing result drops the
        // pack as well.
        pendingPack = null;
        if (result.pass) {
            openPack(pack);
        } else {
            LogUtils.i("biz pack check failed: {}", result.msg);
        }
    }

    /**
     * 带附加参数打开业务包（调用方已做过前提检查）：propJson 为业务数据，mode 为打开方式
     */
    public void openPackWithExtraParas(String bizCode, Object propJson, String mode) {
        openPackWithExtraParas(bizCode, propJson, mode, null);
    }

    /**
     * 同上，另带 extra（如分组编号、分组名）
     */
    public void openPackWithExtraParas(String bizCode, Object propJson, String mode, JSONObject extra) {
        // No precondition check on this path; the code must exist in the listing.
        BizPack pack = DynamicResourceManager.getInstance().getBiz(bizCode);
        if (pack == null) {
            LogUtils.e("业务不存在：" + bizCode);
            return;
        }
        JSONObject params = new JSONObject();
        params.put("propJson", propJson);
        params.put("mode", mode);
        if (extra != null) {
            // Extra keys are put last, so they can replace propJson or mode.
            params.putAll(extra);
        }
        this.extraParams = params;
        openPack(pack);
    }

    private void openPack(BasePack pack) {
        if (activity == null) {
            return;
        }
        // Resolves the listing entry as the checker does, so packs known only by code still get
        // their listed type and data.
        BizPack listed = pack instanceof BizPack ? (BizPack) pack : DynamicResourceManager.getInstance().getBiz(pack.getCode());
        if (listed == null) {
            LogUtils.e("业务不存在：" + pack.getCode());
            return;
        }
        if (listed.isNativePack()) {
            // Native screens get only their listing params, so staged extras are dropped here and
            // cannot reach a later web open.
            extraParams = null;
            openNative(listed);
            return;
        }
        // Params are set on the object returned by copy(), not on the entry returned by getBiz.
        BizPack bizPack = listed.copy();
        String packParams = getPackParams(pack);
        if (extraParams != null) {
            // Extras are laid over the decorated params, so on a shared key such as bizCode the
            // extra value wins.
            JSONObject merged = packParams == null ? new JSONObject() : JSON.parseObject(packParams);
            merged.putAll(extraParams);
            packParams = merged.toJSONString();
            extraParams = null;
        }
        bizPack.setParams(packParams);
        new BizCommonFun(activity, bizPack, null, null).prepareNOpenPack();
    }

    /**
     * 原生业务：编码对应的界面；业务列表里的参数（门槛 permission 除外）作为字符串参数带过去
     */
    private void openNative(BizPack pack) {
        // Codes without a screen show a toast and start nothing.
        Intent intent = nativeIntent(activity, pack.getCode());
        if (intent == null) {
            ActivityUtils.showToastShort(activity, "暂不支持该业务");
            return;
        }
        JSONObject params = PackDecorator.ownParams(pack);
        for (String key : params.keySet()) {
            // The permission threshold is left out, and values go through getString, so a number 5
            // arrives as the string "5"; null values are skipped.
            if (!BizPackPreconditionChecker.KEY_PERMISSION.equals(key) && params.get(key) != null) {
                intent.putExtra(key, params.getString(key));
            }
        }
        // nativeIntent builds every intent from a class, so getComponent is set; only the capture
        // screen is started for a result, under HomePageFragment.GET_SCAN_INFO.
        if (CaptureActivity.class.getName().equals(intent.getComponent().getClassName())) {
            // 扫码结果（GETERWEIMA）回到首页，由 HomePagePresenter 处理
            activity.startActivityForResult(intent, HomePageFragment.GET_SCAN_INFO);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 原生业务编码对应的界面；不是原生业务时为 null
     */
    static Intent nativeIntent(Activity activity, String code) {
        if (code == null) {
            return null;
        }
        // Each known code maps to one screen; any other code, web packs included, gives null.
        switch (code) {
            case BIZ_LIVING_PAY:
                return new Intent(activity, LivingPaymentActivity.class);
            case BIZ_SOCIAL_PAY:
                return new Intent(activity, SocialPayTransitionActivity.class);
            case BIZ_PAY_CODE:
                return new Intent(activity, UmsPayCodeShowActivity.class);
            case BIZ_CREDIT_REPAY:
                return new Intent(activity, CreditCardPepaySelectActivity.class);
            case BIZ_EXPRESS:
                return new Intent(activity, StartMySendActivity.class);
            case BIZ_SCAN:
                // Both scan codes open the capture screen and differ only in the isFromHome flag.
                return new Intent(activity, CaptureActivity.class).putExtra("isFromHome", true);
            case BIZ_SCAN_PAY:
                return new Intent(activity, CaptureActivity.class).putExtra("isFromHome", false);
            default:
                return null;
        }
    }

    /**
     * 原生界面自身要求的最低门槛（与业务列表给的门槛取高者）
     */
    static String nativePermission(String code) {
        // Minimums: scan none, social pay real name, pay code bank card, any other non-empty code
        // login; an empty code gives none.
        if (BIZ_SCAN.equals(code)) {
            return BizPackPreconditionChecker.PERMISSION_NONE;
        }
        if (BIZ_SOCIAL_PAY.equals(code)) {
            return UserInfoManager.PERMISSION_REAL_NAME;
        }
        if (BIZ_PAY_CODE.equals(code)) {
            return UserInfoManager.PERMISSION_BANK_CARD;
        }
        return TextUtils.isEmpty(code) ? BizPackPreconditionChecker.PERMISSION_NONE : UserInfoManager.PERMISSION_LOGIN;
    }

    public void onDestroy() {
        // Afterwards checkBizPack and openPack return at once and checkCallback finds nothing
        // pending.
        pendingPack = null;
        activity = null;
    }
}
