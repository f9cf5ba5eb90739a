/*
 * Parses one search term (an id and its text) into a new object. getInfo returns a lazily created
 * shared instance used only to call create.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

public class SearchTermList extends Entity implements Builder<SearchTermList> {

    private static SearchTermList searchTermList;
    public String term;
    public String id;

    public static  Builder<SearchTermList> getInfo() {
        if (searchTermList == null) {
            searchTermList = new SearchTermList();
        }
        return searchTermList;
    }

    @Override
    public SearchTermList create(JSONObject jsonObject) {
        SearchTermList searchTermList = new SearchTermList();
        // Both keys are read with optString, so a missing key gives an empty string and a numeric
        // id becomes text.
        searchTermList.id = jsonObject.optString("id");
        searchTermList.term = jsonObject.optString("term");
        return searchTermList;
    }

}
