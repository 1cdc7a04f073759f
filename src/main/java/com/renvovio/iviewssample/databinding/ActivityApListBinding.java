/*
 * Holds typed references to the list view and the swipe-refresh container of the activity_ap_list
 * layout. inflate builds the layout and passes its root to bind, which finds both children by id
 * and throws a NullPointerException naming the first one missing.
 */
package com.renvovio.iviewssample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvovio.iviewssample.R;

public final class ActivityApListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvAp;

  @NonNull
  public final SwipeRefreshLayout srlAp;

  private ActivityApListBinding(@NonNull LinearLayout rootView, @NonNull ListView lvAp,
      @NonNull SwipeRefreshLayout srlAp) {
    this.rootView = rootView;
    this.lvAp = lvAp;
    this.srlAp = srlAp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below so bind gets the
    // layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_ap_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lv_ap;
      ListView lvAp = ViewBindings.findChildViewById(rootView, id);
      if (lvAp == null) {
        break missingId;
      }

      // If lvAp was found but this lookup fails, the error names srl_ap.
      id = R.id.srl_ap;
      SwipeRefreshLayout srlAp = ViewBindings.findChildViewById(rootView, id);
      if (srlAp == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityApListBinding((LinearLayout) rootView, lvAp, srlAp);
    }
    // id still holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
