/*
 * Models a storefront home page: two flags, the seller's shop, and a list of page modules in
 * appPage. Each module keeps its settings as a JSON string in convertParameters, and its child
 * getters parse that string into one module shape. Most shapes also keep their item list as a JSON
 * string, which itemModels parses in a second Gson pass. Several getters turn null into an empty
 * string, a new object or a new list, so callers can read them without null checks.
 */
package com.belromex.inlife.model

import com.belromex.tools.GsonUtil

class InLifeIndexData {

    //是否需要开通店铺
    var hasOpened: Boolean = false

    //是否有优惠活动
    var hasPromotion: Boolean = false

    /**
     * When no shop is stored, each read returns a new empty SellerShop, so changes made to that
     * object are lost; assign sellerShop to keep them.
     */
    var sellerShop: SellerShop? = null
        get() {
            return field ?: SellerShop()
        }

    //在生活卖家店铺信息
    class SellerShop {
        /**
         * Both shop fields read as an empty string when null, so they can be shown or compared
         * directly.
         */
        var accountId: String? = null
            get() {
                return field ?: ""
            }
        var name: String? = null
            get() {
                return field ?: ""
            }
    }

    /**
     * When unset, each read gives a new empty list, so adding to it changes nothing stored; assign
     * a list to appPage instead.
     */
    var appPage: List<AppPageChild>? = null
    get() {
    return field ?: ArrayList<AppPageChild>()
    }

    /**
     * Nothing here links appWidgetPrototypeId to a getter. Any child getter can be read on any
     * module, and each one parses the same convertParameters string into its own shape.
     */
    class AppPageChild {
        var name:String? = null
        var appWidgetPrototypeId: String? = null // 10 6 7 8 3
        var convertParameters: String? = null

        /**
         * Parses convertParameters again on every read without caching, so read it once into a
         * local before using it in a loop.
         */
        val childTen: ChildTen get() {
            return GsonUtil.parseJsonWithGson(convertParameters, ChildTen::class.java)
        }

        val childThree: ChildThree get() {
            return GsonUtil.parseJsonWithGson(convertParameters, ChildThree::class.java)
        }

        val childSix: ChildSix get() {
            return GsonUtil.parseJsonWithGson(convertParameters, ChildSix::class.java)
        }

        val childSeven: ChildSeven get() {
            return GsonUtil.parseJsonWithGson(convertParameters, ChildSeven::class.java)
        }

        val childEight: ChildEight get() {
            return GsonUtil.parseJsonWithGson(convertParameters, ChildEight::class.java)
        }
    }

    /**
     * The poster JSON array is stored as a string inside convertParameters. itemModels parses it
     * each time it is read.
     */
    class ChildThree {
        var poster: String? = null

        val itemModels: List<Poster> get() {
            return GsonUtil.parseJsonArrayWithGson(poster, Array<Poster>::class.java)
        }
    }

    class Poster {
        // 广告图地址
        var src: String? = null
        // 广告链接类型 url 或 primary-category
        var type: String? = null
        // 类型为 url 时，跳转链接
        var url: String? = null
        // 类型为 primary-category 时，商品所属品牌分类 ID
        var categoryId: String? = null
        // 类型为 primary-category 时，商品所属分类id列表 （多个ID之间用“,”隔开）
        var categoryIds: String? = null
        // 类型为 primary-category 时，指定商品ID
        var itemId: String? = null
    }

    // 推荐商品
    class ChildSix {
        // 自定义推荐商品列表 (JsonArray{Recommendation})
        var recommendation: String? = null
        /**
         * Parses the recommendation string as an array of ChildSixItem, the second parse after
         * ChildSix itself was read from convertParameters.
         */
        val itemModels: List<ChildSixItem> get() {
            return GsonUtil.parseJsonArrayWithGson(recommendation, Array<ChildSixItem>::class.java)
        }
    }

    class ChildSixItem {
        var src1: String? = null
        var src2: String? = null
        // 显示推荐标题
        var title: String? = null
        // 显示子标题
        var subTitle: String? = null
        // 广告链接类型 url 或 primary-category
        var type: String? = null
        // 类型为 url 时，跳转链接
        var url: String? = null
        // 类型为 primary-category 时，商品所属品牌分类 ID
        var categoryId: String? = null
        // 类型为 primary-category 时，商品所属分类id列表 （多个ID之间用“,”隔开）
        var categoryIds: String? = null
        // 类型为 primary-category 时，指定商品ID
        var itemId: String? = null
    }

    class ChildSeven {
        // 六宫格
        // 模块标题
        var title: String? = null
        // 商品列表(JsonArray)
        var item: String? = null
        /**
         * The item string is parsed into the list of goods on every read.
         */
        val itemModels: List<ChildSevenItem> get() {
            return GsonUtil.parseJsonArrayWithGson(item, Array<ChildSevenItem>::class.java)
        }
    }

    class ChildSevenItem {
        // 商品id
        var itemId: String? = null
        // 简介
        var brief: String? = null
            get() {
                return field ?: ""
            }
        // 商品名称
        var name: String? = null
            get() {
                return field ?: ""
            }
        // 原价(最低)
        var lowPrice: Float = 0.toFloat()
        // 原价(最高)
        var highinliindePrice: Float = 0.toFloat()
        // 售价(最低)
        var saleLowPrice: Float = 0.toFloat()
        // 商品图
        var iconImageKey: String? = null
    }

    class ChildEight {
        // 商品广告
        // 广告图地址
        var src: String? = null
        // 广告链接类型 url 或 primary-category
        var type: String? = null
        // 类型为 url 时，跳转链接
        var url: String? = null
        // 类型为 primary-category 时，商品所属品牌分类 ID
        var categoryId: String? = null
        // 类型为 primary-category 时，商品所属分类id列表 （多个ID之间用“,”隔开）
        var categoryIds: String? = null
        // 类型为 primary-category 时，指定商品ID
        var itemId: String? = null
        /**
         * Unlike the single-ad fields above, item holds a JSON array of goods, which itemModels
         * parses.
         */
        var item: String? = null

        val itemModels: List<AdvertisementItem> get() {
            return GsonUtil.parseJsonArrayWithGson(item, Array<AdvertisementItem>::class.java)
        }
    }

    // 商品广告
    class AdvertisementItem {
        var itemId: String? = null
        var name: String? = null
        /**
         * Ad prices default to 0, so a 0 can mean the price was missing or really zero.
         */
        var lowPrice: Float = 0.toFloat()
        var highPrice: Float = 0.toFloat()
        var saleLowPrice: Float = 0.toFloat()
        var iconImageKey: String? = null
    }

    // 分类列表
    class ChildTen {
        // 分类列表信息(JsonArray)
        var categories: String? = null
        /**
         * The result is declared as a MutableList, unlike the other itemModels, but it is parsed
         * anew on each read, so edits to it are not kept.
         */
        val itemModels: MutableList<CategoryItem> get() {
            return GsonUtil.parseJsonArrayWithGson(categories, Array<CategoryItem>::class.java)
        }
    }

    class CategoryItem {
        var src: String? = null
        /**
         * A missing category name reads as an empty string.
         */
        var name: String? = null
        get() {
            return field ?: ""
        }
        var categoryId: String? = null
        var categoryIds: String? = null
    }
}
