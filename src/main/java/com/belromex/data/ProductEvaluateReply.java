/*
 * Holds the text of a reply to a product review, empty by default.
 */
package com.belromex.data;

import org.kymjs.kjframe.data.Entity;

/**
 * 商品评论回复
 */

public class ProductEvaluateReply extends Entity {
	public String content="";
}
