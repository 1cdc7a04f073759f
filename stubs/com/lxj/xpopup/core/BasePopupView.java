// Stand-in for XPopup's BasePopupView (com.lxj.xpopup): a popup shown in an android.app.Dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * The popup is its own content view. On the first show the layout of getImplLayoutId is inflated
 * into it and onCreate runs once; later shows reuse the same dialog.
 */
public class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog = null;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    /** The layout to inflate into the popup, or 0 when the content is added in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout is inflated and before the popup first shows. */
    protected void onCreate() {
    }

    public BasePopupView show() {
        if (dialog == null) {
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setCanceledOnTouchOutside(popupInfo.dismissOnTouchOutside);
            dialog.setCancelable(popupInfo.dismissOnBackPressed);
            Window window = dialog.getWindow();
            if (!popupInfo.hasShadowBg) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            if (popupInfo.autoOpenSoftInput) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            // Any popup with atView opens at that view's lower-left corner here, center ones too,
            // unlike XPopup, which places only attach popups there and opens them above the view
            // when space below runs short.
            if (popupInfo.atView != null) {
                int[] location = new int[2];
                popupInfo.atView.getLocationOnScreen(location);
                window.setGravity(Gravity.TOP | Gravity.START);
                WindowManager.LayoutParams params = window.getAttributes();
                params.x = location[0];
                params.y = location[1] + popupInfo.atView.getHeight();
                window.setAttributes(params);
            } else {
                window.setGravity(popupInfo.gravity);
            }
            onCreate();
        }
        // No show animation here, unlike XPopup.
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
