/*
 * Binds the fragment_lock_manager layout, a LinearLayout root with two LinearLayout rows. inflate
 * builds the layout and forwards its root to bind, which finds both rows by id or throws a
 * NullPointerException naming the first id missing; the result exposes the rows as public final
 * fields.
 */
package com.renvovio.iviewssample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvovio.iviewssample.R;

public final class FragmentLockManagerBinding implements ViewBinding {
  /**
   * Also a LinearLayout like the two rows; getRoot returns it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llKeyManager;

  @NonNull
  public final LinearLayout llLockSet;

  private FragmentLockManagerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llKeyManager, @NonNull LinearLayout llLockSet) {
    this.rootView = rootView;
    this.llKeyManager = llKeyManager;
    this.llLockSet = llLockSet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned root is the layout's own; attaching, if asked,
    // is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_lock_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockManagerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // ll_key_manager is checked before ll_lock_set; if both are absent, only ll_key_manager
    // appears in the message.
    missingId: {
      id = R.id.ll_key_manager;
      LinearLayout llKeyManager = ViewBindings.findChildViewById(rootView, id);
      if (llKeyManager == null) {
        break missingId;
      }

      id = R.id.ll_lock_set;
      LinearLayout llLockSet = ViewBindings.findChildViewById(rootView, id);
      if (llLockSet == null) {
        break missingId;
      }

      // Casts the root only once both rows are found; a root of another type then throws a
      // ClassCastException.
      return new FragmentLockManagerBinding((LinearLayout) rootView, llKeyManager, llLockSet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
