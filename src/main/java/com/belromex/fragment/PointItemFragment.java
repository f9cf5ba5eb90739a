package com.belromex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belromex.R;
import com.belromex.adapter.PointAdapter;
import com.belromex.data.PointInfo;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * One tab of PointFragment: its rows through PointAdapter.
 */
public class PointItemFragment extends SupportFragment {

    @BindView(id = R.id.listview)
    private ListView listview;
    private ArrayList<PointInfo> mData = new ArrayList<PointInfo>();
    private PointAdapter adapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return View.inflate(getActivity(), R.layout.fragment_point_item, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        adapter = new PointAdapter(listview, mData, R.layout.item_point);
        listview.setAdapter(adapter);
    }

    /**
     * May come before the view exists (PointFragment fills the first tab at once); the rows are
     * kept and shown when it does.
     */
    public void setData(ArrayList<PointInfo> data) {
        mData = data;
        if (adapter != null) {
            adapter.refresh(mData);
        }
    }
}
