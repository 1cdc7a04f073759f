/*
 * Lets the user choose which weekdays a temporary password repeats on and returns the choice as a
 * seven-bit mask. showView turns the incoming mask (extra KEY, default 127) into checkbox states.
 * Tapping a day's row toggles its checkbox, and confirming adds up the checked bits and returns
 * them under the same KEY with RESULT_OK. The static getWeekString turns a mask back into readable
 * day labels, and the detail screen uses it too.
 */
package com.renvovio.iviewssample.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renvovio.iviewssample.R;

public class RepeatTimeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each row is the tap target; its checkbox only shows the state, and onClick flips it.
     */
    private LinearLayout ll_sun,ll_mon,ll_tue,ll_wed,ll_thur,ll_fri,ll_sat;
    private CheckBox cb_sun,cb_mon,cb_tue,cb_wed,cb_thur,cb_fri,cb_sat;
    private Button btn_back;
    private TextView tv_ok;
    /**
     *  1  2  4  8  16  32  64
     *  Mon Tue Wed Thur Fri Sat Sun
     */
    private int value=127;

    /**
     * Each value is a power of two, so each day has its own bit and days combine by addition or OR
     * without overlapping.
     */
    public interface Week{
        int MON=1;
        int TUE=2;
        int WED=4;
        int THUR=8;
        int FRI=16;
        int SAT=32;
        int SUN=64;
    }

    public static final String KEY="RepeatTime";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_time);
        ll_sun=findViewById(R.id.ll_sun);
        ll_mon=findViewById(R.id.ll_mon);
        ll_tue=findViewById(R.id.ll_tue);
        ll_wed=findViewById(R.id.ll_wed);
        ll_thur=findViewById(R.id.ll_thur);
        ll_fri=findViewById(R.id.ll_fri);
        ll_sat=findViewById(R.id.ll_sat);

        cb_sun=findViewById(R.id.cb_sun);
        cb_mon=findViewById(R.id.cb_mon);
        cb_tue=findViewById(R.id.cb_tue);
        cb_wed=findViewById(R.id.cb_wed);
        cb_thur=findViewById(R.id.cb_thur);
        cb_fri=findViewById(R.id.cb_fri);
        cb_sat=findViewById(R.id.cb_sat);

        btn_back=findViewById(R.id.btn_back);
        tv_ok=findViewById(R.id.tv_ok);



        ll_sun.setOnClickListener(this);
        ll_mon.setOnClickListener(this);
        ll_tue.setOnClickListener(this);
        ll_wed.setOnClickListener(this);
        ll_thur.setOnClickListener(this);
        ll_fri.setOnClickListener(this);
        ll_sat.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        value=getIntent().getIntExtra(KEY,127);

        showView();
    }

    private void showView(){
        // A day is checked when its bit is set. For value 69 (64+4+1), only Monday, Wednesday and
        // Sunday are checked.
        cb_mon.setChecked((this.value&Week.MON)==Week.MON);
        cb_tue.setChecked((this.value&Week.TUE)==Week.TUE);
        cb_wed.setChecked((this.value&Week.WED)==Week.WED);
        cb_thur.setChecked((this.value&Week.THUR)==Week.THUR);
        cb_fri.setChecked((this.value&Week.FRI)==Week.FRI);
        cb_sat.setChecked((this.value&Week.SAT)==Week.SAT);
        cb_sun.setChecked((this.value&Week.SUN)==Week.SUN);
    }


    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.ll_sun){
            cb_sun.setChecked(!cb_sun.isChecked());
        }else if(view.getId()==R.id.ll_mon){
            cb_mon.setChecked(!cb_mon.isChecked());
        }else if(view.getId()==R.id.ll_tue){
            cb_tue.setChecked(!cb_tue.isChecked());
        }else if(view.getId()==R.id.ll_wed){
            cb_wed.setChecked(!cb_wed.isChecked());
        }else if(view.getId()==R.id.ll_thur){
            cb_thur.setChecked(!cb_thur.isChecked());
        }else if(view.getId()==R.id.ll_fri){
            cb_fri.setChecked(!cb_fri.isChecked());
        }else if(view.getId()==R.id.ll_sat){
            cb_sat.setChecked(!cb_sat.isChecked());
        }else if(view.getId()==R.id.btn_back){
            this.finish();
        }else if(view.getId()==R.id.tv_ok){
            // Adding works the same as OR here because each constant is a separate bit and each is
            // added at most once. Checking Tuesday and Friday gives 2+16=18.
            int result=0;
            if(cb_mon.isChecked()){
                result+=Week.MON;
            }

            if(cb_tue.isChecked()){
                result+=Week.TUE;
            }

            if(cb_wed.isChecked()){
                result+=Week.WED;
            }

            if(cb_thur.isChecked()){
                result+=Week.THUR;
            }

            if(cb_fri.isChecked()){
                result+=Week.FRI;
            }

            if(cb_sat.isChecked()){
                result+=Week.SAT;
            }

            if(cb_sun.isChecked()){
                result+=Week.SUN;
            }
            // An empty selection is returned as 127, so unchecking every day means every day, not
            // never.
            if(result==0){
                result=127;
            }
            Intent it=new Intent();
            it.putExtra(KEY, result);
            setResult(Activity.RESULT_OK,it);
            this.finish();
        }
    }

    /**
     * Builds the labels in Monday-to-Sunday order and puts two spaces between labels, starting
     * only after the first one. Value 5 (1+4) gives the Monday and Wednesday labels with two
     * spaces between them; value 0 gives an empty string. Bits above 64 are ignored.
     */
    public static String getWeekString(int value){
        StringBuilder stringBuilder = new StringBuilder();
        if((value&Week.MON)==Week.MON){
            stringBuilder.append("周一");
        }

        if((value&Week.TUE)==Week.TUE){
            if(!TextUtils.isEmpty(stringBuilder.toString())){
                stringBuilder.append("  ");
            }
            stringBuilder.append("周二");
        }

        if((value&Week.WED)==Week.WED){
            if(!TextUtils.isEmpty(stringBuilder.toString())){
                stringBuilder.append("  ");
            }
            stringBuilder.append("周三");
        }

        if((value&Week.THUR)==Week.THUR){
            if(!TextUtils.isEmpty(stringBuilder.toString())){
                stringBuilder.append("  ");
            }
            stringBuilder.append("周四");
        }

        if((value&Week.FRI)==Week.FRI){
            if(!TextUtils.isEmpty(stringBuilder.toString())){
                stringBuilder.append("  ");
            }
            stringBuilder.append("周五");
        }

        if((value&Week.SAT)==Week.SAT){
            if(!TextUtils.isEmpty(stringBuilder.toString())){
                stringBuilder.append("  ");
            }
            stringBuilder.append("周六");
        }

        if((value&Week.SUN)==Week.SUN){
            if(!TextUtils.isEmpty(stringBuilder.toString())){
                stringBuilder.append("  ");
            }
            stringBuilder.append("周日");
        }

        return stringBuilder.toString();
    }
}
