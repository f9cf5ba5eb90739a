/*
 * Parses a page of browse records: each element of "itemBrowseRecords" becomes an ItemBrowseRecord
 * through its factory, then pageCount and pageSize are read. getInfo lazily makes one shared
 * instance used only to call create.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class BrowseRecordInfo extends Entity implements Entity.Builder<BrowseRecordInfo>{


    public int pageSize;
    public int pageCount;
    public ArrayList<ItemBrowseRecord> itemBrowseRecords = new ArrayList<>();

    private static BrowseRecordInfo info;

    public static Builder<BrowseRecordInfo> getInfo() {
        if (info == null) {
            info = new BrowseRecordInfo();
        }
        return info;
    }
    @Override
    public BrowseRecordInfo create(JSONObject obj) {
        BrowseRecordInfo info1 = new BrowseRecordInfo();
        JSONArray listArray = obj.optJSONArray("itemBrowseRecords");
        if (listArray != null) {
            int length = listArray.length();
            // A new empty list replaces the one made at construction before filling; when the
            // array is absent, the constructed empty list stays, so the field is never null.
            info1.itemBrowseRecords = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                JSONObject o = listArray.optJSONObject(i);
                info1.itemBrowseRecords.add(ItemBrowseRecord.getInfo().create(o));
            }
        }
        // optInt gives 0 for a missing "pageCount" or "pageSize", so callers see zero pages
        // instead of an error.
        info1.pageCount = obj.optInt("pageCount");
        info1.pageSize = obj.optInt("pageSize");
        return info1;
    }
}
