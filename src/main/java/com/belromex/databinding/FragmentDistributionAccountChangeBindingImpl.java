/*
 * Fills the account change layout from a DistributionCenterInfo. It finds every view once, watches
 * the info object for changes and writes two text views from it. setCenterData, invalidateAll and
 * onFieldChange record changes as bits in mDirtyFlags and ask for a rebind. executeBindings later
 * reads and clears those bits under the same lock and rewrites only the text views whose inputs
 * changed. Bit 0x1 means a new centerData object, 0x2 a cashAccount change and 0x4 a full refresh.
 */
package com.belromex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belromex.R;
import com.belromex.bean.DistributionCenterInfo;

public class FragmentDistributionAccountChangeBindingImpl extends FragmentDistributionAccountChangeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    
    // view ids mapped to their index in the bindings array
    static {
        // Indexes 0 to 2 have no entry here. They hold the root and the two text views this class
        // fills itself, which the constructor casts from the array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 3);
        sViewsWithIds.put(R.id.ll_content_one, 4);
        sViewsWithIds.put(R.id.et_input_old_code, 5);
        sViewsWithIds.put(R.id.tv_getCode, 6);
        sViewsWithIds.put(R.id.tv_next, 7);
        sViewsWithIds.put(R.id.ll_content_two, 8);
        sViewsWithIds.put(R.id.et_phone, 9);
        sViewsWithIds.put(R.id.et_input_new_code, 10);
        sViewsWithIds.put(R.id.tv_getNewCode, 11);
        sViewsWithIds.put(R.id.tv_submit, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public FragmentDistributionAccountChangeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns a 13-slot array with each view placed
        // at the index given above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentDistributionAccountChangeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: only centerData, under local id 0, is observed. The
        // array slots are cast in the order the parent constructor expects its parameters.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (com.belromex.view.TitleBar) bindings[3]
            , (com.belromex.view.CountDownTextView) bindings[6]
            , (com.belromex.view.CountDownTextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit, so the first executeBindings writes both text views even
        // before centerData is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone passes both masks in executeBindings
                // and so covers any pending bits.
                mDirtyFlags = 0x4L;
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
        // Returns false for any variable id other than centerData, which tells callers this layout
        // has no such variable.
        if (com.belromex.BR.centerData == variableId) {
            setCenterData((DistributionCenterInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCenterData(@Nullable DistributionCenterInfo CenterData) {
        // Registers a listener on the new object under local id 0; that is what routes its later
        // property changes into onFieldChange.
        updateRegistration(0, CenterData);
        this.mCenterData = CenterData;
        synchronized(this) {
            // Marks only 0x1, which passes both masks in executeBindings, so both text views are
            // rewritten for the new object.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.belromex.BR.centerData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCenterData((DistributionCenterInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCenterData(DistributionCenterInfo CenterData, int fieldId) {
        // BR._all means the whole object reported a change. It is treated like a new object and
        // refreshes both views.
        if (fieldId == com.belromex.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == com.belromex.BR.cashAccount) {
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
        synchronized(this) {
            // Because the bits are copied and cleared under the lock, a change that arrives while
            // views are being written sets fresh bits and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringCentercashAccount = null;
        java.lang.String centerDataCashAccountNameGet = null;
        java.lang.String centerDataCashAccountGet = null;
        com.belromex.bean.DistributionCenterInfo centerData = mCenterData;
        java.lang.String javaLangStringCenterdataCashAccountTo = null;

        // For example, dirtyFlags 0x2 enters this block and computes the account text, but skips
        // the inner 0x5 block, so the name text stays null and is not written.
        if ((dirtyFlags & 0x7L) != 0) {
                // A null centerData leaves the raw account value null, and that null is still
                // passed to hidePhoneNo.
                if (centerData != null) {
                    // read centerData.cashAccount
                    centerDataCashAccountGet = centerData.getCashAccount();
                }
            // read AndroidUtil.hidePhoneNo(centerData.cashAccount)
            javaLangStringCenterdataCashAccountTo = com.belromex.tools.AndroidUtil.hidePhoneNo(centerDataCashAccountGet);

            if ((dirtyFlags & 0x5L) != 0) {
                if (centerData != null) {
                    // read centerData.cashAccountName
                    centerDataCashAccountNameGet = centerData.getCashAccountName();
                }
                // read AndroidUtil.hideName(centerData.cashAccountName)
                javaLangStringCentercashAccount = com.belromex.tools.AndroidUtil.hideName(centerDataCashAccountNameGet);
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, javaLangStringCentercashAccount);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, javaLangStringCenterdataCashAccountTo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
