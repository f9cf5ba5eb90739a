/*
 * Models a product detail result as nested mutable classes. GoodDetailData holds a delivery-time
 * string and an ItemDetail, which in turn holds the seller item, a map of SKUs, SKU property
 * groups, images, properties and a description. Many nullable fields have getters that fall back
 * to an empty string or empty list, so readers see no null there. Price text is built from float
 * ranges, and the description's JSON text is turned into display blocks when read.
 */
package com.belromex.inlife.model

import com.belromex.tools.GsonUtil

/**
 *  商品详情结果集实体类
 */
class GoodDetailData {
    /**
     * Reading this never yields null, because an unset value reads as an empty string.
     */
    var distributionTime:String? = null
        get() = field ?: ""
    /**
     * Unlike the lists inside ItemDetail, this has no fallback getter, so callers must handle
     * null.
     */
    var itemDetail:ItemDetail? = null

    /**
     * While unset, each list getter returns a new empty ArrayList on every read, so nothing added
     * to that result is kept. getItemSkuIdFromSkuMap throws when the map is null. With a null key
     * it also throws on an empty map, since first() has no element. With a non-null key that is
     * absent it returns null.
     */
    class ItemDetail{
        //sku数组
        var sellerItemSkuMap:Map<String,SkuMapItem>? = null
        var sellerItem:SellerItem? = null
        //sku属性数组
        var skuPropertyVOList:List<SkuPropertyVO>? = null
            get() = field ?: ArrayList()
        //描述图片
        var itemImageList:List<ItemImage>? = null
            get() = field ?: ArrayList()
        var itemPropertyList:List<ItemProperty>? = null
            get() = field ?: ArrayList()

        var itemDesc:ItemDesc? = null

        // 无key时取第一个sku
        fun getItemSkuIdFromSkuMap(key:String?): Any? =
            if (key == null) sellerItemSkuMap!![sellerItemSkuMap!!.keys.first()] else sellerItemSkuMap!![key]
    }

    class ItemImage{
        /**
         * 所属标的id
         */
        var itemId: String? = null

        /**
         * 图片名
         */
        var imageKey: String? = null
    }

    class SellerItem{
        var itemId:String? = null//  标的ID
        var name:String? = null//  标的名称
        var brief:String? = null//  简介
        var highPrice:Float = 0f//  门市价区间结束
        var lowPrice:Float = 0f//  门市价区间开始
        var saleHighPrice:Float = 0f//  价格区间结束
        var saleLowPrice:Float = 0f//  价格区间开始
        var saleBegin:String? = null//  活动开始时间
        var saleEnd:String? = null//  活动结束时间
        var onShelvesNew:String? = null//  上架时间
        var autoShelvesTime:Any? = null//  自动上架时间
        var status:Int = 0//  标的状态
        var activitySubtitle:String? = null//  活动副标题
        var priceFactor:Float = 0f//  人工系数
        var stockNum:Int = 0//  总库存
        var sellerAccountId:Int = 0//  卖家用户ID
        var sellerId:Int = 0//  卖家ID
        var sellerShopId:Int = 0//  卖家店铺ID
        var brandId:Int = 0//  品牌ID
        var categoryId:Int = 0//  分类ID
        var itemTagSeat:Int = 0//  标的角标位置
        var priceFactorType:Int = 0//  人工系数方式
        var backPoint:Any? = null//  返得积分
        var sellerName:Any? = null//  卖家名称
        var sellerShopName:Any? = null//  卖家店铺名称
        var flag:Long = 0L

        /**
         * Shows one price when both ends are exactly equal, otherwise a range. For example,
         * lowPrice 9.9 and highPrice 19.9 give ¥9.90～¥19.90. String.format here uses the default
         * locale.
         */
        val originalPrice:String
            get() = if(lowPrice == highPrice){ String.format("¥%.2f",lowPrice) } else{ String.format("¥%.2f～¥%.2f",lowPrice,highPrice) }
        /**
         * Follows the same rule with sale prices; both ends at 5 give ¥5.00.
         */
        val price:String
            get() = if(saleLowPrice == saleHighPrice) { String.format("¥%.2f",saleLowPrice) }else{ String.format("¥%.2f～¥%.2f",saleLowPrice,saleHighPrice) }

    }

    /**
     * While webDescs is unset, each read parses desc again as a JSON array of WebDesc, and the
     * result is not stored.
     */
    class ItemDesc{
        /**
         * 所属标的Id
         */
        var itemId: String? = null

        /**
         * 具体描述
         */
        var desc: String? = null

        /**
         * 字符串转List
         */
        var webDescs:List<WebDesc>? = null
            get() = field ?: GsonUtil.parseJsonArrayWithGson(desc,Array<WebDesc>::class.java)
    }

    class WebDesc{
        /**
         * 图片地址
         */
        var desc: String? = null

        /**
         * 描述类型： 1、方便测试页面来自H5(配置的信息) 2、来自图片 3、来自文本
         */
        var descType: Int = 0

        /**
         * 高 px
         */
        var height: Int = 0

        /**
         * 宽 px
         */
        var width: Int = 0
    }

    /**
     * Both fields read as empty strings when unset.
     */
    class ItemProperty{
        var itemMetaPropertyName:String? = null
            get() = field ?: ""
        var value:String? = null
            get() = field ?: ""
    }

    /**
     * Sorting a list of these puts the lowest sale price first, and two SKUs with the same price
     * keep no defined order between them.
     */
    class SkuMapItem : Comparable<SkuMapItem>{
        var itemSkuId:String? = null//  标的SKUId
        var marketPrice:Float = 0f//  门市价
        var salePrice:Float = 0f//  销售价
        var stockNum:Int = 0//  库存
        /**
         * Reads as an empty string when unset.
         */
        var skuDesc:String? = null // 规格属性描述
            get() = field ?: ""
        var id:String? = null//SKU展示ID
        /**
         * Orders by salePrice ascending. Equal prices give 0.
         */
        override fun compareTo(other: SkuMapItem) = this.salePrice.compareTo(other.salePrice)
    }

    /**
     * An unset name reads as an empty string and an unset list as a fresh empty list.
     */
    class SkuPropertyVO{
        var skuMetaPropertyName:String? = null
            get() = field ?: ""
        var skuMetaPropertyId:String? = null

        var skuPropertyList: List<SkuProperty>? = null
            get() = field ?: ArrayList()
    }

    class SkuProperty{
        var id:String = ""
        var sequence:Int = 0//排序
        var skuMetaPropertyName:String? = null//属性名
        var value:String? = null//属性值
        var description:Any? = null//属性名描述
        var colorValue:Any? = null//颜色
        var isImage:Any? = null//除了属性值，有些属性设置了在展示的时候需要使用图片展示，如 黑色时尚的图
        var status:Int = 0//  属性状态
        /**
         * Every new SkuProperty starts as UN_SELECTED.
         */
        var skuStatus: SkuStatus = SkuStatus.UN_SELECTED
    }
}
