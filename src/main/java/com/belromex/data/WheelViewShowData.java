/*
 * Holds one node of a tree of id and name pairs. Each node keeps its own list of child nodes of
 * the same type, so how deep the tree goes depends only on how callers fill childDate.
 */
package com.belromex.data;

import java.util.ArrayList;
import java.util.List;

public class WheelViewShowData {

    private String id;
    private String name;
    /**
     * Starts empty, so a node built with the two-argument constructor is a leaf that can take
     * children without a null check.
     */
    private List<WheelViewShowData> childDate = new ArrayList<>();

    public List<WheelViewShowData> getChildDate() {
        return childDate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setChildDate(List<WheelViewShowData> childDate) {
        this.childDate = childDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public WheelViewShowData(String id, String name) {
        this.name = name;
        this.id = id;
    }

    public WheelViewShowData(String id, String name,
                             List<WheelViewShowData> childDate) {
        this.name = name;
        this.id = id;
        // Stores the caller's list itself, so later changes to that list show here, and a null
        // argument leaves childDate null.
        this.childDate = childDate;
    }
}
