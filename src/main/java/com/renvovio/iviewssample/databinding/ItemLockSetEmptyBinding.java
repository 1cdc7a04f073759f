/*
 * Binds an empty-state item whose RelativeLayout root holds an empty image, a container for it and
 * a LoadingView. Callers go through inflate, which calls bind. bind checks iv_empty, ll_empty and
 * lv_load in that order, then either returns a binding with all three or throws
 * NullPointerException naming the first absent id.
 */
package com.renvovio.iviewssample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvovio.iviewssample.R;
import com.renvovio.iviewssample.widget.LoadingView;

public final class ItemLockSetEmptyBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivEmpty;

    @NonNull
    public final LinearLayout llEmpty;

    @NonNull
    public final LoadingView lvLoad;

    private ItemLockSetEmptyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivEmpty,
            @NonNull LinearLayout llEmpty, @NonNull LoadingView lvLoad) {
        this.rootView = rootView;
        this.ivEmpty = ivEmpty;
        this.llEmpty = llEmpty;
        this.lvLoad = lvLoad;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLockSetEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLockSetEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_lock_set_empty, parent, false);
        // If attachToParent is true and parent is null, this line throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLockSetEmptyBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.iv_empty;
            ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
            if (ivEmpty == null) {
                break missingId;
            }

            id = R.id.ll_empty;
            LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llEmpty == null) {
                break missingId;
            }

            id = R.id.lv_load;
            // The assignment casts the found view to LoadingView, so a view of another class with
            // this id throws ClassCastException instead of taking the missing-view path.
            LoadingView lvLoad = ViewBindings.findChildViewById(rootView, id);
            if (lvLoad == null) {
                break missingId;
            }

            // The root is cast rather than looked up, because findChildViewById does not return
            // the root itself.
            return new ItemLockSetEmptyBinding((RelativeLayout) rootView, ivEmpty, llEmpty, lvLoad);
        }
        // Example: with iv_empty and ll_empty present but lv_load absent, id is R.id.lv_load when
        // the label breaks, and that name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
