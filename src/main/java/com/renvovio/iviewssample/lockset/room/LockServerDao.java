package com.renvovio.iviewssample.lockset.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface LockServerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<LockMemberList.LockMember> lockMembers);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LockMemberList.LockMember member);

    /**
     * Returns an empty list, not null, when nothing matches; LockSetViewModel iterates the result
     * directly.
     */
    @Query("SELECT * FROM lock_member WHERE serverId = :serverId AND userId = :myUserId AND deviceUuid = :deviceUuid")
    List<LockMemberList.LockMember> getMyLockMemberList(int serverId, long myUserId, String deviceUuid);

    @Query("DELETE FROM lock_member WHERE serverId = :serverId AND userId = :myUserId AND deviceUuid = :deviceUuid")
    void deleteMyData(int serverId, long myUserId, String deviceUuid);

    /**
     * eventUserId is compared as text, so the caller must pass the key id in the same decimal form
     * that is stored.
     */
    @Query("DELETE FROM lock_member WHERE serverId = :serverId AND userId = :myUserId AND deviceUuid = :deviceUuid AND eventUserId = :eventUserId")
    void deleteMyDataById(int serverId, long myUserId, String deviceUuid, String eventUserId);
}
