/*
 * Binds the largest settings row here: a LinearLayout root, also exposed as itemRoot, containing a
 * Material Slider with min and max labels, the slider's LinearLayout container, a CustomSwitchView
 * and a type-name text. bind looks up the six children in a fixed order: ll_sb, sl_progress,
 * sv_check, tv_max, tv_min, tv_type_name. The first null ends the search with a
 * NullPointerException naming that id, and the binding is built only when all six resolve.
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

import com.google.android.material.slider.Slider;
import com.renvovio.iviewssample.R;
import com.renvovio.iviewssample.widget.CustomSwitchView;

public final class ItemLockSetType3Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout itemRoot;

    @NonNull
    public final LinearLayout llSb;

    @NonNull
    public final Slider slProgress;

    @NonNull
    public final CustomSwitchView svCheck;

    @NonNull
    public final TextView tvMax;

    @NonNull
    public final TextView tvMin;

    @NonNull
    public final TextView tvTypeName;

    private ItemLockSetType3Binding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout itemRoot, @NonNull LinearLayout llSb,
            @NonNull Slider slProgress, @NonNull CustomSwitchView svCheck, @NonNull TextView tvMax,
            @NonNull TextView tvMin, @NonNull TextView tvTypeName) {
        this.rootView = rootView;
        this.itemRoot = itemRoot;
        this.llSb = llSb;
        this.slProgress = slProgress;
        this.svCheck = svCheck;
        this.tvMax = tvMax;
        this.tvMin = tvMin;
        this.tvTypeName = tvTypeName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLockSetType3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLockSetType3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false keeps the layout params from the parent while leaving
        // attachment to the step below.
        View root = inflater.inflate(R.layout.item_lock_set_type_3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLockSetType3Binding bind(@NonNull View rootView) {
        // This is the same object as rootView, and the cast throws ClassCastException if the
        // layout's top element is not a LinearLayout.
        LinearLayout itemRoot = (LinearLayout) rootView;

        // A missing view breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.ll_sb;
            LinearLayout llSb = ViewBindings.findChildViewById(rootView, id);
            if (llSb == null) {
                break missingId;
            }

            id = R.id.sl_progress;
            // Slider comes from the Material Components library, and a view of another class with
            // this id throws ClassCastException at this assignment.
            Slider slProgress = ViewBindings.findChildViewById(rootView, id);
            if (slProgress == null) {
                break missingId;
            }

            id = R.id.sv_check;
            CustomSwitchView svCheck = ViewBindings.findChildViewById(rootView, id);
            if (svCheck == null) {
                break missingId;
            }

            id = R.id.tv_max;
            // tv_max is checked before tv_min, so if both are missing the message names tv_max.
            TextView tvMax = ViewBindings.findChildViewById(rootView, id);
            if (tvMax == null) {
                break missingId;
            }

            id = R.id.tv_min;
            TextView tvMin = ViewBindings.findChildViewById(rootView, id);
            if (tvMin == null) {
                break missingId;
            }

            id = R.id.tv_type_name;
            TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeName == null) {
                break missingId;
            }

            // The argument order must match the constructor: llSb, slProgress, svCheck, tvMax,
            // tvMin, tvTypeName. tvMax and tvMin share a type, so swapping them would still
            // compile.
            return new ItemLockSetType3Binding((LinearLayout) rootView, itemRoot, llSb,
                    slProgress, svCheck, tvMax, tvMin, tvTypeName);
        }
        // Example: if ll_sb, sl_progress and sv_check resolve but tv_max does not, id is
        // R.id.tv_max here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
