/*
 * Holds the click handlers that the distribution centre layout calls, each working from the
 * clicked view's context. Five of them start a screen with no extras, and the regulation handler
 * passes a flag. The description and withdraw handlers swap a fragment into the hosting
 * SecondActivity and pass it the centre data in a Bundle.
 */
package com.belromex.bean

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.belromex.activity.CashbackSubsidiaryActivity
import com.belromex.activity.CommonExtendActivity
import com.belromex.activity.DistributionRegulationActivity
import com.belromex.activity.MainExtendActivity
import com.belromex.activity.PromoteDetailActivity
import com.belromex.activity.ReflectDetailActivity
import com.belromex.activity.SecondActivity
import com.belromex.fragment.DistributionDescriptionFragment
import com.belromex.fragment.DistributionWithdrawFragment

/**
 * Click actions of the distribution centre (bound as intentAction in fragment_distribution_center):
 * its records and promotion screens, and the withdraw and description pages it shows in its own
 * SecondActivity with the centre data.
 */
class DistributionCenterPresenter {

    fun intentToPromoteDetail(v: View) = start(v, PromoteDetailActivity::class.java)

    fun intentToGeneralPpromotional(v: View) = start(v, CommonExtendActivity::class.java)

    fun intentToCashBack(v: View) = start(v, CashbackSubsidiaryActivity::class.java)

    fun intentToWithdrawal(v: View) = start(v, ReflectDetailActivity::class.java)

    fun intentToMainPromotion(v: View) = start(v, MainExtendActivity::class.java)

    fun intentToRegulation(v: View, isClearAndOutTime: Boolean) {
        // The isClearAndOutTime argument is sent under the key isDistributionDescription.
        v.context.startActivity(Intent(v.context, DistributionRegulationActivity::class.java)
                .putExtra("isDistributionDescription", isClearAndOutTime))
    }

    /**
     * The safe cast makes this do nothing when the view's context is not a SecondActivity; the
     * same holds for withdrawClick.
     */
    fun descriptionClick(v: View, centerData: DistributionCenterInfo?) {
        (v.context as? SecondActivity)?.changeFragment(DistributionDescriptionFragment.newInstance(args(centerData)), true)
    }

    fun withdrawClick(v: View, centerData: DistributionCenterInfo?) {
        (v.context as? SecondActivity)?.changeFragment(DistributionWithdrawFragment.newInstance(args(centerData)), true)
    }

    private fun start(v: View, target: Class<*>) {
        v.context.startActivity(Intent(v.context, target))
    }

    private fun args(centerData: DistributionCenterInfo?): Bundle {
        val bundle = Bundle()
        // A null centerData is stored as null under the same key, so the fragment gets the key
        // with no value.
        bundle.putSerializable("DistributionCenterInfo", centerData)
        return bundle
    }
}
