package com.belromex.compontlib.http.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belromex.compontlib.http.imageloader.ImageLoader;
import com.bumptech.glide.request.target.Target;

/**
 * One image request, built by chaining and started by into(context).
 */
public class ImageConfigImpl {
    String url;
    ImageView imageView;
    int placeholder;
    int errorPic;
    int imageRadius;
    boolean isCenterCrop;
    boolean isCircle;
    boolean isCrossFade;
    boolean asBitmap;
    boolean toPause;
    boolean toResume;
    CornerTransform cornerTransform;
    /** A Target<Bitmap> with asBitmap(), else a Target<Drawable> (or a subclass, e.g. BitmapDrawable). */
    Target<?> target;

    public ImageConfigImpl url(String url) {
        this.url = url;
        return this;
    }

    public ImageConfigImpl imageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public ImageConfigImpl placeholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    /** Rounds the corners by this many pixels. */
    /** The image shown when loading fails (else the placeholder). */
    public ImageConfigImpl errorPic(int errorPic) {
        this.errorPic = errorPic;
        return this;
    }

    public ImageConfigImpl imageRadius(int imageRadius) {
        this.imageRadius = imageRadius;
        return this;
    }

    public ImageConfigImpl isCenterCrop(boolean isCenterCrop) {
        this.isCenterCrop = isCenterCrop;
        return this;
    }

    public ImageConfigImpl isCircle(boolean isCircle) {
        this.isCircle = isCircle;
        return this;
    }

    public ImageConfigImpl isCrossFade(boolean isCrossFade) {
        this.isCrossFade = isCrossFade;
        return this;
    }

    public ImageConfigImpl setCornerTransform(CornerTransform cornerTransform) {
        this.cornerTransform = cornerTransform;
        return this;
    }

    /** Loads a Bitmap for target(..) instead of showing the image in imageView. */
    public ImageConfigImpl asBitmap() {
        this.asBitmap = true;
        return this;
    }

    public ImageConfigImpl target(Target<?> target) {
        this.target = target;
        return this;
    }

    /** Pauses the context's requests (e.g. while a list flings) instead of loading. */
    public ImageConfigImpl toPause(boolean toPause) {
        this.toPause = toPause;
        return this;
    }

    public ImageConfigImpl toResume(boolean toResume) {
        this.toResume = toResume;
        return this;
    }

    public void into(Context context) {
        ImageLoader.getInstance().loadImage(context, this);
    }
}
