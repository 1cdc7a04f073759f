/*
 * Gson-mapped body of the temporary password list response: the JSON field authList becomes the
 * list of PasswordEntity rows, and it is null when that field is absent.
 */
package com.renvovio.iviewssample.password;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TempPasswordResultData implements Serializable {
    @SerializedName("authList")
    private List<PasswordEntity>authList;

    public void setAuthList(List<PasswordEntity> authList) {
        this.authList = authList;
    }

    public List<PasswordEntity> getAuthList() {
        return authList;
    }
}
