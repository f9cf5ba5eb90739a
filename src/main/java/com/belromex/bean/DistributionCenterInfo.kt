/*
 * Holds distribution-center state as data-binding observables. Each @Bindable setter stores the
 * value and then calls notifyPropertyChanged with its BR id, so bound views refresh on every
 * assignment. The outer object carries the flags and the cash account. It also owns two nested
 * entities, the cash-amount figures and the deposit config, which are Serializable too, so the
 * whole graph can be serialized together.
 */
package com.belromex.bean

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.belromex.BR
import java.io.Serializable

class DistributionCenterInfo : BaseObservable(), Serializable {

    /**
     * Data binding drops the is prefix from boolean getters, so this property's id is BR.clear
     * rather than BR.isClear.
     */
    @get:Bindable
    var isClear: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.clear)
        }
    @get:Bindable
    var canApply: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.canApply)
        }
    @get:Bindable
    var cashAccount: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.cashAccount)
        }
    var cashAccountName:String? = null

    /**
     * Same prefix rule as isClear: its notifications go to BR.clearAndOutTime.
     */
    @get:Bindable
    var isClearAndOutTime: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.clearAndOutTime)
        }

    var applyCashAmount: DistributionCenterInfo.ApplyCashAmountEntity? = null
    var dsConfig: DistributionCenterInfo.DsConfigEntity? = null

    class ApplyCashAmountEntity : BaseObservable(), Serializable {

        @get:Bindable
        var allForecast: Double = 0.0
            set(value) {
                field = value
                notifyPropertyChanged(BR.allForecast)
            }

        @get:Bindable
        var canApplyCashAmount: Double = 0.0
            set(value) {
                field = value
                notifyPropertyChanged(BR.canApplyCashAmount)
            }

        @get:Bindable
        var haveApplyCashAmount: Double = 0.0
            set(value) {
                field = value
                notifyPropertyChanged(BR.haveApplyCashAmount)
            }

        @get:Bindable
        var todayForecast:Double = 0.0
            set(value) {
                field = value
                notifyPropertyChanged(BR.todayForecast)
            }

    }
    class DsConfigEntity: BaseObservable(), Serializable {
        var contents: String? = null
        var createdAt: Long = 0
        var id: Int = 0
        var recruit: Int = 0
        var revisePlan: String? = null
        var settleType: Int = 0
        var updatedAt: Long = 0
        var updatedBy: Int = 0
        @get:Bindable
        var withdrawDepositEnd: Int = 0
        @get:Bindable
        var withdrawDepositStart: Int = 0
        var withdrawAudit: Int = 0

    }
}
