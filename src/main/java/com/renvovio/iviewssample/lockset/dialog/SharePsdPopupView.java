/*
 * Shows a centered popup that displays a password string with cancel and confirm buttons. Call
 * setPassword and setListener before the popup is created: onCreate copies the password into the
 * view only once, and the clicks read the listeners. Either button dismisses the popup first and
 * then notifies its listener, if one was set.
 */
package com.renvovio.iviewssample.lockset.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvovio.iviewssample.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class SharePsdPopupView extends CenterPopupView implements View.OnClickListener {

    /**
     * Starts empty, so the text view shows nothing if setPassword is not called before onCreate.
     */
    private String password = "";
    private OnConfirmListener confirmListener = null;
    private OnCancelListener cancelListener = null;

    public SharePsdPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_xpopup_share_psd;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tvPsd = findViewById(R.id.tv_psd);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvPsd.setText(password);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_cancel) {
            // The popup is dismissed before the listener runs, so the listener always sees it
            // already closing.
            dismiss();
            if (cancelListener != null) {

                cancelListener.onCancel();
            }
        } else if (v.getId() == R.id.tv_confirm) {
            dismiss();
            if (confirmListener != null) {

                confirmListener.onConfirm();
            }
        }
    }
}
