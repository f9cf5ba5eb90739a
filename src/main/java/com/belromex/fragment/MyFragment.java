/*
 * Builds the account center screen of HomeActivity. It shows either a login prompt or a scrolling
 * panel, depending on the stored login status, and refreshes the panel from the server on each
 * resume. refreshInfo requests order counts and the user profile, fills the count badges, avatar
 * and name, and stores the account in UserData. onResume then requests message counts and adds the
 * unread counts cached in the local database for that stored account id. Scrolling fades in the
 * title bar, and clicks on bound views open other activities, most through SecondActivity with a
 * numeric "type" extra.
 */
package com.belromex.fragment;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.BrowseRecordActivity;
import com.belromex.activity.CouponListActivity;
import com.belromex.activity.HelpCustomerServiceActivity;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.InvitingFriendsActivity;
import com.belromex.activity.LoginActivity;
import com.belromex.activity.MessageCenterActivity;
import com.belromex.activity.MyinfromationActivity;
import com.belromex.activity.PointActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.data.MessageAllCount;
import com.belromex.data.MessageCahceCount;
import com.belromex.data.UserAccountInfo;
import com.belromex.data.model.MyOrderCountsInfo;
import com.belromex.manager.UserManager;
import com.belromex.tools.DataCollectUtils;
import com.belromex.tools.DataUtil;
import com.belromex.tools.UserData;
import com.belromex.widget.PullScrollView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.db.DBExecutor;
import org.kymjs.kjframe.db.sql.Sql;
import org.kymjs.kjframe.db.sql.SqlFactory;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;

