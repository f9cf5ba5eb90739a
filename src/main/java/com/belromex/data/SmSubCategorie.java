/*
 * Plain entity for one sub-category: id, subtitle and picture reference.
 */
package com.belromex.data;

import org.kymjs.kjframe.data.Entity;

public class SmSubCategorie extends Entity {

    public String subCatId;
    public String subTitle;
    public String pic;

}
