/*
 * Models the fixed top section of an index response as an envelope: its data holds another data
 * object, which holds the topPart list and an update time. Each TopPart carries a type string and
 * untyped value and valueList fields. The typed getters pass one of those fields through
 * GsonUtil.beanToJson and then a GsonUtil parse call into HongBao, Yisan, Lunbo or Fenlei. Nothing
 * here checks type, so the caller picks the getter that matches it. Null-checking getters let a
 * chain like getData().getData().getTopPart() end in an empty list rather than null.
 */
package com.belromex.data;

import android.text.TextUtils;

import com.belromex.tools.GsonUtil;

import java.util.ArrayList;
import java.util.List;

//固定部分
public class ComprehensiveIndexFixedResponse {

    private MiddleData data;
    private String message;
    private boolean success;

    public MiddleData getData() {
        // A missing data yields a new empty MiddleData on every call. It is not stored, so setting
        // values on the returned object does not change this response.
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
        private IndexFixed data;

        public IndexFixed getData() {
            return data == null ? new IndexFixed() : data;
        }

        public void setData(IndexFixed data) {
            this.data = data;
        }
    }

    public static class IndexFixed {
        private List<TopPart> topPart;
        private long updateTime;

        public List<TopPart> getTopPart() {
            // The empty list returned for a missing topPart is likewise not stored, so items added
            // to it are lost.
            return topPart == null ? new ArrayList<>() : topPart;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setTopPart(List<TopPart> topPart) {
            this.topPart = topPart;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }

    public static class TopPart {
        private String type;
        /**
         * value holds a single object, read by getHongbao and getYisan; valueList holds an array,
         * read by getFenleiList and getLunboList.
         */
        private Object value;
        private Object valueList;

        public List<Fenlei> getFenleiList() {
            // Each call serializes and parses valueList again, so repeated calls repeat the work
            // and return distinct lists.
            return GsonUtil.parseJsonArrayWithGson(GsonUtil.beanToJson(valueList), Fenlei[].class);
        }

        public HongBao getHongbao() {
            return GsonUtil.parseJsonWithGson(GsonUtil.beanToJson(value), HongBao.class);
        }

        public List<Lunbo> getLunboList() {
            return GsonUtil.parseJsonArrayWithGson(GsonUtil.beanToJson(valueList), Lunbo[].class);
        }

        public String getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }

        public Object getValueList() {
            return valueList;
        }

        public Yisan getYisan() {
            return GsonUtil.parseJsonWithGson(GsonUtil.beanToJson(value), Yisan.class);
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public void setValueList(Object valueList) {
            this.valueList = valueList;
        }
    }

    public static class Yisan {
        /**
         * These getters have no null checks, so a block that was never set comes back null.
         */
        private Block first;
        private Block fourth;
        private Block second;
        private Block third;

        public Block getFirst() {
            return first;
        }

        public Block getFourth() {
            return fourth;
        }

        public Block getSecond() {
            return second;
        }

        public Block getThird() {
            return third;
        }

        public void setFirst(Block first) {
            this.first = first;
        }

        public void setFourth(Block fourth) {
            this.fourth = fourth;
        }

        public void setSecond(Block second) {
            this.second = second;
        }

        public void setThird(Block third) {
            this.third = third;
        }
    }

    /**
     * Has exactly Lunbo's fields; it only gives getFenleiList its own element type.
     */
    public static class Fenlei extends Lunbo {

    }

    public static class Lunbo {
        private String id;
        private String pic;
        /**
         * title is public while the other fields are private. getTitle turns null into an empty
         * string, but getPic, getId and getType can return null.
         */
        public String title;
        private String type;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title == null ? "" : title;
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

    public static class HongBao {
        private boolean display;
        private String pic;
        private String redBagUUID;
        private String type;

        public String getPic() {
            return pic;
        }

        public String getRedBagUUID() {
            return redBagUUID;
        }

        public String getType() {
            // Only type gets an empty-string default; pic and redBagUUID may be null, and display
            // is false unless set.
            return type == null ? "" : type;
        }

        public boolean isDisplay() {
            return display;
        }

        public void setDisplay(boolean display) {
            this.display = display;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setRedBagUUID(String redBagUUID) {
            this.redBagUUID = redBagUUID;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static class Block extends Lunbo {
        public String subTitle;
        private String color;

        public String getColor() {

            // getColor also rewrites the field. Null or empty becomes "#C3A6E4", and a value
            // without a leading '#' gets one. So "336699" is returned and stored as "#336699", and
            // later calls return it unchanged.
            if (TextUtils.isEmpty(color)) {
                color = "#C3A6E4";
            }
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            return color;
        }


        public String getSubTitle() {
            return subTitle == null ? "" : subTitle;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
    }
}
