/*
 * Binds a row with a name text and a status text under a LinearLayout root. Callers either inflate
 * through one of the two inflate methods or bind an existing view. Both routes end in bind, which
 * requires tv_name and tv_status and throws, naming the first one that is absent.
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

public final class ItemPasswordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvStatus;

    private ItemPasswordBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName,
            @NonNull TextView tvStatus) {
        this.rootView = rootView;
        this.tvName = tvName;
        this.tvStatus = tvStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Here false stops the inflater from attaching the root itself, leaving the optional add
        // to the next step.
        View root = inflater.inflate(R.layout.item_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPasswordBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.tv_name;
            // Searches the root's descendants only, not the root itself.
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            // The cast assumes the layout's top element is a LinearLayout and throws
            // ClassCastException otherwise.
            return new ItemPasswordBinding((LinearLayout) rootView, tvName, tvStatus);
        }
        // With tv_name found and tv_status missing, id holds R.id.tv_status at the break, so the
        // message gives its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
