/*
 * Parses a search term response into two lists: terms from searchTermList, built by
 * SearchTermList, and user terms from searchUserTermList, built by SearchUserTermList. Each list
 * is filled on its own, so either can be empty while the other has entries. create returns a new
 * object each time, and the cached getInfo instance serves only as the factory.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

public class SearchTermResultInfo extends Entity implements Builder<SearchTermResultInfo> {

    /**
     * Both lists are initialised here, so callers get empty lists rather than null.
     */
    public ArrayList<SearchTermList> searchTermLists = new ArrayList<SearchTermList>();
    public ArrayList<SearchUserTermList> searchUserTermLists = new ArrayList<SearchUserTermList>();

    private static SearchTermResultInfo searchTermResultInfo;

    public static Builder<SearchTermResultInfo> getInfo() {
        if (searchTermResultInfo == null) {
            searchTermResultInfo = new SearchTermResultInfo();
        }
        return searchTermResultInfo;
    }

    @Override
    public SearchTermResultInfo create(JSONObject jsonObject) {
        SearchTermResultInfo searchTermResultInfo = new SearchTermResultInfo();

        JSONArray mItem1JSONArray = jsonObject.optJSONArray("searchTermList");
        // An absent or empty array skips the loop and leaves the list empty, never null.
        if (mItem1JSONArray != null && mItem1JSONArray.length() > 0) {
            for (int i = 0; i < mItem1JSONArray.length(); i++) {
                JSONObject mItemJsonObject = mItem1JSONArray.optJSONObject(i);
                searchTermResultInfo.searchTermLists.add(new SearchTermList().create(mItemJsonObject));
            }
        }

        JSONArray mItem2JSONArray = jsonObject.optJSONArray("searchUserTermList");
        if (mItem2JSONArray != null && mItem2JSONArray.length() > 0) {
            for (int i = 0; i < mItem2JSONArray.length(); i++) {
                JSONObject mItemJsonObject = mItem2JSONArray.optJSONObject(i);
                searchTermResultInfo.searchUserTermLists.add(new SearchUserTermList().create(mItemJsonObject));
            }
        }

        return searchTermResultInfo;
    }

}
