/*
 * Connects the distribution description layout to its views and to one DistributionCenterInfo
 * value. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_distribution_description, and uses the default binding component when none is
 * given. The protected constructor receives the views found in that layout. Callers supply the
 * data through setCenterData, which FragmentDistributionDescriptionBindingImpl implements.
 */
package com.belromex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allen.library.SuperButton;
import com.belromex.R;
import com.belromex.bean.DistributionCenterInfo;
import com.belromex.view.TitleBar;

public abstract class FragmentDistributionDescriptionBinding extends ViewDataBinding {
  @NonNull
  public final SuperButton sbLook;
  @NonNull
  public final TitleBar titleBar;
  /**
   * Holds the value last passed to setCenterData and stays null until one is set.
   */
  @Bindable
  protected DistributionCenterInfo centerData;

  /**
   * _localFieldCount is the number of observable slots the subclass watches; the description
   * subclass passes 2.
   */
  protected FragmentDistributionDescriptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SuperButton sbLook, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sbLook = sbLook;
    this.titleBar = titleBar;
  }

  @NonNull
  public static FragmentDistributionDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDistributionDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDistributionDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, and uses the component that was passed in.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_distribution_description, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentDistributionDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_distribution_description, root, attachToRoot, component);
  }

  public static FragmentDistributionDescriptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDistributionDescriptionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view that is already inflated instead of creating a new one; the cast assumes the
    // view came from this layout.
    return (FragmentDistributionDescriptionBinding)bind(component, view, R.layout.fragment_distribution_description);
  }

  @Nullable
  public DistributionCenterInfo getCenterData() {
    return centerData;
  }

  /**
   * Implementations must store the value, mark the binding dirty and request a rebind so the text
   * follows the new data.
   */
  public abstract void setCenterData(@Nullable DistributionCenterInfo centerData);
}
