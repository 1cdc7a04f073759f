/*
 * Binds a settings row whose RelativeLayout root carries a CustomSwitchView and a type-name text.
 * bind exposes the root twice, as the private root and as itemRoot. It then looks up sv_check and
 * tv_type_name and throws, naming the first one that is absent.
 */
package com.renvovio.iviewssample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvovio.iviewssample.R;
import com.renvovio.iviewssample.widget.CustomSwitchView;

public final class ItemLockSetType1Binding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout itemRoot;

    @NonNull
    public final CustomSwitchView svCheck;

    @NonNull
    public final TextView tvTypeName;

    private ItemLockSetType1Binding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout itemRoot, @NonNull CustomSwitchView svCheck,
            @NonNull TextView tvTypeName) {
        this.rootView = rootView;
        this.itemRoot = itemRoot;
        this.svCheck = svCheck;
        this.tvTypeName = tvTypeName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLockSetType1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLockSetType1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_lock_set_type_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLockSetType1Binding bind(@NonNull View rootView) {
        // itemRoot is the same object as rootView and is taken by cast instead of lookup, since
        // findChildViewById only searches descendants. A root that is not a RelativeLayout throws
        // ClassCastException here, before any id is checked.
        RelativeLayout itemRoot = (RelativeLayout) rootView;

        // A missing view breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.sv_check;
            // The found view is cast to CustomSwitchView on assignment, so a view of a different
            // class under sv_check throws ClassCastException.
            CustomSwitchView svCheck = ViewBindings.findChildViewById(rootView, id);
            if (svCheck == null) {
                break missingId;
            }

            id = R.id.tv_type_name;
            TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeName == null) {
                break missingId;
            }

            // Both root arguments are the same RelativeLayout, so any change made through getRoot
            // is also seen through itemRoot.
            return new ItemLockSetType1Binding((RelativeLayout) rootView, itemRoot, svCheck,
                    tvTypeName);
        }
        // Example: if sv_check is found but tv_type_name is not, id holds R.id.tv_type_name at the
        // break and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
