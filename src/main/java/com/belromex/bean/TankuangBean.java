/*
 * Plain holder for one entry's times, pic, id and type strings, an update timestamp and two
 * display flags, isTodayClose and alreadyShow. It can be built empty and filled through setters,
 * or built at once with the full constructor; nothing here checks or relates the values.
 */
package com.belromex.bean;

public class TankuangBean {
    private String times;
    private String pic;
    private String id;
    private String type;
    private long updateTime;
    private boolean isTodayClose;
    private boolean alreadyShow;

    public TankuangBean(){}

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getTimes() {
        return times;
    }

    public String getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isAlreadyShow() {
        return alreadyShow;
    }

    public boolean isTodayClose() {
        return isTodayClose;
    }

    public void setAlreadyShow(boolean alreadyShow) {
        this.alreadyShow = alreadyShow;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    /**
     * The setter and getter drop the field's is prefix, so the property reads as todayClose while
     * the field is isTodayClose.
     */
    public void setTodayClose(boolean todayClose) {
        isTodayClose = todayClose;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Arguments follow field declaration order, and the two booleans come last, next to each
     * other, so their order matters at call sites.
     */
    public TankuangBean(String times, String pic, String id, String type, long updateTime, boolean isTodayClose, boolean alreadyShow) {
        this.times = times;
        this.pic = pic;
        this.id = id;
        this.type = type;
        this.updateTime = updateTime;
        this.isTodayClose = isTodayClose;
        this.alreadyShow = alreadyShow;
    }
}
