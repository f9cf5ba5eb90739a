/*
 * Page of YingPanicAdapterItem entries with paging counters. YsgProductList holds one as
 * timeLimitDealsItemList, and its list starts empty.
 */
package com.belromex.data;

import com.belromex.testData.YingPanicAdapterItem;

import java.util.ArrayList;

import org.kymjs.kjframe.data.Entity;

public class YsgItemPageInfo extends Entity{

    public ArrayList<YingPanicAdapterItem> list=new ArrayList<>();

    public int pageNum;
    public int pageSize;
    public int size;
    public int total;
    public int pages;

}
