/*
 * Nests Serializable records three levels deep: a DataEntity holds MeizhuangEntity entries, and
 * each of those has a single ValueEntity and a list of ValueListEntity. ValueEntity extends
 * ValueListEntity, so it carries the same pic, id, width, height, title and type fields plus its
 * own list and itemList. All nested classes are static. Every field is a nullable var that
 * defaults to null, except width and height, which start at 0f, and themeType, which starts as an
 * empty string.
 */
package com.belromex.data

import java.io.Serializable

class BeautyInfo : Serializable {
    var data: DataEntity? = null

    class DataEntity : Serializable {
        var meizhuang: List<MeizhuangEntity>? = null

        class MeizhuangEntity : Serializable {
            var type: String? = null
            var value: ValueEntity? = null
            var valueList: List<ValueListEntity>? = null

            /**
             * Open so that ValueEntity can extend it; ValueEntity inherits its Serializable
             * marker.
             */
            open class ValueListEntity : Serializable {
                var pic: String? = null  //图片
                var id: String? = null  //商品id
                var width: Float = 0f  //宽度
                var height: Float = 0f  //高度
                var title: String? = null  //标题名称
                var type: String? = null  //类型
            }
        }

        /**
         * Declared inside DataEntity rather than MeizhuangEntity, yet it is the type of
         * MeizhuangEntity.value.
         */
        class ValueEntity : MeizhuangEntity.ValueListEntity() {

            var list: List<ListEntity>? = null
            var itemList: List<ItemListEntity>? = null

            class ItemListEntity : Serializable {
                var itemId: String? = null   //商品Id
                var pic: String? = null   //图片
                var itemTitle: String? = null   //标题
                var itemSubTitle: String? = null   //副标题
                var name: String? = null
                var saleLowPrice: String? = null   //销售价
                var saleHighPrice: String? = null   //销售价
                var lowPrice: String? = null   //原价
                var highPrice: String? = null   //原价
                var country: String? = null   //国家
                var iconImageKey: String? = null
                var discountName: String? = null   //折扣名
                var flagUrl: String? = null
            }

            class ListEntity : Serializable {
                var id: String? = null //id
                var pic: String? = null //图片
                var title: String? = null //标题
                var subTitle: String? = null //副标题
                var type: String? = null //类型
                var value: ListValueEntity? = null
                /**
                 * Reuses ItemListEntity from the enclosing ValueEntity, so both levels share one
                 * item shape.
                 */
                var itemList: List<ItemListEntity>? = null
                var themeType: String? = ""

                class ListValueEntity : Serializable {
                    var pic: String? = null  //图片
                    var id: String? = null  //商品id
                    var title: String? = null  //标题名称
                    var subTitle: String? = null //副标题
                    var type: String? = null  //类型
                    var logo: String? = null
                }
            }

        }
    }
}
