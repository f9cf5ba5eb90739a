/*
 * Starting points for image requests on the shared ImageLoader. Each returns an ImageConfigImpl
 * for the caller to complete, with the URL first normalised by AndroidUtil. The loaders add the
 * app's placeholder except loaderNoPlaceHolder. clear binds only the image view, and pause and
 * resume return configs flagged to pause or resume loading.
 */
package com.belromex.tools;

import android.widget.ImageView;

import com.belromex.R;
import com.belromex.compontlib.http.imageloader.ImageLoader;
import com.belromex.compontlib.http.imageloader.glide.ImageConfigImpl;

public class ImageUtil {
    public static ImageConfigImpl clear(ImageView imageView){
        return ImageLoader.getInstance().config().imageView(imageView);
    }

    public static ImageConfigImpl loader(String url){
        return ImageLoader.getInstance().load(AndroidUtil.correctUrl(url)).placeholder(R.mipmap.pic_zhanwei);
    }

    public static ImageConfigImpl loader(String url,int w,int h){
        // w and h are passed with the URL to AndroidUtil.disposeUrl, so the address requested
        // depends on the size.
        return ImageLoader.getInstance().load(AndroidUtil.disposeUrl(url,w,h)).placeholder(R.mipmap.pic_zhanwei);
    }

    public static ImageConfigImpl loaderNoPlaceHolder(String url){
        return ImageLoader.getInstance().load(AndroidUtil.correctUrl(url));
    }

    public static ImageConfigImpl pause(){
        return ImageLoader.getInstance().config().toPause(true);
    }
    public static ImageConfigImpl  resume(){
        return ImageLoader.getInstance().config().toResume(true);
    }

}
