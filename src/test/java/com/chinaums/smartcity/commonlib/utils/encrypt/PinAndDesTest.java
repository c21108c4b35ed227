/*
 * Checks PinUtil's 8-byte PIN block layout and a DES-CBC round trip without padding, and that the
 * app's string resources load under Robolectric.
 */
package com.chinaums.smartcity.commonlib.utils.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinAndDesTest {

    @Test
    public void pinBlockPacksSixDigitsAsBcdAfterTheLength() {
        // The first byte is the digit count, 6. Digits are packed two per byte as BCD ("12"
        // becomes 0x12), and the 4 remaining bytes are filled with 0xFF.
        byte[] block = PinUtil.makePinBlock("123456");
        assertArrayEquals(new byte[]{6, 0x12, 0x34, 0x56, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF}, block);
    }

    @Test
    public void desCbcDecryptsWithItsKeyOnly() {
        byte[] key = "12345678".getBytes();
        // An all-zero IV is used for both encryption and decryption.
        byte[] iv = new byte[8];
        // 16 bytes, two 8-byte DES blocks, because without padding the input length must be a
        // multiple of the block size.
        byte[] data = "pay pwd!0123abcd".getBytes();
        byte[] enc = DesCbcUtil.encryptDesCbcNoPadding(data, key, iv);
        assertFalse(Arrays.equals(data, enc));
        assertArrayEquals(data, DesCbcUtil.decryptDesCbcNoPadding(enc, key, iv));
        // With no padding to check, the wrong key gives different bytes rather than an exception.
        assertFalse(Arrays.equals(data, DesCbcUtil.decryptDesCbcNoPadding(enc, "87654321".getBytes(), iv)));
        // the app's resources are in place for the screens
        assertEquals("智慧城市", RuntimeEnvironment.getApplication().getString(com.chinaums.jnsmartcity.R.string.app_name));
    }
}
