/*
 * Binds the fragment_lock_keys layout, a LinearLayout root with an add-key button, a RecyclerView
 * and a SwipeRefreshLayout. Either inflate overload inflates that layout and passes the root to
 * bind; bind finds the three children by id and returns them as public final fields, or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.renvovio.iviewssample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvovio.iviewssample.R;

public final class FragmentLockKeysBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind assumes the root it is given is a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btAddKey;

  @NonNull
  public final RecyclerView rvKeys;

  @NonNull
  public final SwipeRefreshLayout srlRefresh;

  private FragmentLockKeysBinding(@NonNull LinearLayout rootView, @NonNull Button btAddKey,
      @NonNull RecyclerView rvKeys, @NonNull SwipeRefreshLayout srlRefresh) {
    this.rootView = rootView;
    this.btAddKey = btAddKey;
    this.rvKeys = rvKeys;
    this.srlRefresh = srlRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockKeysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockKeysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflate returns the layout root that bind expects; a supplied
    // parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_lock_keys, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockKeysBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups go bt_add_key, rv_keys, srl_refresh; the id that fails is the one left in id when
    // the break jumps out.
    missingId: {
      id = R.id.bt_add_key;
      Button btAddKey = ViewBindings.findChildViewById(rootView, id);
      if (btAddKey == null) {
        break missingId;
      }

      id = R.id.rv_keys;
      RecyclerView rvKeys = ViewBindings.findChildViewById(rootView, id);
      if (rvKeys == null) {
        break missingId;
      }

      id = R.id.srl_refresh;
      SwipeRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a missing child is reported
      // before any type mismatch of the root.
      return new FragmentLockKeysBinding((LinearLayout) rootView, btAddKey, rvKeys, srlRefresh);
    }
    // Builds the message from the resource name of the failing id, for example one ending in
    // id/rv_keys.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
