/*
 * Holds one page of reviews: the items in list plus the two paging flags sent with them.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.kymjs.kjframe.data.Entity;

public class ProductEvaluate extends Entity {

	public ArrayList<ProductEvaluatItem> list = new ArrayList<ProductEvaluatItem>();

	public boolean hasNextPage;
	public boolean isLastPage;

}
