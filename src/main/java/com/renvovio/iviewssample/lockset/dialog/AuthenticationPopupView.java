/*
 * Shows a centered popup with a title, one text input and cancel and confirm buttons, and hands
 * the typed value to a listener the caller supplies. The caller sets both listeners through
 * setListener before the popup is shown. onCreate fills in the texts from the layout that
 * getImplLayoutId names, and both button clicks go to onClick.
 */
package com.renvovio.iviewssample.lockset.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class AuthenticationPopupView extends CenterPopupView implements View.OnClickListener {

    /**
     * Assigned in onCreate and read in onClick, so a confirm click only works once the popup has
     * been created.
     */
    private EditText etInput = null;
    private OnInputConfirmListener confirmListener = null;
    private OnCancelListener cancelListener = null;

    public AuthenticationPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * Either listener may be null, and the matching button then does nothing. Neither button
     * dismisses the popup here, so closing it is left to the listeners.
     */
    public void setListener(OnInputConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_admin_psd;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvConfirm = findViewById(R.id.tv_confirm);

        etInput = findViewById(R.id.et_input);
        etInput.setVisibility(VISIBLE);
        etInput.setHint(App.getInstance().getString(R.string.NewUILanguage109));
        tvTitle.setText(App.getInstance().getString(R.string.NewUILanguage108));

        tvCancel.setText(App.getInstance().getString(R.string.tv_cancel));
        tvConfirm.setText(App.getInstance().getString(R.string.tv_confirm));

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        } else if (v.getId() == R.id.tv_confirm) {
            if (confirmListener != null) {
                // Leading and trailing whitespace is trimmed, so an input of only spaces reaches
                // the listener as an empty string.
                confirmListener.onConfirm(etInput.getText().toString().trim());
            }
        }
    }
}
