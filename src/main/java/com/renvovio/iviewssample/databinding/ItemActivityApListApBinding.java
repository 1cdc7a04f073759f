/*
 * Binds the item_activity_ap_list_ap layout, a LinearLayout root holding a single text view.
 * inflate builds the layout and hands its root to bind, which finds the text view by id and wraps
 * both, or throws a NullPointerException naming tv_ssid if it is absent.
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

public final class ItemActivityApListApBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSsid;

  private ItemActivityApListApBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSsid) {
    this.rootView = rootView;
    this.tvSsid = tvSsid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityApListApBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityApListApBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root; a parent passed in only
    // supplies that root's layout params.
    View root = inflater.inflate(R.layout.item_activity_ap_list_ap, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityApListApBinding bind(@NonNull View rootView) {
    // Only one lookup, so the failure is handled in place without a labelled block.
    int id = R.id.tv_ssid;
    TextView tvSsid = ViewBindings.findChildViewById(rootView, id);
    if (tvSsid == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The LinearLayout cast is checked at run time; any other root type throws a
    // ClassCastException here, after tv_ssid was found.
    return new ItemActivityApListApBinding((LinearLayout) rootView, tvSsid);
  }
}
