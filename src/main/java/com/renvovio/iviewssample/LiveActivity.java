/*
 * Runs a live video and audio session with one device, picked by the uid extra. onCreate reads the
 * intent extras, sets up the GL renderer and sends an HTTPS GET for a device token. The reply
 * creates an AvClient and a DingDingAudioManager around it, and the client's result callback then
 * asks the device to start streaming. Buttons send an unlock request, save a native frame buffer
 * as a .png file, start or stop local .mp4 recording and cycle a voice changer, while a checkbox
 * toggles intercom. onPause stops video, onResume requests it again, and onDestroy closes the
 * client and audio; toast texts come from a message table chosen by the locale extra.
 */
package com.renvovio.iviewssample;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.renvovio.Lancensapp.JNIInterface;
import com.renvovio.api.AvClient;
import com.renvovio.api.GLFrameRenderer;
import com.renvovio.api.IVIEWSAVAPIs;
import com.renvovio.api.audio.DingDingAudioManager;
import com.renvovio.api.vo.JavaToC;
import com.renvovio.iviewssample.model.LiveTokenVo;
import com.renvovio.iviewssample.model.LsMessage;
import com.renvovio.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * use to live
 */
public class LiveActivity extends Activity implements View.OnClickListener
{

    private String TAG = "LiveActivity>>";

    /**
     * Stays null until the token reply reaches createClient, and closeClient sets it back to null
     * from several device callbacks, so every use checks for null first.
     */
    private AvClient client;
    private String uid;
    /**
     * The intent extra replaces this default in initView; it is sent as the Token header of the
     * device token request.
     */
    private String token = "";
    /**
     * Host used twice: passed to IVIEWSAVAPIs.init, and used as the host of the token URL on port
     * 6448.
     */
    private String iot = "iot-server.example";
    /**
     * Must be one of the three keys put into dicLocale ("zh-Hans", "zh-Hant", "en") for the toast
     * lookups to find a table.
     */
    private String locale = "en";
    private TextView tvTitle;
    private Button btnFinish;
    private Button btnUnlock;
    private Button btnTone;
    private Button btnTakePhoto;
    private Button btnRecord;
    private CheckBox cbSpeak;
    /**
     * Orientation from the intent; it is given to the renderer, to the photo rotation and to
     * stopLocalRecord.
     */
    private int orientation;
    private GLSurfaceView gsvLive;
    private GLFrameRenderer renderer;
    /**
     * Created together with the client in createClient, and released and nulled only in onDestroy;
     * closeClient only stops its intercom.
     */
    private DingDingAudioManager mPlayer = null;
    private String deviceName;

    /**
     * Maps a locale key to a table of message texts; dicCurrentLocale holds the one table chosen
     * by initData.
     */
    private HashMap<String, HashMap<String, String>> dicLocale;
    private HashMap<String, String> dicCurrentLocale;

    // 音调选项
    private String[] toneOptions = {"大叔", "萝莉", "关闭"};
    // 当前音调索引
    private int currentToneIndex = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // 锁屏时也显示并点亮屏幕
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // The content view is set before initView, because initView looks up its widgets.
        setContentView(R.layout.activity_live);

        // The queue is created before initView, which ends by adding the token request to this
        // queue.
        mRequestQueue = Volley.newRequestQueue( this);

        // Native video state is set up here, and requestAvStart calls initVideo(0) again before
        // each start request.
        JNIInterface.initMoreDecode(1);
        JNIInterface.initVideo(0);

