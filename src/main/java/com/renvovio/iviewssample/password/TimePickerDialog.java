/*
 * Shows a bottom sheet holding either a date picker or a 24-hour time picker and reports the
 * picked value to a ConfirmCallBack together with the caller's mark. The caller sets the mode,
 * bounds, start value and title through setValue before the view exists, because onViewCreated
 * reads those fields once to configure the pickers. onStart gives the sheet a fixed height and
 * keeps it from being dragged. On confirm, date mode turns the picked day into a time through
 * TimeUtils, using the day's start or end depending on mark. Time mode sends seconds since
 * midnight.
 */
package com.renvovio.iviewssample.password;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renvovio.iviewssample.R;
import com.renvovio.util.TimeUtils;

import java.util.Locale;

public class TimePickerDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Only TYPE_DATE selects the date picker; any other value of type falls through to the time
     * picker.
     */
    public static final int TYPE_DATE = 0;
    public static final int TYPE_TIME = 1;

    private ConfirmCallBack callBack = null;

    private TextView btn_cancel, btn_confirm;
    private TextView tv_time_title;
    private TimePicker tp_timing; //时间选择器
    private DatePicker dp_timing; //日期选择器

    private int type = TYPE_DATE;
    /**
     * Handed back unchanged in onConfirm so one callback can serve several fields; in date mode it
     * also chooses between the start and the end of the picked day.
     */
    private int mark = -1; //上下文标记
    private long startTimeS = 0; //限制可以选时间范围
    private long endTimeS = 0; //限制可以选时间范围
    /**
     * In date mode this is passed to TimeUtils to find the initial year, month and day; in time
     * mode it is split into hours and minutes.
     */
    private long localTime = 0; //初始显示的时间，时间选择器时为当天的秒数
    private String title = ""; //标题

    public static TimePickerDialog newInstance(ConfirmCallBack callBack) {
        return new TimePickerDialog(callBack);
    }

    public TimePickerDialog(ConfirmCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * A fragment rebuilt by the framework through this constructor has a null callBack and the
     * default field values, which is why onClick checks callBack before using it.
     */
    public TimePickerDialog() {
    }

    /**
     * Must be called before the view is created, since onViewCreated copies these values into the
     * pickers only once.
     */
    public void setValue(int type, int mark, long startTimeS, long endTimeS, long localTime, String title) {
        this.type = type;
        this.mark = mark;
        this.startTimeS = startTimeS;
        this.endTimeS = endTimeS;
        this.localTime = localTime;
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater dialogInflater = LayoutInflater.from(inflater.getContext());
        return dialogInflater.inflate(R.layout.dialog_time_date_picker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        tv_time_title = view.findViewById(R.id.tv_time_title);
        tp_timing = view.findViewById(R.id.tp_timing);
        dp_timing = view.findViewById(R.id.dp_timing);
        if (type == TYPE_DATE) {

            dp_timing.setVisibility(View.VISIBLE);
            tp_timing.setVisibility(View.GONE);

            // Zero or negative bounds leave the picker open-ended; the bounds are in seconds,
            // while DatePicker takes milliseconds, so 1700000000 becomes 1700000000000.
            if (startTimeS > 0) {
                dp_timing.setMinDate(startTimeS * 1000);
            }
            if (endTimeS > 0) {
                dp_timing.setMaxDate(endTimeS * 1000);
            }

            if (localTime > 0) {
                // If TimeUtils yields null, the picker keeps its own default date.
                int[] ymd = TimeUtils.getYMD(TimeUtils.formatDateS(localTime));
                if (ymd != null) {
                    dp_timing.init(ymd[0], ymd[1], ymd[2], null);
                }
            }
        } else {
            tp_timing.setVisibility(View.VISIBLE);
            dp_timing.setVisibility(View.GONE);

            tp_timing.setIs24HourView(true);
            if (localTime > 0) {
                // For example, a localTime of 52200 gives hour 14 (52200 / 3600) and minute 30
                // (1800 / 60).
                int hour = (int) (localTime / 3600);
                int minute = (int) ((localTime % 3600) / 60);
                tp_timing.setCurrentHour(hour);
                tp_timing.setCurrentMinute(minute);
            } else {
                tp_timing.setCurrentHour(0);
                tp_timing.setCurrentMinute(0);
            }
        }

        tv_time_title.setText(title);

        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        Window window = dialog.getWindow();
        View v = window.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // Clears the default background of the sheet container so only the inflated layout is
        // painted.
        v.setBackground(new ColorDrawable(Color.TRANSPARENT));

        FrameLayout bottomSheet = dialog.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            int windowHeight = displayMetrics.heightPixels;
            // The sheet takes 40% of the screen height; on a 2400-pixel-tall display that is 960
            // pixels.
            layoutParams.height = windowHeight * 4 / 10;
            bottomSheet.setLayoutParams(layoutParams);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // The peek height equals the full height, dragging is off and the state is expanded,
            // so the sheet opens at full size and cannot be pulled down or dismissed by a swipe.
            behavior.setPeekHeight(layoutParams.height);
            behavior.setDraggable(false);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_confirm) {
            long time;
            if (type == TYPE_DATE) {
                // DatePicker counts months from 0, so a getMonth() of 2 becomes 3 here.
                String time_select = String.format(Locale.getDefault(), "%4d-%2d-%2d", dp_timing.getYear(), (dp_timing.getMonth() + 1), dp_timing.getDayOfMonth());
                //mark为1时取当天开始时间，否则取当天结束时间
                if (mark == AddPasswordActivity.MARK_DATE_START) {
                    time = TimeUtils.getDayStartTime(time_select);
                } else {
                    time = TimeUtils.getDayEndTime(time_select);
                }
            } else {
                // Seconds since midnight: 14:30 gives 14 * 3600 + 30 * 60 = 52200, the same scale
                // that localTime is read in.
                time = tp_timing.getCurrentHour() * 3600 + tp_timing.getCurrentMinute() * 60;
            }

            if (callBack != null) {
                callBack.onConfirm(time, mark);
            }
            dismiss();
        }
    }

    public interface ConfirmCallBack {
        void onConfirm(long time, int markId);
    }

}
