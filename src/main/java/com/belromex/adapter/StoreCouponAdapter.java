/*
 * Shows a store's coupons in a RecyclerView, choosing the row layout from how many coupons there
 * are: one, two, or three and more. Every holder extends CouponHolder, so displayCoupon fills the
 * price, the condition text and the click handling the same way for all three. Only the inflated
 * layout differs, plus the item width in the two-coupon case. updateData swaps in a new list and
 * redraws, and taps go to the CouponClickListener given at construction.
 */
package com.belromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.data.ShoppingStoreResponse;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class StoreCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * These view types are keyed to the size of the list, not to the coupon at a given position.
     */
    private static final int SINGLE_COUPON = 1;
    private static final int DOUBLE_COUPON = 2;
    private static final int MULTIPLE_COUPON = 3;

    /**
     * Starts empty, so getItemCount is zero until updateData supplies the caller's list.
     */
    private List<ShoppingStoreResponse.Coupon> coupons;
    /**
     * May be null, in which case coupon taps are ignored.
     */
    private CouponClickListener listener;

    public interface CouponClickListener {
        void onClickGetCoupon(ShoppingStoreResponse.Coupon coupon);
    }

    public StoreCouponAdapter(Context context, CouponClickListener listener) {
        mContext = context;
        coupons = new ArrayList<>();
        this.listener = listener;
        mInflater = LayoutInflater.from(context);
    }

    private class CouponHolder extends RecyclerView.ViewHolder {

        protected TextView priceText;
        protected TextView conditionText;
        protected TextView getCouponText;
        protected TextView priceSymbolText;

        public CouponHolder(View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.tvCouponPrice);
            conditionText = itemView.findViewById(R.id.tvCouponCondition);
            getCouponText = itemView.findViewById(R.id.tvGetCoupon);
            priceSymbolText = itemView.findViewById(R.id.tvPriceSymbol);
        }
    }

    private class SingleCouponHolder extends CouponHolder {
        public SingleCouponHolder(View itemView) {
            super(itemView);
        }
    }

    private class DoubleCouponHolder extends CouponHolder {
        public DoubleCouponHolder(View itemView) {
            super(itemView);
            // Each of the two items gets half the screen width less 34dp, so the pair fits side by
            // side. For example, a 1080px screen at density 3 gives (1080 - 102) / 2 = 489px.
            // inflate(..., parent, false) has already given the view layout params, so
            // getLayoutParams is not null here.
            int w = (DensityUtils.getScreenW(mContext) - DensityUtils
                    .dip2px(mContext, 34)) / 2;
            ViewGroup.LayoutParams lp1 = itemView.getLayoutParams();
            lp1.width = w;
            itemView.setLayoutParams(lp1);
        }
    }

    private class MultipleCouponHolder extends CouponHolder {
        public MultipleCouponHolder(View itemView) {
            super(itemView);
        }
    }

    private void displayCoupon(CouponHolder holder, int position) {
        // Final so that the click listener below captures the coupon bound at this position.
        final ShoppingStoreResponse.Coupon coupon = coupons.get(position);
        // The int cast drops any fraction, so a denomination of 9.9 shows as 9.
        holder.priceText.setText(String.valueOf((int)coupon.getDenomination()));
        // A zero full-amount condition shows the fixed label. Any other amount is truncated to an
        // int and put into the format, so 100.0 shows as 满100可用.
        if (coupon.getConditionFullAmount() == 0)
            holder.conditionText.setText("无门槛");
        else
            holder.conditionText.setText(String.format("满%d可用", (int)coupon.getConditionFullAmount()));
        // Each bind replaces the item's click listener, so a recycled view reports only the coupon
        // it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClickGetCoupon(coupon);
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the list size, so all items share one type. One coupon gives
        // SINGLE_COUPON, two give DOUBLE_COUPON, and three or more all give MULTIPLE_COUPON.
        if (coupons.size() == 1)
            return SINGLE_COUPON;
        else if (coupons.size() == 2)
            return DOUBLE_COUPON;
        else
            return MULTIPLE_COUPON;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // All three types fall through to the same displayCoupon call. The cast holds because
        // every holder created below extends CouponHolder.
        int type = getItemViewType(position);
        switch (type) {
            case SINGLE_COUPON:
            case DOUBLE_COUPON:
            case MULTIPLE_COUPON:
                displayCoupon((CouponHolder)holder, position);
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
            case SINGLE_COUPON:
                view = mInflater.inflate(R.layout.item_shop_coupon, parent, false);
                holder = new SingleCouponHolder(view);
                break;
            case DOUBLE_COUPON:
                view = mInflater.inflate(R.layout.item_shop_coupon_two, parent, false);
                holder = new DoubleCouponHolder(view);
                break;
            case MULTIPLE_COUPON:
                view = mInflater.inflate(R.layout.item_shop_coupon_more, parent, false);
                holder = new MultipleCouponHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Keeps the caller's list by reference and rebinds every item. The layout type is therefore
     * chosen again from the new size, e.g. going from two coupons to three moves them from the
     * half-width layout to item_shop_coupon_more.
     */
    public void updateData(RecyclerView recyclerView, List<ShoppingStoreResponse.Coupon> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

}
