// Stand-in for XPopup's entry point (com.lxj.xpopup), which no registry serves: builds Dialog-based popups.
package com.lxj.xpopup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            popupInfo.dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            popupInfo.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder autoOpenSoftInput(boolean open) {
            popupInfo.autoOpenSoftInput = open;
            return this;
        }

        public Builder atView(View view) {
            popupInfo.atView = view;
            return this;
        }

        // The next four shape how the real library draws its popups; a Dialog needs none of them.
        public Builder isDestroyOnDismiss(boolean destroy) {
            return this;
        }

        public Builder isLightStatusBar(boolean light) {
            return this;
        }

        public Builder isClickThrough(boolean clickThrough) {
            return this;
        }

        public Builder isViewMode(boolean viewMode) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        /**
         * layoutId must hold TextViews with the ids tv_title, tv_content, tv_cancel and tv_confirm.
         * Either button dismisses the popup, then calls its listener if there is one.
         */
        public BasePopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                       CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                       OnCancelListener cancelListener, boolean isHideCancel, int layoutId) {
            // Here layoutId is always inflated, so 0 gets no default look, unlike XPopup, which
            // falls back to its own confirm layout when the id is 0.
            BasePopupView popup = asCustom(new BasePopupView(context));
            LayoutInflater.from(context).inflate(layoutId, popup, true);
            setText(popup.findViewById(id("tv_title")), title);
            setText(popup.findViewById(id("tv_content")), content);
            TextView tvCancel = popup.findViewById(id("tv_cancel"));
            TextView tvConfirm = popup.findViewById(id("tv_confirm"));
            if (cancelBtnText != null) {
                tvCancel.setText(cancelBtnText);
            }
            if (confirmBtnText != null) {
                tvConfirm.setText(confirmBtnText);
            }
            tvCancel.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
            tvCancel.setOnClickListener(v -> {
                popup.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            });
            tvConfirm.setOnClickListener(v -> {
                popup.dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            });
            return popup;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            LoadingPopupView popup = new LoadingPopupView(context, title);
            asCustom(popup);
            return popup;
        }

        /** A list below the view given to atView. iconIds is not shown. */
        public BasePopupView asAttachList(String[] data, int[] iconIds, OnSelectListener selectListener) {
            return asList(null, data, selectListener);
        }

        /** A list at the bottom of the screen under an optional title. */
        public BasePopupView asBottomList(CharSequence title, String[] data, OnSelectListener selectListener) {
            // Only the window gravity changes here, so the list neither slides up nor can be
            // dragged down, unlike XPopup's bottom popups, which can be.
            popupInfo.gravity = Gravity.BOTTOM;
            return asList(title, data, selectListener);
        }

        // A tap on an item dismisses the popup, then passes the item's position and text on.
        private BasePopupView asList(CharSequence title, String[] data, OnSelectListener selectListener) {
            BasePopupView popup = asCustom(new BasePopupView(context));
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            if (!TextUtils.isEmpty(title)) {
                TextView tvTitle = new TextView(context);
                tvTitle.setText(title);
                tvTitle.setPadding(32, 32, 32, 16);
                layout.addView(tvTitle);
            }
            ListView listView = new ListView(context);
            listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, data));
            listView.setOnItemClickListener((parent, view, position, id) -> {
                popup.dismiss();
                if (selectListener != null) {
                    selectListener.onSelect(position, data[position]);
                }
            });
            layout.addView(listView);
            popup.addView(layout);
            return popup;
        }

        private int id(String name) {
            return context.getResources().getIdentifier(name, "id", context.getPackageName());
        }

        // An empty text hides its view.
        private static void setText(TextView textView, CharSequence text) {
            textView.setText(text);
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
