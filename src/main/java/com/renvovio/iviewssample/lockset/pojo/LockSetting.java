/*
 * Describes one adjustable lock function. It stores its bounds and current value in device units,
 * and min, max and cur multiply them by LockRes.funScale for display. getSetCommand packs the
 * current value into the 3-byte entry that LockSetCmd.getSetDeviceFunsCmd joins into one set
 * command.
 */
package com.renvovio.iviewssample.lockset.pojo;

import android.util.Pair;

import com.renvovio.iviewssample.lockset.LockRes;

import java.util.ArrayList;
import java.util.List;

public class LockSetting {
    public LockSetting(byte type, boolean enable) {
        this.type = type;
        this.enable = enable;
    }

    public LockSetting(byte type, boolean enable, int min, int max, int cur) {
        this.type = type;
        this.enable = enable;
        minValue = min;
        maxValue = max;
        curValue = cur;
    }

    public byte type;
    public boolean enable;
    public int minValue = 0;
    public int maxValue = 0;
    public int curValue = 0;
    public boolean recvValue = false;

    /**
     * Integer division drops the remainder: with scale 10, an input of 25 stores 2, which cur()
     * shows as 20.
     */
    public void setCurValueWithScale(int value) {
        int scale = LockRes.funScale(type);
        curValue = value / scale;
    }
    public boolean isClose() {
        return curValue == 0;
    }

    /**
     * Entry layout is type, the constant 0x01, then curValue cast to a byte, so only its low 8
     * bits are sent.
     */
    public byte[] getSetCommand() {
        byte[] data = new byte[3];
        data[0] = type;
        data[1] = (byte)0x01;
        data[2] = (byte)curValue;
        return data;
    }

    /**
     * A stored minimum of 0 is raised to 1 before scaling.
     */
    public int min() {
        int scale = LockRes.funScale(type);
        return Math.max(minValue, 1)*scale;
    }

    public int max() {
        int scale = LockRes.funScale(type);
        return maxValue*scale;
    }

    /**
     * Clamps to maxValue first, then to minValue, so the minimum wins if minValue exceeds
     * maxValue.
     */
    public int cur() {
        int temp = curValue>maxValue ? maxValue : curValue;
        temp = temp<minValue ? minValue : temp;
        return temp*LockRes.funScale(type);
    }

    /**
     * Uses the same all-bits-set mask test as LockKeyCap.getKeysCapList, over LockRes.FUNCS_MAP.
     */
    public static List<LockSetting> getSettingList(int fCaps) {
        List<LockSetting> lockFuns = new ArrayList<>();
        for(Pair<Integer, Byte> fc : LockRes.FUNCS_MAP()) {
            if((fCaps&fc.first) == fc.first) {
                LockSetting lockFun = new LockSetting(fc.second, true);
                lockFuns.add(lockFun);
            }
        }
        return lockFuns;
    }
}
