/*
 * Shows LockSetting entries as RecyclerView rows of three kinds, chosen per entry by
 * getItemViewType: an on/off switch, a tappable row showing the current value's label, or a switch
 * with a slider. A single placeholder row stands in while the list is empty. setListData loads
 * rebuilt copies of the given settings, while getListData and getItemBySetting hand back the
 * adapter's own entries. User actions go out through OnLockSetListener with the row's current
 * position and its setting. Row backgrounds join neighboring merge types into one rounded group,
 * using the same isMerge test that SetItemDecoration uses for spacing.
 */
package com.renvovio.iviewssample.lockset.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.R;
import com.renvovio.iviewssample.lockset.LockRes;
import com.renvovio.iviewssample.lockset.pojo.LockSetting;
import com.renvovio.iviewssample.lockset.pojo.Pair;
import com.renvovio.iviewssample.widget.CustomSwitchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LockSetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids returned by getItemViewType; TYPE_EMPTY is returned only while the list is
     * empty.
     */
    public static final int TYPE_1      = 1;
    public static final int TYPE_2      = 2;
    public static final int TYPE_3      = 3;
    public static final int TYPE_EMPTY = 4;

    /**
     * Types 3, 5, 6 and 7 are the merge types. Both the row backgrounds here and
     * SetItemDecoration's spacing read this test, so changing it alters both together.
     */
    public static boolean isMerge(byte type){
        return type == 3 ||
                type == 5 ||
                type == 6 ||
                type == 7;
    }
    private List<LockSetting> list = new ArrayList<>();

    /**
     * Nullable; each callback checks it first, so with no listener, user actions only change the
     * views.
     */
    private OnLockSetListener mListener = null;

    public interface OnLockSetListener {
        void onItemClick(int pos,LockSetting setting);
        void onCheckBoxChanged(int pos, LockSetting setting, boolean isEnable);
        void onSeekBarValueChanged(int pos, LockSetting setting, int value);
    }

    public void setListener(OnLockSetListener listener) {
        this.mListener = listener;
    }

    public LockSetAdapter(){

    }

    @SuppressLint("NotifyDataSetChanged")
    public void setListData(List<LockSetting> setList){
        // Each entry is rebuilt from its type, enable flag, minimum, maximum and current value, so
        // the adapter's list holds new objects rather than the caller's.
        List<LockSetting> newSetList = new ArrayList<>();
        for (LockSetting setting:setList){
            newSetList.add(new LockSetting(setting.type,setting.enable,
                    setting.minValue,setting.maxValue,setting.curValue));
        }
        list.clear();
        list.addAll(newSetList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it appear only after the adapter
     * is notified.
     */
    public List<LockSetting> getListData(){
        return list;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order and the first match wins: type 6 always gets the tappable row
        // and type 9 the slider row, before any range test is made.
        if(list.isEmpty()){
            return TYPE_EMPTY;
        }
        if(list.get(position).type == 6){
            return TYPE_2;
        }
        if(list.get(position).type == 9){
            return TYPE_3;
        }
        // A 0 to 1 range gets the switch, a maximum above 3 gets the slider, and any other range
        // gets the tappable row; for example, 0 to 10 gives a slider and 1 to 3 gives a tappable
        // row.
        if(list.get(position).minValue == 0 &&
                list.get(position).maxValue == 1){
            return TYPE_1;
        }

        if(list.get(position).maxValue > 3){
            return TYPE_3;
        }
        return TYPE_2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_1){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_lock_set_type_1,parent,false);
            return new TypeOneHolder(view);
        }else if(viewType == TYPE_2){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_lock_set_type_2,parent,false);
            return new TypeTwoHolder(view);
        }else if(viewType == TYPE_3){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_lock_set_type_3,parent,false);
            return new TypeThreeHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_lock_set_empty,parent,false);
            return new EmptyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TypeOneHolder){
            LockSetting setting = list.get(position);

            TypeOneHolder holderTypeOne = (TypeOneHolder)holder;
            holderTypeOne.itemRoot.setBackgroundResource(getBackgroundRes(position));
            holderTypeOne.tvTypeName.setText(LockRes.getFuncName(setting.type));
            // The switch is on when the setting is not closed. Its listener only reports the
            // toggle; the adapter itself does not change the setting.
            holderTypeOne.svCheck.setChecked(!setting.isClose());
            holderTypeOne.svCheck.setOnStatusChangedListener(new CustomSwitchView.OnStatusChangedListener() {
                @Override
                public void onStatusChanged(View view, boolean status) {
                    if(mListener != null){
                        mListener.onCheckBoxChanged(holder.getAbsoluteAdapterPosition(),setting,status);
                    }
                }
            });
        }else if(holder instanceof TypeTwoHolder){
            LockSetting setting = list.get(position);
            TypeTwoHolder holderTypeTwo = (TypeTwoHolder)holder;
            holderTypeTwo.itemRoot.setBackgroundResource(getBackgroundRes(position));
            holderTypeTwo.tvTypeName.setText(LockRes.getFuncName(setting.type));
            List<Pair<Integer,String>> strList = LockRes.getSetMapBySetting(setting);
            // This string is the fallback when no pair from getSetMapBySetting has curValue as its
            // first element. Otherwise, the text of the first matching pair is shown.
            String strValue = App.getInstance().getString(R.string.NewUILanguage139);
            for (Pair<Integer,String> pair:strList){
                if(pair.first == setting.curValue){
                    strValue = pair.second;
                    break;
                }
            }
            holderTypeTwo.tvDesc.setText(strValue);
            holderTypeTwo.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        // The position is read at tap time, so it stays right even if rows above
                        // have moved since this row was bound.
                        mListener.onItemClick(holder.getAbsoluteAdapterPosition(),setting);
                    }
                }
            });
        }else if(holder instanceof TypeThreeHolder){
            LockSetting setting = list.get(position);
            TypeThreeHolder holderTypeThree = (TypeThreeHolder)holder;
            holderTypeThree.itemRoot.setBackgroundResource(getBackgroundRes(position));
            holderTypeThree.tvTypeName.setText(LockRes.getFuncName(setting.type));
            holderTypeThree.svCheck.setChecked(!setting.isClose());
            // The slider part is shown only while the setting is open.
            holderTypeThree.llSb.setVisibility(setting.isClose() ? View.GONE : View.VISIBLE);
            // functions that cannot be turned off get no switch
            holderTypeThree.svCheck.setVisibility(LockRes.funCanClose(setting.type) ? View.VISIBLE : View.GONE);
            holderTypeThree.svCheck.setOnStatusChangedListener(new CustomSwitchView.OnStatusChangedListener() {
                @Override
                public void onStatusChanged(View view, boolean status) {

                    if(mListener != null){
                        mListener.onCheckBoxChanged(holder.getAbsoluteAdapterPosition(),setting,status);
                    }
                    // Rebinds this row so the switch and the slider part are redrawn from the
                    // setting's closed state. The slider part therefore follows the switch only if
                    // the listener has updated the setting by this point.
                    notifyItemChanged(holder.getAbsoluteAdapterPosition());
                }
            });
            // The range labels show the setting's min and max followed by the type's unit.
            holderTypeThree.tvMin.setText(String.format(Locale.getDefault(),"%d%s",setting.min(),LockRes.funUnit(setting.type)));
            holderTypeThree.tvMax.setText(String.format(Locale.getDefault(),"%d%s",setting.max(),LockRes.funUnit(setting.type)));
            holderTypeThree.slProgress.setValueFrom(setting.min());
            holderTypeThree.slProgress.setValueTo(setting.max());
            int value = setting.cur();
            // A closed setting places the slider at the midpoint, using integer division; for
            // example, min 10 and max 25 give 17. The slider part is hidden in this case anyway.
            if(setting.isClose()){
                value = (setting.min() + setting.max()) / 2;
            }
            holderTypeThree.slProgress.setValue(value);
            // The step comes from the type, so the values the user can pick are spaced by that
            // amount.
            holderTypeThree.slProgress.setStepSize(LockRes.funScale(setting.type));

            // A rebound holder drops the listener of its earlier bind, so one touch sends one change.
            holderTypeThree.slProgress.clearOnSliderTouchListeners();
            holderTypeThree.slProgress.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
                @Override
                public void onStartTrackingTouch(@NonNull Slider slider) {

                }

                @Override
                public void onStopTrackingTouch(@NonNull Slider slider) {
                    // Sends one value when the finger lifts, not one per step of a drag, with the
                    // slider's float cast to int. Any exception from the listener is shown as a
                    // toast instead of propagating.
                    try {
                        if(mListener != null){
                            mListener.onSeekBarValueChanged(holder.getAbsoluteAdapterPosition(),setting,(int) slider.getValue());
                        }
                    }catch (Exception e){
                        App.showToast(e.getMessage());
                    }

                }
            });
        }else if(holder instanceof EmptyHolder){
            EmptyHolder holderEmpty = (EmptyHolder)holder;
            // Shows the empty view when the adapter holds no settings.
            if(list.size() == 0){
                holderEmpty.llEmpty.setVisibility(View.VISIBLE);
                holderEmpty.lvLoad.setVisibility(View.GONE);
            }else{
                holderEmpty.llEmpty.setVisibility(View.GONE);
                holderEmpty.lvLoad.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, for the placeholder.
        if(list.isEmpty()){
            return 1;
        }
        return list.size();
    }


    // Consecutive merge items form one rounded group: the first gets top corners,
    // the last gets bottom corners, those in between get none.
    private int getBackgroundRes(int pos){
        // A merge item ends its group at the end of the list or before a non-merge item. A group of
        // one merge item gets full corners.
        if(!isMerge(list.get(pos).type)){
            return R.drawable.bg_item_fillet_corner_16;
        }else{
            // For example, types 1, 3, 5, 2 give position 1 the top-corner background and position
            // 2 the bottom one, while positions 0 and 3 keep full corners.
            boolean endsGroup = pos == list.size() - 1 || !isMerge(list.get(pos + 1).type);
            // It starts its group at position 0 or after a non-merge item.
            if(pos == 0 || !isMerge(list.get(pos - 1).type)){
                if(endsGroup){
                    return R.drawable.bg_item_fillet_corner_16;
                }
                return R.drawable.bg_item_fillet_corner_16_top;
            }else{
                if(endsGroup){
                    return R.drawable.bg_item_fillet_corner_16_bottom;
                }else {
                    return R.drawable.bg_item_fillet_corner_16_none;
                }
            }
        }
    }

    /**
     * Finds the first entry of the given type and returns its position together with the adapter's
     * own entry, so the caller can change it and refresh that row. Returns null when no entry has
     * that type.
     */
    public Pair<Integer,LockSetting> getItemBySetting(byte type){
        int index = -1;
        for(int i=0;i<list.size();i++){
            if(list.get(i).type == type){
                index = i;
                break;
            }
        }
        if(index != -1){
            return new Pair<>(index,list.get(index));
        }
        return null;
    }


    static class EmptyHolder extends RecyclerView.ViewHolder {
        public View llEmpty;
        public View lvLoad;
        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
            llEmpty = itemView.findViewById(R.id.ll_empty);
            lvLoad = itemView.findViewById(R.id.lv_load);
        }
    }

    static class TypeOneHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public TextView tvTypeName;
        public CustomSwitchView svCheck;
        public TypeOneHolder(@NonNull View itemView) {
            super(itemView);
            this.itemRoot = itemView.findViewById(R.id.item_root);
            this.tvTypeName = itemView.findViewById(R.id.tv_type_name);
            this.svCheck = itemView.findViewById(R.id.sv_check);
        }
    }

    static class TypeTwoHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public TextView tvTypeName;
        public TextView tvDesc;

        public TypeTwoHolder(@NonNull View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.item_root);
            tvTypeName = itemView.findViewById(R.id.tv_type_name);
            tvDesc = itemView.findViewById(R.id.tv_desc);
        }
    }

    /**
     * Slider row. llSb is the part hidden while the setting is closed, and svCheck is hidden for
     * types that cannot be turned off.
     */
    static class TypeThreeHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public TextView tvTypeName;
        public CustomSwitchView svCheck;

        public LinearLayout llSb;
        public TextView tvMin,tvMax;
        public Slider slProgress;

        public TypeThreeHolder(@NonNull View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.item_root);
            tvTypeName = itemView.findViewById(R.id.tv_type_name);
            svCheck = itemView.findViewById(R.id.sv_check);
            llSb = itemView.findViewById(R.id.ll_sb);
            tvMin = itemView.findViewById(R.id.tv_min);
            tvMax = itemView.findViewById(R.id.tv_max);
            slProgress = itemView.findViewById(R.id.sl_progress);
        }
    }

}
