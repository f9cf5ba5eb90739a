/*
 * Shows a two-column pull-to-refresh grid of three items inside SecondActivity, each value
 * starting as "0". The adapter reports updates through onUpdateClick, which overwrites one entry
 * of the list passed to the adapter with the new number and redraws. The title bar's back button
 * pops this fragment. When the launching intent carried shoppingGo = 1, it first opens
 * HomeActivity with a go_main extra.
 */
package com.belromex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.belromex.R;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.adapter.MyGridAdapter;
import com.belromex.widget.TitleView;

import java.io.Serializable;
import java.util.ArrayList;

import org.kymjs.kjframe.pulltorefresh.PullToRefreshBase;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshGridView;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class MyGridMainFragment extends SupportFragment implements PullToRefreshBase.OnRefreshListener<GridView>, Serializable {

    @BindView(id = R.id.my_title)
    private TitleView my_title;
    @BindView(id = R.id.grid)
    private PullToRefreshGridView pullToRefreshGridView;
    private SecondActivity activity;
    private MyGridAdapter myGridAdapter;
    private int shoppingGo;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be SecondActivity, since this cast fails otherwise, and initData reads
        // that activity's intent.
        activity = (SecondActivity) getActivity();
        return View.inflate(activity, R.layout.fragment_grid, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        my_title.setTitleText("好物商城");
        // Passes this fragment as the left click handler; widgetClick then matches
        // R.id.titlebar_img_back.
        my_title.setLeftClick(this);
        // BOTH lets the grid be pulled from the top and from the bottom, and both report to
        // onRefresh.
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshGridView.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Read from the host activity's launching intent, and 0 when the extra is absent.
        shoppingGo=activity.getIntent().getIntExtra("shoppingGo",0);

        GridView gridView = pullToRefreshGridView.getRefreshableView();
        gridView.setNumColumns(2);

        final ArrayList<String> mData =new ArrayList<>();
        mData.add("0");
        mData.add("0");
        mData.add("0");
        myGridAdapter = new MyGridAdapter(gridView,mData,R.layout.item_my_grid_item);
        myGridAdapter.setOnMyItemClick(new MyGridAdapter.OnMyItemClick() {
            @Override
            public void onUpdateClick(int integer, int item) {
                // item must be 0 to 2 for the three-entry list, or set throws
                // IndexOutOfBoundsException. Example: onUpdateClick(5, 1) turns the list into "0",
                // "5", "0".
                mData.set(item,""+integer);
                myGridAdapter.notifyDataSetChanged();
            }
        });
        pullToRefreshGridView.setAdapter(myGridAdapter);


    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                // HomeActivity is shown with go_main before fragmentBack pops this fragment; for
                // any other shoppingGo value only the pop happens.
                if(shoppingGo==1){
                    Bundle bundle = new Bundle();
                    bundle.putString("go_main", "go_main");
                    activity.showActivity(activity, HomeActivity.class, bundle);
                }

                fragmentBack(activity);
                break;

        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {

    }
}
