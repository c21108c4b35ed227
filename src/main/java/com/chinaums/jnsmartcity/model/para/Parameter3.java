/*
 * Holds one value for each deployment environment and returns the one that matches the current
 * environment flags in ConfigManager each time value() is called.
 */
package com.chinaums.jnsmartcity.model.para;

import com.chinaums.jnsmartcity.manager.ConfigManager;

public class Parameter3<T> implements IParameter<T> {

    T debgValue;
    T uatValue;
    T prodValue;

    public Parameter3(T debugValue, T uatValue, T proValue) {
        this.debgValue = debugValue;
        this.uatValue = uatValue;
        this.prodValue = proValue;
    }

    @Override
    public T value(){
        // The flags are checked in the order sand, UAT, prod, so the first true flag wins; if none
        // is set the result is null.
        T value = null;
        if(ConfigManager.isSand){
            value = debgValue;
        }else if(ConfigManager.isUAT){
            value = uatValue;
        }else if(ConfigManager.isProd){
            value = prodValue;
        }
        return value;
    }
}
