/*
 * Holds a navigation tab's titles, its category id and its SmSubCategorie children.
 */
package com.belromex.data;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.data.Entity;

public class SmNavigationBar extends Entity {
    public String title;
    public String enTitle;
    public String cnTitle;
    public List<SmSubCategorie> subCategories;
    public String categoryId;

    /**
     * The constructor sets an empty child list, so subCategories starts non-null.
     */
    public SmNavigationBar() {
	super();
	subCategories = new ArrayList<SmSubCategorie>();
    }

}
