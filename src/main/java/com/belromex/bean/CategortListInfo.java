/*
 * Holds one entry of a category listing, mixing category fields with item, price, promotion and
 * stock fields, and builds it from a server JSON object. getInfo lazily creates one shared
 * instance that serves only as a factory. create reads every field from the given JSONObject into
 * a fresh instance and leaves the factory untouched. Every lookup uses org.json opt methods, so
 * missing keys give defaults instead of exceptions: empty strings, 0 for ints and longs, and NaN
 * for doubles.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * @ClassName: CategortListInfo  
 * @Description:(分类界面)
 *
 */
public class CategortListInfo extends Entity implements Entity.Builder<CategortListInfo> {
        /**
         * Boxed Long, but create fills it from optLong, so after parsing it is never null; a
         * missing "id" gives 0.
         */
        public Long id;
		public String name;               //分类别名"秋季服饰"
		public String brief;             //分类描述"秋季服饰"
		public   int        	 sellerAccountId;    //userId,卖家 id
		public   int        	 brandId;          //品牌Id
		public   int        	 type;            //分类类型
		public   String     	 iconImageKey;    //分类图标 keyStr
		public   int        	 categoryId;     //成长体系分类
		public   int        	 sellerCategoryId;         //卖家 分类Id
		public   int        	 sizePropertyTemplId;        //尺码模板 id
		/**
		 * All price fields are doubles read with optDouble, so a missing or non-numeric price
		 * becomes NaN rather than 0; NaN fails every comparison, so a check such as costPrice > 0
		 * is false.
		 */
		public   double        	 costPrice;             //(价格)进货价
		public   double          marketPrice;           //(价格)市场价
		public   double       	 wirelessPrice;         //(价格)网络价
		public   double       	 salePrice;             //(价格)销售价
		/**
		 * The promotion window bounds are read with optLong, so an absent bound is stored as 0.
		 */
		public   long       	 saleBegin;            //(时间)促销开始时间
		public   long       	 saleEnd;              //(时间)促销结束时间
		public   double       	 lowPrice;            //(价格)秒杀价格
		public   int       		 saleMinNum;           // 促销限制最低购买数量
		public   int       		 saleMaxNum;           // 促销限制最多购买数量
		public   int       		 deliveryType;         //配送类型 1 监管物配送，2 第三方物配送  3 两者均可
		public   int       		 stockNum;             // 商品库存
		public   int       		 soldNum;             // 售出
		/**
		 * Stored as an int, so optInt truncates a fractional score such as 4.6 to 4.
		 */
		public   int       		 average;            //商品的平均分
		public   int       		 commentCount;         // 评论条数
		public   int       		 favoritesNum;        //收藏量
		public   int       		 flag;               // 商品状态
		public   int       		 status;             // 审核状态 0提交审核 1上架  2驳回 3下架
		public   int       		 unit;                
		public   String  		 oriItemName;         // 商品原名
		public   String  		 imageKeyApp;         // 商品主图  app使用
		public  Long     		 itemId;                       // 将当前商品对象作为SKU记录
		public  double     		 price;                      // 商品主图  app使用价格
		public  long      		 createdAt;                   
		public  long    		 updatedAt; 
		public  String  		 itemName;    
		public String            brandName;        //品牌名称
		/**
		 * create never sets this, so a parsed entry holds 0, which is neither layout value, until
		 * the UI assigns one.
		 */
		public   int             toggle;           // list layout shown: 1 grid, 2 one column (not from the server)
 
 	/**
 	 * Shared factory instance handed out by getInfo; create neither reads nor changes it.
 	 */
 	private static CategortListInfo  categortListInfo;
    /**
     * 返回给上面
     */

    public static Entity.Builder<CategortListInfo> getInfo() {
        // Created on the first call and reused for every later call.
        if (categortListInfo == null) {
        	categortListInfo = new CategortListInfo();
        }
        return categortListInfo;
    }


	@Override
	public CategortListInfo create(JSONObject jsonObj) {
		// Each call creates a new instance, so every parsed entry is independent of the factory
		// and of earlier results; a null jsonObj throws NullPointerException at the first opt
		// call.
		CategortListInfo category = new CategortListInfo();
		category.id = jsonObj.optLong("id");
		category.name = jsonObj.optString("name");
		category.brief = jsonObj.optString("brief");
		category.sellerAccountId = jsonObj.optInt("sellerAccountId");
		category.brandId = jsonObj.optInt("brandId");
		category.type = jsonObj.optInt("type");
		category.iconImageKey = jsonObj.optString("iconImageKey");
		category.categoryId = jsonObj.optInt("categoryId");
		category.sellerCategoryId = jsonObj.optInt("sellerCategoryId");
		category.sizePropertyTemplId = jsonObj.optInt("sizePropertyTemplId");
		category.costPrice = jsonObj.optDouble("costPrice");
		category.marketPrice = jsonObj.optDouble("marketPrice");
		category.wirelessPrice = jsonObj.optDouble("wirelessPrice");
		category.salePrice = jsonObj.optDouble("salePrice");
		category.saleBegin = jsonObj.optLong("saleBegin");
		category.saleEnd = jsonObj.optLong("saleEnd");
		category.lowPrice = jsonObj.optDouble("lowPrice");
		category.saleMinNum = jsonObj.optInt("saleMinNum");
		category.saleMaxNum = jsonObj.optInt("saleMaxNum");
		category.deliveryType = jsonObj.optInt("deliveryType");
		category.stockNum = jsonObj.optInt("stockNum");
		category.soldNum = jsonObj.optInt("soldNum");
		category.average = jsonObj.optInt("average");
		category.commentCount = jsonObj.optInt("commentCount");
		category.favoritesNum = jsonObj.optInt("favoritesNum");
		category.flag = jsonObj.optInt("flag");
		category.status = jsonObj.optInt("status");
		category.unit = jsonObj.optInt("unit");
		category.oriItemName = jsonObj.optString("oriItemName");
		category.imageKeyApp = jsonObj.optString("imageKeyApp");
		category.price = jsonObj.optDouble("price");
		category.itemId = jsonObj.optLong("itemId");
		category.createdAt = jsonObj.optLong("createdAt");
		category.updatedAt = jsonObj.optLong("updatedAt");
		category.itemName = jsonObj.optString("itemName");
		category.brandName = jsonObj.optString("brandName");
		return category;
	}

}
