/*
 * Frames commands as bytes and back: a 4-byte command code, a 4-byte length, then an optional data
 * block, with both integers stored least significant byte first. The byte-array constructor parses
 * this layout, and getSendData builds it. Both rely on the static intToByteArray and
 * byteArrayToInt helpers.
 */
package com.renvovio.api.vo;

import java.util.Arrays;

public class Command {
    public int cmd;
    public int len;
    public byte[] data;

    public Command(int cmd, int len, byte[] data) {
        this.cmd = cmd;
        this.len = len;
        this.data = data;
    }

    public Command(int cmd) {
        this.cmd = cmd;
        this.len = 0;
        this.data = null;
    }

    /**
     * Input shorter than the 8-byte header leaves cmd and len at 0 and data null. The len value is
     * taken from the header as received and is not checked against the bytes that follow.
     */
    public Command(byte[] bytes) {
        if (bytes == null || bytes.length < 8) {
            return;
        }
        byte[] arr = Arrays.copyOfRange(bytes, 0, 4);
        cmd = byteArrayToInt(arr);
        arr = Arrays.copyOfRange(bytes, 4, 8);
        len = byteArrayToInt(arr);
        if (bytes.length > 8) {
            data = Arrays.copyOfRange(bytes, 8, bytes.length);
        }
    }

    public Command(int cmd, byte[] payloadData, short serialNumber) {
        this.cmd = cmd;
        // Two extra bytes hold the serial number, so a 3-byte payload gives len 5 and a null
        // payload gives len 2.
        int dataLen = payloadData == null ? 2 : payloadData.length + 2;
        byte[] data = new byte[dataLen];
        // 序列号
        data[0] = (byte) (serialNumber & 0xFF);
        data[1] = (byte) ((serialNumber >> 8) & 0xFF);
        // 有效载荷
        if (payloadData != null) {
            System.arraycopy(payloadData, 0, data, 2, payloadData.length);
        }
        this.data = data;
        this.len = dataLen;
    }

    /**
     * The header carries the stored len, not data.length. With cmd 0x0106 and no data the result
     * is 06 01 00 00 00 00 00 00.
     */
    public byte[] getSendData() {
        byte[] bcmd = intToByteArray(cmd);
        byte[] blen = intToByteArray(len);
        if (data == null) {
            byte[] res = new byte[bcmd.length + blen.length];
            System.arraycopy(bcmd, 0, res, 0, bcmd.length);
            System.arraycopy(blen, 0, res, bcmd.length, blen.length);
            return res;
        } else {
            byte[] res = new byte[bcmd.length + blen.length + data.length];
            System.arraycopy(bcmd, 0, res, 0, bcmd.length);
            System.arraycopy(blen, 0, res, bcmd.length, blen.length);
            System.arraycopy(data, 0, res, bcmd.length + blen.length, data.length);
            return res;
        }
    }

    public static byte[] intToByteArray(int value) {
        byte[] result = new byte[4];
        result[0] = (byte) (value & 0xFF);
        value = value >> 8;
        result[1] = (byte) (value & 0xFF);
        value = value >> 8;
        result[2] = (byte) (value & 0xFF);
        value = value >> 8;
        result[3] = (byte) (value & 0xFF);
        return result;
    }

    /**
     * Reads only indices 0 to 3, so arr needs at least four bytes. Masking each byte with 0xFF
     * stops sign extension, so {0x06,0x01,0,0} gives 262.
     */
    public static int byteArrayToInt(byte[] arr) {
        int result = (arr[0] & 0xFF) | (arr[1] & 0xFF) << 8;
        result |= (arr[2] & 0xFF) << 16;
        result |= (arr[3] & 0xFF) << 24;
        return result;
    }
}
