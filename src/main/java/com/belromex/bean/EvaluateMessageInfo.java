/*
 * Holds a comment picture's local and network large-image links and its loading flag.
 */
package com.belromex.bean;

public class EvaluateMessageInfo {

	public String url = ""; // 点击评论图片跳转到本地大图链接
	public String netUrl = ""; // 点击评论图片跳转到网络大图链接
	public int LoadingStatus = 1; // 点击图片时loading界面是否显示(0:显示；1:不显示)

}
