/*
 * Lets the user edit a usage count and returns it to the calling activity under the KEY extra. A
 * value of -1 means unlimited; any other result is kept between 1 and 9999. The starting value
 * comes from the launching intent. The unlimited checkbox and the count field are kept in step
 * through showView, which both the checkbox listener and the initial load call.
 */
package com.renvovio.iviewssample.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renvovio.iviewssample.R;

public class UsageCountActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String KEY = "UsageCount";

    private Button btn_back;
    private TextView tv_ok;

    private CheckBox cv_unlimited;

    private EditText et_times;
    private LinearLayout ll_times;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_count);

        btn_back = findViewById(R.id.btn_back);
        tv_ok = findViewById(R.id.tv_ok);

        cv_unlimited = findViewById(R.id.cv_unlimited);

        et_times = findViewById(R.id.et_times);
        ll_times = findViewById(R.id.ll_times);

        btn_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        // A missing extra gives -1, so the screen opens in unlimited mode. The listener is
        // attached after this call, so this first showView does not trigger it.
        int currentUsageCount = getIntent().getIntExtra(KEY, -1);
        showView(currentUsageCount);

        cv_unlimited.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // CompoundButton notifies only when the checked state really changes, so the
                // setChecked inside showView does not call this listener again.
                if (isChecked) {
                    showView(-1);
                } else {
                    String timesStr = et_times.getText().toString();

                    int times;
                    if (TextUtils.isEmpty(timesStr)) {
                        // An empty field, text that is not a number, or a value of zero or less
                        // all fall back to 9999: "abc" and "-3" give 9999, "12" gives 12. There is
                        // no upper limit here; the OK handler applies it.
                        times = 9999;

                    } else {
                        try {
                            int temp = Integer.parseInt(timesStr);
                            times = temp > 0 ? temp : 9999;
                        } catch (NumberFormatException e) {
                            times = 9999;
                        }
                    }
                    showView(times);
                }
            }
        });
    }

    /**
     * Negative means unlimited and hides the count row; zero or more fills the field with that
     * number.
     */
    private void showView(int currentUsageCount) {
        if (currentUsageCount < 0) {
            cv_unlimited.setChecked(true);
            ll_times.setVisibility(View.GONE);
        } else {
            cv_unlimited.setChecked(false);
            ll_times.setVisibility(View.VISIBLE);
            et_times.setText(String.valueOf(currentUsageCount));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.tv_ok) {
            int usageCount;
            if (cv_unlimited.isChecked()) {
                usageCount = -1;
            } else {
                String timesStr = et_times.getText().toString();
                // An empty field saves 1; otherwise the value is clamped to 1..9999, so "0" gives
                // 1 and "12000" gives 9999.
                if (TextUtils.isEmpty(timesStr)) {
                    usageCount = 1;
                } else {
                    usageCount = Integer.parseInt(timesStr);
                    if (usageCount <= 0) {
                        usageCount = 1;
                    }
                    if (usageCount > 9999) {
                        usageCount = 9999;
                    }
                }
            }

            Intent intent = new Intent();
            intent.putExtra(KEY, usageCount);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
