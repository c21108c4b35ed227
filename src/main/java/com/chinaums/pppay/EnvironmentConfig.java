/*
 * Names the two environment strings, "PRODUCT" and "TEST", under three nested classes. Every
 * constant refers back to EnvironmentValue, so all names for one environment hold equal strings.
 */
package com.chinaums.pppay;

/**
 * The environments the plug-in can run against. Common.currentEnvironment holds one of these values.
 */
public final class EnvironmentConfig {
    private EnvironmentConfig() {
    }

    public static final class EnvironmentValue {
        public static final String PRODUCT = "PRODUCT";
        /**
         * PRODUCTION is another name for PRODUCT, not a third environment.
         */
        public static final String PRODUCTION = PRODUCT;
        public static final String TEST = "TEST";
    }

    public static final class Environment {
        public static final String PRODUCT = EnvironmentValue.PRODUCT;
        public static final String TEST = EnvironmentValue.TEST;
    }

    public static final class Env {
        public static final String PRODUCT = EnvironmentValue.PRODUCT;
        public static final String TEST = EnvironmentValue.TEST;
    }
}
