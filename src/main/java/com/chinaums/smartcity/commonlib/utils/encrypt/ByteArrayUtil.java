/*
 * Cuts a byte array into 100-byte chunks and joins chunk arrays back into one, so concat of split
 * gives back the original bytes.
 */
package com.chinaums.smartcity.commonlib.utils.encrypt;

import java.nio.ByteBuffer;

/**
 * 字节拆分
 *
 */
public class ByteArrayUtil {


    /**
     * The last chunk holds the remainder: 250 bytes give 3 chunks of 100, 100 and 50, and 200
     * bytes give 2 full chunks; an empty array gives no chunks.
     */
    final static public byte[][] split(byte[] data) {
        int groups;
        byte[][] _result;

        /** 计算分组分包大小 */
        if (data.length % 100 == 0) {
            groups = data.length / 100;
        } else {
            groups = data.length / 100 + 1;
        }

        _result = new byte[groups][];

        /** 使用缓冲获取子字节块 */
        ByteBuffer _buffer = ByteBuffer.wrap(data);

        for (int _i = 0; _i < groups; _i++) {
            int _size;

            /** 计算当前分包类字节块大小 */
            if (_i != groups - 1) {
                _size = 100;
            } else {
                if (data.length % 100 == 0) {
                    _size = 100;
                } else {
                    _size = data.length % 100;
                }
            }

            _result[_i] = new byte[_size];
            // Each get advances the buffer's position, so the chunks follow each other without
            // overlap.
            _buffer.get(_result[_i]);

        }

        _buffer.clear();

        return _result;
    }

    /**
     * Null entries are skipped both when sizing and when copying, so joining a, null and b gives a
     * followed by b.
     */
    final static public byte[] concat(byte[][] array) {
        int _length = 0;

        for (int _i = 0; _i < array.length; _i++) {
            if (array[_i] != null) {
                _length += array[_i].length;
            }
        }

        byte[] _result;

        ByteBuffer _buffer = ByteBuffer.allocate(_length);

        for (int _i = 0; _i < array.length; _i++) {
            if (array[_i] != null) {
                _buffer.put(array[_i]);
            }
        }

        _buffer.flip();

        // The buffer was allocated at exactly the summed length, so its whole backing array is the
        // result; flip and clear only move the buffer's markers.
        _result = _buffer.array();

        _buffer.clear();

        return _result;
    }

}
