/*
 * Shows the user's collected shops in a pull-to-refresh list and lets them open or remove them.
 * initPage loads the first page through UserManager, and refreshHttp appends more items, using the
 * last item's update time as the cursor. Row taps open StoreActivity with the shop id unless edit
 * mode is on. The cancel button deletes a single shop, and the confirmation dialog deletes a batch
 * of ids and then reloads. mData is shared by the adapter, the click handlers and both loaders,
 * and each successful load replaces it with the server's list. changeBottom switches between the
 * list and the empty-state layout and broadcasts that state over EventBus.
 */
package com.belromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.activity.StoreActivity;
import com.belromex.adapter.MyCollectionAdapter;
import com.belromex.data.CollectionPageInfo;
import com.belromex.data.CollectionShopInfo;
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
 * Implements OnRefreshListener2, so pulling down reloads from the first page and pulling up asks
 * refreshHttp for items after the last one shown.
 */
public class MyCollectionBrandFragment extends SupportFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

   @BindView(id = R.id.list)
    private PullToRefreshListView pullToRefreshListView;
    private MyCollectionAdapter adapter;
    /**
     * Backing list handed to the adapter at construction, but each load reassigns it to the
     * response's infoList, so every reassignment must be followed by adapter.refresh for the list
     * view to show the new contents.
     */
    private ArrayList<CollectionPageInfo> mData = new ArrayList<CollectionPageInfo>();
    private ListView listView;
    private View loading_foot;
    private TextView message;
    private ProgressBar progressbar;
    /**
     * Set by a cast in inflaterView, so the fragment only works inside a SecondActivity; any other
     * host throws ClassCastException there.
     */
    private SecondActivity activity;
    public OnItemCheckBoxClick checkBoxClick;
    @BindView(id = R.id.tv_bottom)
    private TextView tv_bottom;
    @BindView(id = R.id.empty_layout_ll)
    private LinearLayout empty_layout_ll;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    /**
     * Time cursor for pull-up loads; it keeps its value between calls and is only recomputed when
     * the previous page was full.
     */
    private String update;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = (SecondActivity) getActivity();
        return View.inflate(getActivity(), R.layout.fragment_my_collection_brand, null);
    }

    /**
     * Holds the most recent first-page response; its pageCount and pageSize decide whether more
     * pages exist, and refreshHttp appends later pages to its infoList.
     */
    private CollectionShopInfo listInfo = new CollectionShopInfo();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    /**
     * Removing before adding keeps exactly one footer on the list even when this runs again from
     * refreshHttp; it also clears isLoading and puts the footer back into its spinner state.
     */
    private void initFooview() {
        isLoading = false;
        listView.removeFooterView(loading_foot);
        listView.addFooterView(loading_foot);
        progressbar.setVisibility(View.VISIBLE);


        message.setText(activity.getResources().getText(R.string.foot_loading));
    }
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        adapter = new MyCollectionAdapter(activity, new MyCollectionAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {

                // While edit mode is on, row taps do nothing, so selecting rows for deletion does
                // not open the shop.
                if (!DataUtil.getIsEdit()) {
                    if (!NetWorkUtils.isNetworkAvailable(activity)) {
                        ToastUtils.showMessage(activity,"网络异常,请在网络情况良好的时候操作");
                    } else {
                        Intent intent = new Intent(activity, StoreActivity.class);
                        Bundle bundle = new Bundle();
                        // The numeric shopId becomes a string extra by concatenation with an empty
                        // string.
                        bundle.putString("sellerShopId", mData.get(position).shopId + "");
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }

            }
        }, mData, new MyCollectionAdapter.OnCancelClickListener() {
            //删除点击事件
            @Override
            public void onCancelClick(View view, final int position) {
                //判断网络是否异常
                if (!NetWorkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showMessage(activity,"网络异常,请在网络情况良好的时候操作");
                } else {
                    cancel(position);
                }


            }
        });

        pullToRefreshListView.setAdapter(adapter);
        // Both pull directions start enabled, and initPage narrows this to pull-down only once a
        // short page arrives.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(this);
        // The inner ListView is needed because footer views are attached to it rather than to the
        // pull-to-refresh wrapper.
        listView = pullToRefreshListView.getRefreshableView();
        loading_foot = LayoutInflater.from(activity).inflate(
                R.layout.loading_page_layout, null);
        message = (TextView) loading_foot.findViewById(R.id.message);
        progressbar = (ProgressBar) loading_foot
                .findViewById(R.id.progressbar);
        // The footer views must exist before initPage runs, because its response callback writes
        // to loading_foot, message and progressbar.
        initFooview();
        initPage();
    }

    private int pageNum = 1;

    private void initPage() {
        pageNum = 1;

        // Clearing the list before the request means a failed load leaves the list empty, so
        // changeBottom then shows the empty-state layout.
        mData.clear();

        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        // Unlike refreshHttp, this passes no time cursor and therefore asks for the start of the
        // list.
        UserManager.getInstance().getMyCollectionBrand("", new HttpPostListener<CollectionShopInfo>() {
            @Override
            public void onResult(int i, HttpResult<CollectionShopInfo> httpResult) {
                activity.dismissCustomDialog();
                if (i == 200) {
                    if (httpResult!=null) {
                        listInfo = httpResult.getData();

                        // When pageCount is below pageSize (say 4 against 10), the footer shows
                        // the all-loaded text, the spinner hides and pull-up is disabled; with 10
                        // against 10 the footer hides and both directions stay on.
                        if (listInfo.pageCount < listInfo.pageSize) {
                            loading_foot.setVisibility(View.VISIBLE);
                            message.setText(activity.getResources().getText(R.string.loading_all));
                            progressbar.setVisibility(View.GONE);
                            pullToRefreshListView.onRefreshComplete();
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                        } else {
                            loading_foot.setVisibility(View.GONE);
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }

                        // mData and listInfo.infoList now point to the same list, which is why
                        // refreshHttp's addAll on listInfo.infoList also grows mData.
                        mData = listInfo.infoList;
                        changeBottom();
                    }
                    // The refresh runs even when httpResult is null, so the adapter still gets the
                    // list that was cleared at the start of initPage.
                    adapter.refresh(mData);
                } else {
                    changeBottom();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMainEvent(MyCollectionEvent event) {


        StringBuilder str = new StringBuilder();
        // Only "opera" events whose getPages() is 1 are handled; other types, including the
        // "changeBottom" events this fragment posts itself, fall through untouched.
        if (event.getEventType().equals("opera")) {
            if (event.getPages() == 1) {
                int count = 0;
                boolean flag = false;
                for (int i = 0; i < mData.size(); i++) {
                }
                if (flag) {
                    // The last character of the collected id text is dropped before the ids go
                    // into the confirmation dialog.
                    str.deleteCharAt(str.length() - 1);
                    String ids = str.toString();
                    dialog("确认删除", "确认删除这" + count + "个品牌?", ids);
                } else {
                    ToastUtils.showMessage(getContext(), "请选择至少一件");
                }
            }

        }
    }
    private void cancel(final int position) {
        // The item is captured before the request so that the removal targets this object rather
        // than an index, which could point elsewhere if the list changes while the request is
        // pending.
        final CollectionPageInfo item = mData.get(position);
        UserManager.getInstance().deleteCollectionShop("" + item.shopId, new HttpPostListener() {
            @Override
            public void onResult(int i, HttpResult httpResult) {
                if (i == 200) {
                    ToastUtils.showMessage(getContext(), "取消成功");
                    mData.remove(item);
                    // Removing the last item triggers a full reload, which lets changeBottom
                    // switch to the empty-state layout.
                    if (mData.size() == 0) {
                        initPage();
                    }
                    adapter.refresh(mData);
                }
            }
        });

    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 删除确认对话框
     * @param title
     * @param str
     * @param idS
     */
    public void dialog(String title,String str,final String idS) {
        CustomDialogView customDialogView=new CustomDialogView(activity);
        customDialogView.setTitle(title);
        customDialogView.setMessgae(str);
        customDialogView.setOkStr("确定");
        customDialogView.setCancelStr("取消");
        customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View view) {
                // Only a 200 response reloads the list from page one; other codes leave the list
                // and the selection as they were.
                UserManager.getInstance().deleteCollectionBrand(idS, new HttpPostListener() {
                    @Override
                    public void onResult(int i, HttpResult httpResult) {
                        if (i==200){
                            ToastUtils.showMessage(getContext(),"删除成功");
                            initPage();
                        }
                    }
                });
            }

            @Override
            public void cancel(View view) {

            }
        });
        customDialogView.show(false);
    }


    /**
     * Set true while refreshHttp waits for its response and reset by the response handler or by
     * initFooview.
     */
    private boolean isLoading = false;


    private void changeBottom() {
        int size = mData.size();
        if (size > 0 && mData != null) {
            empty_layout_ll.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            // Listeners receive true when the list has rows and false when it is empty, so they
            // can update their own bottom controls.
            EventBus.getDefault().post(new MyCollectionEvent("changeBottom", true));
        } else {
            EventBus.getDefault().post(new MyCollectionEvent("changeBottom", false));
            empty_layout_ll.setVisibility(View.VISIBLE);
            tv_bottom.setText("您还没有收藏店铺");
            iv_prompt.setBackground(ContextCompat.getDrawable(activity, R.mipmap.icon_brand_empty));
            pullToRefreshListView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        if (!NetWorkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showMessage(activity,"网络出错");
            pullToRefreshListView.onRefreshComplete();
        } else {
            initPage();
            // The refresh indicator is closed after 2000 ms whether or not the request has
            // finished; the loading dialog shows the progress of the request itself.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Call onRefreshComplete when the list has been refreshed.
                    pullToRefreshListView.onRefreshComplete();
                }
            }, 2000);
        }

    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        //判断网络是否异常
        if (!NetWorkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showMessage(activity,"网络出错");
            pullToRefreshListView.onRefreshComplete();
        } else {
            refreshHttp();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Call onRefreshComplete when the list has been refreshed.
                    pullToRefreshListView.onRefreshComplete();
                }
            }, 2000);
        }
    }

    /**
     * Stores the callback that consumers register for row checkbox toggles.
     */
    public void setCheckBoxClick(OnItemCheckBoxClick checkBoxClick) {
        this.checkBoxClick = checkBoxClick;
    }

    public interface OnItemCheckBoxClick {
        void onItemCheckBoxClick(View view, Boolean isCheck);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private static int count = 1;

    private void refreshHttp() {
        initFooview();
        pageNum = 1;
        isLoading = true;
        // The cursor is only recomputed when the previous page was full (pageSize <= pageCount).
        // It becomes the last row's updatedAt converted by TimeUtils.transferToDate, or an empty
        // string when there are no rows.
        if (listInfo.pageSize <= listInfo.pageCount) {
            if (mData != null && mData.size() > 0) {
                if (mData.get(mData.size() - 1).updatedAt > 0) {
                    update = TimeUtils.transferToDate(mData.get(mData.size() - 1).updatedAt);
                }
            } else {
                update = "";
            }
        }
        // The request is sent only for a cursor longer than 6 characters. With an empty list the
        // cursor is "" (length 0), so nothing is fetched, and the delayed Handler in
        // onPullUpToRefresh still closes the indicator.
        if (update != null&&update.length()>6) {
            activity.showCustomDialog(activity.getResources().getString(R.string.loading));
            UserManager.getInstance().getMyCollectionBrand(update, new HttpPostListener<CollectionShopInfo>() {
                @Override
                public void onResult(int i, HttpResult<CollectionShopInfo> httpResult) {
                    activity.dismissCustomDialog();
                    isLoading = false;
                    if (i == 200) {
                        if (httpResult.getData()!=null) {
                            if (httpResult.getData().infoList.size()>0){
                                // New items are appended to the existing list instead of replacing
                                // it, so rows already shown keep their positions.
                                listInfo.infoList.addAll(httpResult.getData().infoList);
                                // This is the same short-page test as in initPage; a short page
                                // ends paging by allowing only pull-down from here on.
                                if (httpResult.getData().pageCount < httpResult.getData().pageSize) {
                                    loading_foot.setVisibility(View.VISIBLE);
                                    message.setText(activity.getResources().getText(R.string.loading_all));
                                    progressbar.setVisibility(View.GONE);
                                    pullToRefreshListView.onRefreshComplete();
                                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    loading_foot.setVisibility(View.GONE);
                                }
                                mData = listInfo.infoList;
                                Log.e("Tag", pageNum + "");
                                pageNum++;
                                adapter.refresh(mData);
                                changeBottom();

                            }
   // The adapter is refreshed even when the page brought no items, so it stays in step with mData.
   adapter.refresh(mData);
                        } else {
                            // A response without data hides the footer but leaves the mode and the
                            // rows unchanged.
                            loading_foot.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

}
