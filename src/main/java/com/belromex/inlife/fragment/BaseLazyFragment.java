package com.belromex.inlife.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A fragment (a page of a ViewPager) that loads its data, initData(), only once its view exists
 * and it is visible to the user. It loads again when its view is made again, or on becoming
 * visible after a subclass set isFirst back to true.
 */
public abstract class BaseLazyFragment extends Fragment {

    /** The view inflated from getLayoutId(). */
    protected View rootView;
    private boolean isFirst = true;
    private boolean viewCreated;

    protected abstract int getLayoutId();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        isFirst = true;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        if (viewCreated && getUserVisibleHint() && isFirst) {
            isFirst = false;
            initData();
        }
    }

    /** Whether the data is still to be loaded when the page is next visible. */
    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }
}
