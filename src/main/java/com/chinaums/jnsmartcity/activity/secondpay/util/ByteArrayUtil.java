/*
 * Splits a byte array into 100-byte chunks, one per QR code, and joins such chunks back into one
 * array.
 */
package com.chinaums.jnsmartcity.activity.secondpay.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteArrayUtil {
	/**
	 * 二维码压缩字节数组拆分函数
	 */
	public final static byte[][] split(byte[] src) { //QRCode每块大小为100B
		int threshold = 100;
		// Ceiling division: 250 bytes give n = 3 chunks of 100, 100 and 50; 200 bytes give 2 full
		// chunks; an empty array gives 0.
		int n = (src.length%threshold==0)?(src.length/threshold):(src.length/threshold + 1);
		byte[][] part = new byte[n][];
        ByteBuffer buffer = ByteBuffer.wrap(src);
		for (int i = 0; i < n; i++) {
			part[i] = new byte[(i!=n-1)?threshold:((src.length%threshold==0)?threshold:(src.length%threshold))];
            buffer.get(part[i]);
		}
        ((Buffer) buffer).clear();
		return part;
	}
	/**
	 * 二维码压缩字节数组
	 */
	public final static byte[] concat(byte[][] b) {
		int n = 0;
		for (int i = 0; i < b.length; i++) {
			// Null chunks are skipped both when sizing and when copying.
			if (b[i]!=null)n+=b[i].length;
		}	
		ByteBuffer buffer = ByteBuffer.allocate(n);
		for (int i = 0; i < b.length; i++) {
			if (b[i]!=null)buffer.put(b[i]);
		}	
		((Buffer) buffer).flip();
		// The backing array is exactly n bytes long, so it holds only the joined data.
		byte[] result = buffer.array();
        ((Buffer) buffer).clear();
		return result;
	}

}
