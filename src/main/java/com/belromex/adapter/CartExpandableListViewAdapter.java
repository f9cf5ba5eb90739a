/*
 * Binds a two-level shopping cart to an ExpandableListView: each group is one seller's
 * ShoppingCartInfo and each child is one CartListInfo item, inflated once and then rebound through
 * view holders. Clicks change the shared list in place (item check flags, quantities), call
 * notifyDataSetChanged to redraw, and report to listeners the caller supplies, which handle
 * totals, coupons and server updates. A group's selection box is worked out again on every bind
 * from its children's isChecked flags, so the item flags hold the selection state. setList and
 * updateItemData replace the list, and the latter refreshes through a Handler.
 * setNumberClickListener must be called before the plus or minus buttons are tapped.
 */
package com.belromex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.activity.StoreActivity;
import com.belromex.activity.YHActivity;
import com.belromex.bean.ShoppingCartInfo;
import com.belromex.data.CartListInfo;
import com.belromex.listener.AfterSelectedListener;
import com.belromex.tools.ALiYunUtils;
import com.belromex.tools.AndroidUtil;
import com.belromex.widget.MyRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.tools.ToolImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * groupView 品牌
 * childView   商品
 */
public class CartExpandableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Used for inflating, colors, drawables, toasts and starting activities; product detail
     * navigation only happens when it is a HomeActivity or SecondActivity.
     */
    private Context context;
    /**
     * Set through setListView; only updateItem reads it, to find on-screen rows.
     */
    private ExpandableListView listView;
    /**
     * The adapter's only data source, mutated in place by click handlers; group and child
     * positions index directly into it and into each group's allCartListInfo.
     */
    private ArrayList<ShoppingCartInfo> shoppingCartInfos;
    /**
     * Image options used only on low-memory devices: RGB_565 bitmaps with disk and memory caching.
     */
    private DisplayImageOptions mOptions = null;
    private AfterSelectedListener listener;
    private boolean isCheck;
    /**
     * Heap ceiling in megabytes that chooses the image size in getChildView.
     */
    private int maxMemory;
    private OnItemCheckBoxListener onItemCheckBoxListener;
    private NumberClickListeners numberClickListener;
    /**
     * The page-level select-all box; a group checkbox click clears it when unchecking.
     */
    private CheckBox cbx_all;
    private TextView txt_price;
    /**
     * Total passed in at construction; it is written into txt_price when a group is unchecked.
     */
    private double all_total;
    private ArrowClickListener arrowClickListener; // 箭头点击监听
    private BOnItemRightClickListener rightClickListener;
    private CouponClickListener couponClickListener; // 优惠券点击监听
    /**
     * Group and child positions of the last getChild call, read by updateItem.
     */
    private int mGroupPosition;
    private int mChildPosition;


    /**
     * All listeners except numberClickListener come in here, and every click path calls them
     * without null checks, so none may be null when the matching control is tapped.
     */
    public CartExpandableListViewAdapter(Context context, ArrayList<ShoppingCartInfo> mDatas, AfterSelectedListener listener, CheckBox cbx_all, double all_total, TextView txt_price, OnItemCheckBoxListener onItemCheckBoxListener, CouponClickListener couponClickListener, ArrowClickListener arrowClickListener) {
        this.shoppingCartInfos = mDatas;
        this.context = context;
        this.listener = listener;
        this.cbx_all = cbx_all;
        this.all_total = all_total;
        this.txt_price = txt_price;
        this.onItemCheckBoxListener = onItemCheckBoxListener;
        // Built once and shared by every low-memory image load in getChildView.
        mOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .build();
        // The long heap size is cast to int and then divided twice by 1024, giving megabytes; for
        // example 268435456 bytes becomes 256, which is above the 190 threshold.
        maxMemory = ((int) Runtime.getRuntime().maxMemory() / 1024) / 1024;
        this.couponClickListener = couponClickListener;
        this.arrowClickListener = arrowClickListener;
    }

    @Override
    public int getGroupCount() {
        return shoppingCartInfos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's child count is the size of its allCartListInfo list, so an empty list gives
        // a group header with no rows.
        return shoppingCartInfos.get(groupPosition).allCartListInfo.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return shoppingCartInfos.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Records the position as a side effect so updateItem can use it later; any caller of
        // getChild, including the framework, overwrites these values.
        mGroupPosition = groupPosition;
        mChildPosition = childPosition;
        return shoppingCartInfos.get(groupPosition).allCartListInfo.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only unique within a group, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    // 设置listview 用于更新数据
    public void setListView(ExpandableListView listView) {
        // Must be called before updateItem can touch rows; until then updateItem does nothing.
        this.listView = listView;
    }

    /**
     * Scratch value the group checkbox handler resets to 0 after each click.
     */
    double brand_total = 0;

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        // The holder is reused with recycled views, so every visibility, color and listener below
        // is set on each bind to clear state left by a previous group.
        final GroupViewHolder holder;
        //控制GroupView的状态
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_main, parent, false);
            holder.checkBox = convertView.findViewById(R.id.cbx_brand);
            holder.mListView = convertView.findViewById(R.id.listview);
            holder.tv_shopname = convertView.findViewById(R.id.tv_shopname);
            holder.ll_main = convertView.findViewById(R.id.ll_main);
            holder.tv_coupon = convertView.findViewById(R.id.tv_coupon);
            holder.tv_invalid = convertView.findViewById(R.id.tv_invalid);
            holder.tv_ytx = convertView.findViewById(R.id.tv_ytx);
            holder.iv_spot = convertView.findViewById(R.id.iv_spot);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // A new listener is made on each bind so it captures this groupPosition; one instance
        // serves every clickable view of the header and branches on the view id.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_coupon:   // 优惠券点击
                        // The coupon label and the clear-invalid label share this callback, so the
                        // receiver must tell them apart by v.getId().
                        couponClickListener.onCouponClick(v, groupPosition);
                        break;
                    case R.id.ll_main: // 文本点击
                        // Tapping the header opens a store page only outside edit mode and only
                        // for sellerType 2, passing sellerShopId; other seller types ignore the
                        // tap.
                        if (!shoppingCartInfos.get(groupPosition).sellerListInfo.editable) {
                            if (shoppingCartInfos.get(groupPosition).sellerListInfo.sellerType == 2) { // 经销商
                                Intent intent = new Intent(context, StoreActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("sellerShopId", shoppingCartInfos.get(groupPosition).sellerListInfo.sellerShopId);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                        break;
                    case R.id.tv_invalid:   // 清空失效宝贝
                        couponClickListener.onCouponClick(v, groupPosition);
                        break;
                    // By the time onClick runs the CheckBox has already toggled, so its new state
                    // is copied to every item in the group.
                    case R.id.cbx_brand: // 品牌checkBox事件监听
                        // 全选或全不选
                        for (int i = 0; i < shoppingCartInfos.get(groupPosition).allCartListInfo.size(); i++) {
                            shoppingCartInfos.get(groupPosition).allCartListInfo.get(i).isChecked = ((CheckBox) v).isChecked();
                        }
                        if (brand_total == all_total) {
                            brand_total = all_total;
                        }
                        // Unchecking any group means the whole cart can't be fully selected, so
                        // the select-all box is cleared and the price text is reset from
                        // all_total.
                        if (!((CheckBox) v).isChecked()) {
                            cbx_all.setChecked(false);
                            txt_price.setText("" + all_total);
                        }
                        brand_total = 0;
                        notifyDataSetChanged();
                        // Runs after notifyDataSetChanged so the listener sees the updated item
                        // flags; the select-all state is passed along instead of the group's own
                        // state.
                        onItemCheckBoxListener.onItemListener(groupPosition, cbx_all.isChecked());
                        listener.todo(groupPosition);
                        break;
                    default:
                        break;
                }
            }
        };
        // An invalid-items group hides selection, seller name and dot, and shows the clear label;
        // valid groups undo each of these because the view may be recycled.
        if (shoppingCartInfos.get(groupPosition).sellerListInfo.isInvalid) { // 失效商品分组
            holder.checkBox.setVisibility(View.GONE);
            holder.tv_shopname.setVisibility(View.GONE);
            holder.iv_spot.setVisibility(View.GONE);
            holder.tv_ytx.setTextColor(ContextCompat.getColor(context, R.color.text_3a));
            holder.tv_invalid.setVisibility(View.VISIBLE);
            holder.tv_ytx.setText("失效商品");
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.tv_ytx.setTextColor(ContextCompat.getColor(context, R.color.red));
            holder.tv_shopname.setVisibility(View.VISIBLE);
            holder.iv_spot.setVisibility(View.VISIBLE);
            holder.tv_invalid.setVisibility(View.GONE);
            // Seller type 1 and every other type only differ in the label text; both show
            // sellerNickName.
            if (shoppingCartInfos.get(groupPosition).sellerListInfo.sellerType == 1) { // 自营
                holder.tv_ytx.setText("迎天下");
                holder.tv_shopname.setText(shoppingCartInfos.get(groupPosition).sellerListInfo.sellerNickName);
            } else { //经销
                holder.tv_ytx.setText("商城");
                holder.tv_shopname.setText(shoppingCartInfos.get(groupPosition).sellerListInfo.sellerNickName);
            }
        }
        // b counts the children and num the checked ones; for 3 items with 2 checked, b is 3 and
        // num is 2, so the group box is unchecked.
        int b = 0;
        int num = 0;
        for (int i = 0; i < shoppingCartInfos.get(groupPosition).allCartListInfo.size(); i++) {
            b = b + 1;
            if (shoppingCartInfos.get(groupPosition).allCartListInfo.get(i).isChecked) {
                num = num + 1;
            }
        }

        holder.ll_main.setOnClickListener(onClickListener);
        holder.tv_coupon.setOnClickListener(onClickListener);
        holder.tv_invalid.setOnClickListener(onClickListener);
        // The coupon label shows only when the list exists and is non-empty; null and empty both
        // hide it.
        if (shoppingCartInfos.get(groupPosition).sellerListInfo.couponsListInfos != null) { // 优惠券显示
            if (shoppingCartInfos.get(groupPosition).sellerListInfo.couponsListInfos.size() > 0) {
                holder.tv_coupon.setVisibility(View.VISIBLE);
            } else {
                holder.tv_coupon.setVisibility(View.GONE);
            }
        } else {
            holder.tv_coupon.setVisibility(View.GONE); // 优惠券隐藏
        }
        holder.checkBox.setOnClickListener(onClickListener);

        // An empty group gives 0 == 0, so its box shows as checked.
        if (b == num) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        return convertView;
    }


    class GroupViewHolder {
        CheckBox checkBox; // 品牌checkBox
        MyRecyclerView mListView; // 内嵌listView
        TextView tv_shopname; // 品牌名称
        LinearLayout ll_main; // 品牌名称、优惠券线性布局
        TextView tv_coupon; // 优惠券
        TextView tv_invalid; // 失效商品清空
        TextView tv_ytx; // 自营和经销标志
        ImageView iv_spot; // 小圆点
    }

    class ChildViewHolder {
        View item_left; // 左侧布局
        TextView item_left_txt; // 左侧文本
        ImageView iv_product; // 商品图片
        CheckBox cbx_item; // 商品checkBox
        LinearLayout ll_left; // 左侧正常布局
        LinearLayout ll_left_edit; // 左侧正在编辑布局
        TextView tv_product_intro; // 商品介绍
        TextView tv_price; // 商品价格
        TextView tv_num; // 商品数量
        TextView tv_color; // 商品颜色，规格
        TextView tv_minus; // 减号
        TextView tv_num_edit; // 编辑状态下的数量
        TextView tv_plus; // 加号
        TextView tv_price_edit; // 当前修改价格
        TextView tv_price_origin; // 原价
        TextView tv_invalid; // 失效
        TextView item_txt; // 商品名称
        LinearLayout ll_cart_swipe; // 商品区域点击
        ImageView iv_line; // 底部线条
        ImageView iv_line_top_long; // 顶部整体线条
        LinearLayout ll_message; // 提示信息
        LinearLayout ll_full; // 活动信息
        TextView tv_full; // 活动名称
        ImageView iv_full; // 活动箭头
        TextView tv_message; // 提示信息
        FrameLayout fl_cbx; // cbx扩大布局
        LinearLayout ll_arrow; // 箭头
    }

    //设置ChildView的参数
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows follow the same holder pattern; all state below is reapplied on each bind
        // because rows are recycled across groups.
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_swipe, parent, false);
            holder.item_left = convertView.findViewById(R.id.item_left);
            holder.item_left_txt = convertView.findViewById(R.id.item_left_txt);
            holder.iv_product = convertView.findViewById(R.id.iv_product);
            holder.cbx_item = convertView.findViewById(R.id.cbx_item);
            holder.ll_left = convertView.findViewById(R.id.ll_left);
            holder.ll_left_edit = convertView.findViewById(R.id.ll_left_edit);
            holder.tv_product_intro = convertView.findViewById(R.id.tv_product_intro);
            holder.tv_price = convertView.findViewById(R.id.tv_price);
            holder.tv_num = convertView.findViewById(R.id.tv_num);
            holder.tv_color = convertView.findViewById(R.id.tv_color);
            holder.tv_minus = convertView.findViewById(R.id.tv_minus);
            holder.tv_num_edit = convertView.findViewById(R.id.tv_num_edit);
            holder.tv_plus = convertView.findViewById(R.id.tv_plus);
            holder.tv_price_edit = convertView.findViewById(R.id.tv_price_edit);
            holder.tv_price_origin = convertView.findViewById(R.id.tv_price_origin);
            holder.tv_invalid = convertView.findViewById(R.id.tv_invalid);
            holder.item_txt = convertView.findViewById(R.id.item_txt);
            holder.ll_cart_swipe = convertView.findViewById(R.id.ll_cart_swipe);
            holder.iv_line = convertView.findViewById(R.id.iv_line);
            holder.iv_line_top_long = convertView.findViewById(R.id.iv_line_top_long);
            holder.ll_message = convertView.findViewById(R.id.ll_message);
            holder.ll_full = convertView.findViewById(R.id.ll_full);
            holder.tv_full =convertView.findViewById(R.id.tv_full);
            holder.iv_full = convertView.findViewById(R.id.iv_full);
            holder.tv_message = convertView.findViewById(R.id.tv_message);
            holder.fl_cbx = convertView.findViewById(R.id.fl_cbx);
            holder.ll_arrow = convertView.findViewById(R.id.ll_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The item is captured once, so click handlers change this object directly even if the
        // list is replaced later.
        final CartListInfo product = shoppingCartInfos.get(groupPosition).allCartListInfo.get(childPosition);
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int newNum;
                // Snapshot of the quantity before the click, sent to the number listener as the
                // old value.
                final int Num = product.number;
                switch (v.getId()) {
                    case R.id.iv_product:    // 点击图片
                        // Product detail opens only outside edit mode; SecondActivity also gets
                        // form 2 so the detail page can tell where it was opened from.
                        if(!product.editable){
                            Bundle bundle = new Bundle();
                            bundle.putString("productId", shoppingCartInfos.get(groupPosition).allCartListInfo.get(childPosition).itemId + "");
                            bundle.putInt("type", 10);
                            if (context instanceof HomeActivity) {
                                HomeActivity activity = (HomeActivity) context;
                                activity.showActivity(activity, SecondActivity.class, bundle);

                            } else if (context instanceof SecondActivity) {
                                SecondActivity dealersActivity = (SecondActivity) context;
                                bundle.putInt("form", 2); // 区分商品详情来自哪里
                                dealersActivity.showActivity(dealersActivity, SecondActivity.class, bundle);
                            }
                        }
                        break;
                    case R.id.tv_minus: //  减号
                        // Rapid repeat taps are dropped, so one tap changes the quantity by at
                        // most one step.
                        if (!FastClickUtils.isFastSumClick()) {
                            // Quantity 1 and invalid items can't go down; they get a toast
                            // instead.
                            if (product.number > 1 && !product.invalid) {
                                // Within stock and limit, the quantity drops by one; above a bound
                                // it snaps to that bound, limit first. Example: number 5, stock 3,
                                // limit 10 is not within stock, is not above the limit, is above
                                // stock, so the new value is 3. Number 3 with stock 10 and limit
                                // 10 gives 2.
                                if (product.number <= product.stockNum && product.number <= product.limitingNumber) { // 小于库存和限购
                                    newNum = Num - 1;
                                } else { // 大于库存和限购
                                    if (product.number > product.limitingNumber) {
                                        newNum = product.limitingNumber;
                                    } else {
                                        if (product.number > product.stockNum) {
                                            newNum = product.stockNum;
                                        } else {
                                            newNum = Num - 1;
                                        }
                                    }
                                }
                                // The local quantity changes and redraws only while online;
                                // offline it keeps its value.
                                if (!NetWorkUtils.isNetworkAvailable(context)) {

                                } else {
                                    product.number = newNum;
                                    notifyDataSetChanged();
                                }
                                // Called in both cases with the old and new quantity, so the
                                // receiver decides how to sync the change; numberClickListener
                                // must already be set.
                                numberClickListener.onNumberClick(product.itemSkuId + "", Num, newNum, groupPosition, childPosition);
                                // Passes the child position and its check state, the same
                                // signature the group handler uses with a group position.
                                onItemCheckBoxListener.onItemListener(childPosition, product.isChecked);
                            } else {
                                ToastUtils.showMessage(context, "不能再少啦");
                            }
                        }
                        break;
                    case R.id.ll_cart_swipe: // 商品区域点击
                        if(!product.editable){
                            Bundle bundle = new Bundle();
                            bundle.putString("productId", shoppingCartInfos.get(groupPosition).allCartListInfo.get(childPosition).itemId + "");
                            bundle.putInt("type", 10);
                            if (context instanceof HomeActivity) {
                                HomeActivity activity = (HomeActivity) context;
                                activity.showActivity(activity, SecondActivity.class, bundle);

                            } else if (context instanceof SecondActivity) {
                                SecondActivity dealersActivity = (SecondActivity) context;
                                bundle.putInt("form", 2); // 区分商品详情来自哪里
                                dealersActivity.showActivity(dealersActivity, SecondActivity.class, bundle);
                            }
                        }
                        break;
                    case R.id.ll_arrow: // 箭头点击
                        // The arrow is only forwarded; what it opens is up to the
                        // ArrowClickListener.
                        arrowClickListener.onArrowClick(v, groupPosition, childPosition);
                        break;
                    case R.id.tv_plus: //  加号
                        if (!FastClickUtils.isFastSumClick()) {
                            // Plus only works while strictly below both stock and limit. Example:
                            // number 2, stock 5, limit 3 gives 3; the next tap hits 3 < 3, which
                            // is false, and shows the maximum toast.
                            if (product.number < product.stockNum && product.number < product.limitingNumber) { // 小于库存和限购
                                // An invalid item keeps its quantity, but the listeners are still
                                // called with equal old and new values.
                                if (!product.invalid) {
                                    newNum = Num + 1;
                                } else {
                                    newNum = Num;
                                }

                                if (!NetWorkUtils.isNetworkAvailable(context)) {

                                } else {
                                    product.number = newNum;
                                    notifyDataSetChanged();
                                }
                                numberClickListener.onNumberClick(product.itemSkuId + "", Num, newNum, groupPosition, childPosition);
                                onItemCheckBoxListener.onItemListener(childPosition, product.isChecked);
                            } else {
                                ToastUtils.showMessage(context, "已经达到最大购买数");
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // Fresh params on each bind; lp holds the row's outer margins and lp2 positions the item
        // checkbox inside its frame.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Invalid items are greyed out, steppers are disabled and use invalid artwork, and the
        // checkbox is hidden so they can't join a selection; the valid branch restores each of
        // these.
        if (product.invalid) { // 商品失效
            holder.tv_invalid.setText("已失效");
            holder.tv_invalid.setVisibility(View.VISIBLE);
            holder.tv_num_edit.setTextColor(ContextCompat.getColor(context, R.color.edit_hint_color));
            holder.item_txt.setTextColor(ContextCompat.getColor(context, R.color.text_9e));
            holder.item_left_txt.setTextColor(ContextCompat.getColor(context, R.color.text_9e));
            holder.tv_price.setTextColor(ContextCompat.getColor(context, R.color.text_9e));
            holder.tv_price_edit.setTextColor(ContextCompat.getColor(context, R.color.text_9e));
            holder.tv_price_origin.setTextColor(ContextCompat.getColor(context, R.color.text_9e));
            holder.tv_num.setTextColor(ContextCompat.getColor(context, R.color.text_9e));
            holder.tv_color.setTextColor(ContextCompat.getColor(context, R.color.text_9e));
            holder.tv_product_intro.setTextColor(ContextCompat.getColor(context, R.color.text_9e));
            holder.tv_minus.setBackground(ContextCompat.getDrawable(context, R.mipmap.invalid_minus));
            holder.tv_plus.setBackground(ContextCompat.getDrawable(context, R.mipmap.invalid_plus));
            holder.tv_num_edit.setBackground(ContextCompat.getDrawable(context, R.mipmap.invalid_edit));
            holder.tv_minus.setClickable(false);
            holder.tv_plus.setClickable(false);
            holder.tv_plus.setEnabled(false);
            holder.tv_minus.setEnabled(false);
            holder.cbx_item.setVisibility(View.GONE); // 设置CheckBox不可见
            holder.ll_message.setVisibility(View.GONE);
            // The last row of a group gets a 20dp bottom margin as well as the 20dp top margin
            // every row has; childPosition >= 0 is always true for a bound row.
            if (childPosition == shoppingCartInfos.get(groupPosition).allCartListInfo.size() - 1 && childPosition >= 0) {
                lp.setMargins(0, DensityUtils.dip2px(context, 20), 0, DensityUtils.dip2px(context, 20));
            } else {
                lp.setMargins(0, DensityUtils.dip2px(context, 20), 0, 0);
            }
        } else { // 商品未失效
            holder.tv_invalid.setVisibility(View.GONE);
            holder.tv_num_edit.setTextColor(ContextCompat.getColor(context, R.color.text_333));
            holder.item_txt.setTextColor(ContextCompat.getColor(context, R.color.text_3a));
            holder.item_left_txt.setTextColor(ContextCompat.getColor(context, R.color.text_3a));
            holder.tv_price.setTextColor(ContextCompat.getColor(context, R.color.text_3a));
            holder.tv_price_edit.setTextColor(ContextCompat.getColor(context, R.color.text_3a));
            holder.tv_price_origin.setTextColor(ContextCompat.getColor(context, R.color.text_999));
            holder.tv_num.setTextColor(ContextCompat.getColor(context, R.color.text_75));
            holder.tv_color.setTextColor(ContextCompat.getColor(context, R.color.text_9e));
            holder.tv_product_intro.setTextColor(ContextCompat.getColor(context, R.color.text_9e));

            holder.tv_plus.setBackground(ContextCompat.getDrawable(context, R.drawable.cart_btn_plus));
            holder.tv_minus.setBackground(ContextCompat.getDrawable(context, R.drawable.cart_btn_minus));
            holder.tv_num_edit.setBackground(ContextCompat.getDrawable(context, R.mipmap.cart_edit_bg));
            holder.tv_minus.setClickable(true);
            holder.tv_plus.setClickable(true);
            holder.tv_plus.setEnabled(true);
            holder.tv_minus.setEnabled(true);
            holder.cbx_item.setVisibility(View.VISIBLE); // 设置CheckBox可见
            lp.setMargins(0, DensityUtils.dip2px(context, 20), 0, 0);

            // The literal string "null" is treated like a missing message, so a null value turned
            // into text never shows.
            if (product.errorMsg != null && !product.errorMsg.equals("null")) { // 提示信息
                holder.ll_message.setVisibility(View.VISIBLE);
                holder.tv_message.setText(product.errorMsg);

                // With a message shown, the checkbox keeps an 18dp left and 20dp top offset, and
                // the message block carries the 20dp bottom spacing on the last row instead of the
                // row margin.
                lp2.setMargins(DensityUtils.dip2px(context, 18), DensityUtils.dip2px(context, 20), 0, 0);
                if (childPosition == shoppingCartInfos.get(groupPosition).allCartListInfo.size() - 1 && childPosition >= 0) {
                    holder.ll_message.setPadding(DensityUtils.dip2px(context, 52), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 20));
                } else {
                    holder.ll_message.setPadding(DensityUtils.dip2px(context, 52), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 5), 0);
                }
            } else {
                // Without a message, the last row takes the bottom margin and its checkbox loses
                // the top offset; other rows keep the 20dp top offset.
                if (childPosition == shoppingCartInfos.get(groupPosition).allCartListInfo.size() - 1 && childPosition >= 0) {
                    lp.setMargins(0, DensityUtils.dip2px(context, 20), 0, DensityUtils.dip2px(context, 20));
                    lp2.setMargins(DensityUtils.dip2px(context, 18), 0, 0, 0);
                } else {
                    lp.setMargins(0, DensityUtils.dip2px(context, 20), 0, 0);
                    lp2.setMargins(DensityUtils.dip2px(context, 18), DensityUtils.dip2px(context, 20), 0, 0);
                }
                holder.ll_message.setVisibility(View.GONE);
            }
        }

        // Applied after both branches so every path, valid or invalid, resets the recycled row's
        // layout.
        holder.cbx_item.setLayoutParams(lp2);
        holder.item_left.setLayoutParams(lp);
        // The bottom divider marks the last row of a group, and the full-width top line marks the
        // first.
        if (childPosition == shoppingCartInfos.get(groupPosition).allCartListInfo.size() - 1 && childPosition >= 0) {
            holder.iv_line.setVisibility(View.VISIBLE);
        } else {
            holder.iv_line.setVisibility(View.GONE);
        }
        if (childPosition == 0) {
            holder.iv_line_top_long.setVisibility(View.VISIBLE);
            holder.iv_line_top_long.setPadding(0, 0, 0, 0);
        } else {
            holder.iv_line_top_long.setVisibility(View.GONE);
        }
        // actPMap maps a child position to a promotion entry; the banner shows only for a mapped,
        // valid item with isDisplay set and an activeName other than the string "null". When
        // shown, it also brings back the top line indented by 18dp.
        if (shoppingCartInfos.get(groupPosition).actPMap.get(childPosition) != null) {
            if (!shoppingCartInfos.get(groupPosition).allCartListInfo.get(childPosition).invalid) {
                if (!shoppingCartInfos.get(groupPosition).allCartListInfo.get(childPosition).isDisplay || shoppingCartInfos.get(groupPosition).allCartListInfo.get(childPosition).activeName.equals("null")) {
                    holder.ll_full.setVisibility(View.GONE);
                } else {
                    holder.ll_full.setVisibility(View.VISIBLE);
                    holder.iv_line_top_long.setVisibility(View.VISIBLE);
                    holder.iv_line_top_long.setPadding(DensityUtils.dip2px(context, 18), 0, 0, 0);
                    holder.tv_full.setText(shoppingCartInfos.get(groupPosition).allCartListInfo.get(childPosition).activeName);
                }
            }else{
                holder.ll_full.setVisibility(View.GONE);
            }
        } else {
            holder.ll_full.setVisibility(View.GONE);
        }

        // An imgUrl of 4 characters or fewer falls back to itemImageKey; the chosen key is
        // appended to the image host and resized through ALiYunUtils.
        if (shoppingCartInfos.get(groupPosition).allCartListInfo.get(childPosition).imgUrl.length() > 4) {  // 图片地址过短时改用 itemImageKey
            // Above 190 MB of heap the image loads at 300x300 with the loader's default options;
            // otherwise at 200x200 with the RGB_565 cached options.
            if (maxMemory > 190) {
                ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl("http://img.shop.example/" + shoppingCartInfos.get(groupPosition).allCartListInfo.get(childPosition).imgUrl, 300, 300), holder.iv_product);
            } else {
                ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl("http://img.shop.example/" + shoppingCartInfos.get(groupPosition).allCartListInfo.get(childPosition).imgUrl, 200, 200), holder.iv_product, mOptions);
            }
        } else {
            if (maxMemory > 190) {
                ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl("http://img.shop.example/" + shoppingCartInfos.get(groupPosition).allCartListInfo.get(childPosition).itemImageKey, 300, 300), holder.iv_product);
            } else {
                ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl("http://img.shop.example/" + shoppingCartInfos.get(groupPosition).allCartListInfo.get(childPosition).itemImageKey, 200, 200), holder.iv_product, mOptions);
            }
        }
        holder.item_left_txt.setText(AndroidUtil.toUtf8(product.itemName));
        holder.tv_num_edit.setText("" + product.number);
        holder.tv_num.setText(AndroidUtil.toStringBuilder("x ", Integer.toString(product.number)));
        // A marked-down item shows its market price struck through beside the sale price;
        // otherwise the original price view is hidden.
        if (product.price < product.marketPrice) {
            holder.tv_price_origin.setVisibility(View.VISIBLE);
            // The price is rounded half up to cents, formatted with two decimals, then grouped by
            // addComma; for example 12.345 becomes 1234.5 after scaling, rounds to 1235, and shows
            // as 12.35.
            holder.tv_price.setText(AndroidUtil.toStringBuilder("¥ ", StringUtils.addComma(new DecimalFormat("#0.00").format(Math.round(product.price * 100.0) / 100.0))));
            holder.tv_price_edit.setText(AndroidUtil.toStringBuilder("¥ ", StringUtils.addComma(new DecimalFormat("#0.00").format(Math.round(product.price * 100.0) / 100.0))));
            holder.tv_price_origin.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_price_origin.setText(AndroidUtil.toStringBuilder("¥ ", StringUtils.addComma(new DecimalFormat("#0.00").format(Math.round(product.marketPrice * 100.0) / 100.0))));
        } else {
            holder.tv_price.setText(AndroidUtil.toStringBuilder("¥ ", StringUtils.addComma(new DecimalFormat("#0.00").format(Math.round(product.price * 100.0) / 100.0))));
            holder.tv_price_edit.setText(AndroidUtil.toStringBuilder("¥ ", StringUtils.addComma(new DecimalFormat("#0.00").format(Math.round(product.price * 100.0) / 100.0))));
            holder.tv_price_origin.setVisibility(View.GONE);
        }
        holder.ll_arrow.setOnClickListener(onClickListener);
        holder.iv_product.setOnClickListener(onClickListener);
        holder.item_txt.setText(product.itemName);
        holder.tv_product_intro.setText(product.propertyNames);
        // Tapping the box itself: the box has already toggled, so its new state is copied to the
        // item before the listeners run and the list redraws.
        holder.cbx_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                product.isChecked = ((CheckBox) v).isChecked();
                onItemCheckBoxListener.onItemListener(childPosition, product.isChecked);
                listener.todo(childPosition);
                notifyDataSetChanged();
            }
        });

        final ChildViewHolder finalHolder = holder;
        holder.fl_cbx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalHolder.cbx_item.isChecked()) {
                    product.isChecked = false;
                } else {
                    product.isChecked = true;
                }
                onItemCheckBoxListener.onItemListener(childPosition, product.isChecked);
                listener.todo(childPosition);
                notifyDataSetChanged();
            }
        });

        // Opens the promotion page with active_id and the promotion name found through actPMap
        // into cartLineListInfos.
        holder.ll_full.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, YHActivity.class);
                intent.putExtra("active_id", shoppingCartInfos.get(groupPosition).allCartListInfo.get(childPosition).activeId + "");
                // The loop ends with active_name set to this item's cartMessage if any item in the
                // group is checked, and to an empty string if none are.
                if (shoppingCartInfos.get(groupPosition).allCartListInfo.get(childPosition).cartMessage != null) {
                    for (int j = 0; j < shoppingCartInfos.get(groupPosition).allCartListInfo.size(); j++) {
                        if (shoppingCartInfos.get(groupPosition).allCartListInfo.get(j).isChecked) {
                            intent.putExtra("active_name", shoppingCartInfos.get(groupPosition).allCartListInfo.get(childPosition).cartMessage);
                            break;
                        } else {
                            intent.putExtra("active_name", "");
                        }
                    }
                } else {
                    intent.putExtra("active_name", "");
                }
                intent.putExtra("active_name_new", shoppingCartInfos.get(groupPosition).cartLineListInfos.get(shoppingCartInfos.get(groupPosition).actPMap.get(childPosition)).activeName);

                context.startActivity(intent);
            }
        });

        holder.tv_color.setText(product.propertyNames);
        // Edit mode swaps in the editing layout and turns off the promotion banner's click and
        // arrow; normal mode restores them.
        if (product.editable) { // 编辑状态
            holder.ll_left.setVisibility(View.GONE);
            holder.ll_left_edit.setVisibility(View.VISIBLE);
            holder.ll_full.setClickable(false);
            holder.iv_full.setVisibility(View.GONE);
        } else {
            holder.ll_left.setVisibility(View.VISIBLE);
            holder.ll_left_edit.setVisibility(View.GONE);
            holder.ll_full.setClickable(true);
            holder.iv_full.setVisibility(View.VISIBLE);
        }
        // The checkbox is set from the model on every bind so a recycled row never shows another
        // item's selection.
        isCheck = shoppingCartInfos.get(groupPosition).allCartListInfo.get(childPosition).isChecked;
        if (isCheck) {
            holder.cbx_item.setChecked(true);
        } else {
            holder.cbx_item.setChecked(false);
        }
        holder.ll_cart_swipe.setOnClickListener(onClickListener);
        holder.tv_minus.setOnClickListener(onClickListener);
        holder.tv_plus.setOnClickListener(onClickListener);
        return convertView;
    }

    //子项不可选中
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are never selected by the list; all taps go through the listeners attached in
        // getChildView.
        return false;
    }

    /**
     * 设置数据源，用于刷新
     *
     * @param shoppingCartInfos
     */
    public void setList(ArrayList<ShoppingCartInfo> shoppingCartInfos)
    {
        // Only swaps the reference; the caller must call notifyDataSetChanged for the change to
        // show.
        this.shoppingCartInfos = shoppingCartInfos;
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the adapter; every message just triggers a full redraw.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 通知主界面更新
            notifyDataSetChanged();
        }
    };

    /**
     * 替换数据源并通知刷新
     *
     * @param chickInfos
     */
    public void updateItemData(ArrayList<ShoppingCartInfo> chickInfos, int position) {
        // The list is replaced at once, but the redraw is queued through the handler rather than
        // done in this call.
        this.shoppingCartInfos = chickInfos;
        Message msg = Message.obtain();
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    /**
     * Translates a flat list position into a visible row: for example, with the first visible
     * position 3 and position 5, the row at index 2 is used. The row's tag must be a
     * ChildViewHolder, and the item it reads is the one at mGroupPosition and mChildPosition, not
     * the position argument.
     */
    private void updateItem(int position) {
        if (listView != null) {
            int visiblePosition = listView.getFirstVisiblePosition();
            int visibleLastPosition = listView.getLastVisiblePosition();
            // Rows outside the visible range are skipped, since they will be bound again when
            // scrolled into view.
            if (position >= visiblePosition && position <= visibleLastPosition) {
                View view = listView.getChildAt(position - visiblePosition);
                ChildViewHolder holder = (ChildViewHolder) view.getTag();

                // 更新数据
                if (shoppingCartInfos.get(mGroupPosition).allCartListInfo.get(mChildPosition).isDisplay) {
                    holder.tv_full.setText(shoppingCartInfos.get(mGroupPosition).allCartListInfo.get(mChildPosition).activeName);
                }
            }
        }
    }

    /**
     * One callback for both the coupon label and the clear-invalid label of a group header.
     */
    public interface CouponClickListener {
        void onCouponClick(View v, int groupPosition);
    }

    /**
     * Receives a group position from group checkbox clicks and a child position from item clicks,
     * along with a check state.
     */
    public interface OnItemCheckBoxListener {
        void onItemListener(int position, boolean b);
    }

    /**
     * Receives the group and child positions of the row whose arrow was tapped.
     */
    public interface ArrowClickListener {
        void onArrowClick(View v, int group, int child);
    }

    public interface BOnItemRightClickListener {
        void OnItemRightClick(View v, long id);
    }

    /**
     * Gets the SKU id as text plus the old and new quantity, which are equal when nothing changed,
     * such as for an invalid item.
     */
    public interface NumberClickListeners {
        void onNumberClick(String itemSkuId, int oldNumber, int newNumber, int groupPosition, int childPosition);
    }

    /**
     * Has to be called before any plus or minus tap, since those handlers call this listener
     * directly.
     */
    public void setNumberClickListener(NumberClickListeners numberClickListener) {
        this.numberClickListener = numberClickListener;
    }
}
