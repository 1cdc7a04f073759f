/*
 * Gson-mapped holder whose one field reads the JSON key "avatar".
 */
package com.renvovio.iviewssample.lockset.pojo;

import com.google.gson.annotations.SerializedName;

public class LockAvatar {
    @SerializedName("avatar")
    public String avatar;
}
