/*
 * Demonstrates pull-to-refresh and load-more on a list: a RecyclerView sits inside an XRefreshView
 * with a wave header and a circle footer, and starts with 20 text rows. Both listener callbacks
 * post their work to a Handler after a delay, update the shared adapter, then tell the refresh
 * view to stop its animation or mark loading as finished.
 */
package com.belromex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.belromex.R;
import com.belromex.adapter.TestRecyAdapter;
import com.belromex.view.CircleFooterView;
import com.belromex.view.WaveHeaderView;

import java.util.ArrayList;
import java.util.List;

public class TestRecyActivity extends Activity {
    private TestRecyAdapter adapter;
    private XRefreshView xrefreshview;
    private RecyclerView recyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_recy);
        xrefreshview = findViewById(R.id.xrefreshview);
        recyView = findViewById(R.id.recyView);
        recyView.setLayoutManager(new LinearLayoutManager(this));
        recyView.setHasFixedSize(true);
        adapter = new TestRecyAdapter(this);
        recyView.setAdapter(adapter);
        xrefreshview.setAutoLoadMore(true); // 设置是否加载更多
        xrefreshview.setCustomHeaderView(new WaveHeaderView(this));
        xrefreshview.setCustomFooterView(new CircleFooterView(this));
        List<String> datas = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            datas.add("数据" + i);
        }
        // The first rows are loaded before the listener is attached, so the first load-more
        // appends after these 20.
        adapter.refreshData(datas);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setPullRefreshEnable(true); // 下拉刷新可用
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            // 加载更多
            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Results arrive after 1000 ms; until stopLoadMore or setLoadComplete is called,
                // the footer stays in its loading state.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<String> mDatas = new ArrayList<>();
                        for (int i = 0; i < 10; i++) {
                            // mDatas reaches the adapter only after the loop, so the count is the
                            // same on every pass: with 20 rows the new labels run from 20 to 29.
                            mDatas.add("数据" + (adapter.getItemCount() + i));
                        }
                        adapter.addTestData(mDatas);
                        Toast.makeText(TestRecyActivity.this, "上啦完成", Toast.LENGTH_LONG).show();
                        // Trace from 20 rows: the first two loads reach 30 and 40 and just stop;
                        // the third reaches 50, is over 40, and marks all data as loaded.
                        if (adapter.getItemCount() > 40) {
                            // 加载完全部数据
                            xrefreshview.setLoadComplete(true);
                        } else {
                            xrefreshview.stopLoadMore();
                        }
                    }
                }, 1000L);
            }

            // 刷新
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<String> datas = new ArrayList<>();
                        for (int i = 0; i < 20; i++) {
                            datas.add("数据" + i);
                        }
                        // Refresh replaces the list with the same 20 starting rows, and
                        // setLoadComplete(false) below reopens the load-more that an earlier pass
                        // may have closed at 50 rows.
                        adapter.refreshData(datas);
                        Toast.makeText(TestRecyActivity.this, "刷新完成", Toast.LENGTH_LONG).show();
                        xrefreshview.setLoadComplete(false);
                        xrefreshview.stopRefresh();
                    }
                }, 2000L);
            }
        });

    }
}
