/*
 * Groups a name with a list of SkuTextView views and a list of TestSkuModel values, each model
 * wrapping one SKU value string. Fields are set only through setters, so both lists stay null
 * until assigned.
 */
package com.belromex.bean;

import com.belromex.view.SkuTextView;

import java.util.List;

public class TestSku {
    private List<SkuTextView> skuTextViewList;

    public void setSkuTextViewList(List<SkuTextView> skuTextViewList) {
        this.skuTextViewList = skuTextViewList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTestSkuModels(List<TestSkuModel> testSkuModels) {
        this.testSkuModels = testSkuModels;
    }

    public List<SkuTextView> getSkuTextViewList() {
        return skuTextViewList;
    }

    public String getName() {
        return name;
    }

    public List<TestSkuModel> getTestSkuModels() {
        return testSkuModels;
    }

    private String name;
    private List<TestSkuModel> testSkuModels;


    /**
     * Static nested, so a model can exist without a TestSku instance; skuValue can still change
     * after construction.
     */
    public static class TestSkuModel {
        private String skuValue;

        public TestSkuModel(String skuValue) {
            this.skuValue = skuValue;
        }

        public void setSkuValue(String skuValue) {
            this.skuValue = skuValue;
        }

        public String getSkuValue() {
            return skuValue;
        }

    }
}
