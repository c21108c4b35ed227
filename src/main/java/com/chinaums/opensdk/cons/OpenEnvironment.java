/*
 * Lists the environments passed to MyOpenManagerLoader.initApp and forwarded to
 * OpenEnv.setCurrentEnvironment.
 */
package com.chinaums.opensdk.cons;

/**
 * 开放平台环境
 */
public enum OpenEnvironment {
    TEST, UAT, PROD
}
