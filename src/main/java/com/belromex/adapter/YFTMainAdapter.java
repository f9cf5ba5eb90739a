/*
 * Shows the home page's floors as a vertical RecyclerView, one row per floor, all of a single view
 * type. Each row pairs a floor picture with a horizontal nested list of that floor's items. When a
 * floor has more than four items, one blank extra cell is added at the end of the nested list.
 * Tapping a product opens the product screen with its id, and tapping the extra cell or the floor
 * picture opens the floor screen. refresh swaps in a new list (null becomes empty) and redraws.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.activity.YftActivity;
import com.belromex.bean.MainYsgInfo;
import com.belromex.data.YsgMainInfo;
import com.belromex.widget.FullyLinearLayoutManager;

import java.util.ArrayList;

import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 主页UI适配器
 */
public class YFTMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Floors in display order; the constructor stores the list it is given without a null check,
     * while refresh replaces null with an empty list.
     */
    private ArrayList<MainYsgInfo> list = new ArrayList<>();
    private Context context;
    /**
     * The only view type: getItemViewType returns it for every position, so onCreateViewHolder
     * always inflates item_yft_main.
     */
    private final int USER = 0;
    /**
     * Overwritten on every bind, so it holds only the adapter of the row bound most recently.
     */
    private YsgItemAdapter ysgItemAdapter;
    public YFTMainAdapter(ArrayList<MainYsgInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case USER:
                View v = inflater.inflate(R.layout.item_yft_main, parent, false);
                holder = new ViewHolder1(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the click listeners can read this floor's item list when a tap occurs.
        final MainYsgInfo info = list.get(position);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        switch (holder.getItemViewType()) {
            case USER:
                ViewHolder1 holder1 = (ViewHolder1) holder;

                // A copy is made so the blank cell added below goes into the nested list only and
                // never into the floor's own itemList.
                ArrayList<YsgMainInfo> ysgMainInfos = new ArrayList<>();
                ysgMainInfos.addAll(list.get(position).itemList);
                // Example: a floor of 5 items gets 6 cells, and the sixth, at position 5 (equal to
                // itemList.size()), is the blank extra cell; 4 or fewer items get no extra cell.
                if(list.get(position).itemList.size() > 4){
                    ysgMainInfos.add(new YsgMainInfo());
                }
                // A new nested adapter and listener are built on every bind, so a recycled row
                // always shows the current floor's items.
                ysgItemAdapter = new YsgItemAdapter(ysgMainInfos, context, new YsgItemAdapter.OnItemClickListener() {
                    @Override
                    public void onClickListener(int Itemposition, View view, int size) {
                        if (!FastClickUtils.isFastDoubleClick()) {
                            // When the extra cell was appended, a tap on it opens the floor
                            // screen instead of a product. Every other tap indexes the uncopied
                            // itemList, which the appended cell never enters.
                            if (info.itemList.size() > 4 && Itemposition == info.itemList.size()) {
                                Intent intent = new Intent(context, YftActivity.class);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, SecondActivity.class);
                                //传递商品id和列表类型
                                intent.putExtra("productId", "" + info.itemList.get(Itemposition).itemId);
                                // Type 10 is sent with every product opened from this page.
                                intent.putExtra("type", 10);
                                context.startActivity(intent);
                            }
                        }
                    }
                });

                // The nested list scrolls horizontally; a new layout manager is set on each bind
                // together with the new adapter.
                final FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder1.item_yft_zc.setLayoutManager(linearLayoutManager);
                holder1.item_yft_zc.setAdapter(ysgItemAdapter);
                int w = DensityUtils.getScreenW(context);

                // The floor picture is loaded from floorPic, and tapping it opens the floor
                // screen, guarded against rapid repeated taps.
                ToolImage.getImageLoader().displayImage(info.floorPic, holder1.iv_yft_icon);
                holder1.iv_yft_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!FastClickUtils.isFastDoubleClick()) {
                            Intent intent = new Intent(context, YftActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                break;

        }
    }


    @Override
    public int getItemCount() {
        // One row per floor.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return USER;
    }

    /**
     * Holds the nested product list and the floor picture of one row.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {
        private RecyclerView item_yft_zc;
        private ImageView iv_yft_icon;
        public ViewHolder1(View itemView) {
            super(itemView);
            item_yft_zc = (RecyclerView) itemView.findViewById(R.id.item_yft_zc);
            iv_yft_icon = (ImageView) itemView.findViewById(R.id.iv_yft_icon_yft);
        }
    }

    /**
     * 刷新数据
     * @param list
     */
    public void refresh(ArrayList<MainYsgInfo> list){
        // A null list becomes empty, so getItemCount returns 0 rather than throwing;
        // notifyDataSetChanged then rebinds every row.
        if(list == null){
            this.list = new ArrayList<>();
        }else {
            this.list = list;
        }
        notifyDataSetChanged();
    }
}
