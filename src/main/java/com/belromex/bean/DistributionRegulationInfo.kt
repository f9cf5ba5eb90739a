/*
 * Observable holder for regulation text and application status. Only contents notifies bound views
 * when set; the other properties are plain fields.
 */
package com.belromex.bean

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.belromex.BR
import java.io.Serializable

class DistributionRegulationInfo : BaseObservable(), Serializable {
    @get:Bindable
    var contents: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.contents)
        }
    var applyMobile:String? = null
    var recruitStatus: Int = 0
    var dsUserStatus:Int? = null
    var reApply: Boolean? = null     //是否重新申请
}
