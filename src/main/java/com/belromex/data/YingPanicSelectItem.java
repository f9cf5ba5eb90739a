/*
 * Plain entity holding an id, a name and a picture reference for one selectable entry.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class YingPanicSelectItem extends Entity implements Entity.Builder<YingPanicSelectItem> {

    public long id;
    public String name;
    public String pic;


    @Override
    public YingPanicSelectItem create(JSONObject json) {

        return null;
    }
}
