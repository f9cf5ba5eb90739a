/*
 * Holds a display flag, a picture and an h5Url string.
 */
package com.belromex.data;

import org.kymjs.kjframe.data.Entity;

public class SmMainTopPic extends Entity {
    public boolean display;
    public String pic;
    public String h5Url;
}