public class MyFragment extends SupportFragment {
    /**
     * Host activity, set in inflaterView by casting getActivity(). Hosting this fragment in any
     * other activity throws ClassCastException there, and widgetClick launches every screen
     * through it.
     */
    private HomeActivity activity;
    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    @BindView(id = R.id.sc_my)
    private PullScrollView sc_my;
    /**
     * Fields bound with click = true are the ones widgetClick switches over by view id.
     */
    @BindView(id = R.id.lly_set_head, click = true)
    private LinearLayout lly_set_head;
    @BindView(id = R.id.tv_redBagCount)
    private TextView tv_redBagCount;
    @BindView(id = R.id.tv_pointsCount)
    private TextView tv_pointsCount;
    @BindView(id = R.id.tv_coupon_batch_count)
    private TextView tv_coupon_batch_count;
    @BindView(id = R.id.lly_order_status_0, click = true)
    private LinearLayout lly_order_status_0;
    @BindView(id = R.id.lly_order_status_1, click = true)
    private LinearLayout lly_order_status_1;
    @BindView(id = R.id.lly_order_status_2, click = true)
    private LinearLayout lly_order_status_2;
    @BindView(id = R.id.lly_order_status_3, click = true)
    private LinearLayout lly_order_status_3;
    @BindView(id = R.id.lly_order_status_4, click = true)
    private LinearLayout lly_order_status_4;
    @BindView(id = R.id.tv_order_status_0_count)
    private TextView tv_order_status_0_count;
    @BindView(id = R.id.tv_order_status_1_count)
    private TextView tv_order_status_1_count;
    @BindView(id = R.id.tv_order_status_2_count)
    private TextView tv_order_status_2_count;
    @BindView(id = R.id.tv_order_status_3_count)
    private TextView tv_order_status_3_count;
    @BindView(id = R.id.tv_order_status_4_count)
    private TextView tv_order_status_4_count;
    @BindView(id = R.id.iv_head)
    private ImageView iv_head;
    @BindView(id = R.id.tv_message_num)
    private TextView tv_message_num;
    @BindView(id = R.id.fly_message, click = true)
    private FrameLayout fly_message;
    /**
     * Bound to R.id.ll_collection, so widgetClick's type 18 case handles clicks on this view
     * whatever the field name says.
     */
    @BindView(id = R.id.ll_collection, click = true)
    private LinearLayout ll_address;
    @BindView(id = R.id.ll_browse_record, click = true)
    private LinearLayout ll_browse_record;
    /**
     * Bound to R.id.ll_address, so clicks on this view reach the type 8 case in widgetClick.
     */
    @BindView(id = R.id.ll_address, click = true)
    private LinearLayout ll_collection;
    @BindView(id = R.id.ll_get_friend, click = true)
    private LinearLayout ll_get_friend;
    @BindView(id = R.id.ll_help_custom_service, click = true)
    private LinearLayout ll_help_custom_service;
    @BindView(id = R.id.iv_setting, click = true)
    private ImageView iv_setting;
    @BindView(id = R.id.lly_coupon_batch, click = true)
    private LinearLayout lly_coupon_batch;
    @BindView(id = R.id.tv_lucky_money, click = true)
    private LinearLayout tv_lucky_money;
    @BindView(id = R.id.ll_order_manager, click = true)
    private LinearLayout ll_order_manager;
    @BindView(id = R.id.ll_point, click = true)
    private LinearLayout ll_point;
    @BindView(id = R.id.ll_setting, click = true)
    private LinearLayout ll_setting;
    @BindView(id = R.id.tv_user_name)
    private TextView tv_user_name;
    /**
     * Avatar display options, built in inflaterView before any profile response can use them.
     * refreshInfo passes them both for a real path and for the empty-path case.
     */
    private DisplayImageOptions mOptions = null;
    @BindView(id = R.id.tv_login, click = true)
    private TextView tv_login;
    @BindView(id = R.id.lly_login)
    private LinearLayout lly_login;
    @BindView(id = R.id.rll_title)
    private RelativeLayout rll_title;
    private ObjectAnimator oa;
    @BindView(id = R.id.ll_head, click = true)
    private LinearLayout ll_head;
    @BindView(id = R.id.tv_test)
    private TextView tv_test;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (HomeActivity) getActivity();
        // Caches avatars in memory and on disk and decodes with RGB_565, which uses 2 bytes per
        // pixel instead of ARGB_8888's 4. head_empty_bg is shown both for an empty URI and on load
        // failure, which the empty-string call in refreshInfo relies on.
        mOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.mipmap.head_empty_bg)
                .showImageOnFail(R.mipmap.head_empty_bg).cacheInMemory(true)
                .build();
        // Inflated without a parent, so no layout params from container are applied to the root.
        return View.inflate(activity, R.layout.fragment_my, null);
    }

    @TargetApi(23)
    @Override
    protected void initData() {
        super.initData();
        // Title text and bar background start fully transparent, and the scroll listener below
        // raises them as the panel scrolls.
        tv_title.setAlpha(0);
        tv_redBagCount.setIncludeFontPadding(false);
        rll_title.getBackground().setAlpha(0);
        // The login prompt shows unless login status is exactly 1. refreshInfo repeats this check
        // on every resume, so the screen switches after returning from LoginActivity.
        if (DataUtil.getLoginStatus() != 1) {
            sc_my.setVisibility(View.GONE);
            lly_login.setVisibility(View.VISIBLE);

        } else {
            lly_login.setVisibility(View.GONE);
            sc_my.setVisibility(View.VISIBLE);
        }

        sc_my.setScrollViewListenner(new PullScrollView.ScrollViewListenner() {
            @Override
            public void onScrollChanged(PullScrollView scrollView, int l, int t, int oldl, int oldt) {
                // Fades over the first two 65dp spans of scroll. Title alpha is t divided by that
                // span (0 to 1); background alpha uses t in pixels, capped at 255. Example: if
                // dip2px returns 130, the span is 260, so t = 130 gives title 0.5 and background
                // 130, and t = 260 gives 1.0 and 255. Offsets beyond the span leave the last
                // values unchanged.
                if ((t >= 0) && (t <= (2 * DensityUtils.dip2px(activity, 65)))) {
                    tv_title.setAlpha((t * 1f) / (2 * DensityUtils.dip2px(activity, 65)));//0-1之间
                    // The cap keeps the value inside Drawable.setAlpha's 0 to 255 range.
                    t = t > 255 ? 255 : t;
                    rll_title.getBackground().setAlpha(t);
                }
            }
        });

        sc_my.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the scroll view still performs
                // its own scrolling.
                return false;
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the "my_center" event once per fragment creation, not on every resume.
        DataCollectUtils.dataCollect("my_center");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order counts and the profile are refetched on every resume, so badges reflect changes
        // made in screens opened from here.
        refreshInfo();
        // Message counts need both a cookie and login status 1. Otherwise the message badge keeps
        // whatever state it last had.
        if(DataUtil.getCookie()!=null&&DataUtil.getLoginStatus() == 1){
            UserManager.getInstance().messageCountAll(new HttpPostListener<MessageAllCount>() {
                @Override
                public void onResult(int code, HttpResult<MessageAllCount> result) {
                    if (code == 200) {
                        if (result.getData().result) {
                            MessageAllCount info=result.getData();


                            // Reads the account id from UserData, which the profile callback in
                            // refreshInfo writes, and queries the locally cached unread counts for
                            // it.
                            Sql sql = SqlFactory.find(MessageCahceCount.class)
                                    .where("userId", "=", UserData.getAccountInfo().id + "");
                            List<MessageCahceCount> list = DBExecutor.getInstance(activity).executeQuery(sql);

                            // Sell messages drive the numeric badge; assets, delivery and system
                            // counts only decide whether an empty badge shows. Only the first
                            // cached row is added. Example: server sell 2 plus cached seel_count 1
                            // shows "3". With both sells at 0 and assets at 1, the badge is
                            // visible with empty text. All zero hides it.
                            int sell=info.sell;
                            int ortherNum=info.assets+info.delivery+info.system;
                            if(list != null && list.size() >=1){
                                sell+=list.get(0).seel_count;
                                 int cg=list.get(0).asset_count+list.get(0).notice_count;
                                 ortherNum+=cg+list.get(0).delivery_count;
                            }
                            if (sell>0){
                                tv_message_num.setVisibility(View.VISIBLE);
                                tv_message_num.setText(sell+"");
                            }else if(ortherNum>0){
                                tv_message_num.setVisibility(View.VISIBLE);
                                tv_message_num.setText("");
                            }else {
                                tv_message_num.setVisibility(View.GONE);
                            }
                        }


                    }

                }
            });
        }


    }

    /**
     * Requests order counts only when a cookie exists and login status is 1, then sets login or
     * panel visibility and requests the profile. Both responses update views inside callbacks. A
     * code other than 200, or a false flag, leaves the views unchanged.
     */
    private void refreshInfo() {
        if (DataUtil.getCookie() != null && DataUtil.getLoginStatus() == 1) {
            UserManager.getInstance().getOrderCounts(new HashMap<String, String>(), new HttpPostListener<MyOrderCountsInfo>() {
                @Override
                public void onResult(int code, HttpResult<MyOrderCountsInfo> result) {
                    if (code == 200) {
                        if (result.getData().success) {

                            //订单中各状态数量
                            if (result.getData().orderStatus_1 > 0) {
                                // Server counts map one step off the view names: orderStatus_1
                                // fills badge 0, orderStatus_2 badge 1, orderStatus_3 badge 2,
                                // refundCount badge 3 and commentStatusNo badge 4. Zero hides
                                // badges 0 to 3 with INVISIBLE, keeping their space in the row.
                                tv_order_status_0_count.setVisibility(View.VISIBLE);
                                tv_order_status_0_count.setText("" + result.getData().orderStatus_1);

                            } else {
                                tv_order_status_0_count.setVisibility(View.INVISIBLE);
                            }
                            if (result.getData().orderStatus_2 > 0) {
                                tv_order_status_1_count.setVisibility(View.VISIBLE);
                            tv_order_status_1_count.setText("" + result.getData().orderStatus_2);
                            } else {
                                tv_order_status_1_count.setVisibility(View.INVISIBLE);
                            }
                            if (result.getData().orderStatus_3 > 0) {
                                tv_order_status_2_count.setVisibility(View.VISIBLE);
                                tv_order_status_2_count.setText("" + result.getData().orderStatus_3);

                            } else {
                                tv_order_status_2_count.setVisibility(View.INVISIBLE);
                            }
                            if (result.getData().refundCount > 0) {
                                tv_order_status_3_count.setVisibility(View.VISIBLE);
                                tv_order_status_3_count.setText("" + result.getData().refundCount);
                            } else {
                                tv_order_status_3_count.setVisibility(View.INVISIBLE);
                            }
                            if (result.getData().commentStatusNo > 0) {
                                tv_order_status_4_count.setVisibility(View.VISIBLE);
                                tv_order_status_4_count.setText("" + result.getData().commentStatusNo);
                            } else {
                                // Badge 4 uses GONE instead, so a zero comment count removes it
                                // from the layout.
                                tv_order_status_4_count.setVisibility(View.GONE);
                            }


                            // Red bag and points counts stay visible at 0 and are hidden only for
                            // negative values.
                            if (result.getData().redBagCount >= 0) {
                                tv_redBagCount.setVisibility(View.VISIBLE);
                                tv_redBagCount.setText("" + result.getData().redBagCount);
                            } else {
                                tv_redBagCount.setVisibility(View.GONE);
                            }
                            if (result.getData().pointsCount >= 0) {
                                tv_pointsCount.setVisibility(View.VISIBLE);
                                tv_pointsCount.setText("" + result.getData().pointsCount);
                            } else {
                                tv_pointsCount.setVisibility(View.GONE);
                            }


                            // Coupon count is written as received, with no visibility change, so 0
                            // and negative values are shown too.
                            tv_coupon_batch_count.setText("" + result.getData().couponCount);

                        }

                    }

                }
            });
        }
        // The profile request runs in the else branch, which is every case with login status 1.
        if (DataUtil.getLoginStatus() != 1) {
            sc_my.setVisibility(View.GONE);
            lly_login.setVisibility(View.VISIBLE);

        } else {
            lly_login.setVisibility(View.GONE);
            sc_my.setVisibility(View.VISIBLE);
            UserManager.getInstance().getUserInfo(new HashMap<String, String>(), new HttpPostListener<UserAccountInfo>() {
                @Override
                public void onResult(int code, HttpResult<UserAccountInfo> result) {
                    if (code == 200) {
                        UserAccountInfo userInfo = result.getData();
                        // A false result flag leaves the tags, avatar, stored account and name
                        // untouched.
                        if (userInfo.result) {
                            UserData.setTags(userInfo.tags);
                            if (!TextUtils.isEmpty(userInfo.account.headImg)) {
                                    String path=userInfo.account.headImg;
                                    // The avatar is loaded over http: every "https" in the path is
                                    // replaced.
                                    if(path.contains("https")){
                                        path=path.replace("https","http");
                                    }
                                // Requests decoding at a 100 by 100 pixel target, with no loading
                                // listeners attached.
                                ToolImage.getImageLoader().displayImage(path, new ImageViewAware(iv_head), mOptions, new ImageSize(100, 100), null, null);
                            } else {
                                // An empty URI makes the loader show head_empty_bg from mOptions
                                // in place of any earlier avatar.
                                ToolImage.getImageLoader().displayImage("", new ImageViewAware(iv_head), mOptions, new ImageSize(100, 100), null, null);
                            }

                            // Stores the account after the avatar request; onResume's cached
                            // message query reads its id.
                            UserData.setAccountInfo(userInfo.account);
                            // The literal string "null" counts as no nickname, so the name falls
                            // back to StringUtils.encodeMobile of the mobile number.
                            if (!TextUtils.isEmpty(userInfo.account.nickName) && !userInfo.account.nickName.equals("null")) {
                                tv_user_name.setText(userInfo.account.nickName);
                            } else {
                                tv_user_name.setText(StringUtils.encodeMobile(userInfo.account.mobile));
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

    }

    @Override
    protected void widgetClick(View v) {
        // A click is handled only when SystemTool.aboutOnclick returns false for the current time
        // in milliseconds; otherwise it is dropped.
        if (!SystemTool.aboutOnclick(new Date().getTime())) {

            switch (v.getId()) {
                case R.id.tv_login:
                    // Started through the host activity. Returning from login triggers onResume,
                    // which rechecks login status and swaps the prompt for the panel.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    break;
                case R.id.lly_set_head://点击头像区域
                    Intent intentInfo = new Intent(activity, MyinfromationActivity.class);
                    startActivity(intentInfo);
                    break;
                case R.id.tv_lucky_money://福卡
                    // SecondActivity picks its screen from the integer "type" extra: 7 here, 6 for
                    // orders, 24 for the return entry, and 18, 8 and 19 below.
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("type", 7);
                    activity.showActivity(activity, SecondActivity.class, bundle3);
                    break;
                case R.id.lly_coupon_batch:
                    activity.showActivity(activity, CouponListActivity.class);
                    break;
                case R.id.ll_point://积点点击
                    activity.showActivity(activity, PointActivity.class);
                    break;

                case R.id.ll_order_manager://全部订单
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("type", 6);
                    activity.showActivity(activity, SecondActivity.class, bundle1);
                    break;
                case R.id.lly_order_status_0://待付款
                    // Each order status entry reuses type 6 and adds an "index" of 1 to 4, while
                    // the full order list sends type 6 alone.
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("type", 6);
                    bundle2.putInt("index", 1);
                    activity.showActivity(activity, SecondActivity.class, bundle2);
                    break;
                case R.id.lly_order_status_1://待发货
                    Bundle bundle3_1 = new Bundle();
                    bundle3_1.putInt("type", 6);
                    bundle3_1.putInt("index", 2);
                    activity.showActivity(activity, SecondActivity.class, bundle3_1);
                    break;
                case R.id.lly_order_status_2://待收货
                    Bundle bundle3_2 = new Bundle();
                    bundle3_2.putInt("type", 6);
                    bundle3_2.putInt("index", 3);
                    activity.showActivity(activity, SecondActivity.class, bundle3_2);
                    break;

                case R.id.lly_order_status_4://待评价
                    Bundle bundle2_4 = new Bundle();
                    bundle2_4.putInt("index", 4);
                    bundle2_4.putInt("type", 6);

                    activity.showActivity(activity, SecondActivity.class, bundle2_4);
                    break;

                case R.id.lly_order_status_3://退货
                    // The return entry uses its own type 24 and sends no index.
                    Bundle bundle3_3 = new Bundle();
                    bundle3_3.putInt("type", 24);
                    activity.showActivity(activity, SecondActivity.class, bundle3_3);
                    break;

                case R.id.ll_collection://收藏
                    Bundle bundle5 = new Bundle();
                    bundle5.putInt("type", 18);
                    activity.showActivity(activity, SecondActivity.class, bundle5);
                    break;
                case R.id.ll_browse_record://浏览记录
                    Intent intentBrowse = new Intent(activity, BrowseRecordActivity.class);
                    activity.startActivity(intentBrowse);
                    break;
                case R.id.ll_address:
                    // Also sends from_my = 1 alongside type 8.
                    Bundle bundle6 = new Bundle();
                    bundle6.putInt("type", 8);
                    bundle6.putInt("from_my",1);
                    activity.showActivity(activity, SecondActivity.class, bundle6);
                    break;
                case R.id.ll_get_friend:
                    // InvitingFriendsActivity receives a fixed statistics URL as its "url" extra.
                    Intent intentF = new Intent(activity, InvitingFriendsActivity.class);
                    String url = "https://app.shop.example/recommend/statistics";
                    intentF.putExtra("url", url);
                    activity.startActivity(intentF);
                    break;
                case R.id.ll_help_custom_service:
                    activity.showActivity(activity, HelpCustomerServiceActivity.class);
                    break;
                case R.id.iv_setting:
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 19);
                    activity.showActivity(activity, SecondActivity.class, bundle);
                    break;
                case R.id.fly_message://消息界面
                    Intent intentC = new Intent(activity, MessageCenterActivity.class);
                    activity.startActivity(intentC);
                    break;


            }
        }
    }

}
