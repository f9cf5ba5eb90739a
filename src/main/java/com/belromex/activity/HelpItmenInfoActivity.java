/*
 * Shows one help entry. Its title and HTML body come from the "helpStrTitle" and "helpStrContent"
 * extras, and the title bar's left image closes the screen.
 */
package com.belromex.activity;

import android.os.Build;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.view.TitleBar;

import org.kymjs.kjframe.ui.BindView;

/**
 * 指南
 * */
public class HelpItmenInfoActivity extends SwipeBackActivity{
    // 标题栏
    @BindView(id = R.id.title)
    private TitleBar title;
    @BindView(id = R.id.textView)
    private TextView textView;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_help_item_info);
    }

    @Override
    public void initData() {
        String helpStrTitle = getIntent().getStringExtra("helpStrTitle");
        String helpStrContent = getIntent().getStringExtra("helpStrContent");
        title.setBarTitleText(helpStrTitle);
        title.setBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftImageClick(ImageView imageView) {
                finish();
            }
        });
        // From API 24 the two-argument form is used with flags 0, which is
        // Html.FROM_HTML_MODE_LEGACY. Older versions only have the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(helpStrContent, 0));
        } else {
            textView.setText(Html.fromHtml(helpStrContent));
        }
    }
}
