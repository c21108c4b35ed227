/*
 * Reformats an EditText's text into groups of mInterval characters split by single spaces as the
 * user types. beforeTextChanged records the old length and space count, onTextChanged copies the
 * new text into buffer and sets isChange, and afterTextChanged strips spaces, regroups through
 * changeString, writes the text back and shifts the cursor past added spaces.
 */
package com.chinaums.jnsmartcity.utils.listener;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

public abstract class InsertSpaceTextWatcher implements TextWatcher {

	int mInterval;
	private EditText et;
	private int beforeTextLengh;
	int num;
	private StringBuffer buffer = new StringBuffer();
	/**
	 * Set by the first length-changing edit of text longer than 3 characters; it is still true
	 * while afterTextChanged calls setText, so the nested onTextChanged always clears it and the
	 * nested afterTextChanged skips reformatting.
	 */
	private boolean isChange = false;
	String strResult = "";
	int index;
	int spaceNumberB = 0;


	public InsertSpaceTextWatcher(EditText et,boolean isonlyNumber, int mInterval) {
		this.et = et;
		this.mInterval = mInterval;
		if (isonlyNumber) {
			this.et.setKeyListener(new DigitsKeyListener());
		}

	}

	/**
	 * 这个方法是监听输入之前的字符串，拿到改变之前的字符串长度，以和之后的字符串做对比。
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		strResult = "";
		beforeTextLengh = s.length();
		if (buffer.length() > 0) {
			buffer.delete(0, buffer.length());
		}
		spaceNumberB = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == ' ') {
				spaceNumberB = spaceNumberB + 1;
			}
		}
	}

	/**
	 * 监听字符串改变时的状态，将所有字符输入
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		num = s.length();
		buffer.append(s.toString());
		if (num != beforeTextLengh) {
			if (num > 3) {
				if (!isChange) {
					isChange = true;
					return;
				}
				isChange = false;
			} else {
				isChange = false;
			}
		} else {
			isChange = false;
		}
	}

	/**
	 * 重新拼接字符串，设置拼接空格后的字符串
	 *
	 * @param str
	 * @param et2
	 *            EditText
	 */
	public int changeString(String str, EditText et2) {
		int num2 = 0;
		strResult = "";
		for (int i = 0; i < str.length(); i++) {
			// With mInterval 4 and "123456789", i=4 and i=8 append "1234 " and "5678 ", the last
			// index appends "9", giving "1234 5678 9" and returning 2.
			if (i % mInterval == 0 && i != 0) {
				String tempStr1 = str.substring(i - mInterval, i);
				++num2;
				strResult = strResult + tempStr1 + " ";
			}
			if (i == str.length() - 1) {
				String tempStr2 = str.substring(i - i % mInterval);
				strResult = strResult + tempStr2;
			}
		}
		return num2;
	}

	/**
	 * edittext afterTextChanged
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (isChange) {
			index = et.getSelectionEnd();
			int i = 0;
			while (i <= buffer.length() - 1) {
				if (buffer.charAt(i) == ' ') {
					buffer.deleteCharAt(i);
					continue;
				}
				i++;
			}
			int spaceNumberC = changeString(buffer.toString(), et);
			// The cursor moves right by the number of spaces gained, stays put if spaces were
			// lost, and is then clamped to the new text length.
			if (spaceNumberC > spaceNumberB) {
				index = index + (spaceNumberC - spaceNumberB);
			}
			if (index > strResult.length()) {
				index = strResult.length();
			} else if (index < 0) {
				index = 0;
			}
			et.setText(strResult);
			Editable ea = et.getText();
			Selection.setSelection(ea, index);

			isChange = false;
		}
	}

	/**
	 * 获取去除空格后的字符串
	 *
	 * @param PayNum
	 * @return
	 */
	public static String getStringWithOutSpance(String PayNum) {
		return PayNum.replaceAll(" ", "");
	}

}
