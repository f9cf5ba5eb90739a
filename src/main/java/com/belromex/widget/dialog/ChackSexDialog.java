/*
 * A bottom sheet with three fixed choices and a cancel row. Each choice passes its fixed string to
 * OnSelectListener and then dismisses the sheet. Cancel only dismisses, unless
 * SystemTool.aboutOnclick reports true for the current time. onCreateDialog inflates
 * popup_choosesex and wires all four rows to this fragment's onClick. onStart then wraps the sheet
 * to its content and stops it from being swiped away.
 */
package com.belromex.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belromex.R;

import java.util.Date;

import org.kymjs.kjframe.utils.SystemTool;

@SuppressLint("ValidFragment")
public class ChackSexDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    // 布局View
    private TextView tvCancel, tvNan, tvNv, tvNo;
    //对话框
    private BottomSheetDialog dialog;

    public ChackSexDialog() {

    }

    //点击监听
    @Override
    public void onClick(View view) {
        // All four rows share this one listener and are told apart by their view id.
        switch (view.getId()) {
            case R.id.tvCancel:
                if (SystemTool.aboutOnclick(new Date().getTime()))
                    return;
                dismiss();
                break;
            case R.id.tvNan:
                // The listener is checked for null, since it is not kept when the system
                // re-creates the dialog.
                if (onSelectListener != null)
                    onSelectListener.onSelected("男");
                // The dismissal happens whether or not a listener was set.
                dismiss();
                break;
            case R.id.tvNv:
                if (onSelectListener != null)
                    onSelectListener.onSelected("女");
                dismiss();
                break;
            case R.id.tvNo:
                if (onSelectListener != null)
                    onSelectListener.onSelected("暂不设置");
                dismiss();
                break;
        }
    }

    //初始化布局
    @SuppressLint("MissingInflatedId")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no activity, the default dialog from super is returned and none of the row fields
        // are set.
        if (getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        dialog = new BottomSheetDialog(getActivity(), R.style.MyDialogStyleAAA);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_choosesex, null);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvNan = view.findViewById(R.id.tvNan);
        tvNv = view.findViewById(R.id.tvNv);
        tvNo = view.findViewById(R.id.tvNo);


        // The fragment itself handles clicks, so every row ends up in onClick.
        tvCancel.setOnClickListener(this);
        tvNan.setOnClickListener(this);
        tvNv.setOnClickListener(this);
        tvNo.setOnClickListener(this);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null)
            window.setWindowAnimations(R.style.BottomSheet);
        setViewData();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialog_animation_style);

        // popup_window_address must exist in popup_choosesex; its height is wrapped so the sheet
        // fits its rows.
        LinearLayout popupWindowAddress = dialog.findViewById(R.id.popup_window_address);
        ViewGroup.LayoutParams layoutParams = popupWindowAddress.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The parent of that layout is the bottom sheet container, whose CoordinatorLayout params
        // hold the BottomSheetBehavior.
        CoordinatorLayout.LayoutParams layoutParams1 = (CoordinatorLayout.LayoutParams) ((View) popupWindowAddress.getParent()).getLayoutParams();
        BottomSheetBehavior behavior = (BottomSheetBehavior) layoutParams1.getBehavior();
        // Not hideable, so a swipe down cannot move the sheet into the hidden state.
        behavior.setHideable(false);
    }

    /**
     * Called from onCreateDialog, but it has no body.
     */
    public void setViewData() {
    }


    /**
     * The sheet forwards a selection here only when a listener has been set.
     */
    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelected(String sexStr);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }
}
