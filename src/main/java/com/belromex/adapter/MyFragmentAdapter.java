/*
 * Drives a personal-center list with two kinds of row: type 1 shows the account header, message
 * badge, order-status badges and a grid of shortcuts, and any other type shows a two-column grid
 * of recommended goods. The hosting screen pushes data through upDateTop and upDateBottom, which
 * aim to keep the header at position 0 and the goods row after it, and then refresh the whole
 * list. onCreateViewHolder picks the holder from each item's own type, and onBindViewHolder hands
 * the item to that holder's bindData. Header clicks go to the OnClickView callback, while goods
 * clicks open SecondActivity directly.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.data.ChackIsOpenShopData;
import com.belromex.data.MessageAllCount;
import com.belromex.data.MessageCahceCount;
import com.belromex.data.MyFragmentAdapterData;
import com.belromex.data.UserAccountInfo;
import com.belromex.data.model.MyOrderCountsInfo;
import com.belromex.multiselect.BaseViewHolder;
import com.belromex.tools.DataUtil;
import com.belromex.tools.FullyStaggeredGridLayoutManager;
import com.belromex.tools.UserData;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.db.DBExecutor;
import org.kymjs.kjframe.db.sql.FindSql;
import org.kymjs.kjframe.db.sql.SqlFactory;
import org.kymjs.kjframe.tools.ToolImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import org.kymjs.kjframe.utils.StringUtils;

public class MyFragmentAdapter extends RecyclerView.Adapter<BaseViewHolder<MyFragmentAdapterData>> {
    private Context context;
    private OnClickView onClickView;
    /**
     * View type of the header row; onCreateViewHolder and upDateTop compare each item's getType
     * against it.
     */
    private int MODEL_STYLE_TOP = 1;
    /**
     * View type of the goods row; only upDateBottom checks it, and onCreateViewHolder treats every
     * type other than 1 as goods.
     */
    private int MODEL_STYLE_MARKET_GOODS = 2;
    /**
     * Rows in display order; the update methods keep the header at index 0 and at most one goods
     * row after it, as long as the header arrives first.
     */
    private ArrayList<MyFragmentAdapterData> mData = new ArrayList<>(); // 需要显示的数据集合
    private DisplayImageOptions mOptions = null;

    public MyFragmentAdapter(Context context, OnClickView onClickView) {
        this.context = context;
        this.onClickView = onClickView;
        // Avatar image options: cached in memory and on disk, decoded as RGB_565, with the default
        // portrait shown for an empty URL or a failed load.
        mOptions = new DisplayImageOptions.
                Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.mipmap.personal_center_header_portrait)
                .showImageOnFail(R.mipmap.personal_center_header_portrait)
                .build();
    }


    public int getItemCount() {
        return mData.size();
    }

    private MyFragmentAdapterData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The update methods only ever add items of type 1 or 2, so the view type returned here is
        // always one of those two.
        return getItem(position).getType();
    }

    @NonNull
    @Override
    public BaseViewHolder<MyFragmentAdapterData> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder<MyFragmentAdapterData> baseViewHolder;
        // Type 1 gets BottomView with the header layout; every other type gets TopView with the
        // goods grid layout.
        if (viewType == MODEL_STYLE_TOP) {
            baseViewHolder = new BottomView(inflate(parent, R.layout.fragment_my_top));
        } else {
            baseViewHolder = new TopView(inflate(parent, R.layout.layout_super_market_category_goods));
        }
        return baseViewHolder;
    }

    public interface OnClickView {
        void onClick(View view);
    }

    private View inflate(ViewGroup parent, int id) {
        // Inflated against the parent so it gets matching layout params, but not attached, because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(this.context).inflate(id, parent, false);
        return view;
    }

    /**
     * Sets the goods row. With two or more rows, index 1 is dropped and the new item appended,
     * which puts it back at index 1 when the header is present; on an empty list it lands at index
     * 0. Items of other types are ignored, yet the list still refreshes.
     */
    public void upDateBottom(MyFragmentAdapterData myFragmentAdapterData) {
        if (myFragmentAdapterData.getType() == MODEL_STYLE_MARKET_GOODS) {
            if (mData.size() > 1) {
                mData.remove(1);
            }
            mData.add(myFragmentAdapterData);
        }
        notifyDataSetChanged();

    }

    /**
     * Replaces whatever sits at index 0, so if the goods row was added first into an empty list,
     * this call overwrites it. Non-header items are ignored but still trigger a full refresh.
     */
    public void upDateTop(MyFragmentAdapterData topMyFragmentAdapterData) {

        if (topMyFragmentAdapterData.getType() == MODEL_STYLE_TOP) {
            if (mData.size() > 0) {
                mData.remove(0);
                mData.add(0, topMyFragmentAdapterData);
            } else {
                mData.add(topMyFragmentAdapterData);
            }

        }
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<MyFragmentAdapterData> holder, int position) {
        holder.bindData(getItem(position));

    }


    // 推荐商品
    class TopView extends BaseViewHolder<MyFragmentAdapterData> {

        private RecyclerView rvGoods;
        private CategoryProductGridAdapter categoryProductGridAdapter;

        public TopView(@NonNull View itemView) {
            super(itemView);
            rvGoods = itemView.findViewById(R.id.gvGoods);
            // Two-column vertical staggered grid inside this single row.
            rvGoods.setLayoutManager(new FullyStaggeredGridLayoutManager(2, FullyStaggeredGridLayoutManager.VERTICAL));
            // One grid adapter per holder, created once here and refilled on each bind.
            categoryProductGridAdapter = new CategoryProductGridAdapter(context);
            rvGoods.setAdapter(categoryProductGridAdapter);
        }

        @Override
        public void bindData(@Nullable MyFragmentAdapterData baseData) {
            // The recommend list replaces the grid's goods and the item click listener is set again
            // on every bind.
            categoryProductGridAdapter.onRresh(baseData.getRecommendList());

            categoryProductGridAdapter.setOnItemClickLitener(new CategoryProductGridAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position, String productId) {
                    // Opens SecondActivity with type 10 and the tapped product's id as extras.
                    Intent intent = new Intent(context, SecondActivity.class);
                    intent.putExtra("type", 10);
                    intent.putExtra("productId", productId);
                    context.startActivity(intent);
                }
            });


        }
    }


    //皇上个人中心信息
    class BottomView extends BaseViewHolder<MyFragmentAdapterData> implements View.OnClickListener {

        private FrameLayout fly_message;// 消息Layout

        private TextView tv_message_num;// 消息
        private LinearLayout ll_order_manager;// 所有订单
        private RelativeLayout rlHead;// 头部布局（点击进入个人中心）
        private ImageView iv_head; // 头像
        private TextView tv_user_name; // 用户名 or Id
        private LinearLayout tv_lucky_money;// 红包
        private LinearLayout ll_point;// 积分查询
        private LinearLayout ll_address;// 我的地址
        private LinearLayout ll_get_friend;// 邀请好友
        private LinearLayout ll_help_custom_service;// 客服帮助相关
        private LinearLayout ll_browse_record;//浏览记录列表
        private LinearLayout lly_coupon_batch;//抵扣券批量激活
        private LinearLayout ll_distribution_center;// 分销中心
        private LinearLayout lly_order_status_0; // 待付款
        private LinearLayout lly_order_status_1; // 待确认
        private LinearLayout lly_order_status_2; // 待收货
        private LinearLayout lly_order_status_3; // 退货售后
        private LinearLayout lly_order_status_4; // 待评价
        private TextView tv_order_status_0_count; //订单 待付款 数量
        private TextView tv_order_status_1_count; //订单 待确认 数量
        private TextView tv_order_status_2_count; //订单 待收货 数量
        private TextView tv_order_status_3_count; //订单 退货/售后 数量
        private TextView tv_order_status_4_count; //订单 待评价 数量
        private TextView tvOpenStore; // 开店小二

        public BottomView(@NonNull View itemView) {
            super(itemView);
            tv_message_num = itemView.findViewById(R.id.tv_message_num);
            fly_message = itemView.findViewById(R.id.fly_message);
            ll_order_manager = itemView.findViewById(R.id.ll_order_manager);
            rlHead = itemView.findViewById(R.id.rlHead);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_lucky_money = itemView.findViewById(R.id.tv_lucky_money);
            ll_point = itemView.findViewById(R.id.ll_point);
            ll_help_custom_service = itemView.findViewById(R.id.ll_help_custom_service);
            ll_distribution_center = itemView.findViewById(R.id.ll_distribution_center);
            ll_address = itemView.findViewById(R.id.ll_address);
            ll_get_friend = itemView.findViewById(R.id.ll_get_friend);
            lly_order_status_0 = itemView.findViewById(R.id.lly_order_status_0);
            lly_order_status_1 = itemView.findViewById(R.id.lly_order_status_1);
            lly_order_status_2 = itemView.findViewById(R.id.lly_order_status_2);
            lly_order_status_3 = itemView.findViewById(R.id.lly_order_status_3);
            lly_order_status_4 = itemView.findViewById(R.id.lly_order_status_4);
            tv_order_status_0_count = itemView.findViewById(R.id.tv_order_status_0_count);
            tv_order_status_1_count = itemView.findViewById(R.id.tv_order_status_1_count);
            tv_order_status_2_count = itemView.findViewById(R.id.tv_order_status_2_count);
            tv_order_status_3_count = itemView.findViewById(R.id.tv_order_status_3_count);
            tv_order_status_4_count = itemView.findViewById(R.id.tv_order_status_4_count);
            ll_browse_record = itemView.findViewById(R.id.ll_browse_record);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            lly_coupon_batch = itemView.findViewById(R.id.lly_coupon_batch);
            tvOpenStore = itemView.findViewById(R.id.tvOpenStore);
            //点击监听
            ll_order_manager.setOnClickListener(this);
            fly_message.setOnClickListener(this);
            rlHead.setOnClickListener(this);
            iv_head.setOnClickListener(this);
            tv_lucky_money.setOnClickListener(this);
            ll_point.setOnClickListener(this);
            ll_help_custom_service.setOnClickListener(this);
            ll_distribution_center.setOnClickListener(this);
            ll_address.setOnClickListener(this);
            ll_get_friend.setOnClickListener(this);
            lly_order_status_0.setOnClickListener(this);
            lly_order_status_1.setOnClickListener(this);
            lly_order_status_2.setOnClickListener(this);
            lly_order_status_3.setOnClickListener(this);
            lly_order_status_4.setOnClickListener(this);
            ll_browse_record.setOnClickListener(this);
            lly_coupon_batch.setOnClickListener(this);
            tvOpenStore.setOnClickListener(this);
        }

        /**
         * Every clickable header view shares this handler, and the callback tells them apart by
         * the view passed in; clicks are dropped when no callback was given.
         */
        @Override
        public void onClick(View v) {
            if (onClickView != null) {
                onClickView.onClick(v);
            }
        }

        @Override
        public void bindData(@Nullable MyFragmentAdapterData baseData) {
            // 订单
            MyOrderCountsInfo myOrderCountsInfo = baseData.getMyFragmentAdapterTopData().getMyOrderCountsInfo();
            if (myOrderCountsInfo != null) {
                int count;
                // Field names are offset from the badges: orderStatus_1 feeds badge 0,
                // orderStatus_2 badge 1 and orderStatus_3 badge 2. Each count is capped at 99, so
                // 150 displays as 99, and a count of zero or less hides the badge.
                if (myOrderCountsInfo.orderStatus_1 > 0) {
                    tv_order_status_0_count.setVisibility(View.VISIBLE);
                    count = myOrderCountsInfo.orderStatus_1;
                    if (count > 99) {
                        count = 99;
                    }
                    tv_order_status_0_count.setText("" + count);
                } else {
                    tv_order_status_0_count.setVisibility(View.INVISIBLE);
                }
                if (myOrderCountsInfo.orderStatus_2 > 0) {
                    tv_order_status_1_count.setVisibility(View.VISIBLE);
                    count = myOrderCountsInfo.orderStatus_2;
                    if (count > 99) {
                        count = 99;
                    }
                    tv_order_status_1_count.setText("" + count);
                } else {
                    tv_order_status_1_count.setVisibility(View.INVISIBLE);
                }
                if (myOrderCountsInfo.orderStatus_3 > 0) {
                    tv_order_status_2_count.setVisibility(View.VISIBLE);
                    count = myOrderCountsInfo.orderStatus_3;
                    if (count > 99) {
                        count = 99;
                    }
                    tv_order_status_2_count.setText("" + count);
                } else {
                    tv_order_status_2_count.setVisibility(View.INVISIBLE);
                }
                // Badge 3 shows refundCount and badge 4 shows commentStatusNo, with the same 99
                // cap.
                if (myOrderCountsInfo.refundCount > 0) {
                    tv_order_status_3_count.setVisibility(View.VISIBLE);
                    count = myOrderCountsInfo.refundCount;
                    if (count > 99) {
                        count = 99;
                    }
                    tv_order_status_3_count.setText("" + count);
                } else {
                    tv_order_status_3_count.setVisibility(View.INVISIBLE);
                }
                if (myOrderCountsInfo.commentStatusNo > 0) {
                    tv_order_status_4_count.setVisibility(View.VISIBLE);
                    count = myOrderCountsInfo.commentStatusNo;
                    if (count > 99) {
                        count = 99;
                    }
                    tv_order_status_4_count.setText("" + count);
                } else {
                    // Unlike the other four badges, this one is hidden with GONE, so it gives up
                    // its layout space rather than keeping it.
                    tv_order_status_4_count.setVisibility(View.GONE);
                }

            }

            //消息
            MessageAllCount messageAllCount = baseData.getMyFragmentAdapterTopData().getMessageAllCount();
            if (messageAllCount != null) {
                //查找本地存储的信息数据
                FindSql findSql = SqlFactory.find(MessageCahceCount.class).where("userId", "=", UserData.getAccountInfo().id + "");
                List<MessageCahceCount> messageCahceCounts = DBExecutor.getInstance(context).executeQuery(findSql);
                //获取信息数量
                int sellCount = messageAllCount.sell;
                // The second total adds the server's assets, delivery and system counts.
                int assetsTestDeliveryCount = messageAllCount.assets + messageAllCount.delivery
                        + messageAllCount.system;

                //判断数据是否为null
                if (messageCahceCounts != null && messageCahceCounts.size() > 0) {
                    //叠加原有信息数据
                    sellCount = sellCount + messageCahceCounts.get(0).seel_count;
                    int assets_count = messageCahceCounts.get(0).asset_count;
                    int notice_countCount = messageCahceCounts.get(0).notice_count;
                    int delivery_count = messageCahceCounts.get(0).delivery_count;
                    assetsTestDeliveryCount = assetsTestDeliveryCount + assets_count + notice_countCount + delivery_count;
                }

                // The badge prefers the sell total, so server 2 plus cached 3 shows 5. Only when
                // that total is zero or less does it show the second total, for example 1 + 0 + 4
                // = 5. It is hidden when both totals are zero or less.
                if (sellCount > 0) {
                    tv_message_num.setVisibility(View.VISIBLE);
                    tv_message_num.setText(sellCount + "");
                } else {
                    if (assetsTestDeliveryCount > 0) {
                        tv_message_num.setVisibility(View.VISIBLE);
                        tv_message_num.setText(assetsTestDeliveryCount + "");
                    } else {
                        tv_message_num.setVisibility(View.GONE);
                    }
                }
            }
            ChackIsOpenShopData chackIsOpenShopData = baseData.getMyFragmentAdapterTopData().getChackIsOpenShopData();
            // Each listed checkStatus sets the same label; any other status leaves the text as the
            // layout or an earlier bind set it.
            if (chackIsOpenShopData != null && chackIsOpenShopData.getSeller() != null) {
                int checkStatus = chackIsOpenShopData.getSeller().getCheckStatus();
                if (checkStatus == 1) {
                    tvOpenStore.setText("我要开店");
                } else if (checkStatus == -1) {
                    tvOpenStore.setText("我要开店");
                } else if (checkStatus == 21 || checkStatus == 41 || checkStatus == 51 || checkStatus == 61) {
                    tvOpenStore.setText("我要开店");
                } else if (checkStatus == 0 || checkStatus == 11 || checkStatus == -100) {
                    tvOpenStore.setText("我要开店");
                } else if (checkStatus == 71) {
                    tvOpenStore.setText("我要开店");
                }
            }

            // 用户信息
            UserAccountInfo userAccountInfo = baseData.getMyFragmentAdapterTopData().getUserAccountInfo();
            // The user section runs only when the response's result flag is true; it writes tags,
            // account and mobile into shared stores, so every rebind repeats those writes.
            if (userAccountInfo != null && userAccountInfo.result) {
                //将用户标签信息存入本地
                UserData.setTags(userAccountInfo.tags);
                if (userAccountInfo.account != null && !TextUtils.isEmpty(userAccountInfo.account.headImg)) {
                    // Every occurrence of https in the avatar URL becomes http before loading,
                    // with a target decode size of 100 by 100.
                    String headImg = userAccountInfo.account.headImg.replace("https", "http");
                    ToolImage.getImageLoader().displayImage(headImg, new ImageViewAware(iv_head), mOptions, new ImageSize(100, 100), null, null);
                } else {
                    // An empty URL makes the loader show the empty-URI placeholder from mOptions,
                    // which replaces any avatar left by an earlier bind.
                    ToolImage.getImageLoader().displayImage("", new ImageViewAware(iv_head), mOptions, new ImageSize(100, 100), null, null);
                }
                // The account is saved to UserData only when its id is positive.
                if (null != userAccountInfo.account && userAccountInfo.account.id > 0) {
                    UserData.setAccountInfo(userAccountInfo.account);
                }

                if (userAccountInfo.account != null) {
                    // A nickname stored as the literal text null counts as missing, and the name
                    // then falls back to the mobile number passed through
                    // StringUtils.encodeMobile.
                    if (!TextUtils.isEmpty(userAccountInfo.account.nickName) && !userAccountInfo.account.nickName.equals("null")) {
                        tv_user_name.setText(userAccountInfo.account.nickName);
                    } else {
                        tv_user_name.setText(StringUtils.encodeMobile(userAccountInfo.account.mobile));
                    }
                }

                if (userAccountInfo.account != null && !TextUtils.isEmpty(userAccountInfo.account.mobile)) {
                    // Saved only for a non-empty mobile number, so an empty one keeps the value
                    // stored before.
                    DataUtil.setMobile(userAccountInfo.account.mobile);
                }
            }
        }
    }


}
