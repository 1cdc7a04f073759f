/*
 * Lists the lock's adjustable settings and sends each user change to the device through
 * LockSetActivity. The list comes from the activity-scoped LockSetViewModel and is reloaded into
 * the adapter whenever it changes. A checkbox, a seek bar or a pop-up choice list sets curValue on
 * a LockSetting, and sendSetCommand then shows a loading pop-up and forwards it with
 * setDeviceFuns. setCommandResult settles the outcome. On success the shown value is kept. On
 * failure the reported value is written back into the adapter row and the user is warned.
 */
package com.renvovio.iviewssample.lockset.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.R;
import com.renvovio.iviewssample.lockset.LockRes;
import com.renvovio.iviewssample.lockset.LockSetActivity;
import com.renvovio.iviewssample.lockset.adapter.LockSetAdapter;
import com.renvovio.iviewssample.lockset.adapter.SetItemDecoration;
import com.renvovio.iviewssample.lockset.pojo.LockSetting;
import com.renvovio.iviewssample.lockset.pojo.Pair;
import com.renvovio.iviewssample.lockset.viewmodel.LockSetViewModel;
import com.renvovio.util.Utils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

public class LockSetFragment extends BaseLockFragment {

    private final String TAG = "LockSetFragment";

    private LockSetViewModel activityViewModel;
    private RecyclerView rv;
    private LockSetAdapter adapter;

    public LockSetFragment() {
        this.adapter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock_set, container, false);
        rv = view.findViewById(R.id.rv);

        activityViewModel = new ViewModelProvider(requireActivity()).get(LockSetViewModel.class);
        adapter = new LockSetAdapter();
        // Every path that changes a value ends in sendSetCommand. The choice-list path does so
        // only after a selection in the pop-up.
        adapter.setListener(new LockSetAdapter.OnLockSetListener() {
            @Override
            public void onCheckBoxChanged(int pos, LockSetting keySetting, boolean checked) {
                App.showToast("111");
                // Off is value 0; on takes the lowest value the setting allows.
                keySetting.curValue = checked ? Math.max(keySetting.minValue, 1) : 0;
                sendSetCommand(keySetting);
            }

            @Override
            public void onItemClick(int pos, LockSetting keySetting) {
                App.showToast("111");
                showSelectDialog(pos, keySetting);
                App.showToast("222");
            }

            @Override
            public void onSeekBarValueChanged(int pos, LockSetting keySetting, int val) {
                App.showToast("111");
                // Converts the raw seek-bar position through the setting's own scale method before
                // storing it, then redraws the row so the shown value matches what is sent.
                keySetting.setCurValueWithScale(val);
                adapter.notifyItemChanged(pos);
                sendSetCommand(keySetting);
            }
        });
        return view;
    }

    /**
     * Opens a choice list anchored to the tapped row, built from the LockRes options for this
     * setting. Nothing appears if there are no options, if the fragment has no context, or if the
     * row has no laid-out view holder.
     */
    private void showSelectDialog(int pos, LockSetting keySetting) {
        List<Pair<Integer, String>> setListBySetType = LockRes.getSetMapBySetting(keySetting);
        if (!setListBySetType.isEmpty()) {
            Context context = getContext();
            if (context != null) {
                RecyclerView.ViewHolder viewHolder = rv.findViewHolderForAdapterPosition(pos);
                if (viewHolder != null) {
                    View itemView = viewHolder.itemView;
                    // Labels and values go into parallel arrays so the pop-up index maps back to a
                    // value. For example, options (10,"A") and (20,"B") give labels [A, B] and
                    // values [10, 20], and picking B yields 20.
                    String[] listItems = new String[setListBySetType.size()];
                    for (int i = 0; i < setListBySetType.size(); i++) {
                        Pair<Integer, String> pair = setListBySetType.get(i);
                        listItems[i] = pair.second;
                    }
                    int[] listInt = new int[setListBySetType.size()];
                    for (int i = 0; i < setListBySetType.size(); i++) {
                        Pair<Integer, String> pair = setListBySetType.get(i);
                        listInt[i] = pair.first;
                    }
                    new XPopup.Builder(context)
                            .hasShadowBg(true)
                            .isClickThrough(false)
                            .isLightStatusBar(true)
                            .atView(itemView)
                            .asAttachList(listItems,
                                    null,
                                    new OnSelectListener() {
                                        @Override
                                        public void onSelect(int index, String text) {
                                            int newVal = listInt[index];
                                            // Picking the value already set does nothing, so no
                                            // redundant command is sent and the row is not
                                            // redrawn.
                                            if (newVal != keySetting.curValue) {
                                                keySetting.curValue = newVal;
                                                adapter.notifyItemChanged(pos);
                                                sendSetCommand(keySetting);
                                            }
                                        }
                                    })
                            .show();
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any new settings list posted to the ViewModel replaces the adapter's data.
        activityViewModel.getLiveLockSetList().observe(getViewLifecycleOwner(), new Observer<List<LockSetting>>() {
            @Override
            public void onChanged(List<LockSetting> lockSettingList) {
                setAdapterData();
            }
        });
        // The decoration receives the adapter's list data and a 16dp spacing converted to pixels
        // for the screen density.
        rv.addItemDecoration(new SetItemDecoration(adapter.getListData(), Utils.dip2px(App.getInstance(), 16.0F)));
        rv.setAdapter(adapter);
    }

    private void setAdapterData() {
        // A null list is treated as empty so the adapter always gets a list.
        List<LockSetting> list = activityViewModel.getLiveLockSetList().getValue();
        if (list == null) {
            list = new ArrayList<>();
        }
        adapter.setListData(list);
    }

    private void sendSetCommand(LockSetting keySetting) {
        LockSetActivity activity = getLockSetActivity();
        if (activity != null) {
            // The loading pop-up is shown before the command goes out. The whole method does
            // nothing when getLockSetActivity returns null.
            activity.showLoadingPop();
            activity.setDeviceFuns(keySetting);
        }
    }

    /**
     * This overload shows the failure toast.
     */
    public void setCommandResult(LockSetting lockSetting, Boolean result) {
        setCommandResult(lockSetting, result, false);
    }

    /**
     * Looks up the adapter row by setting type, and nothing changes if no row matches. On success
     * the passed setting takes the row's value. On failure the row takes the passed setting's
     * value, and a toast appears unless ignoreFailedProm is true. Both result and ignoreFailedProm
     * are unboxed, so neither may be null.
     */
    public void setCommandResult(LockSetting lockSetting, Boolean result, Boolean ignoreFailedProm) {

        Pair<Integer, LockSetting> pair = adapter.getItemBySetting(lockSetting.type);
        if (pair != null) {
            if (result) {
                lockSetting.curValue = pair.second.curValue;
            } else {
                pair.second.curValue = lockSetting.curValue;

                if(!ignoreFailedProm){
                    App.showToast(App.getInstance().getString(R.string.RecordSettingLanguage6));
                }
            }
            // pair.first is the row position, which is redrawn on both success and failure.
            adapter.notifyItemChanged(pair.first);

        }
    }

    @Override
    public String getFragmentTitle() {
        return App.getInstance().getString(R.string.NewUILanguage103);
    }

    @Override
    public String getTagStr() {
        return this.TAG;
    }


}
