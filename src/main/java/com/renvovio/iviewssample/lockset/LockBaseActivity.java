/*
 * Base screen for a lock-settings session over an AvClient device connection. onCreate reads the
 * device ID and UID from the intent, fetches a live token over the network and connects; a
 * successful connection sends the batched enter-setting, functions and key-capability request.
 * Requests go through a CommandSender whose listener sends bytes to the device, resends them on
 * timeout and reports a final timeout to the subclass through sendCommandTimeout. Each device
 * response is split into single commands; each one is marked received in the sender and passed to
 * onRecvCommand. Unless notFinishWhenPause is set, a pause sends leave-setting, closes the
 * connection and finishes the screen.
 */
package com.renvovio.iviewssample.lockset;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.renvovio.api.AvClient;
import com.renvovio.api.vo.Command;
import com.renvovio.api.vo.JavaToC;
import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.lockset.pojo.LockKey;
import com.renvovio.iviewssample.lockset.pojo.LockSetCmd;
import com.renvovio.iviewssample.lockset.pojo.LockSetting;
import com.renvovio.iviewssample.lockset.room.LockServerDB;
import com.renvovio.network.RetrofitServiceManager;
import com.renvovio.network.WXDoorbellAPI;
import com.renvovio.network.pojo.LiveTokenVo;
import com.renvovio.util.Utils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class LockBaseActivity extends AppCompatActivity {
    public long mDeviceId = 0; //设备ID
    public String uuid; //设备UUID
    private AvClient mAvClient = null; //AvClient

    private LoadingPopupView loadingPopup = null; //等待框

    /**
     * When true, onPause keeps the connection and the activity; when false, any pause ends the
     * session.
     */
    public boolean notFinishWhenPause = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sender is built before the UID check so that onDestroy's sender.clear() still has a
        // sender when the activity finishes right away.
        sender = new CommandSender(listener);
        // -1 when the intent carries no ID.
        mDeviceId = getIntent().getLongExtra("ID", -1); //获取设备ID
        uuid = getIntent().getStringExtra("UID"); //获取UUID
        if(TextUtils.isEmpty(uuid)) { //UUID为空，关闭
            finish();
            return;
        } else { //连接设备
            getLinkDeviceToken();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!notFinishWhenPause) {
            if (mAvClient != null) {
                // The leave-setting bytes go out at once through the listener's onStart, before
                // the client is closed. The timer they arm is cleared later in onDestroy.
                leaveLockSetting();
                closeClient();
            }
            finish();
        }
    }

    public void closeClient() {
        if (mAvClient != null) {
            mAvClient.closeClient(); //关闭设备连接
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LockServerDB.closeDatabase(); //关闭数据库
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sender.clear();
    }

    /**
     * The request runs on the io scheduler and its callbacks on the main thread. The loading popup
     * stays up until the token fails or the connection result arrives.
     */
    private void getLinkDeviceToken() {
        showLoadingPop(); //显示等待框
        //先通过公网获取livetoken
        RetrofitServiceManager.getInstance().getApi().getDeviceToken(WXDoorbellAPI.getHeader(App.getUserToken()), mDeviceId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveTokenVo>() {
                    @Override
                    public void onSubscribe(Disposable d) {}
                    @Override
                    public void onNext(LiveTokenVo liveTokenVo) {
                        // Left while the token was pending: onPause has passed, so nothing would
                        // close a client made now.
                        if (isFinishing()) return;
                        if (liveTokenVo != null) { //获取成功
                            linkDevice(liveTokenVo.getToken()); //连接设备
                        } else { //获取失败
                            dismissLoadingPop(); //隐藏等待框
                            App.showToast("请求出错");
                        }
                    }
                    @Override
                    public void onError(Throwable e) { //api获取失败
                        dismissLoadingPop(); //隐藏等待框
                        App.showToast("请求出错");
                    }
                    @Override
                    public void onComplete() {}
                });
    }

    private void linkDevice(String token) {
        // The connection outcome and all device data arrive through avClientCallback.
        mAvClient = new AvClient(uuid, token, avClientCallback);
    }

    private AvClient.AvClientCallback avClientCallback = new AvClient.AvClientCallback() {
        @Override
        public void commandCallback(String uid, int cmdType, byte[] bytes, Object extra) {
            // A response frame has a 6-byte header and a 4-byte trailer around a body of records,
            // each a 2-byte cmd, a 2-byte length, then that many data bytes.
            if (cmdType == JavaToC.DEVICE_LOCK_SET_RESP) {//设备返回数据
                if (bytes != null && LockSetCmd.cmdValidity(bytes)) {
                    Log.d("收到数据", Utils.bytesToHexString(bytes));
                    int index = 0; //每条指令：两字节cmd + 两字节长度 + 数据
                    byte[] result = Arrays.copyOfRange(bytes, 6, bytes.length - 4); //提取有效部分(去头尾)
                    // Example: a 9-byte body holding a record with 1 data byte (4 + 1) and then a
                    // record with no data (4) yields two commands, and index ends at 9. Fewer than
                    // 4 leftover bytes end parsing and are ignored.
                    while (result.length - index >= 4) { //若有效数据至少四个字节长度，则说明包含有效信息
                        short cmd = LockSetCmd.byteArrayToUShort(result, index); //第一、二字节为cmd
                        index += 2;
                        int len = LockSetCmd.byteArrayToUShort(result, index); //第三、四字节为数据长度
                        index += 2;
                        if(len > 0) {
                            // A record claiming more data than is left stops parsing the rest of
                            // the frame; records before it have already been delivered.
                            if (index + len <= result.length) {
                                LockSetCmd lockSetResult = new LockSetCmd(cmd, (short) len, Arrays.copyOfRange(result, index, index + len));
                                // The reply is matched against pending requests first, so a
                                // request waiting only for this code stops its timer before the
                                // subclass sees the data.
                                sender.receive(lockSetResult.cmd);
                                onRecvCommand(lockSetResult);
                                index += len; //读取当前指令所有数据后，将索引指向下一个cmd 以便接下来循环判断
                            } else { //返回的数据长度和指令实际长度不符合，直接跳过
                                Log.d("接受数据", "数据长度和指令实际长度不符合");
                                break;
                            }
                        } else {
                            // A zero-length record is delivered with null data; index is already
                            // past its 4-byte header.
                            LockSetCmd lockSetResult = new LockSetCmd(cmd, (short) len, null);
                            sender.receive(lockSetResult.cmd);
                            onRecvCommand(lockSetResult);
                        }
                    }
                }
            } else if (cmdType == JavaToC.APP_CTRL_DEVICE_OFFLINE) {
                App.showToast("设备断开连接！");
                finish();
            }
        }

        @Override
        public void clientResultCallBack(String uid, int result) {
            // A negative result means the connection failed. On success the batched info request
            // starts.
            if (result >= 0) { //连接是否成功
                System.out.println("连接设备成功");
                // The loading popup is not dismissed here, only on failure.
                getDeviceInfo();
            } else { //连接设备失败
                closeClient();
                dismissLoadingPop();
                App.showToast("无法连接设备");
            }
        }
    };

    /**
     * The popup is built once and shown again on later calls.
     */
    public void showLoadingPop() {
        if (loadingPopup == null) {
            loadingPopup = (LoadingPopupView) new XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .isLightStatusBar(true)
                    .dismissOnTouchOutside(false)
                    .isViewMode(true)
                    .asLoading("")
                    .show();
        } else {
            loadingPopup.show();
        }
    }

    public void dismissLoadingPop() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }

    //获取设备信息
    public void getDeviceInfo() {
        // The three requests go out in one frame under TAG_ENTER, which stays pending until
        // replies with codes 8, 1 and 4 have all arrived. On timeout, only the parts not yet
        // answered are rebuilt and resent.
        List<LockSetCmd> list = new ArrayList<>();
        list.add(new LockSetCmd(LockRes.CMD.MODE_SET, LockRes.MODE_SET_TYPE.ENTER_SETTING));
        list.add(new LockSetCmd(LockRes.CMD.GET_FUNS, null));
        list.add(new LockSetCmd(LockRes.CMD.GET_KEYS_CAP, new byte[]{0x00}));
        List<Integer> cmdList = new ArrayList<>();
        cmdList.add(8);
        cmdList.add(1);
        cmdList.add(4);
        sender.send(TAG_ENTER, cmdList, LockSetCmd.createLockCmd(list));
    }

    //进入锁具设置界面
    public void enterLockSetting() {
        // Single requests use the command code as their tag, so a reply with that code completes
        // them, and a second call with the same code replaces the pending one.
        sender.send(LockRes.CMD.MODE_SET, LockSetCmd.lockSettingCmd(LockRes.MODE_SET_TYPE.ENTER_SETTING));
    }

    //验证密码
    public void verifyPassword(String p) {
        sender.send(LockRes.CMD.AUTH_USER_PWD, LockSetCmd.getVerifyPasswordCmd(p));
    }

    //退出锁具设置界面
    public void leaveLockSetting() {
        sender.send(LockRes.CMD.MODE_SET, LockSetCmd.lockSettingCmd(LockRes.MODE_SET_TYPE.LEAVE_SETTING));
    }

    //获取设备功能
    public void getDeviceFuns() {
        sender.send(LockRes.CMD.GET_FUNS, LockSetCmd.getDeviceFunsCmd());
    }

    //获取设备钥匙
    public void getDeviceKeys() {
        sender.send(LockRes.CMD.GET_KEYS_CAP, LockSetCmd.getDeviceKeysCmd());
    }

    //获取设备功能设置
    public void getDeviceFunsSetting(List<LockSetting> settings) {
        if (settings != null && !settings.isEmpty()) {
            sender.send(LockRes.CMD.GET_FUNS_SETTING, LockSetCmd.getDeviceFunsSettingCmd(settings));
        }
    }
    public void getDeviceFunsSettingAll() {
        sender.send(LockRes.CMD.GET_FUNS_SETTING, LockSetCmd.getDeviceFunsSettingAll());
    }

    //设置设备功能
    public void setDeviceFuns(LockSetting setting) {
        List<LockSetting> settings = new ArrayList<>();
        settings.add(setting);
        sender.send(LockRes.CMD.SET_FUNS_VALUE, LockSetCmd.getSetDeviceFunsCmd(settings));
    }

    //添加钥匙
    public void addKey(byte addMethod, byte keyType, byte perm, String pwd) {
        sender.send(LockRes.CMD.ADD_KEY, LockSetCmd.addDeviceKey(addMethod, keyType, perm, pwd));
    }
    //告知设备已经退出添加界面
    public void exitAddKey() {
        // Uses the ADD_KEY tag, so it replaces any pending addKey request and its timer.
        sender.send(LockRes.CMD.ADD_KEY, LockSetCmd.addDeviceKey(LockRes.LOCK_ADD_METHOD.EXIT, (byte)0, (byte)0, ""));
    }

    //删除钥匙
    public void deleteKey(LockKey key) {
        sender.send(LockRes.CMD.DEL_KEY, LockSetCmd.delDeviceKey(key));
    }

    //获取钥匙列表
    public void getGetKeysList(short videoID) {
        App.showToast("in getGetKeysList 0000");
        // sendIfNot drops a repeat with identical bytes while one is pending; a different videoID
        // gives different bytes and replaces the pending request.
        sender.sendIfNot(LockRes.CMD.GET_KEYS_LIST, LockSetCmd.getDeviceKeysList(LockRes.KEY_TYPE.ALL, videoID));
    }

    private CommandSender sender;
    /**
     * Rebuilds the batch from cmdList entries not yet marked received, matching them against the
     * three codes used by getDeviceInfo; entries with other codes add nothing.
     */
    private void sendCommand2DeviceWhileTimeOut(List<CommandSender.RecvCmd> list) {
        List<LockSetCmd> commands = new ArrayList<>();
        for (CommandSender.RecvCmd recvCmd : list) {
            if (!recvCmd.recv && recvCmd.cmd == LockRes.CMD.MODE_SET) {
                commands.add(new LockSetCmd(LockRes.CMD.MODE_SET, LockRes.MODE_SET_TYPE.ENTER_SETTING));
            } else if (!recvCmd.recv && recvCmd.cmd == LockRes.CMD.GET_FUNS) {
                commands.add(new LockSetCmd(LockRes.CMD.GET_FUNS, null));
            } else if (!recvCmd.recv && recvCmd.cmd == LockRes.CMD.GET_KEYS_CAP) {
                commands.add(new LockSetCmd(LockRes.CMD.GET_KEYS_CAP, new byte[]{0x00}));
            }
        }
        sendCommand2Device(LockSetCmd.createLockCmd(commands));
    }
    private void sendCommand2Device(byte[] cmd) {
        // The payload is wrapped in a DEVICE_LOCK_SET_REQ frame and sent as
        // DEVICE_SETTING_COMB_CMD. Before the client exists the bytes are dropped, but the
        // sender's timer still runs, so the request still times out and retries.
        byte[] send = new Command(JavaToC.DEVICE_LOCK_SET_REQ, cmd, (short) 100).getSendData();
        //指令可能包含密码，只记录长度
        Log.d("发送数据", "length: " + cmd.length);
        if (mAvClient != null) {
            mAvClient.send(JavaToC.DEVICE_SETTING_COMB_CMD, send, send.length); //发送指令
        }
    }

    /**
     * Tag for the batched info request, checked in onTimeout to pick the partial resend. It must
     * differ from every command code used as a tag, or a send with that code would cancel it.
     */
    public final int TAG_ENTER = 10001;

    /**
     * Wires the sender to the device: onStart and onTimeout transmit, and onOver hands the
     * abandoned command to the subclass.
     */
    private CommandSender.SenderListener listener = new CommandSender.SenderListener() {
        @Override
        public void onStart(CommandSender.Command command) {
            sendCommand2Device(command.command);
        }

        @Override
        public void onTimeout(CommandSender.Command command) {
            if (command.tag == TAG_ENTER) {
                sendCommand2DeviceWhileTimeOut(command.cmdList);
            } else {
                sendCommand2Device(command.command);
            }
        }

        @Override
        public void onOver(CommandSender.Command command) {
            sendCommandTimeout(command);
        }
    };

    /**
     * Called once per parsed record, after the sender has been told of its code.
     */
    abstract void onRecvCommand(LockSetCmd command);
    /**
     * Called when a request has used up its retries; it is no longer pending.
     */
    abstract void sendCommandTimeout(CommandSender.Command command);
}
