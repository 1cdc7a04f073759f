/*
 * Hosts the lock settings screens: one activity owns a single fragment container and swaps
 * LockManagerFragment, LockKeyFragment, LockSetFragment, AddKeySetFragment and AddKeyFragment into
 * it, with each switch pushed on the back stack. Replies from the lock arrive in onRecvCommand and
 * timeouts arrive in sendCommandTimeout. Query replies are stored in the shared LockSetViewModel,
 * while key add/delete and setting results go straight to whichever fragment is currently in the
 * container. A password prompt opens when the lock asks for verification, and the activity closes
 * on cancel and on some refusal codes. Avatar images from the gallery or camera are cropped to 256
 * by 256 off the main thread, saved as PNG and handed to AddKeySetFragment.
 */
package com.renvovio.iviewssample.lockset;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.R;
import com.renvovio.iviewssample.lockset.dialog.AuthenticationPopupView;
import com.renvovio.iviewssample.lockset.fragment.AddKeyFragment;
import com.renvovio.iviewssample.lockset.fragment.AddKeySetFragment;
import com.renvovio.iviewssample.lockset.fragment.BaseLockFragment;
import com.renvovio.iviewssample.lockset.fragment.LockKeyFragment;
import com.renvovio.iviewssample.lockset.fragment.LockManagerFragment;
import com.renvovio.iviewssample.lockset.fragment.LockSetFragment;
import com.renvovio.iviewssample.lockset.pojo.LockKey;
import com.renvovio.iviewssample.lockset.pojo.LockSetCmd;
import com.renvovio.iviewssample.lockset.pojo.LockSetting;
import com.renvovio.iviewssample.lockset.room.LockMemberList;
import com.renvovio.iviewssample.lockset.viewmodel.LockSetViewModel;
import com.renvovio.network.WXDoorbellAPI;
import com.renvovio.util.Utils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * uuid, showLoadingPop, dismissLoadingPop, notFinishWhenPause and the command helpers used below
 * are not declared here, so they come from LockBaseActivity. sendCommandTimeout and onRecvCommand
 * are its callbacks, overridden below.
 */
public class LockSetActivity extends LockBaseActivity implements View.OnClickListener {

    /**
     * These request codes are matched in onRequestPermissionsResult and onActivityResult. Each one
     * clears notFinishWhenPause when its result comes back.
     */
    public static final int TYPE_REQUEST_PERMISSION = 100;//请求权限
    public static final int REQUEST_CODE_SELECT_IMAGE = 101; //选择图片
    public static final int REQUEST_CODE_TAKE_PHOTO = 102; //拍照

    /**
     * Preference key whose stored value gotoLockKeyFragment compares with the MD5 of the current
     * user token. When they match, the server fetch is skipped.
     */
    public static final String SAVE_KEY = "lock_data_cache_key";

    /**
     * The view model is obtained with this activity as owner, so one instance outlives every
     * fragment switch.
     */
    private LockSetViewModel viewModel; //用于跟多个页面共享数据

    /**
     * Holds the most recently shown password popup so the confirm, cancel and success paths can
     * dismiss it. Each call to showInputPasswordDialog overwrites it.
     */
    private BasePopupView authPopupView = null;//验证密码的

    /**
     * Read when REQUEST_CODE_TAKE_PHOTO returns, so it must already point at the capture file.
     * That file is deleted after its cropped copy is saved.
     */
    public String mImagePath = null; //拍照返回的照片路径

