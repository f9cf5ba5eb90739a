/*
 * Turns an ImageConfigImpl into one Glide request, or into a pause or resume of the context's
 * requests. Options are built first (placeholder and error images, then one shape transformation),
 * then the request is made for a Bitmap or a Drawable, given a cross-fade if asked, and delivered
 * to the config's target when one is set, else to its imageView.
 */
package com.belromex.compontlib.http.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.belromex.compontlib.http.imageloader.BaseImageLoaderStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads ImageConfigImpl requests with Glide.
 */
public class GlideImageLoaderStrategy implements BaseImageLoaderStrategy {

    @Override
    public void loadImage(Context context, ImageConfigImpl config) {
        // The request manager is looked up per context, so pause and resume act only on requests
        // started through this same context.
        RequestManager glide = Glide.with(context);
        // Pause is checked before resume and both return without loading, so a config with both
        // flags set only pauses.
        if (config.toPause) {
            glide.pauseRequests();
            return;
        }
        if (config.toResume) {
            glide.resumeRequests();
            return;
        }
        RequestOptions options = new RequestOptions();
        if (config.placeholder != 0) {
            // The placeholder doubles as the error image; the errorPic step after it overrides
            // that when errorPic is non-zero.
            options = options.placeholder(config.placeholder).error(config.placeholder);
        }
        if (config.errorPic != 0) {
            options = options.error(config.errorPic);
        }
        // Only one shape applies, picked in this order: circle, then cornerTransform, then
        // imageRadius, then plain center crop.
        if (config.isCircle) {
            options = options.circleCrop();
        } else if (config.cornerTransform != null) {
            options = options.transform(config.cornerTransform);
        } else if (config.imageRadius > 0) {
            // transform runs its arguments in order, so with center crop the image is cropped to
            // the view before its corners are rounded.
            options = config.isCenterCrop
                    ? options.transform(new CenterCrop(), new RoundedCorners(config.imageRadius))
                    : options.transform(new RoundedCorners(config.imageRadius));
        } else if (config.isCenterCrop) {
            options = options.centerCrop();
        }
        if (config.asBitmap) {
            // With asBitmap, target is cast to Target<Bitmap> unchecked, so the caller must pass a
            // target of that type.
            RequestBuilder<Bitmap> request = glide.asBitmap().load(config.url).apply(options);
            if (config.isCrossFade) {
                request = request.transition(BitmapTransitionOptions.withCrossFade());
            }
            if (config.target != null) {
                // A set target wins over imageView; imageView is used only when target is null.
                request.into((Target<Bitmap>) config.target);
            } else {
                request.into(config.imageView);
            }
        } else {
            // Without asBitmap the request loads a Drawable.
            RequestBuilder<Drawable> request = glide.load(config.url).apply(options);
            if (config.isCrossFade) {
                request = request.transition(DrawableTransitionOptions.withCrossFade());
            }
            if (config.target != null) {
                // A target may be typed for BitmapDrawable, so an animated image comes as its first frame.
                request.apply(RequestOptions.noAnimation()).into((Target<Drawable>) config.target);
            } else {
                request.into(config.imageView);
            }
        }
    }
}
