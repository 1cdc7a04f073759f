/*
 * Binds the inputs and controls of the activity_ble_config_third layout: back and next buttons,
 * device name, Wi-Fi name and password fields, an image view and two text views. inflate creates
 * the layout and passes its root to bind. bind resolves the eight child views by id in a fixed
 * order and constructs the binding only if all are found; otherwise it throws a
 * NullPointerException carrying the resource name of the first absent id.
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

public final class ActivityBleConfigThirdBinding implements ViewBinding {
  /**
   * Root of the inflated layout; getRoot returns it typed as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final EditText etDeviceName;

  /**
   * etWifiName and etWifiPwd are plain EditText references; reading or checking their text is left
   * to the caller.
   */
  @NonNull
  public final EditText etWifiName;

  @NonNull
  public final EditText etWifiPwd;

  @NonNull
  public final ImageView ivMoreWifi;

  @NonNull
  public final TextView tvInputLength;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this constructor, and only with every view already checked for null.
   */
  private ActivityBleConfigThirdBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnNext, @NonNull EditText etDeviceName, @NonNull EditText etWifiName,
      @NonNull EditText etWifiPwd, @NonNull ImageView ivMoreWifi, @NonNull TextView tvInputLength,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.etDeviceName = etDeviceName;
    this.etWifiName = etWifiName;
    this.etWifiPwd = etWifiPwd;
    this.ivMoreWifi = ivMoreWifi;
    this.tvInputLength = tvInputLength;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleConfigThirdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleConfigThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, shapes the root's layout parameters. attachToParent is applied
    // separately, so the value passed to bind is always the layout's own root.
    View root = inflater.inflate(R.layout.activity_ble_config_third, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleConfigThirdBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the failure path reports the right view; with btn_back present
    // but btn_next absent, the message names btn_next.
    int id;
    missingId: {
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.et_device_name;
      EditText etDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceName == null) {
        break missingId;
      }

      id = R.id.et_wifi_name;
      EditText etWifiName = ViewBindings.findChildViewById(rootView, id);
      if (etWifiName == null) {
        break missingId;
      }

      id = R.id.et_wifi_pwd;
      EditText etWifiPwd = ViewBindings.findChildViewById(rootView, id);
      if (etWifiPwd == null) {
        break missingId;
      }

      id = R.id.iv_more_wifi;
      ImageView ivMoreWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreWifi == null) {
        break missingId;
      }

      id = R.id.tv_input_length;
      TextView tvInputLength = ViewBindings.findChildViewById(rootView, id);
      if (tvInputLength == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All eight lookups succeeded; the cast fails with ClassCastException unless the layout's
      // root is a LinearLayout.
      return new ActivityBleConfigThirdBinding((LinearLayout) rootView, btnBack, btnNext,
          etDeviceName, etWifiName, etWifiPwd, ivMoreWifi, tvInputLength, tvTitle);
    }
    // The message joins a fixed prefix with the resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
