package com.chinaums.smartcity.commonlib.utils;

/**
 * 常量
 *
 */

public class Cons {
    private Cons(){}


    //******************************************************* flavor

    /**
     *flavor 标识 - 生产环境
     */
    public static final String FLAVOR_PROD_ENVIRONMENT = "prod";

    /**
     *flavor 标识 - 研发调试
     */
    public static final String FLAVOR_UAT_ENVIRONMENT = "uat";

    /**
     *flavor 标识 - 内部测试
     */
    public static final String FLAVOR_TEST_ENVIRONMENT = "test";

    //******************************************************* build

    /**
     * build标识 - debug
     */
    public static final String BUILD_DEBUG_ENVIRONMENT = "debug";

    /**
     * build标识 - release
     */
    public static final String BUILD_RELEASE_ENVIRONMENT = "release";
}
