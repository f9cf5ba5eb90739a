/*
 * Shows the user's browse records in a pull-to-refresh list with a sticky date header, paging and
 * an edit mode for selecting and deleting records. initData wires the views and adapter callbacks.
 * refresh then fetches the first page through UserManager, replaces list, regroups it into hashMap
 * by each record's time string and, on success, installs the scroll listener that drives paging
 * and the sticky header. list holds the selection flags isChoose and isTitleChoose, and hashMap
 * groups those same record objects, so a flag set through either is seen by both. setTitleChoose
 * recomputes the group and whole-list checkbox state after each selection change.
 */
package com.belromex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.adapter.BrowseRecordAdapter;
import com.belromex.data.BrowseRecordInfo;
import com.belromex.data.ItemBrowseRecord;
import com.belromex.data.ResultDate;
import com.belromex.listener.OnClickListener;
import com.belromex.manager.UserManager;
import com.belromex.tools.TimeUtils;
import com.belromex.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshListView;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.NetWorkUtils;

/**
 * Implements OnRefreshListener2 only for pull-down; paging is driven by the scroll listener, not
 * by pull-up.
 */
public class BrowseRecordActivity extends SwipeBackActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Set to this in setRootView so the anonymous listeners below can use it as the context and
     * for dialogs and navigation.
     */
    private KJActivity activity;

    @BindView(id = R.id.title)
    private TitleView title;
    @BindView(id = R.id.list)
    private PullToRefreshListView pullToRefreshListView;
    @BindView(id = R.id.tv_top)
    private TextView tv_top;
    @BindView(click = true, id = R.id.checkbox)
    private CheckBox checkbox;
    @BindView(id = R.id.lly_bottom)
    private LinearLayout lly_bottom;
    @BindView(click = true, id = R.id.all_checkbox)
    private CheckBox all_checkbox;
    @BindView(click = true, id = R.id.tv_delete)
    private Button tv_delete;

    @BindView(id = R.id.lly_root)
    private LinearLayout lly_root;
    @BindView(id = R.id.lly_top)
    private LinearLayout lly_top;
    @BindView(id = R.id.empty_title)
    private TitleView empty_title;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;
    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    /**
     * Retry link shown only in the offline empty state.
     */
    @BindView(click = true, id = R.id.tv_refresh)
    private TextView tv_refresh;

    private ListView listView;
    private View loading_foot;
    private TextView message;
    private ProgressBar progressbar;
    private BrowseRecordAdapter adapter;
    private BrowseRecordInfo browseRecordInfo;
    /**
     * Guards the scroll-triggered page load so only one request is in flight; cleared when the
     * response arrives and by initFooview.
     */
    private boolean isLoading = false;
    /**
     * True while the delete bar and sticky group checkbox are shown; toggled by the title's right
     * text and reset by refresh(true).
     */
    private boolean isEdit;
    /**
     * Flat, ordered records backing the adapter; replaced by refresh, appended by page loads,
     * shrunk by deletion.
     */
    private ArrayList<ItemBrowseRecord> list = new ArrayList<ItemBrowseRecord>();
    /**
     * Groups the objects in list by their time string; it is only rebuilt by formatHashMap, so
     * every change to list must be followed by that call before group lookups are correct.
     */
    private HashMap<String, ArrayList<ItemBrowseRecord>> hashMap = new HashMap<String, ArrayList<ItemBrowseRecord>>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_browse_record);
        activity = this;
    }

    @Override
    public void initData() {
        super.initData();
        title.setTitleText("浏览记录");
        title.setRightText("编辑");
        title.setLeftClick(this);
        title.setTitleRightVisible(true);
        title.setRightTextClick(this);

        // The footer shows the load-more spinner and message; initFooview resets it before each
        // first-page load.
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        loading_foot = LayoutInflater.from(activity).inflate(
                R.layout.loading_page_layout, null);
        message = (TextView) loading_foot.findViewById(R.id.message);
        progressbar = (ProgressBar) loading_foot.findViewById(R.id.progressbar);
        listView.addFooterView(loading_foot);
        pullToRefreshListView.setEmptyView(layout_empty);
        pullToRefreshListView.setOnRefreshListener(this);

        // With a connection the empty view is prepared for the no-records case and loading starts.
        // Without one, a retry link is shown, and a tap reloads only if a connection is available
        // by then; a tap while still offline does nothing.
        if (NetWorkUtils.isNetworkAvailable(activity)) {
            tv_prompt.setText("您还没有浏览记录");
            layout_empty.setVisibility(View.VISIBLE);
            iv_prompt.setImageResource(R.mipmap.empty_browse);
            refresh(true);
        } else {
            lly_root.setVisibility(View.VISIBLE);
            layout_empty.setVisibility(View.VISIBLE);
            tv_prompt.setText(activity.getResources().getString(R.string.no_network_loading));
            iv_prompt.setImageResource(R.mipmap.empty_loading_fail);
            tv_refresh.setVisibility(View.VISIBLE);
            tv_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtils.isNetworkAvailable(activity)) {
                        refresh(true);
                    }
                }
            });
        }
        // A row click opens SecondActivity with type 10 and the record's itemId converted to a
        // string.
        adapter = new BrowseRecordAdapter(listView, list,
                R.layout.item_browse_record, activity, new OnClickListener() {
            @Override
            public void onClick(int position, View view) {
                String mProductId = list.get(position).itemId + "";
                Bundle bundle = new Bundle();
                bundle.putInt("type", 10);
                bundle.putString("productId", mProductId);
                activity.showActivity(activity, SecondActivity.class, bundle);
            }
        });
        pullToRefreshListView.setAdapter(adapter);
        // Single-item toggle: stores the flag on the record, then setTitleChoose recomputes that
        // record's group and the all-checkbox.
        adapter.setItemCallback(new BrowseRecordAdapter.ItemCallback() {
            @Override
            public void result(String name, int position, boolean isChoose) {
                list.get(position).isChoose = isChoose;
                setTitleChoose(name);
            }
        });
        // Group header toggle: applies the flag to every record sharing the time string name, then
        // recomputes. An unknown name skips the loop but still updates the all-checkbox.
        adapter.setTitleCallback(new BrowseRecordAdapter.TitleCallback() {
            @Override
            public void result(String name, boolean isChoose) {
                ArrayList<ItemBrowseRecord> itemList = hashMap.get(name);
                if (null != itemList) {
                    for (int i = 0; i < itemList.size(); i++) {
                        itemList.get(i).isChoose = isChoose;
                        itemList.get(i).isTitleChoose = isChoose;
                    }
                    adapter.notifyDataSetChanged();
                }
                setTitleChoose(name);
            }
        });
        // The sticky header's checkbox behaves like a group header toggle for whichever group
        // tv_top currently shows.
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ItemBrowseRecord> itemList = hashMap.get(tv_top
                        .getText().toString());
                if (null != itemList) {
                    for (int i = 0; i < itemList.size(); i++) {
                        itemList.get(i).isChoose = checkbox.isChecked();
                        itemList.get(i).isTitleChoose = checkbox.isChecked();
                    }
                    adapter.notifyDataSetChanged();
                }
                setTitleChoose(tv_top.getText().toString());
            }
        });
    }

    /**
     * Rebuilds the grouping from list in list order. Example: records r0, r1, r2 with times A, A,
     * B give A → [r0, r1] and B → [r2]. Groups reference the same objects as list.
     */
    private void formatHashMap() {
        hashMap.clear();
        for (int i = 0; i < list.size(); i++) {
            if (hashMap.get(list.get(i).time) == null) {
                ArrayList<ItemBrowseRecord> itemList = new ArrayList<ItemBrowseRecord>();
                itemList.add(list.get(i));
                hashMap.put(list.get(i).time, itemList);
            } else {
                ArrayList<ItemBrowseRecord> itemList = hashMap.get(list.get(i).time);
                itemList.add(list.get(i));
                hashMap.put(list.get(i).time, itemList);
            }
        }
    }

    /**
     * Sets isTitleChoose on every record of group name to true only if all of them are chosen, and
     * syncs the sticky checkbox when it shows that group. It then checks the all-checkbox only if
     * every record in list is chosen. With list empty, the loop finds no unchosen record, so the
     * all-checkbox ends up checked.
     */
    private void setTitleChoose(String name) {
        ArrayList<ItemBrowseRecord> itemList = hashMap.get(name);
        if (null != itemList && itemList.size() > 0) {
            boolean isShow = true;
            for (int i = 0; i < itemList.size(); i++) {
                if (!itemList.get(i).isChoose) {
                    isShow = false;
                    break;
                }
            }
            for (int i = 0; i < itemList.size(); i++) {
                itemList.get(i).isTitleChoose = isShow;
            }
            String tv_top_str = tv_top.getText().toString();
            if (!TextUtils.isEmpty(tv_top_str)) {
                if (tv_top_str.equals(name)) {
                    checkbox.setChecked(isShow);
                }
            }
            adapter.notifyDataSetChanged();
        }
        boolean isShowAll = true;
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isChoose) {
                isShowAll = false;
                break;
            }
        }
        all_checkbox.setChecked(isShowAll);
    }

    /**
     * Starts at -1 so the first onScroll call always differs and fills the sticky header.
     */
    private int lastFirstVisibleItem = -1;

    /**
     * Called from refresh's success path, so paging and the sticky header only work after a
     * successful first load. setOnScrollListener replaces the previous listener each time.
     */
    private void setupContactsListView() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Loads the next page when scrolling stops with the last position,
                        // including the footer, visible.
                        if (listView.getLastVisiblePosition() == (listView
                                .getCount() - 1)) {//滑到底部了
                            if (isLoading == false) {
                                isLoading = true;
                                progressbar.setVisibility(View.VISIBLE);
                                message.setText(activity.getResources().getText(R.string.foot_loading));
                                // The cursor is the viewAt of the last loaded record, formatted as
                                // a date-time string. With no records it stays empty, which is the
                                // same cursor refresh uses for the first page.
                                String lastViewAt = "";
                                if (null != list && list.size() > 0) {
                                    long viewAt = list.get(list.size() - 1).viewAt;
                                    lastViewAt = TimeUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss", viewAt);
                                }
                                UserManager.getInstance().getBrowseRecord(lastViewAt, new HttpPostListener<BrowseRecordInfo>() {
                                    @Override
                                    public void onResult(int statusCode, HttpResult<BrowseRecordInfo> result) {
                                        // Cleared for any status, so after a failed page the user
                                        // can retry by scrolling to the bottom again.
                                        isLoading = false;
                                        if (200 == statusCode) {
                                            browseRecordInfo = result.getData();
                                            if (browseRecordInfo != null && browseRecordInfo.itemBrowseRecords != null) {
                                                list.addAll(result.getData().itemBrowseRecords);
                                            }
                                            if (list.size() > 0) {
                                                lly_top.setVisibility(View.VISIBLE);
                                                title.setTitleRightVisible(false);
                                            } else {
                                                title.setTitleRightVisible(true);
                                            }
                                            // Regroups after appending so the new records join
                                            // existing groups, then resyncs the header and
                                            // all-checkbox. Appending unchosen records therefore
                                            // unchecks the all-checkbox.
                                            formatHashMap();
                                            setTitleChoose(tv_top.getText().toString());
                                            adapter.notifyDataSetChanged();
                                            // A missing or empty page marks the end of the data.
                                            // Otherwise the footer keeps its loading text until
                                            // the next bottom scroll.
                                            if (browseRecordInfo == null || browseRecordInfo.itemBrowseRecords == null || browseRecordInfo.itemBrowseRecords.size() == 0) {
                                                message.setText(activity.getResources().getText(R.string.loading_all));
                                                progressbar.setVisibility(View.GONE);
                                            }
                                        } else {
                                            progressbar.setVisibility(View.GONE);
                                            message.setText(activity.getResources().getText(R.string.loading_fail));
                                        }
                                    }
                                });
                            }
                        }
                        if (listView.getFirstVisiblePosition() == 0) {
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Maps the first visible position to a list index by subtracting one above
                // position 0. Example: firstVisibleItem 5 gives section 4, and positions 0 and 1
                // both give 0.
                int section = 0;
                if (firstVisibleItem > 0) {
                    section = firstVisibleItem - 1;
                }
                if (list.size() != 0) {
                    // Hides the sticky header while position 0 is on screen.
                    if (listView.getFirstVisiblePosition() == 0) { //第一个item
                        lly_top.setVisibility(View.GONE);
                    } else {
                        lly_top.setVisibility(View.VISIBLE);
                    }
                    // Runs only when the first visible position changes: resets the header's
                    // offset, then shows that record's time and group checkbox state.
                    if (firstVisibleItem != lastFirstVisibleItem) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lly_top.getLayoutParams();
                        params.topMargin = 0;
                        lly_top.setLayoutParams(params);
                        tv_top.setText(list.get(section).time);
                        checkbox.setChecked(list.get(section).isTitleChoose);
                    }
                    // When the next record starts a new group, the header is pushed up by the
                    // first child's bottom edge. Example: header height 60 and child bottom 20
                    // give topMargin -40. Once bottom reaches 60 or more, the margin goes back to
                    // 0.
                    if (section + 1 < list.size()) {// 顶部文字正在滚动，仔细修改 让其跟随
                        if (!list.get(section + 1).time.equals(list.get(section).time)) {
                            View childView = view.getChildAt(0);
                            if (childView != null) {
                                int titleHeight = lly_top.getHeight();//顶部标题栏的高度
                                int bottom = childView.getBottom();
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lly_top.getLayoutParams();
                                if (bottom < titleHeight) {
                                    float pushedDistance = bottom - titleHeight;//为负值  如果滑到不显示，这个值就和titleHeight一样高
                                    params.topMargin = (int) pushedDistance;
                                    lly_top.setLayoutParams(params);
                                } else {
                                    if (params.topMargin != 0) {
                                        params.topMargin = 0;
                                        lly_top.setLayoutParams(params);
                                    }
                                }
                            }
                        }
                    }
                    lastFirstVisibleItem = firstVisibleItem;
                }
            }
        });

    }

    /**
     * Only hides the sticky header.
     */
    private void deleteInit() {
        lly_top.setVisibility(View.GONE);
    }

    /**
     * Dispatches clicks from views bound with click = true and from the title bar.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Sets both flags on every record to the all-checkbox state and mirrors it on the
            // sticky checkbox. setTitleChoose is not needed here, because every group is now
            // uniform.
            case R.id.all_checkbox:
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isTitleChoose = all_checkbox.isChecked();
                    list.get(i).isChoose = all_checkbox.isChecked();
                }
                checkbox.setChecked(all_checkbox.isChecked());
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                // Builds a comma-separated list of chosen itemIds and drops the trailing comma.
                // Example: chosen ids 7 and 9 give "7,9". If nothing is chosen the string is empty
                // and only a prompt toast is shown.
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChoose) {
                        ids.append(list.get(i).itemId).append(",");
                    }
                }
                if (ids.length() > 0) {
                    ids.deleteCharAt(ids.length() - 1);
                }
                if (TextUtils.isEmpty(ids.toString())) {
                    ToastUtils.showMessage(activity, "请选择商品");
                } else {
                    Log.e("Tag", ids.toString());
                    activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                    UserManager.getInstance().deleteBrowseRecord(ids.toString(), new HttpPostListener<ResultDate>() {
                        @Override
                        public void onResult(int statusCode, HttpResult<ResultDate> result) {
                            activity.dismissCustomDialog();
                            if (200 == statusCode) {
                                // On a true result the chosen records are removed locally instead
                                // of reloading. If none remain, refresh reloads the first page. On
                                // a false result the server's error text is shown.
                                if (result.getData().result) {
                                    ToastUtils.showMessage(activity, "删除成功");
                                    ArrayList<ItemBrowseRecord> deleteList = new ArrayList<ItemBrowseRecord>();
                                    for (int i = 0; i < list.size(); i++) {
                                        ItemBrowseRecord delete = list.get(i);
                                        if (delete.isChoose) {
                                            deleteList.add(delete);
                                        }
                                    }
                                    list.removeAll(deleteList);
                                    if (list.size() == 0) {
                                        refresh(true);
                                    }
                                    // Regrouping is required after removal, or group toggles would
                                    // still reach the deleted records.
                                    formatHashMap();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.showMessage(activity, result.getData().error);
                                }
                            } else {
                                ToastUtils.showMessage(activity, "删除失败");
                            }
                        }
                    });
                }
                break;
            case R.id.titlebar_img_back:
                finish();
                break;
            // Entering edit mode shows the delete bar and sticky checkbox and disables
            // pull-to-refresh while editing; leaving edit mode hides them and re-enables
            // pull-down.
            case R.id.titlebar_right_txt:
                if (!isEdit) {
                    isEdit = true;
                    lly_bottom.setVisibility(View.VISIBLE);
                    title.setRightText("完成");
                    checkbox.setVisibility(View.VISIBLE);
                    adapter.setEdit(isEdit);
                    adapter.notifyDataSetChanged();
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    isEdit = false;
                    lly_bottom.setVisibility(View.GONE);
                    checkbox.setVisibility(View.INVISIBLE);
                    title.setRightText("编辑");
                    adapter.setEdit(isEdit);
                    adapter.notifyDataSetChanged();
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                break;
        }
    }

    /**
     * Removes and then re-adds the footer so exactly one copy is attached at the end. It also
     * clears isLoading and resets the footer to its loading state.
     */
    private void initFooview() {
        isLoading = false;
        listView.removeFooterView(loading_foot);
        listView.addFooterView(loading_foot);
        progressbar.setVisibility(View.VISIBLE);
        message.setText(activity.getResources().getText(R.string.foot_loading));
    }

    /**
     * A pull-down reloads from scratch and leaves edit mode.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh(true);
    }

    /**
     * Left empty; the modes set in this class are only PULL_FROM_START and DISABLED.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Loads the first page with an empty cursor and replaces list. When isInitEdit is true, a
     * successful load also resets the edit flag, the right title text and the adapter's edit mode.
     * On a non-200 status only the dialog, the refresh indicator and the visibility of the root
     * and empty views change, and list keeps its old contents.
     */
    private void refresh(final boolean isInitEdit) {
        initFooview();
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        UserManager.getInstance().getBrowseRecord("", new HttpPostListener<BrowseRecordInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<BrowseRecordInfo> result) {
                activity.dismissCustomDialog();
                pullToRefreshListView.onRefreshComplete();
                if (lly_root.getVisibility() != View.VISIBLE) {
                    lly_root.setVisibility(View.VISIBLE);
                }
                if (layout_empty.getVisibility() != View.VISIBLE) {
                    layout_empty.setVisibility(View.VISIBLE);
                }
                if (200 == statusCode) {
                    if (isInitEdit) {
                        isEdit = false;
                        title.setRightText("编辑");
                        adapter.setEdit(isEdit);
                    }
                    browseRecordInfo = result.getData();
                    list.clear();
                    all_checkbox.setChecked(false);
                    if (browseRecordInfo != null && browseRecordInfo.itemBrowseRecords != null) {
                        list.addAll(browseRecordInfo.itemBrowseRecords);
                    }
                    // Replaces any offline prompt with the no-records prompt and hides the retry
                    // link.
                    tv_prompt.setText("您还没有浏览记录");
                    iv_prompt.setImageResource(R.mipmap.empty_browse);
                    tv_refresh.setVisibility(View.GONE);
                    if (list.size() > 0) {
                        lly_top.setVisibility(View.VISIBLE);
                        title.setTitleRightVisible(false);
                    } else {
                        // With no records, pull-down is re-enabled and the delete bar is hidden,
                        // even if edit mode was on.
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        lly_top.setVisibility(View.GONE);
                        lly_bottom.setVisibility(View.GONE);
                        title.setTitleRightVisible(true);
                    }
                    if (browseRecordInfo != null && browseRecordInfo.itemBrowseRecords != null) {
                        // A first page shorter than pageSize means all records are loaded, so the
                        // footer shows the end message. Example: pageSize 20 with 12 records shows
                        // it. A full page of 20 keeps the loading text until a scroll load comes
                        // back empty.
                        if (browseRecordInfo.itemBrowseRecords.size() < browseRecordInfo.pageSize) {
                            message.setText(activity.getResources().getText(R.string.loading_all));
                            progressbar.setVisibility(View.GONE);
                        }
                    }
                    // Attaches paging and the sticky header, then rebuilds hashMap from the new
                    // list before notifying the adapter, since group callbacks read hashMap.
                    setupContactsListView();
                    formatHashMap();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
