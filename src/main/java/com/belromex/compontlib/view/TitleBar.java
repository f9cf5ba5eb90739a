/*
 * Builds a title bar: the constructor inflates a fixed layout into this view, reads the styled
 * attributes once, and applies them through the same public setters that callers use later. The
 * bar holds a left image button, a centre title (text or image), a right slot showing an image or
 * text, a search box that replaces the title when it has a hint, and a bottom line. All clicks and
 * search input go to one TitleBarClickListener; without one, only the clear icon does anything.
 * The right slot and the search box share the row, so changing either resets the search box's
 * right margin to 0dp or 17dp.
 */
package com.belromex.compontlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belromex.componentlib.R;
import com.belromex.compontlib.utils.DensityUtil;

import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.utils.DensityUtils;

public class TitleBar extends LinearLayout implements View.OnClickListener {
    private TitleBarClickListener listener;
    private ImageView             ivLeft, ivRight, ivEditClear, ivTitle;
    private TextView              tvTitle, tvRight;
    private LinearLayout          lySearch;
    private RelativeLayout        rlRight;
    private EditText              etSearch;
    private View                  bottomLine;
    private Context               mContext;
    /**
     * Set only from the styled attribute in the constructor, defaulting to false; setBarSearchHint
     * reads it to choose between a tap-only box and a typing box with the keyboard raised.
     */
    private boolean               searchEditAble;
    /**
     * Stays null until the first non-empty hint attaches the text watcher; the null check keeps
     * repeated hint calls from stacking more watchers.
     */
    private TextWatcher           searchWatcher;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Attaching to this view makes the inflated children part of the bar, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.common_layout_title_bar, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        String title = a.getString(R.styleable.TitleBar_title_bar_title_text);
        int titleColor = a.getColor(R.styleable.TitleBar_title_bar_title_color, ContextCompat.getColor(context, R.color.title_bar_text_color));
        int leftImage = a.getResourceId(R.styleable.TitleBar_title_bar_image_left, R.mipmap.common_icon_black_return);
        // -1 marks no right image; setBarRightImageText then falls back to the right text or hides
        // the slot.
        int rightImage = a.getResourceId(R.styleable.TitleBar_title_bar_image_right, -1);
        String rightText = a.getString(R.styleable.TitleBar_title_bar_text_right);
        String searchHint = a.getString(R.styleable.TitleBar_title_bar_search_hint);
        int bottomLineColor = a.getColor(R.styleable.TitleBar_title_bar_bottom_line_color, ContextCompat.getColor(context, R.color.title_line));
        // Read before setBarSearchHint runs below, because that call decides focusability from
        // this flag.
        searchEditAble = a.getBoolean(R.styleable.TitleBar_title_bar_search_edit_able, false);
        boolean hideBottomLine = a.getBoolean(R.styleable.TitleBar_title_bar_hide_bottom_line, false);
        // The attribute array cannot be read after recycle, so every value is copied into locals
        // first.
        a.recycle();

