/*
 * Shows the home feed: an XRecyclerView whose RecyNgMainItemAdapter renders the red packet data, a
 * run of floors, and the last floor's items two per row. initData builds the adapter, fills it
 * from the JSON cached under "NgMainYFT", then calls refresh. refresh fetches the same data,
 * applies it only when the local updateTime is empty or differs, and caches the raw response. Both
 * paths split floorList the same way: every floor but the last goes to yftList and the last
 * floor's items go to mYFTData. A red packet tapped while logged out opens LoginActivity and keeps
 * its id in redBagUUID, which onParentLoginResult claims later.
 */
package com.belromex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belromex.R;
import com.belromex.activity.LoginActivity;
import com.belromex.adapter.RecyNgMainItemAdapter;
import com.belromex.bean.MainYsgInfo;
import com.belromex.bean.NgMainYftInfo;
import com.belromex.data.HomeRedBagInfo;
import com.belromex.data.YsgMainInfo;
import com.belromex.manager.ShopManager;
import com.belromex.manager.UserManager;
import com.belromex.tools.DataUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class NgMainItemFragment extends SupportFragment{

    /**
     * Kept across inflaterView calls, so a recreated view reuses the first inflated layout.
     */
    private View fragmentRootView;
    private Activity activity;

    private ArrayList<MainYsgInfo> yftList = new ArrayList<MainYsgInfo>();
    private ArrayList<YsgMainInfo> mYFTData = new ArrayList<>();

    @BindView(id = R.id.recycler_main)
    private XRecyclerView recycler_main;

    private RecyNgMainItemAdapter adapter;

    private String redBagUUID ="";//未登录状态添加红包 储存红包ID

    /**
     * Set only from the cached JSON in initData. refresh compares the server's time against it,
     * and when it is empty every response is applied.
     */
    private String updateTime = "";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        if (fragmentRootView == null) {
            fragmentRootView = View.inflate(activity, R.layout.fragment_ng_main_item, null);
        }
        return fragmentRootView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Setup repeats whenever yftList is empty. For example, a cache with a single floor leaves
        // yftList empty after the last floor is removed.
        if (adapter == null || yftList == null ||yftList.size()<=0){
            adapter = new RecyNgMainItemAdapter(activity);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler_main.setLayoutManager(linearLayoutManager);
            adapter.setAddRedBagCallBack(new RecyNgMainItemAdapter.AddRedBagCallBack() {
                @Override
                public void result(String uuid) {
                    NgMainItemFragment.this.redBagUUID = uuid;
                    // Any login status other than 1 sends the user to log in first; the uuid has
                    // already been stored for the later claim.
                    if(DataUtil.getLoginStatus() != 1) {    //如果未登录
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("form",9);
                        // Inside a parent fragment, request code 9 goes through the parent so that
                        // the parent receives the result. Otherwise a plain startActivity returns
                        // no result.
                        if (getParentFragment() != null) {
                            getParentFragment().startActivityForResult(intent, 9);
                            activity.overridePendingTransition(R.anim.out_downtoup, R.anim.in_downtoup);
                        } else {
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.out_downtoup, R.anim.in_downtoup);
                        }
                    }else {
                        // Claims straight away when logged in, and toasts the server's message or
                        // a failure text.
                        UserManager.getInstance().addRedBag(uuid, "0", new HttpPostListener<HomeRedBagInfo>() {
                            @Override
                            public void onResult(int status, HttpResult<HomeRedBagInfo> result) {
                                if (status == 200) {
                                    if (result.getData().isSuccess) {
                                        ToastUtils.showMessage(activity, "领取红包成功");
                                    } else {
                                        ToastUtils.showMessage(activity, result.getData().errorMessage);
                                    }
                                }else {
                                    ToastUtils.showMessage(activity,"领取红包失败");
                                }
                            }
                        });
                    }
                }
            });

            adapter.notifyDataSetChanged();
            recycler_main.setAdapter(adapter);

            String mainInfo = DataUtil.getMainInfo("NgMainYFT");
            if (!TextUtils.isEmpty(mainInfo)){
                try {
                    JSONObject mainObject = new JSONObject(mainInfo);
                    // Keeps the cached time so refresh can skip a response that has not changed.
                    updateTime = mainObject.optString("updateTime","");
                    NgMainYftInfo info = new NgMainYftInfo().create(mainObject);
                    adapter.setNgBannerTopInfo(info.hongbao);

                    yftList = new ArrayList<MainYsgInfo>();
                    if (info.floorList!= null){
                        yftList.addAll(info.floorList);
                    }
                    // Drops the last floor from the floor list, since that floor's items are shown
                    // through mYFTData instead.
                    if (yftList.size() >= 1){
                        yftList.remove(yftList.size() -1);
                    }
                    adapter.setYftList(yftList);
                    mYFTData = new ArrayList<>();
                    if (info.floorList != null && !info.floorList.get(info.floorList.size() - 1).itemList.isEmpty() && info.floorList.get(info.floorList.size() - 1).itemList.size() > 0){
                        mYFTData.addAll(info.floorList.get(info.floorList.size() - 1).itemList);

                        adapter.discountDisplay = info.floorList.get(info.floorList.size() - 1).discountDisplay;
                        adapter.setmYFTData(mYFTData);
                        adapter.setTitelImageUrl(info.floorList.get(info.floorList.size() - 1).floorPic);

                    }
                    // Rows are the floors, three fixed rows and one row per two items. For
                    // example, 4 floors with 5 items in the last give 3 + 1 + 1 + ceil(2.5) = 3, +
                    // 1, so 9 rows in all.
                    adapter.setCount(yftList.size() + 1 + 1 + (int)Math.ceil(mYFTData.size() * 1.0f / 2) + 1 );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            adapter.notifyDataSetChanged();
            // Cached content is shown first, then replaced if the server has a newer updateTime.
            refresh();

            // Load-more is off. The footer is added with a height of 0, so it takes no space.
            recycler_main.setLoadingMoreEnabled(false);
            View foot = View.inflate(activity,R.layout.item_ng_main_load_all_message,null);
            recycler_main.addFootView(foot);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = 0;
            foot.setLayoutParams(layoutParams);

            // Pull-to-refresh reuses refresh; onLoadMore stays empty because loading more is
            // disabled.
            recycler_main.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }

                @Override
                public void onLoadMore() {
                }
            });
        }
    }

    private void refresh() {
        ShopManager.getInstance().getNgMainYFT(new HttpPostListener() {
            @Override
            public void onResult(int status, HttpResult result) {
                // Called before the status check, so the pull indicator stops on both success and
                // failure.
                recycler_main.refreshComplete();
                if (status == 200) {
                    JSONObject object = result.getJsonData();
                    String updateTimeR = object.optString("updateTime","");
                    // With updateTime "t1" cached, a response carrying "t1" is ignored and
                    // anything else is applied.
                    if (TextUtils.isEmpty(updateTime) || (!updateTimeR.equals(updateTime))){
                        NgMainYftInfo info = new NgMainYftInfo().create(object);
                        adapter.setNgBannerTopInfo(info.hongbao);

                        yftList = new ArrayList<MainYsgInfo>();
                        if (info.floorList!= null){
                            yftList.addAll(info.floorList);
                        }
                        if (yftList.size() >= 1){
                            yftList.remove(yftList.size() -1);
                        }
                        adapter.setYftList(yftList);
                        mYFTData = new ArrayList<>();
                        if (info.floorList != null && !info.floorList.isEmpty() && !info.floorList.get(info.floorList.size() - 1).itemList.isEmpty() && info.floorList.get(info.floorList.size() - 1).itemList.size() > 0){
                            mYFTData.addAll(info.floorList.get(info.floorList.size() - 1).itemList);
                            adapter.setmYFTData(mYFTData);
                            adapter.discountDisplay = info.floorList.get(info.floorList.size() - 1).discountDisplay;
                            adapter.setTitelImageUrl(info.floorList.get(info.floorList.size() - 1).floorPic);
                        }
                        // The whole response is cached so the next initData can rebuild the feed
                        // without a request.
                        String str = object.toString();
                        if (str == null) {
                            str = "";
                        }
                        // The same row count as in initData, recomputed from the new lists.
                        adapter.setCount(yftList.size() + 1 + 1 + (int)Math.ceil(mYFTData.size() * 1.0f / 2) + 1 );
                        adapter.notifyDataSetChanged();
                        DataUtil.saveMainInfo("NgMainYFT",str);
                    }
                }else {
                    // The network error toast is suppressed while ToastUtils.isLoadingPage is set.
                    if (!ToastUtils.isLoadingPage)
                        ToastUtils.showMessage(activity,"网络好像有点问题\n请检查后重试");
                }
            }
        });

    }

    /**
     * Claims the red packet whose id was stored before the login screen opened; if none was
     * tapped, redBagUUID is still its initial empty value.
     */
    public void onParentLoginResult(){
        UserManager.getInstance().addRedBag(redBagUUID, "0", new HttpPostListener<HomeRedBagInfo>() {
            @Override
            public void onResult(int status, HttpResult<HomeRedBagInfo> result) {
                if (status == 200) {
                    if (result.getData().isSuccess) {
                        ToastUtils.showMessage(activity, "领取成功");
                    } else {
                        ToastUtils.showMessage(activity, result.getData().errorMessage);
                    }
                }else {
                    ToastUtils.showMessage(activity,"领取失败");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
