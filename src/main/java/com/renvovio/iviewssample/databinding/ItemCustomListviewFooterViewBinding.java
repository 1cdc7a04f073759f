/*
 * Binds the footer layout of a custom list, holding typed references to a loading row, a no-more
 * row and a tip text inside a RelativeLayout root. inflate builds the view tree and hands it to
 * bind. bind looks up each required child by id in a fixed order, then either returns the binding
 * or throws, naming the first id it could not find.
 */
package com.renvovio.iviewssample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvovio.iviewssample.R;

public final class ItemCustomListviewFooterViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout ltLoading;

    @NonNull
    public final LinearLayout ltNoMore;

    @NonNull
    public final TextView tvLoadTip;

    private ItemCustomListviewFooterViewBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout ltLoading, @NonNull LinearLayout ltNoMore,
            @NonNull TextView tvLoadTip) {
        this.rootView = rootView;
        this.ltLoading = ltLoading;
        this.ltNoMore = ltNoMore;
        this.tvLoadTip = tvLoadTip;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCustomListviewFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCustomListviewFooterViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater size the root with the parent's layout
        // params without attaching it. Attaching is left to the step below.
        View root = inflater.inflate(R.layout.item_custom_listview_footer_view, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this line throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCustomListviewFooterViewBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.lt_loading;
            LinearLayout ltLoading = ViewBindings.findChildViewById(rootView, id);
            if (ltLoading == null) {
                break missingId;
            }

            id = R.id.lt_no_more;
            LinearLayout ltNoMore = ViewBindings.findChildViewById(rootView, id);
            if (ltNoMore == null) {
                break missingId;
            }

            id = R.id.tv_load_tip;
            TextView tvLoadTip = ViewBindings.findChildViewById(rootView, id);
            if (tvLoadTip == null) {
                break missingId;
            }

            // Reached only when all three lookups returned views. The cast assumes the layout's
            // top element is a RelativeLayout and throws ClassCastException otherwise.
            return new ItemCustomListviewFooterViewBinding((RelativeLayout) rootView, ltLoading,
                    ltNoMore, tvLoadTip);
        }
        // Example: if lt_loading is found but lt_no_more is not, id still holds R.id.lt_no_more,
        // so the message names that id and tv_load_tip is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
