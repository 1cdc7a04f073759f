/*
 * Turns the lock's key-capability bitmask into a list of supported key types, each named through
 * LockRes.getKeyName.
 */
package com.renvovio.iviewssample.lockset.pojo;

import android.util.Pair;

import com.renvovio.iviewssample.lockset.LockRes;

import java.util.ArrayList;
import java.util.List;

public class LockKeyCap {
    public LockKeyCap(byte type, boolean enable) {
        this.type = type;
        this.enable = enable;
    }

    public byte type;
    public boolean enable;

    public String getName() {
        return LockRes.getKeyName(type);
    }

    /**
     * For each (mask, type) pair in LockRes.KEYS_MAP, the type is listed only when every bit of
     * its mask is set in kCaps. For example, mask 0x04 matches kCaps 0x05 but not 0x03. Every
     * listed entry starts enabled.
     */
    public static List<LockKeyCap> getKeysCapList(int kCaps) {
        List<LockKeyCap> lockKeys = new ArrayList<>();
        for(Pair<Integer, Byte> kc : LockRes.KEYS_MAP()) {
            if((kCaps&kc.first) == kc.first) {
                LockKeyCap lockKey = new LockKeyCap(kc.second, true);
                lockKeys.add(lockKey);
            }
        }
        return lockKeys;
    }
}
