/*
 * Shows the lock's keys as a pull-to-refresh, paged list and lets the user open a key for editing
 * or start adding one. Key data lives in the activity-scoped LockSetViewModel. Requests go out
 * through LockSetActivity.getGetKeysList with a starting key number. The list redraws when the
 * ViewModel's key-info value changes, and the stored list and that info then go to the adapter
 * together. A first page from key 0 is requested at view creation only if the ViewModel holds no
 * keys yet, so coming back to this screen reuses the list already held.
 */
package com.renvovio.iviewssample.lockset.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.R;
import com.renvovio.iviewssample.lockset.LockSetActivity;
import com.renvovio.iviewssample.lockset.adapter.LockKeysAdapter;
import com.renvovio.iviewssample.lockset.pojo.LockKey;
import com.renvovio.iviewssample.lockset.pojo.Pair;
import com.renvovio.iviewssample.lockset.viewmodel.LockSetViewModel;

import java.util.ArrayList;
import java.util.List;

public class LockKeyFragment extends BaseLockFragment implements View.OnClickListener {

    private final String TAG = "LockKeyFragment";

    private LockSetViewModel activityViewModel;
    private SwipeRefreshLayout srlRefresh;
    private RecyclerView rvKeys;
    private LockKeysAdapter adapter;
    private Button btAddKey;

    public LockKeyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock_keys, container, false);
        srlRefresh = view.findViewById(R.id.srl_refresh);
        rvKeys = view.findViewById(R.id.rv_keys);
        btAddKey = view.findViewById(R.id.bt_add_key);

        // Scoped to the activity, so this fragment shares the same key list and key info with the
        // activity and with the other lock fragments that get this ViewModel the same way.
        activityViewModel = new ViewModelProvider(requireActivity()).get(LockSetViewModel.class);
        adapter = new LockKeysAdapter();
        // Paging asks for keys after those already shown, and a tap opens that key in edit mode.
        adapter.mListener = new LockKeysAdapter.OnLockKeyAdapterListener() {
            @Override
            public void loadMore() {
                sendGetKeysListCommand();
            }

            @Override
            public void itemClick(int position, LockKey key) {
                gotoEditFragment(key);
            }
        };
        // Pull-to-refresh restarts from key 0. The spinner stops in setAdapterData or in
        // setRefreshTimeout.
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sendGetKeysListCommand((short) 0);
            }
        });
        List<LockKey> value = activityViewModel.getLiveLockKeyList().getValue();
        if (value == null || value.isEmpty()) {
            sendGetKeysListCommand((short) 0);
        }
        return view;
    }

    private void gotoEditFragment(LockKey k) {
        LockSetActivity activity = getLockSetActivity();
        if (activity != null) {
            activity.gotoAddKeySetFragment(AddKeySetFragment.VIEW_EDIT, k);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Redraws on key-info changes, not on list changes, so the list is read from the
            // ViewModel at the moment the info changes. Observation ends with the view's
            // lifecycle.
            activityViewModel.getLiveLockKeyInfo().observe(getViewLifecycleOwner(), new Observer<Pair<Short, Short>>() {
                @Override
                public void onChanged(Pair<Short, Short> shortShortPair) {
                    App.showToast("in onChanged");
                    setAdapterData();
                }
            });
        } catch (Exception e) {
            App.showToast(e.getMessage());
            throw new RuntimeException(e);
        }
        rvKeys.setAdapter(adapter);
        App.showToast("in in 0009");
        btAddKey.setOnClickListener(this);
        App.showToast("in in 00010");
    }

    private void setAdapterData() {
        App.showToast("in in in 0007");
        // A missing list is shown as empty, the current key info is passed to the adapter
        // alongside it, and any running refresh spinner is stopped.
        List<LockKey> list = activityViewModel.getLiveLockKeyList().getValue();
        App.showToast("in in in 0008");
        if (list == null) {
            list = new ArrayList<>();
        }
        App.showToast("in in in 0009");
        adapter.setListData(list, activityViewModel.getLiveLockKeyInfo().getValue());
        srlRefresh.setRefreshing(false);
        App.showToast("in in in 00010");
    }

    /**
     * Public hook that only stops the refresh spinner. It uses srlRefresh, so it needs
     * onCreateView to have run first.
     */
    public void setRefreshTimeout() {
        srlRefresh.setRefreshing(false);
    }

    /**
     * The next page starts at the adapter's current item count once key info exists, and at 0
     * otherwise. For example, with 20 keys shown the request starts at key 20.
     */
    private void sendGetKeysListCommand() {
        App.showToast("in in in 00011");
        short nextKeyNumber = 0;
        Pair<Short, Short> value = activityViewModel.getLiveLockKeyInfo().getValue();
        if (value != null) {
            nextKeyNumber = (short) adapter.getListSize();
        }
        App.showToast("in in in 00012:" + nextKeyNumber);
        sendGetKeysListCommand(nextKeyNumber);
    }

    /**
     * Does nothing when getLockSetActivity returns null.
     */
    private void sendGetKeysListCommand(short nextKeyNumber) {
        LockSetActivity activity = getLockSetActivity();
        if (activity != null) {
            activity.getGetKeysList(nextKeyNumber);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_add_key) {
            LockSetActivity activity = getLockSetActivity();
            if (activity != null) {
                // Add mode passes no key, unlike the edit path, which passes the tapped key.
                activity.gotoAddKeySetFragment(AddKeySetFragment.VIEW_ADD, null);
            }
        }
    }

    @Override
    public String getFragmentTitle() {
        return App.getInstance().getString(R.string.NewUILanguage102);
    }

    @Override
    public String getTagStr() {
        return this.TAG;
    }
}
