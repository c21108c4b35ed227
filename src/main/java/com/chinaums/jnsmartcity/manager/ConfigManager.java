/*
 * Holds the runtime environment flags and client identity values, and supplies the gateway host:
 * PARA_DY_HOST returns the address set through setServerAddress when one is set, otherwise the
 * host from DY_HOST.
 */
package com.chinaums.jnsmartcity.manager;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.model.para.IParameter;
import com.chinaums.jnsmartcity.model.para.Parameter3;
import com.chinaums.opensdk.cons.OpenOSType;

/**
 * 运行环境与客户端信息。
 * 后台地址只有一个设置：serverAddress。为空时各处用代码自己的地址；
 * 启动命令与测试把它设为本机的后台替身（如 http://127.0.0.1:8080）。
 */
public class ConfigManager {
    /**
     * 环境：沙箱 / UAT / 生产，只有一个为 true
     */
    public static boolean isSand = false;
    public static boolean isUAT = false;
    public static boolean isProd = true;

    /**
     * Volatile so an address set on one thread is seen by the supplier on any other.
     */
    private static volatile String serverAddress;

    /**
     * 开放平台网关主机（网关地址 = 主机 + "/openplatform" + 接口路径）
     */
    private static final Parameter3<String> DY_HOST = new Parameter3<>(
            "https://portal.example", "https://portal.example", "https://portal.example");

    /**
     * The address is read on every call, so setting or clearing it takes effect for later requests
     * without a restart.
     */
    public static final IParameter<String> PARA_DY_HOST = () -> serverAddress != null ? serverAddress : DY_HOST.value();

    public static boolean isSand() {
        return isSand;
    }

    /**
     * 设置后台地址；null 恢复代码自己的地址
     */
    public static void setServerAddress(String address) {
        serverAddress = address;
    }

    /**
     * 后台地址；未设置时为 null
     */
    public static String getServerAddress() {
        return serverAddress;
    }

    public static String getAppName() {
        return "JNSMK";
    }

    public static OpenOSType getOpenOSType() {
        return OpenOSType.ANDROID_PHONE;
    }

    /**
     * Reads versionName from the package manager; "1.0.0" is returned when it is null or the
     * lookup throws.
     */
    public static String getAppVersion() {
        try {
            Context context = MyApplication.getAppContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }

    /**
     * Returns the same value as getAppVersion.
     */
    public static String getClientVersion() {
        return getAppVersion();
    }
}
