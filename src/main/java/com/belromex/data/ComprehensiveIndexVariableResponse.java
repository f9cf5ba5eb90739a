/*
 * Models the variable lower section of an index response as an envelope: its data holds another
 * data object with the bottomPart list and an update time. Each BottomPart has a type string and
 * one untyped value. Each typed getter sends value through GsonUtil.beanToJson and a GsonUtil
 * parse call into VariableBanner, PinpaiList, ThreeItemList or TwoItemList. Nothing checks type,
 * so the caller must pick the getter that matches it. Getters on the wrapper and lists replace
 * null with fresh empty objects, so getData().getData().getBottomPart() yields an empty list when
 * the reply lacks one.
 */
package com.belromex.data;

import com.belromex.tools.GsonUtil;

import java.util.ArrayList;
import java.util.List;

//可变部分
public class ComprehensiveIndexVariableResponse {

    private MiddleData data;
    private String message;
    private boolean success;

    public MiddleData getData() {
        // The fallback MiddleData is new on every call and never stored, so two calls on a
        // response without data return different objects.
        return data == null ? new MiddleData() : data;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(MiddleData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class MiddleData {
        private IndexVariable data;

        public IndexVariable getData() {
            return data == null ? new IndexVariable() : data;
        }

        public void setData(IndexVariable data) {
            this.data = data;
        }
    }

    public static class IndexVariable {
        private List<BottomPart> bottomPart;
        private long updateTime;

        public List<BottomPart> getBottomPart() {
            // An absent bottomPart gives a new empty list each time; adding to it does not change
            // this object.
            return bottomPart == null ? new ArrayList<>() : bottomPart;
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

    public static class BottomPart {
        private String type;
        /**
         * Unlike the fixed section's TopPart, there is no valueList here: lists arrive nested
         * inside value, as in PinpaiList and ThreeItemList.
         */
        private Object value;

        public VariableBanner getBanner() {
            // Every typed getter re-serializes and re-parses value on each call and returns a new
            // object.
            return GsonUtil.parseJsonWithGson(GsonUtil.beanToJson(value), VariableBanner.class);
        }

        public PinpaiList getPinpaiList() {
            return GsonUtil.parseJsonWithGson(GsonUtil.beanToJson(value), PinpaiList.class);
        }

        public ThreeItemList getThreeItemList() {
            return GsonUtil.parseJsonWithGson(GsonUtil.beanToJson(value), ThreeItemList.class);
        }

        public ThreeItemList getThreeItemListWithCountry() {
            // Has the same body as getThreeItemList. Both parse into ThreeItemList, whose
            // ThreeItem entries carry country and flagUrl either way.
            return GsonUtil.parseJsonWithGson(GsonUtil.beanToJson(value), ThreeItemList.class);
        }

        public TwoItemList getTwoItemList() {
            return GsonUtil.parseJsonWithGson(GsonUtil.beanToJson(value), TwoItemList.class);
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

    public static class VariableBanner {
        private int height;
        private String id;
        private String pic;
        private String title;
        private String type;
        private int width;

        public int getHeight() {
            // A height of 0, which is the int default when it was never set, is replaced by 120,
            // so a real 0 cannot be returned. Width does the same with 700: width 350 and no
            // height give 350 by 120.
            return height == 0 ? 120 : height;
        }

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            // title defaults to an empty string, but id, pic and type can return null.
            return title == null ? "" : title;
        }

        public String getType() {
            return type;
        }

        public int getWidth() {
            return width == 0 ? 700 : width;
        }

        public void setHeight(int height) {
            this.height = height;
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

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Inherits the width and height defaults of VariableBanner and adds a subTitle that reads as
     * an empty string when unset.
     */
    public static class Pinpai extends VariableBanner {
        private String subTitle;

        public String getSubTitle() {
            return subTitle == null ? "" : subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
    }

    public static class PinpaiList {
        private List<Pinpai> pinpai;
        private String title;

        public List<Pinpai> getPinpai() {
            return pinpai == null ? new ArrayList<>() : pinpai;
        }

        public String getTitle() {
            // Unlike getPinpai, getTitle has no default and may return null.
            return title;
        }

        public void setPinpai(List<Pinpai> pinpai) {
            this.pinpai = pinpai;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Item shared by ThreeItemList and TwoItemList. The three prices read 0.0 when unset,
     * itemTitle and name read as empty strings, and the other text fields may be null.
     */
    public static class ThreeItem {
        private String country;
        private String flagUrl;
        private String iconImageKey;
        private String itemId;
        private String itemTitle;
        private double lowPrice;
        private String name;
        private String pic;
        private double saleHighPrice;
        private double saleLowPrice;

        public String getCountry() {
            return country;
        }

        public String getFlagUrl() {
            return flagUrl;
        }

        public String getIconImageKey() {
            return iconImageKey;
        }

        public String getItemId() {
            return itemId;
        }

        public String getItemTitle() {
            return itemTitle == null ? "" : itemTitle;
        }

        public double getLowPrice() {
            return lowPrice;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getPic() {
            return pic;
        }

        public double getSaleHighPrice() {
            return saleHighPrice;
        }

        public double getSaleLowPrice() {
            return saleLowPrice;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setFlagUrl(String flagUrl) {
            this.flagUrl = flagUrl;
        }

        public void setIconImageKey(String iconImageKey) {
            this.iconImageKey = iconImageKey;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public void setLowPrice(double lowPrice) {
            this.lowPrice = lowPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setSaleHighPrice(double saleHighPrice) {
            this.saleHighPrice = saleHighPrice;
        }

        public void setSaleLowPrice(double saleLowPrice) {
            this.saleLowPrice = saleLowPrice;
        }
    }

    public static class ThreeItemList {
        private String id;
        private List<ThreeItem> itemList;
        private String pic;
        /**
         * title is public and getTitle returns it as is, so it can be null here, unlike Lunbo's
         * getTitle in the fixed section.
         */
        public String title;
        private String type;

        public String getId() {
            return id;
        }

        public List<ThreeItem> getItemList() {
            // A missing itemList yields a new empty list on each call, and that list is not stored
            // in the object.
            return itemList == null ? new ArrayList<>() : itemList;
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

        public void setItemList(List<ThreeItem> itemList) {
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

    /**
     * Holds the same ThreeItem elements as ThreeItemList, but with only a title beside them and no
     * id, pic or type.
     */
    public static class TwoItemList {
        private List<ThreeItem> itemList;
        private String title;

        public List<ThreeItem> getItemList() {
            return itemList == null ? new ArrayList<>() : itemList;
        }

        public String getTitle() {
            return title;
        }

        public void setItemList(List<ThreeItem> itemList) {
            this.itemList = itemList;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
