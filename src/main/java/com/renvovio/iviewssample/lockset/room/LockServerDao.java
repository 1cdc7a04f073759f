package com.renvovio.iviewssample.lockset.room;

import java.util.List;

/**
 * Every lookup and delete is scoped by server id, user id and device uuid.
 */
public interface LockServerDao {
    void insert(List<LockMemberList.LockMember> lockMembers);

    void insert(LockMemberList.LockMember member);

    List<LockMemberList.LockMember> getMyLockMemberList(int serverId, long myUserId, String deviceUuid);

    void deleteMyData(int serverId, long myUserId, String deviceUuid);

    void deleteMyDataById(int serverId, long myUserId, String deviceUuid, String eventUserId);
}
