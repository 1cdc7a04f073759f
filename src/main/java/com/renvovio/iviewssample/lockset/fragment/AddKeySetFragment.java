/*
 * Drives a screen that either adds a lock key or edits an existing one, depending on the
 * "viewType" argument. In add mode the user picks a key type from the activity's capability list,
 * a user type (0 or 1), a nickname and an avatar. After local checks, those values are handed to
 * LockSetActivity.gotoAddKeyFragment. In edit mode only the nickname and avatar can change: a
 * local avatar file is uploaded first, then updateLockInfo is sent with EDIT, and
 * delKeyCommandResult sends the same call with DEL. This screen's choices live in AddKeyViewModel
 * and reach the views through LiveData observers, while shared key data lives in the
 * activity-scoped LockSetViewModel.
 */
package com.renvovio.iviewssample.lockset.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.R;
import com.renvovio.iviewssample.lockset.LockRes;
import com.renvovio.iviewssample.lockset.LockSetActivity;
import com.renvovio.iviewssample.lockset.adapter.ItemClickListener;
import com.renvovio.iviewssample.lockset.adapter.LockSetSelectAdapter;
import com.renvovio.iviewssample.lockset.dialog.KeySetDialog;
import com.renvovio.iviewssample.lockset.pojo.LockAvatar;
import com.renvovio.iviewssample.lockset.pojo.LockKey;
import com.renvovio.iviewssample.lockset.pojo.LockKeyCap;
import com.renvovio.iviewssample.lockset.pojo.Pair;
import com.renvovio.iviewssample.lockset.pojo.SelectItem;
import com.renvovio.iviewssample.lockset.room.LockServerDB;
import com.renvovio.iviewssample.lockset.viewmodel.AddKeyViewModel;
import com.renvovio.iviewssample.lockset.viewmodel.LockSetViewModel;
import com.renvovio.network.NetApi;
import com.renvovio.network.WXDoorbellAPI;
import com.renvovio.util.Utils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Custom key input
 */
public class AddKeySetFragment extends BaseLockFragment implements View.OnClickListener {
    /**
     * Operation codes passed as the model argument of updateLockUser and on to updateLockInfo;
     * this class only ever sends EDIT (saving edits) and DEL (after a delete result).
     */
    public static final int ADD = 0, EDIT = 1, DEL = 2;
    /**
     * Type value that the user-type and lock-type observers test for; while a selection holds it,
     * the indicator image beside that row is shown, otherwise it is hidden.
     */
    public static final byte NO_SET = (byte) 0xE0;

    /**
     * Read from the "viewType" argument in onCreateView; it decides which rows are clickable,
     * whether OK adds or edits, and which title is shown.
     */
    public static final int VIEW_ADD = 0, VIEW_EDIT = 1; //Interface type, adding interface and editing interface

    private final String TAG = "AddKeySetFragment";

    private LinearLayout llLockType, llUserType;
    private EditText etNickName;
    private TextView tvUserType, tvLockType;
    private ImageView ivLockType, ivUserType, ivHead;
    private Button btOk;

