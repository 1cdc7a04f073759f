/*
 * Runs the final step of a Bluetooth Wi-Fi setup flow. It asks the connected device, through
 * BleManager, for the networks it can see, lets the user pick one and enter a password and a
 * device name, and then sends the credentials over Bluetooth. One main-looper Handler acts as the
 * state machine: delayed messages drive retries, timeouts, countdown ticks and online polling, and
 * the `step` field records which phase a TAG_TIMEOUT belongs to. Once the device reports a uid,
 * Volley polls an HTTP online endpoint until the device's online session is newer than the
 * configuration send. It then stops configuration over Bluetooth and POSTs a bind request carrying
 * the static token. The bind reply returns through the Handler, which chooses a success or failure
 * dialog, and both dialogs set RESULT_OK and finish.
 */
package com.renvovio.iviewssample.bleconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renvovio.iviewssample.R;
import com.renvovio.iviewssample.model.LsMessage;
import com.renvovio.iviewssample.model.OnlineVo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

/**
 * Serves as the click listener for the next, back, more-Wi-Fi and dialog refresh buttons, and as
 * the item listener for the Wi-Fi list shown in the bottom dialog.
 */
public class BleConfigThirdActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Button btnNext;
    private ImageView ivMoreWifi;
    /**
     * Bottom dialog listing the scanned networks; a new one is built each time the list is opened,
     * and it is cancelled when an item is picked.
     */
    private AlertDialog wifiDialog;
    private EditText etWifiName,etWifiPwd,etDeviceName;
    private TextView tvInputLength;

    private BleManager manager;
    /**
     * Networks reported by the device, with duplicate names filtered out in onReceiveWiFi;
     * WiFiAdapter reads this list directly, so it is notified after each addition, and the list is
     * cleared whenever a new list request is sent.
     */
    private ArrayList<WiFiVo> wifis = new ArrayList<>();
    private WiFiAdapter wiFiAdapter;
    private TextView tvContent;

    /**
     * Seconds left in the configuration countdown; set to 60 when step 2 starts and decremented on
     * each TAG_UPDATE_TIME tick, never below zero.
     */
    private int time;
    /**
     * Background timer that posts TAG_UPDATE_TIME every second while configuring; the posts go
     * through the main-looper handler, so the dialog text is only changed on the main thread.
     */
    private Timer timer;

    /**
     * Set by bindDevice(String) and cleared when TAG_BIND_DEVICE_RESP is handled, so a second bind
     * POST cannot start while one is pending.
     */
    private boolean isBinding = false;
    /**
     * Device id reported over Bluetooth after configuration and empty before that; it is sent in
     * the online query and the bind body, and while it is empty a lost Bluetooth link closes the
     * activity.
     */
    private String uid = "";

    /**
     * Epoch seconds of the latest credential send; checkDeviceOnline compares the time elapsed
     * since then with the device's reported online duration.
     */
    private long configtime = 0;

    private RequestQueue mRequestQueue ;
    /**
     * Sent as the Token header of the bind request; Volley reads it when it builds the headers, so
     * it must be set before the request is sent.
     */
    public static String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_config_third);

        // The listener is registered before the first list request so replies to that request
        // reach onWifiListItem.
        manager = BleManager.getInstance(this);
        mRequestQueue = Volley.newRequestQueue(this);
        manager.addBleListener(bleListener);

        wiFiAdapter = new WiFiAdapter();

        initView();
        initEvent();
        // Fetches the list without a wait dialog so the form stays usable; with no link and no uid
        // this finishes the activity at once.
        requestWiFiList(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mRequestQueue != null) {
            // The online check and bind requests are tagged with this activity, so cancelling by
            // tag keeps their callbacks from running after destruction.
            mRequestQueue.cancelAll(this);
        }

        // Repeats the release done in finish() so the link is also dropped when the activity is
        // destroyed without finish; nulling manager afterwards makes later Bluetooth requests take
        // their no-link branch.
        if(manager != null ) {
            manager.removeBleListener(bleListener);
            manager.disconnect();
        }
        manager = null;

        cancelTimer();
        // Cancelling the timer first stops new ticks, then removing every message stops pending
        // retries, timeouts and polls from touching views that are gone.
        handler.removeCallbacksAndMessages(null);

        if(wifiDialog != null) {
            wifiDialog.dismiss();
        }
        wifiDialog = null;
    }

    @Override
    public void finish() {
        // Releases the listener and the Bluetooth link as soon as the activity is finishing,
        // before onDestroy runs.
        super.finish();
        if(manager != null ) {
            manager.removeBleListener(bleListener);
            manager.disconnect();
        }
    }

    private void initView() {
        btnNext = findViewById(R.id.btn_next);
        ivMoreWifi = findViewById(R.id.iv_more_wifi);
        etWifiName = findViewById(R.id.et_wifi_name);
        etWifiPwd = findViewById(R.id.et_wifi_pwd);
        etDeviceName = findViewById(R.id.et_device_name);
        tvInputLength = findViewById(R.id.tv_input_length);
    }

    private void initEvent() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        btnNext.setOnClickListener(this);
        ivMoreWifi.setOnClickListener(this);
    }


    private int getPasswordSizeLength() {
        // Uses the password limit reported for the connected device, falling back to
        // BleManager.PSD_MAXLENGTH_V1 once manager has been released.
        return null != manager ? manager.getPasswordLength() : BleManager.PSD_MAXLENGTH_V1;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_next) {
            String wifiSSID = etWifiName.getText().toString();
            if("".equals(wifiSSID)) {
                Toast.makeText(this, "WiFi名称不可为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            // Validate the ssid length.
            if(wifiSSID.getBytes(StandardCharsets.UTF_8).length > ssidMaxLength) {
                // Length is counted in UTF-8 bytes, not characters, so eleven 3-byte characters
                // (33 bytes) are rejected even though that is fewer than 32 characters.
                Toast.makeText(this, String.format(Locale.getDefault(), "WiFi名称不能超过%d位",ssidMaxLength ),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Password checks may open a confirmation dialog before handlerNext runs, so
            // configuration does not always start synchronously from this click.
            checkPassword();
        } else if (v.getId() == R.id.btn_refresh) {
            // Refresh in the list dialog spins the button and requests the list with a wait
            // dialog; the TAG_REGET_WIFI retry queued one second later is removed as soon as any
            // network arrives, so it only fires if the device stays silent.
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.anim_flush);
            v.startAnimation(operatingAnim);
            requestWiFiList(true);
            handler.sendEmptyMessageDelayed(TAG_REGET_WIFI, 1000);
        } else if (v.getId() == R.id.iv_more_wifi) {
            // Opening an empty list schedules a fetch after 500 ms and a second try after 1500 ms;
            // the second is dropped once any item arrives.
            showWiFiListDialog();
            if(wifis != null && wifis.size() == 0) {
                handler.sendEmptyMessageDelayed(TAG_GET_WIFI, 500);
                handler.sendEmptyMessageDelayed(TAG_REGET_WIFI, 1500);
            }
        } else if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    private void checkPassword() {
        String pwd = etWifiPwd.getText().toString();
        // An empty password is accepted only after the user confirms it; a non-empty one must fit
        // the device's byte limit, which is also shown in the toast.
        if("".equals(pwd)) {
            showConfirmDialog();
        } else if(pwd.getBytes(StandardCharsets.UTF_8).length > getPasswordSizeLength()) {
            Toast.makeText(this, String.format(Locale.getDefault(), "WiFi密码不能超过%d位", getPasswordSizeLength()),
                    Toast.LENGTH_SHORT).show();
        } else {
            handlerNext();
        }
    }

    private void showConfirmDialog() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("WiFi密码为空，是否继续？")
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
                        // Confirming continues configuration with the empty password.
                        handlerNext();
                    }
                }).create().show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the Wi-Fi ListView is handled; picking a network closes the dialog, fills the name
        // and clears the password so one typed for another network is not sent.
        if(parent.getId() == R.id.lv_wifi) {
            if(wifiDialog != null)
                wifiDialog.cancel();
            String name = wifis.get(position).getName();
            etWifiName.setText(name);
            etWifiPwd.setText("");
        }
    }

    private void handlerNext() {
        String wifiSSID = etWifiName.getText().toString();
        String wifiPwd = etWifiPwd.getText().toString();
        // The SSID is checked again because this path is also reached from the empty-password
        // dialog.
        if (TextUtils.isEmpty(wifiSSID)) {
            Toast.makeText(this, "WiFi名称不可为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Clearing uid makes the next onUid report count as new in handlerConfigResp, and makes a
        // lost link close the activity again while configuring.
        uid = "";
        requestConfigWifi(wifiSSID, wifiPwd, false);
    }

    private void checkDeviceOnline() {
        // Polls whether the device with this uid is online; the response is parsed as a JSON array
        // and only its first element is used.
        String url = "https://iot-server.example:6448/v1/api/device/online?online_type=21&uid=" + uid;
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {

            OnlineVo onlineVo = JSON.parseArray(response).toJavaList(OnlineVo.class).get(0);
            // If more seconds have passed since the credentials were sent than the device has been
            // online, the session began after configuration: sent 40 s ago and online for 10 s
            // gives 40 > 10, so binding starts; online for 100 s means an older session, and
            // polling repeats in 2 s.
            long currentTime = System.currentTimeMillis() / 1000;
            long differentVal = Math.abs(currentTime - configtime) ;
            long differentDeviceVal = Math.abs(onlineVo.getServer_time() - onlineVo.getOnline_time());
            if(differentVal > differentDeviceVal) {
                // The device came online after the configuration started and can be bound to the user.
                bindDevice();
            } else {
                // The device is not connected to the server and needs to be checked again after a certain period of time.
                handler.sendEmptyMessageDelayed(TAG_DELAY_CHECK_DEVICE_ONLINE,2000);
            }
        }, error -> {

            // Only 4xx errors reschedule polling; other errors are logged and polling stops, so
            // the pending configuration timeout is what ends the step.
            if(error instanceof ClientError) {
                // 4xx response, check again later.
                handler.sendEmptyMessageDelayed(TAG_DELAY_CHECK_DEVICE_ONLINE,2000);
            } else {
                Log.e("ERROR", error.getMessage(), error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                headers.put("Connection","close");
                return headers;
            }
        };
        // 30 s timeout with one retry; with multiplier 1, Volley doubles the timeout to 60 s for
        // the retry.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(30_000, 1, 1f);
        request.setRetryPolicy(policy);
        // The activity tag lets onDestroy and the timeout path cancel this request with
        // cancelAll(this).
        request.setTag(this);
        mRequestQueue.add(request);
    }

    /**
     * Shown for bind failures; acknowledging still returns RESULT_OK and closes the activity, like
     * the success path.
     */
    private void showAddFailedDialog(String errorMsg) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage(errorMsg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BleConfigThirdActivity.this.setResult(Activity.RESULT_OK);
                        BleConfigThirdActivity.this.finish();
                    }
                }).create().show();
    }

    /** The activity loading dialog. */
    public AlertDialog waitDialog;

    /**
     * Keeps an already showing dialog if it has the same text; otherwise it cancels that dialog
     * and builds a new one, and tvContent then points at the new dialog's text view for
     * changeDialogContent.
     */
    public void showWaitDialog(String content) {
        if (null != waitDialog && waitDialog.isShowing()) {
            if (null != tvContent && tvContent.getText().toString().equals(content)) {
                return;
            }
            waitDialog.cancel();
        }
        // 实例化dialog
        waitDialog = new AlertDialog.Builder(this, R.style.StyleDimDialog).create();
        // 获取布局
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_login_normal2, null);
        // 获取自定义Dialog布局中的控件
        tvContent = view.findViewById(R.id.tv_content);
        // 判断是否需要显示
        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
        // 关闭回退
        waitDialog.setCanceledOnTouchOutside(false);
        // 拦截返回按键
        waitDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> true);

        // With outside touches ignored and every key consumed, this dialog closes only through
        // cancelTimeout or a later showWaitDialog.
        waitDialog.show();
        waitDialog.setContentView(view);
    }

    public void changeDialogContent(String content) {
        // Updates only a showing dialog, so countdown ticks that arrive after it has closed are
        // dropped.
        if (null != waitDialog && waitDialog.isShowing() && null != tvContent) {
            tvContent.setText(content);
        }
    }

    /**
     * Closes only the dialog; the pending TAG_TIMEOUT message is left in place, and removeTimeout
     * removes both.
     */
    public void cancelTimeout() {
        if (null != waitDialog && waitDialog.isShowing()) {
            waitDialog.cancel();
        }
    }


    private void cancelTimer() {
        // A cancelled Timer cannot be scheduled again, so the reference is dropped and
        // showDialogWithStep creates a new one.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    private void handlerTimeoutByStep() {
        cancelTimeout();
        // Reached when TAG_TIMEOUT fires or is sent directly for an empty uid; the case labels
        // reuse the TAG values 1, 2 and 3 as step numbers, and step 0 only closes the dialog.
        switch (step) {
            case 0:

                break;
            case TAG_GET_WIFI:
                // A list-fetch timeout is reported only if nothing arrived; a partial list stays
                // usable.
                if(wifis == null || wifis.size() == 0) {
                    Toast.makeText(this, "获取WiFi超时", Toast.LENGTH_SHORT).show();
                }
                break;
            // Steps 2 and 3 share one failure path. Online polling and a check in flight are
            // stopped first so no later response starts a bind behind the dialog.
            case TAG_CONFIG_SUCCESS:
            case TAG_CONFIG_WIFI:
                handler.removeMessages(TAG_DELAY_CHECK_DEVICE_ONLINE);
                mRequestQueue.cancelAll(this);
                showConfigTipDialog("配网失败，请检查密码是否正确后再次进行连接！");
                break;
        }
    }

    public void showConfigTipDialog(String content) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BleConfigThirdActivity.this.setResult(Activity.RESULT_OK);
                        BleConfigThirdActivity.this.finish();
                    }
                }).setCancelable(false).create().show();
    }

    /*******************************************************************************************
     *
     * Add the device logic.
     *
     * */

    /**
     * <p>Request for a list of scanned wi-fis.</p>
     * */
    private void requestWiFiList(boolean showDialog) {
        if(null != manager && manager.isConnected()) {
            wifis.clear();
            // Stays false until the item with index >= max arrives; while it is false, a
            // configuration request is deferred.
            receiveWifiOver = false;// item not receive over.
            manager.sendGetWifiListCmd();
            if(showDialog) showDialogWithStep(TAG_GET_WIFI);
        } else {
            // Without a link the activity closes unless a uid is already known, since the
            // remaining work after that uses HTTP only.
            if(TextUtils.isEmpty(uid))
                finish();
        }
    }


    /**
     * <p>Sends the wi-fi configuration to the device over bluetooth.
     * If the wi-fi list is still being received, the request is delayed.</p>
     * */

    private void requestConfigWifi(String wifiSsid, String wifiPwd, boolean isResend) {
        requestConfigWifi(wifiSsid, wifiPwd, isResend, false);
    }

    /**
     * isResend stops another resend from being scheduled, and isForced sends even while list items
     * are still arriving.
     */
    private void requestConfigWifi(String wifiSsid, String wifiPwd, boolean isResend, boolean isForced) {
        if(null != manager && manager.isConnected()) {
            // The countdown and 60 s timeout start only on entering step 2, so resends and
            // deferred retries keep the running timer.
            if(step != TAG_CONFIG_WIFI) showDialogWithStep(TAG_CONFIG_WIFI);
            // While the list is still arriving, the send waits up to getWifiTimeoutMs (5 s) and
            // then retries forced; if the last item comes first, onWifiListItem calls this again
            // and the pending retry is removed below.
            if(!receiveWifiOver && !isForced) {
                handler.sendEmptyMessageDelayed(TAG_OVERTIME_CONFIG_WIFI, getWifiTimeoutMs);
            } else {
                handler.removeMessages(TAG_OVERTIME_CONFIG_WIFI);
                // Each send, resends included, restamps configtime, so the online check measures
                // from the latest send.
                configtime = System.currentTimeMillis() / 1000;
                manager.sendWifiCmd(wifiSsid, wifiPwd, false);
                // Devices that do not use the new configuration protocol get one resend after 1 s;
                // configResp removes it if the device acknowledges first, and the resend passes
                // isResend so no chain forms.
                if(!isResend && !manager.isNewVersionConfig()) {
                    handler.sendEmptyMessageDelayed(TAG_RECONFIG_WIFI, 1000);
                }
            }
        } else {
            if(TextUtils.isEmpty(uid))
                finish();
        }
    }

    /**
     * Byte limit for the SSID, also used to shorten the device name before binding.
     */
    private final int ssidMaxLength = 32;// The max length of the wifi name;.
    /**
     * Starts true so a configuration sent before any list request is not deferred.
     */
    private boolean receiveWifiOver = true;

    /**
     * Message codes for the handler; TAG_GET_WIFI, TAG_CONFIG_WIFI and TAG_CONFIG_SUCCESS also
     * serve as the values of step.
     */
    private final int TAG_TIMEOUT = -1;
    private final int TAG_GET_WIFI = 1;
    private final int TAG_CONFIG_WIFI = 2;
    private final int TAG_CONFIG_SUCCESS = 3;
    private final int TAG_BIND_DEVICE_RESP = 4;
    private final int TAG_UPDATE_TIME = 5;
    private final int TAG_REGET_WIFI = 6;
    private final int TAG_RECONFIG_WIFI = 7;
    private final int TAG_BIND_DEVICE = 8;
    private final int TAG_DELAY_CHECK_DEVICE_ONLINE = 9;
    private final int TAG_OVERTIME_CONFIG_WIFI = 10;

    // ms.
    private final int configTimeoutMs = 60_000;
    /**
     * Used both as the list-fetch timeout and as the longest wait before a forced configuration
     * send.
     */
    private final int getWifiTimeoutMs = 5000;
    /**
     * <p>step 0: bluetooth.</p>
     * <p>step 1: get wifi list.</p>
     * <p>step 2: send config wifi message.</p>
     * <p>step 3: device connect to the wifi.</p>
     * */
    private int step = 0;
    /**
     * All delayed work runs on the main thread; the callback returns false, so
     * Handler.handleMessage also runs, and it does nothing in the base class.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), msg -> {

        // showErr picks between the failure dialog and the tip dialog; errMsg is the text shown.
        boolean showErr = true;
        String errMsg;

        switch (msg.what) {
            case TAG_TIMEOUT:
                // Handle the timeout message by using the different way in the step.
                handlerTimeoutByStep();
                // A timeout also stops the countdown timer for every step.
                cancelTimer();
                break;
            case TAG_GET_WIFI:
                // Request for the wifi list.
                requestWiFiList(true);
                break;
            case TAG_CONFIG_SUCCESS: {
                // Step 3 makes a later timeout take the configuration-failure path.
                step = TAG_CONFIG_SUCCESS;
                // Need to check the device's online status after receiving the device's ID.
                checkDeviceOnline();
            }
                break;
            case TAG_BIND_DEVICE_RESP: {
                // Check if to notify the user that the device has been bound successfully after receiving
                // the binding interface's information.
                isBinding = false;
                // The bind outcome ends the flow, so the pending timeout and the wait dialog are
                // removed before the result dialog appears.
                BleConfigThirdActivity.this.handler.removeMessages(TAG_TIMEOUT);
                cancelTimeout();
                // Holds the server's message string, or "error" for failures that are not 4xx
                // responses.
                String ret = (String) msg.obj;
                errMsg = "配网失败，请检查密码是否正确后再次进行连接！";
                // "success" and "added to myself" count as success and use the tip dialog; the
                // other known texts get specific messages, and any unknown text, "error" included,
                // gets the generic password-failure message.
                if(ret.equals("success")) {
                    errMsg = "设备绑定成功！";
                    showErr = false;
                } else if (ret.equals("added to myself")) {
                    errMsg = "WiFi 连接成功！";
                    showErr = false;
                } else if ("added to others".equals(ret)) {
                    errMsg = "设备已被其他用户绑定！";
                } else if("invalid token".equals(ret) || "no token".equals(ret)) {
                    errMsg = "登录失效，请重新登录";
                } else if ("add limited".equals(ret)) {
                    errMsg = "添加设备超出最大数量限制！";
                } else {
                    errMsg = "配网失败，请检查密码是否正确后再次进行连接！";
                }

                if(showErr) {
                    showAddFailedDialog(errMsg);
                } else {
                    showConfigTipDialog(errMsg);
                }
            }
                break;
            case TAG_UPDATE_TIME:
                // Decrement stops at zero, so the 60 ticks count down from 60 to 0.
                if(time > 0) time--;
                changeDialogContent(String.format(Locale.getDefault(), "网络配置中，请稍后…\n%ds", time));
                break;
            case TAG_REGET_WIFI:
                requestWiFiList(true);
                break;
            case TAG_RECONFIG_WIFI: {
                // resend the configuration information.
                String wifiSsid = etWifiName.getText().toString();
                String wifiPwd = etWifiPwd.getText().toString();
                requestConfigWifi(wifiSsid, wifiPwd, true);
            }
                break;
            case TAG_BIND_DEVICE: {
                // Bind the device with the entered name, or the hint if none was entered.
                String deviceName = etDeviceName.getText().toString().trim();
                if(TextUtils.isEmpty(deviceName))
                    deviceName = (String) etDeviceName.getHint();
                bindDevice(deviceName);
            }
                break;
            case TAG_DELAY_CHECK_DEVICE_ONLINE:
                // Check after a certain period of time, whether the device has a connection to an IOT server.
                checkDeviceOnline();
                break;
            case TAG_OVERTIME_CONFIG_WIFI:
                String wifiSsid = etWifiName.getText().toString();
                String wifiPwd = etWifiPwd.getText().toString();
                // Forced send after waiting getWifiTimeoutMs for the list to finish.
                requestConfigWifi(wifiSsid, wifiPwd, false, true);
                break;
        }
        return false;
    });

    // Progress dialog.
    private void showDialogWithStep(int mStep) {
        // Step is set before the dialog and timeout, so a TAG_TIMEOUT for this phase is handled by
        // the matching case.
        step = mStep;
        String msg = "";
        // Steps other than 1 and 2 get a 1 s timeout and an empty message.
        int timeOutVal = 1000;
        switch (mStep) {
            case TAG_GET_WIFI:
                timeOutVal = getWifiTimeoutMs;
                msg = "正在搜索附近WiFi…";
                break;
            case TAG_CONFIG_WIFI:
                // The old timer is cancelled before it is replaced so two timers never tick in the
                // same second.
                if(timer != null) timer.cancel();
                time = 60;
                timer = new Timer();
                // The first tick comes after 1 s, then one each second, so about 60 ticks fit in
                // the 60 s timeout.
                timer.schedule(new TimerTask(), 1000, 1000);
                timeOutVal = configTimeoutMs;
                msg = "网络配置中，请稍后…";
                break;
        }

        showWaitDialog(msg);
        // Only one TAG_TIMEOUT is ever pending; the previous phase's timeout is replaced.
        handler.removeMessages(TAG_TIMEOUT);
        handler.sendEmptyMessageDelayed(TAG_TIMEOUT, timeOutVal);
    }

    /**
     * Used when the list completes outside configuration: drops the pending timeout and closes the
     * wait dialog.
     */
    private void removeTimeout() {
        handler.removeMessages(TAG_TIMEOUT);
        cancelTimeout();
    }

    /** Stops the configuration and binds the device once it is online. */
    private void bindDevice() {
        // Send message to stopping to configure the wifi connection.
        requestStopConfig();
        // Remove the timeout configuration.
        handler.removeMessages(TAG_TIMEOUT);
        // The wait dialog stays open with new text, and with TAG_TIMEOUT removed, only the bind
        // response closes it.
        changeDialogContent("设备连接网络成功，正在绑定设备...");
        // A blank name falls back to the trimmed hint text.
        String deviceName = etDeviceName.getText().toString().trim();
        if (TextUtils.isEmpty(deviceName))
            deviceName = etDeviceName.getHint().toString().trim();

        bindDevice(deviceName);
    }

    /**
     * <p>Binding the device to the user's account.</p>
     */
    private void bindDevice(String devName) {
        // Ignore repeated requests while a binding is in progress.
        if (isBinding) return;
        // Set before the name check and request, and cleared only when TAG_BIND_DEVICE_RESP is
        // handled.
        isBinding = true;

        // Check the length of the dev's name.
        if (devName.getBytes(StandardCharsets.UTF_8).length > ssidMaxLength)
            devName = truncateToByteLength(devName, ssidMaxLength);

        // The anonymous request class can only capture an effectively final variable, and devName
        // may have been reassigned above.
        final String finalDevName = devName;
        StringRequest request = new StringRequest(Request.Method.POST, "https://iot-server.example:6448/v1/api/user/device",
                response -> {
                    // The success body is parsed into LsMessage and only its message string is
                    // forwarded, the same way as errors, so one handler case decides the dialog.
                    LsMessage lsMessage = JSON.parseObject(response, LsMessage.class);
                    Message msg = Message.obtain();
                    msg.what = TAG_BIND_DEVICE_RESP;
                    msg.obj = lsMessage.getMessage();
                    handler.sendMessage(msg);
                }, error -> {
            Message msg = Message.obtain();
            msg.what = TAG_BIND_DEVICE_RESP;
            // 4xx bodies are parsed as the same JSON shape to get messages such as "added to
            // others" or "invalid token"; new String uses the platform default charset.
            if(error instanceof ClientError) {
                String data = new String(error.networkResponse.data);
                LsMessage lsMessage = JSON.parseObject(data, LsMessage.class);
                msg.obj = lsMessage.getMessage();
            } else {
                // Any other failure becomes "error", which maps to the generic failure message.
                msg.obj = "error";
            }
            handler.sendMessage(msg);
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                headers.put("Connection","close");
                // Static token set elsewhere; it is read when Volley builds the headers.
                headers.put("Token", token);
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // JSON body with uid, the possibly shortened name and push set to 1, encoded as
                // UTF-8.
                Map<String, Object> map = new HashMap<>();
                map.put("uid", uid);
                map.put("name", finalDevName);
                map.put("push", 1);
                return JSON.toJSONString(map).getBytes(StandardCharsets.UTF_8);
            }
        };
        DefaultRetryPolicy policy = new DefaultRetryPolicy(30_000, 1, 1f);
        request.setRetryPolicy(policy);
        request.setTag(this);
        mRequestQueue.add(request);
    }

    /** Truncates the string so that its UTF-8 length does not exceed the given number of bytes. */
    public static String truncateToByteLength(String text, int maxBytes) {
        // Only the builder's length is used: it counts how many characters were taken, and the
        // result is cut from text.
        StringBuilder builder = new StringBuilder();
        builder.delete(0, builder.length());
        int byteSize = 0;
        char[] items = text.toCharArray();
        for (char item : items) {
            // Characters are counted until the running size first exceeds maxBytes, so the builder
            // holds at most one character too many. That character is removed on return.
            if(byteSize <= maxBytes) {
                char[] temp = new char[1];
                temp[0] = item;
                String str = new String(temp);
                // Each character is encoded on its own: 1 byte for ASCII, 2 or 3 for other
                // characters in the basic range.
                byteSize += str.getBytes(StandardCharsets.UTF_8).length;
                builder.append(item);
            }
        }
        // Worked example with maxBytes 32 and eleven 3-byte UTF-8 characters: the first ten reach
        // 30 bytes, the eleventh is still appended because 30 <= 32, giving 33. The result then
        // drops that last character and returns the first ten (30 bytes). A string that already
        // fits is returned unchanged.
        return byteSize > maxBytes ? text.substring(0,builder.length() - 1) : text;
    }


    /** Sending request to stop the wifi configuration. */
    private void requestStopConfig() {
        // The stop command is sent only over a live link; otherwise it is skipped without error.
        if(null != manager && manager.isConnected()) {
            manager.sendStopConfigCmd();
        }
    }

    private void handlerConfigResp(ConfigRespVo resp) {
        // A repeated report of the same uid is ignored, so one device report starts only one
        // online-check chain.
        if(!TextUtils.isEmpty(uid) && uid.equals(resp.getUidString()))
            return;
        uid = resp.getUidString();
        // The device has connected to the server and need to bind the users.
        if(!TextUtils.isEmpty(uid)) {
            // A non-empty uid starts step 3; an empty one is treated as an immediate timeout,
            // which shows the failure dialog during steps 2 and 3.
            handler.sendEmptyMessage(TAG_CONFIG_SUCCESS);
        } else {
            // The pending timeout is removed first so it does not fire a second time after this
            // one.
            handler.removeMessages(TAG_TIMEOUT);
            handler.sendEmptyMessage(TAG_TIMEOUT);
        }
    }


    private void onReceiveWiFi(WiFiVo wiFiVo) {
        if(wiFiVo != null) {
            // Any received item cancels the pending refetch queued by refresh or by opening the
            // list.
            handler.removeMessages(TAG_REGET_WIFI);
            // filter duplicate data.
            for (int i = 0; i < wifis.size(); i++) {
                // Duplicates are matched by name only, so a second entry with the same SSID but a
                // different signal is dropped.
                if(wifis.get(i).getName().equals(wiFiVo.getName()))
                    return;
            }
            wifis.add(wiFiVo);
            if(null != wiFiAdapter) wiFiAdapter.notifyDataSetChanged();
            // The first network is filled in only while the name field is empty, so a name the
            // user typed is not overwritten.
            if(TextUtils.isEmpty(etWifiName.getText().toString())) {
                etWifiName.setText(wifis.get(0).getName());
                etWifiPwd.setText("");
            }
        }
    }

    /**
     * Runs on the Timer's thread and only posts a message, so the countdown text is updated on the
     * main thread.
     */
    private class TimerTask extends java.util.TimerTask {

        @Override
        public void run() {
            if(null != handler) {
                handler.sendEmptyMessage(TAG_UPDATE_TIME);
            }
        }
    }

    /*******************************************************************************************
     *
     * Bluetooth callbacks.
     *
     * */
    private BleManager.BleListener bleListener = new BleManager.BleDataListener() {
        @Override
        public void onStartScan() {

        }

        @Override
        public void onScanBle(ScanBle ble) {

        }

        @Override
        public void onStopScan() {

        }

        @Override
        public void onConnectTimeout() {

        }

        @Override
        public void onConnectStatusChange() {
            // A status other than 1 closes the activity only before a uid exists; after that the
            // flow continues over HTTP.
            if(null != manager && manager.getBleStatus() != 1 &&
                    TextUtils.isEmpty(uid)) {
                finish();
            }
        }

        @Override
        public void onVersion(int version, int passwordLength) {
            // Shows the limit from getPasswordSizeLength, read from the manager, rather than the
            // passwordLength argument.
            tvInputLength.setText(String.format(Locale.getDefault(),"(%d)",getPasswordSizeLength()));
        }

        public void onWifiListItem(int index, int max, WiFiVo wiFiVo) {
            onReceiveWiFi(wiFiVo);
            // index >= max marks the last item of the list.
            if(index >= max) {
                receiveWifiOver = true;
                // If Next was pressed while items were arriving, the deferred send happens now,
                // and requestConfigWifi removes the pending forced retry.
                if(step == TAG_CONFIG_WIFI) {
                    // The case that you try to connect to the wi-fi automatically after receiving the item data.
                    String wifiSsid = etWifiName.getText().toString();
                    String wifiPwd = etWifiPwd.getText().toString();
                    requestConfigWifi(wifiSsid, wifiPwd, false);
                } else {
                    // A list fetch that finishes outside configuration only clears its timeout and
                    // wait dialog.
                    removeTimeout();
                }
            }
        }

        @Override
        public void onUid(ConfigRespVo resp) {
            handlerConfigResp(resp);
        }

        @Override
        public void configResp() {
            // The device acknowledged the configuration, so the scheduled resend is cancelled.
            handler.removeMessages(TAG_RECONFIG_WIFI);
        }
    };

    /** Wi-Fis list adapter.*/
    private class WiFiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return wifis.size();
        }

        @Override
        public Object getItem(int position) {
            return wifis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row replaces this new holder with the one stored in its tag.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                // Inflated without a parent, so the layout's root layout parameters are not
                // applied.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ble, null);
                holder.tvName = convertView.findViewById(R.id.tv_name);
                holder.ivRssi = convertView.findViewById(R.id.iv_rssi);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            WiFiVo wiFiVo = wifis.get(position);
            holder.tvName.setText(wiFiVo.getName());
            holder.ivRssi.setImageResource(getRidByRssi(wiFiVo.getRssi()));
            return convertView;
        }

        /**
         * Maps signal strength to bars: -45 and above gives ic_rssi_4, down to -65 gives
         * ic_rssi_3, down to -85 gives ic_rssi_2, and lower gives ic_rssi_1, so -70 gives
         * ic_rssi_2.
         */
        private int getRidByRssi(byte rssi) {
            int rid = -1;
            if (rssi >= -45) {
                rid = R.mipmap.ic_rssi_4;
            } else if (rssi >= -65) {
                rid = R.mipmap.ic_rssi_3;
            } else if (rssi >= -85) {
                rid = R.mipmap.ic_rssi_2;
            } else {
                rid = R.mipmap.ic_rssi_1;
            }
            return rid;
        }

        private class ViewHolder {
            private TextView tvName;
            private ImageView ivRssi;
        }
    }


    /** show WiFi list.*/
    private void showWiFiListDialog() {
        // 获取布局
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_activity_config_wifi_wifi_list, null);
        // 实例化dialog
        wifiDialog = new AlertDialog.Builder(this).create();
        // 获取自定义Dialog布局中的控件
        ListView listView = view.findViewById(R.id.lv_wifi);
        // Refresh clicks go to onClick, which requests the list again with a wait dialog.
        Button btn = view.findViewById(R.id.btn_refresh);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);
        listView.setAdapter(wiFiAdapter);
        listView.setOnItemClickListener(this);
        // The window is configured after show, and the custom layout is set last.
        wifiDialog.show();

        Window dialogWindow = wifiDialog.getWindow();
        if (dialogWindow == null) return;
        dialogWindow.setGravity(Gravity.BOTTOM);
        // get screen size.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(d); // get screen size.
        lp.width = d.widthPixels; // range width.
        // The list takes the full screen width and half the screen height, anchored at the bottom.
        lp.height = d.heightPixels / 2; // range height.
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.Anim_bottom_dialog);
        wifiDialog.setContentView(view);
    }


    // Hide the keyboard.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumes reach this method; a press hides the keyboard for the
        // focused field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
