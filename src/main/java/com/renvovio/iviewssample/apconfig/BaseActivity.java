/*
 * Base activity for the configuration screens. It keeps the screen on only while the activity is
 * in the foreground. It also offers three dialogs: a blocking wait dialog whose text can be
 * changed later, a connection-failed dialog that can open the Wi-Fi settings, and a success dialog
 * that closes itself after two seconds and finishes the activity with RESULT_OK. showWaitDialog
 * sets the shared fields waitDialog and tvContent, and cancelTimeout and changeDialogContent then
 * act on them.
 */
package com.renvovio.iviewssample.apconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renvovio.iviewssample.R;
import com.trello.rxlifecycle3.components.RxActivity;

public class BaseActivity extends RxActivity {

    public static final String AP_HEAD = "DingDing";
    /**
     * Text view of the most recently built wait dialog. It is never cleared, so it still points at
     * that view after the dialog is cancelled.
     */
    private TextView tvContent;

    /**
     * Replaced on each showWaitDialog call, so cancelTimeout reaches only the latest wait dialog.
     */
    public AlertDialog waitDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, which clears the same flag, so the screen stays on only while this
        // activity is resumed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void onBack(View view) {
        finish();
    }

    public void goToWifiSetting() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public void goToConfigWifi() {

    }

    /**
     * Does nothing if no wait dialog has been shown yet. Otherwise it cancels the latest one, even
     * if it is already closed.
     */
    public void cancelTimeout() {
        if (waitDialog != null)
            waitDialog.cancel();
    }

    public void showWaitDialog(String content) {
        waitDialog = new AlertDialog.Builder(this, R.style.StyleDimDialog).create();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_login_normal, null);
        tvContent = view.findViewById(R.id.tv_content);
        // With null or empty content the text view keeps whatever visibility and text the layout
        // gives it.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
        // With this and the key listener below, which returns true for every key code, the wait
        // dialog can only be closed from code, for example by cancelTimeout.
        waitDialog.setCanceledOnTouchOutside(false);

        //屏蔽按键（包括返回键）
        waitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return true;
            }
        });

        waitDialog.show();
        // The custom view is set after show(), once the dialog has built its own window content;
        // set before that, it would be replaced by the default alert layout.
        waitDialog.setContentView(view);
    }

    /**
     * Returns false only when no wait dialog has ever been shown. Otherwise it updates the text
     * even if that dialog has since been cancelled.
     */
    public boolean changeDialogContent(String content) {
        if (tvContent != null) {
            tvContent.setText(content);
            return true;
        }
        return false;
    }

    //连接AP失败提示，可跳转到WiFi设置
    public void showConnectApFailedDialog(String content) {
        // Closes any open wait dialog first, so this prompt does not appear on top of it.
        cancelTimeout();
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.StyleDimDialog).create();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tip_with_confirm_cancel, null);
        TextView tvMsg = view.findViewById(R.id.tv_content);
        tvMsg.setText(content);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        // Each button carries its dialog in its tag, and the click listeners read the dialog back
        // from the clicked view.
        btnCancel.setTag(dialog);
        btnConfirm.setTag(dialog);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog dialog = (AlertDialog) view.getTag();
                if (dialog != null)
                    dialog.cancel();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog dialog = (AlertDialog) view.getTag();
                // Opens the system Wi-Fi settings before closing the dialog; this activity stays
                // open underneath.
                goToWifiSetting();
                if (dialog != null)
                    dialog.cancel();
            }
        });


        // The text was already set above; this step only makes the view visible when the content
        // is non-empty.
        if (!TextUtils.isEmpty(content)) {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(content);
        }
        dialog.setCanceledOnTouchOutside(false);
        //屏蔽按键（包括返回键）
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return true;
            }
        });

        dialog.show();
        dialog.setContentView(view);
    }

    //配网成功提示界面，2秒后自动关闭并结束页面
    public void showConfigSuccessfulDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.StyleDimDialog);
        AlertDialog dialog = builder.create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_text_view_tip, null);

        TextView tvMsg = view.findViewById(R.id.tv_content);
        tvMsg.setText(content);

        // setCancelable(false) blocks the back key here, where the other dialogs use a key
        // listener to do the same.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(view);
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, such as the UI thread. After 2000 ms it closes the dialog if it is still
        // showing, sets RESULT_OK and finishes the activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing())
                    dialog.cancel();
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, 2 * 1000);
    }


}
