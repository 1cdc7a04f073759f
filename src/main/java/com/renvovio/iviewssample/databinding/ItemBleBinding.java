/*
 * Binds the item_ble layout, a LinearLayout root holding an image view and a name text view.
 * inflate builds the layout and passes the root to bind, which finds both children by id and
 * returns them as public final fields, or throws a NullPointerException naming the first id it
 * cannot find.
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

public final class ItemBleBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the root passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRssi;

  @NonNull
  public final TextView tvName;

  private ItemBleBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRssi,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivRssi = ivRssi;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the returned view is the layout root; when a parent is
    // given, it only supplies that root's layout params.
    View root = inflater.inflate(R.layout.item_ble, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBleBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // iv_rssi is checked before tv_name; if both are absent, only iv_rssi is reported.
    missingId: {
      id = R.id.iv_rssi;
      ImageView ivRssi = ViewBindings.findChildViewById(rootView, id);
      if (ivRssi == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast happens after both lookups succeed, so a root that is not a LinearLayout throws a
      // ClassCastException here rather than a NullPointerException.
      return new ItemBleBinding((LinearLayout) rootView, ivRssi, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
