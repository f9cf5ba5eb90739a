/*
 * Shows a seller's physical-shop profile: name, contact, address, summary and a picture carousel.
 * initWidget reads the "sellerShopId" extra and passes it to getInfo. getInfo asks ShopManager for
 * the seller shop info and fills the views in the callback. If there is no response data or no
 * physical shop, the callback hides the info block and shows the no-picture layout. onCreate sets
 * up a transparent status bar with dark text for this light screen.
 */
package com.belromex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;
import com.belromex.R;
import com.belromex.data.SellerShopInfo;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DensityUtil;
import com.belromex.tools.GsonUtil;
import com.belromex.tools.ImageUtil;
import com.belromex.tools.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.ui.BindView;

public class StoreNoProductProfileActivity  extends SwipeBackActivity{
    @BindView(id = R.id.tvMerito)
    private TextView tvMerito;

    @BindView(id = R.id.tvStoreGonggao)
    private TextView tvStoreGonggao;

    @BindView(id = R.id.tvName)
    private TextView tvContactName;

    @BindView(id = R.id.tvContactPhoneNo)
    private TextView tvContactPhoneNo;

    @BindView(id = R.id.tvAdderss)
    private TextView tvAdderss;

    @BindView(id = R.id.llInfo)
    private LinearLayout llInfo;

    @BindView(id = R.id.banner)
    private Banner banner;

    @BindView(id = R.id.rlBgPic)
    private RelativeLayout rlBgPic;

    @BindView(id = R.id.rlNoBgPic)
    private RelativeLayout rlNoBgPic;

    /**
     * With click = true, taps on this view reach widgetClick without an explicit listener call.
     */
    @BindView(id = R.id.lyBackFinish, click = true)
    private LinearLayout lyBackFinish;



    /**
     * Works asynchronously; the views keep their layout defaults until onResult runs. Each branch
     * sets the visibility of both picture layouts, so exactly one of them is shown afterwards.
     */
    private void getInfo(String sellerShopId){
        ShopManager.getInstance().getSellerShopInfo(sellerShopId, new HttpPostAdapterListener<SellerShopInfo>() {
            @Override
            public void onResult(int errorCode, HttpResult<SellerShopInfo> json) {

                if(null!=json&&null!=json.getJsonData()){

                    // Converts the raw JSON data back to a string and parses it with Gson into
                    // SellerShopInfo.
                    SellerShopInfo sellerShopInfo = GsonUtil.parseJsonWithGson(json.getJsonData().toString(), SellerShopInfo.class);

                    if (null != sellerShopInfo.getSellerPhysicalShop()) {

                        // The shop name goes into the tvStoreGonggao view.
                        tvStoreGonggao.setText(sellerShopInfo.getSellerPhysicalShop().getName());
                        llInfo.setVisibility(View.VISIBLE);
                        tvContactName.setText(sellerShopInfo.getSellerPhysicalShop().getContactsName());
                        tvContactPhoneNo.setText(sellerShopInfo.getSellerPhysicalShop().getContactsMobile());
                        tvAdderss.setText(sellerShopInfo.getSellerPhysicalShop().getAddress());
                        tvMerito.setText(sellerShopInfo.getSellerPhysicalShop().getSummary());

                        // The images value is one string of comma-separated paths. A null value
                        // leads to the no-picture layout, but an empty string is not null and
                        // reaches the banner as a single empty path.
                        if(null!=sellerShopInfo.getSellerPhysicalShop().getImages()){
                            rlNoBgPic.setVisibility(View.GONE);
                            rlBgPic.setVisibility(View.VISIBLE);
                            List<String> list = new ArrayList<String>();
                            // "a.jpg,b.jpg" gives two entries, and "a.jpg," gives only ["a.jpg"],
                            // because String.split drops trailing empty strings. A value without a
                            // comma is used whole.
                            if (sellerShopInfo.getSellerPhysicalShop().getImages().contains(",")) {
                                String[] str = sellerShopInfo.getSellerPhysicalShop().getImages().split(",");
                                for (int i = 0; i < str.length; i++) {
                                    list.add(str[i]);
                                }

                            } else {
                                list.add(sellerShopInfo.getSellerPhysicalShop().getImages());
                            }

                            // Images, indicator position, delay, loader and listener are all set
                            // before start(), so the banner builds its pages from them.
                            banner.setImages(list);
                            banner.setIndicatorGravity(6);
                            banner.setDelayTime(4000);
                            banner.setImageLoader(new ImageLoaderInterface() {
                                @Override
                                public void displayImage(Context context, Object path, View imageView) {
                                    // Each path is loaded center-cropped with a cross-fade and
                                    // corner radius of 5dp converted to pixels.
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
                        // No physical shop: the info block is hidden along with the banner,
                        // leaving only the no-picture layout.
                        rlNoBgPic.setVisibility(View.VISIBLE);
                        rlBgPic.setVisibility(View.GONE);
                        llInfo.setVisibility(View.GONE);
                    }

                }else {
                    // No response or no data is handled the same way as a missing physical shop.
                    rlNoBgPic.setVisibility(View.VISIBLE);
                    rlBgPic.setVisibility(View.GONE);
                    llInfo.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 白色状态栏
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status is set first. Then the bar is made transparent and its text
        // black, so the text stays readable over light content drawn under it.
        setTranslucentStatus(true);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusTextColorBlack(getWindow());
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_store_profile_no_product);
    }

    @Override
    public void widgetClick(View v) {
        // Only the back area is handled; it is the only view here bound with click = true.
        switch (v.getId()){
            case R.id.lyBackFinish:
                finish();
                break;

        }
    }

    @Override
    public void initWidget() {
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that null is passed on to the
        // request unchanged.
        String sellerShopId = intent.getStringExtra("sellerShopId");
        getInfo(sellerShopId);
    }
}