    /**
     * Scoped to the activity, so it is shared with the other fragments of LockSetActivity; it
     * supplies the key capability list and applies key edits and deletions.
     */
    private LockSetViewModel activityViewModel = null;
    private AddKeyViewModel viewModel = null;
    /**
     * One dialog instance is reused for both type pickers; each picker's item listener dismisses
     * it after storing the choice.
     */
    private KeySetDialog dialog = null;
    public int viewType = VIEW_ADD;
    /**
     * Set only in edit mode from the "model" argument; while it is null, the methods below fall
     * back to "" for strings and 0 for ids and types.
     */
    public LockKey item = null; //Edit objects

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock_add_key_set, container, false);

        btOk = view.findViewById(R.id.bt_ok);
        llLockType = view.findViewById(R.id.ll_lock_type);
        llUserType = view.findViewById(R.id.ll_user_type);
        etNickName = view.findViewById(R.id.et_nick_name);

        tvUserType = view.findViewById(R.id.tv_user_type);
        ivUserType = view.findViewById(R.id.iv_user_type);

        tvLockType = view.findViewById(R.id.tv_lock_type);
        ivLockType = view.findViewById(R.id.iv_lock_type);

        ivHead = view.findViewById(R.id.iv_head);

        // The activity-scoped model shares data with sibling fragments, while the fragment-scoped
        // model keeps only this screen's selections and avatar URL.
        activityViewModel = new ViewModelProvider(requireActivity()).get(LockSetViewModel.class);
        viewModel = new ViewModelProvider(this).get(AddKeyViewModel.class);

        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments, so callers must always supply a Bundle.
        Bundle args = requireArguments();
        viewType = args.getInt("viewType", VIEW_ADD);
        if (viewType == VIEW_EDIT) {
            // The view model is seeded here, before the observers are registered in onViewCreated;
            // LiveData hands its latest value to a new observer, so the rows show the existing
            // key's values.
            item = (LockKey) args.getSerializable("model");
            if (item != null) {
                viewModel.setLockType(new SelectItem(item.type, LockRes.getKeyName(item.type)));
                // A perm of 0 gets the same label as picker option 0; every other value gets
                // option 1's label.
                if (item.perm() == 0)
                    viewModel.setUserType(new SelectItem(item.perm(), App.getInstance().getString(R.string.NewUILanguage148)));
                else
                    viewModel.setUserType(new SelectItem(item.perm(), App.getInstance().getString(R.string.NewUILanguage149)));

                viewModel.setHeadUrl(item.getHeadUrl());
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btOk.setOnClickListener(this);
        // In edit mode the type rows get no listeners, so key type and user type stay fixed;
        // onClick also guards against this.
        if (viewType == VIEW_ADD) {
            llLockType.setOnClickListener(this);
            llUserType.setOnClickListener(this);
        } else { //Modify Nick Name Only
            // The nickname is pre-filled; the OK handler later compares the trimmed text against
            // this same value to detect a change.
            String nickName = (item == null) ? "" : item.getNickName();
            etNickName.setText(nickName);
        }

        LockSetActivity lockSetActivity = getLockSetActivity();
        // The delete button appears only in edit mode; onDestroyView hides it again so the next
        // screen does not inherit it.
        if (lockSetActivity != null)
            lockSetActivity.showDeleteButton(viewType == VIEW_EDIT);

        // The observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are not stacked up if the view is recreated.
        viewModel.getLiveUserType().observe(getViewLifecycleOwner(), new Observer<SelectItem>() {
            @Override
            public void onChanged(SelectItem item) {
                tvUserType.setText(item.name);
                if (item.type == NO_SET)
                    ivUserType.setVisibility(View.VISIBLE);
                else
                    ivUserType.setVisibility(View.GONE);
            }
        });

        viewModel.getLiveLockType().observe(getViewLifecycleOwner(), new Observer<SelectItem>() {
            @Override
            public void onChanged(SelectItem item) {
                tvLockType.setText(item.name);
                if (item.type == NO_SET)
                    ivLockType.setVisibility(View.VISIBLE);
                else
                    ivLockType.setVisibility(View.GONE);
            }
        });

        viewModel.getLiveHeadUrl().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A null or empty URL shows the default head image instead of starting a Glide
                // load.
                if (TextUtils.isEmpty(s)){
                    ivHead.setImageResource(R.mipmap.ic_user_head_normal);
                }else {
                    Context context = getContext();
                    // getContext returns null once the fragment is detached; the load is skipped
                    // in that case.
                    if (context == null) return;

                    // The value may be a remote URL or a local file path passed in through
                    // setAvatar; Glide loads either kind, crops it to a circle and falls back to
                    // the default head image.
                    RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop())
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(R.mipmap.ic_user_head_normal)
                            .error(R.mipmap.ic_user_head_normal);

                    Glide.with(context).load(s).apply(options).into(ivHead);
                }
            }
        });

        ivHead.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Resets the activity's delete button so whichever fragment is shown next starts without
        // it.
        LockSetActivity lockSetActivity = getLockSetActivity();
        if (lockSetActivity != null)
            lockSetActivity.showDeleteButton(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_ok) {
            // Edit branch: the key itself is not re-sent to the lock; only the nickname and avatar
            // stored on the server are updated.
            if (viewType != VIEW_ADD) { //Only modify nicknames and avatars for edit fragments
                String headUrl = viewModel.getHeadUrl();
                String oldUrl = (item != null) ? item.getHeadUrl() : "";
                boolean sameUrl = oldUrl.equals(headUrl);
                String nickName = etNickName.getText().toString().trim();
                String oldNickName = (item != null) ? item.getNickName() : "";
                boolean sameNickName = nickName.equals(oldNickName);

                // With nothing changed, the screen closes without a server call, so no loading
                // popup is opened.
                if (sameUrl && sameNickName) {
                    finish();
                } else {
                    LockSetActivity lockSetActivity = getLockSetActivity();
                    if (lockSetActivity != null)
                        lockSetActivity.showLoadingPop();
                    // A changed avatar is uploaded first, and uploadLockAvatar calls
                    // updateLockUser itself. A nickname-only change goes straight to
                    // updateLockUser with the unchanged URL. In both cases the loading popup is
                    // dismissed in updateLockUser's callback.
                    if (!sameUrl) {
                        uploadLockAvatar(headUrl, nickName);
                    } else {
                        updateLockUser(headUrl, nickName, AddKeySetFragment.EDIT);
                    }
                }
            } else { //add fragment

                String nickName = etNickName.getText().toString().trim();
                if (nickName.isEmpty()) {
                    Utils.showInputTips(etNickName);
                    App.showToast(App.getInstance().getString(R.string.NewUILanguage156));
                    return;
                } else {
                    // The limit counts UTF-8 bytes, not characters: 32 ASCII letters (32 bytes)
                    // pass, but 11 CJK characters at 3 bytes each (33 bytes) are rejected.
                    if (nickName.getBytes(StandardCharsets.UTF_8).length > 32) {
                        App.showToast(App.getInstance().getString(R.string.NewUILanguage157));
                        return;
                    }
                    // The name is rejected whenever Utils.stringFilter returns a different string,
                    // that is, when the filter would remove or change any character.
                    if (!nickName.equals(Utils.stringFilter(nickName))) {
                        App.showToast(App.getInstance().getString(R.string.NewUILanguage158));
                        return;
                    }
                }

                // checkInfo returns an empty string when the selections are acceptable; otherwise
                // its text is shown and the add flow stops.
                String checkResult = viewModel.checkInfo();
                if (!checkResult.isEmpty()) {
                    App.showToast(checkResult);
                    return;
                }

                // The two bytes from the view model's selections are handed to the activity in
                // pair order, together with the avatar URL and the validated nickname.
                Pair<Byte, Byte> setValue = viewModel.getSetValue();
                LockSetActivity lockSetActivity = getLockSetActivity();
                if (lockSetActivity != null)
                    lockSetActivity.gotoAddKeyFragment(viewModel.getHeadUrl(), nickName, setValue.first, setValue.second);
            }
        } else if (v.getId() == R.id.ll_lock_type) {
            // Extra guard in case a click reaches this row in edit mode.
            if (viewType == VIEW_EDIT) return;
            List<SelectItem> datas = new ArrayList<>();
            // When the activity has no capability list yet (null), the list stays empty and no
            // dialog is shown.
            List<LockKeyCap> capList = activityViewModel.getLiveLockKeyCapList().getValue();
            if (capList != null) {
                for (LockKeyCap cap : capList) {
                    String typeName = LockRes.getKeyName(cap.type);
                    // This local item shadows the field of the same name.
                    SelectItem item = new SelectItem(cap.type, typeName);
                    datas.add(item);
                }
            }

            if (!datas.isEmpty()) {
                LockSetSelectAdapter adapter = new LockSetSelectAdapter();
                adapter.setDatas(datas);
                adapter.setItemClickListener(new ItemClickListener<SelectItem>() {
                    @Override
                    public void onItemClick(int position, SelectItem item) {
                        viewModel.setLockType(item);
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });
                showSelectionDialog(adapter);
            }
        } else if (v.getId() == R.id.ll_user_type) {
            if (viewType == VIEW_EDIT) return;
            List<SelectItem> datas = new ArrayList<>();
            // The two fixed user types, 0 and 1, use the same labels that onCreateView maps from
            // perm.
            datas.add(new SelectItem((byte) 0, App.getInstance().getString(R.string.NewUILanguage148)));
            datas.add(new SelectItem((byte) 1, App.getInstance().getString(R.string.NewUILanguage149)));

            LockSetSelectAdapter adapter = new LockSetSelectAdapter();
            adapter.setDatas(datas);
            adapter.setItemClickListener(new ItemClickListener<SelectItem>() {
                @Override
                public void onItemClick(int position, SelectItem item) {
                    viewModel.setUserType(item);
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
            showSelectionDialog(adapter);
        } else if (v.getId() == R.id.iv_head) {
            //请选择头像的方式：拍照，相册
            chooseAvatar();
        }
    }

    private void chooseAvatar() {
        // Sets the activity's notFinishWhenPause flag before the camera or gallery app comes to
        // the foreground and pauses the activity.
        LockSetActivity lockSetActivity = getLockSetActivity();
        if (lockSetActivity != null)
            lockSetActivity.notFinishWhenPause = true;
        // Position 0 is the first option and opens the camera; any other position opens the
        // gallery picker.
        new XPopup.Builder(getContext())
                .hasShadowBg(true) //如果不想要弹窗有阴影效果那就指定成false
                .asBottomList("请选择方式", new String[]{"拍照", "相册"},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                if (position == 0) { //处理拍照逻辑
                                    takePhoto();
                                } else {
                                    //处理相册逻辑
                                    Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                                    openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    // Started from the activity, so the result with
                                    // REQUEST_CODE_SELECT_IMAGE goes to the activity's
                                    // onActivityResult, not to this fragment.
                                    getActivity().startActivityForResult(openAlbumIntent, LockSetActivity.REQUEST_CODE_SELECT_IMAGE);
                                }
                            }
                        })
                .show();
    }

    private void takePhoto() {
        // Without camera permission this call only asks for it, through the activity with
        // TYPE_REQUEST_PERMISSION, and returns without opening the camera.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA},
                    LockSetActivity.TYPE_REQUEST_PERMISSION);
        } else {
            // The photo goes into the app-specific external "head" directory, which is created on
            // first use.
            String strAvatarPath = getContext().getExternalFilesDir("head").getAbsolutePath() + File.separator;
            File file = new File(strAvatarPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file is named from the current time in milliseconds, so each capture gets its
            // own file.
            File imageFile = new File(strAvatarPath, Calendar.getInstance().getTimeInMillis() + ".jpg");
            LockSetActivity lockSetActivity = getLockSetActivity();

            // When EXTRA_OUTPUT is set, the camera writes to that file and returns no path in its
            // result, so the path is kept on the activity that receives the result.
            if (lockSetActivity != null)
                lockSetActivity.mImagePath = imageFile.toString();

            Intent cameraIntent = getCameraIntent(imageFile);
            getActivity().startActivityForResult(cameraIntent, LockSetActivity.REQUEST_CODE_TAKE_PHOTO);
        }
    }

    private Intent getCameraIntent(File file) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
            Uri contentUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
            // Grants the camera app access to the content URI it writes to.
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            cameraIntent.putExtra(MediaStore.EXTRA_FULL_SCREEN, true);
        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            cameraIntent.putExtra(MediaStore.EXTRA_FULL_SCREEN, true);
        }
        return cameraIntent;
    }

    private void uploadLockAvatar(String url, String nickname) {
        // Empty values and http URLs are used as they are; anything else is treated as a local
        // file and uploaded.
        if (TextUtils.isEmpty(url) || url.startsWith("http")) { //Not a local path, update with the current path directly
            updateLockUser(url, nickname, EDIT);
            return;
        }

        // bindUntilEvent(DESTROY) ties the request to the fragment, so its callback does not run
        // after the fragment is destroyed.
        WXDoorbellAPI.getAPIInstance()
                .uploadLockAvatar(url, bindUntilEvent(FragmentEvent.DESTROY),
                new WXDoorbellAPI.NetWorkCallBack<LockAvatar, String>() {
                    @Override
                    public void onSuccess(LockAvatar lockAvatar) {
                        // The server's avatar URL replaces the local path; a null response leads
                        // to an empty avatar.
                        String path = (lockAvatar != null) ? lockAvatar.avatar : "";
                        updateLockUser(path, nickname, EDIT);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        //If it fails, update with the avatar the key already had
                        updateLockUser((item != null) ? item.getHeadUrl() : "", nickname, EDIT);
                    }
                });
    }

    /**
     * Sends the key's server record with the given model code. On success, EDIT updates the shared
     * key list, asks for a list refresh and keeps the screen open, while any other code deletes
     * the local database row and closes the screen. Every outcome dismisses the loading popup
     * except the early return when no LockSetActivity is attached.
     */
    private void updateLockUser(final String path, final String nickName, final int model) {
        LockSetActivity lockSetActivity = getLockSetActivity();
        if (lockSetActivity == null) return;

        final String uuid = lockSetActivity.uuid;
        short event_user_id = 0;
        int event_user_type = 0, member_type = 0;
        if (item != null) {
            event_user_id = item.id;
            // Masking turns the signed byte into 0 to 255; for example, (byte) 0xE0 is -32 as a
            // byte but 224 after masking.
            event_user_type = item.type & 0xFF;
            member_type = item.perm() & 0xFF;
        }
        // The callback can only capture effectively final locals, so the id is copied into a final
        // variable.
        final short finalUserId = event_user_id;
        WXDoorbellAPI.getAPIInstance()
                .updateLockInfo(uuid, nickName, path, event_user_type,
                                event_user_id, member_type,
                        model, bindUntilEvent(FragmentEvent.DESTROY),
                        new WXDoorbellAPI.NetWorkAResultCallback<String>() {
                            @Override
                            public void callback(String result) {
                                // Only the exact string "success" counts; any other value,
                                // including null, takes the failure branch.
                                if ("success".equals(result)) {
                                    // Any model other than EDIT is treated as the delete flow.
                                    if (model == EDIT) {
                                        activityViewModel.doEditKey(finalUserId, path, nickName);
                                        //refresh list
                                        WXDoorbellAPI.getAPIInstance().getDeviceLockList(uuid, null);
                                        App.showToast(App.getInstance().getString(R.string.ShareManagerLanguage10));
                                        dismissLoading();
                                    } else {
                                        //Delete from local server
                                        LockServerDB.getDao()
                                                .deleteMyDataById(NetApi.getCurrentNetApiInfo().serverId,
                                                        App.getLocalUserVo().getId(), uuid, String.valueOf(finalUserId));

                                        App.showToast(App.getInstance().getString(R.string.NewLanguage91));
                                        dismissLoading();
                                        // Leaves the deleted key's screen through the activity's
                                        // back handling.
                                        finish();
                                    }
                                } else { //Failure
                                    if (model == EDIT) {
                                        App.showToast(App.getInstance().getString(R.string.ShareManagerLanguage9));
                                    } else {
                                        App.showToast(App.getInstance().getString(R.string.NewLanguage92));
                                    }
                                    dismissLoading();
                                }
                            }
                        });
    }

    /**
     * Entry point for the activity to pass in a chosen image path; it only updates the view model
     * and preview, and the upload waits until OK is pressed.
     */
    public void setAvatar(String path) {
        viewModel.setHeadUrl(path);
    }

    /**
     * The single dialog is reused. If it is still added, it is removed and added again with the
     * new adapter. commitAllowingStateLoss lets the add go through even after state has been
     * saved, and any exception is only printed.
     */
    private void showSelectionDialog(LockSetSelectAdapter adapter) {
        if (dialog == null)
            dialog = new KeySetDialog();
        dialog.setAdapter(adapter);
        try {
            if (dialog.isAdded())
                getChildFragmentManager().beginTransaction().remove(dialog).commit();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(dialog, "KeySetDialog");
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the lock's reply to a delete command. Error codes 0x00 and 0x01 are both treated as
     * deleted: the key is removed from the shared list, and the server record is deleted with DEL
     * using the key's existing avatar and nickname. Code 0x02 and every other code show a message
     * and dismiss the loading popup.
     */
    public void delKeyCommandResult(LockKey lockKey) {
        switch (lockKey.err()) {
            case (byte) 0x00:
            case (byte) 0x01:
                activityViewModel.doDeleteKey(lockKey.id);
                String headUrl = (item != null) ? item.getHeadUrl() : "";
                String nickName = (item != null) ? item.getNickName() : "";
                updateLockUser(headUrl, nickName, DEL);
                break;
            case (byte) 0x02:
                App.showToast(App.getInstance().getString(R.string.NewUILanguage159));
                dismissLoading();
                break;
            default:
                App.showToast(App.getInstance().getString(R.string.NewLanguage92));
                dismissLoading();
                break;
        }
    }

    /**
     * BaseLockFragment pushes this title to the activity on each resume.
     */
    @Override
    public String getFragmentTitle() {
        if (viewType == VIEW_ADD)
            return App.getInstance().getString(R.string.NewUILanguage150);
        return App.getInstance().getString(R.string.NewUILanguage102);
    }

    @Override
    public String getTagStr() {
        return TAG;
    }
}
