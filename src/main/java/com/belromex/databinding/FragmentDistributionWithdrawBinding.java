/*
 * Connects the distribution withdraw layout to its views and to one DistributionCenterInfo value.
 * The inflate and bind overloads end in ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_distribution_withdraw, and use the default binding component when none is
 * given. The protected constructor keeps the five views that callers reach directly: the cash
 * input, the content container, the title bar, and the setting and submit texts.
 * FragmentDistributionWithdrawBindingImpl fills in setCenterData.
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
import com.belromex.view.TitleBar;

public abstract class FragmentDistributionWithdrawBinding extends ViewDataBinding {
  @NonNull
  public final EditText etCash;
  @NonNull
  public final LinearLayout llContent;
  @NonNull
  public final TitleBar titleBar;
  @NonNull
  public final TextView tvSetting;
  @NonNull
  public final TextView tvSubmit;
  /**
   * Holds the value last passed to setCenterData and stays null until one is set.
   */
  @Bindable
  protected DistributionCenterInfo centerData;

  /**
   * _localFieldCount is the number of observable slots; the withdraw subclass passes 2.
   */
  protected FragmentDistributionWithdrawBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etCash, LinearLayout llContent, TitleBar titleBar,
      TextView tvSetting, TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etCash = etCash;
    this.llContent = llContent;
    this.titleBar = titleBar;
    this.tvSetting = tvSetting;
    this.tvSubmit = tvSubmit;
  }

  @NonNull
  public static FragmentDistributionWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, then goes through the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDistributionWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDistributionWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, and uses the component that was passed in.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_distribution_withdraw, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentDistributionWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_distribution_withdraw, root, attachToRoot, component);
  }

  public static FragmentDistributionWithdrawBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDistributionWithdrawBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view that is already inflated instead of creating a new one; the cast assumes the
    // view came from this layout.
    return (FragmentDistributionWithdrawBinding)bind(component, view, R.layout.fragment_distribution_withdraw);
  }

  @Nullable
  public DistributionCenterInfo getCenterData() {
    return centerData;
  }

  /**
   * Implementations must store the value, mark the binding dirty and request a rebind. That
   * refreshes the amount text, the account text, the setting label and the submit state.
   */
  public abstract void setCenterData(@Nullable DistributionCenterInfo centerData);
}
