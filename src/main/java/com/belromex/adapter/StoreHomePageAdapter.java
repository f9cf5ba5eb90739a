/*
 * Builds a store home page as a vertical list of sections. Each section comes from an AppLayout
 * whose widget prototype id selects an advert image, a horizontal coupon strip or a titled
 * two-column goods grid. The coupon and goods holders each own a nested RecyclerView and adapter
 * created once per holder and refilled on every bind. updateData prunes empty sections before
 * redrawing. Taps from all three section kinds reach the one StoreHomePageClickListener.
 */
package com.belromex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belromex.R;
import com.belromex.data.ShoppingStoreResponse;
import com.belromex.tools.DensityUtil;
import com.belromex.tools.FullyStaggeredGridLayoutManager;
import com.belromex.tools.ImageUtil;
import com.belromex.tools.StaggeredDividerItemDecoration;
import com.belromex.view.HorizontalItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class StoreHomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * View types for the sections. getItemViewType maps prototype ids 8, 5 and 7 to these three
     * constants.
     */
    private static final int IMAGE_ADVISE = 1;
    private static final int COUPON = 2;
    private static final int GOODS = 3;

    /**
     * Starts empty. updateData replaces it with the caller's list and then removes entries from
     * that same list object.
     */
    private List<ShoppingStoreResponse.AppLayout> appLayouts;
    private StoreHomePageClickListener listener;

    public interface StoreHomePageClickListener {
        void onClickGoods(ShoppingStoreResponse.Good good);

        void onClickAdviseImage(ShoppingStoreResponse.Advertisement advertisement);

        void onClickGetCoupon(ShoppingStoreResponse.Coupon coupon);
    }

    public StoreHomePageAdapter(Context context, StoreHomePageClickListener listener) {
        mContext = context;
        appLayouts = new ArrayList<>();
        this.listener = listener;
        mInflater = LayoutInflater.from(context);
    }

    private class ImageHolder extends RecyclerView.ViewHolder {

        private ImageView ivAdvise;

        public ImageHolder(View itemView) {
            super(itemView);
            ivAdvise = itemView.findViewById(R.id.ivAdvise);
            // Insets the advert by 12dp on the left and right, with no top or bottom padding.
            DensityUtil.getInstance().setViewPadding(itemView,
                    DensityUtil.getInstance().dip2px(12),
                    0,
                    DensityUtil.getInstance().dip2px(12),
                    0);
        }
    }

    private class CouponHolder extends RecyclerView.ViewHolder {

        private RecyclerView rvCoupon;
        private StoreCouponAdapter couponAdapter;

        CouponHolder(View itemView) {
            super(itemView);
            rvCoupon = (RecyclerView) itemView.findViewById(R.id.rvCoupon);
            // Coupon taps in the nested list are forwarded to the page listener, or dropped when
            // it is null.
            couponAdapter = new StoreCouponAdapter(mContext, new StoreCouponAdapter.CouponClickListener() {
                @Override
                public void onClickGetCoupon(ShoppingStoreResponse.Coupon coupon) {
                    if (listener != null)
                        listener.onClickGetCoupon(coupon);
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            // The coupons scroll horizontally, spaced by a 10dp HorizontalItemDecoration.
            linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
            rvCoupon.setLayoutManager(linearLayoutManager);
            rvCoupon.addItemDecoration(new HorizontalItemDecoration(DensityUtil.getInstance().dip2px(10)));
            rvCoupon.setAdapter(couponAdapter);
            DensityUtil.getInstance().setViewPadding(itemView,
                    DensityUtil.getInstance().dip2px(12),
                    0,
                    DensityUtil.getInstance().dip2px(12),
                    0);
        }
    }

    private class GoodsHolder extends RecyclerView.ViewHolder {

        private TextView tvGoodsTitle;
        private RecyclerView rvGoods;
        private ShopHomeGoodsGridAdapter homeGoodsAdapter;

        GoodsHolder(View itemView) {
            super(itemView);
            tvGoodsTitle = itemView.findViewById(R.id.tvGoodsTitle);
            rvGoods = (RecyclerView) itemView.findViewById(R.id.rvGoods);
            // Two vertical staggered columns, laid out by FullyStaggeredGridLayoutManager, hold
            // the goods inside the outer list.
            rvGoods
                    .setLayoutManager(new FullyStaggeredGridLayoutManager(2,
                            StaggeredGridLayoutManager.VERTICAL));
            // A zero change duration means rebinding after upDate does not animate changed items.
            rvGoods.getItemAnimator()
                    .setChangeDuration(0);
            rvGoods.setHasFixedSize(true);
            // Turns off nested scrolling so the goods grid does not take scroll gestures from the
            // outer list.
            rvGoods.setNestedScrollingEnabled(false);
            rvGoods.addItemDecoration(new StaggeredDividerItemDecoration(mContext,
                    DensityUtils.dip2px(mContext, 2), DensityUtils
                    .dip2px(mContext, 5)));
            rvGoods.getRecycledViewPool().clear();
            homeGoodsAdapter = new ShopHomeGoodsGridAdapter(mContext);
            rvGoods.setAdapter(homeGoodsAdapter);
            rvGoods.removeAllViews();
            DensityUtil.getInstance().setViewPadding(itemView,
                    DensityUtil.getInstance().dip2px(7),
                    0,
                    DensityUtil.getInstance().dip2px(7),
                    0);
        }
    }

    private void displayAdviseImage(ImageHolder holder, int position) {
        final ShoppingStoreResponse.Advertisement advertisement = appLayouts.get(position).getAdvertisement();
        ViewGroup.LayoutParams lp = holder.ivAdvise.getLayoutParams();
        // Keeps the advert's aspect ratio at full screen width using integer arithmetic.
        // Multiplying before dividing keeps precision. For example, a 750x300 advert on a 1080px
        // screen gets 300 * 1080 / 750 = 432px.
        lp.height = advertisement.getHeight() * DensityUtil.getInstance().getScreenW()
                / advertisement.getWidth();
        holder.ivAdvise.setLayoutParams(lp);
        // Loads the advert with 8dp rounded corners and pic_zhanwei as the placeholder.
        ImageUtil.loader(advertisement.getSrc())
                .imageView(holder.ivAdvise)
                .imageRadius(DensityUtil.getInstance().dip2px(8))
                .placeholder(R.mipmap.pic_zhanwei)
                .into(mContext);
        holder.ivAdvise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClickAdviseImage(advertisement);
            }
        });
    }

    private void displayStoreCoupon(CouponHolder holder, int position) {
        // Hands this section's coupons to the nested adapter, which picks its single, double or
        // multiple layout from that list's size.
        holder.couponAdapter.updateData(holder.rvCoupon, appLayouts.get(position).getCoupons());
    }

    private void displayStoreGoods(GoodsHolder holder, int position) {
        // Final so the click callback can map the inner grid position back to a good in this
        // section's list.
        final List<ShoppingStoreResponse.Good> goods = appLayouts.get(position).getShopGoods().getGoods();
        holder.tvGoodsTitle.setText(appLayouts.get(position).getShopGoods().getTitle());
        holder.homeGoodsAdapter.upDate(goods);
        holder.homeGoodsAdapter
                .setOnItemClickLitener(new ShopHomeGoodsGridAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        listener.onClickGoods(goods.get(position));
                    }
                });
    }

    @Override
    public int getItemCount() {
        return appLayouts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ids 8, 5 and 7 pick the advert, coupon and goods sections. Any other id falls back to
        // RecyclerView's default type 0, which gets an empty placeholder row and no binding.
        switch (appLayouts.get(position).getAppWidgetPrototypeId()) {
            case 8:
                return IMAGE_ADVISE;
            case 5:
                return COUPON;
            case 7:
                return GOODS;
            default:
                break;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the position so each cast below matches the holder that
        // onCreateViewHolder built for that type.
        int type = getItemViewType(position);
        switch (type) {
            case IMAGE_ADVISE:
                displayAdviseImage((ImageHolder)holder, position);
                break;
            case COUPON:
                displayStoreCoupon((CouponHolder)holder, position);
                break;
            case GOODS:
                displayStoreGoods((GoodsHolder)holder, position);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case IMAGE_ADVISE:
                view = mInflater.inflate(R.layout.item_advise_image, parent, false);
                holder = new ImageHolder(view);
                break;
            case COUPON:
                view = mInflater.inflate(R.layout.item_recyclerview, parent, false);
                holder = new CouponHolder(view);
                break;
            case GOODS:
                view =  mInflater.inflate(R.layout.item_store_home_page_goods, parent, false);
                holder = new GoodsHolder(view);
                break;
            default:
                // Unknown types get a bare View in an anonymous holder, so no branch returns null.
                holder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
                break;
        }
        return holder;
    }

    public void updateData(List<ShoppingStoreResponse.AppLayout> appLayouts) {
        // The caller's list is pruned in place, so the caller also sees the removals.
        this.appLayouts = appLayouts;
        // Drop goods sections without goods and advert sections without an image
        for (int i = appLayouts.size() - 1; i > -1; i--) {
            // Walks from the end so removing index i never shifts the entries still to be checked.
            // For example, removing index 3 of 5 leaves indices 0 to 2 where they were.
            if (this.appLayouts.get(i).getAppWidgetPrototypeId() == 7
                    && this.appLayouts.get(i).getShopGoods().getGoods().size() == 0)
                this.appLayouts.remove(i);
            else if (this.appLayouts.get(i).getAppWidgetPrototypeId() == 8
                    && (this.appLayouts.get(i).getAdvertisement() == null
                    || TextUtils.isEmpty(this.appLayouts.get(i).getAdvertisement().getSrc())))
                this.appLayouts.remove(i);
        }
        // Removals can shift any position, so the whole list is redrawn.
        notifyDataSetChanged();
    }

}
