/*
 * Namespace for the delegate data types; Client is a mutable bean whose fields stay null until
 * their setters run.
 */
package com.chinaums.opensdk.manager;

import com.chinaums.opensdk.cons.OpenOSType;

/**
 * 委托用到的数据定义
 */
public final class OpenDelegateDefined {

    private OpenDelegateDefined() {
    }

    /**
     * 接入客户端：系统编号、类型、版本、应用名
     */
    public static class Client {
        private String sysCode;
        /**
         * The client type is kept as the OpenOSType enum rather than a string.
         */
        private OpenOSType type;
        private String version;
        private String appName;

        public String getSysCode() {
            return sysCode;
        }

        public void setSysCode(String sysCode) {
            this.sysCode = sysCode;
        }

        public OpenOSType getType() {
            return type;
        }

        public void setType(OpenOSType type) {
            this.type = type;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }
    }
}
