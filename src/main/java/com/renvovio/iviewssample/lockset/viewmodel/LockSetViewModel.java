/*
 * Turns replies from a lock into LiveData state for the settings screen. setRecvData routes each
 * parsed command by its cmd field to a handler for the function bitmask, setting values, key
 * capabilities or the key list. Setting values only update settings that an earlier GET_FUNS reply
 * created. The key list is joined with member rows cached in Room for the current server, user and
 * device. doAddKey, doDeleteKey and doEditKey change the published list and counts locally. Every
 * update uses setValue, so all calls must run on the main thread.
 */
package com.renvovio.iviewssample.lockset.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.lockset.LockRes;
import com.renvovio.iviewssample.lockset.pojo.LockKey;
import com.renvovio.iviewssample.lockset.pojo.LockKeyCap;
import com.renvovio.iviewssample.lockset.pojo.LockSetCmd;
import com.renvovio.iviewssample.lockset.pojo.LockSetting;
import com.renvovio.iviewssample.lockset.pojo.Pair;
import com.renvovio.iviewssample.lockset.room.LockMemberList;
import com.renvovio.iviewssample.lockset.room.LockServerDB;
import com.renvovio.network.NetApi;
import com.renvovio.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LockSetViewModel extends ViewModel {
    private MutableLiveData<LockSetting> mutableKeymanager = new MutableLiveData<>();

    private MutableLiveData<List<LockSetting>> mutableLockSet = new MutableLiveData<>();

    private MutableLiveData<List<LockKeyCap>> mutableLockCapKey = new MutableLiveData<>();

    /**
     * First is the key count and second is the second count from the key-list header; the local
     * add and delete methods adjust both.
     */
    private MutableLiveData<Pair<Short, Short>> mutableLockKeyInfo = new MutableLiveData<>();

    private MutableLiveData<List<LockKey>> mutableLockKeyList = new MutableLiveData<>();

    public LiveData<LockSetting> getLiveKeyManager() {
        return mutableKeymanager;
    }

    public LiveData<List<LockSetting>> getLiveLockSetList() {
        return mutableLockSet;
    }

    public LiveData<List<LockKeyCap>> getLiveLockKeyCapList() {
        return mutableLockCapKey;
    }

    public LiveData<Pair<Short, Short>> getLiveLockKeyInfo() {
        return mutableLockKeyInfo;
    }

    public LiveData<List<LockKey>> getLiveLockKeyList() {
        return mutableLockKeyList;
    }

    public void setRecvData(LockSetCmd lockSetCmd, String deviceUuid) {
        // GET_FUNS_SETTING needs more than two bytes, i.e. at least a type, a length and one
        // value. GET_KEYS_LIST has no length check here because its handler rejects payloads under
        // four bytes.
        if (lockSetCmd.cmd == LockRes.CMD.GET_FUNS && lockSetCmd.len > 0) {
            setDeviceFuns(lockSetCmd);
        } else if (lockSetCmd.cmd == LockRes.CMD.GET_FUNS_SETTING && lockSetCmd.len > 2) {
            setDeviceFunsDesc(lockSetCmd);
        } else if (lockSetCmd.cmd == LockRes.CMD.GET_KEYS_CAP && lockSetCmd.len > 0) {
            setDeviceKeysCap(lockSetCmd);
        } else if (lockSetCmd.cmd == LockRes.CMD.GET_KEYS_LIST) {
            setDeviceKeysList(lockSetCmd, deviceUuid);
        }
    }

    private void setDeviceFuns(LockSetCmd lockSetCmd) {
        if (lockSetCmd.data != null) {
            // The payload is read as an int bitmask; the same int drives both the key-management
            // flag and the list of supported settings.
            int funs = Utils.bytesToIntLittleEndian(lockSetCmd.data);
            // Both branches publish a value, so observers of the key-manager flag are notified
            // after every GET_FUNS reply.
            if ((funs & LockRes.FUNC_BIT.USER_CTRL) == LockRes.FUNC_BIT.USER_CTRL) {
                //支持钥匙管理
                mutableKeymanager.setValue(new LockSetting(LockRes.LOCK_SETTING.USER_CTRL, true));
            } else {
                mutableKeymanager.setValue(new LockSetting(LockRes.LOCK_SETTING.USER_CTRL, false));
            }

            //支持的设置项
            List<LockSetting> list = LockSetting.getSettingList(funs);
            mutableLockSet.setValue(list);
        }
    }

    private void setDeviceFunsDesc(LockSetCmd lockSetCmd) {
        List<LockSetting> tempList = new ArrayList<>();
        // The copy gives LiveData a new list, but it is shallow, so the LockSetting objects below
        // are changed in place and are shared with the old value.
        if (mutableLockSet.getValue() != null) {
            tempList = new ArrayList<>(mutableLockSet.getValue());
        }

        // Without a settings list from an earlier GET_FUNS reply there is nothing to fill, and the
        // values are dropped without publishing.
        if (tempList.isEmpty()) {
            return;
        }

        if (lockSetCmd.data != null) {
            int index = 0;
            byte[] datas = lockSetCmd.data;
            // Entries are laid out as: type, length, then up to three values (current, min, max)
            while (index >= 0 && ((index + 1) < datas.length)) {
                // Example: bytes {5, 3, 10, 1, 20} give setting type 5 current 10, min 1, max 20.
                // Lengths and values are read unsigned, and entries of unknown type are skipped by
                // their length.
                byte type = datas[index++];
                int len = datas[index++] & 0xFF;
                // A zero length leaves index on the next type byte. An entry that would run past
                // the end is skipped: for {5, 3, 10, 1}, 2 + 3 > 4, so index becomes 5 and the
                // loop stops.
                if ((len > 0) && ((index + len) <= datas.length)) {
                    // Only the first setting with a matching type is filled.
                    for (LockSetting setting : tempList) {
                        if (setting.type == type) {
                            setting.recvValue = true;
                            setting.curValue = datas[index] & 0xFF;
                            if (2 <= len) {
                                setting.minValue = datas[index + 1] & 0xFF;
                            }
                            if (3 <= len) {
                                setting.maxValue = datas[index + 2] & 0xFF;
                            }
                            break;
                        }
                    }
                }

                // Advances past the value bytes whether or not a setting matched.
                index += len;
            }
        }

        // Publishes the copy even when data was null, which re-notifies observers with the same
        // settings.
        mutableLockSet.setValue(tempList);
    }

    private void setDeviceKeysCap(LockSetCmd lockSetCmd) {
        if (lockSetCmd.data != null) {
            int keysCap = Utils.bytesToIntLittleEndian(lockSetCmd.data);
            //支持的钥匙能力
            List<LockKeyCap> listCap = LockKeyCap.getKeysCapList(keysCap);
            mutableLockCapKey.setValue(listCap);
        }
    }

    private void setDeviceKeysList(LockSetCmd lockSetCmd, String deviceUuid) {
        if (lockSetCmd.data != null) {
            byte[] datas = lockSetCmd.data;
            // Needs at least the four header bytes, which hold two unsigned shorts.
            if (datas.length < 4) {
                return;
            }

            int index = 0;
            short keyNum = LockSetCmd.byteArrayToUShort(datas, index);
            index += 2;
            short keyEmptyNum = LockSetCmd.byteArrayToUShort(datas, index);
            index += 2;
            List<LockKey> tempList = new ArrayList<>();
            if (keyNum > 0) {
                // Runs a synchronous Room query on the calling thread, which is the main thread
                // because setValue is used; the DB allows this.
                List<LockMemberList.LockMember> memberList = LockServerDB.getDao().getMyLockMemberList(NetApi.getCurrentNetApiInfo().serverId, App.getLocalUserVo().getId(), deviceUuid);
                // Reads 4-byte records (2-byte id, type byte, permission byte) until fewer than
                // four bytes remain; leftover bytes are ignored and the count is not checked
                // against keyNum.
                while ((index >= 0) && ((index + 4) <= datas.length)) {
                    short id = LockSetCmd.byteArrayToUShort(datas, index);
                    index += 2;
                    byte type = datas[index++];
                    byte perm = datas[index++];
                    LockMemberList.LockMember lockMember = null;
                    for (LockMemberList.LockMember member : memberList) {
                        // The cached member is matched by the key id in decimal, e.g. id 7 matches
                        // eventUserId "7"; lockMember stays null when there is no cached row.
                        if (member.getEventUserId().equals(String.valueOf(id))) {
                            lockMember = member;
                            break;
                        }
                    }

                    tempList.add(new LockKey(id, type, perm, lockMember, true));
                }
            }

            List<LockKey> keyList;
            if (keyEmptyNum == 0) {
                // A zero second field replaces the list; otherwise the new keys are merged into the current one
                keyList = new ArrayList<>(tempList);
            } else {
                List<LockKey> oldTemp = new ArrayList<>();
                if (mutableLockKeyList.getValue() != null) {
                    oldTemp = new ArrayList<>(mutableLockKeyList.getValue());
                }

                // Old keys equal to a new one in id, type and permission are dropped before
                // appending. Old [1, 2] with new [2, 3] gives [1, 2, 3], where key 2 is the new
                // object.
                boolean repeat = false;
                for (Iterator<LockKey> iterator = oldTemp.iterator(); iterator.hasNext(); ) {
                    LockKey oldKey = iterator.next();
                    repeat = false;
                    for (LockKey newKey : tempList) {
                        if ((oldKey.id == newKey.id) && (oldKey.type == newKey.type)
                                && (oldKey.perm() == newKey.perm())) {
                            repeat = true;
                            break;
                        }
                    }

                    if (repeat) {
                        iterator.remove();
                    }
                }

                keyList = new ArrayList<>(oldTemp);
                keyList.addAll(tempList);
            }

            mutableLockKeyList.setValue(keyList);
            // The counts are the raw header values, not the size of the merged list.
            mutableLockKeyInfo.setValue(new Pair<>(keyNum, keyEmptyNum));
        }
    }

    /**
     * Removes only the first key with this id, but both counts drop by one and are clamped at zero
     * even when no key matched: (5, 2) becomes (4, 1), and no earlier info gives (0, 0).
     */
    public void doDeleteKey(short keyId) {
        List<LockKey> tempList;
        if (mutableLockKeyList.getValue() != null) {
            tempList = new ArrayList<>(mutableLockKeyList.getValue());
        } else {
            tempList = new ArrayList<>();
        }
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).id == keyId) {
                tempList.remove(i);
                break;
            }
        }

        mutableLockKeyList.setValue(tempList);

        Pair<Short, Short> keyInfo = getLiveLockKeyInfo().getValue();
        short allNum = (short)((keyInfo == null)? 0 : (keyInfo.first - 1));
        short emptyNum = (short)((keyInfo == null)? 0 : (keyInfo.second - 1));
        allNum = (short)((allNum < 0)? 0 : allNum);
        emptyNum = (short)((emptyNum < 0)? 0 : emptyNum);

        mutableLockKeyInfo.setValue(new Pair<>(allNum, emptyNum));
    }

    /**
     * Appends without checking for an existing key with the same id. The attached member is
     * unsaved and holds only the avatar and name. The first count grows by one while the second
     * stays the same; with no earlier info the result is (1, 0).
     */
    public void doAddKey(short keyId, byte type, byte perm, String headUrl, String name) {
        LockKey key = new LockKey(keyId, type, perm);
        LockMemberList.LockMember lockMember = new LockMemberList.LockMember();
        lockMember.setAvatarUrl(headUrl);
        lockMember.setRemarks(name);
        key.serverData = lockMember;
        key.fromLock = false;

        List<LockKey> tempList;
        if (mutableLockKeyList.getValue() != null) {
            tempList = new ArrayList<>(mutableLockKeyList.getValue());
        } else {
            tempList = new ArrayList<>();
        }

        tempList.add(key);

        mutableLockKeyList.setValue(tempList);

        Pair<Short, Short> keyInfo = getLiveLockKeyInfo().getValue();
        short allNum = (short)((keyInfo == null)? 1 : (keyInfo.first + 1));
        short emptyNum = (short)((keyInfo == null)? 0 : (keyInfo.second));
        allNum = (short)((allNum < 0)? 0 : allNum);
        emptyNum = (short)((emptyNum < 0)? 0 : emptyNum);

        mutableLockKeyInfo.setValue(new Pair<>(allNum, emptyNum));
    }

    public void doEditKey(short keyId, String headUrl, String name) {
        List<LockKey> tempList;
        if (mutableLockKeyList.getValue() != null) {
            tempList = new ArrayList<>(mutableLockKeyList.getValue());
        } else {
            tempList = new ArrayList<>();
        }

        // Updates every key with this id, not just the first, and changes the LockKey objects in
        // place, which are shared with the previously published list.
        for (LockKey key : tempList) {
            if (key.id == keyId) {
                if (key.serverData == null) {
                    LockMemberList.LockMember lockMember = new LockMemberList.LockMember();
                    lockMember.setAvatarUrl(headUrl);
                    lockMember.setRemarks(name);
                    key.serverData = lockMember;
                } else {
                    key.serverData.setAvatarUrl(headUrl);
                    key.serverData.setRemarks(name);
                }
            }
        }

        mutableLockKeyList.setValue(tempList);

        // The counts are republished unchanged apart from clamping at zero, so key-info observers
        // also fire after an edit.
        Pair<Short, Short> keyInfo = getLiveLockKeyInfo().getValue();
        short allNum = (short)((keyInfo == null)? 0 : (keyInfo.first));
        short emptyNum = (short)((keyInfo == null)? 0 : (keyInfo.second));
        allNum = (short)((allNum < 0)? 0 : allNum);
        emptyNum = (short)((emptyNum < 0)? 0 : emptyNum);

        mutableLockKeyInfo.setValue(new Pair<>(allNum, emptyNum));
    }



}
