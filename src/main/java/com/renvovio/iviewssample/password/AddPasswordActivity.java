/*
 * Screen for creating a temporary password for the device whose id arrives in the "UID" intent
 * extra. Every setting lives in one TemporaryPasswordModel. Date pickers, time pickers and two
 * child activities (repeat weekdays, usage count) each write their result into the model, and
 * showViewInfo then redraws every label from it. Tapping the add view validates the name and
 * password, sends the model through WXDoorbellAPI.addTempPassword behind a wait dialog, and on
 * "success" finishes with RESULT_OK. One reused picker fragment serves all four time fields, and
 * the mark it hands back to onConfirm decides which model field changes.
 */
package com.renvovio.iviewssample.password;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentTransaction;

import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.R;
import com.renvovio.network.WXDoorbellAPI;
import com.renvovio.util.TimeUtils;
import com.renvovio.util.Utils;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;

public class AddPasswordActivity extends RxAppCompatActivity implements View.OnClickListener, TimePickerDialog.ConfirmCallBack {

    /**
     * Marks passed to the picker and returned in onConfirm to route the chosen value: the two DATE
     * marks set the validity date range, and the two DAY marks set the daily start and stop times.
     */
    public static final int MARK_DATE_START = 1;
    public static final int MARK_DATE_END = 2;
    public static final int MARK_DAY_START = 3;
    public static final int MARK_DAY_END = 4;

    private Button btn_back;
    private TextView tv_add;

    private EditText et_name_info;
    private EditText et_password;
    private LinearLayout ll_begin_time;
    private TextView tv_begin_time_info;
    private LinearLayout ll_end_time;
    private TextView tv_end_time_info;
    private LinearLayout ll_start_time;
    private TextView tv_start_time_info;
    private LinearLayout ll_stop_time;
    private TextView tv_stop_time_info;
    private LinearLayout ll_usage_count;
    private TextView tv_usage_count_info;
    private LinearLayout ll_repeat_time;
    private TextView tv_repeat_time_info;
    private AlertDialog waitDialog;

    /**
     * Created lazily on first use and reused for all four pickers, reconfigured through setValue
     * before each showing.
     */
    private TimePickerDialog timePickerDialog;

