package com.belromex.activity;

import android.webkit.WebView;

import com.belromex.R;
import com.belromex.compontlib.utils.ConstantUtil;

/**
 * 用户协议: the privacy page's screen, whose WebView loads ConstantUtil.getDeal() in place of the
 * privacy page.
 */
public class XieyiActivity extends YSXieyiActivity {

  @Override public void initData() {
    super.initData();
    ((WebView) findViewById(R.id.wv_help)).loadUrl(ConstantUtil.getDeal());
  }
}
