/*
 * Full-screen viewer for one image, loaded from a URL by the image loader into a PhotoView;
 * tapping the image or the return button closes it. Opened through toActivity it is a plain
 * viewer. Opened through albumtoActivity it also shows a selection toggle, and its state is
 * returned as the activity result together with the item's position.
 */
package com.belromex.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belromex.R;
import com.belromex.widget.photoview.PhotoView;

import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.ui.BindView;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * 查看大图
 */
public class PhotoImageActivity extends SwipeBackActivity {
    @BindView(id = R.id.pv_image)
    private PhotoView pv_image;
    @BindView(id = R.id.iv_return, click = true)
    private ImageView iv_return;
    @BindView(id = R.id.iv_click, click = true)
    private ImageView iv_click;
    @BindView(id = R.id.fly_title)
    private FrameLayout fly_title;
    private String imageUrl = "";

    /**
     * Selection state shown by iv_click; read from the intent in initData and flipped on each tap.
     */
    private boolean isClick = false;
    /**
     * -1 means no album position was passed, which hides the bar holding the toggle.
     */
    private int position = -1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_photo_image);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.iv_click:
                // Each tap flips the state, swaps the icon and replaces the result Intent, so the
                // caller receives the state from the last tap; e.g. opened with isClick false and
                // tapped twice, the result carries isClick false.
                if (isClick) {
                    isClick = false;
                    iv_click.setImageResource(R.mipmap.picture_unselected);

                    Intent mIntent = new Intent();
                    mIntent.putExtra("position", position);
                    mIntent.putExtra("isClick", isClick);
                    setResult(RESULT_OK, mIntent);

                } else {
                    isClick = true;
                    iv_click.setImageResource(R.mipmap.pictures_selected);

                    Intent mIntent = new Intent();
                    mIntent.putExtra("position", position);
                    mIntent.putExtra("isClick", isClick);
                    setResult(RESULT_OK, mIntent);
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        imageUrl = getIntent().getStringExtra("imageUrl");//获取传过来的图片数据
        isClick = getIntent().getBooleanExtra("isClick", false);
        position = getIntent().getIntExtra("position", -1);
        // toActivity passes no position, so the default of -1 applies and the title bar with the
        // toggle stays hidden.
        if (position == -1) {
            fly_title.setVisibility(View.GONE);
        } else {
            fly_title.setVisibility(View.VISIBLE);
            if (isClick) {
                iv_click.setImageResource(R.mipmap.pictures_selected);
            } else {
                iv_click.setImageResource(R.mipmap.picture_unselected);
            }
        }
        pv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        pv_image.enable();
        ToolImage.getImageLoader().displayImage(imageUrl, pv_image);
    }
    /**
     * @param url       图片路径
     */
    public static void toActivity(String url, Activity context) {
        Intent toIntent = new Intent(context, PhotoImageActivity.class);
        toIntent.putExtra("imageUrl", url);
        context.startActivity(toIntent);
    }

    /**
     * 相册的数据
     */
    /**
     * @param url       图片路径
     * @param position  选中的序号
     * @param isClick   是否选中的状态
     */
    public static void albumtoActivity(String url, int position, boolean isClick, Activity context) {
        // Started for result with request code 0; RESULT_OK is set only once the toggle is tapped,
        // otherwise the caller gets Android's default cancelled result.
        Intent toIntent = new Intent(context, PhotoImageActivity.class);
        toIntent.putExtra("imageUrl", url);
        toIntent.putExtra("position", position);
        toIntent.putExtra("isClick", isClick);
        context.startActivityForResult(toIntent,0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Drops the cached bitmaps for this URL from the loader's memory cache, so the large image
        // is not kept after the viewer closes.
        MemoryCacheUtils.removeFromCache(imageUrl, ToolImage.getImageLoader().getMemoryCache());
        super.onDestroy();
    }
}
