/*
 * Gives typed access to the views of the distribution account change layout and to one bindable
 * DistributionCenterInfo variable. Callers get an instance through inflate, which builds the view
 * tree from R.layout.fragment_distribution_account_change, or through bind, which wraps an
 * existing view of that layout. Both go through ViewDataBinding, which returns the concrete
 * subclass that fills the view fields and implements setCenterData. The view fields are set once
 * in the constructor and never change after that.
 */
package com.belromex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belromex.R;
import com.belromex.bean.DistributionCenterInfo;
import com.belromex.view.CountDownTextView;
import com.belromex.view.TitleBar;

public abstract class FragmentDistributionAccountChangeBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.EditText etInputNewCode;
    @NonNull
    public final android.widget.EditText etInputOldCode;
    @NonNull
    public final android.widget.EditText etPhone;
    @NonNull
    public final android.widget.LinearLayout llContentOne;
    @NonNull
    public final android.widget.LinearLayout llContentTwo;
    @NonNull
    public final com.belromex.view.TitleBar titleBar;
    @NonNull
    public final com.belromex.view.CountDownTextView tvGetCode;
    @NonNull
    public final com.belromex.view.CountDownTextView tvGetNewCode;
    @NonNull
    public final android.widget.TextView tvNext;
    @NonNull
    public final android.widget.TextView tvSubmit;
    /**
     * Holds the value last passed to setCenterData. The implementing subclass writes it and
     * getCenterData only reads it, so it stays null until a setter call.
     */
    @Bindable
    protected DistributionCenterInfo mCenterData;

    /**
     * Receives views the subclass has already located, in exactly this parameter order, and stores
     * them. _localFieldCount tells ViewDataBinding how many observable objects the subclass
     * tracks.
     */
    protected FragmentDistributionAccountChangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText etInputNewCode, EditText etInputOldCode, EditText etPhone, LinearLayout llContentOne,
        LinearLayout llContentTwo, TitleBar titleBar, CountDownTextView tvGetCode,
        CountDownTextView tvGetNewCode, TextView tvNext, TextView tvSubmit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etInputNewCode = etInputNewCode;
        this.etInputOldCode = etInputOldCode;
        this.etPhone = etPhone;
        this.llContentOne = llContentOne;
        this.llContentTwo = llContentTwo;
        this.titleBar = titleBar;
        this.tvGetCode = tvGetCode;
        this.tvGetNewCode = tvGetNewCode;
        this.tvNext = tvNext;
        this.tvSubmit = tvSubmit;
    }

    /**
     * Implementations store the value in mCenterData and schedule the views to refresh. Null is
     * accepted.
     */
    public abstract void setCenterData(@Nullable DistributionCenterInfo centerData);

    @Nullable
    public DistributionCenterInfo getCenterData() {
        return mCenterData;
    }

    @NonNull
    public static FragmentDistributionAccountChangeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component. With attachToRoot true the new views are added
        // to root; otherwise root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentDistributionAccountChangeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentDistributionAccountChangeBinding>inflateInternal(inflater, R.layout.fragment_distribution_account_change, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentDistributionAccountChangeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root view is left unattached and gets no layout
        // parameters from a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentDistributionAccountChangeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<FragmentDistributionAccountChangeBinding>inflateInternal(inflater, R.layout.fragment_distribution_account_change, null, false, component);
    }

    public static FragmentDistributionAccountChangeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDistributionAccountChangeBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast holds only when view is the root of this layout, because ViewDataBinding.bind
        // resolves the binding from that layout id.
        return (FragmentDistributionAccountChangeBinding)ViewDataBinding.bind(component, view, R.layout.fragment_distribution_account_change);
    }
}
