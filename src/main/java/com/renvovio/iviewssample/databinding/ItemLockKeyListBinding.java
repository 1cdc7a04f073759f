/*
 * Binds a list row built on a LinearLayout that shows a picture, a nickname, a type label and an
 * info text. bind looks up the four children in the order iv_pic, tv_info, tv_nick_name, tv_type
 * and stops at the first one that is absent. As a result, at most one missing id is ever reported,
 * even when several are gone.
 */
package com.renvovio.iviewssample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvovio.iviewssample.R;

public final class ItemLockKeyListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivPic;

    @NonNull
    public final TextView tvInfo;

    @NonNull
    public final TextView tvNickName;

    @NonNull
    public final TextView tvType;

    private ItemLockKeyListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPic,
            @NonNull TextView tvInfo, @NonNull TextView tvNickName, @NonNull TextView tvType) {
        this.rootView = rootView;
        this.ivPic = ivPic;
        this.tvInfo = tvInfo;
        this.tvNickName = tvNickName;
        this.tvType = tvType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLockKeyListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLockKeyListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With the one-argument inflate the parent is null, so the root's own layout_ attributes
        // are dropped until the root is added to a container.
        View root = inflater.inflate(R.layout.item_lock_key_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLockKeyListBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.iv_pic;
            ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
            if (ivPic == null) {
                break missingId;
            }

            id = R.id.tv_info;
            // Each lookup reuses id, so at the break it holds the id that failed. With iv_pic
            // present and tv_info missing, the message names tv_info.
            TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) {
                break missingId;
            }

            id = R.id.tv_nick_name;
            TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
            if (tvNickName == null) {
                break missingId;
            }

            id = R.id.tv_type;
            TextView tvType = ViewBindings.findChildViewById(rootView, id);
            if (tvType == null) {
                break missingId;
            }

            // Reaching this line means all four lookups returned non-null views, which matches the
            // @NonNull fields.
            return new ItemLockKeyListBinding((LinearLayout) rootView, ivPic, tvInfo, tvNickName,
                    tvType);
        }
        // If the id is not a known resource, getResourceName itself throws
        // Resources.NotFoundException instead of this NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
