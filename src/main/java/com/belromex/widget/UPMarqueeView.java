/*
 * A ViewFlipper that cycles through the views supplied by setViews, switching every 5000 ms with
 * the marquee in and out animations. It reports a tap on any of those views along with its index.
 */
package com.belromex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.belromex.R;

import java.util.List;

/**
 * 功能描述: 上下滚动View
 */
public class UPMarqueeView extends ViewFlipper{
    private Context mContext;
    /**
     * Only when this is true does init override the loaded animations' durations with
     * animDuration; otherwise the durations in the animation resources apply.
     */
    private boolean isSetAnimDuration = false;
    private int interval = 5000;
    private int animDuration = 500;
    private OnItemClickListener onItemClickListener;

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }
    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        removeAllViews();
        setFlipInterval(interval);
        Animation in = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);
        if (isSetAnimDuration) in.setDuration(animDuration);
        setInAnimation(in);
        Animation out = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
        if (isSetAnimDuration) out.setDuration(animDuration);
        setOutAnimation(out);
    }
    public interface OnItemClickListener{
        void onItemClick(int position, View view);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }


    public void setViews(final List<View> views){
        // A null or empty list leaves the flipper unchanged. Views are appended after any that are
        // already present, so calling this twice keeps both sets.
        if(views == null || views.size() == 0) return;
        for (int i = 0; i < views.size(); i++) {
            // Each listener captures its own index, so the callback gets the position in the list
            // passed here, which differs from the flipper's child index when views were already
            // present.
            final int position = i;
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null)
                        onItemClickListener.onItemClick(position, views.get(position));
                }
            });
            addView(views.get(i));
        }
    }
}
