package com.belromex.activity;

/**
 * 用户协议: the privacy page's screen, showing ConstantUtil.getDeal() instead.
 */
public class XieyiActivity extends YSXieyiActivity {
}
