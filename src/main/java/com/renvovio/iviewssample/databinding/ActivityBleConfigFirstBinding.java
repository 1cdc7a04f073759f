/*
 * Binds the scan button, back button and title text of the activity_ble_config_first layout to
 * fields. bind checks bt_scan, btn_back and tv_title in that order and builds an instance only
 * when all three exist; the first one missing is named in a NullPointerException.
 */
package com.renvovio.iviewssample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvovio.iviewssample.R;

public final class ActivityBleConfigFirstBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields are set once in the private constructor and stay non-null for the life of the binding.
   */
  @NonNull
  public final Button btScan;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final TextView tvTitle;

  private ActivityBleConfigFirstBinding(@NonNull LinearLayout rootView, @NonNull Button btScan,
      @NonNull Button btnBack, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btScan = btScan;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleConfigFirstBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so nothing is attached and the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleConfigFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ble_config_first, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleConfigFirstBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the return and reaches the error path with id set to the
    // failed lookup.
    missingId: {
      id = R.id.bt_scan;
      Button btScan = ViewBindings.findChildViewById(rootView, id);
      if (btScan == null) {
        break missingId;
      }

      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityBleConfigFirstBinding((LinearLayout) rootView, btScan, btnBack, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
