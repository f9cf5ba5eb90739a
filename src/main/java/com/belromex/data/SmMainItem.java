/*
 * Holds one main-list entry's texts, type and picture, all as strings, the id included.
 */
package com.belromex.data;

import org.kymjs.kjframe.data.Entity;

public class SmMainItem extends Entity {
    public String id;
    public String title;
    public String type;
    public String subTitle;
    public String pic;
    public String rightTitle;
}
