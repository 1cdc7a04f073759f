/*
 * Shows the actions for one device and opens its firmware update, lock management or temporary
 * password screens. The device is taken from App.devices once in onCreate, using the "index"
 * extra, and kept in deviceInfo. Every button therefore acts on that snapshot even if App.devices
 * is replaced later. The lock and password buttons first check the device's capability flags and
 * show a toast instead of opening a screen when the feature is not supported.
 */
package com.renvovio.iviewssample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvovio.iviewssample.lockset.LockSetActivity;
import com.renvovio.iviewssample.password.PasswordListActivity;
import com.renvovio.network.pojo.MainDeviceInfo;

public class SettingActivity extends Activity {

    public static final int TEMP_PWD=1;   //临时密码
    public static final int CONTROL_LOCK=1<<4;  //控制开关锁

    private MainDeviceInfo deviceInfo=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        int index= getIntent().getIntExtra("index",0);
        // A missing extra defaults to 0 and picks the first device; an index past the end of the
        // list throws IndexOutOfBoundsException.
        deviceInfo=App.devices.get(index);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //进入固件更新界面
        findViewById(R.id.bt_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, UpdateActivity.class);
                // The update screen also needs the user token, because it fetches a separate
                // device access token itself.
                intent.putExtra("uid",deviceInfo.getUid());
                intent.putExtra("token",App.getUserToken());
                startActivity(intent);
            }
        });

        //进入门锁管理界面
        findViewById(R.id.bt_lock_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!deviceInfo.hasLockSetFun()){
                    App.showToast("该设备暂不支持门锁管理");
                    return;
                }

                Intent intent = new Intent(SettingActivity.this, LockSetActivity.class);
                // The lock screen is given both the server id and the uid, under uppercase keys,
                // unlike the lowercase "uid" used for the update screen.
                intent.putExtra("ID",deviceInfo.getId());
                intent.putExtra("UID",deviceInfo.getUid());
                startActivity(intent);
            }
        });

        findViewById(R.id.bt_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!deviceInfo.hasTemporaryPasswordFun()){
                    App.showToast("该设备暂不支持临时密码");
                    return;
                }
                Intent intent = new Intent(SettingActivity.this, PasswordListActivity.class);
                intent.putExtra("UID",deviceInfo.getUid());
                startActivity(intent);
            }
        });

    }

}
