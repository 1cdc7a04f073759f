/*
 * Maps the uid and name of one device entry from JSON through Gson's SerializedName. It answers
 * the feature questions of BaseDevice by testing bits of getIviews_func against SettingActivity's
 * masks.
 */
package com.renvovio.network.pojo;

import com.google.gson.annotations.SerializedName;
import com.renvovio.iviewssample.SettingActivity;

/**
 * A device of the signed-in account, as GET v1/api/user/device lists it.
 */
public class MainDeviceInfo extends BaseDevice {
    @SerializedName("uid")
    private String uid;
    @SerializedName("name")
    private String name;

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * True when iviews_func has the CONTROL_LOCK bit.
     */
    @Override
    public boolean hasLockSetFun() {
        // A bitwise AND with the mask: a func of 0b0110 with a mask of 0b0010 gives 2, so the
        // result is true. Any set bit shared with the mask counts.
        return (getIviews_func() & SettingActivity.CONTROL_LOCK) != 0;
    }

    /**
     * True when iviews_func has the TEMP_PWD bit.
     */
    @Override
    public boolean hasTemporaryPasswordFun() {
        return (getIviews_func() & SettingActivity.TEMP_PWD) != 0;
    }
}
