package com.belromex.bean

import java.io.Serializable

//上传图片
class UpLoadImageBean : Serializable {
    /**
     * A new bean starts with isDelete false, all URLs null, and viewType, position and uploadState
     * at 0.
     */
    var isDelete: Boolean = false  // 是否被删除
    var tag: String? = null  // 用于标识哪一个列表的操作:1.订单详情 2.投诉图片
    var viewType: Int = 0  // 标识普通类型 : 1:图片，2：视频 ； 头尾类型 类型 ： 3  ，  4
    var url: String? = null  // 添加按钮或者图片 的URL
    var showUrl: String? = null  //上传成功后得到的图片的URL
    var httpUrl: String? = null  //点击后,整个页面显示的图片的URL , 可能是完整的也可能是不完整的
    var position: Int = 0  // 点击后的那个图片的位置

    /*这个变量是专门用在点击还未上传成功的图片时用到的
    * 如果这个图片上传失败的话，点击后会重新上传，当图片上传成功后
    * 点击时还用原来图片上传成功后返回的Url来显示点击后的图片*/
    var uploadState: Int = 0
}
