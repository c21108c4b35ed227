package com.chinaums.pppay.util;

/**
 * What a dialog button does.
 */
public interface HandleDialogData {
    void handle();
}
