package com.chinaums.securitykeypad;

/**
 * A keypad listener in terms of the pay-password page: the count of digits changed, OK pressed (finish), the
 * keypad closed (cancel).
 */
public interface IKeypadListener extends KeypadListner {
    void onOkClicked(boolean isForgetPsw);

    void onCloseClicked();

    void onTextChanged(int length);

    @Override
    default void onClick(int count) {
        onTextChanged(count);
    }

    @Override
    default void onDelete(int count) {
        onTextChanged(count);
    }

    @Override
    default void onFinish() {
        onOkClicked(false);
    }

    @Override
    default void onCancle() {
        onCloseClicked();
    }
}
