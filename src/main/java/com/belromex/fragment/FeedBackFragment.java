/*
 * Shows the feedback screen. It inflates the layout, keeps the host as SecondActivity and sets the
 * title text and color.
 */
package com.belromex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.widget.TitleView;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class FeedBackFragment extends SupportFragment {

    @BindView(id = R.id.title_feedback)
    private TitleView title_feedback;
    private SecondActivity activity;

    @Override protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        activity= (SecondActivity) getActivity();
        return View.inflate(getActivity(),R.layout.fragment_feedback,null);
    }

    @Override protected void initWidget(View parentView) {
        super.initWidget(parentView);
        title_feedback.setTitleText("意见反馈");
        // The color is looked up through getResources, which requires the fragment to be attached
        // to its activity.
        title_feedback.setTitleTextColor(getResources().getColor(R.color.text_999_deep));
    }

    @Override protected void initData() {
        super.initData();
    }
}
