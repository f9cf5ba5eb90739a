package org.kymjs.kjframe.data;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Base of the reply beans. A bean builds itself from a reply through its Builder, which it
 * usually implements itself and hands out from a static getInfo(). Beans travel in intents and
 * bundles, hence Serializable.
 */
public class Entity<T> implements Serializable {

    public interface Builder<T> {
        T create(JSONObject json);
    }
}
