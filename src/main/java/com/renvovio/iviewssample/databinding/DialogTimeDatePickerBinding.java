/*
 * Holds typed references to the views of the dialog_time_date_picker layout: a LinearLayout root
 * with two text buttons, a date picker, a time picker and a title. Callers get an instance from
 * either inflate overload, which inflates the layout and hands its root to bind, or call bind
 * directly on a root they already inflated. bind resolves each child by id and fails with a
 * NullPointerException naming the first id it cannot find.
 */
package com.renvovio.iviewssample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvovio.iviewssample.R;

public final class DialogTimeDatePickerBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to LinearLayout only after all children are
   * found, so a root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final DatePicker dpTiming;

  @NonNull
  public final TimePicker tpTiming;

  @NonNull
  public final TextView tvTimeTitle;

  /**
   * Private, so instances come only from bind, which reaches this call only after every lookup
   * returned non-null.
   */
  private DialogTimeDatePickerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull DatePicker dpTiming, @NonNull TimePicker tpTiming,
      @NonNull TextView tvTimeTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.dpTiming = dpTiming;
    this.tpTiming = tpTiming;
    this.tvTimeTitle = tvTimeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the layout_* attributes on the XML root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here so the inflater returns the layout's own root rather than the parent; a
    // non-null parent still supplies the root's layout params, and attaching happens by hand
    // below.
    View root = inflater.inflate(R.layout.dialog_time_date_picker, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeDatePickerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Checks run in this order and the first miss ends the block: with btn_cancel found but
    // btn_confirm absent, the message names btn_confirm even if dp_timing and later ids are
    // missing too.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.dp_timing;
      DatePicker dpTiming = ViewBindings.findChildViewById(rootView, id);
      if (dpTiming == null) {
        break missingId;
      }

      id = R.id.tp_timing;
      TimePicker tpTiming = ViewBindings.findChildViewById(rootView, id);
      if (tpTiming == null) {
        break missingId;
      }

      id = R.id.tv_time_title;
      TextView tvTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTitle == null) {
        break missingId;
      }

      return new DialogTimeDatePickerBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          dpTiming, tpTiming, tvTimeTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
