/*
 * TextWatcher that regroups an EditText's digits into blocks of four separated by spaces and moves
 * the cursor past inserted spaces. beforeTextChanged counts the old spaces, onTextChanged copies
 * the new text and flags a rewrite, and afterTextChanged strips the spaces, rebuilds the text
 * through changeString and calls setText. isChange makes the nested callbacks from that setText do
 * nothing. The caller must still register the watcher with addTextChangedListener.
 */
package com.chinaums.pppay.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

public class PanEditTextUtil implements TextWatcher {

	private int beforeTextLengh;
	private boolean isChange = false;
	private StringBuffer buffer = new StringBuffer();
	private EditText et;
	int index;// 光标位置
	int num;// 输入长度

	public PanEditTextUtil(EditText et) {
		this.et = et;
		et.setKeyListener(new DigitsKeyListener());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		strResult = "";
		beforeTextLengh = s.length();
		if (buffer.length() > 0) {
			buffer.delete(0, buffer.length());
		}
		spaceNumberB = 0;// 重置字符中的空格个数

		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == ' ') {// 空格个数
				spaceNumberB++;
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		num = s.length();
		buffer.append(s.toString());
		// Skips unchanged lengths, texts of three or fewer characters, and the nested call from
		// setText, which finds isChange already true and resets it.
		if (num == beforeTextLengh || num <= 3 || isChange) {
			isChange = false;
			return;
		}
		isChange = true;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (isChange) {
			index = et.getSelectionEnd();
			int spaceNumber = 0;

			// 删除空格
			for (int j = 0; j < buffer.length(); ) {
				if (buffer.charAt(j) == ' ') {
					buffer.deleteCharAt(j);
				} else {
					j++;
				}
			}

			spaceNumber = changeString(buffer.toString(), et);

			// 输入的空格数量大于删除的空格数量
			if (spaceNumber > spaceNumberB) {
				// Typing a fifth digit into 1234 gives 1234 5, which has one new space, so the
				// cursor moves from 5 to 6.
				index = index + (spaceNumber - spaceNumberB);
			}
			if (index > strResult.length()) {
				index = strResult.length();
			} else if (index < 0) {
				index = 0;
			}

			et.setText(strResult);
			Selection.setSelection(et.getText(), index);
			isChange = false;
		}
	}

	public static String getStringWithOutSpance(String s) {
		return s.replaceAll(" ", "");
	}

	String strResult = "";
	int spaceNumberB = 0;

	/**
	 * 修改原始字符串，每4位插入空格
	 *
	 * @param str 原始字符串
	 * @return 插入的空格数
	 */
	public int changeString(String str, EditText e) {
		int spaceNumber = 0;
		strResult = "";

		for (int i = 0; i < str.length(); i++) {
			if (i % 4 == 0 && i != 0) {
				String substring = str.substring(i - 4, i);
				strResult += substring + " ";
				spaceNumber++;
			}
			if (i == str.length() - 1) {
				// Appends the last block, whether partial or full: 123456789 becomes 1234 5678 9
				// with two spaces, and 12345678 becomes 1234 5678 with one.
				strResult += str.substring(i - i % 4);
			}
		}
		return spaceNumber;
	}
}
