/*
 * Binds a distribution-center screen's views to a DistributionCenterInfo model and a
 * DistributionCenterPresenter. Setters and observable-field callbacks only set bits in a shared
 * dirty mask and request a rebind. executeBindings later copies and clears that mask, re-reads
 * only the model values whose bits are set, and pushes formatted amounts, visibility, enabled
 * state, withdrawal-window text and click listeners onto the views. Clicks take two routes: cached
 * listener objects call presenter navigation methods directly, while four fixed callbacks go
 * through _internalCallbackOnClick, which reads the current presenter and model at click time.
 * After construction, every access to the mask is synchronized on this binding.
 */
package com.belromex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belromex.BR;
import com.belromex.R;

/**
 * Implements the callback listener interface so the four fixed click callbacks can report back by
 * source id to _internalCallbackOnClick.
 */
public class FragmentDistributionCenterBindingImpl extends FragmentDistributionCenterBinding implements com.belromex.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps the one view found by id, with no binding expression of its own, to slot 18 of the
        // bindings array; the private constructor casts that slot to the title bar.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.belromex.R.id.tvSubTitle, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Clicks open the promote detail, and its visibility follows centerData.isClear.
     */
    @NonNull
    private final com.allen.library.SuperTextView mboundView10;
    /**
     * Visible exactly when centerData.isClear is false, the inverse of mboundView10 and
     * mboundView15.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    /**
     * Shares the promote-detail listener object with mboundView10.
     */
    @NonNull
    private final com.allen.library.SuperTextView mboundView12;
    /**
     * Gets the intentToGeneralPpromotional listener.
     */
    @NonNull
    private final com.allen.library.SuperTextView mboundView13;
    /**
     * Gets the intentToMainPromotion listener.
     */
    @NonNull
    private final com.allen.library.SuperTextView mboundView14;
    /**
     * Visibility matches mboundView10: shown only when centerData.isClear is true.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView15;
    /**
     * Clicks go through callback id 3, which ends in intentToRegulation.
     */
    @NonNull
    private final android.widget.TextView mboundView16;
    /**
     * Shows haveApplyCashAmount formatted by AndroidUtil.getDoublePrice.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Clicks go through callback id 1 to withdrawClick; enabled only when canApply is true and
     * canApplyCashAmount is above 0.0.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Shows the withdrawal-window text built from dsConfig's start and end days.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Clicks go through callback id 2 to descriptionClick.
     */
    @NonNull
    private final android.widget.TextView mboundView5;
    /**
     * Shows todayForecast formatted by AndroidUtil.getDoublePrice.
     */
    @NonNull
    private final android.widget.TextView mboundView6;
    /**
     * Gets the intentToCashBack listener.
     */
    @NonNull
    private final com.allen.library.SuperTextView mboundView8;
    /**
     * Gets the intentToWithdrawal listener.
     */
    @NonNull
    private final com.allen.library.SuperTextView mboundView9;
    /**
     * Four fixed callbacks, one per source id 1 to 4. They are created once and never replaced,
     * because they look up the presenter only when clicked.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    // listeners
    private OnClickListenerImpl mIntentActionIntentToPromoteDetailAndroidViewViewOnClickListener;
    /**
     * Cached listener objects, one per presenter action. executeBindings creates each on first
     * need and reuses it afterwards, swapping only the presenter it points at.
     */
    private OnClickListenerImpl1 mIntentActionIntentToGeneralPpromotionalAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mIntentActionIntentToCashBackAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mIntentActionIntentToWithdrawalAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mIntentActionIntentToMainPromotionAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the root view and collects 19 views into an array indexed the way the
     * private constructor expects, using sViewsWithIds for the one view found by id.
     */
    public FragmentDistributionCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentDistributionCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots, matching local field ids 0, 1 and 2 in
        // onFieldChange; the four casts fill view fields declared in the parent class.
        super(bindingComponent, root, 3
            , (com.allen.library.SuperTextView) bindings[17]
            , (com.belromex.view.TitleBar) bindings[18]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each bound view's tag is reset to null once mapBindings has located it.
        this.mboundView0.setTag(null);
        this.mboundView10 = (com.allen.library.SuperTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (com.allen.library.SuperTextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (com.allen.library.SuperTextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (com.allen.library.SuperTextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.LinearLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (com.allen.library.SuperTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.allen.library.SuperTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.stApplayAgain.setTag(null);
        this.tvAllForecast.setTag(null);
        this.tvCanApplyCashAmount.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the root.
        setRootTag(root);
        // listeners
        mCallback2 = new com.belromex.generated.callback.OnClickListener(this, 2);
        // The ids 1 to 4 given here are the sourceId values that _internalCallbackOnClick switches
        // on.
        mCallback1 = new com.belromex.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.belromex.generated.callback.OnClickListener(this, 4);
        mCallback3 = new com.belromex.generated.callback.OnClickListener(this, 3);
        // Marks everything dirty so the first executeBindings pass fills every view.
        invalidateAll();
    }

    /**
     * Replaces the mask with the single bit 0x1000 rather than OR-ing it in. Every mask for model
     * values in executeBindings includes 0x1000, so this one bit forces a full refresh; it is also
     * the only bit that attaches the four fixed callbacks.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is waiting for an executeBindings pass, which clears the
     * mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by the BR id of a layout variable. An unknown id returns false so the caller
     * knows this layout lacks that variable; a value of the wrong type fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5: centerData
        if (BR.centerData == variableId) {
            setCenterData((com.belromex.bean.DistributionCenterInfo) variable);
        }
        // 10: intentAction
        else if (BR.intentAction == variableId) {
            setIntentAction((com.belromex.bean.DistributionCenterPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers centerData on observable slot 1 so its own property changes reach
     * onChangeCenterData; a new object replaces the old registration. Bit 0x2 then forces every
     * value derived from centerData to be recomputed.
     */
    @Override
    public void setCenterData(@Nullable com.belromex.bean.DistributionCenterInfo CenterData) {
        updateRegistration(1, CenterData);
        this.mCenterData = CenterData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.centerData);
        super.requestRebind();
    }
    /**
     * Sets bit 0x8 only. The presenter is not observed, so changes inside it never trigger a
     * rebind; only the listener objects and the click-time callbacks read it.
     */
    @Override
    public void setIntentAction(@Nullable com.belromex.bean.DistributionCenterPresenter IntentAction) {
        this.mIntentAction = IntentAction;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.intentAction);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateRegistration: 0 for applyCashAmount, 1 for
     * centerData, 2 for dsConfig. Returning true tells the base class the change affects bound
     * views and needs a rebind; false ignores it.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCenterDataApplyCashAmount((com.belromex.bean.DistributionCenterInfo.ApplyCashAmountEntity) object, fieldId);
            case 1 :
                return onChangeCenterData((com.belromex.bean.DistributionCenterInfo) object, fieldId);
            case 2 :
                return onChangeCenterDataDsConfig((com.belromex.bean.DistributionCenterInfo.DsConfigEntity) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each amount property to its own bit so only the matching text is rewritten. BR._all,
     * reported when the whole object changes, sets 0x1, which every amount mask includes. Any
     * other property id is ignored.
     */
    private boolean onChangeCenterDataApplyCashAmount(com.belromex.bean.DistributionCenterInfo.ApplyCashAmountEntity CenterDataApplyCashAmount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.canApplyCashAmount) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.haveApplyCashAmount) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.todayForecast) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.allForecast) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * canApply sets 0x100 and clear sets 0x200. BR._all sets 0x2, the same bit setCenterData uses,
     * so everything derived from centerData refreshes.
     */
    private boolean onChangeCenterData(com.belromex.bean.DistributionCenterInfo CenterData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.canApply) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.clear) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * withdrawDepositStart and withdrawDepositEnd set 0x400 and 0x800, and BR._all sets 0x4. All
     * three bits lie in mask 0x1c06, which rebuilds the withdrawal-window text.
     */
    private boolean onChangeCenterDataDsConfig(com.belromex.bean.DistributionCenterInfo.DsConfigEntity CenterDataDsConfig, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.withdrawDepositStart) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.withdrawDepositEnd) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each block is guarded by a mask combining the bits of every input it depends on, so one
     * change redoes only the affected work. Example: a todayForecast change sets 0x40. Both 0x40 &
     * 0x10f3 and 0x40 & 0x1043 are nonzero, while 0x1023, 0x1083 and 0x1013 give zero, so only
     * mboundView6 gets new text.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock so changes that arrive while views update
        // set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals so the whole pass works on one consistent pair of model
        // and presenter.
        com.belromex.bean.DistributionCenterInfo centerData = mCenterData;
        com.belromex.bean.DistributionCenterPresenter intentAction = mIntentAction;
        com.belromex.bean.DistributionCenterInfo.ApplyCashAmountEntity centerDataApplyCashAmount = null;
        com.belromex.bean.DistributionCenterInfo.DsConfigEntity centerDataDsConfig = null;
        // These defaults stand in for a null model or child object: amounts become 0.0, flags
        // false and integers 0, and they reach the views whenever their block runs with a null
        // source.
        double centerDataApplyCashAmountCanApplyCashAmount = 0.0;
        double centerDataApplyCashAmountTodayForecast = 0.0;
        double centerDataApplyCashAmountAllForecast = 0.0;
        double centerDataApplyCashAmountHaveApplyCashAmount = 0.0;
        java.lang.String centerDataApplyCashAmountCanApplyCashAmountPrice = null;
        java.lang.String centerDataApplyCashAmountTodayForecastPrice = null;
        java.lang.String centerDataApplyCashAmountAllForecastPrice = null;
        java.lang.String centerDataApplyCashAmountHaveApplyCashAmountPrice = null;
        boolean centerDataIsClear = false;
        int centerDataIsClearViewVISIBLEViewGONE = 0;
        int centerDataIsClearViewGONEViewVISIBLE = 0;
        boolean centerDataCanApply = false;
        int centerDataDsConfigWithdrawDepositEnd = 0;
        int centerDataDsConfigWithdrawDepositStart = 0;
        boolean centerDataDsConfigWithdrawDepositStartEqualsEnd = false;
        boolean centerDataApplyCashAmountCanApplyCashAmountPositive = false;
        boolean centerDataCanApplyEnabled = false;
        java.lang.String mboundView4MonthlyStart = null;
        java.lang.String withdrawDepositRangeText = null;
        java.lang.String withdrawDepositSingleDayText = null;
        java.lang.String mboundView4Text = null;
        OnClickListenerImpl intentActionIntentToPromoteDetailListener = null;
        OnClickListenerImpl1 intentActionIntentToGeneralPpromotionalListener = null;
        OnClickListenerImpl2 intentActionIntentToCashBackListener = null;
        OnClickListenerImpl3 intentActionIntentToWithdrawalListener = null;
        OnClickListenerImpl4 intentActionIntentToMainPromotionListener = null;

        // 0x1ff7 covers every model bit and 0x1000 but leaves out 0x8, so a presenter-only change
        // skips all model reads.
        if ((dirtyFlags & 0x1ff7L) != 0) {


            // 0x10f3 combines 0x1000, the four amount bits, 0x2 and 0x1: anything that can change
            // applyCashAmount or one of its amounts.
            if ((dirtyFlags & 0x10f3L) != 0) {

                    if (centerData != null) {
                        // read centerData.applyCashAmount
                        centerDataApplyCashAmount = centerData.getApplyCashAmount();
                    }
                    // Moves the slot 0 observer to the current applyCashAmount, so changes still
                    // arrive after centerData swaps in a new child object; with null, the old
                    // registration is simply dropped.
                    updateRegistration(0, centerDataApplyCashAmount);


                    // Each amount has its own mask: its property bit plus 0x1000, 0x2 and 0x1. A
                    // change to one amount property therefore reformats only that amount.
                    if ((dirtyFlags & 0x1043L) != 0) {
                            if (centerDataApplyCashAmount != null) {
                                // read centerData.applyCashAmount.todayForecast
                                centerDataApplyCashAmountTodayForecast = centerDataApplyCashAmount.getTodayForecast();
                            }


                            // read com.belromex.tools.AndroidUtil.getDoublePrice(centerData.applyCashAmount.todayForecast)
                        centerDataApplyCashAmountTodayForecastPrice = com.belromex.tools.AndroidUtil.getDoublePrice(centerDataApplyCashAmountTodayForecast);
                    }
                    if ((dirtyFlags & 0x1023L) != 0) {
                            if (centerDataApplyCashAmount != null) {
                                // read centerData.applyCashAmount.haveApplyCashAmount
                                centerDataApplyCashAmountHaveApplyCashAmount = centerDataApplyCashAmount.getHaveApplyCashAmount();
                            }


                            // read com.belromex.tools.AndroidUtil.getDoublePrice(centerData.applyCashAmount.haveApplyCashAmount)
                        centerDataApplyCashAmountHaveApplyCashAmountPrice = com.belromex.tools.AndroidUtil.getDoublePrice(centerDataApplyCashAmountHaveApplyCashAmount);
                    }
                    if ((dirtyFlags & 0x1083L) != 0) {
                            if (centerDataApplyCashAmount != null) {
                                // read centerData.applyCashAmount.allForecast
                                centerDataApplyCashAmountAllForecast = centerDataApplyCashAmount.getAllForecast();
                            }


                            // read com.belromex.tools.AndroidUtil.getDoublePrice(centerData.applyCashAmount.allForecast)
                        centerDataApplyCashAmountAllForecastPrice = com.belromex.tools.AndroidUtil.getDoublePrice(centerDataApplyCashAmountAllForecast);
                    }
                    if ((dirtyFlags & 0x1013L) != 0) {
                            if (centerDataApplyCashAmount != null) {
                                // read centerData.applyCashAmount.canApplyCashAmount
                                centerDataApplyCashAmountCanApplyCashAmount = centerDataApplyCashAmount.getCanApplyCashAmount();
                            }


                            // read com.belromex.tools.AndroidUtil.getDoublePrice(centerData.applyCashAmount.canApplyCashAmount)
                        centerDataApplyCashAmountCanApplyCashAmountPrice = com.belromex.tools.AndroidUtil.getDoublePrice(centerDataApplyCashAmountCanApplyCashAmount);
                    }
            }

                // 0x1202 covers a full refresh, a clear change and a centerData change; the two
                // visibility values computed here are always opposites.
                if ((dirtyFlags & 0x1202L) != 0) {


                    if (centerData != null) {
                        // read centerData.isClear
                        centerDataIsClear = centerData.isClear();
                    }
                    if((dirtyFlags & 0x1202L) != 0) {
                        if(centerDataIsClear) {
                                dirtyFlags |= 0x4000L;
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                                dirtyFlags |= 0x80000L;
                        }
                    }


                        // read (centerData.isClear) ? View.VISIBLE : View.GONE
                        centerDataIsClearViewVISIBLEViewGONE = ((centerDataIsClear) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read (centerData.isClear) ? View.GONE : View.VISIBLE
                        centerDataIsClearViewGONEViewVISIBLE = ((centerDataIsClear) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }

                // The mask includes the canApplyCashAmount and applyCashAmount bits as well as
                // canApply, because mboundView3's enabled state depends on both the flag and the
                // amount.
                if ((dirtyFlags & 0x1113L) != 0) {

                    if (centerData != null) {
                        // read centerData.canApply
                        centerDataCanApply = centerData.getCanApply();
                    }
                    // Records the canApply outcome as a local bit so the positive-amount check
                    // further down runs only when canApply is true; 0x20000 marks the false case.
                    if((dirtyFlags & 0x1113L) != 0) {
                        if(centerDataCanApply) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }
                }

                // 0x1c06 combines a full refresh, both day bounds, dsConfig and centerData.
                if ((dirtyFlags & 0x1c06L) != 0) {

                        if (centerData != null) {
                            // read centerData.dsConfig
                            centerDataDsConfig = centerData.getDsConfig();
                        }
                        // Observes dsConfig on slot 2 so changes to the bounds reach
                        // onChangeCenterDataDsConfig.
                        updateRegistration(2, centerDataDsConfig);


                        // With no dsConfig both bounds stay 0, which compare equal, so the
                        // single-day text is built with 0.
                        if (centerDataDsConfig != null) {
                            // read centerData.dsConfig.withdrawDepositEnd
                            centerDataDsConfigWithdrawDepositEnd = centerDataDsConfig.getWithdrawDepositEnd();
                            // read centerData.dsConfig.withdrawDepositStart
                            centerDataDsConfigWithdrawDepositStart = centerDataDsConfig.getWithdrawDepositStart();
                        }


                        // read (centerData.dsConfig.withdrawDepositStart) == (centerData.dsConfig.withdrawDepositEnd)
                        centerDataDsConfigWithdrawDepositStartEqualsEnd = (centerDataDsConfigWithdrawDepositStart) == (centerDataDsConfigWithdrawDepositEnd);
                    // Picks which text variant to build, 0x10000 when the bounds match and 0x8000
                    // when they differ, so only one variant is built per pass.
                    if((dirtyFlags & 0x1c06L) != 0) {
                        if(centerDataDsConfigWithdrawDepositStartEqualsEnd) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }
                }
        }
        // 0x1008 means the presenter changed or a full refresh. With a null presenter every
        // listener local stays null, so the setters below remove the click handlers.
        if ((dirtyFlags & 0x1008L) != 0) {

                // setValue points the cached listener at the current presenter, so the same
                // listener object survives presenter swaps.
                if (intentAction != null) {
                    // read intentAction::intentToPromoteDetail
                    intentActionIntentToPromoteDetailListener = (((mIntentActionIntentToPromoteDetailAndroidViewViewOnClickListener == null) ? (mIntentActionIntentToPromoteDetailAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mIntentActionIntentToPromoteDetailAndroidViewViewOnClickListener).setValue(intentAction));
                    // read intentAction::intentToGeneralPpromotional
                    intentActionIntentToGeneralPpromotionalListener = (((mIntentActionIntentToGeneralPpromotionalAndroidViewViewOnClickListener == null) ? (mIntentActionIntentToGeneralPpromotionalAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mIntentActionIntentToGeneralPpromotionalAndroidViewViewOnClickListener).setValue(intentAction));
                    // read intentAction::intentToCashBack
                    intentActionIntentToCashBackListener = (((mIntentActionIntentToCashBackAndroidViewViewOnClickListener == null) ? (mIntentActionIntentToCashBackAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mIntentActionIntentToCashBackAndroidViewViewOnClickListener).setValue(intentAction));
                    // read intentAction::intentToWithdrawal
                    intentActionIntentToWithdrawalListener = (((mIntentActionIntentToWithdrawalAndroidViewViewOnClickListener == null) ? (mIntentActionIntentToWithdrawalAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mIntentActionIntentToWithdrawalAndroidViewViewOnClickListener).setValue(intentAction));
                    // read intentAction::intentToMainPromotion
                    intentActionIntentToMainPromotionListener = (((mIntentActionIntentToMainPromotionAndroidViewViewOnClickListener == null) ? (mIntentActionIntentToMainPromotionAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mIntentActionIntentToMainPromotionAndroidViewViewOnClickListener).setValue(intentAction));
                }
        }
        // evaluated only when centerData.canApply is true
        if ((dirtyFlags & 0x40000L) != 0) {

                // When only canApply changed (bit 0x100), the block under 0x10f3 did not run, so
                // the amount must be fetched here; registering slot 0 again with the same object
                // keeps the observer in place.
                if (centerData != null) {
                    // read centerData.applyCashAmount
                    centerDataApplyCashAmount = centerData.getApplyCashAmount();
                }
                updateRegistration(0, centerDataApplyCashAmount);


                // The check is strict: an amount of exactly 0.0, or a missing applyCashAmount,
                // gives false.
                if (centerDataApplyCashAmount != null) {
                    // read centerData.applyCashAmount.canApplyCashAmount
                    centerDataApplyCashAmountCanApplyCashAmount = centerDataApplyCashAmount.getCanApplyCashAmount();
                }


                // read (centerData.applyCashAmount.canApplyCashAmount) > (0.0)
                centerDataApplyCashAmountCanApplyCashAmountPositive = (centerDataApplyCashAmountCanApplyCashAmount) > (0.0);
        }
        // 0x18000 is set when either window variant is needed; both variants start with the
        // monthly label followed by the start day.
        if ((dirtyFlags & 0x18000L) != 0) {

                // read (@string/monthly) + (centerData.dsConfig.withdrawDepositStart)
                mboundView4MonthlyStart = mboundView4.getResources().getString(R.string.monthly) + centerDataDsConfigWithdrawDepositStart;

            // Example: start 5 and end 20 give the monthly label, 5, the date_dash string, 20 and
            // the apply_for string.
            if ((dirtyFlags & 0x8000L) != 0) {

                    // read monthly start + (@string/date_dash) + end + (@string/apply_for)
                    withdrawDepositRangeText = mboundView4MonthlyStart + mboundView4.getResources().getString(R.string.date_dash) + centerDataDsConfigWithdrawDepositEnd + mboundView4.getResources().getString(R.string.apply_for);
            }
            // Example: start 5 and end 5 give the monthly label, 5 and the apply_for string, with
            // no range.
            if ((dirtyFlags & 0x10000L) != 0) {

                    // read monthly start + (@string/apply_for)
                    withdrawDepositSingleDayText = mboundView4MonthlyStart + mboundView4.getResources().getString(R.string.apply_for);
            }
        }

        // Chooses the variant built above; the other one was left null.
        if ((dirtyFlags & 0x1c06L) != 0) {

                mboundView4Text = ((centerDataDsConfigWithdrawDepositStartEqualsEnd) ? (withdrawDepositSingleDayText) : (withdrawDepositRangeText));
        }
        // Example: canApply true with canApplyCashAmount 12.5 enables mboundView3; canApply true
        // with 0.0, or canApply false with any amount, disables it.
        if ((dirtyFlags & 0x1113L) != 0) {

                // read (centerData.canApply) ? (canApplyCashAmount > 0.0) : false
                centerDataCanApplyEnabled = ((centerDataCanApply) ? (centerDataApplyCashAmountCanApplyCashAmountPositive) : (false));
        }
        // Runs only when the presenter changed or on a full refresh, so model updates never touch
        // these listeners.
        if ((dirtyFlags & 0x1008L) != 0) {

            this.mboundView10.setOnClickListener(intentActionIntentToPromoteDetailListener);
            this.mboundView12.setOnClickListener(intentActionIntentToPromoteDetailListener);
            this.mboundView13.setOnClickListener(intentActionIntentToGeneralPpromotionalListener);
            this.mboundView14.setOnClickListener(intentActionIntentToMainPromotionListener);
            this.mboundView8.setOnClickListener(intentActionIntentToCashBackListener);
            this.mboundView9.setOnClickListener(intentActionIntentToWithdrawalListener);
        }
        // Example: isClear true shows mboundView10 and mboundView15 and hides mboundView11;
        // isClear false does the reverse. GONE also removes the hidden views from the layout.
        if ((dirtyFlags & 0x1202L) != 0) {

            this.mboundView10.setVisibility(centerDataIsClearViewVISIBLEViewGONE);
            this.mboundView11.setVisibility(centerDataIsClearViewGONEViewVISIBLE);
            this.mboundView15.setVisibility(centerDataIsClearViewVISIBLEViewGONE);
        }
        // The text is pushed whenever either bound, dsConfig or centerData changed.
        if ((dirtyFlags & 0x1c06L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, mboundView4Text);
        }
        // Only a full refresh sets 0x1000, so these four callbacks are attached once. They read
        // mIntentAction at click time, so a presenter swap needs no reattaching.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.mboundView16.setOnClickListener(mCallback3);
            this.mboundView3.setOnClickListener(mCallback1);
            this.mboundView5.setOnClickListener(mCallback2);
            this.stApplayAgain.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x1113L) != 0) {

            this.mboundView3.setEnabled(centerDataCanApplyEnabled);
        }
        // Each amount view uses the same mask as the block that formatted its value, so a view is
        // written only when its string was recomputed.
        if ((dirtyFlags & 0x1023L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, centerDataApplyCashAmountHaveApplyCashAmountPrice);
        }
        if ((dirtyFlags & 0x1013L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCanApplyCashAmount, centerDataApplyCashAmountCanApplyCashAmountPrice);
        }
        if ((dirtyFlags & 0x1083L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllForecast, centerDataApplyCashAmountAllForecastPrice);
        }
        if ((dirtyFlags & 0x1043L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, centerDataApplyCashAmountTodayForecastPrice);
        }
    }
    // Listener Stub Implementations

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Presenter that receives the click; executeBindings sets it through setValue.
         */
        private com.belromex.bean.DistributionCenterPresenter value;
        /**
         * Returns null for a null presenter, so the view gets no listener and onClick never runs
         * with a null value.
         */
        public OnClickListenerImpl setValue(com.belromex.bean.DistributionCenterPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view straight to the presenter.
            value.intentToPromoteDetail(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding clicks to intentToGeneralPpromotional.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.belromex.bean.DistributionCenterPresenter value;
        public OnClickListenerImpl1 setValue(com.belromex.bean.DistributionCenterPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.intentToGeneralPpromotional(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding clicks to intentToCashBack.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.belromex.bean.DistributionCenterPresenter value;
        public OnClickListenerImpl2 setValue(com.belromex.bean.DistributionCenterPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.intentToCashBack(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding clicks to intentToWithdrawal.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.belromex.bean.DistributionCenterPresenter value;
        public OnClickListenerImpl3 setValue(com.belromex.bean.DistributionCenterPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.intentToWithdrawal(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding clicks to intentToMainPromotion.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.belromex.bean.DistributionCenterPresenter value;
        public OnClickListenerImpl4 setValue(com.belromex.bean.DistributionCenterPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.intentToMainPromotion(arg0);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each callback in the constructor: 1 for mboundView3, 2 for
        // mboundView5, 3 for mboundView16 and 4 for stApplayAgain. Any other id does nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // intentAction != null
                boolean intentActionJavaLangObjectNull = false;
                // intentAction
                com.belromex.bean.DistributionCenterPresenter intentAction = mIntentAction;
                // centerData
                com.belromex.bean.DistributionCenterInfo centerData = mCenterData;



                // A null presenter drops the click. centerData is passed even when it is null.
                intentActionJavaLangObjectNull = (intentAction) != (null);
                if (intentActionJavaLangObjectNull) {



                    intentAction.descriptionClick(callbackArg_0, centerData);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // intentAction != null
                boolean intentActionJavaLangObjectNull = false;
                // intentAction
                com.belromex.bean.DistributionCenterPresenter intentAction = mIntentAction;
                // centerData
                com.belromex.bean.DistributionCenterInfo centerData = mCenterData;



                // Same checks as case 2, but routes to withdrawClick with the current centerData,
                // which may be null.
                intentActionJavaLangObjectNull = (intentAction) != (null);
                if (intentActionJavaLangObjectNull) {



                    intentAction.withdrawClick(callbackArg_0, centerData);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // intentAction != null
                boolean intentActionJavaLangObjectNull = false;
                // centerData
                com.belromex.bean.DistributionCenterInfo centerData = mCenterData;
                // intentAction != null && centerData != null
                boolean intentActionJavaLangObjectNullCenterDataJavaLangObjectNull = false;
                // centerData != null
                boolean centerDataJavaLangObjectNull = false;
                // intentAction
                com.belromex.bean.DistributionCenterPresenter intentAction = mIntentAction;
                // centerData.isClearAndOutTime
                boolean centerDataIsClearAndOutTime = false;



                intentActionJavaLangObjectNull = (intentAction) != (null);
                centerDataJavaLangObjectNull = (centerData) != (null);
                // Both objects must be present; otherwise the click is ignored rather than sending
                // a default false.
                intentActionJavaLangObjectNullCenterDataJavaLangObjectNull = (intentActionJavaLangObjectNull) && (centerDataJavaLangObjectNull);
                if (intentActionJavaLangObjectNullCenterDataJavaLangObjectNull) {


                        // read centerData.isClearAndOutTime
                        centerDataIsClearAndOutTime = centerData.isClearAndOutTime();


                    // Sources 3 and 4 both end in intentToRegulation with
                    // centerData.isClearAndOutTime; case 3 does the same checks inline.
                    intentAction.intentToRegulation(callbackArg_0, centerDataIsClearAndOutTime);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // intentAction != null
                boolean intentActionJavaLangObjectNull = false;
                // centerData != null
                boolean centerDataJavaLangObjectNull = false;
                // intentAction
                com.belromex.bean.DistributionCenterPresenter intentAction = mIntentAction;
                // centerData
                com.belromex.bean.DistributionCenterInfo centerData = mCenterData;



                intentActionJavaLangObjectNull = (intentAction) != (null);
                centerDataJavaLangObjectNull = (centerData) != (null);
                // Skips the click when either the presenter or the model is missing, since
                // isClearAndOutTime is read from centerData.
                if (intentActionJavaLangObjectNull && centerDataJavaLangObjectNull) {



                    intentAction.intentToRegulation(callbackArg_0, centerData.isClearAndOutTime());
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
