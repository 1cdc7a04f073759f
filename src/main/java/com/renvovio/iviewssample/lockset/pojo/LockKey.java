/*
 * Holds one key entry read from the lock: a 16-bit id, a type byte and a value byte, optionally
 * linked to the server's member record. getData packs the id, type and value into the 4-byte
 * payload that LockSetCmd.delDeviceKey sends. The name and avatar getters fall back to empty
 * strings so callers never get null.
 */
package com.renvovio.iviewssample.lockset.pojo;

import com.renvovio.iviewssample.lockset.room.LockMemberList;

import java.io.Serializable;

public class LockKey implements Serializable {
    public short id;
    public byte type;
    public byte value;
    public LockMemberList.LockMember serverData = null;
    public boolean fromLock = false;

    public LockKey(){}

    public LockKey(short id, byte type, byte value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    public LockKey(short id, byte type, byte value, LockMemberList.LockMember member, boolean fromLock) {
        this.id = id;
        this.type = type;
        this.value = value;
        serverData = member;
        this.fromLock = fromLock;
    }

    /**
     * err() and perm() both return the same value byte, read either as an error code or as a
     * permission, depending on the reply it came from.
     */
    public byte err() {
        return value;
    }

    public byte perm() {
        return value;
    }

    /**
     * Id goes low byte first, so id 0x0102 with type 2 and value 3 gives {0x02, 0x01, 0x02, 0x03}.
     */
    public byte[] getData() {
        byte[] result = new byte[4];
        byte[] idArray = LockSetCmd.ushortToByteArray(id);
        result[0] = idArray[0];
        result[1] = idArray[1];
        result[2] = type;
        result[3] = perm();
        return result;
    }

    /**
     * Returns "" when there is no server member or the member has no avatar URL; getNickName does
     * the same for remarks.
     */
    public String getHeadUrl() {
        if (serverData == null) return "";
        else if (serverData.getAvatarUrl() == null) return "";
        else return serverData.getAvatarUrl();
    }

    public String getNickName() {
        if (serverData == null) return "";
        else if (serverData.getRemarks() == null) return "";
        else return serverData.getRemarks();
    }
}
