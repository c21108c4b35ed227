/*
 * Sets up and tears down a PEEditText input field with one shared set of attributes. The field
 * uses black text, key vibration, a fixed key order and closes the keyboard when the maximum
 * length is reached. Its length is fixed at 6 for a password and at 3 otherwise, and it takes a
 * public key. Every method does nothing when given a null field.
 */
package com.chinaums.jnsmartcity.utils;

import android.graphics.Color;

import com.chinaums.ucfa.util.ByteUtils;
import com.csii.powerenter.PEEditText;
import com.csii.powerenter.PEEditTextAttrSet;

public class PinKeyboardUtil {
    /**
     * Min and max length are equal, so input is complete only at exactly 6 or 3 characters. The
     * key is handed over as a hex string made by ByteUtils, and clear() empties any earlier input
     * after setup.
     */
    public static void initPeEditText(boolean isPassword, String peName,
                               PEEditText peEditText, byte[] key, int encryptType, boolean isInScrollView) {
        PEEditTextAttrSet attrSet = new PEEditTextAttrSet();
        attrSet.textColor = Color.BLACK;
        attrSet.softkbdType = 1;
        attrSet.kbdVibrator = true;
        attrSet.kbdRandom = false;
        attrSet.whenMaxCloseKbd = true;
        attrSet.encryptType = encryptType;
        attrSet.name = peName;
        if (isPassword) {
            attrSet.maxLength = 6;
            attrSet.minLength = 6;
        } else {
            attrSet.maxLength = 3;
            attrSet.minLength = 3;
        }
        attrSet.inScrollView = isInScrollView;
        if (peEditText != null){
            peEditText.initialize(attrSet);
            peEditText.setPublicKey(ByteUtils.byteArray2HexString(key));
            peEditText.clear();
        }
    }

    /**
     * Releases the field through its own onDestroy; passing null does nothing.
     */
    public static void destoryPeEditText(PEEditText peEditText) {
        if (peEditText != null){
            peEditText.onDestroy();
        }
    }


    public static void clearEdit(PEEditText peEditText) {
        if (peEditText != null){
            peEditText.clear();
        }
    }
}
