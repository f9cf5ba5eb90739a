/*
 * A base DialogFragment with no title bar, whose subclasses build the content in createView.
 * onCreateView calls createView once and then keeps returning the same root view. Before the
 * dialog shows, onStart applies the cancel flags and the window settings: a transparent
 * background, a width as a fraction of the screen, an offset and dimming. getView looks views up
 * in contentView and caches them, and setText, setViewVisible and setViewClickListener all go
 * through it. Subclasses must assign contentView inside createView. On dismiss, the optional
 * height listener is detached and remove() runs.
 */
package com.belromex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belromex.listener.OnSingleClickListener;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.tools.StringUtil;

public abstract class BaseDialog extends AppCompatDialogFragment {

    /**
     * Subclasses assign this in createView; getView searches only inside it, so the helper methods
     * cannot find anything until it is set.
     */
    protected View contentView;


    private boolean mCanceledOnTouchOutside = true;

    private boolean mCanceledBack = true;

    /**
     * Fraction of the screen width used for the window width; on a 1080 px wide screen, 0.8 gives
     * 864 px.
     */
    private float mWidth = 0.8f;

    private boolean isDimEnabled = true;

    /**
     * Maps a view id to the result of findViewById, so each id is looked up only once per
     * fragment.
     */
    private Map<Integer, View> mViews = new HashMap<>();

    public BaseDialog() {
    }

    /**
     * Called from onStart every time the dialog starts, so the values of the fields at that moment
     * are the ones applied; mX and mY are 0 unless assigned.
     */
    private void setDialogGravity(Dialog dialog) {
        Window win = dialog.getWindow();
        if (win != null) {
            // A transparent window background lets the inflated layout draw its own shape and
            // background.
            win.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = (int) (getDisplayMetrics().widthPixels * mWidth);
            lp.x = mX;
            lp.y = mY;
            // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (isDimEnabled) {
                win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                win.setAttributes(lp);
            }
        }
    }

    @NonNull
    protected DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        // Needs the fragment to be attached, because getActivity() is dereferenced directly.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }


    protected void setCanceledBack(boolean canceable) {
        mCanceledBack = canceable;
    }

    protected void setCanceledOnTouchOutside(boolean canceable) {
        mCanceledOnTouchOutside = canceable;
    }

    /**
     * Returns the view so callers can chain on it, as CommonAlertDialog does with setTag; the id
     * must resolve in contentView, because the listener is set without a null check.
     */
    protected View setViewClickListener(int viewId, OnSingleClickListener listener) {
        View v = getView(viewId);
        v.setOnClickListener(listener);
        return v;
    }

    protected void setViewVisible(int viewId, boolean isVisible) {
        View v = getView(viewId);
        v.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The cast to T is unchecked, so asking for the wrong type fails with a ClassCastException at
     * the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            if (contentView != null) {
                view = contentView.findViewById(viewId);
            }
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme while removing the title area.
        setStyle(STYLE_NO_TITLE, 0);
    }

    /**
     * Kept across view re-creation, so createView runs only once for each fragment instance.
     */
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = createView(getContext(), inflater, container);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRootView != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        View view = getView();
        if (view != null && mOnLayoutChangeListener != null) {
            view.removeOnLayoutChangeListener(mOnLayoutChangeListener);
        }
        super.onDismiss(dialog);
        remove();
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        // These settings are applied before super.onStart shows the dialog, so they are in place
        // for the very first display.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            dialog.setCancelable(mCanceledBack);
            setDialogGravity(dialog);
        }
        super.onStart();
    }

    private int mX;
    private int mY;
    private int[] mPadding;
    private float mMaxHeight;
    private View.OnLayoutChangeListener mOnLayoutChangeListener;

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mMaxHeight is a fraction of the screen height; with 0.6 on a 2000 px tall screen, any
        // layout taller than 1200 px is clamped to 1200 px.
        if (mMaxHeight > 0) {
            view.addOnLayoutChangeListener(mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int curHeight = v.getHeight();
                    int maxHeight = (int) (getDisplayMetrics().heightPixels * mMaxHeight);
                    Log.e("BaseDialog", "====" + maxHeight + "========");
                    if (curHeight > maxHeight) {
                        // The new params also force the width to MATCH_PARENT.
                        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));
                    }
                }
            });
        }
    }

    /**
     * Subclasses return the root view here and should assign contentView before any helper is
     * used.
     */
    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup container);

    /**
     * Builds a transaction that removes this fragment; when the fragment has no manager, it
     * returns without doing anything.
     */
    public void remove() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.addToBackStack(null);
    }

    /**
     * Does nothing if the id is not found in contentView.
     */
    protected void setText(int viewId, String value) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(StringUtil.CS(value));
        }
    }

    /**
     * 先移除已有的实例，再显示
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // This removal is committed first, so it is queued ahead of the add transaction that
        // super.show commits.
        manager.beginTransaction().remove(this).commit();
        super.show(manager, tag);
    }


}
