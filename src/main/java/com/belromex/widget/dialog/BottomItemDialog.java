/*
 * A bottom sheet that lists the strings added with addItem, with a cancel row underneath.
 * onCreateDialog builds a BottomSheetDialog, inflates the layout, colours the cancel text and
 * binds the list through setViewData. The PointesAdapter reads the fragment's itemList, textSize,
 * textColor, bShowLine and iMargins each time it binds a row, so configure these before showing
 * the dialog. onStart wraps the sheet to its content height and stops it from being swiped away. A
 * tap on a row reports the row's text and position to OnClickItemListener; a tap on cancel
 * dismisses the sheet.
 */
package com.belromex.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belromex.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.utils.SystemTool;

@SuppressLint("ValidFragment")
public class BottomItemDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    // 布局View
    private TextView tvCancel;
    /**
     * Set only in onCreateDialog; setViewData dereferences it, so it can run only after that
     * inflation.
     */
    private RecyclerView rvItemView;
    //对话框
    private BottomSheetDialog dialog;

    // 设置的参数
    //线左右边距
    private int iMargins = 0;
    //是默认明线
    private boolean bShowLine = true;
    //默认文字颜色
    private int textColor = R.color.text_222;
    //默认文字大小
    private int textSize = 15;
    //itemlist
    private List<String> itemList = new ArrayList<>();


    //获取文字颜色
    public int getTextColor() {
        return textColor;
    }

    //设置文字颜色
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }


    /**
     * Returns this so calls can be chained; duplicates are kept, and rows appear in the order they
     * were added.
     */
    public BottomItemDialog addItem(String item) {
        itemList.add(item);
        return this;
    }

    public void setbShowLine(boolean bShowLine) {
        this.bShowLine = bShowLine;
    }

    public boolean isbShowLine() {
        return bShowLine;
    }

    public int getiMargins() {
        return iMargins;
    }

    /**
     * Used as left and right padding on each row's divider in pixels, and only when the value is
     * positive and lines are shown.
     */
    public void setiMargins(int iMargins) {
        this.iMargins = iMargins;
    }

    //设置文字大小
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    //获取文字大小
    public int getTextSize() {
        return textSize;
    }

    //点击监听
    @Override
    public void onClick(View view) {
        // Only the cancel row is routed here; item rows have their own listeners in the adapter.
        switch (view.getId()) {
            case R.id.tvCancel:
                // The tap is ignored whenever SystemTool.aboutOnclick returns true for the current
                // time.
                if (SystemTool.aboutOnclick(new Date().getTime()))
                    return;
                dismiss();
                break;
        }
    }

    //初始化布局
    @SuppressLint("MissingInflatedId")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an activity, there is no context to inflate with, so the default dialog from
        // super is returned and none of the fields below are set.
        if (getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        dialog = new BottomSheetDialog(getActivity(), R.style.MyDialogStyleAAA);
        // Inflated with a null parent; setContentView then places the view inside the bottom sheet
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bottom_item, null);
        tvCancel = view.findViewById(R.id.tvCancel);
        rvItemView = view.findViewById(R.id.rvItemView);
        tvCancel.setTextColor(getContext().getResources().getColor(textColor));
        tvCancel.setOnClickListener(this);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        // onStart later replaces this animation with dialog_animation_style.
        if (window != null)
            window.setWindowAnimations(R.style.BottomSheet);
        //设置数据和适配器
        setViewData();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Replaces the animation style that was set in onCreateDialog.
        window.setWindowAnimations(R.style.dialog_animation_style);

        // The inflated layout must contain popup_window_address; its height is switched to
        // WRAP_CONTENT so the sheet fits the list.
        LinearLayout popupWindowAddress = dialog.findViewById(R.id.popup_window_address);
        ViewGroup.LayoutParams layoutParams = popupWindowAddress.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The parent of that layout is the bottom sheet container, whose CoordinatorLayout params
        // carry the BottomSheetBehavior.
        CoordinatorLayout.LayoutParams layoutParams1 = (CoordinatorLayout.LayoutParams) ((View) popupWindowAddress.getParent()).getLayoutParams();
        BottomSheetBehavior behavior = (BottomSheetBehavior) layoutParams1.getBehavior();
        // Not hideable, so swiping down cannot move the sheet into the hidden state.
        behavior.setHideable(false);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    private OnClickItemListener onClickItemListener;

    //自定义接口
    public interface OnClickItemListener {

        void onClickItemListener(String sName, int iposition);
    }

    //设置数据和适配器
    public void setViewData() {
        // A new manager and adapter are created on every call.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvItemView.setLayoutManager(layoutManager);
        // The adapter receives the same itemList reference, not a copy.
        PointesAdapter adapter = new PointesAdapter(getContext(), itemList);
        rvItemView.setAdapter(adapter);

    }

    //适配器
    class PointesAdapter extends RecyclerView.Adapter<PointesAdapter.MyViewHolder> {
        private Context context;
        private List<String> mData;
        private LayoutInflater inflater;

        public PointesAdapter(Context context, List<String> mData) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.mData = mData;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new MyViewHolder(inflater.inflate(R.layout.item_dialog_bottom, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Text size and colour are applied on every bind, so recycled rows pick up the current
            // settings.
            holder.itemText.setText(mData.get(position));
            holder.itemText.setTextSize(textSize);
            holder.itemText.setTextColor(context.getResources().getColor(textColor));
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickItemListener != null) {
                        // Reports the row's text and its position at bind time; a tap on the third
                        // row calls onClickItemListener(itemList.get(2), 2).
                        onClickItemListener.onClickItemListener(mData.get(position), position);
                    }
                }
            });
            // Visibility is set in both branches because view holders are recycled and may carry
            // the state of an earlier row.
            if (bShowLine) {
                holder.lineView.setVisibility(View.VISIBLE);
                // With zero or a negative value, the padding is left untouched, so the padding
                // from the layout remains.
                if (iMargins > 0) {
                    holder.lineView.setPadding(iMargins, 0, iMargins, 0);
                }
            } else {
                holder.lineView.setVisibility(View.GONE);
            }

        }

        //条目ViewHolder
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView itemText;
            View lineView;
            LinearLayout itemLayout;

            public MyViewHolder(View view) {
                super(view);
                // The ids tvItemName, viewLine and llItem must exist in item_dialog_bottom.
                itemText = (TextView) itemView.findViewById(R.id.tvItemName);
                lineView = (View) itemView.findViewById(R.id.viewLine);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.llItem);
            }
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }
}
