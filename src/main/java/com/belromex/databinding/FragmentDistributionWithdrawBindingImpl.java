/*
 * Keeps the withdraw screen in step with centerData. One text shows the withdrawable amount, and
 * the account text, the setting label and the submit button's enabled state follow the cash
 * account. setCenterData and the observable callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes the bits and uses two masks: 0x17 rebuilds the amount and
 * 0x1a rebuilds the account views, so a change to one field leaves the other group alone. Observer
 * slot 1 watches centerData and slot 0 watches its applyCashAmount, which is registered again
 * whenever the amount is rebuilt.
 */
package com.belromex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.belromex.BR;
import com.belromex.R;
import com.belromex.bean.DistributionCenterInfo;
import com.belromex.tools.AndroidUtil;
import com.belromex.view.TitleBar;

import org.kymjs.kjframe.tools.StringUtil;

public class FragmentDistributionWithdrawBindingImpl extends FragmentDistributionWithdrawBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The views with ids take indices 5 to 7. Indices 1 to 4 are the tagged views: two unnamed
        // texts, tv_setting and tv_submit.
        sViewsWithIds.put(R.id.title_bar, 5);
        sViewsWithIds.put(R.id.ll_content, 6);
        sViewsWithIds.put(R.id.et_cash, 7);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public FragmentDistributionWithdrawBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills eight slots, with the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentDistributionWithdrawBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (EditText) bindings[7]
            , (LinearLayout) bindings[6]
            , (TitleBar) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        // tvSetting and tvSubmit have their tags cleared like the other tagged views, because
        // their contents come from bindings.
        this.tvSetting.setTag(null);
        this.tvSubmit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate bit 0x10. Both masks, 0x17 and 0x1a, include it, so the
                // first pass refreshes every bound view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id is ignored and reported back as false.
        if (BR.centerData == variableId) {
            setCenterData((DistributionCenterInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCenterData(@Nullable DistributionCenterInfo CenterData) {
        // Moves the slot 1 observer to the new object before storing it, so only the current value
        // can mark this binding dirty.
        updateRegistration(1, CenterData);
        this.centerData = CenterData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.centerData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 is applyCashAmount and 1 is
        // centerData.
        switch (localFieldId) {
            case 0 :
                return onChangeCenterDataApplyCashAmount((DistributionCenterInfo.ApplyCashAmountEntity) object, fieldId);
            case 1 :
                return onChangeCenterData((DistributionCenterInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCenterDataApplyCashAmount(DistributionCenterInfo.ApplyCashAmountEntity CenterDataApplyCashAmount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Sets bit 0x4, which is inside 0x17 but not 0x1a, so only the amount text is rebuilt.
        if (fieldId == BR.canApplyCashAmount) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCenterData(DistributionCenterInfo CenterData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Sets bit 0x8, which is inside 0x1a only, so the amount text is left alone while the
        // account views refresh.
        if (fieldId == BR.cashAccount) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared together, so a change arriving during the rebind
        // schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String cashAmountText = null;
        boolean centerDataCashAccountNotEmpty = false;
        String settingText = null;
        String hiddenCashAccount = null;
        DistributionCenterInfo.ApplyCashAmountEntity centerDataApplyCashAmount = null;
        DistributionCenterInfo centerData = this.centerData;
        String centerDataCashAccount = null;

        if ((dirtyFlags & 0x1fL) != 0) {
                // 0x17 combines applyCashAmount (0x1), centerData (0x2), canApplyCashAmount (0x4)
                // and invalidate (0x10).
                if ((dirtyFlags & 0x17L) != 0) {
                        if (centerData != null) {
                            // read centerData.applyCashAmount
                            centerDataApplyCashAmount = centerData.getApplyCashAmount();
                        }
                        // Passing null when applyCashAmount is absent removes the slot 0 observer.
                        updateRegistration(0, centerDataApplyCashAmount);

                        // read centerData.applyCashAmount.canApplyCashAmount, 0.0 when absent
                        String doublePrice = AndroidUtil.getDoublePrice(centerDataApplyCashAmount != null
                                ? centerDataApplyCashAmount.getCanApplyCashAmount() : 0.0);
                        // Puts the yuan resource in front of the formatted amount. When centerData
                        // or applyCashAmount is missing, the amount is formatted from 0.0.
                        cashAmountText = mboundView1.getResources().getString(R.string.yuan) + doublePrice;
                }
                // 0x1a combines centerData (0x2), cashAccount (0x8) and invalidate (0x10).
                if ((dirtyFlags & 0x1aL) != 0) {
                        if (centerData != null) {
                            // read centerData.cashAccount
                            centerDataCashAccount = centerData.getCashAccount();
                        }

                        // read StringUtil.isEmpty(centerData.cashAccount)
                        boolean centerDataCashAccountEmpty = StringUtil.isEmpty(centerDataCashAccount);
                        // read AndroidUtil.hidePhoneNo(centerData.cashAccount)
                        hiddenCashAccount = AndroidUtil.hidePhoneNo(centerDataCashAccount);
                    if((dirtyFlags & 0x1aL) != 0) {
                        if(centerDataCashAccountEmpty) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }

                        // An empty account shows goto_setting, and a filled one shows goto_change.
                        settingText = tvSetting.getResources().getString(centerDataCashAccountEmpty ? R.string.goto_setting : R.string.goto_change);
                        // Submit is enabled only when StringUtil.isEmpty reports the account as
                        // not empty.
                        centerDataCashAccountNotEmpty = !centerDataCashAccountEmpty;
                }
        }
        // These masks repeat the ones above, so a view is written only on a pass that has just
        // recomputed its value.
        if ((dirtyFlags & 0x17L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, cashAmountText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, hiddenCashAccount);
            TextViewBindingAdapter.setText(this.tvSetting, settingText);
            // When centerData is null, isEmpty receives a null account, and submit follows
            // whatever it returns for null.
            this.tvSubmit.setEnabled(centerDataCashAccountNotEmpty);
        }
    }
    // dirty flags: 0x1 centerData.applyCashAmount, 0x2 centerData, 0x4 canApplyCashAmount,
    // 0x8 centerData.cashAccount, 0x10 invalidate all, 0x20/0x40 cash account set/empty
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
