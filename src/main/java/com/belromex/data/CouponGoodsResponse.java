/*
 * Holds a parsed coupon-goods response: an error text, a result flag, an int special and one
 * ItemPage of items, with page types and two item shapes nested inside. Special has a single item
 * price, price and sale price. Normal has low/high pairs for price and sale price plus a market
 * price. All nested classes are inner (non-static), so each of their instances belongs to an
 * enclosing CouponGoodsResponse. Every member is a plain getter or setter except getErrorText, the
 * one accessor that substitutes a value.
 */
package com.belromex.data;

import java.util.List;

public class CouponGoodsResponse {

	private String errorText;
	private boolean result;
	private int special;
	/**
	 * Declared with the raw ItemPage type, so nothing here fixes whether its list holds Special,
	 * Normal or other elements. getList then returns a raw List whose elements need a cast to be
	 * used as either shape.
	 */
	private ItemPage itemPage;


	public String getErrorText() {
		// Maps a missing message to "", so callers can show or compare the text without a null
		// check; an unset field and an explicitly set null both read as empty.
		return errorText == null ? "" : errorText;
	}

	public ItemPage getItemPage() {
		return itemPage;
	}

	public int getSpecial() {
		return special;
	}

	public boolean isResult() {
		return result;
	}

	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}

	public void setItemPage(ItemPage itemPage) {
		this.itemPage = itemPage;
	}


	public void setResult(boolean result) {
		this.result = result;
	}

	public void setSpecial(int special) {
		this.special = special;
	}

	/**
	 * 电子印花的商品
	 */
	public class Special {
		/**
		 * Prices are float values with no range checks; a field never set stays 0, and the strings
		 * stay null.
		 */
		private long id;
		private String imageKeyApp;
		private long itemId;
		private String itemName;
		private float itemPrice;
		private float price;
		private float salePrice;

		public long getId() {
			return id;
		}

		public String getImageKeyApp() {
			return imageKeyApp;
		}

		public long getItemId() {
			return itemId;
		}

		public String getItemName() {
			return itemName;
		}

		public float getItemPrice() {
			return itemPrice;
		}

		public float getPrice() {
			return price;
		}

		public float getSalePrice() {
			return salePrice;
		}

		public void setId(long id) {
			this.id = id;
		}

		public void setImageKeyApp(String imageKeyApp) {
			this.imageKeyApp = imageKeyApp;
		}

		public void setItemId(long itemId) {
			this.itemId = itemId;
		}

		public void setItemName(String itemName) {
			this.itemName = itemName;
		}

		public void setItemPrice(float itemPrice) {
			this.itemPrice = itemPrice;
		}

		public void setPrice(float price) {
			this.price = price;
		}

		public void setSalePrice(float salePrice) {
			this.salePrice = salePrice;

		}
	}

	/**
	 * Same shape as ItemPage<T> with the element type fixed to Special; pageSize is stored as
	 * given and is not checked against the list's actual size.
	 */
	public class ItemPageSpecial{
		private List<Special> list;
		private int pageSize;

		public List<Special> getList() {
			return list;
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setList(List<Special> list) {
			this.list = list;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}

    /**
     * 普通的商品
     */
    public class Normal {
        /**
         * Unlike Special, prices come as low/high pairs for both the regular and the sale price,
         * next to a single salePrice and a marketPrice. Nothing here enforces lowPrice <=
         * highPrice or saleLowPrice <= saleHighPrice.
         */
        private float highPrice;
        private String iconImageKey;
        private long id;
        private float lowPrice;
        private float marketPrice;
        private String name;
        private float saleHighPrice;
        private float saleLowPrice;
        private float salePrice;

        public float getHighPrice() {
            return highPrice;
        }

        public String getIconImageKey() {
            return iconImageKey;
        }

        public long getId() {
            return id;
        }

        public float getLowPrice() {
            return lowPrice;
        }

        public float getMarketPrice() {
            return marketPrice;
        }

        public String getName() {
            return name;
        }

        public float getSaleHighPrice() {
            return saleHighPrice;
        }

        public float getSaleLowPrice() {
            return saleLowPrice;
        }

        public float getSalePrice() {
            return salePrice;
        }

        public void setHighPrice(float highPrice) {
            this.highPrice = highPrice;
        }

        public void setIconImageKey(String iconImageKey) {
            this.iconImageKey = iconImageKey;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLowPrice(float lowPrice) {
            this.lowPrice = lowPrice;
        }

        public void setMarketPrice(float marketPrice) {
            this.marketPrice = marketPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSaleHighPrice(float saleHighPrice) {
            this.saleHighPrice = saleHighPrice;
        }

        public void setSaleLowPrice(float saleLowPrice) {
            this.saleLowPrice = saleLowPrice;
        }

        public void setSalePrice(float salePrice) {
            this.salePrice = salePrice;
        }
    }


    /**
     * Counterpart of ItemPageSpecial for Normal items, giving a page type whose element type is
     * concrete rather than generic.
     */
    public class ItemPageNormal{
        private List<Normal> list;
        private int pageSize;

        public List<Normal> getList() {
            return list;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setList(List<Normal> list) {
            this.list = list;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }


	/**
	 * list and pageSize are kept exactly as set, so getList returns null until a list is assigned.
	 */
	public class ItemPage<T>{
		private List<T> list;
		private int pageSize;

		public List<T> getList() {
			return list;
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setList(List<T> list) {
			this.list = list;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}



}
