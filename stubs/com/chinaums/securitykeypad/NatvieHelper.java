// Stand-in for the secure keypad's native helper (a JNI library on the device, not served by any registry):
// the password buffers in plain Java, so SecurityKeypad and SKEditText run whole.
package com.chinaums.securitykeypad;

import android.content.Context;
import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The keypad's password buffers (the part the real keypad keeps in native code): one buffer per SKEditText, in
 * the order they were added. Digits are kept masked with the process key (ActivityRegistry.getKey) and leave
 * only as a cipher: an ISO 9564 format-0 style PIN block ("0" + length + digits, padded with F to 16 hex
 * digits), 3DES-encrypted under the server's random key (hex), as hex.
 * Error codes: 0 ok, -1 no more fields, 2 no such field, 3 no current field.
 */
final class NatvieHelper {
    private static final int VERSION = 10;
    private static final int MAX_FIELDS = 10;

    private static final ArrayList<byte[]> buffers = new ArrayList<byte[]>();
    private static final ArrayList<Integer> counts = new ArrayList<Integer>();
    private static final ArrayList<Integer> maxLengths = new ArrayList<Integer>();
    private static int current = -1;

    private NatvieHelper() {
    }

    static synchronized void InitBuffer() {
        ReleaseNativeResource();
    }

    static synchronized int AddSKEditText() {
        if (buffers.size() >= MAX_FIELDS) {
            return -1;
        }
        buffers.add(new byte[SecurityKeypad.passwordLength > 10 ? SecurityKeypad.passwordLength : 10]);
        counts.add(0);
        maxLengths.add(6);
        if (current < 0) {
            // the first field is current until another one is chosen, as in SecurityKeypad.openKeyPad
            current = 0;
        }
        return 0;
    }

    static int InitPad(Context context, AssetManager assets) {
        return 0;
    }

    static int GetVersion() {
        return VERSION;
    }

    static synchronized int SetCurrentPasswordBuffer(int index) {
        if (index < 0 || index >= buffers.size()) {
            return 2;
        }
        current = index;
        return 0;
    }

    static synchronized void SetSKEditTextPasswordLength(int length, int index) {
        if (index >= 0 && index < buffers.size()) {
            maxLengths.set(index, length);
            if (buffers.get(index).length < length) {
                buffers.set(index, Arrays.copyOf(buffers.get(index), length));
            }
        }
    }

    /** the current field's maximum length, 0 without a current field */
    static synchronized int GetCurrentMaxLength() {
        return current < 0 ? 0 : maxLengths.get(current);
    }

    /** appends a digit to the current field; the new count, or -3 without a current field */
    static synchronized int AppendDigit(char digit) {
        if (current < 0) {
            return -3;
        }
        int count = counts.get(current);
        if (count >= maxLengths.get(current)) {
            return count;
        }
        buffers.get(current)[count] = (byte) (digit ^ mask(count));
        counts.set(current, count + 1);
        return count + 1;
    }

    /** removes the last digit of the current field; the new count */
    static synchronized int DeleteDigit() {
        if (current < 0) {
            return -3;
        }
        int count = counts.get(current);
        if (count > 0) {
            count--;
            buffers.get(current)[count] = 0;
            counts.set(current, count);
        }
        return count;
    }

    /** empties one field */
    static synchronized void ClearBuffer(int index) {
        if (index >= 0 && index < buffers.size()) {
            Arrays.fill(buffers.get(index), (byte) 0);
            counts.set(index, 0);
        }
    }

    static synchronized String GetSKEditTextEncryptPassword(String keyData, String keyId, int index, String maskKey) {
        if (index < 0 || index >= buffers.size() || keyData == null) {
            return null;
        }
        int count = counts.get(index);
        StringBuilder block = new StringBuilder("0").append(Integer.toHexString(count).toUpperCase());
        for (int i = 0; i < count; i++) {
            block.append((char) (buffers.get(index)[i] ^ mask(i)));
        }
        while (block.length() < 16) {
            block.append('F');
        }
        try {
            byte[] key = hex(keyData);
            byte[] k24 = new byte[24];
            System.arraycopy(key, 0, k24, 0, Math.min(key.length, 24));
            if (key.length == 16) {
                System.arraycopy(key, 0, k24, 16, 8);
            }
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k24, "DESede"));
            byte[] out = c.doFinal(hex(block.substring(0, 16)));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            KeypadLog.error("NatvieHelper", "encrypt failed: " + e.getMessage());
            return null;
        }
    }

    static synchronized void ReleaseNativeResource() {
        for (byte[] b : buffers) {
            Arrays.fill(b, (byte) 0);
        }
        buffers.clear();
        counts.clear();
        maxLengths.clear();
        current = -1;
    }

    private static byte mask(int position) {
        String key = ActivityRegistry.getKey();
        return (byte) key.charAt(position % key.length());
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
