// Stand-in for the CSII "PowerEnter" bank PIN keyboard SDK (a host SDK no registry serves).
// A plain EditText that takes digits from the system keyboard (masked), keeps at most maxLength of
// them, and tells listeners the way the SDK does: after each change it broadcasts
// "com.csii.powerenter.action.Send_msg" with extra "length" (the digits entered), and when the field
// is full (whenMaxCloseKbd) it hides the keyboard and broadcasts the same action with
// "PEKbdInfo" = "CloseInfo". getValue(timestamp) gives the entered digits followed by the timestamp,
// RSA-encrypted (PKCS#1 v1.5) with the public modulus set by setPublicKey (exponent 65537), as hex.
package com.csii.powerenter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class PEEditText extends EditText {

    public static final String ACTION_SEND_MSG = "com.csii.powerenter.action.Send_msg";

    private PEEditTextAttrSet attrSet = new PEEditTextAttrSet();
    private String publicKeyHex;

    public PEEditText(Context context) {
        this(context, null);
    }

    public PEEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setLongClickable(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Intent length = new Intent(ACTION_SEND_MSG);
                length.putExtra("name", attrSet.name);
                length.putExtra("length", s.length());
                getContext().sendBroadcast(length);
                if (attrSet.whenMaxCloseKbd && attrSet.maxLength > 0 && s.length() >= attrSet.maxLength) {
                    closePEKbd();
                }
            }
        });
    }

    public void initialize(PEEditTextAttrSet set) {
        this.attrSet = set;
        setTextColor(set.textColor);
        if (set.maxLength > 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(set.maxLength)});
        }
    }

    public void setPublicKey(String hex) {
        this.publicKeyHex = hex;
    }

    public void clear() {
        setText("");
    }

    public int getLength() {
        return getText().length();
    }

    public void openPEKbd() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    public void closePEKbd() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        Intent close = new Intent(ACTION_SEND_MSG);
        close.putExtra("name", attrSet.name);
        close.putExtra("PEKbdInfo", "CloseInfo");
        getContext().sendBroadcast(close);
    }

    /**
     * The entered digits and the timestamp, encrypted with the public key; "" when nothing was
     * entered or no key was set.
     */
    public String getValue(String timestamp) {
        String plain = getText().toString();
        if (plain.isEmpty() || publicKeyHex == null || publicKeyHex.isEmpty()) return "";
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(new BigInteger(1, hexToBytes(publicKeyHex)), BigInteger.valueOf(65537)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] out = cipher.doFinal((plain + (timestamp == null ? "" : timestamp)).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) sb.append(String.format("%02X", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public void onDestroy() {
        clear();
    }

    private static byte[] hexToBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
