/*
 * Holds an image's url and systemUrl with the View showing it.
 */
package com.belromex.data;

import android.view.View;

public class ImageMessage {
	//定义图片的url
	/**
	 * URL
	 */
	public String url;
	/**
	 * systemURL
	 */
	public String systemUrl;
	/**
	 * 每张图片对应的View，可正常控制
	 */
	public View view;

}
