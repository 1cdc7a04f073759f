/*
 * Holds typed references to the views of the activity_add_password layout. The inflate overloads
 * create the layout and hand its root to bind. bind looks up each required child by id in a fixed
 * order and builds an instance only if every lookup succeeds; otherwise it throws a
 * NullPointerException naming the first id not found. The root must be a LinearLayout, since bind
 * casts it.
 */
package com.renvovio.iviewssample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvovio.iviewssample.R;

public final class ActivityAddPasswordBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot; it is the top view of the layout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is a descendant view found by its matching R.id, and each is non-null once
   * bind has returned.
   */
  @NonNull
  public final Button btnBack;

  @NonNull
  public final EditText etNameInfo;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final LinearLayout llBeginTime;

  @NonNull
  public final LinearLayout llEndTime;

  @NonNull
  public final LinearLayout llRepeatTime;

  @NonNull
  public final LinearLayout llStartTime;

  @NonNull
  public final LinearLayout llStopTime;

  @NonNull
  public final LinearLayout llUsageCount;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvBeginTimeInfo;

  @NonNull
  public final TextView tvEndTimeInfo;

  @NonNull
  public final TextView tvRepeatTimeInfo;

  @NonNull
  public final TextView tvStartTimeInfo;

  @NonNull
  public final TextView tvStopTimeInfo;

  @NonNull
  public final TextView tvUsageCountInfo;

  /**
   * Private, so instances come only from bind, after all lookups have passed.
   */
  private ActivityAddPasswordBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull EditText etNameInfo, @NonNull EditText etPassword, @NonNull LinearLayout llBeginTime,
      @NonNull LinearLayout llEndTime, @NonNull LinearLayout llRepeatTime,
      @NonNull LinearLayout llStartTime, @NonNull LinearLayout llStopTime,
      @NonNull LinearLayout llUsageCount, @NonNull RelativeLayout rlTitle, @NonNull TextView tvAdd,
      @NonNull TextView tvBeginTimeInfo, @NonNull TextView tvEndTimeInfo,
      @NonNull TextView tvRepeatTimeInfo, @NonNull TextView tvStartTimeInfo,
      @NonNull TextView tvStopTimeInfo, @NonNull TextView tvUsageCountInfo) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.etNameInfo = etNameInfo;
    this.etPassword = etPassword;
    this.llBeginTime = llBeginTime;
    this.llEndTime = llEndTime;
    this.llRepeatTime = llRepeatTime;
    this.llStartTime = llStartTime;
    this.llStopTime = llStopTime;
    this.llUsageCount = llUsageCount;
    this.rlTitle = rlTitle;
    this.tvAdd = tvAdd;
    this.tvBeginTimeInfo = tvBeginTimeInfo;
    this.tvEndTimeInfo = tvEndTimeInfo;
    this.tvRepeatTimeInfo = tvRepeatTimeInfo;
    this.tvStartTimeInfo = tvStartTimeInfo;
    this.tvStopTimeInfo = tvStopTimeInfo;
    this.tvUsageCountInfo = tvUsageCountInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller places getRoot() itself.
   */
  @NonNull
  public static ActivityAddPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from the
    // parent without adding the view. Attaching is done below, so bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_add_password, parent, false);
    // attachToParent true with a null parent throws on addView, so the flag needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddPasswordBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so that after a break it names the view that was not
    // found.
    int id;
    // Breaking out of this labelled block skips the constructor call and falls through to the
    // error path.
    missingId: {
      id = R.id.btn_back;
      // findChildViewById searches the root's descendants; a null result means the layout has no
      // view with this id.
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.et_name_info;
      EditText etNameInfo = ViewBindings.findChildViewById(rootView, id);
      if (etNameInfo == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.ll_begin_time;
      LinearLayout llBeginTime = ViewBindings.findChildViewById(rootView, id);
      if (llBeginTime == null) {
        break missingId;
      }

      id = R.id.ll_end_time;
      LinearLayout llEndTime = ViewBindings.findChildViewById(rootView, id);
      if (llEndTime == null) {
        break missingId;
      }

      id = R.id.ll_repeat_time;
      LinearLayout llRepeatTime = ViewBindings.findChildViewById(rootView, id);
      if (llRepeatTime == null) {
        break missingId;
      }

      id = R.id.ll_start_time;
      LinearLayout llStartTime = ViewBindings.findChildViewById(rootView, id);
      if (llStartTime == null) {
        break missingId;
      }

      id = R.id.ll_stop_time;
      LinearLayout llStopTime = ViewBindings.findChildViewById(rootView, id);
      if (llStopTime == null) {
        break missingId;
      }

      id = R.id.ll_usage_count;
      LinearLayout llUsageCount = ViewBindings.findChildViewById(rootView, id);
      if (llUsageCount == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // The remaining lookups follow the same pattern; their order only decides which missing id
      // is reported when several are absent.
      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_begin_time_info;
      TextView tvBeginTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBeginTimeInfo == null) {
        break missingId;
      }

      id = R.id.tv_end_time_info;
      TextView tvEndTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTimeInfo == null) {
        break missingId;
      }

      id = R.id.tv_repeat_time_info;
      TextView tvRepeatTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatTimeInfo == null) {
        break missingId;
      }

      id = R.id.tv_start_time_info;
      TextView tvStartTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTimeInfo == null) {
        break missingId;
      }

      id = R.id.tv_stop_time_info;
      TextView tvStopTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvStopTimeInfo == null) {
        break missingId;
      }

      id = R.id.tv_usage_count_info;
      TextView tvUsageCountInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageCountInfo == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ActivityAddPasswordBinding((LinearLayout) rootView, btnBack, etNameInfo,
          etPassword, llBeginTime, llEndTime, llRepeatTime, llStartTime, llStopTime, llUsageCount,
          rlTitle, tvAdd, tvBeginTimeInfo, tvEndTimeInfo, tvRepeatTimeInfo, tvStartTimeInfo,
          tvStopTimeInfo, tvUsageCountInfo);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
