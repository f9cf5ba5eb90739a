/*
 * Shows a store profile from a ProductShopVo passed in the "shop_vo" extra, then adds details from
 * the server. initWidget fills the name, logos, three ratings (as text and as rounded bars, each
 * in two copies) and the city. It then calls getInfo with the shop id. getInfo's callback chooses
 * between two layouts. With a physical shop it shows llScore, the contact info and the picture
 * banner. Otherwise it shows llScoreA and the no-picture layout. The call button dials whatever
 * number getInfo put in tvContactPhoneNo. The license row opens BusinessLicenseActivity with the
 * shop's licence image.
 */
package com.belromex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;
import com.belromex.R;
import com.belromex.app.UrlConstants;
import com.belromex.data.ProductShopVo;
import com.belromex.data.SellerShopInfo;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DensityUtil;
import com.belromex.tools.GsonUtil;
import com.belromex.tools.ImageUtil;
import com.belromex.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.ui.BindView;

public class StoreProfileActivity extends SwipeBackActivity {
    @BindView(id = R.id.lyLocation)
    private LinearLayout lyLocation;

    @BindView(id = R.id.tvStoreName)
    private TextView tvStoreName;

    @BindView(id = R.id.tvStoreName1)
    private TextView tvStoreName1;

    @BindView(id = R.id.tvDeliverySpeed)
    private TextView tvDeliverySpeed;

    @BindView(id = R.id.tvDeliverySpeedA)
    private TextView tvDeliverySpeedA;

    @BindView(id = R.id.tvDescMatch)
    private TextView tvDescMatch;

    @BindView(id = R.id.tvDescMatchA)
    private TextView tvDescMatchA;

    @BindView(id = R.id.tvServiceAttitude)
    private TextView tvServiceAttitude;

    @BindView(id = R.id.tvServiceAttitudeA)
    private TextView tvServiceAttitudeA;

    @BindView(id = R.id.tvLocation)
    private TextView tvLocation;

    @BindView(id = R.id.tvMerito)
    private TextView tvMerito;

    @BindView(id = R.id.ivStoreIcon)
    private ImageView ivStoreIcon;

    @BindView(id = R.id.ivStoreIcon1)
    private ImageView ivStoreIcon1;

    @BindView(id = R.id.ivDeliverySpeed)
    private ImageView ivDeliverySpeed;

    @BindView(id = R.id.ivDescMatch)
    private ImageView ivDescMatch;

    @BindView(id = R.id.ivServiceAttitude)
    private ImageView ivServiceAttitude;

    @BindView(id = R.id.ivDeliverySpeedA)
    private ImageView ivDeliverySpeedA;

    @BindView(id = R.id.ivDescMatchA)
    private ImageView ivDescMatchA;

    @BindView(id = R.id.ivServiceAttitudeA)
    private ImageView ivServiceAttitudeA;

    @BindView(id = R.id.ivCall)
    private ImageView ivCall;

    @BindView(id = R.id.lyBackFinish, click = true)
    private LinearLayout lyBackFinish;

    @BindView(id = R.id.tvName)
    private TextView tvContactName;

    @BindView(id = R.id.tvContactPhoneNo)
    private TextView tvContactPhoneNo;

    @BindView(id = R.id.tvAdderss)
    private TextView tvAdderss;

    @BindView(id = R.id.rlBusinessLicense, click = true)
    private RelativeLayout rlBusinessLicense;

    @BindView(id = R.id.llInfo)
    private LinearLayout llInfo;

    @BindView(id = R.id.rlBgPic)
    private RelativeLayout rlBgPic;

    @BindView(id = R.id.banner)
    private Banner banner;

    /**
     * llScore and llScoreA are alternatives. After getInfo's callback exactly one is visible:
     * llScore when a physical shop exists, llScoreA otherwise.
     */
    @BindView(id = R.id.llScore)
    private LinearLayout llScore;

    @BindView(id = R.id.llScoreA)
    private LinearLayout llScoreA;

    @BindView(id = R.id.rlNoBgPic)
    private LinearLayout rlNoBgPic;

    @BindView(id = R.id.title)
    private TitleBar title;


    /**
     * Set once in initWidget from the launching intent. widgetClick reads it again later for the
     * licence image.
     */
    private ProductShopVo shopVo;

