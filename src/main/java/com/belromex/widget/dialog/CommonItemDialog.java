/*
 * Builds a bottom-sheet menu of tappable text rows with a cancel button. Builder collects rows and
 * flags into one ItemDialogBean, create turns it into a single cached AbsItemDialog, and show
 * hands that fragment to a FragmentManager. When the sheet's view is built, initView lays the rows
 * out from the bean, choosing row backgrounds and divider lines by position and by the no-radius
 * and full-width flags. A tapped row runs its own listener and closes the sheet; a row that
 * carries a permission first goes through a camera permission check and request, and its listener
 * runs once that is granted.
 */
package com.belromex.widget.dialog;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belromex.R;
import com.belromex.listener.OnSingleClickListener;
import com.belromex.zxing.PermissionSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.kymjs.kjframe.tools.StringUtil;
import org.kymjs.kjframe.utils.DensityUtils;

public final class CommonItemDialog {
    /**
     * The sheet built from the bean; once set it is reused, so every create and show on this
     * instance deals with the same fragment.
     */
    private AbsItemDialog mDialog;

    /**
     * Private, so instances come only from Builder.create.
     */
    private CommonItemDialog() {
    }

    /**
     * Builds the fragment on the first call only; later calls ignore their argument and return the
     * first fragment.
     */
    public AppCompatDialogFragment create(ItemDialogBean builder) {
        if (mDialog == null) {
            mDialog = AbsItemDialog.newAbsCircleDialog(builder);
        }
        return mDialog;
    }

    @Deprecated
    public void show(FragmentActivity activity) {
        // A null activity, as passed by Builder.show when the builder was made without one, stops
        // here with a NullPointerException carrying this message.
        Objects.requireNonNull(activity, "please call constructor Builder(FragmentActivity)");
        mDialog.show(activity.getSupportFragmentManager(), "CommonItemDialog");
    }

    /**
     * create must have run first, since mDialog is only set there.
     */
    public void show(FragmentManager fragmentManager) {
        mDialog.show(fragmentManager, "CommonItemDialog ");

    }

    public static class Builder {
        /**
         * Made lazily by create and kept, so the showing methods below reach the same
         * CommonItemDialog after create returns.
         */
        private CommonItemDialog mCommonDialog;
        /**
         * One parameter object for the whole builder; every setter writes into it and the dialog
         * reads it when its view is built.
         */
        private ItemDialogBean mDialogParams;
        private FragmentActivity mActivity;


        public Builder() {
            // Starts with an empty, growable item list, which every add method appends to.
            mDialogParams = new ItemDialogBean(0.7f, new ArrayList<>());

        }


        /**
         * Appends in order, so rows appear in list order after any rows added earlier.
         */
        public Builder addItems(List<ItemDialogBean.ItemBean> list) {
            mDialogParams.getmItemList().addAll(list);
            return this;
        }

        /**
         * Repeat calls return the same fragment, because both this builder and CommonItemDialog
         * cache what they create.
         */
        public AppCompatDialogFragment create() {

            if (mCommonDialog == null) {
                mCommonDialog = new CommonItemDialog();
            }
            return mCommonDialog.create(mDialogParams);
        }
/**
 * Full width only matters in no-radius layouts: there the first row gets a top-rounded background
 * and the others a middle one.
 */
public Builder setBAllWidth(boolean bAll){
    mDialogParams.setbAllWidth(bAll);
    return this;
}
        /**
         * Applied to the cancel button's text in initView, after any no-radius color, so it takes
         * precedence.
         */
        public Builder setCancleColor(int cancleColor) {
            mDialogParams.setCancleColor(cancleColor);
            return this;
        }

        /**
         * @deprecated 已废弃
         */
        @Deprecated
        public Builder(@NonNull FragmentActivity activity) {
            this();
            mActivity = activity;

        }

        /**
         * Appends like the other add methods, so this row is first only when nothing was added
         * before it.
         */
        public Builder setFirstItemText(String text, int textColor, boolean useSingle, View.OnClickListener l) {
            mDialogParams.getmItemList().add(new ItemDialogBean.ItemBean(text, textColor, useSingle, l));
            return this;
        }

        public Builder setItemText(String text, View.OnClickListener l) {
            mDialogParams.getmItemList().add(new ItemDialogBean.ItemBean(text, l));
            return this;
        }

        /**
         * No radius drops the sheet padding, the row and cancel-button margins and the rounded
         * frames, and adds divider lines around the rows.
         */
        public Builder setNoRadius(boolean noRadius) {
            mDialogParams.setNoRadius(noRadius);
            return this;
        }

        /**
         * A value of 0 leaves the sheet's default dim untouched, as initView only applies non-zero
         * amounts.
         */
        public Builder setackDimAmount(float dimAmount) {
            mDialogParams.setBackDimAmount(dimAmount);
            return this;
        }

        /**
         * @deprecated 已废弃
         */
        @Deprecated
        public AppCompatDialogFragment show() {
            // Creates first so mCommonDialog exists before it is shown through the stored
            // activity.
            AppCompatDialogFragment dialogFragment = create();

            mCommonDialog.show(mActivity);
            return dialogFragment;
        }

