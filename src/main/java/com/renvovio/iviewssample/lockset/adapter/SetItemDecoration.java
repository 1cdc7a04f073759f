package com.renvovio.iviewssample.lockset.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvovio.iviewssample.lockset.pojo.LockSetting;

import java.util.List;

/**
 * Spacing for LockSetAdapter rows. The list must have the same order as the adapter's data,
 * because positions index it directly.
 */
public class SetItemDecoration extends RecyclerView.ItemDecoration {

    public List<LockSetting> list;
    public int space;
    public SetItemDecoration(List<LockSetting> list,int space){
        this.list = list;
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);

        outRect.left = space;
        outRect.right = space;
        // Positions past the list, such as the empty row, and a row with no adapter position
        // (NO_POSITION while it is removed or updates are pending) get side spacing only.
        if(pos != RecyclerView.NO_POSITION && pos < list.size()){
            // Only non-merge items and the first item of a merge group get top space, so grouped
            // rows touch. Bottom space is always 0.
            if(!LockSetAdapter.isMerge(list.get(pos).type)){
                outRect.top =   space;
                outRect.bottom = 0;
            }else if(isFirstMerge(pos)){
                outRect.top = space;
                outRect.bottom = 0;
            }else{
                outRect.top = 0;
                outRect.bottom = 0;
            }
        }

    }

    private boolean isFirstMerge(int pos){
        if(pos == 0){
            return true;
        }
        return !LockSetAdapter.isMerge(list.get(pos - 1).type);
    }
}
