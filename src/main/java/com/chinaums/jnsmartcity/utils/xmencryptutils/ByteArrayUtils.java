/*
 * Splits a byte array into 100-byte chunks and joins chunk arrays back into one, both by walking a
 * ByteBuffer.
 */
package com.chinaums.jnsmartcity.utils.xmencryptutils;

import java.nio.ByteBuffer;

public class ByteArrayUtils {

    /**
     * 将目标byte数组拆分为N个小的byte数组.
     * 
     * @param src
     *            目标数组
     * @return 多个数组的集合
     */
    public static final byte[][] split(byte[] src) {
        // The chunk count rounds up: 250 bytes give n=3 and chunks of 100, 100 and 50, while an
        // empty array gives no chunks.
        int n = src.length / 100;
        if (src.length % 100 != 0) {
            n++;
        }
        byte[][] ret = new byte[n][];
        ByteBuffer buf = ByteBuffer.wrap(src);
        for (int i = 0; i < n; i++) {
            int length = 100;
            if (i == n-1) {
                length = src.length % 100 == 0 ? 100 : src.length % 100;
            }
            ret[i] = new byte[length];
            buf.get(ret[i]);
        }
        buf.clear();
        return ret;
    }

    /**
     * 合并byte数组.
     * 
     * @param src
     *            原内byte数组
     * @return 合并后的byte数组
     */
    public static final byte[] concat(byte[][] src) {
        int length = 0;
        for (int i = 0; i < src.length; i++) {
            if (src[i] != null) {
                length += src[i].length;
            }
        }
        // The buffer is sized to the summed length of the non-null chunks, so its backing array
        // holds exactly the joined bytes; null entries are skipped.
        ByteBuffer buf = ByteBuffer.allocate(length);
        for (int i = 0; i < src.length; i++) {
            if (src[i] != null) {
                buf.put(src[i]);
            }
        }
        buf.flip();
        byte[] ret = buf.array();
        buf.clear();

        return ret;
    }
}
