/*
 * Builds a tabbed page whose tabs come from a navigation list fetched by
 * ShopManager.getSmNavigation and cached as JSON under the key smMainDH. initData replays that
 * cache first, so tabs can appear before the network answers, and then always requests fresh data.
 * inHttpData turns each navigation bar into a child fragment and wires all of them into the
 * ViewPager and the PagerSlidingTabStrip. The smNavigationInfo field is the shared state: the
 * hongbao button, the claim flow, setRefresh and the empty-state checks all read it. The empty
 * layout is shown only while no usable navigation data has been loaded.
 */
package com.belromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belromex.R;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.LoginActivity;
import com.belromex.activity.MessageCenterActivity;
import com.belromex.adapter.NGFragmentPagerAdapter;
import com.belromex.data.HomeRedBagInfo;
import com.belromex.data.MessageAllCount;
import com.belromex.data.MessageCahceCount;
import com.belromex.data.ResultDate;
import com.belromex.data.SmNavigationBar;
import com.belromex.data.SmNavigationInfo;
import com.belromex.manager.ShopManager;
import com.belromex.manager.UserManager;
import com.belromex.tools.DataUtil;
import com.belromex.tools.UserData;
import com.belromex.widget.CustomRedBagDialogView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.db.DBExecutor;
import org.kymjs.kjframe.db.sql.Sql;
import org.kymjs.kjframe.db.sql.SqlFactory;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshScrollView;
import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.widget.PagerSlidingTabStrip;

/**
 * 超市首页fragment
 */

public class SupermarketMainFragment extends SupportFragment {

    /**
     * Host activity, cast to HomeActivity in inflaterView; a different host would throw
     * ClassCastException there. It supplies the loading dialog, resources and the context for
     * network callbacks.
     */
    private HomeActivity activity;
    /**
     * Pages and their tab titles are parallel lists with the same index order, rebuilt together
     * from scratch by every inHttpData call.
     */
    private ArrayList<Fragment> mListViews = new ArrayList<Fragment>();
    private ArrayList<String> titles = new ArrayList<String>();
    private View view;

    @BindView(id = R.id.tv_message_num)
    private TextView tv_message_num;
    @BindView(id = R.id.main_pager_tab)
    public PagerSlidingTabStrip main_pager_tab;
    @BindView(id = R.id.view_page)
    public ViewPager view_page;
    @BindView(id = R.id.view_line)
    private View view_line;
    private NGFragmentPagerAdapter adapter;

    /**
     * Raw JSON read from the smMainDH cache; it is only used to seed smNavigationInfo in initData.
     */
    private String dhListInfo;
    /**
     * Last navigation data that was parsed from the cache or accepted from the server; null until
     * one of them succeeds.
     */
    private SmNavigationInfo smNavigationInfo;
    private static final String smMainDH = "smMainDH";

    @BindView(id = R.id.iv_redbag, click = true)
    private ImageView iv_redbag;
    @BindView(id = R.id.fly_message, click = true)
    private FrameLayout fly_message;

    @BindView(id = R.id.sc_refresh)
    private PullToRefreshScrollView sc_refresh;

    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;
    @BindView(id = R.id.tv_refresh, click = true)
    private TextView tv_refresh;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        activity = (HomeActivity) getActivity();

        view = View.inflate(activity, R.layout.fragment_super_market_main, null);

