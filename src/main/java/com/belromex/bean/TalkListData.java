package com.belromex.bean;

/**
 * One conversation of the service talk list (TalkListAdapter): the other side's name, avatar and the time
 * of the last message.
 */
public class TalkListData {
    private String name;
    private String face;
    private String lastTalkTime;

    public String getName() {
        return name;
    }

    public String getFace() {
        return face;
    }

    public String getLastTalkTime() {
        return lastTalkTime;
    }
}
