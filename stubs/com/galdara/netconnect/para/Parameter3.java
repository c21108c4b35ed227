/*
 * Stand-in for the unpublished com.galdara.netconnect library: Parameter3 holds one value per
 * environment (development, test, production). The app only constructs it.
 */
package com.galdara.netconnect.para;

public class Parameter3<T> {

    private final T devValue;
    private final T testValue;
    private final T prodValue;

    public Parameter3(T devValue, T testValue, T prodValue) {
        this.devValue = devValue;
        this.testValue = testValue;
        this.prodValue = prodValue;
    }
}
