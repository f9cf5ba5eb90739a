/*
 * Shows the user's collected products in a list that loads more on pull-up. A tap opens the
 * product in a new SecondActivity; in edit mode, checked rows can be deleted after a confirm
 * dialog. initWidget builds the adapter and calls initPage, which resets paging and loads the
 * first response into mData; onPullUpToRefresh calls refreshHttp, which uses the last row's
 * updatedAt as a date cursor and appends what comes back. Coordination with the parent
 * MyCollectionFragment goes through EventBus MyCollectionEvent messages ("operate", "cb_all",
 * "cb_all_no" in; "all_click_true/false", "changeBottom" out), plus the edit flag the parent
 * writes into DataUtil.
 */
package com.belromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.data.CollectionItemInfo;
import com.belromex.data.ItemCollectionInfo;
import com.belromex.event.MyCollectionEvent;
import com.belromex.manager.UserManager;
import com.belromex.tools.DataUtil;
import com.belromex.tools.TimeUtils;
import com.belromex.widget.CustomDialogView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.NetWorkUtils;

/**
 * Pull-to-refresh callbacks land here; only onPullUpToRefresh does work, because the list is set
 * to pull from the end.
 */
public class MyCollectionCommodityFragment extends SupportFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @BindView(id = R.id.list)
    private PullToRefreshListView pullToRefreshListView;
    @BindView(id = R.id.empty_layout_ll)
    private LinearLayout empty_layout_ll;
    @BindView(id = R.id.tv_bottom)
    private TextView tv_bottom;
    /**
     * Replaced by reference with the server's infoList in initPage and refreshHttp. The anonymous
     * listeners read this field rather than a captured copy, so they always see the current list,
     * and every swap is followed by adapter.notifyDataSetChanged(mData) to rebind the adapter.
     */
    private ArrayList<CollectionItemInfo> mData = new ArrayList<>();
    private MyCollectionItemAdapter adapter;
    private SecondActivity activity;
    /**
     * Holds the first-page response. refreshHttp appends new rows to its infoList but never
     * replaces its pageSize and pageCount, which keep deciding whether a new cursor is computed.
     */
    private ItemCollectionInfo listInfo = new ItemCollectionInfo();
    private static int count = 1;
    private View loading_foot;
    private TextView message;
    private ProgressBar progressbar;
    /**
     * Date cursor sent by refreshHttp. It keeps its previous value whenever refreshHttp does not
     * recompute it.
     */
    private String update;
    private int pageNum = 1;
    /**
     * Keeps refreshHttp from starting a second request while one is pending. It is cleared in the
     * response callback, when no request is sent, and by initFooview.
     */
    private boolean isLoading = false;
    private ListView listView;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The host activity must be a SecondActivity, or this cast throws.
        activity = (SecondActivity) getActivity();
        return View.inflate(getActivity(), R.layout.fragment_my_collection_brand, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the subscriber methods below
        // receive events for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        adapter = new MyCollectionItemAdapter(activity, new MyCollectionItemAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Opening a product is skipped while the parent has edit mode on, as read from
                // DataUtil, and when the list is empty.
                if (!DataUtil.getIsEdit()) {
                    if (mData.size() > 0) {
                        if (NetWorkUtils.isNetworkAvailable(activity)) {
                            Intent intent = new Intent(activity, SecondActivity.class);
                            Bundle bundle = new Bundle();
                            // SecondActivity receives type 10 and the product id as extras.
                            bundle.putInt("type", 10);
                            bundle.putString("productId", mData.get(position).id + "");
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        } else {
                            ToastUtils.showMessage(activity, "网络异常,请在网络情况良好的时候操作");
                        }
                    }
                }

            }
        }, mData, new MyCollectionItemAdapter.OnAllClickListener() {
            @Override
            public void onAllClick(View v, Boolean b) {
                // All rows are counted against the checked rows. If every row is checked, the
                // parent is told to tick its select-all box; an empty list also gives 0 == 0 and
                // so posts true. Example: 3 rows with 2 checked posts all_click_false.
                int all = 0;
                int all_true = 0;
                for (int i = 0; i < mData.size(); i++) {
                    all++;
                    if (mData.get(i).isChecked) {
                        all_true++;
                    }
                }
                if (all == all_true) {
                    EventBus.getDefault().post(new MyCollectionEvent("all_click_true", true));
                } else {
                    EventBus.getDefault().post(new MyCollectionEvent("all_click_false", false));
                }

            }
        });
        pullToRefreshListView.setAdapter(adapter);
        // Only pull-up loading is allowed; initPage and refreshHttp switch the mode to DISABLED
        // once the last page arrives.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Must run after listView is assigned above, because initPage adds and removes the footer
        // on it.
        initPage();
    }

    /**
     * Removing the footer before adding it keeps a single copy attached across reloads. The method
     * needs message and progressbar, which initPage sets just before calling it.
     */
    private void initFooview() {
        // 初始化下载更多后的操作。
        isLoading = false;
        listView.removeFooterView(loading_foot);
        listView.addFooterView(loading_foot);
        progressbar.setVisibility(View.VISIBLE);
        message.setText(activity.getResources().getText(R.string.foot_loading));
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMainEvent(MyCollectionEvent event) {
        // The parent sends its tab index as pages; 0 is this product tab, so the shop tab's
        // operate events are ignored here.
        if (event.getEventType().equals("operate") && event.getPages() == 0) {
            // Builds a comma-joined id list from the checked rows. Example: checked ids 12 and 34
            // give "12,34," and then, once the trailing comma is dropped, "12,34" with count 2.
            StringBuilder items = new StringBuilder();
            int count = 0;
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).isChecked) {
                    items.append(mData.get(i).id).append(",");
                    count++;
                }
            }
            if (items.length() > 1) {
                items = items.deleteCharAt(items.length() - 1);
            }
            // With nothing checked, a toast is shown and no dialog opens.
            if (count <= 0) {
                ToastUtils.showMessage(getContext(), "请选择至少一件");
                return;
            }
            String result = items.toString();
            dialog("确认删除", "确认删除这" + count + "个商品?", result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUIEvent(MyCollectionEvent event) {
        // Comes from the parent's select-all checkbox. Every row's isChecked is set to match, and
        // the list is redrawn.
        if (event.getEventType().equals("cb_all") && event.getPages() == 0) {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).isChecked = true;
            }
            adapter.notifyDataSetChanged();
        } else if (event.getEventType().equals("cb_all_no") && event.getPages() == 0) {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).isChecked = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    // 删除商品编辑页面
    public void dialog(String title, String str, final String idS) {
        CustomDialogView customDialog = new CustomDialogView(activity);
        customDialog.setTitle(title);
        customDialog.setMessgae(str);
        customDialog.setOkStr("确定");
        customDialog.setCancelStr("取消");
        customDialog.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View v) {
                activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                UserManager.getInstance().deleteCollectionItem(idS, new HttpPostListener() {
                    @Override
                    public void onResult(int code, HttpResult result) {
                        activity.dismissCustomDialog();
                        if (code == 200) {
                            ToastUtils.showMessage(getContext(), "删除成功");
                            // Checked rows are collected first and removed afterwards with
                            // removeAll, which avoids changing mData while it is being walked by
                            // index.
                            ArrayList<CollectionItemInfo> mDataDe = new ArrayList<>();
                            for (int i = 0; i < mData.size(); i++) {
                                if (mData.get(i).isChecked) {
                                    mDataDe.add(mData.get(i));
                                }
                            }
                            mData.removeAll(mDataDe);
                            // An emptied list triggers a full reload through initPage, which
                            // resets the footer and paging and lets changeBottom show the empty
                            // layout.
                            if (mData.size() == 0) {
                                initPage();
                            }
                            // After a delete no row is checked, so the parent's select-all box is
                            // cleared.
                            EventBus.getDefault().post(new MyCollectionEvent("all_click_false", false));
                            adapter.notifyDataSetChanged(mData);
                        }
                    }
                });
            }

            @Override
            public void cancel(View v) {

            }
        });
        customDialog.show(false);
    }

    /**
     * Switches between the list and the empty layout, and posts changeBottom with whether rows
     * exist so the parent can show or hide its edit text and edit bar.
     */
    private void changeBottom() {
        // 还回数据集的长度
        int size = mData.size();
        if (size > 0 && mData != null) {
            // 隐藏 可以显示
            empty_layout_ll.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new MyCollectionEvent("changeBottom", true));
        } else {
            // 空布局显示
            EventBus.getDefault().post(new MyCollectionEvent("changeBottom", false));
            empty_layout_ll.setVisibility(View.VISIBLE);
            tv_bottom.setText("您还没有收藏商品");
            pullToRefreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Without a network, the pull is ended at once and no request is made.
        if (!NetWorkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showMessage(activity, "网络出错");
            pullToRefreshListView.onRefreshComplete();
        } else {
            refreshHttp();

            // 结束下拉刷新和上拉加载，参数设置一个2s的延时再执行。
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                }
            }, 2000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public interface OnItemCheckBoxClick {
        public void onItemCheckBoxClick(View v, Boolean b);
    }

    // 加载第一页数据
    private void initPage() {
        // The previous footer is detached before a new one is inflated, so repeated reloads do not
        // leave old footers in the list.
        if (loading_foot != null) {
            listView.removeFooterView(loading_foot);
        }
        loading_foot = LayoutInflater.from(activity).inflate(R.layout.loading_page_layout,
                null);
        message = (TextView) loading_foot.findViewById(R.id.message);
        progressbar = (ProgressBar) loading_foot.findViewById(R.id.progressbar);
        initFooview();
        // Paging is reset and the rows cleared before the request, so the list stays empty until
        // the response arrives.
        pageNum = 1;
        mData.clear();
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        UserManager.getInstance().getMyCollectionItem("", new HttpPostListener<ItemCollectionInfo>() {
            @Override
            public void onResult(int code, HttpResult<ItemCollectionInfo> result) {
                activity.dismissCustomDialog();
                if (code == 200) {
                    if (result != null) {
                        listInfo = result.getData();
                        // If the response's pageCount is below its pageSize, it is treated as the
                        // final page: the footer shows the all-loaded text, the spinner hides and
                        // pull-up is disabled. Otherwise the footer is hidden.
                        if (listInfo.pageCount < listInfo.pageSize) {
                            loading_foot.setVisibility(View.VISIBLE);
                            message.setText(activity.getResources().getText(R.string.loading_all));
                            progressbar.setVisibility(View.GONE);
                            pullToRefreshListView.onRefreshComplete();
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            loading_foot.setVisibility(View.GONE);
                        }
                        // From here on, mData and listInfo.infoList are the same list, which is
                        // why refreshHttp can append to infoList. If result is null, the list
                        // stays cleared and changeBottom is skipped; on a non-200 code,
                        // changeBottom shows the empty layout.
                        mData = listInfo.infoList;
                        changeBottom();
                    }
                    adapter.notifyDataSetChanged(mData);
                } else {
                    changeBottom();
                }
            }
        });

    }

    private void refreshHttp() {
        if (isLoading) {
            return;
        }
        isLoading = true;

        // A new cursor is computed only when the first page's counts showed more pages. It is the
        // last row's updatedAt passed through TimeUtils, and it is left unchanged when updatedAt
        // is 0 or less. An empty list resets it to "".
        if ((listInfo.pageSize <= listInfo.pageCount)) {

            if (mData != null && mData.size() > 0) {
                if (mData.get(mData.size() - 1).updatedAt > 0) {
                    update = TimeUtils.transferToDate(mData.get(mData.size() - 1).updatedAt);
                }
            } else {
                update = "";
            }
        }

        // A request is sent only when the cursor is longer than 6 characters. Otherwise isLoading
        // is cleared and nothing is fetched.
        if (update != null && update.length() > 6) {
            UserManager.getInstance().getMyCollectionItem(update, new HttpPostListener<ItemCollectionInfo>() {
                @Override
                public void onResult(int code, HttpResult<ItemCollectionInfo> result) {
                    isLoading = false;
                    if (code == 200) {
                        if (result != null) {
                            if ((result.getData().infoList != null) && result.getData().infoList.size() > 0) {
                                listInfo.infoList.addAll(result.getData().infoList);
                                // The last-page test here uses this response's own pageCount and
                                // pageSize, not listInfo's.
                                if (result.getData().pageCount < result.getData().pageSize) {
                                    loading_foot.setVisibility(View.VISIBLE);
                                    message.setText(activity.getResources().getText(R.string.loading_all));
                                    progressbar.setVisibility(View.GONE);
                                    pullToRefreshListView.onRefreshComplete();
                                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                                } else {
                                    loading_foot.setVisibility(View.GONE);
                                }
                                mData = listInfo.infoList;
                                Log.e("Tag", pageNum + "");
                                pageNum++;
                                adapter.notifyDataSetChanged(mData);
                            }
                            // Runs for any non-null result, even one that added no rows.
                            changeBottom();
                        }
                    } else {
                        // On a non-200 response the footer is hidden; isLoading has already been
                        // cleared above.
                        loading_foot.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            isLoading = false;
        }
    }
}
