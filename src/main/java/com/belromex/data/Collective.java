/*
 * Plain record: every field is public and also has a getter and setter, so direct access and the
 * accessors read the same value. There is no parsing or validation; numeric fields default to 0
 * and remain defaults to null until set. toString prints all ten fields on one line.
 */
package com.belromex.data;

/**
 * 用户集赞总体状态
 */
public class Collective {
    public long collectiveActivityId;
    /**
     * collectiveEndDate, createdAt and updatedAt are longs; this class fixes no unit for them.
     */
    public long collectiveEndDate;
    public long collectiveItemId;
    public long collectiveNum;
    public long createdAt;
    public long id;
    public long itemId;
    /**
     * The only text field; it is kept as given, with no conversion to a number.
     */
    public String remain;
    /**
     * A bare int; this class gives its values no meaning.
     */
    public int status;
    public long updatedAt;

    public long getCollectiveActivityId() {
        return collectiveActivityId;
    }

    public long getCollectiveEndDate() {
        return collectiveEndDate;
    }

    public long getCollectiveItemId() {
        return collectiveItemId;
    }

    public long getCollectiveNum() {
        return collectiveNum;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getId() {
        return id;
    }

    public long getItemId() {
        return itemId;
    }

    public String getRemain() {
        return remain;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setCollectiveActivityId(long collectiveActivityId) {
        this.collectiveActivityId = collectiveActivityId;
    }

    public void setCollectiveEndDate(long collectiveEndDate) {
        this.collectiveEndDate = collectiveEndDate;
    }

    public void setCollectiveItemId(long collectiveItemId) {
        this.collectiveItemId = collectiveItemId;
    }

    public void setCollectiveNum(long collectiveNum) {
        this.collectiveNum = collectiveNum;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        // Prints id first and remain last in single quotes, so an unset remain shows as
        // remain='null' while unset numbers show as 0.
        return "Collective{" +
                "id=" + id +
                ", collectiveActivityId=" + collectiveActivityId +
                ", collectiveItemId=" + collectiveItemId +
                ", itemId=" + itemId +
                ", collectiveNum=" + collectiveNum +
                ", status=" + status +
                ", collectiveEndDate=" + collectiveEndDate +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", remain='" + remain + '\'' +
                '}';
    }
}
