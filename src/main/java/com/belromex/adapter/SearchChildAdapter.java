/*
 * Shows the second-level category names from a store search result in a RecyclerView. Tapping a
 * row's inner layout closes any StoreSortActivity that its companion still reports, then opens a
 * new one with the category id, the category name and the search screen's seller shop id. An
 * optional outer listener, if set before binding, receives taps on the whole row with the row's
 * current layout position. onRresh replaces the data and treats null as empty.
 */
package com.belromex.adapter;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.StoreSearchActivity;
import com.belromex.activity.StoreSortActivity;
import com.belromex.bean.StoreSearchInfo;

import java.util.ArrayList;

/**
 * <p>Title: SearchChildAdapter</p>
 * <p>com.belromex.adapter</p>
 * <p/>
 * 二级列表
 */
public class SearchChildAdapter extends RecyclerView.Adapter<SearchChildAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<StoreSearchInfo.ItemCategoryInfo> mData;
    /**
     * Typed as the search activity rather than a plain Context because each click reads the seller
     * shop id from it.
     */
    private StoreSearchActivity context;

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item_child;
        LinearLayout ll_search_child;

        public MyViewHolder(View view) {
            super(view);
            tv_item_child = (TextView) view.findViewById(R.id.tv_item_child);
            ll_search_child = (LinearLayout) view.findViewById(R.id.ll_search_child);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public SearchChildAdapter(StoreSearchActivity context, ArrayList<StoreSearchInfo.ItemCategoryInfo> mData) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(inflater.inflate(R.layout.item_search_child, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Rows bound while no listener is set get no outer click handler, so the listener should
        // be set before the list is shown.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout position is read at click time, so it reflects moves made after
                    // this row was bound.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
        holder.tv_item_child.setText(mData.get(position).getName());
        holder.ll_search_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the earlier category screen first means opening another category
                // replaces it instead of stacking a second one behind it.
                if (StoreSortActivity.Companion.getActivity() != null)
                    StoreSortActivity.Companion.getActivity().finish();
                Bundle bundle = new Bundle();
                bundle.putString("categoryId", mData.get(position).getId());
                bundle.putString("name", mData.get(position).getName());
                // The shop id is read when the row is tapped, so it follows any change on the
                // search screen after binding.
                bundle.putString("sellerShopId", context.getMSellerShopId());
                Intent intent = new Intent(context, StoreSortActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void onRresh(ArrayList<StoreSearchInfo.ItemCategoryInfo> mData) {
        this.mData = mData == null ? new ArrayList<StoreSearchInfo.ItemCategoryInfo>() : mData;
        notifyDataSetChanged();
    }
}
