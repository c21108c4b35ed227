package com.chinaums.jnsmartcity.utils.business;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.chinaums.jnsmartcity.activity.base.DynamicBizActivity;
import com.chinaums.jnsmartcity.model.CheckResult;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.dorsaza.opensdk.download.model.BasePack;
import com.dorsaza.opensdk.download.model.BizPack;
import com.dorsaza.opensdk.download.process.DynamicResourceManager;
import com.dorsaza.opensdk.util.UmsEventBusUtils;

/**
 * 打开业务包：先检查前提（BizPackPreconditionChecker），通过后在事件总线上发 CheckResult，
 * 界面收到后交回 checkCallback，再打开业务包（DynamicBizActivity）。
 * checkId 区分发起的界面，也是登录门槛下视图命令的键。
 */
public class PackOpenHelper {
    private Activity activity;
    private final String checkId;
    private BasePack pendingPack;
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
        return PackDecorator.decorate(pack);
    }

    /**
     * 按业务编码检查并打开
     */
    public void checkBizPack(String bizCode) throws Exception {
        BizPack pack = DynamicResourceManager.getInstance().getBiz(bizCode);
        if (pack == null) {
            throw new Exception("业务不存在：" + bizCode);
        }
        checkBizPack(pack);
    }

    public void checkBizPack(BasePack pack) {
        if (activity == null || pack == null) {
            return;
        }
        pendingPack = pack;
        if (BizPackPreconditionChecker.checkPreconditions(activity, pack, checkId)) {
            UmsEventBusUtils.post(new CheckResult(checkId, true, null));
        }
    }

    /**
     * 检查结果：只处理本界面发起的检查
     */
    public void checkCallback(CheckResult result) {
        if (result == null || !checkId.equals(result.checkId) || pendingPack == null) {
            return;
        }
        BasePack pack = pendingPack;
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
        BizPack pack = DynamicResourceManager.getInstance().getBiz(bizCode);
        if (pack == null) {
            LogUtils.e("业务不存在：" + bizCode);
            return;
        }
        JSONObject params = new JSONObject();
        params.put("propJson", propJson);
        params.put("mode", mode);
        if (extra != null) {
            params.putAll(extra);
        }
        this.extraParams = params;
        openPack(pack);
    }

    private void openPack(BasePack pack) {
        if (activity == null) {
            return;
        }
        BizPack bizPack = pack instanceof BizPack ? (BizPack) pack : DynamicResourceManager.getInstance().getBiz(pack.getCode());
        if (bizPack == null) {
            LogUtils.e("业务不存在：" + pack.getCode());
            return;
        }
        String packParams = getPackParams(pack);
        if (extraParams != null) {
            JSONObject merged = packParams == null ? new JSONObject() : JSON.parseObject(packParams);
            merged.putAll(extraParams);
            packParams = merged.toJSONString();
            extraParams = null;
        }
        bizPack.setParams(packParams);
        Intent intent = new Intent(activity, DynamicBizActivity.class);
        intent.putExtra(DynamicBizActivity.EXTRA_PACK, bizPack);
        activity.startActivity(intent);
    }

    public void onDestroy() {
        pendingPack = null;
        activity = null;
    }
}
