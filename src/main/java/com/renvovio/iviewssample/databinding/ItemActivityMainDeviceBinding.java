/*
 * Binds the item_activity_main_device layout: a LinearLayout root with a settings image and two
 * text views. inflate builds the layout and hands the root to bind, which finds the three children
 * by id in a fixed order and returns them as public final fields, or throws a NullPointerException
 * naming the first id not found.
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

public final class ItemActivityMainDeviceBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts whatever root it receives to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUid;

  private ItemActivityMainDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSetting, @NonNull TextView tvName, @NonNull TextView tvUid) {
    this.rootView = rootView;
    this.ivSetting = ivSetting;
    this.tvName = tvName;
    this.tvUid = tvUid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityMainDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityMainDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater, so bind always receives the layout root; a non-null parent
    // only shapes the root's layout params.
    View root = inflater.inflate(R.layout.item_activity_main_device, parent, false);
    if (attachToParent) {
      // Fails with a NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityMainDeviceBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Checks go iv_setting, tv_name, tv_uid; a break leaves the failing id in id, so with
    // iv_setting present and tv_name absent the message names tv_name.
    missingId: {
      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_uid;
      TextView tvUid = ViewBindings.findChildViewById(rootView, id);
      if (tvUid == null) {
        break missingId;
      }

      // All three children are non-null here; the root cast still throws a ClassCastException if
      // the root is not a LinearLayout.
      return new ItemActivityMainDeviceBinding((LinearLayout) rootView, ivSetting, tvName, tvUid);
    }
    // Reached only by a break; the resource name of the failing id becomes part of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
