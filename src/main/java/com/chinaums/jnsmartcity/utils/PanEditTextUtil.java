/*
 * Formats a bank card number as groups of four digits split by spaces while the user types. The
 * watcher steps and the isChange guard against its own setText work as in MyWatcher. The
 * difference is the cursor: it is moved only by the number of spaces that were added.
 */
package com.chinaums.jnsmartcity.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

/**
 * 银行卡号输入，每4位插入空格
 */
public class PanEditTextUtil implements TextWatcher
{
    private int beforeTextLengh;
    int index;
    int num;
    private EditText et = null;
    private StringBuffer buffer = new StringBuffer();
    private boolean isChange = false;
    String strResult = "";
    int spaceNumberB = 0;
    public PanEditTextUtil(EditText et)
    {
        this.et = et;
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

        // Pure cursor moves and texts of up to 3 characters are not reformatted.
        if (num == beforeTextLengh || num <= 3 || isChange)
        {
            isChange = false;
            return;
        }
        isChange = true;
    }

    /**
     * Groups digits into fours with single spaces and returns the space count; "12345" becomes
     * "1234 5" with 1.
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
            // Typing '5' after "1234" gives cursor 5 and one new space, so the cursor moves to 6,
            // after the new digit.
            if(spaceNumberC  > spaceNumberB){
                index += (spaceNumberC - spaceNumberB);
            }
            // Deleting '5' from "1234 5" leaves the cursor at 5 while the result is "1234", so the
            // clamp moves it to 4.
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

    /**
     * Gives the bare digits for a formatted number, e.g. "1234 5678" becomes "12345678".
     */
    public static String getStringWithOutSpance(String noFormartStr)
    {
        String tmpStr = "";
        tmpStr = noFormartStr.replaceAll(" ", "");
        return tmpStr;
    }

}
