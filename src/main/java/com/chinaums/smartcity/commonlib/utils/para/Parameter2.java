/*
 * Holds two values of one type; value() returns only prodValue, and debgValue is stored but never
 * read here.
 */
package com.chinaums.smartcity.commonlib.utils.para;

public class Parameter2<T> implements IParameter<T>{

	T debgValue;
	T prodValue;

	public T value() {
		return prodValue;
	}

	public Parameter2(T debgValue, T prodValue){
		this.debgValue = debgValue;
		this.prodValue = prodValue;
	}
}
