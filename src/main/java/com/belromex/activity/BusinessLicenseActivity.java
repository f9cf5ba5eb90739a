/*
 * Shows a business license image with a watermark drawn over it. initWidget reads the
 * "license_img" extra and shows a toast with no download if it is empty. Otherwise it prepends the
 * image read base URL and starts a background thread. That thread downloads and decodes the image,
 * then builds a bordered copy with the watermark through createWaterMark and zoomBitmap. The
 * thread stores the copy in newBitmap and sends message 0, so mHandler sets the image on the main
 * thread. onDestroy removes any pending message 0.
 */
package com.belromex.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.belromex.R;
import com.belromex.app.UrlConstants;
import com.belromex.tools.DensityUtil;
import com.belromex.view.TitleBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;

/**
 * 营业执照
 */
public class BusinessLicenseActivity extends SwipeBackActivity {

    @BindView(id = R.id.title)
    private TitleBar title;
    @BindView(id = R.id.ivLicense)
    private ImageView ivLicense;
    /**
     * Holds the relative path from the intent until initWidget turns it into a full URL.
     */
    private String imageUri;
    /**
     * Written by the download thread before it sends message 0, and read by mHandler afterwards.
     * It is null when the download could not be decoded.
     */
    private Bitmap newBitmap;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(0);
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the activity,
     * which is the main thread. So handleMessage may touch ivLicense.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (newBitmap == null) {
                Log.i("xlc", "水印图片错误");
            } else {
                ivLicense.setImageBitmap(newBitmap);
            }
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_business_license);
    }

    @Override
    public void initWidget() {
        title.setBarTitleText(getString(R.string.business_license));
        title.setBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftImageClick(ImageView imageView) {
                finish();
            }
        });
        DensityUtil.getInstance().setViewMargin(ivLicense, 40, 40, 40, 40);
        imageUri = getIntent().getStringExtra("license_img");
        if (TextUtils.isEmpty(imageUri)) {
            ToastUtils.showMessage(BusinessLicenseActivity.this, "执业执照未上传");
            return;
        }
        imageUri = UrlConstants.getImageUrlRead() + imageUri;

        // 加载水印图片，并生成新图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(imageUri);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data that is not an image. createWaterMark
                    // then returns null and the handler only logs.
                    Bitmap mmr = BitmapFactory.decodeStream(is);
                    is.close();
                    // 获取水印图片
                    Bitmap water_mark = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.water_mark);
                    newBitmap = createWaterMark(mmr, water_mark);
                    mHandler.sendEmptyMessage(0);
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * 绘制图片
     *
     * @param src 源图片资源
     * @param watermark 水印图片资源
     *
     * @return 带有水印的图片
     */
    private Bitmap createWaterMark(Bitmap src, Bitmap watermark) {
        // A portrait source is first rotated by -90 degrees so the result is always landscape.
        if (src == null) {
            return null;
        }
        if (src.getWidth() < src.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(-90);
            src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        }
        // 获取原始图片的宽与高
        int w = src.getWidth();
        // w_2 is a 15dp border added on every side.
        int w_2 = DensityUtil.getInstance().dip2px(15);
        int h = src.getHeight();
        int h_1 = h + 2 * w_2;
        w = w + 2 * w_2;
        // 宽度不足控件宽度时按比例放大到控件宽度
        if (w < ivLicense.getWidth()) {
            h_1 = h_1 * ivLicense.getWidth() / w;
            w = ivLicense.getWidth();
        }
        Bitmap newb = Bitmap.createBitmap(w, h_1, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        // 根据原始Bitmap创建一个缩放后的Bitmap,宽和高根据约束条件获取的
        src = zoomBitmap(src, w - 2 * w_2, h_1 - 2 * w_2);
        cv.drawBitmap(src, w_2, w_2, null);
        // 画入水印图片
        cv.drawBitmap(watermark, 0, 0, null);
        cv.save();
        cv.restore();
        return newb;
    }

    // 生成缩略图
    public Bitmap zoomBitmap(Bitmap src, int w, int h) {
        int width = src.getWidth();
        int height = src.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap b = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
        return b;
    }

}
