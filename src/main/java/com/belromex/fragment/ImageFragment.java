/*
 * Full-screen image viewer: initData reads the urls and start index from the host's intent and
 * gives the pager an adapter that creates an ImageView per page and removes it when the page is
 * destroyed. A page-change listener keeps the one-based counter current; the counter is also set
 * once directly for the starting page. Tapping any image leaves the fragment.
 */
package com.belromex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belromex.R;

import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 查看大图: pages through the image urls in the host's intent extra "urls", starting at
 * "currentItem", with a "n/total" counter. A tap on an image goes back.
 */
public class ImageFragment extends SupportFragment {

    @BindView(id = R.id.view_pager)
    private ViewPager view_pager;
    @BindView(id = R.id.tv_index)
    private TextView tv_index;

    private KJActivity activity;
    private ArrayList<String> urls;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Only KJActivity is required of the host, since the extras come from its intent.
        activity = (KJActivity) getActivity();
        return View.inflate(activity, R.layout.fragment_image, null);
    }

    @Override
    protected void initData() {
        super.initData();
        urls = activity.getIntent().getStringArrayListExtra("urls");
        // A missing extra gives an empty pager with zero pages; the counter then reads "1/0".
        if (urls == null) {
            urls = new ArrayList<>();
        }
        view_pager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is made for each page the pager instantiates; destroyItem
                // removes it again.
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragmentBack(activity);
                    }
                });
                container.addView(imageView);
                // The view is added to the container before its image is requested, and it is also
                // the page's key object.
                ToolImage.getImageLoader().displayImage(urls.get(position), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Identity check, since instantiateItem returns the page view itself.
                return view == o;
            }
        });
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the third page shows "3/5" with five urls.
                tv_index.setText((position + 1) + "/" + urls.size());
            }
        });
        int current = activity.getIntent().getIntExtra("currentItem", 0);
        view_pager.setCurrentItem(current);
        // Set directly because selecting page 0 on a new pager is no change and does not call
        // onPageSelected; with "currentItem" 2 and five urls this shows "3/5".
        tv_index.setText((current + 1) + "/" + urls.size());
    }
}
