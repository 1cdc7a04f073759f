/*
 * Runs the screen for adding one lock key. It reads the key type, permission, nickname and avatar
 * URL from the arguments, asks the LockSetActivity to start the add, and shows a countdown until a
 * result arrives. Type 0x01 waits until the user enters a password and presses the button, while
 * every other type starts as soon as the view is created. Results come back through
 * addKeyCommandResult. A result either shows a failure or cancel view, or leads to uploading the
 * avatar, saving the key info through WXDoorbellAPI, recording it in the shared LockSetViewModel
 * and, for type 0x01, offering to share the password. Sounds play through a single MediaPlayer,
 * guarded by lockObj together with the visibility flag.
 */
package com.renvovio.iviewssample.lockset.fragment;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.lifecycle.ViewModelProvider;

import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.R;
import com.renvovio.iviewssample.lockset.CountdownTimer;
import com.renvovio.iviewssample.lockset.LockCountdownView;
import com.renvovio.iviewssample.lockset.LockRes;
import com.renvovio.iviewssample.lockset.LockSetActivity;
import com.renvovio.iviewssample.lockset.dialog.SharePsdPopupView;
import com.renvovio.iviewssample.lockset.pojo.LockAvatar;
import com.renvovio.iviewssample.lockset.pojo.LockKey;
import com.renvovio.iviewssample.lockset.viewmodel.LockSetViewModel;
import com.renvovio.network.WXDoorbellAPI;
import com.renvovio.util.Utils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.trello.rxlifecycle3.android.FragmentEvent;

public class AddKeyFragment extends BaseLockFragment implements View.OnClickListener {

    private View rootView;
    private ImageView ivPic;
    private LockCountdownView lcvCountDown;
    private EditText etPassword;
    private TextView tvTip;
    private TextView tvCountDown;
    private Button btAddKey;

    private final String TAG = "AddKeyFragment";

    private String mTitle = "";

    private String headUrl = "";
    private String nickName = "";
    /**
     * Raw byte values from the arguments. They are widened with & 0xFF before going to the server,
     * so (byte) 0x90 is sent as 144 rather than -112.
     */
    private byte perm = 0x00;
    private byte type = 0x00;

    // 计时时间
    private int maxCountDownTime = 180;
    /**
     * Only one timer is kept. sendCommand cancels the previous one before replacing it, and
     * onAddResultView and onDestroyView cancel it too.
     */
    private CountdownTimer countDownTimer = null;
    private LockSetViewModel activityViewModel = null;

    /**
     * Stays null until sendCommand runs. onClick uses it to tell the first button press (submit
     * the password) from a press after a result (close the screen).
     */
    public String popBackStack = null;
    /**
     * True from sending a command until a result view or the countdown reaching 0 clears it.
     */
    public boolean keyAdding = false;

    private MediaPlayer mediaPlayer = null;
    /**
     * Guards mediaPlayer and visible, which onFragmentVisible, playSound and freeMediaPlayer all
     * read or change.
     */
    private final Object lockObj = new Object();
    private boolean visible = true;

