/*
 * Groups four separately loaded results in one object, with no logic beyond getters and setters.
 */
package com.belromex.data;

import com.belromex.data.model.MyOrderCountsInfo;

/**
 * 主页顶部模块实体（消息，订单，账户，开店）
 */
public class MyFragmentAdapterTopData {
    /**
     * All four fields start null and nothing here fills them, so each getter can return null until
     * its setter runs; callers must check each one on its own, since one being set says nothing
     * about the others.
     */
    private MessageAllCount messageAllCount;
    private MyOrderCountsInfo myOrderCountsInfo;
    private UserAccountInfo userAccountInfo;
    private ChackIsOpenShopData chackIsOpenShopData;//开店标致信息


    public ChackIsOpenShopData getChackIsOpenShopData() {
        return chackIsOpenShopData;
    }

    public MessageAllCount getMessageAllCount() {
        return messageAllCount;
    }

    public MyOrderCountsInfo getMyOrderCountsInfo() {
        return myOrderCountsInfo;
    }

    public UserAccountInfo getUserAccountInfo() {
        return userAccountInfo;
    }

    public void setChackIsOpenShopData(ChackIsOpenShopData chackIsOpenShopData) {
        this.chackIsOpenShopData = chackIsOpenShopData;
    }

    public void setMessageAllCount(MessageAllCount messageAllCount) {
        this.messageAllCount = messageAllCount;
    }

    public void setMyOrderCountsInfo(MyOrderCountsInfo myOrderCountsInfo) {
        this.myOrderCountsInfo = myOrderCountsInfo;
    }

    public void setUserAccountInfo(UserAccountInfo userAccountInfo) {
        this.userAccountInfo = userAccountInfo;
    }
}
