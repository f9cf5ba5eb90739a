/*
 * Gives typed access to the views of the distribution center layout and to two bindable variables:
 * the DistributionCenterInfo shown and a DistributionCenterPresenter. inflate builds the view tree
 * from R.layout.fragment_distribution_center and bind wraps an existing one. Both return the
 * concrete subclass chosen by ViewDataBinding, which implements the two setters.
 */
package com.belromex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allen.library.SuperTextView;
import com.belromex.R;
import com.belromex.bean.DistributionCenterInfo;
import com.belromex.bean.DistributionCenterPresenter;
import com.belromex.view.TitleBar;

public abstract class FragmentDistributionCenterBinding extends ViewDataBinding {

    @NonNull
    public final com.allen.library.SuperTextView stApplayAgain;
    @NonNull
    public final com.belromex.view.TitleBar titleBar;
    @NonNull
    public final android.widget.TextView tvAllForecast;
    @NonNull
    public final android.widget.TextView tvCanApplyCashAmount;
    /**
     * Both variables are null until their setters run. The getters only read these fields.
     */
    @Bindable
    protected DistributionCenterInfo mCenterData;
    @Bindable
    protected DistributionCenterPresenter mIntentAction;

    /**
     * Stores the four views found by the subclass. _localFieldCount is the number of observable
     * objects that subclass tracks.
     */
    protected FragmentDistributionCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SuperTextView stApplayAgain, TitleBar titleBar, TextView tvAllForecast,
        TextView tvCanApplyCashAmount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stApplayAgain = stApplayAgain;
        this.titleBar = titleBar;
        this.tvAllForecast = tvAllForecast;
        this.tvCanApplyCashAmount = tvCanApplyCashAmount;
    }

    public abstract void setCenterData(@Nullable DistributionCenterInfo centerData);

    @Nullable
    public DistributionCenterInfo getCenterData() {
        return mCenterData;
    }

    /**
     * Declared here but implemented by the subclass. getIntentAction returns whatever value that
     * implementation stored in mIntentAction.
     */
    public abstract void setIntentAction(@Nullable DistributionCenterPresenter intentAction);

    @Nullable
    public DistributionCenterPresenter getIntentAction() {
        return mIntentAction;
    }

    @NonNull
    public static FragmentDistributionCenterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component. With attachToRoot false, root only supplies
        // layout parameters to the new root view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentDistributionCenterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentDistributionCenterBinding>inflateInternal(inflater, R.layout.fragment_distribution_center, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentDistributionCenterBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated root is left unattached and gets no layout
        // parameters from a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentDistributionCenterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<FragmentDistributionCenterBinding>inflateInternal(inflater, R.layout.fragment_distribution_center, null, false, component);
    }

    public static FragmentDistributionCenterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDistributionCenterBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast holds only when view is the root of this layout, because bind resolves the
        // binding class from that layout id.
        return (FragmentDistributionCenterBinding)ViewDataBinding.bind(component, view, R.layout.fragment_distribution_center);
    }
}