    public AddKeyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lock_add_key, container, false);
        initViews();

        activityViewModel = new ViewModelProvider(requireActivity()).get(LockSetViewModel.class);

        // requireArguments throws if the fragment was created without arguments. Missing keys fall
        // back to empty strings and 0x00, so a missing type takes the 0x00 branch in
        // onViewCreated.
        Bundle arguments = requireArguments();

        headUrl = arguments.getString("headUrl", "");
        nickName = arguments.getString("nickName", "");
        perm = arguments.getByte("perm", (byte) 0x00);
        type = arguments.getByte("type", (byte) 0x00);

        // The password field, tip and button start hidden. Only the type 0x01 branch in
        // onViewCreated brings the field and button back.
        etPassword.setVisibility(View.INVISIBLE);
        tvTip.setVisibility(View.INVISIBLE);
        btAddKey.setVisibility(View.GONE);

        return rootView;
    }

    private void initViews() {
        etPassword = rootView.findViewById(R.id.et_password);
        tvTip = rootView.findViewById(R.id.tv_tip);
        btAddKey = rootView.findViewById(R.id.bt_add_key);
        ivPic = rootView.findViewById(R.id.iv_pic);
        lcvCountDown = rootView.findViewById(R.id.lcv_count_down);
        tvCountDown = rootView.findViewById(R.id.tv_count_down);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btAddKey.setOnClickListener(this);

        // Each type picks its own icon and title. An unlisted type keeps the layout's default
        // image and an empty title, and it still sends the command below.
        switch (type) {
            case 0x00:
                ivPic.setImageResource(R.mipmap.icon_add_key_fingerprint);
                mTitle = App.getInstance().getString(R.string.NewUILanguage161);
                break;
            case 0x01:
                ivPic.setImageResource(R.mipmap.icon_add_key_pwd);
                // The password type gets 60 seconds instead of the default 180.
                maxCountDownTime = 60;
                mTitle = App.getInstance().getString(R.string.NewUILanguage162);
                etPassword.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.INVISIBLE);
                btAddKey.setText(App.getInstance().getString(R.string.tv_confirm));
                btAddKey.setVisibility(View.VISIBLE);
                break;
            case 0x02:
                ivPic.setImageResource(R.mipmap.icon_add_key_card);
                mTitle = App.getInstance().getString(R.string.NewUILanguage163);
                break;
            case 0x03:
                ivPic.setImageResource(R.mipmap.icon_add_key_ctrl);
                mTitle = App.getInstance().getString(R.string.NewUILanguage164);
                break;
            case 0x05:
                ivPic.setImageResource(R.mipmap.icon_add_key_pupil);
                mTitle = App.getInstance().getString(R.string.NewUILanguage165);
                break;
            case 0x06:
                ivPic.setImageResource(R.mipmap.icon_add_key_palm_vein);
                mTitle = App.getInstance().getString(R.string.NewUILanguage166);
                break;
            case 0x07:
                ivPic.setImageResource(R.mipmap.icon_add_key_finger_vein);
                mTitle = App.getInstance().getString(R.string.NewUILanguage167);
                break;
            case 0x08:
                ivPic.setImageResource(R.mipmap.icon_add_key_face);
                mTitle = App.getInstance().getString(R.string.NewUILanguage168);
                break;
            case 0x0E:
                ivPic.setImageResource(R.mipmap.icon_add_key_plamprint);
                mTitle = App.getInstance().getString(R.string.NewUILanguage169);
                break;
        }

        // Type 0x01 waits for the button press: onClick validates the password and then calls
        // sendCommand(pwd).
        if (type != 1) {
            sendCommand();
        }
    }

    @Override
    public void onFragmentVisible(final boolean visible) {
        LockSetActivity lockSetActivity = getLockSetActivity();
        if (lockSetActivity != null) {
            lockSetActivity.showTopImage(visible);
        }

        // While the fragment is hidden, a playing sound is stopped but not released. The player is
        // released by the next playSound or by onDestroyView, and playSound plays nothing while
        // visible is false.
        synchronized (lockObj) {
            this.visible = visible;
            if (!this.visible) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the countdown callback from writing into views of the layout being torn
        // down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        freeMediaPlayer();
    }

    /**
     * 根据状态显示视图
     */
    private void showViewByStatus(int status, String infoStr) {

        // Statuses 1 to 3 end the attempt and go through onAddResultView. Status 0 keeps the
        // attempt running, and any other value changes only the tip text.
        tvTip.setText(infoStr);
        switch (status) {
            case 0: // 正在添加
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setTextColor(Color.parseColor("#9AA1BC"));
                tvTip.setTextSize(14);
                lcvCountDown.setStatus(LockCountdownView.STATUS.NORMAL);
                btAddKey.setVisibility(View.GONE);
                etPassword.setVisibility(View.INVISIBLE);
                break;
            case 1: // 添加成功
                keyAdding = false;
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setTextColor(Color.BLACK);
                tvTip.setTextSize(16);
                lcvCountDown.setStatus(LockCountdownView.STATUS.SUCCESS);
                onAddResultView();
                break;
            case 2: // 已取消
                keyAdding = false;
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setTextColor(Color.parseColor("#FF1A1C"));
                tvTip.setTextSize(16);
                lcvCountDown.setStatus(3);
                onAddResultView();
                break;
            case 3:
                keyAdding = false;
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setTextColor(Color.parseColor("#FFBF00"));
                tvTip.setTextSize(16);
                lcvCountDown.setStatus(2);
                onAddResultView();
                break;
        }
    }

    /**
     * 用于添加结果视图显示
     */
    private void onAddResultView() {
        // Cancelling here stops the countdown, so a later tick reaching 0 cannot replace the
        // result just shown with the timeout failure.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        tvCountDown.setText("");
        // From here on the button closes the screen, because sendCommand has already set
        // popBackStack.
        btAddKey.setText(App.getInstance().getString(R.string.NewUILanguage170));
        btAddKey.setVisibility(View.VISIBLE);
    }

    /**
     * 发送命令
     */
    public void sendCommand() {
        sendCommand("");
    }

    /**
     * 发送命令
     * @param pwd 需要分享的密码
     */
    public void sendCommand(String pwd) {
        // Without a LockSetActivity nothing is sent, no countdown starts and keyAdding stays
        // unchanged.
        LockSetActivity lockSetActivity = getLockSetActivity();
        if (lockSetActivity != null) {
            // The no-argument overload passes an empty password.
            lockSetActivity.addKey(LockRes.LOCK_ADD_METHOD.APP_PWD, type, perm, pwd);
            keyAdding = true;
            showViewByStatus(0, App.getInstance().getString(R.string.NewUILanguage171));
            popBackStack = "AddKeySetFragment";

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The bar's maximum equals the timer length, 60 for type 0x01 and 180 otherwise, so
            // each reported time maps straight onto the bar.
            lcvCountDown.setMax(maxCountDownTime);
            countDownTimer = new CountdownTimer(maxCountDownTime, new CountdownTimer.CountdownCallBack() {
                @Override
                public void callback(int time) {
                    tvCountDown.setText(time + "s");
                    lcvCountDown.setCur(time);

                    // Reaching 0 without a result counts as a failure (status 3), using the same
                    // message and sound as error code 7.
                    if (time == 0) {
                        keyAdding = false;
                        showViewByStatus(3, App.getInstance().getString(R.string.NewUILanguage178));
                        playSound(R.raw.lock_add_failed);
                    }
                }
            });
            countDownTimer.start();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_add_key) {
            // Before any command popBackStack is empty, so the press submits the password. After
            // sendCommand the same button finishes the screen.
            if (TextUtils.isEmpty(popBackStack)) {
                String psd = etPassword.getText().toString();
                if (psd.isEmpty()) {
                    App.showToast(App.getInstance().getString(R.string.NewUILanguage110));
                    return;
                }

                // 密码,取值范围:6.16
                if ((psd.length() < 6) || (psd.length() > 16)) {
                    App.showToast(App.getInstance().getString(R.string.NewUILanguage110));
                    return;
                }
                sendCommand(psd);
            } else {
                finish();
            }
        }
    }


    /**
     * 添加钥匙命令返回
     * @param key 相关信息
     */
    public void addKeyCommandResult(LockKey key) {
        // A result for a different key type is ignored and leaves the countdown running.
        if (key.type != type) {
            Log.d(TAG, "addKeyCommandResult: 类型不一样");
            return;
        }
        // Code 0 moves on to the avatar upload and user registration. Code 5 keeps the in-progress
        // view, plays the prompt sound and leaves the timer running. Code 6 shows the cancelled
        // view. Every other code, including unknown ones, shows a failure.
        switch(key.err()) {
            case 0:
                // 添加成功
                uploadLockAvatar(key);
                break;
            case 1:
                showViewByStatus(3, App.getInstance().getString(R.string.NewUILanguage172));
                playSound(R.raw.lock_add_failed);
                break;
            case 2:
                showViewByStatus(3, App.getInstance().getString(R.string.NewUILanguage173));
                playSound(R.raw.lock_add_failed);
                break;
            case 3:
                showViewByStatus(3, App.getInstance().getString(R.string.NewUILanguage174));
                playSound(R.raw.lock_add_failed);
                break;
            case 4:
                showViewByStatus(3, App.getInstance().getString(R.string.NewUILanguage175));
                playSound(R.raw.lock_add_failed);
                break;
            case 5:
                showViewByStatus(0, App.getInstance().getString(R.string.NewUILanguage176));
                playSound(R.raw.lock_add_tip);
                break;
            case 6:
                showViewByStatus(2, App.getInstance().getString(R.string.NewUILanguage177));
                playSound(R.raw.lock_add_cancel);
                break;
            case 7:
                showViewByStatus(3, App.getInstance().getString(R.string.NewUILanguage178));
                playSound(R.raw.lock_add_failed);
                break;
            case 8:
                showViewByStatus(3, App.getInstance().getString(R.string.NewUILanguage179));
                playSound(R.raw.lock_add_failed);
                break;
            case 9:
                showViewByStatus(3, App.getInstance().getString(R.string.NewUILanguage112));
                playSound(R.raw.lock_add_failed);
                break;
            case 10:
                showViewByStatus(3, App.getInstance().getString(R.string.NewUILanguage180));
                playSound(R.raw.lock_add_failed);
                break;

            default:
                showViewByStatus(3, App.getInstance().getString(R.string.NewLanguage276));
                playSound(R.raw.lock_add_failed);
                break;
        }
    }

    /**
     * 上传头像后添加用户
     * @param ret 相关信息
     */
    private void uploadLockAvatar(LockKey ret) {
        // The key is registered whether or not the avatar upload succeeds; only the avatar URL
        // passed on differs.
        if (!TextUtils.isEmpty(headUrl)) {
            // The lifecycle transformer ties the request to the fragment's DESTROY event.
            WXDoorbellAPI.getAPIInstance().uploadLockAvatar(headUrl, bindUntilEvent(FragmentEvent.DESTROY), new WXDoorbellAPI.NetWorkCallBack<LockAvatar, String>() {
                @Override
                public void onSuccess(LockAvatar result) {
                    String avatar = result.avatar;
                    // A null or empty avatar from the server becomes an empty string.
                    if (TextUtils.isEmpty(avatar)) {
                        avatar = "";
                    }

                    addLockUser(avatar, ret);
                }

                @Override
                public void onFailed(String error) {
                    addLockUser("", ret);
                }
            });
        } else {
            addLockUser("", ret);
        }
    }

    /**
     * 添加用户时添加备注
     * @param avatar 头像url
     * @param ret 相关信息
     */
    private void addLockUser(String avatar, LockKey ret) {
        LockSetActivity lockSetActivity = getLockSetActivity();
        // Without the activity there is no uuid to register against, so the flow stops and no
        // success view is shown.
        if (lockSetActivity ==  null) {
            return;
        }

        String uuid =  lockSetActivity.uuid;
        String remarks = nickName;
        // type and perm are widened to unsigned ints, for example (byte) 0x0E becomes 14. ret.id
        // is the key id taken from the lock's result.
        WXDoorbellAPI.getAPIInstance().updateLockInfo(uuid, remarks, avatar, type & 0xFF, ret.id, perm & 0xFF, 0, bindUntilEvent(FragmentEvent.DESTROY), new WXDoorbellAPI.NetWorkAResultCallback<String>() {
            @Override
            public void callback(String result) {
                // The callback ignores its result string and runs the same success steps every
                // time it is invoked.
                WXDoorbellAPI.getAPIInstance().getDeviceLockList(uuid, null);
                activityViewModel.doAddKey(ret.id, type, perm, avatar, remarks);
                showViewByStatus(1, App.getInstance().getString(R.string.FriendManagerViewLanguage26));
                playSound(R.raw.lock_add_success);
                if (type == 1) {
                    showSharePasswordDialog();
                }
            }
        });
    }

    /**
     * 分享密码
     */
    private void showSharePasswordDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // The password is read back from the field. The field still holds what was submitted,
        // because the result views only hide or show it and never clear it.
        String pwd = etPassword.getText().toString();
        SharePsdPopupView popupView = new SharePsdPopupView(context);
        popupView.setPassword(pwd);
        popupView.setListener(new OnConfirmListener() {
            @Override
            public void onConfirm() {
                LockSetActivity lockSetActivity = getLockSetActivity();
                if (lockSetActivity != null) {
                    lockSetActivity.notFinishWhenPause = true;
                }

                Utils.shareText(context, App.getInstance().getString(R.string.NewLanguage383), App.getInstance().getString(R.string.NewLanguage383), pwd);
            }
        }, null);

        XPopup.Builder builder = new XPopup.Builder(context);
        // Back presses and outside touches are disabled, so the popup closes only through its
        // buttons, and both of them dismiss it. With a null cancel listener, cancel simply closes
        // the popup.
        builder.isDestroyOnDismiss(true)
                .isLightStatusBar(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false);
        builder.asCustom(popupView).show();
    }

    private void freeMediaPlayer() {
        synchronized (lockObj) {
            // This method is also called inside playSound's synchronized block. Java monitors are
            // reentrant, so taking lockObj again there does not block.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = null;
        }
    }

    /**
     * 根据资源播放声音
     * @param resId 资源id
     */
    private void playSound(@RawRes int resId) {
        synchronized (lockObj) {
            freeMediaPlayer();
            // The previous player is released first even when nothing new will play, so at most
            // one player exists at a time.
            if (!visible || getContext() == null) {
                return;
            }

            mediaPlayer = Utils.getMediaPlayer(getContext(), resId);
            mediaPlayer.start();
        }
    }

    @Override
    public String getFragmentTitle() {
        // Empty until onViewCreated has run the type switch, and stays empty for unlisted types.
        return mTitle;
    }

    @Override
    public String getTagStr() {
        return TAG;
    }
}
