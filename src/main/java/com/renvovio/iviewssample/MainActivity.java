/*
 * Shows the signed-in user's devices in a list backed by the shared App.devices list, and reloads
 * that list from the server every time the screen resumes. initData empties the list and redraws
 * before the request, then on success replaces App.devices with the server's list and redraws
 * again. A failure reading "invalid token" wipes the saved user and returns to login. Tapping a
 * row opens LiveActivity for that device, its setting icon opens SettingActivity by position, and
 * the add button offers Bluetooth setup. The adapter, the row taps and SettingActivity all index
 * App.devices by position, so they rely on the list not being replaced between drawing and
 * tapping.
 */
package com.renvovio.iviewssample;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovio.iviewssample.bleconfig.BleConfigFirstActivity;
import com.renvovio.network.NetApi;
import com.renvovio.network.WXDoorbellAPI;
import com.renvovio.network.pojo.MainDeviceInfo;
import com.renvovio.util.Utils;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.RxActivity;

import java.util.List;

public class MainActivity extends RxActivity {

    private String TAG = "MainActivity >>";

    private ListView lvDevice;


    private TextView tvTitle;
    private Button btnAdd;
    private TextView tvVersion;

    private TextView tvLocal;

    /**
     * Holds no copy of the data: it reads App.devices on every call, so each reassignment of
     * App.devices must be followed by notifyDataSetChanged.
     */
    private DeviceAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, not only on creation, so returning from setup, settings or the
        // live screen fetches the list again.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取设备列表
     */
    private void initData() {
        // Clearing and notifying first removes stale rows at once; if the request then fails, the
        // list stays empty.
        App.devices.clear();
        mAdapter.notifyDataSetChanged();

        // bindUntilEvent(DESTROY) ends the request's stream when this activity is destroyed, so a
        // late reply does not reach a finished screen.
        WXDoorbellAPI.getAPIInstance().getDeviceList(App.getUserToken(), bindUntilEvent(ActivityEvent.DESTROY), new WXDoorbellAPI.NetWorkCallBack<List<MainDeviceInfo>, String>() {
            @Override
            public void onSuccess(List<MainDeviceInfo> mainDeviceInfos) {
                App.showToast("获取设备列表成功");
                // Swaps the shared reference rather than filling the old list; the adapter and
                // SettingActivity pick up the new list through App.devices.
                App.devices = mainDeviceInfos;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String s) {
                // Only this exact server string counts as an expired session: the saved user is
                // wiped and login replaces this screen. Any other message is just shown as a
                // toast.
                if (s.equals("invalid token")) {
                    App.saveLocalUserVo(null);
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                } else {
                    App.showToast("获取失败:" + s);
                }
            }
        });
    }

    private void initView() {
        lvDevice = findViewById(R.id.lv_device);
        tvTitle = findViewById(R.id.tv_title);
        btnAdd = findViewById(R.id.btn_add);
        tvVersion = findViewById(R.id.tv_version);
        tvLocal = findViewById(R.id.tv_local);

        tvTitle.setText("我的设备");

        mAdapter = new DeviceAdapter();
        lvDevice.setAdapter(mAdapter);
        tvVersion.setText("版本：" + Utils.getAppVersionName(this));
    }


    /**
     * Clears the saved user, the same as an expired session, then finishes so that Back does not
     * return to the device list.
     */
    public void onExit(View v) {
        App.saveLocalUserVo(null);
        startActivity(new Intent(this, LoginActivity.class));
        this.finish();
    }

    private void initEvent() {
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChoose();
            }
        });

        tvLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LocalActivity.class);
                startActivity(intent);
            }
        });

        lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, LiveActivity.class);
                // position is the adapter row, which matches App.devices as long as the list has
                // not been replaced since the rows were drawn.
                intent.putExtra("uid", App.devices.get(position).getUid());
                int orientation = App.devices.get(position).getOrientation();
                intent.putExtra("orientation",orientation);
                intent.putExtra("token", App.getUserToken());
                intent.putExtra("iot", NetApi.getCurrentNetApiInfo().iotHost);
                // The live screen always gets "zh-Hans", whatever the phone's locale is.
                intent.putExtra("locale", "zh-Hans");
                intent.putExtra("deviceName", App.devices.get(position).getName());
                startActivity(intent);
            }
        });
    }

    private void showChoose(){
        final Dialog dialog = new AlertDialog.Builder(this, R.style.StyleDimDialog).create();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_choose,null);
        TextView tvWifi = v.findViewById(R.id.tv_wifi);
        TextView tvBle = v.findViewById(R.id.tv_ble);

        tvWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvBle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(MainActivity.this, BleConfigFirstActivity.class);
                // Bluetooth setup gets the user token so it can talk to the server on its own.
                intent.putExtra("token", App.getUserToken());
                startActivity(intent);
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The content is set after show() because AlertDialog installs its own layout when it is
        // first shown, which would replace a view set earlier.
        dialog.setContentView(v);
    }


    /**
     * index is an adapter position; SettingActivity uses it to index App.devices again.
     */
    private void gotoSetting(int index) {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    private class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return App.devices.size();
        }

        @Override
        public Object getItem(int position) {
            return App.devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position itself is returned.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_activity_main_device, null);
                viewHolder.tvName = convertView.findViewById(R.id.tv_name);
                viewHolder.tvUid = convertView.findViewById(R.id.tv_uid);
                viewHolder.ivSetting = convertView.findViewById(R.id.iv_setting);
                // The holder is stored in the view's tag so a recycled row can skip the
                // findViewById lookups.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvName.setText(App.devices.get(position).getName());
            viewHolder.tvUid.setText(App.devices.get(position).getUid());
            // Each bind sets a fresh listener that captures this position, so a recycled row
            // always opens settings for the device it currently shows.
            viewHolder.ivSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoSetting(position);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            private TextView tvName;
            private TextView tvUid;
            private ImageView ivSetting;
        }
    }
}
