/*
 * Binds a list of store search categories, where each row shows the category name and a two-column
 * grid of its child categories built with SearchChildAdapter. The hosting StoreSearchActivity
 * supplies the inflater context and the seller shop id that a row tap forwards to
 * StoreSortActivity. Rows can also report taps through the optional OnItemClickLitener. onRresh
 * swaps in a new list and redraws every row.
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

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.activity.StoreSearchActivity;
import com.belromex.activity.StoreSortActivity;
import com.belromex.bean.StoreSearchInfo;
import com.belromex.manager.MyGridLayoutManager;
import com.belromex.view.SpacesItemDecoration;

import java.util.ArrayList;

public class StoreSearchAdapter extends RecyclerView.Adapter<StoreSearchAdapter.MyViewHolder>{
     // 点击事件接口
     public interface OnItemClickLitener
     {
         /**
          * Receives the tapped row view and that row's layout position at the moment of the tap.
          */
         void onItemClick(View view, int position);
     }


    private StoreSearchActivity context;
    private LayoutInflater inflater;
    private ArrayList<StoreSearchInfo.SearchItem> mData;

    private OnItemClickLitener mOnItemClickLitener;
     /**
      * Must be set before rows are bound, because rows bound while the listener is null get no
      * itemView click handler.
      */
     public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
      {
          this.mOnItemClickLitener = mOnItemClickLitener;
      }
    public StoreSearchAdapter(StoreSearchActivity context,ArrayList<StoreSearchInfo.SearchItem> in)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The list is kept as given and getItemCount reads its size directly, so it must not be
        // null here; only onRresh substitutes an empty list for null.
        mData = in;
    }
    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        MyViewHolder holder = new MyViewHolder(inflater.inflate(
                R.layout.item_search_parent, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // The position is read when the tap happens, so a row that moved after binding
                    // reports where it is now.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);

                }
            });

        }
        holder.ll_item.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Any StoreSortActivity that getActivity still reports is finished before a new
                // one opens, so an earlier sort screen does not stay beneath it.
                if (StoreSortActivity.Companion.getActivity() != null) {
                    StoreSortActivity.Companion.getActivity().finish();
                }
                // The category id and name come from the position given to this bind, and the shop
                // id comes from the hosting activity.
                Bundle bundle = new Bundle();
                bundle.putString("categoryId", mData.get(position).getId());
                bundle.putString("name", mData.get(position).getName());
                bundle.putString("sellerShopId", context.getMSellerShopId());
                Intent intent = new Intent(context,StoreSortActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        holder.tv_item_name.setText(mData.get(position).getName());

        // The child grid gets a new adapter only when the category has a child list; otherwise its adapter is cleared.
        if (mData.get(position).getItemCategoryList() != null){
            SearchChildAdapter mAdapter = new SearchChildAdapter(context,mData.get(position).getItemCategoryList());
            holder.list_search.setLayoutManager(new MyGridLayoutManager(context, 2));
            holder.list_search.setAdapter(mAdapter);
            // Holders are recycled, so without this check every rebind would stack another
            // 5-spacing decoration and widen the gaps between grid cells.
            if (holder.list_search.getItemDecorationCount() == 0) {
                holder.list_search.addItemDecoration(new SpacesItemDecoration(5));
            }
        } else {
            holder.list_search.setAdapter(null);
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
		TextView tv_item_name;

        XRecyclerView list_search;
        LinearLayout ll_item;

        public MyViewHolder(View view) {
            super(view);
            ll_item = (LinearLayout)view.findViewById(R.id.ll_item);
			tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            list_search =(XRecyclerView) view.findViewById(R.id.list_search);
        }
    }


    public void onRresh(ArrayList<StoreSearchInfo.SearchItem> list) {
        // A null list becomes empty, so getItemCount returns 0 instead of failing.
        mData = list == null ? new ArrayList<StoreSearchInfo.SearchItem>() : list;

        notifyDataSetChanged();
    }
}
