/*
 * Contract for app-wide managers that must be set up with init and torn down with destroy.
 */
package com.chinaums.jnsmartcity.app;

/**
 * 全局管理者：初始化与销毁
 */
public interface IManager {
    void init();

    void destroy();
}