        // initView runs first because it sets locale, which initData needs to choose the message
        // table, and it starts the token request.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // mPlayer and client stay null until the token response has created the client, so an
        // early resume does nothing. Later, video is requested again, as onPause stopped it.
        if(mPlayer != null) mPlayer.rePlay();
        if(client != null) requestAvStart();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // requestAvStop sends the stop request and ends intercom; the audio player is then paused,
        // and onResume undoes both.
        requestAvStop();
        if (mPlayer != null) mPlayer.pause();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A token reply that comes after this would create a client nobody closes.
        if (mRequestQueue != null)
        {
            mRequestQueue.cancelAll(this);
            mRequestQueue.stop();
        }
        // closeClient stops a running local record before it closes the connection.
        closeClient();
        if (null != renderer) renderer.setAlwaysRefresh(false);
        // The player is nulled after release, so later null checks in onResume, onPause and the
        // speak checkbox skip it.
        if (mPlayer != null) mPlayer.release();
        mPlayer = null;
    }

    /**
     * Can be called more than once: a second call finds client null and only stops intercom. The
     * running state of a recording is read from the record button's label, which onClick switches
     * between "开始录像" and "结束录像".
     */
    private void closeClient()
    {
        if (client != null)
        {
            //Close local video recorder
            if ("结束录像".equals(btnRecord.getText().toString()))
            {
                client.stopLocalRecord(orientation);
            }
            //close connection,release resource
            client.closeClient();
            client = null;
        }
        if (null != mPlayer) mPlayer.stopIntercom();
    }

    private void initView()
    {
        // Both starts (MainActivity and IviewsModule) pass every extra: getStringExtra returns
        // null for a missing one, which would replace the field defaults for token, iot and locale.
        uid = getIntent().getStringExtra("uid");
        token = getIntent().getStringExtra("token");
        orientation = getIntent().getIntExtra("orientation", 0);
        iot = getIntent().getStringExtra("iot");
        locale = getIntent().getStringExtra("locale");
        deviceName = getIntent().getStringExtra("deviceName");

        tvTitle = findViewById(R.id.tv_title);
        btnFinish = findViewById(R.id.btn_finish);
        btnUnlock = findViewById(R.id.btn_unlock);
        btnTone = findViewById(R.id.btn_tone);
        btnTakePhoto = findViewById(R.id.btn_take_photo);
        btnRecord = findViewById(R.id.btn_record);
        cbSpeak = findViewById(R.id.cb_speak);

        tvTitle.setText(deviceName);

        // The SDK is set to the iot host before the renderer is built and the token is requested.
        IVIEWSAVAPIs.init(iot);
        gsvLive = findViewById(R.id.gsv_live);
        // Builds the renderer with an empty play listener, so the video size it reports is
        // ignored.
        renderer = new GLFrameRenderer(new GLFrameRenderer.OnVideoPlayListener()
        {
            @Override
            public void onPlay(int video_width, int video_height)
            {

            }
        },gsvLive, 0);
        // GLSurfaceView needs the GLES 2 context version set before setRenderer is called.
        gsvLive.setEGLContextClientVersion(2);
        gsvLive.setRenderer(renderer);
        renderer.setOrientation(orientation);
        //request the device token by UID
        requestDeviceToken();
    }

    /**
     * Builds three message tables with the same eleven keys, one for each supported locale. Every
     * showToast call in this class looks its text up by one of these keys.
     */
    private void initData()
    {
        HashMap<String, String> hansMap = new HashMap<String, String>() {
            {
                put("connectDevice", "正在连接设备...");
                put("connectFail", "连接设备失败");
                put("deviceOffline", "设备离线,请检查网络设置");
                put("unlockSuccess", "开锁成功！");
                put("unlockFail", "开锁失败！");
                put("noRangDoorbell", "没有人按门铃，开锁已被拒绝！");
                put("unlocking", "正在开锁中");
                put("isOperating", "正在操作！");
                put("photoPath", "图片地址:");
                put("photoFail", "保存图片失败");
                put("videoInfo", "正在获取视讯信息...");
            }
        };
        HashMap<String, String> twMap = new HashMap<String, String>() {
            {
                put("connectDevice", "正在連接裝置...");
                put("connectFail", "連線裝置失敗");
                put("deviceOffline", "裝置離線,請檢查網路設定");
                put("unlockSuccess", "開鎖成功！");
                put("unlockFail", "開鎖失敗！");
                put("noRangDoorbell", "沒有人按門鈴，開鎖已被拒絕！");
                put("unlocking", "正在開鎖中");
                put("isOperating", "正在操作！");
                put("photoPath", "圖片位址:");
                put("photoFail", "儲存圖片失敗");
                put("videoInfo", "正在取得視訊資訊...");
            }
        };
        HashMap<String, String> enMap = new HashMap<String, String>() {
            {
                put("connectDevice", "connecting device...");
                put("connectFail", "connect failed");
                put("deviceOffline", "device offline");
                put("unlockSuccess", "unlock success!");
                put("unlockFail", "unlock failed!");
                put("noRangDoorbell", "No one rang the doorbell, unlocking refused!");
                put("unlocking", "unlocking...");
                // Has a leading space because this text is appended straight after the text the
                // device sends in APP_CTRL_USER_ONLINE_RESP.
                put("isOperating", " is operating!");
                put("photoPath", "photo path:");
                put("photoFail", "saving the photo failed");
                put("videoInfo", "Obtaining video information...");
            }
        };
        dicLocale = new HashMap<String, HashMap<String, String>>() {
            {
                put("zh-Hans", hansMap);
                put("zh-Hant", twMap);
                put("en", enMap);
            }
        };
        // The table is chosen once; a locale that is not one of the three keys leaves
        // dicCurrentLocale null.
        dicCurrentLocale = dicLocale.get(locale);
    }

    private void initEvent()
    {
        // One listener, onClick, serves all five buttons and tells them apart by view id.
        btnFinish.setOnClickListener(this);
        btnTakePhoto.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnUnlock.setOnClickListener(this);
        btnTone.setOnClickListener(this);
        // Ticking the box before mPlayer exists does nothing, yet the box stays ticked.
        cbSpeak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(null != mPlayer)
                {
                    if (isChecked) mPlayer.startIntercom();
                    else  mPlayer.stopIntercom();
                }
            }
        });
    }

    /**
     * Created in onCreate; onDestroy cancels the requests tagged with this activity and stops the
     * queue.
     */
    private RequestQueue mRequestQueue;

    /**
     * Public and takes a View, so a layout can call it to close the screen, as btn_finish does.
     */
    public void onBack(View view)
    {
        finish();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_finish)
        {
            finish();
        }
        else if (id == R.id.btn_tone)
        {
            // 替换按钮的点击监听并切换音调，之后每次点击切换音调
            btnTone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cycles 2 → 0 → 1 → 2: the start value 2 plus one gives (2+1)%3 = 0, Uncle
                    // mode. If mPlayer is null the index still moves, but neither the voice nor
                    // the label changes.
                    currentToneIndex = (currentToneIndex + 1) % toneOptions.length;
                    switch (currentToneIndex) {
                        case 0:
                            // 大叔模式
                            if (mPlayer != null) {
                                mPlayer.openVoiceChanger_Uncle();
                                btnTone.setText("大叔");
                                btnTone.setBackgroundResource(R.drawable.male_button);
                            }
                            break;
                        case 1:
                            // 萝莉模式
                            if (mPlayer != null) {
                                mPlayer.openVoiceChanger_Lolita();
                                btnTone.setText("萝莉");
                                btnTone.setBackgroundResource(R.drawable.femal_button);
                            }
                            break;
                        case 2:
                            // 关闭音调修改
                            if (mPlayer != null) {
                                mPlayer.closeVoiceChange();
                                btnTone.setText("关闭");
                                btnTone.setBackgroundResource(R.drawable.tone_button);
                            }
                            break;
                    }
                }
            });
            btnTone.callOnClick();
        }
        else if (id == R.id.btn_unlock)
        {
            if (client != null)
            {
                // Sends the unlock command with a one-byte zero payload; the result comes back as
                // APP_CTRL_UNLOCK_RESP in commandCallback.
                client.send(JavaToC.APP_CTRL_UNLOCK_REQ, new byte[1], 0);
            }
        }
        else if (id == R.id.btn_take_photo)
        {
            // A 1920*1080*4 = 8,294,400 byte buffer is allocated on each tap; the native call's
            // length must be positive and no larger than that to be decoded.
            byte[] picbuff = new byte[1920*1080*4];
            int len = JNIInterface.getBitmapBufferP(picbuff, 0);
            if(len>0&&1920*1080*4>=len)
            {
                Bitmap bitmap = Utils.getRotateBitmap(BitmapFactory.decodeByteArray(picbuff,0,len),orientation);
                try
                {
                    if(bitmap != null)
                    {
                        // Photos go to <external files dir>/<uid>/<uid>_<millis>.png, for example
                        // uid "abc" at millis 123 gives "abc_123.png".
                        String path = Utils.saveImage(bitmap, getExternalFilesDir(null).getAbsolutePath() + File.separator + uid + File.separator, String.format(Locale.getDefault(), "%s_%d.png", uid, System.currentTimeMillis()));
                        // The path toast appears only when saveImage returns a non-empty path
                        // whose file exists.
                        if(!TextUtils.isEmpty(path)&&new File(path).exists())showToast(dicCurrentLocale.get("photoPath")+path);
                    }
                    else Log.e(TAG, "handlerPhotograph: bitmap == null");
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    showToast(dicCurrentLocale.get("photoFail"));
                }
            }
        }
        else if (id == R.id.btn_record)
        {
            // The record state lives in the button label. Without a client, neither branch changes
            // the label, so the state stays as it was.
            if ("开始录像".equals(btnRecord.getText().toString()))
            {
                if (client != null)
                {
                    // The video file goes to the same per-uid folder as the photos, named
                    // <uid>_<millis>.mp4.
                    client.startLocalRecord(getExternalFilesDir(null).getAbsolutePath()+File.separator+uid+File.separator,String.format(Locale.getDefault(),"%s_%d.mp4",uid,System.currentTimeMillis()));
                    btnRecord.setText("结束录像");
                    btnRecord.setBackgroundResource(R.drawable.recording_button);
                }
            }
            else
            {
                if (client != null)
                {
                    client.stopLocalRecord(orientation);
                    btnRecord.setText("开始录像");
                    btnRecord.setBackgroundResource(R.drawable.record_button);
                }
            }
        }
    }

    private void requestDeviceToken()
    {
        final String url = "https://" + iot + ":6448/v1/api/user/device/all/"
                + uid
                + "/token";
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        LiveTokenVo vo = JSON.parseObject(response,
                                LiveTokenVo.class);
                        LiveActivity.this.createClient(vo.getToken());
                        // dicCurrentLocale is set by initData, which runs before this asynchronous
                        // reply can arrive.
                        showToast(dicCurrentLocale.get("connectDevice"));
                    }
                }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (error instanceof ClientError)
                {
                    // ClientError covers 4xx replies, whose body is decoded with the platform
                    // default charset and parsed as LsMessage. An empty body parses to null, one
                    // that is not JSON throws.
                    LsMessage msg = null;
                    try
                    {
                        msg = JSON.parseObject(
                                new String(error.networkResponse.data),
                                LsMessage.class);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    System.out.println("uid======>>>>"+uid);
                    System.out.println("当前的错误为：" + (msg == null ? null : msg.getMessage()));
                    showToast(dicCurrentLocale.get("connectFail"));
                }
                else
                {
                    // Errors other than 4xx, such as timeouts, server errors or no connection, are
                    // only logged before the same failure toast is shown.
                    Log.e("ERROR", error.getMessage(), error);
                    showToast(dicCurrentLocale.get("connectFail"));
                }

            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                // The Token header carries the token taken from the intent extras.
                headers.put("Token", token);
                headers.put("Connection", "close");
                return headers;
            }
        };
        // Gives a 30 s timeout and one retry. Volley adds timeout × multiplier before retrying, so
        // with multiplier 1 the retry waits 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1));
        // The tag lets onDestroy's cancelAll(this) drop this request, so no client is created
        // after the screen is gone.
        request.setTag(this);
        mRequestQueue.add(request);

    }

    /**
     * The parameter token is the device token from the reply, and it shadows the field token.
     * Device replies arrive in commandCallback; the connection outcome arrives in
     * clientResultCallBack.
     */
    private void createClient(final String token)
    {
        this.client = new AvClient(uid, token, new AvClient.AvClientCallback()
        {

            @Override
            public void commandCallback(String uid, int cmd, byte[] data,
                                        Object extra)
            {
                Log.d(TAG,
                        "set_photo_width ===>>> 设置surface preview宽高：" + uid);
                switch (cmd)
                {

                    // The first byte holds the unlock result: 1 is success, -1 is refused because
                    // no one rang, -2 is still unlocking, and any other value is failure.
                    case JavaToC.APP_CTRL_UNLOCK_RESP:
                        if (data != null)
                        {
                            if (data[0] == 1)
                            {
                                showToast(dicCurrentLocale.get("unlockSuccess"));
                                System.out.println("uid为11======>>"+uid);

                            }
                            else if (data[0] == -1)
                            {
                                showToast(dicCurrentLocale.get("noRangDoorbell"));
                                System.out.println("uid为22======>>"+uid);
                            }
                            else if (data[0] == -2)
                            {
                                showToast(dicCurrentLocale.get("unlocking"));
                                System.out.println("uid为33======>>"+uid);
                            }
                            else
                            {
                                showToast(dicCurrentLocale.get("unlockFail"));
                                System.out.println("uid为44======>>"+uid);
                            }
                        }
                        break;
                    case JavaToC.APP_CTRL_DEVICE_OFFLINE:
                        closeClient();
                        showToast(dicCurrentLocale.get("deviceOffline"));
                        System.out.println("uid为00======>>"+uid);
                        break;
                    // The device sends text that is shown with the isOperating suffix, and then
                    // the session is closed; any exception, for example from null data, is only
                    // printed.
                    case JavaToC.APP_CTRL_USER_ONLINE_RESP:
                        try
                        {
                            showToast(new String(data)+dicCurrentLocale.get("isOperating"));
                            closeClient();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    // The outcome is in extra as an Integer; a negative value ends the session,
                    // while zero or more is ignored here.
                    case JavaToC.APP_CTRL_P2P_RESP:
                        if (extra != null)
                        {
                            int res = (Integer) extra;
                            if (res < 0)
                            {
                                closeClient();
                                showToast(dicCurrentLocale.get("connectFail"));
                                System.out.println("uid为_1======>>"+uid);

                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void clientResultCallBack(String uid, int result)
            {
                // A non-negative result starts video; a negative one closes the client and reports
                // the device offline.
                if (result >= 0)
                {
                    requestAvStart();
                    showToast(dicCurrentLocale.get("videoInfo"));
                }
                else
                {
                    closeClient();
                    showToast(dicCurrentLocale.get("deviceOffline"));
                }
            }
        });
        // The audio manager is bound to this new client and is kept until onDestroy.
        mPlayer = new DingDingAudioManager(this.client);
    }

    /**
     * Request monitoring
     */
    private void requestAvStart()
    {
        // Native video state is reset before each start request, both on a new connection and on
        // every resume.
        JNIInterface.initVideo(0);
        if (null != client)
            client.send(JavaToC.APP_CTRL_AV_START_REQ, new byte[1], 0);
    }

    /**
     * stop monitoring
     */
    private void requestAvStop()
    {
        // The stop request needs a client, but intercom is stopped either way; the speak checkbox
        // is not unticked here.
        if (null != client)
            client.send(JavaToC.APP_CTRL_AV_STOP_REQ, new byte[1], 0);
        if (null != mPlayer) mPlayer.stopIntercom();
    }

    /**
     * Shows a short toast; every user message in this activity goes through here.
     */
    public void showToast(String msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