      /**
       * Before any create call this takes the create-and-show path; afterwards it reshows the
       * cached fragment.
       */
      public void showDialog(FragmentManager manager) {
          if(mCommonDialog==null){
              show(manager);
          }else{
              mCommonDialog.show(manager);
          }
      }
        public Builder setItemText(String text, int textColor, View.OnClickListener l) {
            mDialogParams.getmItemList().add(new ItemDialogBean.ItemBean(text, textColor, l));

            return this;
        }

        /**
         * The permission strings are stored with the row; unless StringUtil.isNull reports them
         * absent, a tap goes through the runtime permission flow instead of calling the listener
         * at once.
         */
        public Builder setItemText(String text, int textColor, View.OnClickListener l, String... permission) {
            mDialogParams.getmItemList().add(new ItemDialogBean.ItemBean(text, textColor, l, permission));
            return this;
        }

        public AppCompatDialogFragment show(FragmentManager fragmentManager) {
            AppCompatDialogFragment dialogFragment = create();

            mCommonDialog.show(fragmentManager);
            return dialogFragment;
        }
    }


    /**
     * The bottom-sheet fragment itself: mParams is read once in initView and then dropped, while
     * mItemBean and view remember the tapped row across a permission request so the result
     * callback can still run its listener.
     */
    public static final class AbsItemDialog extends BaseBottomSheet {
        private ItemDialogBean mParams;
        private PermissionSetting mSetting;
        /**
         * creatTextView stores each row's ItemBean as a tag under R.id.item_layout; this listener
         * reads it back, so a view without that tag or a row without a listener does nothing.
         */
        private OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ItemDialogBean.ItemBean tag = (ItemDialogBean.ItemBean) view.getTag(R.id.item_layout);
                if (tag != null && tag.getItemClick() != null) {
                    if (StringUtil.isNull(tag.getPermission())) {
                        tag.getItemClick().onClick(view);
                        dismiss();
                    } else {
                        requestPermission(tag, view);
                    }
                }
            }
        };
        /**
         * Attached to the cancel button in initView; it only closes the sheet.
         */
        private OnSingleClickListener cancelClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismiss();
            }
        };
        private ItemDialogBean.ItemBean mItemBean;
        private View view;

        /**
         * Stores the given bean by reference, so rows added to the builder later still reach the
         * sheet until initView clears mParams.
         */
        public static AbsItemDialog newAbsCircleDialog(ItemDialogBean builder) {

            AbsItemDialog dialog = new AbsItemDialog();
            dialog.mParams = builder;
            return dialog;

        }

        /**
         * Every row is a centered 16sp TextView tagged with its bean and wired to the shared row
         * listener; the caller picks its background afterwards.
         */
        private TextView creatTextView(Context context, LinearLayout.LayoutParams itemLayoutParams, ItemDialogBean.ItemBean bean) {

            TextView textView = new TextView(context);

            textView.setGravity(Gravity.CENTER);
            textView.setText(StringUtil.CS(bean.getItemText()));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            setTextColorRes(textView, bean.getItemTextColor());
            textView.setLayoutParams(itemLayoutParams);
            textView.setTag(R.id.item_layout, bean);
            textView.setOnClickListener(onSingleClickListener);
            return textView;
        }

        /**
         * Adds a full-width divider half a dp high in the stroke color.
         */
        private void addLine(Context context, LinearLayout parent){

            View line= setBackColorRes(new View(context),R.color.stroke);
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 0.5f)));
            parent.addView((line));
        }
        /**
         * Rounded mode with three rows: index 0 gets the top frame, 1 the middle, 2 the bottom,
         * and a divider goes before rows 1 and 2; a single row gets the full frame. In no-radius
         * mode every row, the first included, is preceded by a divider, and initView adds one more
         * after the last.
         */
        private void normalAddView(Context context, LinearLayout parent) {
            int size = mParams.getmItemList().size();
            if (size == 0) return;
            for (int i = 0; i < size; i++) {
                ItemDialogBean.ItemBean bean = mParams.getmItemList().get(i);

                TextView textView;
                // Each row is 50dp tall and fills the width; a fresh params object per row keeps
                // margin changes local to that row.
                final LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.dip2px(context, 50));
                if (mParams.isNoRadius()) {
                    itemLayoutParams.setMargins(0, 0, 0, 0);
                    textView = creatTextView(context, itemLayoutParams, bean);
                    if (mParams.isbAllWidth()) {
                        if (i == 0) {
                            textView.setBackgroundResource(R.drawable.bg_top_radius10_white);
                        } else {
                            textView.setBackgroundResource(R.drawable.bt_frame_white_middle);
                        }
                    } else {
                        setBackColorRes(textView, R.color.white);
                    }
                   // Added before the row itself, so the divider sits above it.
                   addLine(context,parent);
                } else {
                    textView = creatTextView(context, itemLayoutParams, bean);
                    if (size == 1) {
                        textView.setBackgroundResource(R.drawable.bt_frame_white);
                    } else {
                        if (i == 0) {
                            textView.setBackgroundResource(R.drawable.bt_frame_white_top);
                        } else if (i == size - 1) {
                            textView.setBackgroundResource(R.drawable.bt_frame_white_bottom);
                        } else {
                            textView.setBackgroundResource(R.drawable.bt_frame_white_middle);
                        }
                    }
                    if(i!=0)addLine(context,parent);
                }
                parent.addView(textView);
            }

        }

        @Override
        public int setContentViewLayout() {
            return R.layout.common_item_dialog;
        }

        @Override
        public void initView(View view) {

            if (mParams != null) {
                // 0f counts as not set, leaving the default dim.
                if(mParams.getBackDimAmount()!=0f) {
                    setDimAmount(mParams.getBackDimAmount());
                }
                LinearLayout ll_dialog = getView(R.id.ll_item_dialog);
                // Strips padding and margins so rows and the cancel button run edge to edge, and
                // gives the cancel button a white background.
                if (mParams.isNoRadius()) {
                    ll_dialog.setPadding(0, 0, 0, 0);
                    Button btn_return = getView(R.id.btn_return);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn_return.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    btn_return.setLayoutParams(layoutParams);
                    setBackColorRes(btn_return, R.color.white);
                    setTextColorRes(R.id.btn_return, R.color.cf01400);
                }
                // With no rows the sheet shows only the cancel button, and the containers keep the
                // backgrounds from the layout.
                if (mParams.getmItemList() != null && mParams.getmItemList().size() > 0) {
                    Context context = view.getContext();
                    LinearLayout parent = getView(R.id.item_layout);
                    // Both containers become transparent so the per-row backgrounds, not the
                    // container, give the rounded look.
                    ll_dialog.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    parent.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    ItemDialogBean.ItemBean bean = mParams.getmItemList().get(0);
                    // A first row marked single is drawn on its own, with the full rounded frame
                    // and a 5dp gap below it in rounded mode, before the rest go through
                    // normalAddView.
                    if (bean.isFirstSingle()) {
                        final LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                DensityUtils.dip2px(context, 50));
                        TextView textView;
                        if (mParams.isNoRadius()) {
                            itemLayoutParams.setMargins(0, 0, 0, 0);
                            textView = creatTextView(context, itemLayoutParams, bean);
                            setBackColorRes(textView, R.color.white);

                        } else {
                            itemLayoutParams.setMargins(0, 0, 0, DensityUtils.dip2px(context, 5));
                            textView = creatTextView(context, itemLayoutParams, bean);
                            textView.setBackgroundResource(R.drawable.bt_frame_white);

                        }
                        parent.addView(textView);
                        // Removing it from the shared list leaves normalAddView only the rest, so
                        // the second row becomes index 0 and takes the top frame; the builder's
                        // list loses this row too.
                        mParams.getmItemList().remove(0);
                        normalAddView(context, parent);
                        // In no-radius mode a closing divider goes after the last row.
                        if(mParams.isNoRadius())addLine(context,parent);

                    } else {
                        normalAddView(context, parent);
                        if(mParams.isNoRadius())addLine(context,parent);
                    }

                }
                setTextColorRes(R.id.btn_return, mParams.getCancleColor());

            }
            // Outside the null check, so the cancel button works even when no params were set.
            setViewClick(R.id.btn_return, cancelClickListener);
            // Drops the params so they serve this one build only; if initView ran again it would
            // find no params and add no rows.
            mParams = null;
        }


        /**
         * The settings helper is made here so the result callback can open it after a lasting
         * refusal. Below API 23 permissions are granted at install, so the listener runs at once.
         */
        private void requestPermission(ItemDialogBean.ItemBean itemBean, View view) {
            mSetting = new PermissionSetting(getContext());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestRuntimePermission(itemBean, view);
            } else {
                itemBean.getItemClick().onClick(view);
                dismiss();
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        private void requestRuntimePermission(ItemDialogBean.ItemBean itemBean, View view) {
            // Kept because onRequestPermissionsResult gets neither the row nor the view, yet must
            // run this row's listener.
            this.mItemBean = itemBean;
            this.view = view;
            // The check and the request both use the camera permission with request code 1, which
            // the result callback matches.
            int hasCameraPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                itemBean.getItemClick().onClick(view);
                dismiss();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result array is ignored and the sheet stays open.
            if (requestCode == 1 && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                } else {
                    // True means the user refused but may still be asked, so the request is
                    // repeated; false covers a lasting refusal, so the settings prompt is offered
                    // instead.
                    boolean b = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                    if (b) {
                        //请求权限
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        //提示用户已经拒绝的权限，是否前往系统权限设置界面编辑该权限
                        List<String> deniedPermissions = new ArrayList<>();
                        deniedPermissions.add(Manifest.permission.CAMERA);
                        mSetting.showSetting(deniedPermissions);
                    }
                }
            }
        }

        /**
         * Runs the remembered row's listener with its view, then closes the sheet, as a direct tap
         * would.
         */
        private void startCamera() {
            mItemBean.getItemClick().onClick(view);
            dismiss();
        }
    }
}