    /**
     * Asynchronous. Until onResult runs, both score blocks, the info block and the picture layouts
     * keep their layout-defined visibility.
     */
    private void getInfo(String sellerShopId) {
        ShopManager.getInstance().getSellerShopInfo(sellerShopId, new HttpPostAdapterListener<SellerShopInfo>() {
            @Override
            public void onResult(int errorCode, HttpResult<SellerShopInfo> json) {

                if (null != json && null != json.getJsonData()) {


                    // Re-serializes the JSON data and parses it with Gson into SellerShopInfo.
                    SellerShopInfo sellerShopInfo = GsonUtil.parseJsonWithGson(json.getJsonData().toString(), SellerShopInfo.class);

                    if (null != sellerShopInfo.getSellerPhysicalShop()) {
                        llScoreA.setVisibility(View.GONE);
                        llScore.setVisibility(View.VISIBLE);
                        llInfo.setVisibility(View.VISIBLE);
                        tvContactName.setText(sellerShopInfo.getSellerPhysicalShop().getContactsName());
                        tvContactPhoneNo.setText(sellerShopInfo.getSellerPhysicalShop().getContactsMobile());
                        tvAdderss.setText(sellerShopInfo.getSellerPhysicalShop().getAddress());
                        tvMerito.setText(sellerShopInfo.getSellerPhysicalShop().getSummary());

                        // A null images string falls to the no-picture layout. A non-null one
                        // becomes the banner's path list.
                        if (null != sellerShopInfo.getSellerPhysicalShop().getImages()) {
                            rlNoBgPic.setVisibility(View.GONE);
                            rlBgPic.setVisibility(View.VISIBLE);
                            List<String> list = new ArrayList<String>();
                            // "a.jpg,b.jpg" becomes two banner pages. "a.jpg," becomes one,
                            // because String.split drops trailing empty strings.
                            if (sellerShopInfo.getSellerPhysicalShop().getImages().contains(",")) {
                                String[] str = sellerShopInfo.getSellerPhysicalShop().getImages().split(",");
                                for (int i = 0; i < str.length; i++) {
                                    list.add(str[i]);
                                }

                            } else {
                                list.add(sellerShopInfo.getSellerPhysicalShop().getImages());
                            }

                            // All banner settings are applied before start(), which builds and
                            // begins auto-playing the pages.
                            banner.setImages(list);
                            banner.setIndicatorGravity(6);
                            banner.setDelayTime(4000);
                            banner.setImageLoader(new ImageLoaderInterface() {
                                @Override
                                public void displayImage(Context context, Object path, View imageView) {
                                    // Loads each path center-cropped with a cross-fade and a 5dp
                                    // corner radius converted to pixels.
                                    ImageUtil.loader(path.toString()).imageView((ImageView) imageView).isCenterCrop(true).isCrossFade(true).imageRadius(DensityUtil.getInstance().dip2px(5)).into(context);
                                }

                                @Override
                                public View createImageView(Context context) {
                                    return null;
                                }
                            });
                            banner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                }
                            });
                            banner.isAutoPlay(true);
                            banner.start();

                        } else {
                            rlNoBgPic.setVisibility(View.VISIBLE);
                            rlBgPic.setVisibility(View.GONE);

                        }

                    } else {
                        // No physical shop: shows the alternate score block and hides the contact
                        // info and banner.
                        llScoreA.setVisibility(View.VISIBLE);
                        llScore.setVisibility(View.GONE);
                        rlNoBgPic.setVisibility(View.VISIBLE);
                        rlBgPic.setVisibility(View.GONE);
                        llInfo.setVisibility(View.GONE);
                    }

                } else {
                    // A null response or missing data gets the same layout as the no-physical-shop
                    // case.
                    llScoreA.setVisibility(View.VISIBLE);
                    llScore.setVisibility(View.GONE);
                    rlNoBgPic.setVisibility(View.VISIBLE);
                    rlBgPic.setVisibility(View.GONE);
                    llInfo.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_store_profile);
    }

