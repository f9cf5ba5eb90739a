/*
 * Shows a full-screen pager of images taken from the "urls" string-list extra, opening at the
 * "currentItem" extra, with an "n/total" counter. Each page is a new ImageView that Glide fills
 * and that closes the screen when tapped. The pager removes pages it no longer keeps, and a
 * page-change listener keeps the counter in step with the visible page.
 */
package com.belromex.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belromex.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;

/**
 * 查看大图: pages through the "urls" extra (web addresses or local paths) from "currentItem". A tap
 * closes it.
 */
public class ImagesActivity extends SwipeBackActivity {

    @BindView(id = R.id.vp_images)
    private ViewPager vp_images;
    @BindView(id = R.id.tv_index)
    private TextView tv_index;

    private ArrayList<String> urls;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_images);
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra becomes an empty list, so getCount returns 0 and the pager shows no
        // pages instead of failing on null.
        urls = getIntent().getStringArrayListExtra("urls");
        if (urls == null) {
            urls = new ArrayList<>();
        }
        vp_images.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Views are not recycled: each page is built here and removed in destroyItem, and
                // the view itself is the key that isViewFromObject compares.
                ImageView imageView = new ImageView(aty);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(aty).load(urls.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp_images.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so the third of five images reads "3/5".
                tv_index.setText((position + 1) + "/" + urls.size());
            }
        });
        // When current is 0 the pager is already on that page and reports no page change, so the
        // counter is also set here by hand; with current 0 and four urls it reads "1/4".
        int current = getIntent().getIntExtra("currentItem", 0);
        vp_images.setCurrentItem(current);
        tv_index.setText((current + 1) + "/" + urls.size());
    }
}
