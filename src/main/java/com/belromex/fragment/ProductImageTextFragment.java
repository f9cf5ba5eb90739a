package com.belromex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belromex.R;
import com.belromex.widget.HeaderViewPagerFragment;

import org.kymjs.kjframe.ui.BindView;

/**
 * 图文详情: the product's HTML description (itemDesc.desc) in a WebView, images fitted to the width.
 * setDesc must be called before the view is created.
 */
public class ProductImageTextFragment extends HeaderViewPagerFragment {

    @BindView(id = R.id.wv_desc)
    private WebView wv_desc;

    private String desc = "";

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return View.inflate(getActivity(), R.layout.fragment_product_image_text, null);
    }

    @Override
    protected void initData() {
        super.initData();
        wv_desc.setVerticalScrollBarEnabled(false);
        wv_desc.setHorizontalScrollBarEnabled(false);
        wv_desc.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">"
                + "body{word-wrap:break-word;margin:0;}img{max-width:100%;width:auto;height:auto;}"
                + "</style></head><body>" + desc + "</body></html>", "text/html", "utf-8", null);
    }

    /**
     * The web view is what the header pager scrolls on this page.
     */
    @Override
    public View getScrollableView() {
        return wv_desc;
    }
}