    /**
     * Uses percent directly as a width in dp, so the bar is at most 100dp wide at full score.
     * Example: percent 80 gives an 80dp by 10dp bar. A percent of 0 or less leaves the view's size
     * and image as the layout set them. The cast needs the view's parent to be a RelativeLayout.
     */
    private void setViewScore(ImageView iv, int percent) {
        if (percent > 0) {
            RelativeLayout.LayoutParams fl = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            fl.width = DensityUtil.getInstance().dip2px(percent);
            fl.height = DensityUtil.getInstance().dip2px(10);
            iv.setLayoutParams(fl);
            // Clips the ic_store_bar drawable to a rounded rectangle whose width matches the
            // layout size just set, with 5dp corners.
            iv.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_store_bar), DensityUtil.getInstance().dip2px(5), percent));
        }
    }

    /**
     * width is in dp and pixels is a corner radius already in pixels. The output is dip2px(width)
     * by dip2px(10) pixels. First an opaque rounded rectangle is drawn as a mask. Then the source
     * is drawn with SRC_IN, so it only appears where the mask is, which gives the rounded ends.
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels, int width) {
        Bitmap output = Bitmap.createBitmap(DensityUtil.getInstance().dip2px(width),
                DensityUtil.getInstance().dip2px(10), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only this color's full alpha matters. SRC_IN keeps the source bitmap's own pixels
        // wherever the mask is opaque.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, DensityUtil.getInstance().dip2px(width), DensityUtil.getInstance().dip2px(10));
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        // Fully transparent fill, so the corner areas outside the rounded rectangle stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source and destination rects are the same, so the top-left part of the bar drawable
        // is copied 1:1 and cropped, not scaled. At density 2, an 80dp bar takes the top-left
        // 160x20 pixels.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public void initWidget() {
        // Sets the title to "store profile"; the left title-bar icon closes the screen.
        title.setBarTitleText("店铺简介");
        title.setBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftImageClick(ImageView iv) {
                finish();
            }
        });

        // The caller must supply "shop_vo"; the lines below dereference it without a null check.
        shopVo = (ProductShopVo) getIntent().getSerializableExtra("shop_vo");


        tvStoreName.setText(shopVo.getShopName());
        tvStoreName1.setText(shopVo.getShopName());
        if (!TextUtils.isEmpty(shopVo.getShopLogo())) {
            // The URL is the image read base plus the logo's relative path. RGB_565 halves memory
            // per pixel, and the placeholder shows while loading and on error.
            Picasso.with(this).load(UrlConstants.getImageUrlRead() + shopVo.getShopLogo())
                    .config(Bitmap.Config.RGB_565).placeholder(R.mipmap.pic_zhanwei)
                    .error(R.mipmap.pic_zhanwei)
                    .into(ivStoreIcon);
        }
        // The same logo goes into the second icon view under the same non-empty condition.
        if (!TextUtils.isEmpty(shopVo.getShopLogo())) {
            Picasso.with(this).load(UrlConstants.getImageUrlRead() + shopVo.getShopLogo())
                    .config(Bitmap.Config.RGB_565).placeholder(R.mipmap.pic_zhanwei)
                    .error(R.mipmap.pic_zhanwei)
                    .into(ivStoreIcon1);
        }

        // Converts a level out of 5 into a bar width. Example: level 4 gives 4/5f = 0.8, times 100
        // is 80, so the bar is 80dp wide. The int cast truncates any fraction.
        setViewScore(ivDeliverySpeed, (int) ((shopVo.getDeliveryLevel() / (float) 5) * 100));
        setViewScore(ivDescMatch, (int) ((shopVo.getMatchLevel() / (float) 5) * 100));
        setViewScore(ivServiceAttitude, (int) ((shopVo.getServiceLevel() / (float) 5) * 100));
        setViewScore(ivDeliverySpeedA, (int) ((shopVo.getDeliveryLevel() / (float) 5) * 100));
        setViewScore(ivDescMatchA, (int) ((shopVo.getMatchLevel() / (float) 5) * 100));
        setViewScore(ivServiceAttitudeA, (int) ((shopVo.getServiceLevel() / (float) 5) * 100));

        // Each rating is shown as its value followed by "分" (points), in both score blocks.
        tvDeliverySpeed.setText(shopVo.getDeliveryLevel() + "分");
        tvDescMatch.setText(shopVo.getMatchLevel() + "分");
        tvServiceAttitude.setText(shopVo.getServiceLevel() + "分");
        tvDeliverySpeedA.setText(shopVo.getDeliveryLevel() + "分");
        tvDescMatchA.setText(shopVo.getMatchLevel() + "分");
        tvServiceAttitudeA.setText(shopVo.getServiceLevel() + "分");
        tvLocation.setText(shopVo.getCompanyCity());
        // The header fields above come from the intent. Contact info, summary and pictures arrive
        // later through getInfo.
        getInfo(shopVo.shopId);
        // ivCall has no click = true binding, so it is registered here. The back area and the
        // licence row reach widgetClick through their annotations.
        ivCall.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.lyBackFinish:
                finish();
                break;
            case R.id.ivCall:
                // ACTION_DIAL only opens the dialer with the number filled in. The number is
                // whatever text tvContactPhoneNo holds, which depends on whether getInfo's
                // response has arrived.
                startActivity(new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + tvContactPhoneNo.getText()
                                .toString())));
                break;

            case R.id.rlBusinessLicense:
                Intent intent = new Intent(this, BusinessLicenseActivity.class);
                // Passes the licence image from the intent's shop data to the licence screen under
                // "license_img".
                intent.putExtra("license_img", shopVo.getLicImg());
                showActivity(this, intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
