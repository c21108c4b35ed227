package com.chinaums.yesrunnerPlugin.utils;

/**
 * The two answers of a popup: Function1 the cancel (or first) button, Function2 the confirm one.
 */
public interface PwFunction {
    void Function1();

    void Function2();
}
