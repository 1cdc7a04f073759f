/*
 * Models a server reply whose member array sits under the JSON key memberList, parsed by Gson into
 * LockMember objects. Each LockMember is also the Room entity for the lock_member table, so a
 * parsed member can be cached and read back as a row without conversion. LockServerDao selects and
 * deletes these rows by serverId, userId and deviceUuid. LockSetViewModel joins rows to keys
 * through eventUserId and builds unsaved members for locally added keys.
 */
package com.renvovio.iviewssample.lockset.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LockMemberList {

    /**
     * Gson leaves this null when the reply has no memberList key, so callers cannot assume a
     * non-null list.
     */
    @SerializedName("memberList")
    private List<LockMember> members;

    public List<LockMember> getMembers() {
        return members;
    }

    public void setMembers(List<LockMember> members) {
        this.members = members;
    }

    /**
     * One cached row of the table lock_member; localId is the table's own key, set by Room.
     */
    @Entity(tableName = "lock_member")
    public static class LockMember implements Serializable {
        @PrimaryKey(autoGenerate = true)
        private long localId;
        /**
         * With userId and deviceUuid, this is one of the three columns that every DAO select and
         * delete filters on.
         */
        @SerializedName("serverId")
        private int serverId;
        @SerializedName("userId")
        private long userId;
        @SerializedName("memberId")
        private int memberId;
        @SerializedName("users_object_sequence")
        private long usersObjectSequence;
        /**
         * The JSON key is uuid, but the Room column takes the field name deviceUuid, which is the
         * name the DAO queries use.
         */
        @SerializedName("uuid")
        private String deviceUuid;
        /**
         * LockSetViewModel matches this against a lock key id written in decimal, so key 12 pairs
         * with the string "12".
         */
        @SerializedName("event_user_id")
        private String eventUserId;
        @SerializedName("remarks")
        private String remarks;
        @SerializedName("member_type")
        private int memberType;
        @SerializedName("status")
        private int status;
        @SerializedName("time")
        private String time;
        @SerializedName("lock_type")
        private int lockType;

        /**
         * Together with remarks, this is the only field filled in for members that
         * LockSetViewModel creates for added or edited keys.
         */
        @SerializedName("avatar")
        private String avatarUrl;

        public long getLocalId() {
            return localId;
        }

        public void setLocalId(long localId) {
            this.localId = localId;
        }

        public int getServerId() {
            return serverId;
        }

        public void setServerId(int serverId) {
            this.serverId = serverId;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public long getUsersObjectSequence() {
            return usersObjectSequence;
        }

        public void setUsersObjectSequence(long usersObjectSequence) {
            this.usersObjectSequence = usersObjectSequence;
        }

        public String getDeviceUuid() {
            return deviceUuid;
        }

        public void setDeviceUuid(String deviceUuid) {
            this.deviceUuid = deviceUuid;
        }

        public String getEventUserId() {
            return eventUserId;
        }

        public void setEventUserId(String eventUserId) {
            this.eventUserId = eventUserId;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public int getMemberType() {
            return memberType;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getLockType() {
            return lockType;
        }

        public void setLockType(int lockType) {
            this.lockType = lockType;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }
}
