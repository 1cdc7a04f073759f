/*
 * Fixed-capacity byte accumulator. add appends a whole array only if all of it fits, data returns
 * a copy of the bytes added so far, and clear starts over.
 */
package com.renvovio.iviewssample.bleconfig;

import java.util.Arrays;

/**
 * 缓冲数组类
 */
public class ByteBuffer {
    //最大容量
    private int max;
    //存放的数据
    private byte[] buffer;
    //偏移量
    private int offset;

    public ByteBuffer(int maxCount) {
        max = maxCount;
        offset = 0;
        buffer = new byte[maxCount];
    }

    public static ByteBuffer create(int maxCount) {
        return new ByteBuffer(maxCount);
    }

    public boolean add(byte[] data) {
        // All-or-nothing: with max 20 and offset 15, adding 6 bytes returns false and leaves the
        // buffer unchanged. A null array also returns false.
        if (data != null && data.length + offset <= max) {
            System.arraycopy(data, 0, buffer, offset, data.length);
            offset += data.length;
            return true;
        } else {
            return false;
        }

    }

    public int length() {
        return offset;
    }

    public void clear() {
        offset = 0;
        // Zeroes the storage, although data() reads only up to offset anyway.
        Arrays.fill(buffer, (byte) 0);
    }

    public byte[] data() {
        return Arrays.copyOfRange(buffer, 0, offset);
    }

    public int getMax() {
        return max;
    }
}
