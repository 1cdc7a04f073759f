/*
 * Exposes methods to the uni-app JavaScript side. Each method checks that the SDK instance is
 * hosted in an Activity, then starts one native screen with its arguments packed as Intent extras.
 * The live-view and lock-settings entries first run App.init with the host context, store login
 * data through App.saveLocalUserVo and append the uid to App.devices, so those screens find the
 * shared state filled in. The login entry only runs App.init, and the update, local-media and BLE
 * entries touch none of App's state. If the context is not an Activity, every method returns
 * without doing anything.
 */
package com.renvovio.iviewssample;

import android.app.Activity;
import android.content.Intent;

import com.renvovio.iviewssample.bleconfig.BleConfigFirstActivity;
import com.renvovio.iviewssample.lockset.LockSetActivity;
import com.renvovio.network.pojo.MainDeviceInfo;
import com.renvovio.network.pojo.UserLoginResponseVo;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * 描述:编写JS所需要的Module
 */
public class IviewsModule extends UniModule {

    String TAG = "IviewsModule";

    /**
     * uiThread = true makes uni-app call this method on the main thread.
     */
    @UniJSMethod(uiThread = true)
    public void gotoLivePage(String uid, String token,int level,String iot,String locale,String deviceName) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            // App.init must come before saveLocalUserVo, because saving writes through
            // App.preferences, which is null until init runs.
            App.init(mUniSDKInstance.getContext());
            // Only the token comes from the caller. The id, refresh key and time are fixed values,
            // so getLocalUserVo later returns this token with those constants.
            App.saveLocalUserVo(new UserLoginResponseVo(1000,token,
                    "refreshKey",100000));
            MainDeviceInfo info = new MainDeviceInfo();
            info.setUid(uid);
            // Each call appends a new MainDeviceInfo, even for a uid already in the list.
            App.devices.add(info);
            Intent intent = new Intent(mUniSDKInstance.getContext(), LiveActivity.class);
            System.out.println("set_photo_width ===>>>" + uid);
            // Extra keys are lowercase here, while gotoLockSetPage uses "ID" and "UID". The
            // receiving activity has to read the same spelling.
            intent.putExtra("uid", uid);
            intent.putExtra("token", token);
            // The level argument travels under the key "orientation".
            intent.putExtra("orientation",level);
            intent.putExtra("iot",iot);
            intent.putExtra("locale",locale);
            intent.putExtra("deviceName",deviceName);
            ((Activity) mUniSDKInstance.getContext()).startActivity(intent);
        }
    }
    @UniJSMethod(uiThread = true)
    public void gotoLockSetPage(Long id,String uid,String token,String refreshkey,Long time) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            App.init(mUniSDKInstance.getContext());
            // Here all four login fields come from the caller. The same id is also passed to
            // LockSetActivity as the "ID" extra.
            App.saveLocalUserVo(new UserLoginResponseVo(id,token,refreshkey,time));
            MainDeviceInfo info = new MainDeviceInfo();
            info.setUid(uid);
            App.devices.add(info);
            Intent intent = new Intent(mUniSDKInstance.getContext(), LockSetActivity.class);
            intent.putExtra("ID", id);
            intent.putExtra("UID", uid);
            ((Activity) mUniSDKInstance.getContext()).startActivity(intent);
        }
    }

    /**
     * 跳转到固件升级页面
     */
    @UniJSMethod(uiThread = true)
    public void gotoUpdatePage(String uid,String token) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
                // The token goes only into the Intent and nothing is saved to preferences, so
                // App.getUserToken is unaffected.
                Intent intent = new Intent(mUniSDKInstance.getContext(), UpdateActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("token", token);
                ((Activity) mUniSDKInstance.getContext()).startActivity(intent);
            }
        }
    }

    /**
     * 跳转到本地媒体页面
     */
    @UniJSMethod(uiThread = true)
    public void gotoLocalMediaPage() {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
                Intent intent = new Intent(mUniSDKInstance.getContext(), LocalActivity.class);
                ((Activity) mUniSDKInstance.getContext()).startActivity(intent);
            }
        }
    }

    @UniJSMethod(uiThread = true)
    public void gotoBle(String token) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
                Intent intent = new Intent(mUniSDKInstance.getContext(), BleConfigFirstActivity.class);
                // As in gotoUpdatePage, the token is passed only as an extra.
                intent.putExtra("token", token);
                ((Activity) mUniSDKInstance.getContext()).startActivity(intent);
            }
        }
    }
    @UniJSMethod(uiThread = true)
    public void gotoLoginPage() {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            // Only prepares App state. No login data is saved, so the login screen starts with
            // whatever the preferences already hold.
            App.init(mUniSDKInstance.getContext());
            Intent intent = new Intent(mUniSDKInstance.getContext(), LoginActivity.class);
            ((Activity) mUniSDKInstance.getContext()).startActivity(intent);
        }
    }

}
