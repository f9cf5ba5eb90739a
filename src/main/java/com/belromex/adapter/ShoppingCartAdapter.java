/*
 * Shows one cart row per seller, with the seller's name, a group checkbox and a nested list of
 * that seller's entries run by its own CartItemAdapter. Binding works out the group checkbox state
 * from the entries' checked and invalid flags, using the count and total fields as scratch
 * counters. A group checkbox click copies its state onto the seller's cartLineListInfos, rebinds
 * every row and reports the seller position through OnItemCheckBoxListener. Inner checkbox changes
 * are reported the same way. Taps on the row or on an entry open SecondActivity through whichever
 * of HomeActivity or SecondActivity the context is.
 */
package com.belromex.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.bean.ShoppingCartInfo;
import com.belromex.listener.AfterSelectedListener;
import com.belromex.listener.NumberClickListener;
import com.belromex.widget.FullyLinearLayoutManager;
import com.belromex.widget.MyRecyclerView;

import java.util.ArrayList;

public class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartAdapter.ViewHolder> {

    private ArrayList<ShoppingCartInfo> shoppingCartInfos;
    private Context context;

    private BOnItemRightClickListener rightClickListener;

    private OnItemCheckBoxListener onItemCheckBoxListener;

    public NumberClickListener numberClickListener;

    private CheckBox cbx_all;

    /**
     * The itemLayoutId layout is inflated for every seller and must hold views with ids cbx_brand,
     * listview, tv_shopname and ll_main of the types ViewHolder casts to. all_total is stored once
     * here and is what txt_price shows whenever a group checkbox is cleared.
     */
    public ShoppingCartAdapter(Context context, ArrayList<ShoppingCartInfo> mDatas,
                               int itemLayoutId, AfterSelectedListener listener, CheckBox cbx_all,
                               double all_total, TextView txt_price, BOnItemRightClickListener rightClickListener, OnItemCheckBoxListener OnItemCheckBoxListener) {
        this.itemLayoutId = itemLayoutId;
        this.shoppingCartInfos = mDatas;
        this.context = context;
        this.listener = listener;
        this.cbx_all = cbx_all;
        this.all_total = all_total;
        this.txt_price = txt_price;
        this.rightClickListener = rightClickListener;
        this.onItemCheckBoxListener = OnItemCheckBoxListener;

    }

    private int itemLayoutId;

    private AfterSelectedListener listener;

    /**
     * Holds only the CartItemAdapter built by the latest bind; each row keeps its own through its
     * MyRecyclerView.
     */
    private CartItemAdapter adapter;

    private TextView txt_price;

    /**
     * count and total are shared by all rows: they start at 0, are filled while one row is bound
     * and are set back to 0 before the next bind.
     */
    private int count = 0;

    private int total = 0;

