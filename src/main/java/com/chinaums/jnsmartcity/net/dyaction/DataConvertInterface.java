/*
 * Lets a response hand back its data field as a typed object.
 */
package com.chinaums.jnsmartcity.net.dyaction;

/**
 * Action的Response对象，获取data对象实体的接口
 * @param <T>
 */
public interface DataConvertInterface <T> {
    public T getDataObj();
}
