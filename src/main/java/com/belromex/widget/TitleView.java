package com.belromex.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belromex.R;

/**
 * The title bar of the older screens: a back button on the left (R.id.titlebar_img_back), the
 * title in the middle, a text (R.id.titlebar_right_txt) or an image (R.id.titlebar_img_menu) on
 * the right, shown once set. Instead of the title it can show a search field (setEditVisible).
 */
public class TitleView extends RelativeLayout {

    private final ImageView leftImage;
    private final TextView titleText;
    private final TextView rightText;
    private final ImageView rightImage;
    private final LinearLayout editLayout;
    private final TextView storeText;
    private final EditText editText;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);
        setMinimumHeight(dp(48));

        leftImage = new ImageView(context);
        leftImage.setId(R.id.titlebar_img_back);
        leftImage.setImageResource(R.mipmap.icon_black_return);
        leftImage.setPadding(padding, 0, padding, 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftImage, leftParams);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setSingleLine();
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);

        rightText = new TextView(context);
        rightText.setId(R.id.titlebar_right_txt);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightText.setTextColor(Color.parseColor("#333333"));
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(padding, 0, padding, 0);
        rightText.setVisibility(GONE);
        LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightTextParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightText, rightTextParams);

        rightImage = new ImageView(context);
        rightImage.setId(R.id.titlebar_img_menu);
        rightImage.setPadding(padding, 0, padding, 0);
        rightImage.setVisibility(GONE);
        LayoutParams rightImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightImageParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightImage, rightImageParams);

        editLayout = new LinearLayout(context);
        editLayout.setId(R.id.ll_title_edit);
        editLayout.setGravity(Gravity.CENTER_VERTICAL);
        editLayout.setVisibility(GONE);
        storeText = new TextView(context);
        storeText.setId(R.id.title_tv_store);
        storeText.setTextColor(Color.parseColor("#333333"));
        storeText.setPadding(0, 0, padding, 0);
        storeText.setVisibility(GONE);
        editLayout.addView(storeText);
        editText = new EditText(context);
        editText.setSingleLine();
        editText.setBackground(null);
        editLayout.addView(editText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        editParams.addRule(RIGHT_OF, R.id.titlebar_img_back);
        editParams.rightMargin = dp(48);
        addView(editLayout, editParams);
    }

    /** Wrapping its content, the bar is 48dp high (its side buttons fill the bar's height). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY));
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setTitleTextColor(int color) {
        titleText.setTextColor(color);
    }

    public void setTitlebarBackground(int color) {
        setBackgroundColor(color);
    }

    /** Listener of the back button, whose id is R.id.titlebar_img_back. */
    public void setLeftClick(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    /** Hides the back button (it keeps its place). */
    public void setInvisibleLeftImage() {
        leftImage.setVisibility(INVISIBLE);
    }

    /** Sets and shows the right text. */
    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    public void setRightTitleTextColor(int color) {
        rightText.setTextColor(color);
    }

    /** Shows or hides (GONE) the right text. */
    public void setTitleRightVisible(boolean visible) {
        rightText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightTextClick(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /** Sets and shows the right image. */
    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
    }

    public void setRightImage(Drawable drawable) {
        rightImage.setImageDrawable(drawable);
        rightImage.setVisibility(VISIBLE);
    }

    public void setRightImageClick(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    /** Shows or hides (GONE) the right image, the menu. */
    public void setVisibleRightMenu(boolean visible) {
        rightImage.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows the search field in place of the title: 1, a field to type in (getEditText());
     * 2, the store's name (setStoreText) in a bar that opens the search when tapped.
     */
    public void setEditVisible(int type) {
        titleText.setVisibility(GONE);
        editLayout.setVisibility(VISIBLE);
        editText.setVisibility(type == 1 ? VISIBLE : GONE);
        storeText.setVisibility(type == 2 ? VISIBLE : GONE);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setStoreText(String text) {
        storeText.setText(text);
    }

    /** Listener of the store's name, whose id is R.id.title_tv_store. */
    public void setStoreTextClickListener(OnClickListener listener) {
        storeText.setOnClickListener(listener);
    }

    /** Listener of the search bar, whose id is R.id.ll_title_edit. */
    public void setEditLayoutClickListener(OnClickListener listener) {
        editLayout.setOnClickListener(listener);
    }
}
