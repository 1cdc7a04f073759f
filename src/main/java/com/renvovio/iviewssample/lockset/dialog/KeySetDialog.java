/*
 * Shows a bottom sheet holding a list whose adapter the caller supplies, plus a close icon that
 * dismisses the sheet. setAdapter may be called before or after the view exists, because the
 * adapter is stored and setView attaches it whenever the list has been found. It is attached
 * either at once or later in onViewCreated. onStart restyles the sheet's window each time the
 * dialog starts.
 */
package com.renvovio.iviewssample.lockset.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renvovio.iviewssample.lockset.adapter.LockSetSelectAdapter;

public class KeySetDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private View rootView;
    private RecyclerView rv;
    private ImageView ivClose;

    private LockSetSelectAdapter adapter = null;

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
            // Dims the content behind the sheet to 0.6 on the 0 to 1 dim scale.
            dialog.getWindow().setDimAmount(0.6f);
            // R here is Material's R, so this finds the library's bottom-sheet container. The
            // app's own layout and ids are written with the full app package name.
            View view = dialog.getWindow().findViewById(R.id.design_bottom_sheet);

            // Clearing the container's background leaves only the inflated layout's own background
            // visible.
            if (view != null)
                view.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.renvovio.iviewssample.R.layout.dialog_control_selection, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        rv = rootView.findViewById(com.renvovio.iviewssample.R.id.rv);
        ivClose = rootView.findViewById(com.renvovio.iviewssample.R.id.iv_close);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivClose.setOnClickListener(this);
        setView();
    }

    private void setView() {
        // rv is null until onCreateView runs. An early setAdapter therefore only stores the
        // adapter, and onViewCreated attaches it through this same method.
        if (rv != null) {
            rv.setAdapter(adapter);
        }
    }

    /**
     * 设置界面显示
     * @param adapter RecyclerView的adapter
     */
    public void setAdapter(LockSetSelectAdapter adapter) {
        this.adapter = adapter;
        setView();
    }

    @Override
    public void onClick(View v) {
         if (v.getId() == com.renvovio.iviewssample.R.id.iv_close) {
             dismiss();
        }
    }
}