        return view;
    }

    /**
     * Asks the server whether the content at that path changed since smNavigationInfo.updateTime.
     * It refetches with a loading dialog only when the call returns 200 and the body reports both
     * success and update. Before any navigation data is loaded it does nothing.
     */
    public void setRefresh() {
        if (smNavigationInfo != null) {
            ShopManager.getInstance().checkCmsUpdate("/mobile/index/2.4.2/daohang.html", smNavigationInfo.updateTime, new HttpPostListener<ResultDate>() {
                @Override
                public void onResult(int resultCode, HttpResult<ResultDate> httpResult) {
                    if (resultCode == 200 && httpResult.getData().success && httpResult.getData().update) {
                        getHttp(true);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The message badge is fetched only for a logged-in user with a cookie; otherwise it is
        // hidden straight away.
        if (DataUtil.getCookie() != null && DataUtil.getLoginStatus() == 1) {
            UserManager.getInstance().messageCountAll(new HttpPostListener<MessageAllCount>() {
                @Override
                public void onResult(int resultCode, HttpResult<MessageAllCount> httpResult) {
                    if (resultCode == 200 && httpResult.getData().result && UserData.getAccountInfo() != null) {
                        MessageAllCount mac = httpResult.getData();
                        // Locally cached counts for the current user; only the first matching row
                        // is added to the server counts.
                        Sql sql = SqlFactory.find(MessageCahceCount.class).where("userId", "=", UserData.getAccountInfo().id + "");
                        List<MessageCahceCount> mccList = DBExecutor.getInstance(activity).executeQuery(sql);
                        // Sell messages give a numbered badge; all other kinds only make the badge
                        // visible with empty text. Example: sell 0 plus a cached seel_count 2
                        // shows "2". Sell 0, nothing cached for sell and system 1 shows a visible
                        // badge with no text. All zero hides it.
                        int downNum = mac.sell;
                        int otherNum = mac.assets + mac.delivery + mac.system;
                        if (mccList != null && mccList.size() > 0) {
                            downNum += mccList.get(0).seel_count;
                            otherNum += mccList.get(0).asset_count + mccList.get(0).notice_count + mccList.get(0).delivery_count;
                        }
                        if (downNum > 0) {
                            tv_message_num.setVisibility(View.VISIBLE);
                            tv_message_num.setText("" + downNum);
                        } else if (otherNum > 0) {
                            tv_message_num.setVisibility(View.VISIBLE);
                            tv_message_num.setText("");
                        } else {
                            tv_message_num.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            tv_message_num.setVisibility(View.GONE);
        }

        // With hongbao.display true, the button stays hidden until judgeRedBag answers with
        // receive true. A non-200 answer leaves it hidden. With display false the button is shown
        // without asking the server.
        if(smNavigationInfo!=null&&smNavigationInfo.hongbao!=null){
            if (smNavigationInfo.hongbao.display) {

                iv_redbag.setVisibility(View.GONE);
                //红包是否存在判断
                UserManager.getInstance().judgeRedBag(smNavigationInfo.hongbao.redBagUUID,
                        "" + smNavigationInfo.hongbao.type, new HttpPostListener<ResultDate>() {
                            @Override
                            public void onResult(int resultCode, HttpResult<ResultDate> httpResult) {
                                if (resultCode == 200) {
                                    if (httpResult.getData().receive) {
                                        iv_redbag.setVisibility(View.VISIBLE);
                                    } else {
                                        iv_redbag.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
            } else {
                iv_redbag.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        layout_empty.setVisibility(View.GONE);
        tv_refresh.setVisibility(View.VISIBLE);
        tv_prompt.setText(activity.getResources().getString(R.string.empty_list));
        iv_prompt.setImageResource(R.mipmap.empty_home);

        // Retry reruns the onResume checks for badge and hongbao, then refetches navigation with a
        // dialog.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResume();
                getHttp(true);
            }
        });
        // Claiming needs hongbao data. A logged-in user gets addRedBag straight away. Otherwise
        // LoginActivity starts with request code 9, and onActivityResult uses that code to retry
        // the claim after a successful login.
        iv_redbag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smNavigationInfo != null && smNavigationInfo.hongbao != null) {
                    if (DataUtil.getLoginStatus() == 1) {
                        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                        UserManager.getInstance().addRedBag(smNavigationInfo.hongbao.redBagUUID,
                                "" + smNavigationInfo.hongbao.type, new HttpPostListener<HomeRedBagInfo>() {
                            @Override
                            public void onResult(int resultCode, HttpResult<HomeRedBagInfo> httpResult) {
                                activity.dismissCustomDialog();
                                if (resultCode == 200) {
                                    if (httpResult.getData().isSuccess) {
                                        // On success the returned redBags list is shown in a
                                        // dialog. Either way the receive flag then decides whether
                                        // the button stays visible.
                                        CustomRedBagDialogView dialog = new CustomRedBagDialogView(activity, httpResult.getData().redBags);
                                        dialog.showNoticeDialogCustom();
                                    } else {
                                        ToastUtils.showMessage(activity, httpResult.getData().errorMessage);
                                    }
                                    if (httpResult.getData().receive) {
                                        iv_redbag.setVisibility(View.VISIBLE);
                                    } else {
                                        iv_redbag.setVisibility(View.GONE);
                                    }
                                } else {
                                    ToastUtils.showMessage(activity, "领取失败");
                                }
                            }
                        });
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("form", 9);
                        startActivityForResult(intent, 9);
                    }
                } else {
                    ToastUtils.showMessage(activity, "参数错误");
                }
            }
        });

        // Cached navigation is rendered before any request. Any exception during parsing or
        // rendering is swallowed, and getHttp below still runs.
        dhListInfo = DataUtil.getDHListInfo(smMainDH);
        if (!TextUtils.isEmpty(dhListInfo)) {
            try {
                Gson gson = new Gson();
                smNavigationInfo = gson.fromJson(dhListInfo, SmNavigationInfo.class);
                inHttpData(smNavigationInfo);
            } catch (Exception e) {

            }
        }

        if (!NetWorkUtils.isNetworkAvailable(activity) && smNavigationInfo == null) {
            tv_prompt.setText(activity.getResources().getString(R.string.no_network_loading));
            iv_prompt.setImageResource(R.mipmap.empty_loading_fail);
            layout_empty.setVisibility(View.VISIBLE);
        }
        // Fresh data is always requested here, without a dialog; an accepted response overwrites
        // the cache.
        getHttp(false);
    }

    /**
     * Every response first stops the pull-to-refresh spinner and closes the dialog if one was
     * shown, whatever the outcome. Only a non-null body with a non-null navigationBarList replaces
     * smNavigationInfo. A failure or an empty body keeps the earlier data and shows the empty
     * layout only if nothing was loaded before.
     */
    private void getHttp(final boolean isShowDialog) {
        if (isShowDialog) {
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        }
        ShopManager.getInstance().getSmNavigation(new HttpPostListener<SmNavigationInfo>() {
            @Override
            public void onResult(int resultCode, HttpResult<SmNavigationInfo> httpResult) {
                sc_refresh.onRefreshComplete();
                if (isShowDialog) {
                    activity.dismissCustomDialog();
                }
                if (resultCode == 200) {
                    if (httpResult.getData() != null && httpResult.getData().navigationBarList != null) {
                        smNavigationInfo = httpResult.getData();
                        // Same hongbao check as onResume, rerun because the new data may carry a
                        // different redBagUUID or type.
                        if (smNavigationInfo != null && smNavigationInfo.hongbao != null && smNavigationInfo.hongbao.display) {

                            iv_redbag.setVisibility(View.GONE);
                            //红包是否存在判断
                            UserManager.getInstance().judgeRedBag(smNavigationInfo.hongbao.redBagUUID,
                                    "" + smNavigationInfo.hongbao.type, new HttpPostListener<ResultDate>() {
                                        @Override
                                        public void onResult(int resultCode, HttpResult<ResultDate> httpResult) {
                                            if (resultCode == 200) {
                                                if (httpResult.getData().receive) {
                                                    iv_redbag.setVisibility(View.VISIBLE);
                                                } else {
                                                    iv_redbag.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    });
                        } else {
                            // Reached when display is false or hongbao is null: a present hongbao
                            // shows the button, a null one hides it.
                            iv_redbag.setVisibility(smNavigationInfo.hongbao != null ? View.VISIBLE : View.GONE);
                        }

                        if (smNavigationInfo != null && smNavigationInfo.navigationBarList != null) {

                            layout_empty.setVisibility(View.GONE);

                            // The server response is stored exactly as received, so the next
                            // initData can render it without a network connection.
                            DataUtil.setDHListInfo(smMainDH, new Gson().toJson(httpResult.getData()));
                            inHttpData(smNavigationInfo);
                        }
                    } else {//判断数据是否为空
                        if (smNavigationInfo == null) {
                            layout_empty.setVisibility(View.VISIBLE);
                        }
                    }
                } else {//判断已加载的数据是否为空
                    if (smNavigationInfo == null) {
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 is the login started by the hongbao click. After RESULT_OK the claim is
        // retried with the current hongbao data. Unlike the click path, an empty errorMessage
        // produces no toast here.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case 9:
                    if (smNavigationInfo != null && smNavigationInfo.hongbao != null) {
                        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                        UserManager.getInstance().addRedBag(smNavigationInfo.hongbao.redBagUUID,
                                "" + smNavigationInfo.hongbao.type, new HttpPostListener<HomeRedBagInfo>() {
                            @Override
                            public void onResult(int resultCode, HttpResult<HomeRedBagInfo> httpResult) {
                                activity.dismissCustomDialog();
                                if (resultCode == 200) {
                                    if (httpResult.getData().isSuccess) {
                                        CustomRedBagDialogView dialog = new CustomRedBagDialogView(activity, httpResult.getData().redBags);
                                        dialog.showNoticeDialogCustom();
                                    } else {
                                        if (!TextUtils.isEmpty(httpResult.getData().errorMessage)) {
                                            ToastUtils.showMessage(activity, httpResult.getData().errorMessage);
                                        }
                                    }
                                    if (httpResult.getData().receive) {
                                        iv_redbag.setVisibility(View.VISIBLE);
                                    } else {
                                        iv_redbag.setVisibility(View.GONE);
                                    }
                                } else {
                                    ToastUtils.showMessage(activity, "领取失败");
                                }
                            }
                        });
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * A null argument or an empty bar list shows the empty layout and leaves the existing tabs
     * untouched. Otherwise all titles, pages and a new adapter replace the previous ones.
     */
    private void inHttpData(SmNavigationInfo navigationInfo) {
        if (navigationInfo == null) {
            layout_empty.setVisibility(View.VISIBLE);
        } else if (navigationInfo.navigationBarList == null || navigationInfo.navigationBarList.size() == 0) {
            layout_empty.setVisibility(View.VISIBLE);
        } else {
            layout_empty.setVisibility(View.GONE);
            tv_prompt.setText(activity.getResources().getString(R.string.empty_list));
            iv_prompt.setImageResource(R.mipmap.empty_home);

            titles = new ArrayList<String>();
            mListViews = new ArrayList<>();

            for (int i = 0; i < navigationInfo.navigationBarList.size(); i++) {
                SmNavigationBar info = navigationInfo.navigationBarList.get(i);
                // Titles are cut to their first four characters; for example "ABCDEFG" becomes
                // "ABCD", while shorter or empty titles are kept as they are.
                if (!TextUtils.isEmpty(info.title) && info.title.length() > 4) {
                    info.title = info.title.substring(0, 4);
                }
                titles.add(info.title);

                // Only categoryId exactly "home" gets a SupermarketMainItemFragment. Any other
                // value, including an empty or null one, gets a SuperMarketSortFragment that is
                // handed its own bar.
                if (!TextUtils.isEmpty(info.categoryId) && info.categoryId.equals("home")) {//首页
                    mListViews.add(new SupermarketMainItemFragment());
                } else {//分类
                    SuperMarketSortFragment fragment = new SuperMarketSortFragment();
                    fragment.setSmNavigationBar(info);
                    mListViews.add(fragment);
                }
            }

            if (titles.size() != 0) {
                adapter = new NGFragmentPagerAdapter(getChildFragmentManager(),
                        titles, mListViews);
                view_page.setAdapter(adapter);
                // The 4dp gap between pages is converted to pixels for the current screen density.
                int pageMargin = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 4, activity.getResources()
                                .getDisplayMetrics());
                view_page.setPageMargin(pageMargin);
                // Expansion and indicator padding are reset first, so values left over from an
                // earlier render with another tab count do not carry over.
                main_pager_tab.setShouldExpand(false);
                main_pager_tab.setIndicatorPaddingLeft(0);
                main_pager_tab.setIndicatorPaddingRight(0);
                // Layout depends on tab count. More than three tabs expand to fill the width.
                // Exactly three also get 80 indicator padding on each side. Two get 100 tab
                // padding. One tab hides the strip.
                if (titles.size() > 3) {
                    main_pager_tab.setShouldExpand(true);
                } else if (titles.size() == 3) {
                    main_pager_tab.setIndicatorPaddingLeft(80);
                    main_pager_tab.setIndicatorPaddingRight(80);
                    main_pager_tab.setShouldExpand(true);
                } else if (titles.size() == 2) {
                    main_pager_tab.setTabPaddingLeftRight(100);
                    main_pager_tab.setShouldExpand(true);
                } else {
                    main_pager_tab.setVisibility(View.GONE);
                }
                main_pager_tab.setIndicatorHeight(8);
                main_pager_tab.setDividerColor(0);
                main_pager_tab.setIndicatorColor(0xffffffff);
                main_pager_tab.setSelectedTextColor(0xff000000);
                main_pager_tab.setIndicatorColor(0xffFF0000);
                main_pager_tab.setTextSize(DensityUtils.sp2px(activity, 15));
                // The strip is bound to the pager after the adapter is set, so it can read the
                // titles from it.
                main_pager_tab.setViewPager(view_page);
                // A single page hides both the strip and the divider line. Two or more show them
                // again, which also undoes a hide left by an earlier single-tab render.
                if (mListViews.size() == 1) {
                    main_pager_tab.setVisibility(View.GONE);
                    view_line.setVisibility(View.GONE);
                } else {
                    main_pager_tab.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                }
                view_page.setCurrentItem(0);
            }
        }

    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        Intent intentC;
        switch (v.getId()) {
            case R.id.fly_message:
                if (!FastClickUtils.isFastDoubleClick()) {
                    if (DataUtil.getLoginStatus() == 1) {
                        intentC = new Intent(activity, MessageCenterActivity.class);
                        activity.startActivity(intentC);
                    } else {
                        intentC = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intentC);
                    }
                }
                break;
        }
    }
}
