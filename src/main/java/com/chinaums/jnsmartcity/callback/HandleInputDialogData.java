package com.chinaums.jnsmartcity.callback;

/**
 * Single-method callback that hands one string value to its implementer.
 */
public interface HandleInputDialogData {
    void handle(String data);
}
