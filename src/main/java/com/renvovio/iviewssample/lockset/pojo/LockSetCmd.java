/*
 * Builds and checks the byte frames exchanged with the lock. A LockSetCmd is one record: a 2-byte
 * command, a 2-byte length and a payload, produced in little-endian order by getCommand.
 * createLockCmd wraps one or more records in a frame with start bytes, a type, a length field, a
 * command byte, a 16-bit checksum and a 0x0A 0x0D ending; cmdValidity repeats those checks on
 * received bytes. The static builders fill a payload for one LockRes.CMD value and pass it through
 * generalCreateCmd, which frames a single record.
 */
package com.renvovio.iviewssample.lockset.pojo;

import android.text.TextUtils;

import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.lockset.LockRes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LockSetCmd {
    public short cmd;
    public short len;
    public byte[] data;
    public LockSetCmd(short cmd) {
        this.cmd = cmd;
        this.len = 0;
        this.data = null;
    }

    public LockSetCmd(short cmd, byte[] data) {
        this.cmd = cmd;
        // A null payload gives len 0, and getCommand then writes only the 4 header bytes.
        this.len = (short)(data != null ? data.length : 0);
        this.data = data;
    }

    public LockSetCmd(short cmd, short len, byte[] data) {
        this.cmd = cmd;
        this.len = len;
        this.data = data;
    }

    public LockSetCmd(short cmd, byte data) {
        this.cmd = cmd;
        this.len = 1;
        this.data = new byte[1];
        this.data[0] = data;
    }

    /**
     * Parses a record laid out as getCommand writes it; input shorter than 4 bytes leaves every
     * field at its default. The length field is read but not checked against the bytes that
     * follow.
     */
    public LockSetCmd(byte[] cmd) {
        if(cmd==null || cmd.length<4) {
            ;
        } else {
            this.cmd = LockSetCmd.byteArrayToShort(cmd, 0);
            this.len = LockSetCmd.byteArrayToShort(cmd, 2);
            if(cmd.length > 4)
                this.data = Arrays.copyOfRange(cmd, 4, cmd.length);
        }
    }

    /**
     * Example: cmd 0x0102 with payload {7} gives 02 01 01 00 07.
     */
    public byte[] getCommand() {
        byte[] cmdHex = LockSetCmd.shortToByteArray(this.cmd );//2  byte
        byte[] lenHex = LockSetCmd.shortToByteArray(this.len );//2 byte
        byte[] data = new byte[cmdHex.length + lenHex.length + (this.data==null?0:this.data.length)];
        System.arraycopy(cmdHex, 0, data, 0, cmdHex.length);
        System.arraycopy(lenHex, 0, data, cmdHex.length, lenHex.length);
        if(this.data != null)
            System.arraycopy(this.data, 0, data, cmdHex.length + lenHex.length, this.data.length);
        return data;
    }

    public static byte[] shortToByteArray(short value) {
        ByteBuffer bb = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        bb.putShort(value);
        return bb.array();
    }

    public static short byteArrayToShort(byte[] value, int offset) {
        return ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getShort(offset);
    }

    /**
     * Builds the value from two bytes, low byte first; the short result is negative for values
     * above 0x7FFF.
     */
    public static short byteArrayToUShort(byte[] b, int offset) {
        return (short) ((b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8));
    }

    /**
     * Low byte first, which is the same order shortToByteArray produces.
     */
    public static byte[] ushortToByteArray(short ushortValue) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) (ushortValue&0xFF);
        bytes[1] = (byte) ((ushortValue >> 8) & 0xFF);
        return bytes;
    }

    // 0:0xAB 1:0xCD，2:type，3:len0，4:len1，5:cmd，6 ~ end-5:msg，end-4，end-3:校验和，end-2:0x0A，end-1:0x0D
    private static void addHead(byte[] data, byte type, byte cmd) {
        // Under 10 bytes the frame is left untouched. Frames from createLockCmd are always at
        // least 10 bytes, because the list form with no records still has 6 + 4.
        if(data==null || data.length<10) return;
        data[0] = (byte)0xAB;
        data[1] = (byte)0xCD;

        // Example: a record with a 1-byte payload is 5 bytes, so the frame is 6 + 5 + 4 = 15 bytes
        // and the length field is 8 (data[3] = 8, data[4] = 0).
        int dataLen = data.length - 7;
        data[2] = type;
        data[3] = (byte)(dataLen%256);
        data[4] = (byte)(dataLen/256);
        data[5] = cmd;
    }

    private static void addEnd(byte[] data) {
        if(data==null || data.length<10) return;
        // Sums bytes from the type at index 2 up to the last payload byte, then stores the sum low
        // byte first; a sum of 300 is stored as 44, 1. cmdValidity must sum the same range.
        int sum = 0;
        for(int i=2; i<data.length-4; i++) {
            sum += (data[i] & 0xFF);
        }
        data[data.length-4] = (byte)(sum%256);
        data[data.length-3] = (byte)(sum/256);
        data[data.length-2] = (byte)0x0A;
        data[data.length-1] = (byte)0x0D;
    }

    public static byte[] createLockCmd(LockSetCmd lockCmd) {
        App.showToast("in getGetKeysList 0003");

        byte[] cmd = lockCmd.getCommand();
        // Room for the 6 header bytes, the record and 4 trailing bytes (checksum and ending). The
        // header must be written before addEnd, since the checksum covers the type and length
        // bytes.
        byte[] data = new byte[6 + cmd.length + 4];
        LockSetCmd.addHead(data, (byte)0x01, (byte)0x1D);
        System.arraycopy(cmd, 0, data, 6, cmd.length);
        LockSetCmd.addEnd(data);

        App.showToast("in getGetKeysList 0004");

        return data;
    }

    /**
     * Joins several records back to back inside one frame with a single checksum. The writes go to
     * memory, and the catch only satisfies the IOException that OutputStream.write declares.
     */
    public static byte[] createLockCmd(List<LockSetCmd> lockCmds) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for(LockSetCmd lockCmd : lockCmds) {
            try {
                out.write(lockCmd.getCommand());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        byte[] cmd = out.toByteArray();
        byte[] data = new byte[6 + cmd.length + 4];
        LockSetCmd.addHead(data, (byte)1, (byte)0x1D);
        System.arraycopy(cmd, 0, data, 6, cmd.length);
        LockSetCmd.addEnd(data);

        return data;
    }

    /**
     * Rejects frames shorter than 10 bytes, frames with wrong start or end bytes, and frames whose
     * checksum differs from one recomputed over the same range addEnd uses. The length field and
     * command byte are not checked.
     */
    public static boolean cmdValidity(byte[] data) {
        if(data.length < 10) return false;
        if(data[0]!=(byte)0xAB || data[1]!=(byte)0xCD) return false;
        if(data[data.length-2]!=(byte)10 || data[data.length-1]!=(byte)13) return false;
        int sum = 0;
        for(int i=2; i<data.length-4; i++) {
            sum += (data[i] & 0xFF);
        }
        if(data[data.length-4]!=(byte)(sum%256)) return false;
        if(data[data.length-3]!=(byte)(sum/256)) return false;
        return true;
    }


    public static byte[] generalCreateCmd(short cmd, byte[] data){
        App.showToast("in getGetKeysList 0002");
        return LockSetCmd.createLockCmd(new LockSetCmd(cmd, data));
    }

    public static byte[] lockSettingCmd(byte type) {
        byte[] data = new byte[1];
        data[0] = type;
        return generalCreateCmd(LockRes.CMD.MODE_SET, data);
    }

    public static byte[] getDeviceFunsCmd() {
        return generalCreateCmd(LockRes.CMD.GET_FUNS, null);
    }

    public static byte[] getDeviceKeysCmd() {
        byte []data = new byte[1];
        data[0] = (byte)0x00;
        return generalCreateCmd(LockRes.CMD.GET_KEYS_CAP, data);
    }

    public static byte[] getDeviceKeysList(byte type, short id) {
        App.showToast("in getGetKeysList 0001");

        byte[] data = new byte[3];
        data[0] = type;
        byte [] temp = ushortToByteArray(id);
        data[1] = temp[0];
        data[2] = temp[1];
        return generalCreateCmd(LockRes.CMD.GET_KEYS_LIST, data);
    }

    /**
     * Reads the string as hex digit pairs; an odd length is padded with F, so "12345" becomes
     * {0x12, 0x34, 0x5F}. A null or empty string gives an empty array, and a non-hex character
     * makes Integer.parseInt throw NumberFormatException.
     */
    public static byte[] toPasswordBytes(String password) {
        if(TextUtils.isEmpty(password)) return new byte[0];
        if(password.length()%2 != 0) password += "F";
        byte[] bytes = new byte[password.length()/2];
        for(int i=0; i<password.length(); i+=2) {
            bytes[i/2] = (byte)Integer.parseInt(password.substring(i, i+2), 16);
        }
        return bytes;
    }

    public static byte[] addDeviceKey(byte addMethod, byte keyType, byte keyRight, String pwd) {
        byte[] pwdArray = toPasswordBytes(pwd);
        // Only keyType 1 appends the password, with its byte count at index 3. Other values always
        // send 4 bytes with a count of 0.
        byte[] data = new byte[keyType==LockRes.KEY_TYPE.PASSWORD?pwdArray.length+4:4];

        data[0] = addMethod;
        data[1] = keyType;
        data[2] = keyRight;
        if(keyType == LockRes.KEY_TYPE.PASSWORD) {
            data[3] = (byte)pwdArray.length;
            System.arraycopy(pwdArray, 0, data, 4, pwdArray.length);
        } else {
            data[3] = 0x00;
        }
        return generalCreateCmd(LockRes.CMD.ADD_KEY, data);
    }
	
	public static byte[] delDeviceKey(LockKey lockKey) {
        return generalCreateCmd(LockRes.CMD.DEL_KEY, lockKey.getData());
    }
	
	public static byte[] getVerifyPasswordCmd(String pwd) {
        byte[] pwdArray = toPasswordBytes(pwd);  
        // Payload is the auth type, the password byte count, then the password bytes.
        byte[] data = new byte[pwdArray.length+2];
        data[0] = LockRes.AUTH_USER_TYPE.LOCK_AUTH_APP_PWD;
        data[1] = (byte)pwdArray.length;
        System.arraycopy(pwdArray, 0, data, 2, pwdArray.length);
        return generalCreateCmd(LockRes.CMD.AUTH_USER_PWD, data);
    }

    /**
     * Each setting becomes its own record with a 1-byte payload holding the setting type, and all
     * records go into one frame. An empty list throws before anything is built.
     */
    public static byte[] getDeviceFunsSettingCmd(List<LockSetting> list) {
        if(list.isEmpty()) {
            throw new RuntimeException("list 集合不允许为null或者为空");
        }
        //使用list集合，适用于批量设置！！！
        List<LockSetCmd> commands = new ArrayList<>();
        for(LockSetting lockSetting: list) {
            commands.add(new LockSetCmd(LockRes.CMD.GET_FUNS_SETTING, lockSetting.type));
        }
        return createLockCmd(commands);

    }
    /**
     * Asks for every setting at once with the single LockRes.LOCK_SETTING.ALL selector.
     */
    public static byte[] getDeviceFunsSettingAll() {
        byte[] data = new byte[1];
        data[0] = LockRes.LOCK_SETTING.ALL;
        return generalCreateCmd(LockRes.CMD.GET_FUNS_SETTING, data);
    }

    /**
     * Unlike the query above, all settings share one SET_FUNS_VALUE record whose payload is their
     * 3-byte entries joined together. Two settings give a 6-byte payload, a 10-byte record and a
     * 20-byte frame.
     */
    public static byte[] getSetDeviceFunsCmd(List<LockSetting> list) {
        ByteArrayOutputStream outs = new ByteArrayOutputStream();
        for(LockSetting lockSetting : list) {
            try {
                outs.write(lockSetting.getSetCommand());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] ba = outs.toByteArray();
        return createLockCmd(new LockSetCmd(LockRes.CMD.SET_FUNS_VALUE, (short)ba.length, ba));
    }
}
