package com.belromex.inlife.model

class PersonInfo {
     /**
      * The getter never returns null. An unset or null name reads as an empty string.
      */
     var name:String?=null
        get() =
            field?:""//判断是否为空，空则赋值成默认值

     var headImg:String?=null//头像地址

     var phoneNumber: String="" //  手机号码

     var awaitingPay: Int = 0//    待付款

     var awaitingShip: Int = 0//    待发货

     var shipping: Int = 0//    待收货

     var progressDisputeJournalCount: Int = 0 //    全部交易-退货


     var  redBagCount: Int = 0//我的红包

    var  giftCardAmount: String ="0"//礼品卡余额
}
