/*
 * Models the store front reply: status fields, store flags, logo, shop overview, and the ordered
 * blocks of the home page with their advertisement, coupons or goods. Good is shared with
 * StoreGoodsResponse, whose ItemGood extends it. Fields are private with getters only, so nothing
 * outside these classes sets them except by reflection.
 */
package com.belromex.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the store front (item/shop/{id}/index): whether the store is open, the buyer's
 * favourite, the shop overview and the blocks of its home page.
 */
public class ShoppingStoreResponse {

    /**
     * success, code and msg describe the reply itself; the fields after them hold the store data.
     */
    private boolean success;
    private String code;
    private String msg;
    private boolean hasOpened;
    private boolean favorite;
    private boolean hasPromotion;
    private String logoSrc;
    private ProductShopVo shopOverviewVo;
    /**
     * Starts as an empty list rather than null.
     */
    private List<AppLayout> appPage = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isHasOpened() {
        return hasOpened;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isHasPromotion() {
        return hasPromotion;
    }

    public String getLogoSrc() {
        return logoSrc;
    }

    public ProductShopVo getShopOverviewVo() {
        return shopOverviewVo;
    }

    /**
     * Returns the held list itself, not a copy, so changes made by the caller change this reply.
     */
    public List<AppLayout> getAppPage() {
        return appPage;
    }

    /**
     * One block of the home page; appWidgetPrototypeId picks what it holds: 8 an advertisement,
     * 5 coupons, 7 goods.
     */
    public static class AppLayout {
        private int appWidgetPrototypeId;
        private Advertisement advertisement;
        /**
         * advertisement and shopGoods start null and coupons starts empty, so a reader should
         * branch on getAppWidgetPrototypeId before dereferencing a block's content.
         */
        private List<Coupon> coupons = new ArrayList<>();
        private ShopGoods shopGoods;

        public int getAppWidgetPrototypeId() {
            return appWidgetPrototypeId;
        }

        public Advertisement getAdvertisement() {
            return advertisement;
        }

        /**
         * Returns the held list itself, so a caller that edits it edits this block.
         */
        public List<Coupon> getCoupons() {
            return coupons;
        }

        public ShopGoods getShopGoods() {
            return shopGoods;
        }
    }

    public static class Advertisement {
        private String src;
        private String itemId;
        private int width;
        private int height;

        public String getSrc() {
            return src;
        }

        public String getItemId() {
            return itemId;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class Coupon {
        private String batchCode;
        private double denomination;
        private double conditionFullAmount;

        public String getBatchCode() {
            return batchCode;
        }

        public double getDenomination() {
            return denomination;
        }

        public double getConditionFullAmount() {
            return conditionFullAmount;
        }
    }

    public static class ShopGoods {
        private String title;
        private List<Good> goods = new ArrayList<>();

        public String getTitle() {
            return title;
        }

        /**
         * Returns the held list itself, not a copy.
         */
        public List<Good> getGoods() {
            return goods;
        }
    }

    /**
     * Also the base of StoreGoodsResponse.ItemGood, so a field added here also appears on every
     * item of a store goods page.
     */
    public static class Good {
        private String id;
        private String name;
        private String iconImageKey;
        private double lowPrice;
        private double saleLowPrice;
        private double saleHighPrice;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIconImageKey() {
            return iconImageKey;
        }

        public double getLowPrice() {
            return lowPrice;
        }

        public double getSaleLowPrice() {
            return saleLowPrice;
        }

        public double getSaleHighPrice() {
            return saleHighPrice;
        }
    }
}
