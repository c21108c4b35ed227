/*
 * Holds process-wide static settings: the current environment, a backend environment string and a
 * production-verification flag, each read and written through static accessors. Only the current
 * environment has an explicit default, TEST; the backend string starts null and the flag false.
 */
package com.chinaums.opensdk.cons;

/**
 * 环境常量
 */
public final class OpenEnv {

    /**
     * 私有化构造方法，禁止实例化
     */
    private OpenEnv() {

    }

    /** 当前环境 */
    private static OpenEnvironment currentEnvironment = OpenEnvironment.TEST;

    /** 后台环境 */
    private static String backendEnvironment;

    /** 是否使用正式数据验签 */
    private static boolean isProdVerify;

    public static String getBackendEnvironment() {
        return backendEnvironment;
    }

    public static OpenEnvironment getCurrentEnvironment() {
        return currentEnvironment;
    }

    public static boolean isProdVerify() {
        return isProdVerify;
    }

    public static void setBackendEnvironment(String backendEnv) {
        backendEnvironment = backendEnv;
    }

    public static void setCurrentEnvironment(OpenEnvironment environment) {
        // TEST, PROD and UAT are kept as given, and any other constant becomes TEST. A null
        // argument makes the switch throw NullPointerException, so the stored value stays
        // unchanged.
        switch (environment) {
            case TEST:
            case PROD:
            case UAT:
                break;
            default:
                environment = OpenEnvironment.TEST;
                break;
        }
        OpenEnv.currentEnvironment = environment;
    }

    public static void setProdVerify(boolean isProdVerify) {
        OpenEnv.isProdVerify = isProdVerify;
    }
}
