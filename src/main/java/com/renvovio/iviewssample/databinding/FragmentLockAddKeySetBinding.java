/*
 * Binds the fragment_lock_add_key_set layout: a LinearLayout root holding an OK button, a nickname
 * field, three image views, two nested LinearLayout rows and two text views. inflate builds the
 * layout and hands the root to bind, which looks up the nine children by id in declaration order
 * and stops at the first one missing, throwing a NullPointerException with that id's resource
 * name. Only when all nine are found does bind cast the root and build the binding, so a returned
 * binding always has every field set.
 */
package com.renvovio.iviewssample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvovio.iviewssample.R;

public final class FragmentLockAddKeySetBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the outer layout, distinct from the llLockType and llUserType rows
   * found inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btOk;

  @NonNull
  public final EditText etNickName;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivLockType;

  @NonNull
  public final ImageView ivUserType;

  @NonNull
  public final LinearLayout llLockType;

  @NonNull
  public final LinearLayout llUserType;

  @NonNull
  public final TextView tvLockType;

  @NonNull
  public final TextView tvUserType;

  /**
   * Private; bind is the only caller, and it passes views already checked for null.
   */
  private FragmentLockAddKeySetBinding(@NonNull LinearLayout rootView, @NonNull Button btOk,
      @NonNull EditText etNickName, @NonNull ImageView ivHead, @NonNull ImageView ivLockType,
      @NonNull ImageView ivUserType, @NonNull LinearLayout llLockType,
      @NonNull LinearLayout llUserType, @NonNull TextView tvLockType,
      @NonNull TextView tvUserType) {
    this.rootView = rootView;
    this.btOk = btOk;
    this.etNickName = etNickName;
    this.ivHead = ivHead;
    this.ivLockType = ivLockType;
    this.ivUserType = ivUserType;
    this.llLockType = llLockType;
    this.llUserType = llUserType;
    this.tvLockType = tvLockType;
    this.tvUserType = tvUserType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockAddKeySetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockAddKeySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater, so the value handed to bind is the layout root and
    // not the parent.
    View root = inflater.inflate(R.layout.fragment_lock_add_key_set, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockAddKeySetBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Order of checks: bt_ok, et_nick_name, iv_head, iv_lock_type, iv_user_type, ll_lock_type,
    // ll_user_type, tv_lock_type, tv_user_type; if iv_head and tv_lock_type are both absent, only
    // iv_head is reported.
    missingId: {
      id = R.id.bt_ok;
      Button btOk = ViewBindings.findChildViewById(rootView, id);
      if (btOk == null) {
        break missingId;
      }

      id = R.id.et_nick_name;
      EditText etNickName = ViewBindings.findChildViewById(rootView, id);
      if (etNickName == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_lock_type;
      ImageView ivLockType = ViewBindings.findChildViewById(rootView, id);
      if (ivLockType == null) {
        break missingId;
      }

      id = R.id.iv_user_type;
      ImageView ivUserType = ViewBindings.findChildViewById(rootView, id);
      if (ivUserType == null) {
        break missingId;
      }

      // The two rows are bound as plain LinearLayouts; their own children are not separately bound
      // here except through the image and text ids checked around them.
      id = R.id.ll_lock_type;
      LinearLayout llLockType = ViewBindings.findChildViewById(rootView, id);
      if (llLockType == null) {
        break missingId;
      }

      id = R.id.ll_user_type;
      LinearLayout llUserType = ViewBindings.findChildViewById(rootView, id);
      if (llUserType == null) {
        break missingId;
      }

      id = R.id.tv_lock_type;
      TextView tvLockType = ViewBindings.findChildViewById(rootView, id);
      if (tvLockType == null) {
        break missingId;
      }

      id = R.id.tv_user_type;
      TextView tvUserType = ViewBindings.findChildViewById(rootView, id);
      if (tvUserType == null) {
        break missingId;
      }

      // The root cast comes last, so a root of the wrong type with all children present fails here
      // with a ClassCastException.
      return new FragmentLockAddKeySetBinding((LinearLayout) rootView, btOk, etNickName, ivHead,
          ivLockType, ivUserType, llLockType, llUserType, tvLockType, tvUserType);
    }
    // Only a break reaches this point, so id always holds the id that was just looked up and not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
