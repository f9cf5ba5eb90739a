/*
 * Shows the right pane of the category screen: a title above a three-column grid of subcategories.
 * NewSortFragment pushes data in through setData, which copies the given list into
 * subCategoryInfos, the list the adapter was built on, and notifies the adapter. Tapping a cell
 * opens ProductSortActivity with that subcategory's id and title, and taps that FastClickUtils
 * treats as a double click are ignored. setData uses tv_test, ll_none and mAdapter, so it only
 * works after the views are bound and initData has run.
 */
package com.belromex.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.ProductSortActivity;
import com.belromex.adapter.NewSortRightAdapter;
import com.belromex.bean.SubCategoryInfo;
import com.belromex.tools.FastClickUtils;
import com.belromex.view.NewSortDec;

import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class NewSortRightFragment extends SupportFragment {

    private RecyclerView mRecyclerView;
    private NewSortRightAdapter mAdapter;
    private KJActivity activity;
    /**
     * Given to NewSortRightAdapter in initData; setData changes it in place with clear and addAll,
     * and click positions index into it.
     */
    private ArrayList<SubCategoryInfo> subCategoryInfos=new ArrayList<SubCategoryInfo>();
    @BindView(id = R.id.tv_test)
    private TextView tv_test;

    @BindView(id = R.id.ll_none)
    private LinearLayout ll_none;//页面无数据


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity=(KJActivity) getActivity();
        View mRootView = inflater.inflate(R.layout.fragment_new_sort_right,container,false);
        return mRootView;
    }

    public void setData(String title,ArrayList<SubCategoryInfo> data){
        // On null only the no-data view is shown; subCategoryInfos keeps its previous items.
        if (data !=null) {
            if (data.size()==0) {
                ll_none.setVisibility(View.VISIBLE);
            }else {
                ll_none.setVisibility(View.GONE);
            }
            subCategoryInfos.clear();
            subCategoryInfos.addAll(data);
        } else {
            ll_none.setVisibility(View.VISIBLE);
    }
        // The title is set in every case, including null or empty data.
        tv_test.setText(title);
        mAdapter.notifyDataSetChanged();
    }

    @BindView(id = R.id.right_recycle)
    private RecyclerView mRecycler_right;

    @Override
    protected void initData() {
        super.initData();
        mRecyclerView =mRecycler_right;
        // Three columns, matching the span count passed to NewSortDec below.
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        //设置适配器
        mAdapter =new NewSortRightAdapter(activity,subCategoryInfos);
        mRecyclerView.setAdapter(mAdapter);
//        设置item之间距
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dimen_17);
        mRecyclerView.addItemDecoration(new NewSortDec(3,spacingInPixels, true));

        //点击事件
        mAdapter.setOnItemClickLitener(new NewSortRightAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if(!FastClickUtils.isFastDoubleClick()){
                    Bundle bundle=new Bundle();
                    // The adapter position indexes subCategoryInfos; its subCatId goes under
                    // "position" and its subCatTitle under "MainTitle".
                    bundle.putString("position", subCategoryInfos.get(position).subCatId);
                    bundle.putString("MainTitle", subCategoryInfos.get(position).subCatTitle);
                    activity.showActivity(activity, ProductSortActivity.class,bundle);
                }
            }
        });
    }

    protected void initWidget(View parentView) {
        super.initWidget(parentView);

    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
    }


}