        //view初始化
        ivLeft = findViewById(R.id.ivLeft);
        ivRight = findViewById(R.id.ivRight);
        ivEditClear = findViewById(R.id.ivEditClear);
        ivTitle = findViewById(R.id.ivTitle);
        lySearch = findViewById(R.id.lySearch);
        etSearch = findViewById(R.id.etSearch);
        tvTitle = findViewById(R.id.tvTitle);
        rlRight = findViewById(R.id.rlRight);
        tvRight = findViewById(R.id.tvRight);
        bottomLine = findViewById(R.id.bottomLine);
        // This same params object is changed below and passed back through setLayoutParams, so the
        // new height takes effect.
        LinearLayout.LayoutParams ly = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
        ly.weight = -1;
        //应用属性中的默认设置：标题文字,标题文字颜色,左边图片,搜索提示,下边线颜色
        setBarTitleText(title);
        setBarTitleColor(titleColor);
        setBarLeftImage(leftImage);
        setBarSearchHint(searchHint);
        setBottomLineColor(bottomLineColor);
        // In the layout editor preview, the right slot and the bottom line height stay as
        // inflated; only the values applied above show.
        if (!isInEditMode()) {
            // Runs after setBarSearchHint so the margin logic sees the search box's final
            // visibility; e.g. with no right image and no right text the slot is hidden and the
            // search box gets a 17dp right margin.
            setBarRightImageText(rightImage, rightText);
            if (hideBottomLine) {
                // A hidden bottom line becomes a 4dp strip with a drawable background. A normal
                // line is 0.75dp in the bottom line color attribute.
                ly.height = DensityUtils.dip2px(context, 4f);
                bottomLine.setLayoutParams(ly);
                bottomLine.setBackground(ContextCompat.getDrawable(context, R.drawable.common_shape_title));
            } else {
                ly.height = DensityUtils.dip2px(context, 0.75f);
                bottomLine.setLayoutParams(ly);
                bottomLine.setBackgroundColor(bottomLineColor);
            }
        }
        // All five clickable views share this listener; onClick tells them apart by view ID.
        ivLeft.setOnClickListener(this);
        rlRight.setOnClickListener(this);
        lySearch.setOnClickListener(this);
        ivEditClear.setOnClickListener(this);
        etSearch.setOnClickListener(this);
    }

    public String getSearchText() {
        return etSearch.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Clearing the search box through setText also runs the text watcher, when attached, which
        // reports the change and hides the clear icon.
        int id = v.getId();
        if (id == R.id.lySearch || id == R.id.etSearch) {
            // Taps on the search box reach onSearchClick only while the field is not focusable,
            // which setBarSearchHint arranges when search editing is off; when editing is on, a
            // tap just focuses the field.
            if (listener != null && !etSearch.isFocusable()) {
                //触发点击搜索操作
                listener.onSearchClick();
            }
        } else if (id == R.id.ivLeft) {
            if (listener != null) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden on every left tap with a listener set, including taps
                // that the fast-click check below then drops.
                imm.hideSoftInputFromWindow(ivLeft.getWindowToken(), 0);
                if (!FastClickUtils.isFastDoubleClick()) {
                    //触发点击左边的按钮操作
                    listener.onLeftImageClick(ivLeft);
                }
            }
        } else if (id == R.id.ivEditClear) {
            //触发清空搜索栏操作
            etSearch.setText("");
        } else if (id == R.id.rlRight) {
            // The right callback gets ivRight even when the slot is showing text instead of an
            // image.
            if (listener != null && !FastClickUtils.isFastDoubleClick()) {
                //触发点击右边的按钮操作
                listener.onRightImageClick(ivRight);
            }
        }
    }

    /**
     * 外部设置监听事件
     */
    public void setBarClickListener(TitleBarClickListener l) {
        // Replaces any earlier listener; null turns every callback off.
        this.listener = l;
    }

    /**
     * 设置左边按钮图片
     */
    public void setBarLeftImage(int res) {
        ivLeft.setImageResource(res);
    }

    /**
     * 设置左边按钮可见状态
     */
    public void setBarLeftVisibility(int visible) {
        ivLeft.setVisibility(visible);
    }

    /**
     * 设置右边图片
     */
    public void setBarRightImage(int res) {
        rlRight.setVisibility(VISIBLE);
        ivRight.setImageResource(res);
        tvRight.setVisibility(GONE);
        // With the right slot now taking space, a visible search box loses its 17dp right margin.
        if (lySearch.getVisibility() == VISIBLE) {
            LinearLayout.LayoutParams lyp = (LinearLayout.LayoutParams) lySearch.getLayoutParams();
            lyp.rightMargin = DensityUtil.getInstance().dip2px(0);
            lySearch.setLayoutParams(lyp);
        }
    }

    /**
     * 设置右边图片或者文字
     */
    public void setBarRightImageText(int res, String rightText) {
        // Picks the right slot's mode: an image when res is not -1, otherwise non-empty text,
        // otherwise the slot is hidden. E.g. (-1, "Save") shows text; (-1, null) hides the slot
        // and sets a 17dp search margin even if the search box is invisible.
        if (res != -1) {
            setBarRightImage(res);
        } else {
            if (!TextUtils.isEmpty(rightText)) {
                setBarRightText(rightText);
            } else {
                LinearLayout.LayoutParams lyp = (LinearLayout.LayoutParams) lySearch.getLayoutParams();
                lyp.rightMargin = DensityUtil.getInstance().dip2px(17);
                lySearch.setLayoutParams(lyp);
                rlRight.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置右边文字，字符串
     */
    public void setBarRightText(String text) {
        rlRight.setVisibility(VISIBLE);
        tvRight.setText(text);
        ivRight.setVisibility(GONE);
        if (lySearch.getVisibility() == VISIBLE) {
            LinearLayout.LayoutParams lyp = (LinearLayout.LayoutParams) lySearch.getLayoutParams();
            lyp.rightMargin = DensityUtil.getInstance().dip2px(0);
            lySearch.setLayoutParams(lyp);
        }
    }

    public void setBarRightTextColor(@ColorInt int color) {
        tvRight.setTextColor(color);
    }

    public void setBarRightTwoText(String text) {
        // Unlike setBarRightText, this leaves rlRight's visibility as it is, so the text shows
        // only if the slot is already visible.
        tvRight.setText(text);
        ivRight.setVisibility(GONE);
        if (lySearch.getVisibility() == VISIBLE) {
            LinearLayout.LayoutParams lyp = (LinearLayout.LayoutParams) lySearch.getLayoutParams();
            lyp.rightMargin = DensityUtil.getInstance().dip2px(0);
            lySearch.setLayoutParams(lyp);
        }
    }

    /**
     * 设置右边按钮的可见状态
     */
    public void setBarRightVisibility(int visible) {
        // Changes only the slot's visibility; the search box margin is not recalculated here.
        rlRight.setVisibility(visible);
    }

    /**
     * 设置搜索栏的搜索框提示
     */
    public void setBarSearchHint(String hint) {
        // With search editing off the field cannot take focus, so taps fall through to
        // onSearchClick; with it on, each call posts a keyboard request on the search row 200 ms
        // later.
        if (!searchEditAble) {
            etSearch.setFocusable(false);
            etSearch.setFocusableInTouchMode(false);
        } else {
            lySearch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etSearch, 0);
                }
            }, 200);
        }
        // An empty or null hint makes the search box INVISIBLE, keeping its space, and leaves the
        // title as it was.
        if (TextUtils.isEmpty(hint)) {
            lySearch.setVisibility(INVISIBLE);
        } else {
            lySearch.setVisibility(VISIBLE);
            // The margin follows the right slot's current visibility: 0dp beside a visible slot,
            // 17dp when the slot is not visible.
            if (rlRight.getVisibility() == VISIBLE) {
                LinearLayout.LayoutParams lyp = (LinearLayout.LayoutParams) lySearch.getLayoutParams();
                lyp.rightMargin = DensityUtil.getInstance().dip2px(0);
                lySearch.setLayoutParams(lyp);
            } else {
                LinearLayout.LayoutParams lyp = (LinearLayout.LayoutParams) lySearch.getLayoutParams();
                lyp.rightMargin = DensityUtil.getInstance().dip2px(17);
                lySearch.setLayoutParams(lyp);
            }
            etSearch.setHint(hint);
            tvTitle.setVisibility(GONE);
            //添加监听输入
            if (searchWatcher == null) etSearch.addTextChangedListener(searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The listener is read on every change, so one set after this call still
                    // receives edits.
                    if (listener != null) {
                        listener.onEditTextChanged(s, start, before, count);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (etSearch.getText().toString().length() > 0) {
                        ivEditClear.setVisibility(VISIBLE);
                    } else {
                        ivEditClear.setVisibility(GONE);
                    }
                }
            });
            //添加回车监听
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the IME search action triggers onActionSearch; each setBarSearchHint
                    // call with a hint installs a new editor listener in place of the previous
                    // one.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH && listener != null) {
                        //触发回车搜索操作
                        listener.onActionSearch();
                    }
                    // Returning false leaves the action unhandled, so the editor's default
                    // handling still runs.
                    return false;
                }
            });
        }
    }

    /**
     * 设置搜索框的文字
     */
    public void setBarSearchText(CharSequence search) {
        etSearch.setText(search);
        etSearch.setSelection(search.length());
    }

    /**
     * 设置标题图片，替换标题文字
     */
    public void setBarTitleBack(int res) {
        // Values of 0 or less leave the title untouched; otherwise the image replaces the text
        // view.
        if (res > 0) {
            tvTitle.setVisibility(GONE);
            ivTitle.setVisibility(VISIBLE);
            ivTitle.setImageResource(res);
        }
    }

    /**
     * 设置中间标题的文字颜色
     */

    public void setBarTitleColor(@ColorInt int color) {
        tvTitle.setTextColor(color);
    }

    /**
     * 设置中间标题文字
     */
    public void setBarTitleText(String title) {
        // Empty or null makes the title INVISIBLE, keeping its space and its previous text.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(INVISIBLE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置下边线的颜色
     */
    public void setBottomLineColor(@ColorInt int color) {
        // Replaces the whole background, so after the constructor has set the drawable for a
        // hidden line, this swaps it back to a flat colour.
        bottomLine.setBackgroundColor(color);
    }

    /**
     * Provides empty bodies for all five callbacks, so a caller overrides only the ones it needs;
     * this is the type setBarClickListener takes.
     */
    public abstract static class TitleBarClickListener implements TitleBarListener {
        //空实现
        @Override
        public void onLeftImageClick(ImageView left) {
        }

        @Override
        public void onRightImageClick(ImageView right) {
        }

        @Override
        public void onSearchClick() {
        }

        @Override
        public void onActionSearch() {
        }

        @Override
        public void onEditTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Private, so outside code reaches these callbacks only by extending TitleBarClickListener.
     */
    private interface TitleBarListener {
        /**
         * 触发点击左边操作
         */
        void onLeftImageClick(ImageView left);

        /**
         * 触发点击右边操作
         */
        void onRightImageClick(ImageView right);

        /**
         * 触发点击搜索栏操作
         */
        void onSearchClick();

        /**
         * 触发搜索栏输入框回车操作
         */
        void onActionSearch();

        /**
         * 触发搜索的输入框改变的操作
         */
        void onEditTextChanged(CharSequence s, int start, int before, int count);
    }
}
