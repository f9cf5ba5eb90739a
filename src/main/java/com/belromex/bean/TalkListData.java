package com.belromex.bean;

/**
 * One conversation of the IM talk list (TalkListAdapter): the other side's name and face, and
 * when they last talked.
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
