/*
 * Generic contract for a single accessor returning a value of type T.
 */
package com.chinaums.smartcity.commonlib.utils.para;

/**
 * 按运行环境取值的参数
 */
public interface IParameter<T> {

    T value();
}
