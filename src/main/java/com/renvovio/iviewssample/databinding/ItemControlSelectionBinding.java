/*
 * Wraps a layout whose root is itself a TextView, so the binding exposes that one view twice: as
 * the root and as tvInfo. Callers either inflate the layout through one of the two inflate methods
 * or pass an existing view to bind.
 */
package com.renvovio.iviewssample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvovio.iviewssample.R;

public final class ItemControlSelectionBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvInfo;

    private ItemControlSelectionBinding(@NonNull TextView rootView, @NonNull TextView tvInfo) {
        this.rootView = rootView;
        this.tvInfo = tvInfo;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemControlSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemControlSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build the root's layout params from the
        // parent without attaching it. Attaching happens in the next step, so bind always receives
        // the inflated root.
        View root = inflater.inflate(R.layout.item_control_selection, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemControlSelectionBinding bind(@NonNull View rootView) {
        // Catches a caller that passes null despite the annotation, failing with a message that
        // names the parameter instead of failing later at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root and tvInfo are the same object, and a root that is not a TextView throws
        // ClassCastException here.
        TextView tvInfo = (TextView) rootView;

        return new ItemControlSelectionBinding((TextView) rootView, tvInfo);
    }
}