    //上面的布局
    private ImageView ivTopImage;
    private TextView tvTitle;
    private TextView tvDelete;
    private ImageButton btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_set);

        // Views are bound before the listeners below are attached, because btnBack and tvDelete
        // are null until then.
        initViews();
        viewModel = new ViewModelProvider(this).get(LockSetViewModel.class);

        btnBack.setOnClickListener(this);
        tvDelete.setOnClickListener(this);

        // The first screen is pushed onto the back stack too. This is why onBackPressed finishes
        // the activity, rather than popping, when only one entry is left.
        switchFragment(new LockManagerFragment());

    }

    private void initViews() {
        ivTopImage = findViewById(R.id.iv_top_image);
        tvTitle = findViewById(R.id.tv_title);
        tvDelete = findViewById(R.id.tv_delete);
        btnBack = findViewById(R.id.btn_back);
    }

    //控制 顶部图片是否显示
    public void showTopImage(Boolean isShow){
        // INVISIBLE rather than GONE keeps the image's space in the layout, so the header does not
        // shift when it is hidden.
        ivTopImage.setVisibility(isShow? View.VISIBLE: View.INVISIBLE);
    }

    //控制 删除键是否显示
    public void showDeleteButton(Boolean isShow){
        tvDelete.setVisibility(isShow? View.VISIBLE: View.INVISIBLE);
    }

    @Override
    void sendCommandTimeout(CommandSender.Command command) {
        // command.tag selects the recovery step. Most cases clear the loading popup and show a
        // toast, and an auth timeout also closes the activity because no password result will
        // arrive.
        switch (command.tag){
            case LockRes.CMD.GET_FUNS_SETTING:
                dismissLoadingPop();
                App.showToast(App.getInstance().getString(R.string.AlarmSettingViewLanguage16));

                break;
            case LockRes.CMD.SET_FUNS_VALUE: //设置一个功能
                dismissLoadingPop();
                // The payload is rebuilt from the sent bytes, keeping index 6 up to four bytes
                // before the end; for a 20-byte command that is indexes 6 to 15. With isTimeout
                // set, every type in it is reported as not successful.
                App.showToast(App.getInstance().getString(R.string.NewUILanguage104));
                //发命令超时，但是也要设置一下UI，模拟设置成功
                setDeviceFunsSetResult(
                        new LockSetCmd(Arrays.copyOfRange(command.command, 6, command.command.length-4)),
                        true);

                break;
            case LockRes.CMD.GET_KEYS_LIST:
                // A key list timeout leaves the loading state alone and only calls
                // setRefreshTimeout on LockKeyFragment. Any other visible fragment is ignored.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
                if (fragment instanceof LockKeyFragment){
                    LockKeyFragment myFragment = (LockKeyFragment)fragment;
                    myFragment.setRefreshTimeout();
                }
                break;
            case LockRes.CMD.DEL_KEY:
                dismissLoadingPop();
                App.showToast(App.getInstance().getString(R.string.NewUILanguage106));
                break;
            case LockRes.CMD.AUTH_USER_PWD:
                dismissLoadingPop();
                App.showToast(App.getInstance().getString(R.string.NewUILanguage107));
                finish();
                break;
            case TAG_ENTER:
                boolean modeSetReceived = false;
                boolean funsReceived = false;
                // cmdList records whether each expected reply arrived. If a command appears more
                // than once, its last entry wins.
                for (CommandSender.RecvCmd recvCmd: command.cmdList){
                    if (recvCmd.cmd == LockRes.CMD.MODE_SET){
                        modeSetReceived = recvCmd.recv;
                    } else if (recvCmd.cmd == LockRes.CMD.GET_FUNS){
                        funsReceived = recvCmd.recv;
                    }
                }
                // The loading popup is dismissed here only when MODE_SET or GET_FUNS is missing.
                // When both arrived, the popup is left as it is.
                if (modeSetReceived && funsReceived){
                    System.out.println("收到这两个指令，也可以使用，就是不能添加设备");
                } else {
                    dismissLoadingPop();
                }
                break;
        }
    }

    @Override
    void onRecvCommand(LockSetCmd cmd) {
        // Every parsed reply from the lock passes through here. Query replies are stored in the
        // view model under uuid, while action results are forwarded to the screen that issued
        // them.
        switch (cmd.cmd) {
            case LockRes.CMD.GET_FUNS:
                viewModel.setRecvData(cmd, uuid);
                dismissLoadingPop();
                break;
            // Capability and key list replies are only stored, and the loading popup is not
            // touched.
            case LockRes.CMD.GET_KEYS_CAP:
                viewModel.setRecvData(cmd, uuid);
                break;
            case LockRes.CMD.GET_KEYS_LIST:
                viewModel.setRecvData(cmd, uuid);
                break;

            case LockRes.CMD.GET_FUNS_SETTING:
                viewModel.setRecvData(cmd, uuid);

                // Settings arrive one reply per setting. After each one is stored, the list is
                // scanned, and the method returns while any entry still has recvValue false. Only
                // the reply that completes the list dismisses the popup and opens LockSetFragment;
                // with three settings, for example, the first two replies return early and the
                // third switches screens.
                List<LockSetting> setting = viewModel.getLiveLockSetList().getValue();

                if (setting!= null){
                    for (int j=setting.size()-1; j>=0;j--){
                        LockSetting data = setting.get(j);
                        if (!data.recvValue){ //如果功能列表中，有未接收到的指令
                            return;
                        }
                    }
                    dismissLoadingPop();
                    switchFragment(new LockSetFragment());
                }
                break;
            case LockRes.CMD.SET_FUNS_VALUE: //设置一个功能
                setDeviceFunsSetResult(cmd);
                break;

            case LockRes.CMD.ADD_KEY: //添加钥匙
                addKeyResult(cmd);
                break;
            case LockRes.CMD.DEL_KEY: //删除钥匙
                delKeyResult(cmd);
                break;

            case LockRes.CMD.MODE_SET:
                checkInputPassword(cmd);
                break;
            case LockRes.CMD.AUTH_USER_PWD: //密码验证
                checkInputPasswordResult(cmd);
                break;

        }
    }

    //删除钥匙的返回内容
    private void delKeyResult(LockSetCmd cmd){
        // The data needs at least four bytes: a two-byte key id read from offset 0, then one byte
        // each at indexes 2 and 3. Shorter or null data is dropped silently, and the result
        // reaches AddKeySetFragment only if it is visible.
        if (cmd.data != null && cmd.data.length >= 4){
            short keyId = LockSetCmd.byteArrayToUShort(cmd.data, 0);
            byte perm = cmd.data[2];
            byte state = cmd.data[3];

            LockKey delKey = new LockKey(keyId, perm, state);

            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
            if (fragment instanceof AddKeySetFragment){
                AddKeySetFragment myFragment = (AddKeySetFragment)fragment;
                myFragment.delKeyCommandResult(delKey);
            }
        }
    }

    //添加钥匙的返回内容
    private void addKeyResult(LockSetCmd cmd){
        // Same layout as the delete reply: an id from bytes 0 and 1, then the type and state
        // bytes. It is delivered only while AddKeyFragment is in the container.
        if (cmd.data != null && cmd.data.length >= 4){
            short keyId = LockSetCmd.byteArrayToUShort(cmd.data, 0);
            byte keyType = cmd.data[2];
            byte state = cmd.data[3];

            LockKey newKey = new LockKey(keyId, keyType, state);

            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
            if (fragment instanceof AddKeyFragment){
                AddKeyFragment myFragment = (AddKeyFragment)fragment;
                myFragment.addKeyCommandResult(newKey);
            }
        }
    }

    //锁端那边发来要输入密码
    private void checkInputPassword(LockSetCmd cmd){
        if (cmd.data != null) {
            // Only a MODE_SET reply whose first byte is VERIFY_PSD opens the password prompt. Any
            // other mode value is ignored.
            if (cmd.data[0] == LockRes.MODE_SET_RESP.VERIFY_PSD){
                showInputPasswordDialog();
            }
        }
    }

    //显示要用户输入密码的那个框
    private void showInputPasswordDialog(){
        // A new popup is built on every call, so each failed attempt that reopens the prompt shows
        // a fresh dialog.
        AuthenticationPopupView popupView = new AuthenticationPopupView(this);
        popupView
                .setListener(new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String text) {
                        if (text != null) {
                            // Input of 6 to 16 characters is accepted. For example, 5 characters
                            // shows a toast and keeps the dialog open, while 8 characters closes
                            // it, shows the loading popup and sends the password. A null input
                            // does nothing.
                            if (text.length() < 6 || text.length() > 16) {
                                Toast.makeText(LockSetActivity.this,App.getInstance().getString(R.string.NewUILanguage110),Toast.LENGTH_SHORT).show();
                            } else {
                                if (authPopupView != null) {
                                    authPopupView.dismiss();
                                }
                                showLoadingPop();
                                verifyPassword(text); //发送验证密码给锁端
                            }
                        }
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        if (authPopupView != null) {
                            authPopupView.dismiss();
                        }
                        finish(); //取消就直接跳转到前一个页面
                    }
                });

        // Outside touches and back presses are disabled, so confirm and cancel are the only ways
        // out. Destroy-on-dismiss releases the popup view each time it closes.
        authPopupView = new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .isLightStatusBar(true)
                .autoOpenSoftInput(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(popupView)
                .show();
    }

    //检测用户输入的密码是否正确
    private void checkInputPasswordResult(LockSetCmd cmd){
        // The loading popup is cleared first, whatever the answer. The first reply byte picks the
        // outcome: length error, timeout and unknown codes reopen the prompt; leave-auth and
        // upper-limit close the activity; success dismisses the dialog; lock-operation only shows
        // a toast.
        dismissLoadingPop();
        if (cmd.data != null){
            switch (cmd.data[0]){
                case LockRes.AUTH_USER_RESP.SUCCESS:
                    App.showToast(App.getInstance().getString(R.string.NewUILanguage111));
                    if (authPopupView != null) {
                        authPopupView.dismiss();
                    }

                    break;
                case LockRes.AUTH_USER_RESP.LEN_ERROR:
                    App.showToast(App.getInstance().getString(R.string.NewUILanguage112));
                    showInputPasswordDialog();

                    break;
                case LockRes.AUTH_USER_RESP.TIME_OUT:
                    App.showToast(App.getInstance().getString(R.string.NewUILanguage113));
                    showInputPasswordDialog();

                    break;
                case LockRes.AUTH_USER_RESP.LOCK_LEAVE_AUTH:
                    App.showToast(App.getInstance().getString(R.string.NewUILanguage114));
                    finish();

                    break;
                case LockRes.AUTH_USER_RESP.LOCK_OPERATION:
                    App.showToast(App.getInstance().getString(R.string.NewUILanguage115));

                    break;

                case LockRes.AUTH_USER_RESP.LOCK_UPPER_LIMIT:
                    App.showToast(App.getInstance().getString(R.string.NewUILanguage190));
                    finish();

                    break;
                default:
                    App.showToast(App.getInstance().getString(R.string.tv_verification_failed));
                    showInputPasswordDialog();

            }
        }
    }

    //设置一个指令的返回信息
    private void setDeviceFunsSetResult(LockSetCmd cmd) {
        // Real replies report success per type, judged by the returned status byte.
        setDeviceFunsSetResult(cmd, false);
    }

    //设置一个指令的返回信息
    private void setDeviceFunsSetResult(LockSetCmd cmd, Boolean isTimeout) {
        if (cmd.data != null){
            // The data is a run of type, length and value records; the loop only starts a record
            // while at least two bytes remain. For example, data {5, 1, S, 7, 2, a, b} reports
            // type 5 at i=0, then jumps to i=3 and reports type 7, judged by byte a.
            for(int i=0;i<cmd.data.length-1;) {

                byte metaDataType = cmd.data[i];
                // The & 0xFF reads the length as 0 to 255, so a byte with the high bit set does
                // not become negative.
                int metaDataLen = cmd.data[i + 1] & 0xFF;
                int metaDataStartIndex = i + 2;
                // A zero-length record or one running past the array is skipped, but i still
                // advances past it. Only the first value byte is compared with SUCCESS.
                if (metaDataLen >= 1 && metaDataStartIndex + metaDataLen - 1  < cmd.data.length) {
                    boolean success = false;
                    if (!isTimeout){
                        success = cmd.data[metaDataStartIndex] == LockRes.LOCK_SETTING_RESP.SUCCESS;
                    }
                    setCommandResult(metaDataType, success, isTimeout);

                }

                i = i + metaDataLen + 2;
            }
        }

        //无论值如何，都解除阻塞
        dismissLoadingPop();

    }

    //通知LockSetFragment设置命令的结果
    private void setCommandResult(byte type, boolean value, boolean isTimeout){
        // If several settings share a type, the last one in the list is used. Nothing happens when
        // no setting matches or LockSetFragment is not on screen.
        List<LockSetting> list = viewModel.getLiveLockSetList().getValue();
        LockSetting model = null;
        if (list != null){
            for (LockSetting data: list) {
                if (data.type == type){
                    model = data;
                }
            }
        }

        if (model != null){
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
            if (fragment instanceof LockSetFragment){
                LockSetFragment myFragment = (LockSetFragment)fragment;
                myFragment.setCommandResult(model, value, isTimeout);
            }
        }
    }

    //修改界面的抬头
    public void changeTitle(String value){
        tvTitle.setText(value);
    }

    public void gotoLockKeyFragment(){
        //从服务器获取数据不论成功失败都跳转
        if (!Utils.getStrMd5(App.getUserToken()).equals(App.preferences.getString(SAVE_KEY, ""))){
            showLoadingPop();
            // uuid selects the device whose lock list is requested. Both callbacks clear the popup
            // before switching.
            WXDoorbellAPI.getAPIInstance().getDeviceLockList(uuid, new WXDoorbellAPI.NetWorkCallBack<List<LockMemberList.LockMember>, String>() {
                @Override
                public void onSuccess(List<LockMemberList.LockMember> data) {
                    dismissLoadingPop();

                    switchFragment(new LockKeyFragment());
                }

                @Override
                public void onFailed(String error) {
                    dismissLoadingPop();
                    switchFragment(new LockKeyFragment());
                }
            });

        } else {
            switchFragment(new LockKeyFragment());
        }


    }

    public void gotoAddKeySetFragment(int viewType, LockKey model){
        AddKeySetFragment addKeySetFragment = new AddKeySetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("viewType", viewType);
        // The "model" entry is added only for a non-null key, so the fragment receives no such
        // entry otherwise.
        if (model != null){
            bundle.putSerializable("model", model);
        }
        addKeySetFragment.setArguments(bundle);
        switchFragment(addKeySetFragment);
    }

    /**
     * keyType is stored under "type". AddKeyFragment must read the same keys.
     */
    public void gotoAddKeyFragment(String headUrl, String nickName, byte perm, byte keyType){
        AddKeyFragment fragment = new AddKeyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("headUrl", headUrl);
        bundle.putString("nickName", nickName);
        bundle.putByte("perm", perm);
        bundle.putByte("type", keyType);
        fragment.setArguments(bundle);
        switchFragment(fragment);
    }

    public void gotoLockSetFragment(){
        // Opens the settings screen at once only when every setting already holds its value.
        // Otherwise it re-queries all settings, and onRecvCommand opens the screen after the last
        // reply arrives. A null list does nothing.
        List<LockSetting> setting = viewModel.getLiveLockSetList().getValue();

        if (setting!= null) {
            for (int j=setting.size()-1; j>=0;j--){
                LockSetting data = setting.get(j);
                if (!data.recvValue){ //如果功能列表中，有未接收到的指令
                    showLoadingPop();
                    getDeviceFunsSettingAll();
                    return;
                }
            }

            switchFragment(new LockSetFragment());
        }
    }

    //跳转Fragment
    public void switchFragment(BaseLockFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit, so going back fades the
        // earlier screen in and slides the current one out.
        transaction.setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_fade_out, R.anim.fragment_fade_in, R.anim.fragment_slide_out);
        transaction.replace(R.id.fragment_container_view, fragment);
        // Each entry is named by getTagStr(), which lets popBackStack with a name unwind to a
        // particular screen.
        transaction.addToBackStack(fragment.getTagStr());
        transaction.commit();
    }

    @Override
    public void onBackPressed() {

        // A count of one means only the first entry is left, so the activity finishes instead of
        // popping to an empty container.
        if(getSupportFragmentManager().getBackStackEntryCount() > 1){
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
            if (fragment instanceof AddKeyFragment){
                AddKeyFragment myFragment = (AddKeyFragment)fragment;
                // While a key is being added, back asks for confirmation first. Confirming runs
                // exitAddKey and, if the fragment holds a popBackStack value, pops every entry up
                // to and including the one named AddKeySetFragment.
                if (myFragment.keyAdding){
                    new XPopup.Builder(this)
                            .isLightStatusBar(true)
                            .asConfirm(App.getInstance().getString(R.string.NewUILanguage181), null,
                                    App.getInstance().getString(R.string.tv_cancel),
                                    App.getInstance().getString(R.string.NewUILanguage185),
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            exitAddKey();
                                            if (!TextUtils.isEmpty(myFragment.popBackStack)){
                                                getSupportFragmentManager().popBackStack("AddKeySetFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                            }
                                        }
                                    }, null,
                                    false, R.layout.custom_xpopup_center_confirm)
                            .show();

                    // Return so the normal back step waits for the dialog's answer.
                    return;
                } else {
                    // With no add in progress, a non-empty popBackStack still unwinds through
                    // AddKeySetFragment in one step instead of returning to it.
                    if (!TextUtils.isEmpty(myFragment.popBackStack)){
                        getSupportFragmentManager().popBackStack("AddKeySetFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        return;
                    }
                }
            }
            super.onBackPressed();
        }else {
            finish();
        }
    }




    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back){
            // The toolbar button shares the hardware back logic, including the add-key
            // confirmation.
            onBackPressed();
        } else if (v.getId() == R.id.tv_delete){
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
            if (fragment instanceof AddKeySetFragment){
                AddKeySetFragment myFragment = (AddKeySetFragment)fragment;

                // Delete acts only on AddKeySetFragment in edit mode with an item loaded. After
                // confirmation, deleteKey sends the request, and the reply comes back through
                // delKeyResult or the DEL_KEY timeout.
                if (myFragment.viewType == AddKeySetFragment.VIEW_EDIT && myFragment.item != null) {
                    new XPopup.Builder(this)
                            .isLightStatusBar(true)
                            .asConfirm(App.getInstance().getString(R.string.NewUILanguage116), null,
                                    App.getInstance().getString(R.string.tv_cancel),
                                    App.getInstance().getString(R.string.tv_confirm),
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            showLoadingPop();
                                            deleteKey(myFragment.item);
                                        }
                                    }, null,
                                    false, R.layout.custom_xpopup_center_confirm)
                            .show();

                }

            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == TYPE_REQUEST_PERMISSION) {
            // The flag is cleared once the permission dialog returns, whatever was granted.
            notFinishWhenPause = false;

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SELECT_IMAGE){
            // Both image sources clear notFinishWhenPause on return, whatever the result code.
            notFinishWhenPause = false;
            //选择图片
            if (resultCode == RESULT_OK){
                if (data != null && data.getData() != null) {
                    try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                        // The image is decoded at full size. Stream or decode errors are caught
                        // and logged, and a null bitmap is skipped; the stream is closed after.
                        Bitmap image = BitmapFactory.decodeStream(in);
                        if (image != null){
                            handleBitmap(image, null);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO){
            notFinishWhenPause = false;
            //拍摄照片
            if (resultCode == RESULT_OK){
                if (!TextUtils.isEmpty(mImagePath)) {
                    File file = new File(mImagePath);
                    // The capture file is used only if it exists and is not a directory. It is
                    // passed on so it can be deleted after the cropped copy is saved.
                    if (!file.isDirectory() && file.exists()) {
                        handleBitmap(BitmapFactory.decodeFile(mImagePath), file);
                    }
                }
            }
        }


    }

    private void handleBitmap(Bitmap image, File file) {
        // Glide's get() blocks until the 256 by 256 center crop is ready. This is allowed here
        // because the map runs on Schedulers.io(); saving and fragment access then happen on the
        // main thread.
        Observable.just(image)
                .subscribeOn(Schedulers.io())
                .map(new Function<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap apply(Bitmap bitmap) throws Exception {
                        return Glide.with(getApplication())
                                .asBitmap()
                                .load(bitmap)
                                .centerCrop()
                                .submit(256, 256)
                                .get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // A six-character random suffix gives each avatar its own file name under
                        // the app's external "head" files directory.
                        String path = getExternalFilesDir("head").getAbsolutePath() + File.separator + "lock_user" + Utils.getStringRandom(6) + ".png";

                        Utils.saveBitmap(bitmap, path);

                        // The PNG is written either way, but its path is passed on only if
                        // AddKeySetFragment is still in the container.
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
                        if (fragment instanceof AddKeySetFragment){
                            AddKeySetFragment myFragment = (AddKeySetFragment)fragment;
                            myFragment.setAvatar(path);
                        }

                        // The camera file is removed only after the cropped copy is saved. Gallery
                        // images pass null and are left untouched.
                        if (file != null){
                            file.delete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //隐藏软键盘
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only touches that no child view consumes reach here. On ACTION_DOWN it hides the focused
        // view's keyboard, and the event is still passed on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
