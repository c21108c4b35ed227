/*
 * Shares one Gson with default settings across the app.
 */
package com.chinaums.jnsmartcity.manager;

import com.google.gson.Gson;

/**
 * 全局共用的 Gson 实例
 */
public class GsonManager {
    public static final Gson gson = new Gson();
}
