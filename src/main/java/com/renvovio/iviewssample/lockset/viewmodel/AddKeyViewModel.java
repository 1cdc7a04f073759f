/*
 * Holds the choices on the add-key screen: user type, lock type and avatar URL, each exposed as
 * LiveData. Both type selections start as a SelectItem whose type is -32, and checkInfo treats
 * that value as nothing chosen. A caller should accept checkInfo's empty-string result before
 * reading getSetValue.
 */
package com.renvovio.iviewssample.lockset.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.R;
import com.renvovio.iviewssample.lockset.pojo.Pair;
import com.renvovio.iviewssample.lockset.pojo.SelectItem;

public class AddKeyViewModel extends ViewModel {
    /**
     * The -32 placeholder is what checkInfo compares against, so the initial item and that check
     * must use the same value.
     */
    private MutableLiveData<SelectItem> mutableUserType = new MutableLiveData<>(
            new SelectItem((byte) -32, App.getInstance().getString(R.string.NewUILanguage145))
    );

    private MutableLiveData<SelectItem> mutableLockType = new MutableLiveData<>(
            new SelectItem((byte) -32, App.getInstance().getString(R.string.NewUILanguage145))
    );

    private MutableLiveData<String> mutableHeadUrl = new MutableLiveData<>("");



    public LiveData<SelectItem> getLiveUserType() {
        return mutableUserType;
    }

    public LiveData<SelectItem> getLiveLockType() {
        return mutableLockType;
    }

    public LiveData<String> getLiveHeadUrl() {
        return mutableHeadUrl;
    }


    public void setUserType(SelectItem item) {
        mutableUserType.setValue(item);
    }

    public void setLockType(SelectItem item) {
        mutableLockType.setValue(item);
    }

    /**
     * Empty or null input is ignored, so once a URL is set it cannot be cleared through this
     * method.
     */
    public void setHeadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        mutableHeadUrl.setValue(url);
    }



    /**
     * User type is checked before lock type, so only the first missing choice is reported, and an
     * empty string means both are set.
     */
    public String checkInfo() {
        if (getLiveUserType().getValue() == null || getLiveUserType().getValue().type == -32) {
            return App.getInstance().getString(R.string.NewUILanguage146);
        } else if (getLiveLockType().getValue() == null || getLiveLockType().getValue().type == -32) {
            return App.getInstance().getString(R.string.NewUILanguage147);
        }

        return "";
    }

    /**
     * Unboxes both current values without null checks, so it depends on checkInfo having passed
     * first.
     */
    public Pair<Byte, Byte> getSetValue() {
        return new Pair<>(getLiveUserType().getValue().type, getLiveLockType().getValue().type);
    }

    /**
     * Never returns null; an unset or empty URL comes back as "".
     */
    public String getHeadUrl() {
        String url = getLiveHeadUrl().getValue();
        if (TextUtils.isEmpty(url)) {
            url = "";
        }

        return url;
    }


}
