/*
 * Shows one temporary password, passed in as the Serializable "VALUE" extra, and lets the user
 * delete or rename it. showViewInfo fills in the entity's fields, including the password decoded
 * by IVIEWSPassword from the stored data, uuid and random key. Delete and rename both go through
 * WXDoorbellAPI. A modal wait dialog is shown before the call and dismissed in the callback. On a
 * "success" status the screen returns RESULT_OK and closes so the caller can reload; otherwise it
 * stays open and shows a toast.
 */
package com.renvovio.iviewssample.password;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovio.api.IVIEWSPassword;
import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.R;
import com.renvovio.network.WXDoorbellAPI;
import com.renvovio.util.Utils;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class ShowPasswordActivity extends RxAppCompatActivity implements View.OnClickListener {
    /**
     * Set once in onCreate from the intent and read by every later step. It must be present,
     * because showViewInfo uses it straight away.
     */
    private PasswordEntity data = null;

    private TextView tv_name_info,tv_begin_time_info,
            tv_end_time_info,tv_start_time_info,tv_stop_time_info,
            tv_usage_count_info,tv_repeat_time_info,tv_password;
    private Button bt_delete,btn_back,bt_edit;

    /**
     * Holds the one wait dialog in use, so showWaitDialog can replace it and dismissWaitDialog can
     * close it from the network callbacks.
     */
    private AlertDialog waitDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_password);

        tv_name_info=findViewById(R.id.tv_name_info);
        tv_begin_time_info=findViewById(R.id.tv_begin_time_info);
        tv_end_time_info=findViewById(R.id.tv_end_time_info);
        tv_start_time_info=findViewById(R.id.tv_start_time_info);
        tv_stop_time_info=findViewById(R.id.tv_stop_time_info);
        tv_usage_count_info=findViewById(R.id.tv_usage_count_info);
        tv_repeat_time_info=findViewById(R.id.tv_repeat_time_info);
        tv_password=findViewById(R.id.tv_password);

        bt_delete=findViewById(R.id.bt_delete);
        btn_back=findViewById(R.id.btn_back);
        bt_edit=findViewById(R.id.bt_edit);

        btn_back.setOnClickListener(this);
        bt_edit.setOnClickListener(this);
        bt_delete.setOnClickListener(this);

        data=(PasswordEntity)getIntent().getSerializableExtra("VALUE");
        showViewInfo();
    }

    private void showViewInfo(){
        // 127 means all seven day bits are set, so a single every-day label is shown instead of
        // seven day names.
        if(data.getWeek()==127){
            tv_repeat_time_info.setText("每天");
        }else {
            tv_repeat_time_info.setText(RepeatTimeActivity.getWeekString(data.getWeek()));
        }

        // A total of -1 marks unlimited uses; otherwise usage shows as used/total, for example
        // 3/10.
        if(data.getTotal_times()==-1){
            tv_usage_count_info.setText("无限次");
        }else {
            tv_usage_count_info.setText(String.format(Locale.getDefault(),"%d/%d",data.getUsed_times(),data.getTotal_times()));
        }

        tv_begin_time_info.setText(data.getBeginTimeStr());
        tv_end_time_info.setText(data.getEndTimeStr());
        tv_start_time_info.setText(data.getStartTimeStr());
        tv_stop_time_info.setText(data.getStopTimeStr());
        tv_name_info.setText(data.getName());

        // The password shown is produced by decoding data with the entity's uuid and rand_key.
        tv_password.setText(IVIEWSPassword.decodeTemporaryPassword(data.getData(),data.getUuid(),data.getRand_key()));
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.btn_back){
            this.finish();
        }else if(view.getId()==R.id.bt_delete){
            showWaitDialog();
            // Binding to DESTROY ends the request if the screen is destroyed first. Only the exact
            // status string "success" counts as a deletion.
            WXDoorbellAPI.getAPIInstance().deleteTempPassword(data, bindUntilEvent(ActivityEvent.DESTROY), new WXDoorbellAPI.NetWorkAResultCallback<String>() {
                @Override
                public void callback(String status) {
                    dismissWaitDialog();
                    if("success".equals(status)){
                        setResult(Activity.RESULT_OK);
                        ShowPasswordActivity.this.finish();
                    }else {
                        App.showToast("删除失败");
                    }
                }
            });

        }else if(view.getId()==R.id.bt_edit){
            // LengthFilter limits the field to 32 typed characters. The confirm handler also
            // limits the name to 32 UTF-8 bytes, which is stricter for non-ASCII text.
            final EditText nameInput = new EditText(this);
            nameInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(32) });
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_info).setView(nameInput).setNegativeButton("取消",null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String newValue = nameInput.getText().toString();
                    // Empty input, or a name equal to the current one ignoring case, closes the
                    // dialog without sending a request.
                    if(TextUtils.isEmpty(newValue)||data.getName().equalsIgnoreCase(newValue)){
                        return;
                    }
                    // Counts bytes, not characters. Eleven three-byte CJK characters make 33 bytes
                    // and are rejected, even though the field accepted them.
                    if(newValue.getBytes(StandardCharsets.UTF_8).length>32){
                        App.showToast(String.format("临时密码名称不能超过%d个字符",32));
                        return;
                    }
                    // The name is rejected if Utils.stringFilter would change it, so any character
                    // that filter removes or alters blocks the rename.
                    if(!newValue.equals(Utils.stringFilter(newValue))){
                        App.showToast("临时密码名称不能有特殊字符");
                        return;
                    }
                    editName(newValue);
                }
            });
            builder.show();
        }
    }

    /**
     * Sends the rename for this entity. On success the screen closes with RESULT_OK instead of
     * updating its own labels, and the list screen's refetch shows the new name.
     */
    private void editName(String name){
        showWaitDialog();
        WXDoorbellAPI.getAPIInstance().modifyTempPasswordName(data, name,bindUntilEvent(ActivityEvent.DESTROY), new WXDoorbellAPI.NetWorkAResultCallback<String>() {
            @Override
            public void callback(String status) {
                dismissWaitDialog();
                if("success".equals(status)){
                    setResult(Activity.RESULT_OK);
                    ShowPasswordActivity.this.finish();
                }else {
                    App.showToast("修改失败");
                }
            }
        });

    }

    /**
     * Closes any earlier dialog that is still visible before making a new one, so the field never
     * loses track of an open dialog. Touching outside cannot cancel it. setContentView comes after
     * show so the custom layout replaces the AlertDialog's default content, which is put in place
     * when the dialog is first shown.
     */
    private void showWaitDialog(){
        if (waitDialog!=null&&waitDialog.isShowing()){
            waitDialog.dismiss();
        }
        waitDialog = new AlertDialog.Builder(ShowPasswordActivity.this,R.style.StyleUnDimDialog).create();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_login_normal,null);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
        waitDialog.setContentView(v);
    }

    /**
     * Does nothing when no dialog has been created yet; dismissing a dialog that is already closed
     * has no effect.
     */
    private void dismissWaitDialog(){
        if (waitDialog!=null){
            waitDialog.dismiss();
        }
    }
}
