/*
 * Static big-endian byte helpers for protocol packets: an int or long to bytes, bytes back to an
 * int, and an Adler32 checksum over a whole array.
 */
package com.jalrirex.protollib.util;

import java.util.zip.Adler32;

/**
 * 协议包字节工具（大端序）
 */
public class ProtoUtil {

    /**
     * @return int 的 4 字节大端序表示
     */
    public static byte[] int2byte(int value) {
        // For example, 258 gives {0, 0, 1, 2}.
        return new byte[]{
                (byte) (value >>> 24),
                (byte) (value >>> 16),
                (byte) (value >>> 8),
                (byte) value};
    }

    /**
     * @return long 的 8 字节大端序表示
     */
    public static byte[] long2Byte(long value) {
        byte[] b = new byte[8];
        // Fills from the last index, taking the low byte each time, so the highest byte ends up
        // first.
        for (int i = 7; i >= 0; i--) {
            b[i] = (byte) value;
            value >>>= 8;
        }
        return b;
    }

    /**
     * @return data 的 Adler32 校验值
     */
    public static long getAdler32Value(byte[] data) {
        Adler32 adler32 = new Adler32();
        adler32.update(data);
        return adler32.getValue();
    }

    /**
     * 把 b[off, off + len) 按大端序拼成 int
     */
    public static int bytes2IntBE(byte[] b, int off, int len) {
        int value = 0;
        for (int i = off; i < off + len; i++) {
            // The mask stops sign extension; with more than 4 bytes only the last 4 remain, and
            // {1, 2} gives 258.
            value = (value << 8) | (b[i] & 0xFF);
        }
        return value;
    }
}
