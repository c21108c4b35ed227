/*
 * Looks up icon packs held by the open platform's resource manager.
 */
package com.chinaums.jnsmartcity.manager.opensdk;

import com.dorsaza.opensdk.download.model.IconPack;
import com.dorsaza.opensdk.download.process.DynamicResourceManager;

import java.util.List;

/**
 * 开放平台资源查询
 */
public class OpenPlatformManager {
    private static final OpenPlatformManager instance = new OpenPlatformManager();

    public static OpenPlatformManager getInstance() {
        return instance;
    }

    /**
     * 某栏目下业务编码为 bizCode 的图标包；没有时返回 null
     */
    public IconPack getIconPackByBizCode(String categoryCode, String bizCode) throws Exception {
        // Scans the category's packs in order and returns the first pack whose code equals
        // bizCode. A null list, a null bizCode or no match gives null, and an exception from the
        // manager propagates to the caller.
        List<IconPack> packs = DynamicResourceManager.getInstance().getIconPackByCategory(categoryCode);
        if (packs == null) {
            return null;
        }
        for (IconPack pack : packs) {
            if (bizCode != null && bizCode.equals(pack.getCode())) {
                return pack;
            }
        }
        return null;
    }
}