    private double all_total;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(itemLayoutId, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // One listener serves both the row and its group checkbox, told apart by view id; it uses
        // the position captured at bind time.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {

                    case R.id.cbx_brand://组checkbox选中监听

                        // The checkbox has already toggled when onClick runs, so every line of
                        // this seller takes the new value.
                        for (int i = 0; i < shoppingCartInfos.get(position).cartLineListInfos.size(); i++) {

                            shoppingCartInfos.get(position).cartLineListInfos.get(i).isChecked = ((CheckBox) v).isChecked();
                        }

                        // Clearing one seller also clears the select-all box and puts the stored
                        // all_total back into txt_price; checking a seller changes neither here.
                        if (!((CheckBox) v).isChecked()) {

                            cbx_all.setChecked(false);

                            txt_price.setText(all_total + "");

                        }

                        brand_total = 0;

                        // Rebinding all rows recomputes each group checkbox and rebuilds the
                        // nested lists before the host is told.
                        notifyDataSetChanged();

                        onItemCheckBoxListener.onItemListener(v, position);

                        break;

                    case R.id.ll_main:

                        // The seller page (type 11) opens only when the first line is not
                        // editable; a context that is neither HomeActivity nor SecondActivity
                        // ignores the tap.
                        if (shoppingCartInfos.get(position).cartLineListInfos != null && !shoppingCartInfos.get(position).cartLineListInfos.get(0).editable) {

                            //进入品牌街
                            Bundle bundle = new Bundle();

                            bundle.putString("brandId", shoppingCartInfos.get(position).sellerListInfo.sellerId);

                            bundle.putString("brandName", shoppingCartInfos.get(position).sellerListInfo.sellerName);

                            bundle.putInt("type", 11);

                            if (context instanceof HomeActivity) {

                                HomeActivity activity = (HomeActivity) context;
                                //携带数据
                                activity.showActivity(activity, SecondActivity.class, bundle);

                            } else if (context instanceof SecondActivity) {

                                SecondActivity activity = (SecondActivity) context;
                                //携带数据
                                activity.showActivity(activity, SecondActivity.class, bundle);

                            }
                        }

                        break;
                }
            }
        };


        holder.tv_shopname.setText(shoppingCartInfos.get(position).sellerListInfo.sellerName);

        // Checked entries go into count and invalid ones into total, and an invalid entry counts
        // only when the seller has at least two entries. Example: three entries, two checked and
        // one invalid, give 2 + 1 = 3, the list size, so the box is checked. A lone invalid entry
        // adds to neither counter, so 0 is not 1 and the box stays unchecked.
        for (int j = 0; j < shoppingCartInfos.get(position).allCartListInfo.size(); j++) {

            if (!shoppingCartInfos.get(position).allCartListInfo.get(j).editable) {

                if (shoppingCartInfos.get(position).allCartListInfo.get(j).isChecked &&
                        !shoppingCartInfos.get(position).allCartListInfo.get(j).invalid) {

                    count++;
                    //invalid无效的加入到总数量里
                } else if (shoppingCartInfos.get(position).allCartListInfo.get(j).invalid && shoppingCartInfos.get(position).allCartListInfo.size() >= 2) {

                    total++;

                }

            } else {

                if (shoppingCartInfos.get(position).allCartListInfo.size() >= 2) {

                    if (shoppingCartInfos.get(position).allCartListInfo.get(j).isChecked) {

                        count++;

                        //invalid无效的加入到总数量里
                    } else if (shoppingCartInfos.get(position).allCartListInfo.get(j).invalid) {

                        total++;

                    }
                } else if (shoppingCartInfos.get(position).allCartListInfo.get(j).isChecked) {

                    count++;
                }

            }

            //要么全选中，要么全不选中，不能个别选中
            if ((count+total) == shoppingCartInfos.get(position).allCartListInfo.size()) {

                if(total == shoppingCartInfos.get(position).allCartListInfo.size()){

                    holder.checkBox.setChecked(false);

                }else{

                    holder.checkBox.setChecked(true);

                }

            } else {

                holder.checkBox.setChecked(false);
            }
        }

        count = 0;

        total = 0;

        holder.ll_main.setOnClickListener(onClickListener);
        holder.checkBox.setOnClickListener(onClickListener);

        //item的配置
        holder.mListView.setHasFixedSize(true);

        // A new layout manager and inner adapter are built on every bind, so a recycled row never
        // keeps the previous seller's list.
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);

        holder.mListView.setLayoutManager(linearLayoutManager);

        // Right clicks pass straight to rightClickListener. The inner adapter also gets the group
        // checkbox itself, and its checkbox events are reported with the seller position while
        // positionSum is dropped.
        adapter = new CartItemAdapter(context, new CartItemAdapter.IOnItemRightClickListener() {
            @Override
            public void onRightClick(View v, long position) {
                rightClickListener.OnItemRightClick(v, position);
            }
        }, new CartItemAdapter.IOnItemLeftClickListener() {
            @Override
            public void onLeftClick(View v, int positions) {

                Bundle bundle = new Bundle();

                // Opens the product page (type 10) for the tapped entry of allCartListInfo; "form"
                // is set to 2 only when the host is SecondActivity.
                bundle.putString("productId", shoppingCartInfos.get(position).allCartListInfo.get(positions).itemId + "");

                bundle.putInt("type", 10);

                if (context instanceof HomeActivity) {

                    HomeActivity activity = (HomeActivity) context;
                    //携带数据
                    activity.showActivity(activity, SecondActivity.class, bundle);

                } else if (context instanceof SecondActivity) {

                    SecondActivity activity = (SecondActivity) context;
                    bundle.putInt("form", 2);
                    //携带数据
                    activity.showActivity(activity, SecondActivity.class, bundle);

                }
            }
        }, shoppingCartInfos.get(position).allCartListInfo, listener, holder.checkBox, new CartItemAdapter.OnItemCheckBoxListener() {
            @Override
            public void onCheckBoxListener(View v, int positionSum) {
                onItemCheckBoxListener.onItemListener(v, position);
            }
        });

        holder.mListView.setAdapter(adapter);
        // setNumberClickListener does not rebind, so a listener set later reaches only rows bound
        // after it.
        if (numberClickListener != null) {
            adapter.setNumberClickListener(numberClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return shoppingCartInfos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        //品牌多选框
        CheckBox checkBox;
        //商品信息列
        MyRecyclerView mListView;

        TextView tv_shopname;
        LinearLayout ll_main;

        public ViewHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView.findViewById(R.id.cbx_brand);

            mListView = (MyRecyclerView) itemView.findViewById(R.id.listview);

            tv_shopname = (TextView) itemView.findViewById(R.id.tv_shopname);

            ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);

        }
    }

    //单选checkbox监听
    public interface OnItemCheckBoxListener {
        /**
         * Receives the seller position after its group checkbox or one of its entry checkboxes
         * changes.
         */
        void onItemListener(View v, int position);
    }

    double brand_total = 0;

    //    组check box 右侧监听
    public interface BOnItemRightClickListener {
        /**
         * Gets the view and position that CartItemAdapter reports for a right click, unchanged.
         */
        void OnItemRightClick(View v, long viewid);
    }

    public void setNumberClickListener(NumberClickListener NumberClickListener) {
        this.numberClickListener = NumberClickListener;
    }
}
