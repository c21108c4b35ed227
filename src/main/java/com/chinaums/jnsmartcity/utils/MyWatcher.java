/*
 * Formats an EditText's digits into groups of four split by spaces while the user types, then puts
 * the cursor back near where it was. beforeTextChanged records the old length and space count.
 * onTextChanged copies the new text into buffer and sets isChange when the length changed and
 * exceeds 3. afterTextChanged strips spaces, regroups the digits through changeString, sets the
 * text and places the cursor. Its own setText triggers the watcher again; the nested onTextChanged
 * sees isChange true, clears it and returns, so the reformatted text is not reformatted a second
 * time.
 */
package com.chinaums.jnsmartcity.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

/**
 * 监听文本框与空格相关
 */
public class MyWatcher implements TextWatcher {
    private int beforeTextLengh;
    int index;
    int num;
    private EditText et = null;
    private StringBuffer buffer = new StringBuffer();
    private boolean isChange = false;
    String strResult = "";
    int spaceNumberB = 0;
    public MyWatcher(EditText et)
    {
        this.et = et;
        // The no-argument DigitsKeyListener accepts only the digits 0 to 9, so spaces enter the
        // field only through setText below.
        et.setKeyListener(new DigitsKeyListener());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
    {

        strResult = "";
        beforeTextLengh = charSequence.length();//记录改变前的文字的长度
        if(buffer.length()>0){
            buffer.delete(0, buffer.length());
        }
        spaceNumberB = 0;
        for (int i = 0; i < charSequence.length(); i++)
        {
            if (charSequence.charAt(i) == ' ')
            {
                spaceNumberB++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count)
    {
        num =  charSequence.length();
        buffer.append(charSequence.toString());

            // Pure cursor moves (same length) and texts of 3 characters or fewer are left as
            // typed.
            if (num == beforeTextLengh || num <= 3 || isChange)
            {
                isChange = false;
                return;
            }
            isChange = true;
        }

    /**
     * Puts a space after each full group of 4 and appends the rest, returning the number of
     * spaces. For example "123456789" gives "1234 5678 9" and 2, "12345678" gives "1234 5678" and
     * 1, and an empty string gives "" and 0.
     */
    public int changeString(String str,EditText et)
    {
        strResult = "";
        int k = 0;
        for (int i = 0; i < str.length(); i++)
        {
            if (i%4 ==0)
            {
                if (i!=0)
                {
                    String tmpStr = str.substring(i-4, i);
                    strResult += tmpStr+" ";
                    k++;
                }
            }

            if (i == str.length()-1)
            {
                strResult +=str.substring(( i/4)*4);
            }

        }

        return k;
    }

    @Override
    public void afterTextChanged(Editable editable) {

        if(isChange){
            int spaceNumberC = 0;
            index = et.getSelectionEnd();

            int idx = 0;
            while (idx < buffer.length()){
                if(buffer.charAt(idx) == ' '){
                    buffer.deleteCharAt(idx);
                }else {
                    idx ++;
                }
            }

            spaceNumberC = changeString(buffer.toString(), et);

            // Typing '5' after "1234" gives cursor 5 and result "1234 5"; the text grew and 5 is a
            // multiple of 5, so the cursor moves to 6.
            if(strResult.length() > beforeTextLengh && index % 5 == 0){
                index++;
            }
            // In the same case spaces went from 0 to 1 and the cursor is at the end, so it becomes
            // 7; the clamp below brings it back to 6, the end of "1234 5".
            if(spaceNumberC > spaceNumberB && index >= strResult.length()-1){
                index += (spaceNumberC - spaceNumberB);
            }
            if(index > strResult.length()){
                index = strResult.length();
            }else if(index < 0){
                index = 0;
            }
            et.setText(strResult);
            Editable etable = et.getText();
            Selection.setSelection(etable, index);
            isChange = false;
        }
    }

    public static String getStringWithOutSpance(String noFormartStr)
    {
        String tmpStr = "";
        // Removes only the ordinary space character, not tabs or other whitespace.
        tmpStr = noFormartStr.replaceAll(" ", "");
        return tmpStr;
    }

}
