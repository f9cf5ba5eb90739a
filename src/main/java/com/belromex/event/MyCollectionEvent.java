/*
 * Event object that carries an eventType string plus whichever payload fields the chosen
 * constructor sets: page number, text value, checked flag, costs, list positions, a previous
 * number or two TextViews. Fields a constructor does not set keep Java defaults (0, 0.0, false,
 * null), so a receiver must read only the fields that match the eventType it handles. Every field
 * is public, so senders may also assign fields such as data directly.
 */
package com.belromex.event;

import android.widget.TextView;

import com.belromex.data.CollectionBrandInfo;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionEvent {

    public String eventType;
    public int pages;
    public String value;
    public Object data;
    /**
     * Starts empty; in this class only romveItem changes it.
     */
    public List<CollectionBrandInfo> collectionBrandInfos = new ArrayList<CollectionBrandInfo>();
    public boolean ischecked;
    public double sumCost;
    public int groupPosition;
    public int childPosition;
    public double redBogCost;
    public TextView tv;
    public TextView textView;
    public int oldNumber;

    public MyCollectionEvent(String eventType) {
        this.eventType = eventType;
    }

    public MyCollectionEvent(String eventType, int pages) {
        this.eventType = eventType;
        this.pages = pages;
    }

    public MyCollectionEvent(String eventType, String value) {
        this.eventType = eventType;
        this.value = value;
    }

    public MyCollectionEvent(String eventType, int pages, String value) {
        this.eventType = eventType;
        this.pages = pages;
        this.value = value;
    }

    public MyCollectionEvent(String eventType, int pages, String value,int groupPosition,int childPosition) {
        this.eventType = eventType;
        this.pages = pages;
        this.value = value;
        this.groupPosition=groupPosition;
        this.childPosition=childPosition;
    }

    /**
     * The int before pages is oldNumber; this extra leading int is what separates this constructor
     * from the five-argument one, so argument order decides which field gets which value.
     */
    public MyCollectionEvent(String eventType, int oldNumber,int pages, String value,int groupPosition,int childPosition) {
        this.eventType = eventType;
        this.oldNumber=oldNumber;
        this.pages = pages;
        this.value = value;
        this.groupPosition=groupPosition;
        this.childPosition=childPosition;
    }

    public int getOldNumber() {
        return oldNumber;
    }

    public MyCollectionEvent(String eventType, int pages, boolean ischecked) {
        this.eventType = eventType;
        this.pages = pages;
        this.ischecked = ischecked;
    }

    public MyCollectionEvent(String eventType, boolean ischecked) {
        this.eventType = eventType;
        this.ischecked = ischecked;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public MyCollectionEvent(String eventType, double sumCost, double redBogCost) {
        this.eventType = eventType;
        this.sumCost = sumCost;
        this.redBogCost = redBogCost;
    }
    /**
     * Holds references to two live TextViews, so a receiver can update those views straight from
     * the event.
     */
    public MyCollectionEvent(String eventType, int pages, TextView tv,TextView textView,double sumCost) {
        this.eventType = eventType;
        this.pages = pages;
        this.sumCost = sumCost;
        this.tv=tv;
        this.textView=textView;
    }

    public String getEventType() {
        return eventType;
    }

    public Object getData() {
        return data;
    }

    public String getValue() {
        return value;
    }

    public int getPages() {
        return pages;
    }

    /**
     * Removes the first element equal to info by equals; if no element matches, the list stays
     * unchanged.
     */
    public void romveItem(CollectionBrandInfo info){
        collectionBrandInfos.remove(info);
    }

    public double getRedBogCost() {
        return redBogCost;
    }

    public TextView getTextView() {
        return textView;
    }

    public TextView getTv() {
        return tv;
    }

    public double getSumCost() {
        return sumCost;
    }

    public boolean ischecked() {
        return ischecked;
    }
}
