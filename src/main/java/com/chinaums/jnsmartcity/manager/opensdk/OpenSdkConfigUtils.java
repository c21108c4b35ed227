/*
 * Builds the string-to-string configuration map that getOpenConfigMap hands out, choosing one of
 * two sources from ConfigUtils.isDyOpenConfig(). One branch copies every value from
 * OpenSdkConfigParams constants. The other fills the map from literals, and only when
 * Common.currentEnvironment equals the production constant. Each call allocates a new HashMap, so
 * a caller may change the result without affecting later calls. The class holds no state and
 * cannot be instantiated.
 */
package com.chinaums.jnsmartcity.manager.opensdk;

import com.chinaums.jnsmartcity.config.ConfigUtils;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.ConfigManager;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.dorsaza.opensdk.cons.OpenConst;

import java.util.HashMap;
import java.util.Map;

public class OpenSdkConfigUtils {

    /**
     * Constructor for OpenSdkConfigUtils
     *
     * <p> TO NOTE: OpenSdkConfigUtils 类不允许实例化
     */
    private OpenSdkConfigUtils() {
        // Throwing here, and not only keeping the constructor private, means a reflective call
        // that gets past the access check still fails instead of producing an instance.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * @return 平台配置信息
     */
    public static Map<String, String> getOpenConfigMap() {

        // The flag picks the whole map, and the two branches give different key sets: the
        // verify_key, cer and area entries exist only in the OpenSdkConfigParams branch.
        if (ConfigUtils.isDyOpenConfig()) {
            return getDyOpenConfig();
        } else {
            return getChinaumsOpenConfig();
        }
    }

    /**
     * @return 平台配置信息
     */
    private static Map<String, String> getChinaumsOpenConfig() {

        HashMap<String, String> map = new HashMap<>();

        // Outside production nothing is put, so an empty map is returned and every HashMap.get by
        // a caller yields null.
        if (OpenConst.Environment.PROD.equals(Common.currentEnvironment)) {

            map.put("bcs.open.url", "https://portal.example/api-portal-phone");

            // The value is one hex string split across several literals joined with +, so the
            // pieces must stay in this order and must not be trimmed.
            map.put("bcs.open.pk_mod", "B9B1CF1540958F0A9D281936C1CE7617F635EB667E001C2118BD1968D"
                    + "26966C352EB9574AF0983F5DF73895885AD81927C11E72C916632BE236AA147D0707B17AACB8535"
                    + "3BF61E57251A1A80D1507A25182A22B67FA49BB0269CD815C7B693AAFDF87B21EEDB3D344FB6BBF"
                    + "2163C47F89A215A82793CFB0DF4E1268A57F421438F79B3F5553971ECB9CDAEDB144FCE98D1846"
                    + "D62564F923DCC5342B64991F1C35B91577A8BB486BC14958F8C645C11CB0C9506FE6B4E77EDD34F"
                    + "31DDCCF3A02FBD3654CAEF33C26AD301D540D277F7AB618E0CA9F66C10D588F6FBE50D775584B0D"
                    + "2EF32D51196B089CF06184D7B70C10A25977ADEF67BA8321F888B77813F69");

            // The bizlist and category URLs embed the OS type and app version read from
            // ConfigManager at call time, giving a path of the form
            // .../53005000/<osType>/<appVersion>/bizlist.zip.
            map.put("download.file.bizlist.url", "http://res.example/bcsres/bizlist/release/"
                    + "53005000/" + ConfigManager.getOpenOSType().toString() + "/" + ConfigManager.getAppVersion() + "/bizlist.zip");

            map.put("download.file.category.url", "http://res.example/bcsres/bizlist/release/"
                    + "53005000/" + ConfigManager.getOpenOSType().toString() + "/" + ConfigManager.getAppVersion() + "/category.zip");

            // The client-update files sit directly under the 53005000 folder, so unlike bizlist
            // and category they are the same for every OS type and app version.
            map.put("download.file.client.update.url", "http://res.example/bcsres/bizlist/release/"
                    + "53005000/clientUpdate.zip");

            // Each .zip URL has a matching .sign URL built from the same path, differing only in
            // the file suffix.
            map.put("download.file.bizlist.sign.url", "http://res.example/bcsres/bizlist/release/"
                    + "53005000/" + ConfigManager.getOpenOSType().toString() + "/" + ConfigManager.getAppVersion() + "/bizlist.sign");

            map.put("download.file.category.sign.url", "http://res.example/bcsres/bizlist/release/"
                    + "53005000/" + ConfigManager.getOpenOSType().toString() + "/" + ConfigManager.getAppVersion() + "/category.sign");

            map.put("download.file.client.update.sign.url", "http://res.example/bcsres/bizlist/release/"
                    + "53005000/clientUpdate.sign");
        }
        return map;
    }

    /**
     * @return 平台配置信息
     */
    private static Map<String, String> getDyOpenConfig() {

        HashMap<String, String> map = new HashMap<>();

        // Every entry stores whatever the matching OpenSdkConfigParams constant's value() returns;
        // nothing here checks or transforms it.
        map.put("bcs.verify_key_exp", OpenSdkConfigParams.PARA_BCS_VERIFY_KEY_EXP.value());

        map.put("bcs.verify_key_mod", OpenSdkConfigParams.PARA_BCS_VERIFY_KEY_MOD.value());

        map.put("bcs.open.pk_exp", OpenSdkConfigParams.PARA_BCS_OPEN_PK_EXP.value());

        map.put("bcs.open.pk_mod", OpenSdkConfigParams.PARA_BCS_OPEN_PK_MOD.value());

        map.put("user.e.cer", OpenSdkConfigParams.PARA_USER_E_CER.value());

        map.put("user.n.cer", OpenSdkConfigParams.PARA_USER_N_CER.value());

        map.put("bcs.open.url", OpenSdkConfigParams.PARA_OPEN_PLATFORM_URL.value());

        map.put("download.file.bizlist.url", OpenSdkConfigParams.PARA_DOWNLOAD_FILE_BIZLIST_URL.value());

        // Reads the bizlist URL back from the map just filled and writes it to the log.
        LogUtils.e(map.get("download.file.bizlist.url"));

        map.put("download.file.category.url", OpenSdkConfigParams.PARA_DOWNLOAD_FILE_CATEGORY_URL.value());

        map.put("download.file.client.update.url", OpenSdkConfigParams.PARA_DOWNLOAD_FILE_CLIENT_UPDATE_URL.value());

        map.put("download.file.bizlist.sign.url", OpenSdkConfigParams.PARA_DOWNLOAD_FILE_BIZLIST_SIGN_URL.value());

        map.put("download.file.category.sign.url", OpenSdkConfigParams.PARA_DOWNLOAD_FILE_CATEGORY_SIGN_URL.value());

        map.put("download.file.client.update.sign.url", OpenSdkConfigParams.PARA_DOWNLOAD_FILE_CLIENT_UPDATE_SIGN_URL.value());

        // The area sign and area URLs are put only in this branch; the production literal branch
        // has no area keys at all.
        map.put("download.file.area.sign.url", OpenSdkConfigParams.PARA_DOWNLOAD_FILE_AREA_SIGN_URL.value());

        map.put("download.file.area.url", OpenSdkConfigParams.PARA_DOWNLOAD_FILE_AREA_URL.value());

        map.put("payfront.n.cer", OpenSdkConfigParams.PARA_PAYFRONT_N_CER.value());

        map.put("accountfront.n.cer", OpenSdkConfigParams.PARA_ACCOUNTFRONT_N_CER.value());

        return map;
    }
}
