/*
 * Packs a numeric PIN into an 8-byte block: first its length, then two digits per byte, then 0xFF
 * fill.
 */
package com.chinaums.smartcity.commonlib.utils.encrypt;

/**
 * Pin
 *
 */

public class PinUtil {
    /**
     * 丛支付密码生成Pin数据块
     */
    public static synchronized byte[] makePinBlock(String pin) {
        int i;

        byte[] result = new byte[8];

        /** 密码长度 */
        result[0] = (byte) pin.length();

        // The digits are read as a six-digit number, so "123456" gives 06 12 34 56 FF FF FF FF; a
        // PIN that is not numeric makes Integer.valueOf throw NumberFormatException.
        int num = Integer.valueOf(pin);

        int divisor = 1000000;

        // 每两位数字压缩为一个BCD字节
        for (i = 0; i < pin.length(); i += 2) {
            int temp = 0;

            temp = (byte) (((num / (divisor / 10)) << 4) & 0xF0);
            temp += (byte) (((num / (divisor / 100)) % 10));

            result[i / 2 + 1] = (byte) temp;

            num = num % (divisor / 100);
            divisor = divisor / 100;
        }

        /** 末尾填充 */
        result[4] = (byte) 0xFF;
        result[5] = (byte) 0xFF;
        result[6] = (byte) 0xFF;
        result[7] = (byte) 0xFF;

        return result;
    }
}
