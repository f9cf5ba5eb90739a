/*
 * Builds a vertical RecyclerView page out of five row kinds: a top banner with two optional
 * red-bag buttons, one floor row per entry of yftList, an image title row, product rows that each
 * show two items from mYFTData, and a final message row. The caller fills the data through the
 * setters and also sets count. getItemCount returns count as is, and getItemViewType uses it to
 * place the last row. The setters do not notify the view, so the caller refreshes it after
 * changing data. Banner taps go out through AddRedBagCallBack, while floor and product taps start
 * ProductSortActivity or SecondActivity directly.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.ProductSortActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.bean.MainYsgInfo;
import com.belromex.data.NgBannerTopInfo;
import com.belromex.data.YsgMainInfo;
import com.belromex.tools.ALiYunUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.tools.ToolImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import org.kymjs.kjframe.utils.DensityUtils;

public class RecyNgMainItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int BANNER_TOP = 0;
    private static final int YFT = 1;
    private static final int BOTTOM_PRODUCT_LIST = 2;
    private static final int BOTTOM_PRODUCT_TITLE = 3;
    private static final int LOAD_ALL_MESSAGE= 4;

    /**
     * Read on each bind of a product row: when true each product shows its discount tag, otherwise
     * the tag is hidden. A change reaches only rows bound afterwards.
     */
    public boolean discountDisplay;
    /**
     * These holder fields are overwritten with the newest holder of their type each time one is
     * created; binding always uses the holder passed in, not these.
     */
    private BannerTopHolder bannerTopHolder;
    private YftHolder yftHolder;
    private BottomProductHolder bottomProductHolder;
    /**
     * Image URL for the bottom title row, loaded exactly as given.
     */
    private String titelImageUrl = "";
    /**
     * One entry per floor row, shown at positions 1 through yftList.size().
     */
    private ArrayList<MainYsgInfo> yftList = new ArrayList<>();
    /**
     * Flat product list, shown two per row in the bottom section.
     */
    private ArrayList<YsgMainInfo> mYFTData = new ArrayList<>();
    private NgBannerTopInfo ngBannerTopInfo = new NgBannerTopInfo();
    private Context context;
    private DisplayImageOptions mOptions = null;
    /**
     * Screen width in pixels, read once here; it sizes the image request for the left product of
     * each row.
     */
    private int w;
    /**
     * Maximum heap of the process in megabytes; it decides which decode options images use.
     */
    private int maxMemory;
    /**
     * Total row count, supplied by the caller through setCount.
     */
    private int count = 0;

    public RecyNgMainItemAdapter(Context context) {
        this.context = context;
        w = DensityUtils.getScreenW(context);
        // maxMemory() is in bytes, so dividing by 1024 twice gives megabytes; a 256 MB heap yields
        // 256 and takes the first branch.
        maxMemory = (int) Runtime.getRuntime().maxMemory()/1024/1024;
        if (maxMemory > 190 ) {
            mOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.pic_zhanwei)
                    .showImageForEmptyUri(R.mipmap.pic_zhanwei)
                    .showImageOnFail(R.mipmap.pic_zhanwei).cacheOnDisc(true)
                    .cacheInMemory(true).build();
        }else {
            // With a heap of 190 MB or less, bitmaps decode as RGB_565, two bytes per pixel
            // instead of four, which halves decoded image memory but drops alpha and some colour
            // depth.
            mOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.pic_zhanwei).bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.mipmap.pic_zhanwei)
                    .showImageOnFail(R.mipmap.pic_zhanwei).cacheOnDisc(true)
                    .cacheInMemory(true).build();
        }
    }

    /**
     * Replaces the list reference without notifying. Its size shifts the type of every row after
     * the banner, so count has to be updated to match before the view refreshes.
     */
    public void setYftList(ArrayList<MainYsgInfo> yftList) {
        this.yftList = yftList;
    }

    public void setNgBannerTopInfo(NgBannerTopInfo ngBannerTopInfo) {
        this.ngBannerTopInfo = ngBannerTopInfo;
    }

    /**
     * Replaces the product list reference; only rows bound after this read from the new list.
     */
    public void setmYFTData(ArrayList<YsgMainInfo> mYFTData) {
        this.mYFTData = mYFTData;
    }

    public void setTitelImageUrl(String titelImageUrl) {
        this.titelImageUrl = titelImageUrl;
    }

    /**
     * getItemCount returns this value unchanged and its last position is the message row. For 3
     * floors and 5 products, 1 banner + 3 floors + 1 title + 3 product rows + 1 message = 9 rows
     * covers every product.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getItemViewType(int position) {
        // Layout by position, with n = yftList.size(): 0 is the banner, 1..n are floors, n+1 is
        // the title, n+2..count-2 are product rows and count-1 is the message row. For example,
        // with n = 3 and count = 9: 0 banner, 1-3 floors, 4 title, 5-7 products, 8 message.
        if (position == 0) {
            return BANNER_TOP;
        }else if (position < 1 || position >= yftList.size() + 1) {
            // The title check runs first, so if count - 1 equals n + 1 the last row becomes the
            // title and no message row appears.
            if (position == yftList.size()  + 1) {
                return BOTTOM_PRODUCT_TITLE;
            }else if (position > yftList.size() + 1 && position < count-1) {
                return BOTTOM_PRODUCT_LIST;
            }else if (position == count - 1) {
                return LOAD_ALL_MESSAGE;
            }
            // Positions after count - 1 end up here as product rows.
            return BOTTOM_PRODUCT_LIST;
        }
        return YFT;

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Views are inflated with attachToRoot false because RecyclerView attaches them itself; an
        // unknown type leaves holder null.
        switch (viewType) {
            case BANNER_TOP:
                // Each request for this type gets a new banner holder; the field keeps the latest.
                bannerTopHolder = new BannerTopHolder(LayoutInflater.from(
                        context).inflate(R.layout.item_ng_main_item_banner_top,
                        parent,
                        false));
                holder = bannerTopHolder;
                break;
            case YFT:
                yftHolder = new YftHolder(LayoutInflater.from(
                        context).inflate(R.layout.item_yft_main,
                        parent,
                        false));
                holder = yftHolder;
                break;
            case BOTTOM_PRODUCT_LIST:
                bottomProductHolder = new BottomProductHolder(LayoutInflater.from(
                        context).inflate(R.layout.item_ng_bottom_product,
                        parent,
                        false));
                holder = bottomProductHolder;
                break;
            case BOTTOM_PRODUCT_TITLE:
                holder = new BottomTitleHolder(LayoutInflater.from(
                        context).inflate(R.layout.item_ng_main_bottom_title,
                        parent,
                        false));
                break;
            case LOAD_ALL_MESSAGE:
                holder = new LoadMessageHolder(LayoutInflater.from(
                        context).inflate(R.layout.item_ng_main_load_all_message,
                        parent,
                        false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e("Tag",""+position);
        switch (getItemViewType(position)) {
            case BANNER_TOP:
                BannerTopHolder bannerTopHolder = (BannerTopHolder) holder;
                // The banner URL is built from the screen width, one and a half times that width,
                // and 100; the view is then sized to two thirds of the width.
                ToolImage.getImageLoader().displayImage(
                        ALiYunUtils.saleImageUrl(ngBannerTopInfo.bigPic, DensityUtils.getScreenW(
                                context), DensityUtils.getScreenW(context)*3/2, 100),
                        bannerTopHolder.iv_banner);
                ToolImage.getImageLoader().displayImage(ngBannerTopInfo.redBagPic1, bannerTopHolder.iv_red_bag_1);
                ToolImage.getImageLoader().displayImage(ngBannerTopInfo.redBagPic2, bannerTopHolder.iv_red_bag_2);
                // Both red-bag images get a height of one sixth of the screen width, for example
                // 180 px on a 1080 px screen.
                int h = DensityUtils.getScreenW(context)/6;
                ViewGroup.LayoutParams pra1 = bannerTopHolder.iv_red_bag_1.getLayoutParams();
                pra1.height = h;
                bannerTopHolder.iv_red_bag_1.setLayoutParams(pra1);
                ViewGroup.LayoutParams pra2 = bannerTopHolder.iv_red_bag_2.getLayoutParams();
                pra2.height = h;
                bannerTopHolder.iv_red_bag_2.setLayoutParams(pra2);
                ViewGroup.LayoutParams pra3 = bannerTopHolder.iv_banner.getLayoutParams();
                pra3.height = DensityUtils.getScreenW(context)*2/3;
                bannerTopHolder.iv_banner.setLayoutParams(pra3);
                // The listeners read ngBannerTopInfo at click time, so a banner set later is still
                // used; with no callback registered the tap does nothing.
                bannerTopHolder.iv_red_bag_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callBack != null) {
                            callBack.result(ngBannerTopInfo.redBagUUID1);
                        }
                    }
                });
                bannerTopHolder.iv_red_bag_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callBack != null) {
                            callBack.result(ngBannerTopInfo.redBagUUID2);
                        }
                    }
                });
                // Each red-bag image is shown only when its UUID is non-empty, so a null or empty
                // id hides the image and can never be sent to the callback.
                if (TextUtils.isEmpty(ngBannerTopInfo.redBagUUID1)) {
                    bannerTopHolder.iv_red_bag_1.setVisibility(View.GONE);
                }else {
                    bannerTopHolder.iv_red_bag_1.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(ngBannerTopInfo.redBagUUID2)) {
                    bannerTopHolder.iv_red_bag_2.setVisibility(View.GONE);
                }else {
                    bannerTopHolder.iv_red_bag_2.setVisibility(View.VISIBLE);
                }
                break;
            case YFT:
                // Floors start at position 1, so the floor at position k is yftList entry k - 1.
                int yftindex = position - 1;
                if (yftindex > yftList.size()) {

                }
                final MainYsgInfo mainYsginfo = yftList.get(yftindex);
                final YftHolder yftHolder = (YftHolder) holder;
                // Works on a fresh copy of the floor's items. A floor with four or more items gets
                // one blank YsgMainInfo appended, so a floor of 4 items shows 5 cells.
                ArrayList<YsgMainInfo> ysgMainInfos = new ArrayList<>();
                ysgMainInfos.addAll(yftList.get(yftindex).itemList);
                if (yftList.get(yftindex).itemList.size() >= 4){
                    ysgMainInfos.add(new YsgMainInfo());
                }
                // The nested horizontal list gets its adapter and layout manager only on this
                // holder's first bind. Later binds, including after the holder is recycled to
                // another floor, pass the new floor and item copy to the existing adapter instead.
                if (yftHolder.item_yft_zc.getAdapter() == null) {
                    YsgItemAdapter ysgItemAdapter = new YsgItemAdapter(ysgMainInfos,
                            context, new YsgItemAdapter.OnItemClickListener() {
                        @Override
                        public void onClickListener(int Itemposition, View view, int
                                tag) {
                            if (!FastClickUtils.isFastDoubleClick()) {

                            }
                        }
                    });
                    ysgItemAdapter.setMainYsgInfo(mainYsginfo);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    yftHolder.item_yft_zc.setLayoutManager(linearLayoutManager);
                    yftHolder.item_yft_zc.setAdapter(ysgItemAdapter);
                } else {
                    ((YsgItemAdapter)yftHolder.item_yft_zc.getAdapter()).setMainYsgInfo(mainYsginfo);
                    ((YsgItemAdapter)yftHolder.item_yft_zc.getAdapter()).refresh(ysgMainInfos);
                }
                // The floor image is requested at the screen width by half the screen width.
                ToolImage.getImageLoader().displayImage(
                        ALiYunUtils.saleImageUrl(mainYsginfo.floorPic, DensityUtils.getScreenW(
                                context), DensityUtils.getScreenW(context) / 2),
                        yftHolder.iv_yft_icon);
                yftHolder.iv_yft_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // FastClickUtils drops rapid repeat taps so that one tap opens one screen.
                        if (!FastClickUtils.isFastDoubleClick()) {
                            Bundle bundle = new Bundle();
                            // A floor with a category id opens the sort screen by category id and
                            // category title; otherwise it opens by brand id and brand name.
                            if (!TextUtils.isEmpty(mainYsginfo.categoryId)) {
                                bundle.putString("MainTitle", mainYsginfo.categoryTitle);
                                bundle.putString("categoryId", mainYsginfo.categoryId);
                            } else {
                                bundle.putString("brandId", mainYsginfo.brandId);
                                bundle.putString("MainTitle", mainYsginfo.brandName);
                            }
                            Intent intent = new Intent(context, ProductSortActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });

                break;
            case BOTTOM_PRODUCT_LIST:
                BottomProductHolder productHolder = (BottomProductHolder) holder;
                if (mYFTData.size() > 0) {
                    // Each product row shows the items at index and index + 1. With n floors the
                    // first product row is at position n + 2, which gives (n + 2 - n - 1) * 2 - 2
                    // = 0, and the next row gives 2. For example, n = 3 and position 7 give (7 -
                    // 4) * 2 - 2 = 4.
                    int index = (position - yftList.size()- 1) * 2 - 2;
                    // A row whose first index is past the data keeps whatever it showed before,
                    // and an empty product list skips binding entirely.
                    if (mYFTData.size() > index) {
                        final YsgMainInfo info = mYFTData.get(index);
                        initWHImage(productHolder.imageView);
                        // setFlags replaces all paint flags with strike-through plus
                        // anti-aliasing, so the original price is drawn crossed out.
                        productHolder.tvSecondPrice.getPaint().setFlags(Paint
                                .STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        //计算屏幕的宽度进行加载

                        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(info.pic, w / 2, w / 2), productHolder.imageView, mOptions);
                        productHolder.tv_name.setText(info.name);
                        // Prices are rounded to cents and then printed with two decimals, so 19.9
                        // becomes Math.round(1990.0) / 100.0 = 19.9, shown as ¥19.90.
                        productHolder.tvPrice.setText("¥" + new DecimalFormat("#0.00").format
                                (Math.round(info.price * 100.0) / 100.0));
                        productHolder.tvSecondPrice.setText("¥" + new DecimalFormat("#0.00").format
                                (Math.round(info.priceOrigin * 100.0) / 100.0));
                        productHolder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!FastClickUtils.isFastDoubleClick()) {
                                    Intent intent = new Intent(context, SecondActivity.class);
                                    intent.putExtra("productId", "" + info.itemId);
                                    intent.putExtra("type", 10);
                                    context.startActivity(intent);
                                }
                            }
                        });
                        // The discount is the price as tenths of the original price, rounded to
                        // one decimal by changeDouble: 68 against 80 gives 8.5, shown as 8.5折.
                        if (discountDisplay) {
                            productHolder.tv_disount_1.setVisibility(View.VISIBLE);
                            productHolder.tv_disount_1.setText(changeDouble(info.price*10/info.priceOrigin) + "折");
                        }else {
                            productHolder.tv_disount_1.setVisibility(View.GONE);
                        }
                        // The right-hand product is shown only when index + 1 exists. Otherwise
                        // its slot turns INVISIBLE rather than GONE, so it still takes up its
                        // space in the row.
                        if (mYFTData.size() > (index + 1)) {
                            productHolder.rly_item2.setVisibility(View.VISIBLE);
                            initWHImage(productHolder.imageView1);
                            final YsgMainInfo info1 = mYFTData.get(index + 1);
                            productHolder.tvSecondPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            int w1 = DensityUtils.getScreenW(context);
                            // The right-hand image uses mOptions only on heaps of 190 MB or less;
                            // on larger heaps it loads with the loader's default options.
                            if (maxMemory > 190) {
                                ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(info1.pic, w1 / 2, w1 / 2), productHolder.imageView1);

                            }else {
                                ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(info1.pic, w1 / 2, w1 / 2), productHolder.imageView1, mOptions);
                            }
                            if (discountDisplay) {
                                productHolder.tv_disount_2.setVisibility(View.VISIBLE);
                                productHolder.tv_disount_2.setText(changeDouble(info1.price*10/info1.priceOrigin) + "折");
                            }else {
                                productHolder.tv_disount_2.setVisibility(View.GONE);
                            }
                            productHolder.tv_name1.setText(info1.name);
                            productHolder.tvPrice1.setText("¥" + new DecimalFormat("#0.00").format
                                    (Math.round(info1.price * 100.0) / 100.0));
                            productHolder.tvSecondPrice1.setText("¥" + new DecimalFormat("#0.00")
                                    .format(Math.round(info1.priceOrigin * 100.0) / 100.0));

                            productHolder.imageView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!FastClickUtils.isFastDoubleClick()) {
                                        Intent intent = new Intent(context, SecondActivity.class);
                                        intent.putExtra("productId", "" + info1.itemId);
                                        intent.putExtra("type", 10);
                                        context.startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            productHolder.rly_item2.setVisibility(View.INVISIBLE);

                        }
                    }

                }
                break;
            case BOTTOM_PRODUCT_TITLE:
                BottomTitleHolder bottomTitleHolder = (BottomTitleHolder) holder;
                // Shows titelImageUrl as it stands at bind time; setting the URL later does not
                // redraw this row.
                ToolImage.getImageLoader().displayImage(titelImageUrl, bottomTitleHolder.iv_yft_icon);
                break;
            case LOAD_ALL_MESSAGE:
                LoadMessageHolder loadMessageHolder = (LoadMessageHolder) holder;
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The caller's count is returned as is rather than computed from the lists.
        return count;
    }

    /**
     * Rounds to one decimal using a US-locale pattern, so the decimal point is a dot that
     * Double.parseDouble accepts; 8.46 formats as 8.5 and returns 8.5. Infinity and NaN, as from a
     * zero original price, come back unformatted.
     */
    public double changeDouble(Double dou) {
        if (dou.isInfinite() || dou.isNaN()) return dou;
        NumberFormat nf = new DecimalFormat("0.0 ", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(Double.parseDouble(nf.format(dou)));

    }

    /**
     * Makes the image a square of half the screen width minus 20 dp, e.g. (1080 - 60) / 2 = 510 px
     * at density 3. The view's layout params must be RelativeLayout params, or the cast throws.
     */
    private int initWHImage(ImageView iv) {
        RelativeLayout.LayoutParams pra = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        int w = (DensityUtils.getScreenW(context) - DensityUtils.dip2px(context, 20)) / 2;
        pra.width = w;
        pra.height = w;
        iv.setLayoutParams(pra);
        return w;
    }


    /**
     * Holds the banner image and the two red-bag images.
     */
    class BannerTopHolder extends RecyclerView.ViewHolder {
        ImageView iv_banner;
        ImageView iv_red_bag_1;
        ImageView iv_red_bag_2;
        public BannerTopHolder(View view) {
            super(view);
            iv_banner = (ImageView) view.findViewById(R.id.iv_banner);
            iv_red_bag_1 = (ImageView) view.findViewById(R.id.iv_red_bag_1);
            iv_red_bag_2 = (ImageView) view.findViewById(R.id.iv_red_bag_2);
        }
    }

    /**
     * item_yft_zc is the floor's nested horizontal item list and iv_yft_icon is its header image.
     */
    class YftHolder extends RecyclerView.ViewHolder {

        private RecyclerView item_yft_zc;
        private ImageView iv_yft_icon;

        public YftHolder(View view) {
            super(view);
            item_yft_zc = (RecyclerView) view.findViewById(R.id.item_yft_zc);
            iv_yft_icon = (ImageView) view.findViewById(R.id.iv_yft_icon_yft);
        }
    }

    class BottomTitleHolder extends RecyclerView.ViewHolder{
        private ImageView iv_yft_icon;

        public BottomTitleHolder(View view) {
            super(view);
            iv_yft_icon = (ImageView) view.findViewById(R.id.iv_yft_icon);
        }
    }

    class LoadMessageHolder extends RecyclerView.ViewHolder {


        public LoadMessageHolder(View view) {
            super(view);
        }
    }


    /**
     * Holds two product slots per row, with the second wrapped in rly_item2. The views are looked
     * up in field initialisers, which run after super(view) has set itemView, so they are ready
     * once the constructor returns.
     */
    class BottomProductHolder extends RecyclerView.ViewHolder {


        ImageView imageView = (ImageView) itemView.
                findViewById(R.id.ivItem);
        TextView tvSecondPrice = (TextView) itemView.findViewById(R.id.tvSecondPrice);
        TextView tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        TextView tv_disount_1 = (TextView) itemView.findViewById(R.id.tv_disount_1);
        ImageView imageView1 = (ImageView) itemView.findViewById(R.id.ivItem1);
        TextView tvSecondPrice1 = (TextView) itemView.findViewById(R.id.tvSecondPrice1);
        TextView tvPrice1 = (TextView) itemView.findViewById(R.id.tvPrice1);
        TextView tv_name1 = (TextView) itemView.findViewById(R.id.tv_name1);
        RelativeLayout rly_item2 = (RelativeLayout) itemView.findViewById(R.id.rly_item2);
        TextView tv_disount_2 = (TextView) itemView.findViewById(R.id.tv_disount_2);

        public BottomProductHolder(View view) {
            super(view);
        }
    }

    /**
     * Receives red-bag taps from the banner; it may stay null.
     */
    private AddRedBagCallBack callBack;

    public void setAddRedBagCallBack(AddRedBagCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Called with the UUID of the tapped red-bag image.
     */
    public interface AddRedBagCallBack {
        void result(String uuid);
    }

}
