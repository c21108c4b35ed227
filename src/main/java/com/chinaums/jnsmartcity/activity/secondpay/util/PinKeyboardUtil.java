/*
 * Configures a PEEditText as an encrypting numeric input with a given public key and encryption
 * type, and releases such a field when done.
 */
package com.chinaums.jnsmartcity.activity.secondpay.util;

import android.graphics.Color;

import com.csii.powerenter.PEEditText;
import com.csii.powerenter.PEEditTextAttrSet;

public class PinKeyboardUtil {
	public static void initPeEditText(boolean isPinEt,String tag, PEEditText mEditText,
			byte[] publicKey, int encryptType, boolean isNeedSpecialEtType) {
		PEEditTextAttrSet set = new PEEditTextAttrSet();
		set.textColor = Color.BLACK;
		set.softkbdType = 1;// 数字键盘
		set.kbdVibrator = true;
		set.kbdRandom = false;
		set.whenMaxCloseKbd = true;// 输入满时关闭键盘

		set.encryptType = encryptType;
		set.name = tag;
		// A PIN field must take exactly 6 digits; any other field takes exactly 3.
		if(isPinEt){
			set.maxLength =6;
			set.minLength =6;
		}else{
			set.maxLength =3;
			set.minLength =3;
		}
		set.inScrollView=isNeedSpecialEtType;
		// With a null field the attribute set is built but never applied.
		if (mEditText != null) {

			mEditText.initialize(set);
			// The public key is handed to the field as a hex string.
			mEditText.setPublicKey(ByteUtils.byteArray2HexString(publicKey));
			mEditText.clear();// 清空原文以及密文设置
		}
	}


	public static void destoryPeEditText(PEEditText peEditText) {
		if (peEditText != null) {
			peEditText.onDestroy();
		}
	}
}