    /**
     * Holds every setting shown on screen; it is created in onCreate, so click handlers and result
     * callbacks can assume it is non-null.
     */
    private TemporaryPasswordModel model;
    private ActivityResultLauncher<Intent> startRepeatTimeActivity;
    private ActivityResultLauncher<Intent> startUsageCountActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_password);

        btn_back = findViewById(R.id.btn_back);
        tv_add = findViewById(R.id.tv_add);

        et_name_info = findViewById(R.id.et_name_info);
        et_password = findViewById(R.id.et_password);
        ll_begin_time = findViewById(R.id.ll_begin_time);
        tv_begin_time_info = findViewById(R.id.tv_begin_time_info);
        ll_end_time = findViewById(R.id.ll_end_time);
        tv_end_time_info = findViewById(R.id.tv_end_time_info);
        ll_start_time = findViewById(R.id.ll_start_time);
        tv_start_time_info = findViewById(R.id.tv_start_time_info);
        ll_stop_time = findViewById(R.id.ll_stop_time);
        tv_stop_time_info = findViewById(R.id.tv_stop_time_info);
        ll_usage_count = findViewById(R.id.ll_usage_count);
        tv_usage_count_info = findViewById(R.id.tv_usage_count_info);
        ll_repeat_time = findViewById(R.id.ll_repeat_time);
        tv_repeat_time_info = findViewById(R.id.tv_repeat_time_info);

        btn_back.setOnClickListener(this);
        tv_add.setOnClickListener(this);

        ll_begin_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        ll_start_time.setOnClickListener(this);
        ll_stop_time.setOnClickListener(this);
        ll_usage_count.setOnClickListener(this);
        ll_repeat_time.setOnClickListener(this);

        // Launchers must be registered during onCreate, before the activity is started, because
        // registering them later throws.
        initData();

        // A missing extra yields null, which is passed to initValue unchanged.
        String uid = getIntent().getStringExtra("UID");
        model = new TemporaryPasswordModel();
        model.initValue(uid);

        // Fills the labels once from the model's initial values.
        showViewInfo();
    }

    private void initData() {
        //周重复时间设置返回处理
        startRepeatTimeActivity = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled child screen, or one that returned no intent, leaves the
                        // model unchanged.
                        if (result.getResultCode() != RESULT_OK || result.getData() == null) {
                            return;
                        }
                        // 0x7F sets all seven low bits, one per weekday, so a reply without the
                        // extra falls back to every day.
                        int week = result.getData().getIntExtra("RepeatTime", 0x7F);
                        model.setWeek(week);
                        showViewInfo();
                    }
                });
        //使用次数设置返回处理
        startUsageCountActivity = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() != RESULT_OK || result.getData() == null) {
                            return;
                        }
                        // -1 is the value for unlimited uses, so a reply without the extra means
                        // unlimited.
                        int usageCount = result.getData().getIntExtra("UsageCount", -1);
                        model.setTotalTimes(usageCount);
                        showViewInfo();
                    }
                });
    }


    /**
     * 视图信息显示
     */
    private void showViewInfo() {

        // 0x7F, with all seven day bits set, is shown as every day instead of a list of weekdays.
        if (model.getWeek() == 0x7F) {
            tv_repeat_time_info.setText("每天");
        }else {
            tv_repeat_time_info.setText(RepeatTimeActivity.getWeekString(model.getWeek()));
        }

        // -1 is shown as unlimited, and any other count is shown as the number itself.
        if (model.getTotalTimes() == -1) {
            tv_usage_count_info.setText("无限次");
        } else {
            tv_usage_count_info.setText(String.valueOf(model.getTotalTimes()));
        }

        tv_begin_time_info.setText(model.getBeginTimeStr());
        tv_end_time_info.setText(model.getEndTimeStr());
        tv_start_time_info.setText(model.getStartTimeStr());
        tv_stop_time_info.setText(model.getStopTimeStr());

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();

        } else if (v.getId() == R.id.ll_begin_time) {  //时间日历日期选择

            Calendar c = Calendar.getInstance();
            // The start-date picker ranges from the start of today to the end of the same date ten
            // years later.
            String begin = String.format(Locale.getDefault(), "%4d-%2d-%2d", c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE));
            //可选范围：今天到十年后
            c.add(Calendar.YEAR, 10);
            String end = String.format(Locale.getDefault(), "%4d-%2d-%2d", c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE));
            showTimePickerDialog(TimePickerDialog.TYPE_DATE,
                    AddPasswordActivity.MARK_DATE_START, TimeUtils.getDayStartTime(begin), TimeUtils.getDayEndTime(end),
                    model.getBeginTime(), "开始");

        } else if (v.getId() == R.id.ll_end_time) {

            Calendar c = Calendar.getInstance();
            // The end date must fall after the start, so its picker range begins tomorrow.
            c.add(Calendar.DATE, 1);
            String begin = String.format(Locale.getDefault(), "%4d-%2d-%2d", c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE));
            //可选范围：明天到十年后
            c.add(Calendar.YEAR, 10);
            String end = String.format(Locale.getDefault(), "%4d-%2d-%2d", c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE));

            showTimePickerDialog(TimePickerDialog.TYPE_DATE,
                    AddPasswordActivity.MARK_DATE_END, TimeUtils.getDayStartTime(begin), TimeUtils.getDayEndTime(end),
                    model.getEndTime(), "结束");

        } else if (v.getId() == R.id.ll_start_time) {
            //设置时间
            showTimePickerDialog(TimePickerDialog.TYPE_TIME,
                    AddPasswordActivity.MARK_DAY_START, 0, 0,
                    model.getStartTime(), "启用时间");

        } else if (v.getId() == R.id.ll_stop_time) {

            //设置时间
            showTimePickerDialog(TimePickerDialog.TYPE_TIME,
                    AddPasswordActivity.MARK_DAY_END, 0, 0,
                    model.getStopTime(), "结束时间");

        } else if (v.getId() == R.id.ll_usage_count) {
            //设置使用次数
            Intent intent = new Intent(this, UsageCountActivity.class);
            // The current count is passed so the child screen can start from it, and its reply is
            // handled by the launcher registered in initData.
            intent.putExtra("UsageCount", model.getTotalTimes());
            startUsageCountActivity.launch(intent);

        } else if (v.getId() == R.id.ll_repeat_time) {
            //设置重复周
            Intent intent = new Intent(this, RepeatTimeActivity.class);
            // The current weekday bit mask goes to the child screen, and its reply arrives in the
            // repeat-time launcher callback.
            intent.putExtra("RepeatTime", model.getWeek());
            startRepeatTimeActivity.launch(intent);

        } else if (v.getId() == R.id.tv_add) {

            //创建临时密码
            String name = et_name_info.getText().toString();
            // Each check stops at its first failure with a toast, and the model is only written
            // once the name has passed all three checks.
            if (TextUtils.isEmpty(name)) {
                App.showToast("请输入临时密码名称");
                return;
            }

            // The limit is in UTF-8 bytes, not characters. Ten CJK characters at 3 bytes each make
            // 30 bytes and pass, while eleven make 33 and are rejected.
            if (name.getBytes(StandardCharsets.UTF_8).length > 32) {
                App.showToast(String.format("临时密码名称不能超过%d个字符", 32));
                return;
            }

            // A name is rejected whenever Utils.stringFilter would return something different from
            // it.
            if (!name.equals(Utils.stringFilter(name))) {
                App.showToast("临时密码名称不能有特殊字符");
                return;
            }
            model.setName(name);

            String password = et_password.getText().toString();
            // A password shorter than six characters gets the same prompt as an empty one.
            if (TextUtils.isEmpty(password) || password.length() < 6) {
                App.showToast("请输入临时密码");
                return;
            }

            model.setPassword(password);

            // The wait dialog covers the request and is dismissed first in the callback, whatever
            // the reply.
            showWaitDialog();

            // bindUntilEvent(DESTROY) passes an RxLifecycle transformer that ends the request's
            // stream when this activity is destroyed.
            WXDoorbellAPI.getAPIInstance().addTempPassword(model, bindUntilEvent(ActivityEvent.DESTROY),
                    new WXDoorbellAPI.NetWorkAResultCallback<String>() {
                @Override
                public void callback(String data) {
                    dismissWaitDialog();

                    // Replies are compared as plain strings. Anything other than the three known
                    // ones, including null, falls through to the generic failure toast.
                    if ("success".equals(data)) {
                        App.showToast("保存成功");
                        // RESULT_OK tells the launching screen that a password was added.
                        setResult(RESULT_OK);
                        finish();

                    } else if ("data repeat".equals(data)) {
                        App.showToast("密码已存在");

                    } else if ("add limited".equals(data)) {
                        App.showToast("临时密码添加已达上限");
                    } else {
                        App.showToast("操作失败，请重试！");
                    }
                }
            });

        }
    }

    /**
     * 弹窗显示
     */
    private void showTimePickerDialog(int dialogTimeType, int mark, long minData, long maxData, long defaultValue, String name) {

        if (timePickerDialog == null) {
            timePickerDialog = TimePickerDialog.newInstance(this);
        }

        //这句代码，是用于对于时间日历选择的类型和范围做设置 0：年月日  1：时分秒
        timePickerDialog.setValue(dialogTimeType, mark, minData, maxData, defaultValue, name);
        //选择弹窗
        try {
            // A fragment instance can be added only once, so a picker that is already added is
            // removed before it is added again with the new settings.
            if (timePickerDialog.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(timePickerDialog).commit();
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(timePickerDialog, "TimePickerDialog");
            // commitAllowingStateLoss avoids the IllegalStateException that commit throws after
            // the activity state is saved. Any other exception is only printed, so the picker may
            // simply not appear.
            ft.commitAllowingStateLoss();
        } catch (Exception ep) {
            ep.printStackTrace();
        }
    }

    /**
     * 选择弹窗点击确定回调
     *
     * @param timeLong 时间数值
     * @param mark     标记
     */
    @Override
    public void onConfirm(long timeLong, int mark) {
        if (mark == MARK_DATE_START) {
            // When the new start reaches or passes the current end, the end moves to timeLong +
            // 172799 seconds (two days minus one second). For a start at a day's midnight, that is
            // the last second of the following day, which keeps end after begin.
            if (timeLong >= model.getEndTime()) {
                //使结束日期比开始日期晚一天
                model.setEndTime(timeLong + 2 * 60 * 60 * 24 - 1);
            }
            model.setBeginTime(timeLong);

        }else if (mark == MARK_DATE_END) {
            // An end not strictly after the begin is ignored. The method returns before
            // refreshing, so the label keeps the old end.
            if (timeLong > model.getBeginTime()) {
                model.setEndTime(timeLong);
            }else {
                return;
            }

        }else if (mark == MARK_DAY_START) {
            // Daily start and stop times are stored without any comparison against each other.
            model.setStartTime(timeLong);
        }else if (mark == MARK_DAY_END) {
            model.setStopTime(timeLong);
        }

        showViewInfo();
    }

    private void showWaitDialog() {
        // Any dialog still showing is dismissed first, so repeated requests don't stack dialogs.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }

        waitDialog = new AlertDialog.Builder(this, R.style.StyleUnDimDialog).create();

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_login_normal, null);

        // Touches outside don't close it, so it normally stays until the network callback
        // dismisses it.
        waitDialog.setCanceledOnTouchOutside(false);

        waitDialog.show();
        // Content is set after show because AlertDialog installs its own layout when first shown,
        // which would replace a view set earlier.
        waitDialog.setContentView(view);
    }

    private void dismissWaitDialog() {
        // Does nothing when no dialog was ever created.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }
}
