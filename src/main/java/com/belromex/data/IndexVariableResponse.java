/*
 * Wraps a response whose payload arrives as a raw JSON string plus a success flag, and offers
 * typed views of it. getIndexVariable hands the string to GsonUtil on each call and gets an
 * IndexVariable, whose bottomPart list holds BottomPart entries. Each BottomPart keeps a type
 * string and an untyped value. Its getters round-trip that value through GsonUtil into
 * VariableBanner, BannerTwo, HorizontalItems or ItemsBlock, and nothing here checks that the
 * chosen getter matches type. Several getters return an empty list, an empty string or a blank
 * banner in place of null.
 */
package com.belromex.data;

import com.belromex.tools.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexVariableResponse {
	/**
	 * Raw JSON text, kept unparsed: getData returns it unchanged, while getIndexVariable parses
	 * it.
	 */
	private String data;
	private boolean success;

	public String getData() {
		return data;
	}

	/**
	 * Nothing is cached: every call parses data again and returns a new object, so changes made to
	 * one result are not seen by the next call.
	 */
	public IndexVariable getIndexVariable() {
		return GsonUtil.parseJsonWithGson(data, IndexVariable.class);
	}

	public boolean isSuccess() {
		return success;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public static class IndexVariable {
		private List<BottomPart> bottomPart;
		private long updateTime;

		/**
		 * When bottomPart is null, a new empty list is returned each time, so adding to that list
		 * stores nothing in this object.
		 */
		public List<BottomPart> getBottomPart() {
			if (bottomPart == null) {
				return new ArrayList<>();
			}
			return bottomPart;
		}

		public long getUpdateTime() {
			return updateTime;
		}

		public void setBottomPart(List<BottomPart> bottomPart) {
			this.bottomPart = bottomPart;
		}

		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}
	}

	public static class ItemsBlock {
		private List<HorizontalItem> itemList;

		private String title;

		/**
		 * Same null rule as getBottomPart: a fresh empty list that is not kept.
		 */
		public List<HorizontalItem> getItemList() {
			if (itemList == null) {
				return new ArrayList<>();
			}
			return itemList;
		}

		public String getTitle() {
			return title;
		}

		public void setItemList(List<HorizontalItem> itemList) {
			this.itemList = itemList;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	public static class HorizontalItem {
		private float highPrice;
		private String iconImageKey;
		private String itemId;
		private float lowPrice;
		private String name;
		private String pic;

		private float saleHighPrice;

		private float saleLowPrice;
		private String sellerName;

		public float getHighPrice() {
			return highPrice;
		}

		public String getIconImageKey() {
			return iconImageKey;
		}

		public String getItemId() {
			return itemId;
		}

		public float getLowPrice() {
			return lowPrice;
		}

		/**
		 * A null name comes back as "", so callers can use it as text without a null check; the
		 * other string getters here return null as is.
		 */
		public String getName() {
			if (name == null) {
				return "";
			}
			return name;
		}

		public String getPic() {
			return pic;
		}

		public float getSaleHighPrice() {
			return saleHighPrice;
		}

		public float getSaleLowPrice() {
			return saleLowPrice;
		}

		public String getSellerName() {
			return sellerName;
		}

		public void setHighPrice(float highPrice) {
			this.highPrice = highPrice;
		}

		public void setIconImageKey(String iconImageKey) {
			this.iconImageKey = iconImageKey;
		}

		public void setItemId(String itemId) {
			this.itemId = itemId;
		}

		public void setLowPrice(float lowPrice) {
			this.lowPrice = lowPrice;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public void setSaleHighPrice(float saleHighPrice) {
			this.saleHighPrice = saleHighPrice;
		}

		public void setSaleLowPrice(float saleLowPrice) {
			this.saleLowPrice = saleLowPrice;
		}

		public void setSellerName(String sellerName) {
			this.sellerName = sellerName;
		}

	}

	public static class HorizontalItems {
		private String id;
		private List<HorizontalItem> itemList;
		private String pic;
		public String title;
		private String type;

		public String getId() {
			return id;
		}

		public List<HorizontalItem> getItemList() {
			if (itemList == null) {
				return new ArrayList<>();
			}
			return itemList;
		}

		public String getPic() {
			return pic;
		}

		public String getTitle() {
			return title;
		}

		public String getType() {
			return type;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setItemList(List<HorizontalItem> itemList) {
			this.itemList = itemList;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	public static class BannerTwo {
		private VariableBanner first;
		private VariableBanner second;

		/**
		 * Only first is defaulted: a null first yields a new VariableBanner whose four fields are
		 * all null, while getSecond can still return null.
		 */
		public VariableBanner getFirst() {
			if (first == null) {
				return new VariableBanner();
			}
			return first;
		}

		public VariableBanner getSecond() {
			return second;
		}

		public void setFirst(VariableBanner first) {
			this.first = first;
		}

		public void setSecond(VariableBanner second) {
			this.second = second;
		}
	}

	public static class VariableBanner {
		private String id;
		private String pic;
		private String title;
		private String type;

		public String getId() {
			return id;
		}

		public String getPic() {
			return pic;
		}

		public String getTitle() {
			return title;
		}

		public String getType() {
			return type;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	public static class BottomPart {
		private String type;
		/**
		 * Held as Object so one list can carry payloads of different shapes; the typed getters
		 * below convert it on demand.
		 */
		private Object value;

		public VariableBanner getBannerOne() {
			// Serializing value back to JSON and then parsing that string into the target class
			// converts whatever structure value holds; each call repeats both steps and returns a
			// new object.
			String jsonString = GsonUtil.beanToJson(value);
			return GsonUtil.parseJsonWithGson(jsonString, VariableBanner.class);
		}

		public BannerTwo getBannerTwo() {
			String jsonString = GsonUtil.beanToJson(value);
			return GsonUtil.parseJsonWithGson(jsonString, BannerTwo.class);
		}

		public HorizontalItems getHorizontalItems() {
			String jsonString = GsonUtil.beanToJson(value);
			return GsonUtil.parseJsonWithGson(jsonString, HorizontalItems.class);
		}

		public ItemsBlock getItemsBlock() {
			String jsonString = GsonUtil.beanToJson(value);
			return GsonUtil.parseJsonWithGson(jsonString, ItemsBlock.class);
		}

		public String getType() {
			return type;
		}

		public Object getValue() {
			return value;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setValue(Object value) {
			this.value = value;
		}
	}
}
