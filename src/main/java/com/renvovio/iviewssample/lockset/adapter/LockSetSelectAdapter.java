/*
 * Lists SelectItem entries by name, one row each, and reports a tapped row through an
 * ItemClickListener. setDatas replaces the whole list and redraws every row.
 */
package com.renvovio.iviewssample.lockset.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvovio.iviewssample.R;
import com.renvovio.iviewssample.lockset.pojo.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class LockSetSelectAdapter  extends RecyclerView.Adapter<LockSetSelectAdapter.LockSetSelectHolder> {
    /**
     * Replaced in place by setDatas; it holds the same item objects that the caller passed in.
     */
    private List<SelectItem> datas = new ArrayList<>();

    private ItemClickListener<SelectItem> listener = null;
    @NonNull
    @Override
    public LockSetSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_control_selection,parent,false);
        return new LockSetSelectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LockSetSelectHolder holder, int position) {
        SelectItem item = datas.get(position);
        holder.tvInfo.setText(item.name);
        // The item is fixed at bind time, while the position is read at tap time. With no listener
        // set, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LockSetSelectAdapter.this.listener != null){
                    LockSetSelectAdapter.this.listener.onItemClick(holder.getAbsoluteAdapterPosition(),item);
                }
            }
        });

    }

    public void setItemClickListener(ItemClickListener<SelectItem> listener){
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDatas(List<SelectItem> list){
        // Clears the list, then adds the given entries and redraws every row; an empty list leaves
        // no rows at all.
        this.datas.clear();
        this.datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    public static class LockSetSelectHolder extends RecyclerView.ViewHolder{
        public TextView tvInfo;

        public LockSetSelectHolder(@NonNull View itemView) {
            super(itemView);
            this.tvInfo = itemView.findViewById(R.id.tv_info);
        }
    }
}
