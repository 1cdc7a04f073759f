/*
 * Binds the fragment_lock_add_key layout: a LinearLayout root with an add-key button, a password
 * field, an ImageFilterView, a LockCountdownView and two text views. inflate builds the layout and
 * forwards its root to bind, which looks up the six children by id in a fixed order and either
 * returns a binding with all of them or throws a NullPointerException naming the first id not
 * found. The fields are public and final, so callers read views directly from the binding for as
 * long as they hold it.
 */
package com.renvovio.iviewssample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvovio.iviewssample.R;
import com.renvovio.iviewssample.lockset.LockCountdownView;

public final class FragmentLockAddKeyBinding implements ViewBinding {
  /**
   * getRoot returns this; bind assumes the root passed in is a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btAddKey;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageFilterView ivPic;

  @NonNull
  public final LockCountdownView lcvCountDown;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvTip;

  /**
   * Reached only from bind after every lookup succeeded, so no field is ever null.
   */
  private FragmentLockAddKeyBinding(@NonNull LinearLayout rootView, @NonNull Button btAddKey,
      @NonNull EditText etPassword, @NonNull ImageFilterView ivPic,
      @NonNull LockCountdownView lcvCountDown, @NonNull TextView tvCountDown,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btAddKey = btAddKey;
    this.etPassword = etPassword;
    this.ivPic = ivPic;
    this.lcvCountDown = lcvCountDown;
    this.tvCountDown = tvCountDown;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockAddKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root keeps no layout params from a container; use the three-argument
    // form when the caller has one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockAddKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the inflated root itself, which bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_lock_add_key, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockAddKeyBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The lookups go bt_add_key, et_password, iv_pic, lcv_count_down, tv_count_down, tv_tip; each
    // assigns id first so the break below leaves the failing id behind.
    missingId: {
      id = R.id.bt_add_key;
      Button btAddKey = ViewBindings.findChildViewById(rootView, id);
      if (btAddKey == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageFilterView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.lcv_count_down;
      // The lookup is typed by the variable, so a view with this id of another class fails with a
      // ClassCastException at this assignment rather than reaching the missing-id path.
      LockCountdownView lcvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (lcvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      return new FragmentLockAddKeyBinding((LinearLayout) rootView, btAddKey, etPassword, ivPic,
          lcvCountDown, tvCountDown, tvTip);
    }
    // Turns the failing id into its resource name; an id absent from the resources would make this
    // call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
