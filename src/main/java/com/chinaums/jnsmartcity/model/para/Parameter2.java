/*
 * Pairs a test value with a production value and picks one from ConfigManager.isSand on every
 * value() call, so changing the flag later changes the value that later reads get.
 */
package com.chinaums.jnsmartcity.model.para;

import com.chinaums.jnsmartcity.manager.ConfigManager;

/**
 * 测试值与生产值：沙箱环境取测试值，其余取生产值
 */
public class Parameter2<T> implements IParameter<T> {

    T debgValue;
    T prodValue;

    public Parameter2(T debgValue, T prodValue) {
        this.debgValue = debgValue;
        this.prodValue = prodValue;
    }

    @Override
    public T value() {
        return ConfigManager.isSand ? debgValue : prodValue;
    }
}
