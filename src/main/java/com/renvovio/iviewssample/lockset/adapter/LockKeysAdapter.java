/*
 * Shows LockKey entries in a RecyclerView with one extra row after them. While the list is empty,
 * that row is a placeholder that shows a loading view or an empty view. Otherwise it is a footer
 * that either shows the end text or asks the listener for another page. The owner calls
 * setListData with each new list and a Pair that decides whether paging continues, and calls
 * deleteItemById to drop one key. Row clicks and load requests go out through
 * OnLockKeyAdapterListener. The item list and the setData and canLoadMore flags are shared by the
 * view-type, binding and data methods.
 */
package com.renvovio.iviewssample.lockset.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.R;
import com.renvovio.iviewssample.lockset.LockRes;
import com.renvovio.iviewssample.lockset.pojo.LockKey;
import com.renvovio.iviewssample.lockset.pojo.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LockKeysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter: setListData replaces its contents in place, and positions 0 to size-1
     * map straight onto it.
     */
    private List<LockKey> list = new ArrayList<>();
    /**
     * Decides how the footer binds. While true, binding the footer shows the spinner and calls
     * loadMore. It stays false until setListData receives a non-null pair that sets it.
     */
    private boolean canLoadMore = false;
    /**
     * False until the first setListData call, so an empty list shows the loading view before any
     * data arrives and the empty view afterwards.
     */
    private boolean setData = false;

    public void setListener(OnLockKeyAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Public and nullable; each callback checks it for null, so with no listener, clicks and load
     * requests are dropped.
     */
    public OnLockKeyAdapterListener mListener = null;

    private final int TYPE_EMPTY = 0;
    private final int TYPE_FOOTER = 1;
    private final int TYPE_CONTENT = 2;

    @Override
    public int getItemViewType(int position) {
        // An empty list has a single row, because getItemCount returns 1, so position 0 becomes
        // the placeholder rather than a footer.
        if(list.isEmpty()) {
            return TYPE_EMPTY;
        }
        // Otherwise the extra row sits just after the last item; for example, with 5 keys,
        // position 5 is the footer.
        if(position == list.size()){
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_EMPTY){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_lock_set_empty,parent,false);
            return new EmptyHolder(view);
        } else if(viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_custom_listview_footer_view,parent,false);
            return new FootHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_lock_key_list,parent,false);
            return new KeyItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof KeyItemHolder){
            LockKey item = list.get(position);
            KeyItemHolder holderContent = (KeyItemHolder)holder;

            // The label is the key name for the type, a dash, and the id padded to three digits;
            // for example, id 7 gives name-007.
            holderContent.tvType.setText(String.format(Locale.getDefault(), "%s-%03d", LockRes.getKeyName(item.type),item.id));
            if(item.perm() == 0){
                holderContent.tvInfo.setText(App.getInstance().getString(R.string.NewUILanguage148));
            }else{
                holderContent.tvInfo.setText(App.getInstance().getString(R.string.NewUILanguage149));
            }
            // The item is captured at bind time, while the position is read at click time, so the
            // position stays right after rows above this one are removed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.itemClick(holder.getAbsoluteAdapterPosition(),item);
                    }
                }
            });
            // Each branch sets both the picture and the nickname, so a recycled row never keeps
            // another key's avatar or name.
            if(item.serverData != null){
                if(!TextUtils.isEmpty(item.serverData.getAvatarUrl())){
                    // Loads the avatar cropped to a circle. The type's default image shows while
                    // loading and replaces the avatar if loading fails.
                    Glide.with(holder.itemView.getContext())
                            .load(item.serverData.getAvatarUrl())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                            .placeholder(LockRes.getKeyImage(item.type))
                            .error(LockRes.getKeyImage(item.type))
                            .into(holderContent.ivPic);
                }else {
                    holderContent.ivPic.setImageResource(LockRes.getKeyImage(item.type));
                }
                holderContent.tvNickName.setText(item.serverData.getRemarks());
            }else {
                holderContent.tvNickName.setText("");
                holderContent.ivPic.setImageResource(LockRes.getKeyImage(item.type));
            }

        }else if(holder instanceof FootHolder){
            FootHolder holderContent = (FootHolder)holder;
            // Without more pages, the footer hides the spinner and shows the end text instead.
            if(!canLoadMore){
                holderContent.ltLoading.setVisibility(View.GONE);
                holderContent.ltNoMore.setVisibility(View.VISIBLE);
                holderContent.tvLoadTip.setText(App.getInstance().getString(R.string.NewUILanguage151));
            }else{
                holderContent.ltLoading.setVisibility(View.VISIBLE);
                holderContent.ltNoMore.setVisibility(View.GONE);
                // Each bind of the footer while canLoadMore holds asks for another page, so
                // scrolling the footer into view triggers loading. The owner's next setListData
                // call then updates canLoadMore.
                if(mListener != null){
                    mListener.loadMore();
                }
            }
        }else if(holder instanceof EmptyHolder){
            EmptyHolder holderContent = (EmptyHolder)holder;
            if(setData){
                holderContent.llEmpty.setVisibility(View.VISIBLE);
                holderContent.lvLoad.setVisibility(View.GONE);
            }else{
                holderContent.llEmpty.setVisibility(View.GONE);
                holderContent.lvLoad.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // One more than the list, for the placeholder or footer row, so the count is never zero.
        return list.size() + 1;
    }


    @SuppressLint("NotifyDataSetChanged")
    public void setListData(List<LockKey> listData,Pair<Short,Short> pair){
        list.clear();
        list.addAll(listData);
        setData = true;
        if(pair != null){
            // If first is not above second, paging stops. Otherwise paging continues only while
            // first exceeds the number of keys marked fromLock; for example, first 20 with 12 such
            // keys keeps loading. A null pair leaves canLoadMore as it was.
            if(pair.first <= pair.second){
                canLoadMore = false;
            }else{
                canLoadMore = (pair.first > getListSize());
            }
        }
        notifyDataSetChanged();
    }

    public void deleteItemById(short id){
        // Only the first key with a matching id is removed; no match leaves the list and the views
        // untouched.
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).id == id){
                index = i;
                break;
            }
        }
        if(index >= 0){
            list.remove(index);
            // Only the removed row is announced, so the rows after it, the footer included, move
            // up by one position without a full redraw.
            notifyItemRemoved(index);
        }
    }

    public int getListSize(){
        // Counts only keys whose fromLock flag is set, so keys without it do not count toward the
        // total that setListData compares with pair.first.
        int size = 0;
        for (LockKey item:list){
            if(item.fromLock){
                size++;
            }
        }
        return size;
    }


    public interface OnLockKeyAdapterListener{
        void itemClick(int index, LockKey key);
        void loadMore();
    }

    /**
     * Placeholder row; each bind makes exactly one of llEmpty and lvLoad visible.
     */
    static class EmptyHolder extends RecyclerView.ViewHolder{
        public View llEmpty;
        public View lvLoad;
        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
            llEmpty = itemView.findViewById(R.id.ll_empty);
            lvLoad = itemView.findViewById(R.id.lv_load);
        }
    }

    static class KeyItemHolder extends RecyclerView.ViewHolder{
        public TextView tvType;
        public TextView tvInfo;
        public ImageView ivPic;
        public TextView tvNickName;
        public KeyItemHolder(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            tvInfo = itemView.findViewById(R.id.tv_info);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
        }
    }

    static class FootHolder extends RecyclerView.ViewHolder{
        public View ltLoading;
        public View ltNoMore;
        public TextView tvLoadTip;
        public FootHolder(@NonNull View itemView) {
            super(itemView);
            this.ltLoading = itemView.findViewById(R.id.lt_loading);
            this.ltNoMore = itemView.findViewById(R.id.lt_no_more);
            this.tvLoadTip = itemView.findViewById(R.id.tv_load_tip);
        }
    }
}
