/*
 * RecyclerView adapter that lists the authList of a temporary-password server reply, one row per
 * PasswordEntity showing its name and a status text. setData swaps in the whole reply and triggers
 * a full redraw. Row taps go to an optional listener along with the row's current position and its
 * entity.
 */
package com.renvovio.iviewssample.password;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvovio.iviewssample.R;
import com.renvovio.network.NetModel;

import java.util.Locale;

public class PasswordAdapter extends RecyclerView.Adapter<PasswordAdapter.ItemViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, PasswordEntity entity);
    }

    private OnItemClickListener itemClickListener = null;
    /**
     * The whole server reply. It is null until setData is called, and getItemCount treats that as
     * an empty list.
     */
    private NetModel<TempPasswordResultData> data = null;

    public void setData(NetModel<TempPasswordResultData> resultData) {
        this.data = resultData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_password, viewGroup, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        // Only reached for positions below getItemCount, so the reply and its list are non-null
        // here.
        final PasswordEntity item = data.getResultData().getAuthList().get(position);
        holder.tvName.setText(item.getName());

        // Status 0 shows pending. Otherwise the row shows used/total, so 3 used of 10 gives
        // "3/10", and a total of -1 is shown as unlimited.
        if (item.getStatus() == 0) {
            holder.tvStatus.setText("待生效");
        }else {
            if (item.getTotal_times() == -1) {
                holder.tvStatus.setText("无限次");
            }else {
                holder.tvStatus.setText(String.format(Locale.getDefault(), "%d/%d", item.getUsed_times(), item.getTotal_times()));
            }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // getAdapterPosition is read at click time, so the position follows later
                    // inserts or removals, while item is the entity captured when the row was
                    // bound.
                    itemClickListener.onItemClick(holder.getAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A missing reply, result data or list each counts as zero rows.
        if (data == null) {
            return 0;
        }

        if (data.getResultData() == null) {
            return 0;
        }

        if (data.getResultData().getAuthList() == null || data.getResultData().getAuthList().size() == 0) {
            return 0;
        }

        return data.getResultData().getAuthList().size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView tvStatus;
        TextView tvName;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvStatus = itemView.findViewById(R.id.tv_status);
        }
    }
}
