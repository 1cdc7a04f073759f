/*
 * Binds a settings row with a description and a type-name text under a LinearLayout root, which is
 * also published as itemRoot. inflate ends in bind, which checks tv_desc and then tv_type_name and
 * throws, naming the first one that is missing.
 */
package com.renvovio.iviewssample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvovio.iviewssample.R;

public final class ItemLockSetType2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout itemRoot;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvTypeName;

    private ItemLockSetType2Binding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout itemRoot, @NonNull TextView tvDesc,
            @NonNull TextView tvTypeName) {
        this.rootView = rootView;
        this.itemRoot = itemRoot;
        this.tvDesc = tvDesc;
        this.tvTypeName = tvTypeName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLockSetType2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLockSetType2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_lock_set_type_2, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLockSetType2Binding bind(@NonNull View rootView) {
        // The root doubles as itemRoot and is cast, not searched for. A root of another class
        // therefore throws ClassCastException before the lookups run.
        LinearLayout itemRoot = (LinearLayout) rootView;

        // A missing view breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.tv_desc;
            // The lookup skips the root itself and walks its descendants, so only child views can
            // match these ids.
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_type_name;
            TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeName == null) {
                break missingId;
            }

            // Reached only when both lookups found views.
            return new ItemLockSetType2Binding((LinearLayout) rootView, itemRoot, tvDesc,
                    tvTypeName);
        }
        // If tv_desc is missing, the break happens at the first check, so tv_type_name is never
        // searched and the message names tv_desc.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
