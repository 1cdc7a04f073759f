/*
 * First screen of BLE Wi-Fi configuration. It copies the intent's "token" into a static field of
 * BleConfigThirdActivity. The scan button runs a chain of checks: location permission, location
 * setting, Bluetooth permissions on Android 12 and later, and Bluetooth on. Scanning then starts.
 * The first device reported stops the scan and opens the second screen with that device. A
 * RESULT_OK from that screen is passed back up and this screen finishes. The BLE listener is
 * registered only between onResume and onPause, and onDestroy ends the shared BleManager session.
 */
package com.renvovio.iviewssample.bleconfig;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renvovio.iviewssample.R;

import java.util.ArrayList;
import java.util.List;

public class BleConfigFirstActivity extends Activity implements View.OnClickListener {

    /**
     * Shared instance from BleManager.getInstance. onDestroy stops, disconnects and releases it,
     * which ends the session for the later screens too.
     */
    private BleManager manager;

    /**
     * onActivityResult treats every request code other than REQUEST_OPEN_BLE as a result from the
     * second screen.
     */
    private final int REQUEST_CODE_BLE_LIST = 1;
    //请求开启蓝牙Code
    private final int REQUEST_OPEN_BLE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_config_first);

        manager = BleManager.getInstance(this);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.bt_scan).setOnClickListener(this);

        //获取相关参数
        BleConfigThirdActivity.token = getIntent().getStringExtra("token");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scan callbacks that arrive while this screen is paused, for example while the second
        // screen is on top, are not received here.
        if (manager != null)
            manager.addBleListener(bleListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (manager != null)
            manager.removeBleListener(bleListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (manager != null) {
            manager.removeBleListener(bleListener);
            manager.stopScan();
            manager.disconnect();
            manager.release();
        }
        // bleListener is not final, so it can be nulled once the manager no longer holds it.
        bleListener = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            //返回
            finish();
        } else if (v.getId() == R.id.bt_scan) {
            // The pre-check needs fine location permission and a location mode above sensors-only.
            // When it fails, the dialog explains this. Confirm runs handlerNext, which requests
            // whatever is missing, and cancel only closes the dialog.
            if (!checkPermissionAndLocation(this, true)) {
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("蓝牙配网需要授予APP定位权限和蓝牙权限，并且开启定位功能")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handlerNext();
                            }
                        })
                        .create().show();
                return;
            }

            handlerNext();
        }
    }

    private BleManager.BleListener bleListener = new BleManager.BleListener() {
        @Override
        public void onStartScan() {
            Toast.makeText(BleConfigFirstActivity.this, "正在搜索", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStopScan() {
            Toast.makeText(BleConfigFirstActivity.this, "搜索结束", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onScanBle(ScanBle scanBle) {
            // The first device reported moves straight to the second screen.
            doFindDevice(scanBle);
        }

        @Override
        public void onConnectStatusChange() {

        }

        @Override
        public void onConnectTimeout() {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user declines to turn Bluetooth on, nothing more happens until the scan button is
        // tapped again.
        if (requestCode == REQUEST_OPEN_BLE) {
            if (resultCode == RESULT_OK) {
                scanDevice();
            }
        } else {
            // RESULT_OK from the second screen is forwarded with its data intent, and this screen
            // finishes.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    private void doFindDevice(ScanBle scanBle) {
        if (manager != null) {
            manager.stopScan();
        }

        Intent intent = new Intent(this, BleConfigSecondActivity.class);
        intent.putExtra(BleManager.EXTRA_DEVICE, scanBle);
        startActivityForResult(intent, REQUEST_CODE_BLE_LIST);
    }

    /**
     * Each failing step returns early. This class does not override onRequestPermissionsResult, so
     * after granting a permission or changing a setting the user must tap scan again to continue.
     */
    private void handlerNext() {
        //申请APP定位权限
        if (!applyForLocationPermission(this)) {
            return;
        }
        //判断是否开启了定位，未开启则跳转到定位设置
        if (!isLocationEnabled(getApplicationContext(), true)) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // If the location settings screen cannot be started, the general settings screen is
            // opened instead.
            try {
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            } catch (Exception e) {
                intent.setAction(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
            return;
        }

        //判断版本是不是31（Android 12）以上，申请蓝牙权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            if (!applyForBlePermission(this)){//如果没有获取权限，return回去
                return;
            }
        }

        //开启蓝牙
        if (manager != null && !manager.hasOpenBle()) {
            manager.openBle(this, REQUEST_OPEN_BLE);
        } else {
            scanDevice();
        }
    }

    private void scanDevice() {
        if (manager != null) {
            // Passes 1, unlike the second screen, which rescans with the no-argument scan().
            manager.scan(1);
        }
    }

    /**
     * 申请蓝牙连接和扫描权限
     * @param activity
     * @return 是否已拥有全部权限
     */
    public static boolean applyForBlePermission(Activity activity) {
        // Collects only the Bluetooth permissions not yet granted and requests them together with
        // request code 0. Returns true only if both were already granted; the outcome of the
        // request is not reflected in the return value.
        List<String> list = new ArrayList<>();
        boolean hasPermission = true;

        /*
        * 如果没有授予权限则申请权限，在onRequestPermissionsResult接口中
        * 可以取到授权或拒绝的结果
        */
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.BLUETOOTH_CONNECT);
            hasPermission = false;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.BLUETOOTH_SCAN);
            hasPermission = false;
        }

        if (!hasPermission) {
            ActivityCompat.requestPermissions(activity,
                    list.toArray(new String[list.size()]), 0);
        }
        return hasPermission;
    }

    /*检查是否授予定位权限并开启定位功能*/
    public static boolean checkPermissionAndLocation(Context context, boolean isHighEnable) {
        //没授予定位权限直接返回false
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        // Only fine location is checked here; coarse location is requested separately in
        // applyForLocationPermission.
        return isLocationEnabled(context, isHighEnable);
    }

    /*判断是否开启了定位，isHighEnable为true时要求定位模式高于仅设备模式*/
    public static boolean isLocationEnabled(Context context, boolean isHighEnable) {
        int locationMode;
        boolean gpsOption = true;
        try {
            // A missing LOCATION_MODE setting makes the method return false.
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // From Android P on, LocationManager.isLocationEnabled must also be true. Below P,
        // gpsOption stays true and only the mode decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                gpsOption = locationManager.isLocationEnabled();
            }
        }

        if (isHighEnable) {
            // With the platform mode values OFF=0, SENSORS_ONLY=1, BATTERY_SAVING=2 and
            // HIGH_ACCURACY=3: battery saving (2) passes this check, while sensors-only (1) fails
            // here but passes the non-high branch.
            return locationMode > Settings.Secure.LOCATION_MODE_SENSORS_ONLY && gpsOption;
        } else {
            return locationMode != Settings.Secure.LOCATION_MODE_OFF && gpsOption;
        }
    }

    /*申请定位权限*/
    public static boolean applyForLocationPermission(Activity activity) {
        // Same pattern as applyForBlePermission. Returns true only if both fine and coarse
        // location were already granted.
        List<String> list = new ArrayList<>();
        boolean hasSelfPermission = true;
        /*如果没有授予权限则申请权限，在onRequestPermissionsResult接口中
          可以取到授权或拒绝的结果
         */
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
            hasSelfPermission = false;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            hasSelfPermission = false;
        }
        if (!hasSelfPermission) {
            ActivityCompat.requestPermissions(activity,
                    list.toArray(new String[list.size()]), 0);
        }

        return hasSelfPermission;
    }

}
