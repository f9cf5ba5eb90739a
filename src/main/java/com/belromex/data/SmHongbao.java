/*
 * Holds a display flag, type, picture and a redBagUUID string as plain fields.
 */
package com.belromex.data;

import org.kymjs.kjframe.data.Entity;

public class SmHongbao extends Entity {
    public int type;
    public boolean display;
    public String pic;
    public String redBagUUID;
}
