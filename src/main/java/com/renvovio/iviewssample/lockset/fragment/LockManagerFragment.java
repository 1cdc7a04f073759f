/*
 * Menu screen with two entries, key management and lock settings. Their rows show or hide from
 * LockSetViewModel state, and a tap opens the matching screen through LockSetActivity. Two
 * observers on the activity-scoped ViewModel drive the visibility, so the rows follow whatever
 * setting data the activity posts.
 */
package com.renvovio.iviewssample.lockset.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.R;
import com.renvovio.iviewssample.lockset.LockSetActivity;
import com.renvovio.iviewssample.lockset.pojo.LockSetting;
import com.renvovio.iviewssample.lockset.viewmodel.LockSetViewModel;

import java.util.List;

public class LockManagerFragment extends BaseLockFragment implements View.OnClickListener {

    private final String TAG = "LockManagerFragment";

    private LinearLayout llKeyManager, llLockSet;

    private LockSetViewModel activityViewModel;

    public LockManagerFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock_manager, container, false);
        // Views are bound before the observers are registered because both callbacks write to
        // these row fields.
        initViews(view);
        activityViewModel = new ViewModelProvider(requireActivity()).get(LockSetViewModel.class);
        // The key-management row is visible only while this setting's enable flag is true.
        activityViewModel.getLiveKeyManager().observe(getViewLifecycleOwner(), new Observer<LockSetting>() {
            @Override
            public void onChanged(LockSetting lockSetting) {
                llKeyManager.setVisibility(lockSetting.enable ? View.VISIBLE : View.GONE);
            }
        });
        // An empty settings list hides the lock-settings row, and any entry makes it visible.
        activityViewModel.getLiveLockSetList().observe(getViewLifecycleOwner(), new Observer<List<LockSetting>>() {
            @Override
            public void onChanged(List<LockSetting> lockSettingList) {
                llLockSet.setVisibility(lockSettingList.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        return view;
    }


    private void initViews(View view) {
        llKeyManager = view.findViewById(R.id.ll_key_manager);
        llLockSet = view.findViewById(R.id.ll_lock_set);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One listener serves both rows, and onClick tells them apart by view id.
        llKeyManager.setOnClickListener(this);
        llLockSet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each navigation is skipped when getLockSetActivity returns null, so a tap does nothing
        // without that activity.
        if (v.getId() == R.id.ll_key_manager) {
            LockSetActivity activity = getLockSetActivity();
            if (activity != null) {
                activity.gotoLockKeyFragment();
            }
        } else if (v.getId() == R.id.ll_lock_set) {
            LockSetActivity activity = getLockSetActivity();
            if (activity != null) {
                activity.gotoLockSetFragment();
            }
        }
    }

    @Override
    public String getFragmentTitle() {
        return App.getInstance().getString(R.string.NewUILanguage101);
    }

    @Override
    public String getTagStr() {
        return this.TAG;
    }
}
