/*
 * Keeps one TextView in the description layout showing the monthly withdrawal range held in
 * centerData.dsConfig. setCenterData and the two observable callbacks only set bits in mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the object lock,
 * reads withdrawDepositStart and withdrawDepositEnd, and rebuilds the text. Observer slot 1
 * watches centerData and slot 0 watches its dsConfig. Slot 0 is registered again on every rebind,
 * so replacing dsConfig moves the observer to the new object.
 */
package com.belromex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.allen.library.SuperButton;
import com.belromex.BR;
import com.belromex.R;
import com.belromex.bean.DistributionCenterInfo;
import com.belromex.view.TitleBar;

public class FragmentDistributionDescriptionBindingImpl extends FragmentDistributionDescriptionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their index in the bindings array; index 0 is the root and index 1 is
        // the unnamed TextView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.sb_look, 3);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    public FragmentDistributionDescriptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills four slots: the root, the text view, title_bar at 2 and sb_look at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * The value 2 passed to the superclass is the number of observable slots, 0 for dsConfig and 1
     * for centerData.
     */
    private FragmentDistributionDescriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (SuperButton) bindings[3]
            , (TitleBar) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tag that was used to find the view, once the reference has been kept.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first frame shows text even before any data is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the initial all-ones value with the single invalidate bit; any
                // nonzero value still counts as pending.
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
        // Moves the slot 1 observer to the new object, so changes on the previous value no longer
        // mark this binding dirty.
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
        // Slot numbers match the updateRegistration calls: 0 is dsConfig and 1 is centerData.
        switch (localFieldId) {
            case 0 :
                return onChangeCenterDataDsConfig((DistributionCenterInfo.DsConfigEntity) object, fieldId);
            case 1 :
                return onChangeCenterData((DistributionCenterInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCenterDataDsConfig(DistributionCenterInfo.DsConfigEntity CenterDataDsConfig, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // A change to one bound field sets only its own bit. Even so, executeBindings rebuilds the
        // whole text, because its mask 0x1f covers every bit.
        if (fieldId == BR.withdrawDepositStart) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == BR.withdrawDepositEnd) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCenterData(DistributionCenterInfo CenterData, int fieldId) {
        // Only a change reported as BR._all on centerData itself is handled here; other ids return
        // false and trigger no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared together, so a change arriving during the rebind sets
        // fresh bits and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String withdrawRangeText = null;
        int centerDataDsConfigWithdrawDepositStart = 0;
        DistributionCenterInfo centerData = this.centerData;
        int centerDataDsConfigWithdrawDepositEnd = 0;
        DistributionCenterInfo.DsConfigEntity centerDataDsConfig = null;

        if ((dirtyFlags & 0x1fL) != 0) {
                if (centerData != null) {
                    // read centerData.dsConfig
                    centerDataDsConfig = centerData.getDsConfig();
                }
                // Passing null when dsConfig is absent removes the slot 0 observer.
                updateRegistration(0, centerDataDsConfig);

                if (centerDataDsConfig != null) {
                    // read centerData.dsConfig.withdrawDepositStart
                    centerDataDsConfigWithdrawDepositStart = centerDataDsConfig.getWithdrawDepositStart();
                    // read centerData.dsConfig.withdrawDepositEnd
                    centerDataDsConfigWithdrawDepositEnd = centerDataDsConfig.getWithdrawDepositEnd();
                }

                // Joins three string resources around the two numbers. For example, start 1 and
                // end 5 give apply_monthly + "1" + no_dash + "5" + nos. With no centerData or no
                // dsConfig, both numbers stay 0.
                withdrawRangeText = mboundView1.getResources().getString(R.string.apply_monthly) + centerDataDsConfigWithdrawDepositStart
                        + mboundView1.getResources().getString(R.string.no_dash) + centerDataDsConfigWithdrawDepositEnd
                        + mboundView1.getResources().getString(R.string.nos);
        }
        // Uses the same mask as the computation, so text is written only on a pass that has just
        // rebuilt it.
        if ((dirtyFlags & 0x1fL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, withdrawRangeText);
        }
    }
    // dirty flags: 0x1 centerData.dsConfig, 0x2 centerData, 0x4 withdrawDepositStart,
    // 0x8 withdrawDepositEnd, 0x10 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
