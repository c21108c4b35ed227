package com.chinaums.pppay.unify;

/**
 * The plug-in's service binding under the name the host's main page uses; the binding is
 * com.chinaums.pppay.quickpay.service.ServiceManager (one instance for both names).
 */
public class ServiceManager extends com.chinaums.pppay.quickpay.service.ServiceManager {
    private ServiceManager() {
    }
}
