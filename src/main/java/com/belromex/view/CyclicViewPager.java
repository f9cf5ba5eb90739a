/*
 * Wraps a list of models in a private adapter that builds each page through the
 * OnCreateViewListener. Any pager position is mapped back to a model index with position % size.
 * When looping with more than one model, the adapter reports 2·LOOP_PAGES copies of the list and
 * the pager starts in the middle, so swipes in either direction hardly reach an end. A main-thread
 * Handler posts turnPage while auto scroll is on and the view is attached. The built-in page
 * change listener converts positions before forwarding them.
 */
package com.belromex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel of pages made from a list of models by a view factory. Looping, it pages on past the
 * last model to the first again; startAutoScroll turns the page every few seconds. Listeners get
 * the model's index (0 until the list's size), not the pager's position.
 */
public class CyclicViewPager<T> extends ViewPager {

    public interface OnCreateViewListener<T> {
        View createChildView(List<T> tList, int position, LayoutInflater mLayoutInflater);
    }

    public interface CyclicPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface OnCyclicPageChangeListener {
        void onPageSelected(int position);
    }

    /**
     * Delay in milliseconds before the first automatic turn and between later turns.
     */
    private static final long AUTO_SCROLL_DELAY = 3000;
    /** Pages a looping carousel offers on each side of its start. */
    private static final int LOOP_PAGES = 1000;

    private final List<T> models = new ArrayList<>();
    private OnCreateViewListener<T> createViewListener;
    private CyclicPageChangeListener pageChangeListener;
    private boolean loop;
    private boolean autoScroll;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Moves one page forward and wraps to 0 at the adapter's end. With no adapter or a single page
     * it only reposts itself, so the cycle keeps going until the callback is removed.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next < getAdapter().getCount() ? next : 0, true);
            }
            handler.postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };

    public CyclicViewPager(@NonNull Context context) {
        this(context, null);
    }

    public CyclicViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Positions are reduced modulo the model count; with 3 models, pager position 3001
                // reports index 1. The emptiness check avoids a division by zero.
                if (pageChangeListener != null && !models.isEmpty()) {
                    pageChangeListener.onPageScrolled(position % models.size(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null && !models.isEmpty()) {
                    pageChangeListener.onPageSelected(position % models.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** A looping carousel of the models. */
    public void setCyclicModels(List<T> models, OnCreateViewListener<T> listener) {
        setCyclicModels(true, models, listener);
    }

    /** The models' pages; with loop false the pager stops at the last model. */
    public void setCyclicModels(boolean loop, List<T> models, OnCreateViewListener<T> listener) {
        this.loop = loop;
        // The caller's list is copied into the field, so later changes to it are seen only after
        // this is called again; null gives no pages.
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        this.createViewListener = listener;
        // Each call installs a new adapter, which rebuilds all the pages.
        setAdapter(new CyclicAdapter());
        if (loop && this.models.size() > 1) {
            // LOOP_PAGES·size is the midpoint of the adapter's count and a multiple of size, so
            // the first page shows model 0; with 3 models, item 3000 of 6000 gives 3000 % 3 = 0.
            setCurrentItem(LOOP_PAGES * this.models.size(), false);
        }
    }

    public void setCyclicPageChangeListener(CyclicPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setCyclicPageChangeListener(final OnCyclicPageChangeListener listener) {
        setCyclicPageChangeListener(new CyclicPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing the callback first leaves one pending turn, so repeated calls do not make pages
        // turn faster.
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, AUTO_SCROLL_DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // autoScroll stays true across a detach, so re-attaching resumes turning.
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending turn so the handler stops paging a detached view.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private class CyclicAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Without looping, or with fewer than two models, the count is just the model count.
            return loop && models.size() > 1 ? models.size() * LOOP_PAGES * 2 : models.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page gets the whole list and its model index. The view is added to the
            // container and returned as the page's key, which isViewFromObject compares by
            // identity.
            View view = createViewListener.createChildView(models, position % models.size(), LayoutInflater.from(getContext()));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
