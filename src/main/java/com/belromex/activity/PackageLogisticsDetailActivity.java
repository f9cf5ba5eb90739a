/*
 * Displays the logistics tracking of the parcels in one order, identified by the serialNumber
 * intent extra. initData requests the logistics from the server, and on a 200 reply initHttpData
 * builds one PackageLogisticsDetailFragment per parcel, each with a tab titled by its 1-based
 * number. It then wires the fragments into the pager and the tab strip and opens the last parcel.
 */
package com.belromex.activity;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.belromex.R;
import com.belromex.adapter.YftPagerAdapter;
import com.belromex.data.ParcelLogisticsInfo;
import com.belromex.fragment.PackageLogisticsDetailFragment;
import com.belromex.manager.UserManager;
import com.belromex.widget.TitleView;

import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.widget.PagerSlidingTabStrip;

/**
 * 包裹物流
 */
public class PackageLogisticsDetailActivity extends SwipeBackActivity {
    private KJActivity activity;

    @BindView(id = R.id.pager)
    private ViewPager pager;
    @BindView(id = R.id.pager_tab)
    private PagerSlidingTabStrip pager_tab;
    @BindView(id = R.id.title)
    private TitleView title;
    private YftPagerAdapter adapter;
    private ArrayList<SupportFragment> mListViews = new ArrayList<SupportFragment>();
    private ArrayList<String> titles = new ArrayList<String>();
    private ParcelLogisticsInfo parcelLogisticsInfo;
    /**
     * Replaced in setRootView by the intent extra before initData sends the request;
     * getStringExtra yields null if the extra is absent.
     */
    private String serialNumber = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_package_logistics_detail);
        activity = this;

        serialNumber = getIntent().getStringExtra("serialNumber");

    }

    @Override
    public void initData() {
        super.initData();
        title.setTitleText("查看物流");
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        UserManager.getInstance().getPackageLogistics(serialNumber, new HttpPostListener<ParcelLogisticsInfo>() {
            @Override
            public void onResult(int code, HttpResult<ParcelLogisticsInfo> result) {
                activity.dismissCustomDialog();
                // A non-200 code shows a network-error toast and leaves the pager empty.
                if (code == 200) {
                    parcelLogisticsInfo = result.getData();
                    initHttpData();
                } else {
                    ToastUtils.showMessage(activity, "网络异常");
                }
            }
        });
    }


    /**
     * Does nothing when the response or its parcel list is null; an empty list leaves titles
     * empty, so no adapter is created.
     */
    private void initHttpData() {
        if (parcelLogisticsInfo != null && parcelLogisticsInfo.parcels != null) {
            for (int i = 0; i < parcelLogisticsInfo.parcels.size(); i++) {
                titles.add("包裹" + (i + 1));
                PackageLogisticsDetailFragment packageLogisticsDetailFragment = new PackageLogisticsDetailFragment();
                // For a single-parcel order the tab strip is hidden and the fragment is told so;
                // this runs inside the loop, once per parcel.
                if (parcelLogisticsInfo.isSingleParcel) {
                    pager_tab.setVisibility(View.GONE);
                    packageLogisticsDetailFragment.setIsSingleParcel(parcelLogisticsInfo.isSingleParcel);
                }
                packageLogisticsDetailFragment.setParcelInfo(parcelLogisticsInfo.parcels.get(i));
                mListViews.add(packageLogisticsDetailFragment);
            }

            // titles and mListViews grow in step, so the adapter pairs title i with fragment i.
            if (titles.size() > 0) {
                adapter = new YftPagerAdapter(getSupportFragmentManager(), titles, mListViews);
                pager.setAdapter(adapter);
                pager_tab.setViewPager(pager);
                pager_tab.setShouldExpand(true);
                pager_tab.setIndicatorHeight(4);
                pager_tab.setViewPager(pager);
                // Opens on the last parcel; e.g. with three parcels the pager starts at index 2,
                // the tab titled "包裹3".
                pager.setCurrentItem(titles.size() - 1);
            }
        }
    }
}
