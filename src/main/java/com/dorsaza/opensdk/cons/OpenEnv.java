/*
 * Keeps one process-wide backend environment name in a static field, read and written through a
 * getter and a setter.
 */
package com.dorsaza.opensdk.cons;

/**
 * 环境常量
 */
public final class OpenEnv {

    private OpenEnv() {
    }

    /** 后台环境 */
    private static String backendEnvironment;

    public static String getBackendEnvironment() {
        // Null until setBackendEnvironment is first called.
        return backendEnvironment;
    }

    public static void setBackendEnvironment(String backendEnv) {
        backendEnvironment = backendEnv;
    }
}
