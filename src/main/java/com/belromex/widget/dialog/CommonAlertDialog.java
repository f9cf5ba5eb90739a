/*
 * Builds a simple alert dialog with a title, a message and up to two buttons. Builder collects the
 * texts, click listeners and cancel flags into a single DialogBean. create() lazily makes one
 * CommonAlertDialog, which in turn makes one AbsAlertDialog holding that bean. The show methods
 * create the dialog if needed and show it under the tag "CommonAlertDialog". AbsAlertDialog
 * inflates common_dialog and then, for each field, fills the view or hides it depending on whether
 * the field is set. Each button dismisses the dialog and then calls the matching listener from the
 * bean.
 */
package com.belromex.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belromex.R;
import com.belromex.listener.OnSingleClickListener;

import java.util.Objects;

import org.kymjs.kjframe.tools.StringUtil;

public class CommonAlertDialog {
    /**
     * Set only by create; both show methods dereference it, so create must run first.
     */
    private AbsAlertDialog mDialog;

    /**
     * Private, so instances are made only through Builder.
     */
    private CommonAlertDialog() {
    }

    public AppCompatDialogFragment create(DialogBean params) {
        // Later calls ignore their params and return the fragment that was built first.
        if (mDialog == null) {
            mDialog = AbsAlertDialog.newAbsCircleDialog(params);
        }
        return mDialog;
    }

    /**
     * do not invoke
     *
     * @param activity FragmentActivity
     */
    @Deprecated
    public void show(FragmentActivity activity) {
        Objects.requireNonNull(activity, "please call constructor Builder(FragmentActivity)");
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        mDialog.show(fragmentManager, "CommonAlertDialog");
    }

    public void show(FragmentManager manager) {
        mDialog.show(manager, "CommonAlertDialog");
    }


    public static final class AbsAlertDialog extends BaseDialog {
        private DialogBean mParams;

        /**
         * Runs from createView after contentView has been inflated, because every helper it uses
         * looks views up there.
         */
        private void initView() {
            // Without params there is nothing to set up.
            if (StringUtil.isNull(mParams)) {
                return;
            }
            // These values are only stored here; BaseDialog applies them in onStart.
            setCanceledBack(mParams.ismCanceledBack());
            setCanceledOnTouchOutside(mParams.ismCanceledOnTouchOutside());

            if (!StringUtil.isNull(mParams.getTitle())) {
                setText(R.id.dialog_title, mParams.getTitle());
            } else {
                setViewVisible(R.id.dialog_title, false);
            }
            if (!StringUtil.isNull(mParams.getMessage())) {
                setText(R.id.dialog_message, mParams.getMessage());
            } else {
                setViewVisible(R.id.dialog_message, false);
            }
            if (!StringUtil.isNull(mParams.getPositiveButton())) {
                setText(R.id.dialog_positive_btn, mParams.getPositiveButton());
            } else {
                // The divider is hidden if either button is missing; with only the negative text
                // set, the positive button and the divider both disappear.
                setViewVisible(R.id.dialog_positive_btn, false);
                setViewVisible(R.id.divider, false);
            }
            if (!StringUtil.isNull(mParams.getNegativeButton())) {
                setText(R.id.dialog_negative_btn, mParams.getNegativeButton());
            } else {
                setViewVisible(R.id.dialog_negative_btn, false);
                setViewVisible(R.id.divider, false);
            }

            // The listener is registered before the bean is attached as a tag; this works because
            // the tag is read only when the button is clicked.
            setViewClickListener(R.id.dialog_positive_btn, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The dialog is dismissed before the caller's listener runs.
                    dismiss();
                    // The params come from the view's tag. The title's id is only used as a unique
                    // tag key.
                    DialogBean data = (DialogBean) v.getTag(R.id.dialog_title);
                    if (data != null && !StringUtil.isNull(data.getPositiveClick()))
                        data.getPositiveClick().onClick(v);
                }
            }).setTag(R.id.dialog_title, mParams);

            setViewClickListener(R.id.dialog_negative_btn, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dismiss();
                    DialogBean data = (DialogBean) v.getTag(R.id.dialog_message);
                    if (data != null && !StringUtil.isNull(data.getNegativeClick()))
                        data.getNegativeClick().onClick(v);
                }
            }).setTag(R.id.dialog_message, mParams);
        }

        /**
         * Keeps the given bean by reference, so changes made to it before the view is created are
         * still picked up.
         */
        public static AbsAlertDialog newAbsCircleDialog(DialogBean params) {
            AbsAlertDialog dialog = new AbsAlertDialog();
            dialog.mParams = params;
            return dialog;
        }

        @Override
        public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
            // With the null container a dialog normally receives, View.inflate returns the
            // layout's root view; a non-null container would be attached to and returned instead.
            contentView = View.inflate(context, R.layout.common_dialog, container);
            initView();
            return contentView;
        }


    }

    /**
     * Each setter writes into the single DialogBean and returns this, so calls can be chained.
     */
    public static class Builder {
        private DialogBean mDialogParams;
        private FragmentActivity mActivity;
        private CommonAlertDialog mCircleDialog;

        public Builder() {
            mDialogParams = new DialogBean();
        }

        /**
         * One CommonAlertDialog is kept per Builder, so repeated calls return the same fragment.
         */
        public AppCompatDialogFragment create() {
            if (mCircleDialog == null) {
                mCircleDialog = new CommonAlertDialog();
            }
            return mCircleDialog.create(mDialogParams);
        }

        /**
         * Mind the order: the first argument controls outside touches, the second the back key.
         */
        public Builder setCanceled(boolean cancelOnTouchSide, boolean cancelable) {
            mDialogParams.setmCanceledBack(cancelable);
            mDialogParams.setmCanceledOnTouchOutside(cancelOnTouchSide);
            return this;
        }

        public Builder setMessage(String message) {
            mDialogParams.setMessage(message);
            return this;
        }

        public Builder setNegativeClick(View.OnClickListener negativeClick) {
            mDialogParams.setNegativeClick(negativeClick);
            return this;
        }

        public Builder setNegativeTxt(String negativeTxt) {
            mDialogParams.setNegativeButton(negativeTxt);
            return this;
        }

        public Builder setPositiveClick(View.OnClickListener positiveClick) {
            mDialogParams.setPositiveClick(positiveClick);
            return this;
        }

        public Builder setPositiveTxt(String positiveTxt) {
            mDialogParams.setPositiveButton(positiveTxt);
            return this;
        }

        public Builder setTitle(String title) {
            mDialogParams.setTitle(title);
            return this;
        }

        /**
         * Returns the fragment so the caller can dismiss it later.
         */
        public AppCompatDialogFragment show(FragmentActivity activity) {
            AppCompatDialogFragment fragment = create();
            mCircleDialog.show(activity.getSupportFragmentManager());
            return fragment;
        }

        /**
         * 不要使用它。
         * <p>
         * 使用{@link #show(FragmentManager)}或者{@link #show(FragmentActivity)}
         *
         * @param activity FragmentActivity
         */
        @Deprecated
        public Builder(@NonNull FragmentActivity activity) {
            // Runs the no-argument constructor first so the DialogBean exists before any setter is
            // called.
            this();
            mActivity = activity;
        }


        public AppCompatDialogFragment show(FragmentManager manager) {
            AppCompatDialogFragment fragment = create();
            mCircleDialog.show(manager);
            return fragment;
        }
    }
}
