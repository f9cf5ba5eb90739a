/*
 * Parses one user search term, an id and its text, the same way SearchTermList does but as a
 * separate type, so a result's two lists hold different types.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

public class SearchUserTermList extends Entity implements Builder<SearchUserTermList> {

    private static SearchUserTermList searchUserTermList;
    public String term;
    public String id;

    public static Builder<SearchUserTermList> getInfo() {
        if (searchUserTermList == null) {
            searchUserTermList = new SearchUserTermList();
        }
        return searchUserTermList;
    }

    @Override
    public SearchUserTermList create(JSONObject jsonObject) {
        SearchUserTermList searchUserTermList = new SearchUserTermList();
        // Missing keys give empty strings through optString.
        searchUserTermList.id = jsonObject.optString("id");
        searchUserTermList.term = jsonObject.optString("term");
        return searchUserTermList;
    }

}
