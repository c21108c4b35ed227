package com.chinaums.securitykeypad;

/**
 * Receives the keypad's events: a digit typed or deleted (with the count of digits now in the field), input
 * finished, input cancelled.
 */
public interface KeypadListner {
    void onClick(int count);

    void onDelete(int count);

    void onFinish();

    void onCancle();
}
