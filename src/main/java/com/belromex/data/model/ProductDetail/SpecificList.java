/*
 * Wraps a list of specification entries together with a test string. The list starts empty, so
 * callers can add to it directly.
 */
package com.belromex.data.model.ProductDetail;

import java.util.ArrayList;

public class SpecificList {
    public String test;
    public ArrayList<SpecificInfo> list = new ArrayList<>();

    public ArrayList<SpecificInfo> getList() {
        return list;
    }
    public String getTest() {
        return test;
    }

    public void setList(ArrayList<SpecificInfo> list) {
        this.list = list;
    }

    public void setTest(String test) {
        this.test = test;
    }
}
