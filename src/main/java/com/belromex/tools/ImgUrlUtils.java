/*
 * Makes an image URL absolute: strings starting with http, https, file: or the image read host
 * pass through, and any other string gets that host prefixed.
 */
package com.belromex.tools;

import com.belromex.app.UrlConstants;

/*
 * 图片链接
 */

public class ImgUrlUtils {
    /**
     * 相对路径补全为图片服务器地址
     */
    public static String saleImageUrl(String imgUrl){
        String imageUrl="";
        // imgUrl must not be null, as startsWith is called on it directly.
        if(imgUrl.startsWith("https")) {
            imageUrl = imgUrl;
        }else if(imgUrl.startsWith("http")) {
            imageUrl = imgUrl;
        }else if(imgUrl.startsWith("file:")) {
            imageUrl = imgUrl;
        }else if(imgUrl.startsWith(UrlConstants.getImageUrlRead())){
            imageUrl=imgUrl;
        }else{
            // A relative path like "uploads/a.jpg" becomes getImageUrlRead() followed by
            // "uploads/a.jpg".
            imageUrl = UrlConstants.getImageUrlRead()+imgUrl;
        }
        return imageUrl;
    }

}
