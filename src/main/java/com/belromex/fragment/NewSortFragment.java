/*
 * Shows a two-pane category browser: a left ListView of category titles and a NewSortRightFragment
 * on the right with the selected category's subcategories. initData reads the cached NewSortInfo
 * and the stored update time through DataUtil, adds the right fragment, and requests fresh data
 * when the network is up. The response rebuilds titles, refreshes the left adapter and fills the
 * right pane at leftSelPosition. onChange asks the server through checkCmsUpdate whether the
 * content changed since updateTime, and reloads only if it did. leftSelPosition is shared by the
 * row highlighting, item clicks and the response handler, and onDestroy writes newSortInfo back to
 * the cache.
 */
package com.belromex.fragment;

import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.HomeActivity;
import com.belromex.bean.NewSortInfo;
import com.belromex.data.ResultDate;
import com.belromex.listener.OnClickListener;
import com.belromex.manager.ShopManager;
import com.belromex.tools.DataUtil;
import com.belromex.widget.TitleView;

import java.util.ArrayList;
import java.util.Collection;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class NewSortFragment extends SupportFragment {

    /**
     * Index into both titles and newSortInfo.arrayList of the highlighted left row. Item clicks
     * set it, convert reads it, and a response resets it to 0 when the new list is too short.
     */
    private int leftSelPosition = 0;    //默认被选中
    @BindView(id = R.id.title_new_sort)
    private TitleView title_new_sort;
    private NewSortRightFragment newSortRightFragment;
    private KJActivity activity;
    private NewSortInfo newSortInfo;
    /**
     * Backing list of kjAdapter, rebuilt from each category's categoryTitle in list order, so a
     * row index is also an index into newSortInfo.arrayList.
     */
    private ArrayList<String> titles = new ArrayList<String>();
    private KJAdapter<String> kjAdapter;
    private OnClickListener listener;
    /**
     * Sent to checkCmsUpdate. It starts empty and initData replaces it with the stored time when
     * one exists; the response handler saves a new time through DataUtil without changing this
     * field.
     */
    private String updateTime="";
    @BindView(click = true, id = R.id.btn_go)
    private Button btn_go;

    @BindView(id = R.id.ll_new_none)
    private LinearLayout ll_new_none;//页面无数据

    @BindView(click = true, id = R.id.tv_refresh)
    private TextView tv_refresh;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;

    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires a KJActivity host, because showCustomDialog, dismissCustomDialog and
        // getSupportFragmentManager are called on it later.
        activity = (KJActivity) getActivity();
        View mRootView = inflater.inflate(R.layout.fragment_new_sort,container,false);
        return mRootView;
    }

    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    protected void initTitleView() {
        title_new_sort.setTitleText("分类");
        title_new_sort.setInvisibleLeftImage();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChange() {
        super.onChange();
        //检查更新并刷新数据
        setRefresh();
    }

    @BindView(id = R.id.left_listView)
    private ListView left_titleListView;

    @Override
    protected void initData() {
        super.initData();
        initTitleView();

        // The cached object is not turned into left rows; titles stays empty until a response
        // arrives, but onDestroy can still write this object back.
        newSortInfo = DataUtil.getNewSortData(activity, "newSortData");

        // Sets up the empty view as a load-failure prompt with a visible retry button, for when
        // there is no network here or in getNewSortData.
        iv_prompt.setImageResource(R.mipmap.empty_loading_fail);
        tv_prompt.setText(activity.getResources().getString(R.string.network_loading_fail));
        tv_refresh.setVisibility(View.VISIBLE);

        // getNewSortData's callback calls setData on this fragment, so the right fragment is
        // committed before the request starts: its views are bound before the response arrives.
        newSortRightFragment = new NewSortRightFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.right_frame, newSortRightFragment).commit();
        if (NetWorkUtils.isNetworkAvailable(activity)) {
            getNewSortData();
        } else {
            layout_empty.setVisibility(View.VISIBLE);
        }
        // Runs right after the request is sent; the callback comes later, so the stored time does
        // not affect the request just made.
        String time =DataUtil.getNewSortTime();
        if (time != null) {
            updateTime = time;
        }

    }

    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // convert styles each row by comparing its position to leftSelPosition, so changing the
        // selection only needs notifyDataSetChanged.
        kjAdapter = new KJAdapter<String>(left_titleListView, titles, R.layout.item_newsort_left) {
            @Override
            public void convert(AdapterHolder helper, String item, boolean isScrolling,final int position) {
                super.convert(helper, item, isScrolling,position);
                View view = helper.getView(R.id.view_new_sort);
                LinearLayout linearLayout = helper.getView(R.id.root);
                TextView tv_sort = helper.getView(R.id.tv_new_sort);
                TextPaint tp = tv_sort.getPaint();
                tv_sort.setText(item);

                //高亮当前选中项
                if (leftSelPosition == position) {
                    view.setVisibility(View.VISIBLE);
                    tv_sort.setTextColor(activity.getResources().getColor(R.color.black));
                    tv_sort.setTextSize(15);
                    tp.setFakeBoldText(true);
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    view.setVisibility(View.INVISIBLE);
                    tv_sort.setTextColor(activity.getResources().getColor(R.color.text_333));
                    tp.setFakeBoldText(false);
                    tv_sort.setTextSize(14);
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));
                }

            }

            @Override
            public void refresh(Collection<String> datas) {
                super.refresh(datas);
            }
        };
        left_titleListView.setAdapter(kjAdapter);

        //listView项点击
        left_titleListView.setOnItemClickListener(new AdapterView.OnItemClickListener()   //listView单击事件
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row order matches arrayList order, so clicking row 2 shows arrayList.get(2)'s
                // title and subcategories in the right pane.
                newSortRightFragment.setData(newSortInfo.arrayList.get(position).categoryTitle, newSortInfo.arrayList.get(position).arrayList);
                // Offset is half the free space: for a 800 px list and 100 px rows the row lands
                // 350 px from the top, which centres it.
                left_titleListView.smoothScrollToPositionFromTop(position, (parent.getHeight() - view.getHeight()) / 2);//滚动位置放置中间
                leftSelPosition = position;
                // Redraws the rows so convert moves the highlight to the new position.
                kjAdapter.notifyDataSetChanged();
            }
        });
    }

    //刷新之前检查是否有更新
    public void setRefresh(){
        // Reloads only on status 200 with both success and update true. Any other result,
        // including a failed request, keeps the data already shown.
        ShopManager.getInstance().checkCmsUpdate("/mobile/index/new/classification.html",
                updateTime,
                new HttpPostListener<ResultDate>() {
                    @Override
                    public void onResult(int status, HttpResult<ResultDate> result) {
                        if (status == 200 && result.getData().success && result.getData().update){
                            getNewSortData();//true 去刷新
                        }
                    }
                });
    }

    /**
     * Shows the loading dialog and requests categories. Without a network it shows layout_empty
     * instead. The dialog is dismissed on every callback, whatever the status.
     */
    protected void getNewSortData() {

        if (NetWorkUtils.isNetworkAvailable(activity)) {
            layout_empty.setVisibility(View.GONE);
            activity.showCustomDialog(getResources().getString(R.string.loading));
            ShopManager.getInstance().getNewSortData(new HttpPostListener<NewSortInfo>() {
                @Override
                public void onResult(int status, HttpResult<NewSortInfo> result) {
                    activity.dismissCustomDialog();
                    if (status == 200) {
                        // Reference comparison: the same object as held returns before anything is
                        // cleared.
                        if(newSortInfo ==result.getData()){
                            return;
                        }
                        // Cleared before the checks below, so the empty-list returns leave the
                        // left list empty.
                        titles.clear();
                        newSortInfo = result.getData();
                        String time =newSortInfo.updateTime;
                        // An empty time keeps the previously stored one.
                        if(!time.equals("")){
                            DataUtil.setNewSortTime(time);
                        }
                        // A null or empty list shows the no-data view, redraws the emptied left
                        // list and returns before the right pane is touched.
                        if (newSortInfo.arrayList == null) {
                            ll_new_none.setVisibility(View.VISIBLE);
                            kjAdapter.notifyDataSetChanged();
                            return;
                        }
                        if (newSortInfo.arrayList.size() ==0) {
                            ll_new_none.setVisibility(View.VISIBLE);
                            kjAdapter.notifyDataSetChanged();
                            return;
                        }
                        ll_new_none.setVisibility(View.GONE);
                        // Keeps the current left selection across refreshes rather than resetting
                        // to the first category, unless the new list is too short for it.
                        if (leftSelPosition >= newSortInfo.arrayList.size()) {
                            leftSelPosition = 0;
                        }
                        // The right pane is filled from the same index the left highlight uses.
                        newSortRightFragment.setData(newSortInfo.arrayList.get(leftSelPosition).categoryTitle, newSortInfo.arrayList.get(leftSelPosition).arrayList);
                        for (int i = 0; i < newSortInfo.arrayList.size(); i++) {
                            titles.add(newSortInfo.arrayList.get(i).categoryTitle);
                        }

                        kjAdapter.refresh(titles);

                    }
                }

            });

        } else {
            layout_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //退出时存入缓存数据
        DataUtil.setNewSortData(activity, "newSortData", newSortInfo);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Both views are bound with click = true, which routes their taps here.
        switch (v.getId()) {
            case R.id.btn_go:
                //跳至首页: the home tab, or back to it from SecondActivity (type 32)
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).changeNGNewMainFragment();
                } else {
                    activity.finish();
                }
                break;

            case R.id.tv_refresh:
                // Retries through getNewSortData, which checks the network again and swaps the
                // empty view for the loading dialog.
                getNewSortData();
                break;
        }
    }
}
