package org.kymjs.kjframe.data;

import org.json.JSONObject;

/**
 * Base of the reply beans. A bean builds itself from a reply through its Builder, which it
 * usually implements itself and hands out from a static getInfo().
 */
public class Entity<T> implements java.io.Serializable {

    public interface Builder<T> {
        T create(JSONObject json);
    }
}
