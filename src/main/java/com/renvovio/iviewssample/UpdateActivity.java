/*
 * Checks a device's firmware and upgrades it over a direct AvClient connection, one step after
 * another. onCreate requests a device access token over HTTP with Volley, and the reply opens the
 * AvClient. A connection result of zero or more sends the version request. The version reply fills
 * both labels and decides whether the upgrade button is shown. Tapping the button sends the update
 * request, and each progress reply updates the tip until 100 or 255 closes the connection. A wait
 * dialog covers the steps from the token request to the version display, and isMyCloseClient keeps
 * closes started here from raising the offline toast.
 */
package com.renvovio.iviewssample;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renvovio.api.AvClient;
import com.renvovio.api.vo.JavaToC;
import com.renvovio.iviewssample.model.LiveTokenVo;
import com.renvovio.iviewssample.model.LsMessage;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateActivity extends Activity {

    /**
     * The user token from the intent; it is sent as the Token header of the device token request.
     */
    private String token = "";
    private TextView tvCurrentVer, tvNewVer, tvTip;
    private Button btUpdate;

    private AvClient mAvClient = null;
    private String mUid;
    private RequestQueue mRequestQueue;  //volley请求数据的消息队列
    /**
     * Only ever set to true, in closeClient, so after any local close no later offline notice is
     * shown.
     */
    private boolean isMyCloseClient=false;  //是否是主动退出client

    //当前要更新的版本号，更新成功后设置为当前版本号
    private String newestVer="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        // Each screen has its own queue, which onDestroy cancels and stops.
        mRequestQueue = Volley.newRequestQueue(this);

        tvCurrentVer = findViewById(R.id.tv_current_version);
        tvNewVer = findViewById(R.id.tv_new_version);
        tvTip = findViewById(R.id.tv_tip);
        btUpdate = findViewById(R.id.bt_update);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDevice();
            }
        });

        mUid=getIntent().getStringExtra("uid");
        token= getIntent().getStringExtra("token");
        // The token request starts straight away; the version check cannot begin until it
        // succeeds.
        getLinkDeviceToken();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A token reply that comes after this would open a connection nobody closes.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(this);
            mRequestQueue.stop();
        }
        cancelWaitDialog();
        // Closing here also sets isMyCloseClient, so the disconnect it causes shows no toast.
        closeClient();
        this.mAvClient = null;
    }

    //获取设备的临时访问token
    private void getLinkDeviceToken() {
        showWaitDialog();
        String url = "https://iot.vendor.example:6448/v1/api/user/device/all/"+mUid+"/token";

        // Formulate the request and handle the response.
        StringRequest stringRequest = new StringRequest( Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply's token is a device access token, not the user token, and it is what
                // AvClient connects with.
                LiveTokenVo liveToken = JSON.parseObject(response, LiveTokenVo.class);
                linkDevice(liveToken.getToken());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof ClientError) {
                    // A ClientError is a 4xx reply; its body is parsed as an LsMessage to read the
                    // server's message. An empty body parses to null, one that is not JSON throws.
                    LsMessage lsMessage = null;
                    try {
                        lsMessage = JSON.parseObject(new String(error.networkResponse.data), LsMessage.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    System.out.println("当前的错误为：" + (lsMessage == null ? null : lsMessage.getMessage()));
                } else {
                    Log.e("ERROR", error.getMessage(), error);
                }
                cancelWaitDialog();
                showToast("无法连接设备");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                headers.put("Token", token);
                // Asks the server to close the socket after the reply instead of keeping it open.
                headers.put( "Connection", "close" );

                return headers;
            }
        };

        //设置请求超时时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy( 1000 * 30, 1, 1.0f));
        // Tagging with the activity lets cancelAll(this) in onDestroy drop the request. The policy
        // set just before gives a 30 s first attempt and one retry, whose timeout the 1.0
        // multiplier raises to 60 s.
        stringRequest.setTag(this);
        mRequestQueue.add(stringRequest);
    }

    private void linkDevice(String deviceToken) {
        // The connection result arrives later through clientResultCallBack, and commands are sent
        // only once that reports success.
        this.mAvClient = new AvClient(mUid,deviceToken,commandCallback);
    }

    //连接设备成功后，发送获取版本信息指令
    private void getDeviceVersion() {
        if (mAvClient != null) {
            // The request carries a one-byte zero payload; the reply comes back as
            // APP_CTRL_GET_FIRMWARE_VERSION_RESP.
            mAvClient.send(JavaToC.APP_CTRL_GET_FIRMWARE_VERSION_REQ, new byte[1], 0);
        }
    }

    private void showVersionInfo(String verInfo, String newVerInfo) {
        cancelWaitDialog();
        tvCurrentVer.setText(verInfo);
        tvNewVer.setText(newVerInfo);
        // Kept so that a progress of 100 can show it as the current version without asking the
        // device again.
        newestVer=newVerInfo;
        if (isUpdateAble(verInfo, newVerInfo)) {
            tvTip.setText("发现有最新的固件，请确认是否要升级？");
            btUpdate.setVisibility(View.VISIBLE);
        } else {
            tvTip.setText("您的软件是最新版本");
            btUpdate.setVisibility(View.INVISIBLE);
        }
    }


    //更新设别，点击升级按钮后
    private void updateDevice() {
        // Disabled before sending and never enabled again on this screen, so the update request is
        // sent at most once per visit.
        btUpdate.setEnabled(false);
        if(mAvClient!=null){
            mAvClient.send(JavaToC.APP_CTRL_UPDATE_FIRMWARE_REQ, new byte[1], 0);    //升级设备
        }
    }

    /**
     * 100 means done and 255 means failed, and both close the connection; any other value,
     * including -1 for an empty reply, is shown as a percentage.
     */
    private void displayUpdateProgress(int progress) {
        // For example, a progress byte of 50 prints "...\n50%", because %d%% writes the number
        // followed by a literal percent sign.
        tvTip.setText(String.format(Locale.getDefault(),"软件下载升级中，请不要断开网络和关闭设备电源或退出APP升级界面\n%d%%", progress));
        if (progress == 100) {     //更新完毕
            tvCurrentVer.setText(newestVer);   //显示新版本号
            tvTip.setText("设备固件已经升级到最新版本");
            closeClient();               //关闭联接
        } else if (progress == 255) {
            tvTip.setText("升级失败，请检查网络或电源是否正常");
            closeClient();
        }
    }

    //命令回调
    private final AvClient.AvClientCallback commandCallback = new AvClient.AvClientCallback() {
        @Override
        public void commandCallback(String uid, int cmd, final byte[] data, Object ext) {
            // isMyCloseClient suppresses this toast after the screen has closed the connection
            // itself.
            if (cmd == JavaToC.APP_CTRL_DEVICE_OFFLINE) {  //设备断开联接
                if(!isMyCloseClient){
                    showToast("设备断开连接");
                }
            } else if (cmd == JavaToC.APP_CTRL_GET_BATTERY_LEVEL_RESP) {    //电量检查回应
                if (data == null) {
                    showToast("设备电量低，暂时不支持升级");
                }
            } else if (cmd == JavaToC.APP_CTRL_GET_DEVICE_STATUS_RESP) {  //设备处于录像状态
                // Masking with 0xff compares the status byte as unsigned, from 0 to 255.
                if (data != null && data.length > 0 && (data[0] & 0xff) == JavaToC.DeviceStatusType.STATUS_RECORDING) {
                    showToast("设备正在录像,请稍后再试");
                    closeClient();
                }
            }else if(cmd==JavaToC.APP_CTRL_GET_FIRMWARE_VERSION_RESP){   //接收到版本号
                // The reply holds two 32-byte fields: the current version in bytes 0–31 and the
                // newest in 32–63. A reply shorter than 64 bytes makes arraycopy throw. trim()
                // drops the trailing NUL padding as well as spaces.
                byte[] verByteData=new byte[32];
                byte[] newVerByteData=new byte[32];
                System.arraycopy(data,0,verByteData,  0,32);
                System.arraycopy(data,32,newVerByteData,  0,32);
                showVersionInfo(new String(verByteData).trim(),new String(newVerByteData).trim());
            } else if (cmd == JavaToC.APP_CTRL_UPDATE_FIRMWARE_RESP) {  //升级进度
                int progress=-1;
                if(data!=null&&data.length>0){
                    // The byte is masked to 0–255 so that the 255 failure code is not read as -1.
                    progress = (data[0] & 0xff);
                }
                displayUpdateProgress(progress);
            }
        }

        @Override
        public void clientResultCallBack(String uid, int result) {
            // Any result of zero or more counts as connected; a negative result closes the client
            // and drops the wait dialog.
            if (result >= 0) {
                //发送获取当前设备固件版本信息指令
                getDeviceVersion();
            } else {
                closeClient();
                cancelWaitDialog();
                showToast("无法连接设备");
            }
        }
    };

    public void closeClient() {
        // The flag is set before closing so that the offline callback triggered by the close
        // already sees it.
        isMyCloseClient=true;
        if (mAvClient != null) {
            mAvClient.closeClient();
        }
    }

    /**
     * 对比当前固件版本和平台上的最新固件版本，判断是否可以升级
     */
    public static boolean isUpdateAble(String curVer, String newVer) {
        float[] curVerNum = getFloatVersion(curVer);
        float[] newVerNum = getFloatVersion(newVer);
        //当前版本前面的版本比最新版本前面的版本小，可以升级
        if (curVerNum[0] < newVerNum[0]) {
            return true;
        } else if (curVerNum[0] == newVerNum[0]) {
            //前面版本相同时，当前版本后面版本比最新版本的后面版本小，可以升级
            if (curVerNum[1] < newVerNum[1]) {
                return true;
            }
        }
        // Reached when the first number is higher, or the first is equal and the second is not
        // lower, so equal versions do not offer an upgrade.
        return false;  //其他情况说明当前版本比最新版本大，不可以升级
    }

    private static float[] getFloatVersion(String verStr) {
        // The dot is unescaped, so any single character may sit between the two digit runs. A pair
        // a.b is kept as a * 10000 + b, so that 1.10 reads higher than 1.9.
        Pattern pattern = Pattern.compile("([0-9]+).([0-9]+)");
        Matcher matcher = pattern.matcher(verStr);
        // Slots that find no match stay 0. A string with a single pair therefore compares as a
        // second number of 0, and a string with no digits compares as 0, 0.
        float[] versionNum = new float[2];   //版本字符串中前面的两个版本号
        int i = 0;
        while (matcher.find()) {
            versionNum[i] = Float.parseFloat(matcher.group(1)) * 10000 + Float.parseFloat(matcher.group(2));
            // Any pairs after the second are ignored.
            if ((++i) == 2)    //只取两个值
                break;
        }
        return versionNum;
    }

    public AlertDialog waitDialog;
    public void showWaitDialog() {
        // A dialog that is already showing is dismissed first, so only the latest one is tracked
        // and later dismissed.
        if (null != waitDialog && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog = new AlertDialog.Builder(this, R.style.StyleDimDialog).create();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_login_normal,null);

        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
        // The content is set after show() for the same reason as in the device list's chooser:
        // AlertDialog installs its own layout when first shown.
        waitDialog.setContentView(v);
    }
    private void cancelWaitDialog() {
        // Has no effect before the first dialog, and can be called again after a dismiss, as
        // onDestroy does.
        if (null != waitDialog) {
            waitDialog.dismiss();
        }
    }

    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
}
