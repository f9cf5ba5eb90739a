/*
 * Builds a category page as a RecyclerView: row 0 is a grid of subcategories taken from the
 * navigation bar, row 1 is a Chinese and English title, and each later row shows two products side
 * by side from the product list. When the product list is null or empty, every row after 0 shows
 * an empty-state layout instead. getItemCount returns only the value last passed to setCount, so
 * the caller must keep that count in step with the list given to setData or refresh. The
 * image-loading options are fixed once in the constructor from the maximum heap size. Tapping a
 * subcategory opens the category screen, and tapping a product image opens the product screen.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.ProductSortActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.bean.CategortListInfo;
import com.belromex.data.SmNavigationBar;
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

public class SuperMarketMainSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Screen width in pixels, read once at construction; half of it is the requested width and
     * height of each product image.
     */
    private int w;
    /**
     * Public switch read on every product bind: when true, each card shows its discount as sale
     * price times ten over original price, plus "折".
     */
    public boolean discountDisplay;
    /**
     * Products laid out two per row, in list order; replaced by setData or refresh.
     * getItemViewType treats null or empty as "no products".
     */
    private ArrayList<CategortListInfo> mYFTData = new ArrayList<>();
    private Context context;
    /**
     * Kept so that every SORT_TOP creation returns the same holder, whose grid keeps the adapter
     * built on its first bind.
     */
    private SortTopHolder sortTopHolder;
    private ListTopHolder listTopHolder;
    private BottomProductHolder bottomProductHolder;
    private DisplayImageOptions mOptions = null;
    /**
     * Maximum heap in megabytes; the 190 threshold picks both the options built here and which
     * displayImage overload the product binds use.
     */
    private int maxMemory;
    /**
     * Exactly what getItemCount reports; it changes only through setCount, never from the data.
     */
    private int count = 0;
    /**
     * Read only by the BOTTOM_EMPTY bind to show or hide the empty layout's root.
     */
    private boolean isShowEmpty;
    /**
     * Supplies the header grid's subcategories and the title row's texts; both binds do nothing
     * while it is null.
     */
    private SmNavigationBar smNavigationBar;

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int SORT_TOP = 0;                      //头部
    private static final int LIST_TITLE = 1;                    //通用列表title
    private static final int BOTTOM_PRODUCT_LIST = 2;           //底部商品列表
    private static final int BOTTOM_EMPTY = 3;                  //空布局

    /**
     * Runs the density and heap reads once, so a later change of screen width or memory class is
     * not picked up by w or mOptions.
     */
    public SuperMarketMainSortAdapter(Context context) {
        this.context = context;
        w = DensityUtils.getScreenW(context);
        //获取最大可用内存

        maxMemory = ((int) Runtime.getRuntime().maxMemory()) / 1024 / 1024;

        // Runtime.maxMemory is in bytes, so dividing by 1024 twice gives MB; for example a 256 MB
        // heap passes the check and keeps the loader's default bitmap config.
        if (maxMemory > 190) {
            mOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.pic_zhanwei) //加载的图片
                .showImageForEmptyUri(R.mipmap.pic_zhanwei) //地址为空时的图片
                .showImageOnFail(R.mipmap.pic_zhanwei) //加载失败的图片
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .build();
        } else {
            // Heaps of 190 MB or less decode as RGB_565, which takes 2 bytes per pixel instead of
            // the 4 of ARGB_8888, halving bitmap memory.
            mOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.pic_zhanwei) //加载的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.mipmap.pic_zhanwei) //地址为空时的图片
                .showImageOnFail(R.mipmap.pic_zhanwei) //加载失败的图片
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .build();
        }
    }
    /**
     * Stores the bar for the next bind only; it does not notify, so a caller must trigger a redraw
     * itself.
     */
    public void setSmNavigationBar(SmNavigationBar smNavigationBar) {
        this.smNavigationBar = smNavigationBar;
    }
    /**
     * Replaces the list without notifying, unlike refresh, and without null-checking it.
     */
    public void setData(ArrayList<CategortListInfo> data) {
        this.mYFTData = data;
    }
    /**
     * Sets the row count directly; nothing here checks it against the list size or the header and
     * title rows.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setIsShowEmpty(boolean isShowEmpty) {
        this.isShowEmpty = isShowEmpty;
    }

    /**
     * Type follows from position and whether products exist: with products, 0 is the header, 1 the
     * title and 2 onward product rows; without, 0 is the header and every other row is the empty
     * layout.
     */
    public int getItemViewType(int position) {
        if(mYFTData != null && mYFTData.size() > 0){
            if(position == 0){
                return SORT_TOP;
            }else if(position == 1){
                return LIST_TITLE;
            }else if(position > 1){
                return BOTTOM_PRODUCT_LIST;
            }
            // Reached only for a negative position, since 0, 1 and greater than 1 are handled
            // above.
            return BOTTOM_PRODUCT_LIST;
        }else{
            if(position == 0){
                return SORT_TOP;
            }else {
                return BOTTOM_EMPTY;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case SORT_TOP:
                // Inflated only on the first SORT_TOP request; later requests get the same holder
                // back.
                if(sortTopHolder == null){
                    sortTopHolder = new SortTopHolder(LayoutInflater.from(context).inflate(R.layout.item_sm_sort_top, parent, false));
                }
                viewHolder = sortTopHolder;
                break;
            case LIST_TITLE:
                // Title and product holders are inflated fresh on each request; the fields keep
                // only the most recent one.
                listTopHolder = new ListTopHolder(LayoutInflater.from(context).inflate(R.layout.item_sm_sort_list_title, parent, false));
                viewHolder = listTopHolder;
                break;
            case BOTTOM_PRODUCT_LIST:
                bottomProductHolder = new BottomProductHolder(LayoutInflater.from(context).inflate(R.layout.item_ng_bottom_product, parent, false));
                viewHolder = bottomProductHolder;
                break;
            case BOTTOM_EMPTY:
                viewHolder = new EmptyHolder(LayoutInflater.from(context).inflate(R.layout.empty_list_layout, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.e("Tag",position+"");
        // The type is recomputed from the current data rather than read from the holder, so the
        // cast below depends on the data not changing between creation and binding.
        switch (getItemViewType(position)) {
            case SORT_TOP:
                SortTopHolder sortTopHolder = (SortTopHolder) holder;
                // The header is filled only when both the bar and its subcategory list exist;
                // otherwise the holder keeps whatever it showed before.
                if(smNavigationBar != null&& smNavigationBar.subCategories != null){
                    int count = 0;
                    // Only the first bind trims the list and builds the grid; later binds reuse
                    // the grid adapter and hand it the list, already trimmed.
                    if(sortTopHolder.gv_sort.getAdapter() == null){
                        int size = smNavigationBar.subCategories.size();
                        // The size picks how many subcategories are kept and the column count: 8
                        // or more keeps 8 in 4 columns, 6–7 keeps 6 in 3, 4–5 keeps 4 in 4,
                        // exactly 3 keeps 3 in 3. For example, 7 becomes subList(0, 6) shown as 2
                        // rows of 3.
                        if(size >= 8){
                            // The trimmed view replaces the bar's own list, so the click handler
                            // and later refreshes use the same shortened list.
                            smNavigationBar.subCategories = smNavigationBar.subCategories.subList(0, 8);
                            count = 4;
                            sortTopHolder.gv_sort.setNumColumns(count);
                        }else if(size >= 6 && size < 8){
                            smNavigationBar.subCategories = smNavigationBar.subCategories.subList(0, 6);
                            count = 3;
                            sortTopHolder.gv_sort.setNumColumns(count);
                        }else if(size >=4 && size < 6){
                            smNavigationBar.subCategories = smNavigationBar.subCategories.subList(0, 4);
                            count = 4;
                            sortTopHolder.gv_sort.setNumColumns(count);
                        }else if(size ==3){
                            smNavigationBar.subCategories = smNavigationBar.subCategories.subList(0, 3);
                            count = 3;
                            sortTopHolder.gv_sort.setNumColumns(count);
                        } else {
                            // Fewer than 3 subcategories hides the header and grid and leaves
                            // count at 0; initSortView then divides by 0 + 1, so the padding
                            // equals the full screen width.
                            sortTopHolder.view_top.setVisibility(View.GONE);
                            sortTopHolder.gv_sort.setVisibility(View.GONE);
                        }
                        //初始化设置UI item间距等
                        initSortView(sortTopHolder.gv_sort, count);
                        // The adapter is built from the trimmed list and set once; the else branch
                        // casts back to this type.
                        SMSortTopAdapter smSortTopAdapter = new SMSortTopAdapter(sortTopHolder.gv_sort, smNavigationBar.subCategories, R.layout.item_sm_gv_sort_top);
                        sortTopHolder.gv_sort.setAdapter(smSortTopAdapter);
                    }else {
                        SMSortTopAdapter smSortTopAdapte = (SMSortTopAdapter) sortTopHolder.gv_sort.getAdapter();
                        smSortTopAdapte.refresh(smNavigationBar.subCategories);
                    }
                    // The listener is set again on every bind and reads the list at click time, so
                    // the position maps to the trimmed list in use.
                    sortTopHolder.gv_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context, ProductSortActivity.class);
                            // The id is turned into a String by concatenation before it goes into
                            // the intent.
                            intent.putExtra("categoryId", "" + smNavigationBar.subCategories.get(position).subCatId);
                            intent.putExtra("MainTitle", smNavigationBar.subCategories.get(position).subTitle);
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            case LIST_TITLE:
                // The title row shows both texts from the bar; with no bar set, the row stays as
                // inflated.
                if(smNavigationBar != null){
                    ListTopHolder listTopHolder = (ListTopHolder) holder;
                    listTopHolder.tv_cn_title.setText(smNavigationBar.cnTitle);
                    listTopHolder.tv_en_title.setText(smNavigationBar.enTitle);
                }
                break;
            case BOTTOM_PRODUCT_LIST:
                final BottomProductHolder productHolder = (BottomProductHolder) holder;
                int indexNum =0 ;
                if(mYFTData.size() > 0){
                    // Row p shows products 2p-4 and 2p-3: position 2 gives (2-1)*2-2 = 0, so items
                    // 0 and 1; position 3 gives index 2, so items 2 and 3.
                    indexNum = (position-1)*2-2;
                    // When the row's first index is past the end of the list, nothing in the
                    // holder is bound for this position.
                    if(mYFTData.size() > indexNum) {
                        final CategortListInfo info = mYFTData.get(indexNum);
                        // Sizes the image square to half of the screen width minus 20dp, so two
                        // cards fit on one row.
                        initWHImage(productHolder.imageView);

                        // setFlags replaces all paint flags with strike-through plus anti-alias,
                        // marking this as the original price.
                        productHolder.tvSecondPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        // High-memory devices use the loader's default options; others pass
                        // mOptions with RGB_565. Both request the image at w/2 by w/2 through
                        // saleImageUrl.
                        if (maxMemory > 190) {
                            ToolImage.getImageLoader().displayImage(
                                    ALiYunUtils.saleImageUrl("http://img.shop.example/" + info.imageKeyApp, w / 2, w / 2), productHolder.imageView);
                        } else {
                            ToolImage.getImageLoader().displayImage(
                                    ALiYunUtils.saleImageUrl("http://img.shop.example/" + info.imageKeyApp, w / 2, w / 2), productHolder.imageView, mOptions);
                        }
                        final String name = info.oriItemName;
                        productHolder.tv_name.setText(name);
                        // Rounds to cents before formatting: a sale price of 12.345 becomes
                        // round(1234.5) = 1235, then 12.35, shown as "¥12.35"; 0.5 shows as
                        // "¥0.50".
                        productHolder.tvPrice.setText("¥" + new DecimalFormat("#0.00").format(Math.round(info.salePrice*100.0)/100.0));
                        productHolder.tvSecondPrice.setText("¥" + new DecimalFormat("#0.00").format(Math.round(info.price*100.0)/100.0));
                        // The listener captures this row's info, so a recycled holder rebinding
                        // another position replaces it with that item's listener.
                        productHolder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // FastClickUtils screens out rapid repeated taps so only one
                                // product screen starts; the id is sent as a String with type 10.
                                if (!FastClickUtils.isFastDoubleClick()) {
                                    Intent intent = new Intent(context, SecondActivity.class);
                                    intent.putExtra("productId", "" + info.itemId);
                                    intent.putExtra("type", 10);
                                    context.startActivity(intent);
                                }
                            }
                        });
                        if (discountDisplay) {
                            productHolder.tv_disount_1.setVisibility(View.VISIBLE);
                            // Example: sale price 59.9 and price 99 give 599 / 99 ≈ 6.0505, which
                            // changeDouble turns into 6.1, shown as "6.1折". A price of 0 yields
                            // Infinity or NaN, which changeDouble returns unchanged.
                            productHolder.tv_disount_1.setText(changeDouble(Double.valueOf((info.salePrice * 10)/info.price))+"折");
                        } else {
                            productHolder.tv_disount_1.setVisibility(View.GONE);
                        }
                        // The second card is filled only when the list holds the next item; this
                        // happens for every row but possibly the last of an odd-length list.
                        if (mYFTData.size() > (indexNum+1)){
                            productHolder.rly_item2.setVisibility(View.VISIBLE);
                            initWHImage(productHolder.imageView1);
                            final CategortListInfo info1 = mYFTData.get(indexNum+1);

                            productHolder.tvSecondPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            // Read again from the screen instead of reusing w; both come from the
                            // same DensityUtils call.
                            int w1 = DensityUtils.getScreenW(context);

                            if (maxMemory > 190) {
                                ToolImage.getImageLoader().displayImage(
                                        ALiYunUtils.saleImageUrl("http://img.shop.example/" + info1.imageKeyApp, w1 / 2, w1 / 2), productHolder.imageView1);
                            } else {
                                ToolImage.getImageLoader().displayImage(
                                        ALiYunUtils.saleImageUrl("http://img.shop.example/" + info1.imageKeyApp, w1 / 2, w1 / 2), productHolder.imageView1, mOptions);
                            }
                            if (discountDisplay) {
                                productHolder.tv_disount_2.setVisibility(View.VISIBLE);
                                productHolder.tv_disount_2.setText(changeDouble(Double.valueOf((info1.salePrice * 10)/info1.price))+"折");
                            } else {
                                productHolder.tv_disount_2.setVisibility(View.GONE);
                            }
                            final String name1 = info1.oriItemName;
                            productHolder.tv_name1.setText(name1);
                            productHolder.tvPrice1.setText("¥" + new DecimalFormat("#0.00").format(Math.round(info1.salePrice*100.0)/100.0));
                            productHolder.tvSecondPrice1.setText("¥" + new DecimalFormat("#0.00").format(Math.round(info1.price*100.0)/100.0));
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
                            // INVISIBLE rather than GONE keeps the second card's space, so the
                            // lone first card keeps its half-width place.
                            productHolder.rly_item2.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
            case BOTTOM_EMPTY:
                EmptyHolder emptyHolder = (EmptyHolder) holder;
                // isShowEmpty decides only whether the root is shown; the rest of the empty layout
                // is set the same way every time.
                if(isShowEmpty){
                    emptyHolder.lly_root.setVisibility(View.VISIBLE);
                }else {
                    emptyHolder.lly_root.setVisibility(View.GONE);
                }
                emptyHolder.top_view.setVisibility(View.VISIBLE);
                emptyHolder.lly_root.setBackgroundResource(R.color.white);
                emptyHolder.iv_prompt.setImageResource(R.mipmap.empty_home);
                // Prompt text shown under the empty-home image when there are no products.
                emptyHolder.tv_prompt.setText("没有相关内容");
                break;
        }
    }

    /**
     * Not derived from mYFTData; see setCount.
     */
    public int getItemCount() {
        return count;
    }


    public double changeDouble(Double dou) {
        // Infinity and NaN are returned unchanged because formatting them gives text that
        // Double.parseDouble cannot read back.
        if (dou.isInfinite() || dou.isNaN()) return dou;
        // US symbols make the decimal separator '.', which Double.parseDouble needs. The pattern's
        // trailing space is dropped because parseDouble trims whitespace, so 6.0505 gives "6.1 "
        // and then 6.1.
        NumberFormat nf = new DecimalFormat("0.0 ", new DecimalFormatSymbols(Locale.US));//保留一位小数
        return Double.valueOf(Double.parseDouble(nf.format(dou)));
    }


    /**
     * Views for the two product cards of one row; the second card's views end in 1 or 2 and sit
     * inside rly_item2, which is hidden when there is no second product.
     */
    class BottomProductHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvSecondPrice,tv_disount_1;
        TextView tvPrice;
        TextView tv_name;
        ImageView imageView1;
        TextView tvSecondPrice1,tv_disount_2;
        TextView tvPrice1;
        TextView tv_name1;
        RelativeLayout rly_item2;

        public BottomProductHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivItem);
            tvSecondPrice = (TextView) itemView.findViewById(R.id.tvSecondPrice);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_disount_1 = (TextView) itemView.findViewById(R.id.tv_disount_1);

            imageView1 = (ImageView) itemView.findViewById(R.id.ivItem1);
            tvSecondPrice1 = (TextView) itemView.findViewById(R.id.tvSecondPrice1);
            tvPrice1 = (TextView) itemView.findViewById(R.id.tvPrice1);
            tv_name1 = (TextView) itemView.findViewById(R.id.tv_name1);
            rly_item2 = (RelativeLayout) itemView.findViewById(R.id.rly_item2);
            tv_disount_2 = (TextView) itemView.findViewById(R.id.tv_disount_2);
        }
    }

    /**
     * Header views: the subcategory grid and the block around it, which the bind hides when there
     * are fewer than 3 subcategories.
     */
    class SortTopHolder extends RecyclerView.ViewHolder{
        GridView gv_sort;
        LinearLayout view_top;

        public SortTopHolder(View itemView) {
            super(itemView);
            gv_sort = (GridView) itemView.findViewById(R.id.gv_sort);
            view_top = (LinearLayout) itemView.findViewById(R.id.view_top);
        }
    }

    /**
     * Views for the title row, filled from the navigation bar's two titles.
     */
    class ListTopHolder extends RecyclerView.ViewHolder{
        private TextView tv_cn_title;//中文标题
        private TextView tv_en_title;//英文标题

        public ListTopHolder(View itemView) {
            super(itemView);
            tv_cn_title = (TextView) itemView.findViewById(R.id.tv_cn_title);
            tv_en_title = (TextView) itemView.findViewById(R.id.tv_en_title);
        }
    }
    /**
     * Sets the image to a square of (screen width − 20dp) / 2; on a 1080 px screen at density 3,
     * (1080 − 60) / 2 = 510 px. The cast requires the image's parent to be a RelativeLayout.
     */
    private int initWHImage(ImageView iv){
        android.widget.RelativeLayout.LayoutParams pra = (android.widget.RelativeLayout.LayoutParams) iv.getLayoutParams();
        int w = (DensityUtils.getScreenW(context)- DensityUtils.dip2px(context, 20))/2;
        pra.width = w;
        pra.height = w;
        iv.setLayoutParams(pra);
        return w;
    }


    //初始化设置UI item间距等
    private void initSortView(GridView gridView, int numColumn){
        // Each column is 51dp wide, and the width left over is split into numColumn + 1 equal
        // gaps. At 1080 px and density 3, four columns take 612 px, so (1080 − 612) / 5 = 93 px
        // after integer division.
        int padding = (DensityUtils.getScreenW(context)- DensityUtils.dip2px(context, 51)*numColumn)/(numColumn+1);
        // The gap is used as left and right padding and as the spacing between columns, so all
        // gaps are equal; top and bottom padding is fixed at 15dp.
        gridView.setPadding(padding, DensityUtils.dip2px(context, 15), padding, DensityUtils.dip2px(context, 15));
        gridView.setHorizontalSpacing(padding);
    }

    /**
     * 刷新列表数据
     * @param itemList
     */
    public void refresh(ArrayList<CategortListInfo> itemList){
        // Null becomes an empty list, so getItemViewType then reports empty rows. count is not
        // changed, so the caller must call setCount as well.
        if(itemList != null){
            mYFTData = itemList;
        }else {
            mYFTData = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Views of the empty-state row; the bind resets the image, text and background each time.
     */
    class EmptyHolder extends RecyclerView.ViewHolder{
        ImageView iv_prompt;
        TextView tv_prompt;
        View top_view;
        LinearLayout lly_root;

        public EmptyHolder(View itemView) {
            super(itemView);
            // The prompt views are looked up by the layout's loading ids.
            iv_prompt = (ImageView) itemView.findViewById(R.id.iv_loading_1);
            tv_prompt = (TextView) itemView.findViewById(R.id.tv_loading_1);
            top_view = itemView.findViewById(R.id.top_view);
            lly_root = (LinearLayout) itemView.findViewById(R.id.lly_root);
        }
    }

}
