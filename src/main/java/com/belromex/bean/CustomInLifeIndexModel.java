/*
 * Holds one row of a composed index page: five child section slots from InLifeIndexData plus an
 * int style code. Each slot is set and read on its own. Nothing in the class ties modelStyle to
 * which slot is filled, so a reader must check each slot for null.
 */
package com.belromex.bean;

import com.belromex.inlife.model.InLifeIndexData;

public class CustomInLifeIndexModel{
    private InLifeIndexData.ChildEight childEight;
    private InLifeIndexData.ChildSeven childSeven;
    private InLifeIndexData.ChildSix childSix;
    private InLifeIndexData.ChildTen childTen;
    private InLifeIndexData.ChildThree childThree;
    /**
     * Defaults to 0 and accepts any int; this class gives no meaning to its values.
     */
    private int modelStyle;

    public InLifeIndexData.ChildEight getChildEight() {
        return childEight;
    }

    public InLifeIndexData.ChildSeven getChildSeven() {
        return childSeven;
    }

    public InLifeIndexData.ChildSix getChildSix() {
        return childSix;
    }

    public InLifeIndexData.ChildTen getChildTen() {
        return childTen;
    }

    public InLifeIndexData.ChildThree getChildThree() {
        return childThree;
    }

    public int getModelStyle() {
        return modelStyle;
    }

    public void setChildEight(InLifeIndexData.ChildEight childEight) {
        this.childEight = childEight;
    }

    public void setChildSeven(InLifeIndexData.ChildSeven childSeven) {
        this.childSeven = childSeven;
    }

    public void setChildSix(InLifeIndexData.ChildSix childSix) {
        this.childSix = childSix;
    }

    public void setChildTen(InLifeIndexData.ChildTen childTen) {
        this.childTen = childTen;
    }

    public void setChildThree(InLifeIndexData.ChildThree childThree) {
        this.childThree = childThree;
    }

    public void setModelStyle(int modelStyle) {
        this.modelStyle = modelStyle;
    }
}
