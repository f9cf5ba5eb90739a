/*
 * A composite title bar that inflates layout_title_bar and shows a left icon, a centred title
 * (text or image), an optional right slot (icon or text) and an optional search box, with a thin
 * or thick bottom line. The constructor reads the TitleBar styled attributes and passes them
 * through the public setters, so building from XML and changing the bar at run time take the same
 * path. Clicks, search-text changes and the IME search action are all routed through one
 * TitleBarClickListener set with setBarClickListener. The search box is read-only by default; its
 * hint decides whether it is shown at all, and its right margin depends on whether the right slot
 * is visible.
 */
package com.belromex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belromex.R;
import com.belromex.tools.DensityUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.utils.DensityUtils;

/*标题栏
 * */
public class TitleBar extends LinearLayout implements View.OnClickListener {

    private ImageView ivLeft;//左边图标
    private ImageView ivTitle;
    private ImageView ivEditClear;//搜索框删除图片
    private TextView tvTitle;//标题文字
    private TextView tvRight;//右边文字
    private RelativeLayout rlRight;//右边
    private ImageView ivRight;//右边图标
    private LinearLayout lySearch;//搜索框布局
    private EditText etSearch;//搜索框
    private Context mContext;
    private View bottomLine;
    /**
     * Read in the constructor before setBarSearchHint runs; when false the search box cannot take
     * focus, which is what lets a tap on it be reported as onSearchClick.
     */
    private boolean searchEditAble;
    private TextWatcher searchWatcher;//搜索框文字监听

    public ImageView getBarLeftButton() {
        return ivLeft;
    }

    public String getSearchText() {
        return etSearch.getText().toString();
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    /**
     * Inflation must come first, because every findViewById below looks up children added to this
     * layout by that inflate call.
     */
    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true);
        //获取在布局的时候我们写到style里的内容
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // Styled values are read by index into R.styleable.TitleBar, each with the default given
        // here, and the array is recycled once all of them are read.
        String titleBarText = array.getString(8);
        int titleBarTextColor = array.getColor(7, ContextCompat.getColor(context, R.color.title_bar_text_color));
        int leftImageRes = array.getResourceId(2, R.mipmap.icon_black_return);
        // -1 is the "no image" sentinel that setBarRightImageText checks, so with no right image
        // attribute the right side falls back to text or is hidden.
        int rightImageRes = array.getResourceId(3, -1);
        String rightText = array.getString(6);
        String searchHint = array.getString(5);
        int bottomLineColor = array.getColor(0, ContextCompat.getColor(context, R.color.title_line));
        // Has to be stored before setBarSearchHint is called below, because that method uses it to
        // decide focusability and whether to pop up the keyboard.
        searchEditAble = array.getBoolean(4, false);
        boolean isWifthLine = array.getBoolean(1, false);
        array.recycle();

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
        LinearLayout.LayoutParams linesParams = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
        linesParams.weight = -1;
        //init
        setBarTitleText(titleBarText);
        setBarTitleColor(titleBarTextColor);
        setBarLeftImage(leftImageRes);
        setBarSearchHint(searchHint);
        setBottomLineColor(bottomLineColor);

        if (!isInEditMode()) {//预览可能会报错
            // Runs after setBarSearchHint, so the search box's right margin is set again once the
            // right slot is known: 0 when the right side shows an icon or text, 17dp when it is
            // hidden.
            setBarRightImageText(rightImageRes, rightText);
            // Both branches set the line height and then replace the background, so outside edit
            // mode the colour from setBottomLineColor above gives way to either the 4dp drawable
            // or the 0.75dp title_line colour.
            if (isWifthLine) {
                linesParams.height = DensityUtils.dip2px(context, 4f);
                bottomLine.setLayoutParams(linesParams);
                bottomLine.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_inlife_title));
            } else {
                linesParams.height = DensityUtils.dip2px(context, 0.75f);
                bottomLine.setLayoutParams(linesParams);
                bottomLine.setBackgroundColor(ContextCompat.getColor(context, R.color.title_line));
            }
        }

        ivLeft.setOnClickListener(this);
        rlRight.setOnClickListener(this);
        lySearch.setOnClickListener(this);
        ivEditClear.setOnClickListener(this);
        etSearch.setOnClickListener(this);
    }

    public void setBottomLineColor(int color) {
        bottomLine.setBackgroundColor(color);
    }

    private TitleBarClickListener listener;

    /**
     * One handler serves all five clickable views, switching on the view id; nothing happens while
     * no listener is set, except clearing the search text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                // The keyboard is hidden before the back callback runs, and only when a listener
                // exists; FastClickUtils then drops a tap it reports as a fast double click.
                if (listener != null) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ivLeft.getWindowToken(), 0);
                    if (!FastClickUtils.isFastDoubleClick()) {
                        listener.onLeftImageClick(ivLeft);
                    }
                }
                break;
            case R.id.rlRight:
                if (listener != null) {
                    if (!FastClickUtils.isFastDoubleClick()) {
                        listener.onRightImageClick(ivRight);
                    }
                }
                break;
            case R.id.ivEditClear:
                // Clearing the text fires the search TextWatcher, which hides this clear icon
                // again and reports the change through onEditTextChanged.
                etSearch.setText("");
                break;
            case R.id.lySearch:
            case R.id.etSearch:
                if (listener != null) {
                    // The search box is non-focusable only when searchEditAble is false, so an
                    // editable box handles taps as typing and never reports onSearchClick.
                    if (!etSearch.isFocusable())
                        listener.onSearchClick();
                }
                break;
        }
    }


    /**
     * Replaces any earlier listener; passing null turns the callbacks off, because every dispatch
     * checks for null first.
     */
    public void setBarClickListener(TitleBarClickListener clickListener) {
        this.listener = clickListener;
    }

    //设置左边图标
    public void setBarLeftImage(int ResId) {
        ivLeft.setImageResource(ResId);
    }

    public void setBarLeftVisibility(int visibility) {
        ivLeft.setVisibility(visibility);
    }

    //设置右边图标
    public void setBarRightImage(int ResId) {
        // Showing an icon hides the right text, and if the search box is visible its right margin
        // drops to 0 so it sits up against the right slot.
        rlRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(ResId);
        tvRight.setVisibility(View.GONE);
        if (lySearch.getVisibility() == View.VISIBLE) {
            LayoutParams params = (LayoutParams) lySearch.getLayoutParams();
            params.rightMargin = DensityUtil.getInstance().dip2px(0);
            lySearch.setLayoutParams(params);
        }
    }

    //设置右边文字
    public void setBarRightText(String textString) {
        rlRight.setVisibility(View.VISIBLE);
        tvRight.setText(textString);
        ivRight.setVisibility(View.GONE);
        if (lySearch.getVisibility() == View.VISIBLE) {
            LayoutParams params = (LayoutParams) lySearch.getLayoutParams();
            params.rightMargin = DensityUtil.getInstance().dip2px(0);
            lySearch.setLayoutParams(params);
        }
    }

    //根据图片资源和文字设置右边，都没有时隐藏右边
    public void setBarRightImageText(int ResId, String textString) {
        if (ResId != -1) {
            setBarRightImage(ResId);
        } else {
            if (!TextUtils.isEmpty(textString)) {
                setBarRightText(textString);
            } else {
                LayoutParams params = (LayoutParams) lySearch.getLayoutParams();
                params.rightMargin = DensityUtil.getInstance().dip2px(17);
                lySearch.setLayoutParams(params);
                rlRight.setVisibility(View.GONE);
            }
        }
    }

    //设置右边文字颜色
    public void setBarRightTextColor(int color) {
        tvRight.setTextColor(color);
    }


    public void setBarRightVisibility(int visibility) {
        rlRight.setVisibility(visibility);
    }

    //设置右边文字（文字两个情况）
    public void setBarRightTwoText(String textString) {
        // Unlike setBarRightText, this does not make the right slot visible, so the text only
        // shows if rlRight is already visible.
        tvRight.setText(textString);
        ivRight.setVisibility(View.GONE);
        if (lySearch.getVisibility() == View.VISIBLE) {
            LayoutParams params = (LayoutParams) lySearch.getLayoutParams();
            params.rightMargin = DensityUtil.getInstance().dip2px(0);
            lySearch.setLayoutParams(params);
        }
    }

    //设置搜索框输入文字
    public void setBarSearchText(CharSequence content) {
        // content must not be null, since its length is read to move the cursor to the end of the
        // new text.
        etSearch.setText(content);
        etSearch.setSelection(content.length());
    }

    //设置搜索框提示文字
    public void setBarSearchHint(String hint) {
        // Despite the name, this also sets the search box's focus mode and, for a non-empty hint,
        // turns the search UI on and wires its listeners.
        if (!searchEditAble) {
            etSearch.setFocusable(false);
            etSearch.setFocusableInTouchMode(false);

        } else {
            // The keyboard is requested 200 ms later from the Timer's thread, which gives the view
            // time to be attached; the Timer is not kept after this call.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etSearch, 0);
                }
            }, 200);

        }
        if (TextUtils.isEmpty(hint)) {
            // INVISIBLE rather than GONE, so the box keeps its layout space when there is no hint.
            lySearch.setVisibility(View.INVISIBLE);
        } else {

            lySearch.setVisibility(View.VISIBLE);
            // Margin follows the right slot: 0 when rlRight is visible, 17dp otherwise, matching
            // the margins set by the right-side setters.
            if (rlRight.getVisibility() == View.VISIBLE) {
                LayoutParams params = (LayoutParams) lySearch.getLayoutParams();
                params.rightMargin = DensityUtil.getInstance().dip2px(0);
                lySearch.setLayoutParams(params);
            } else {
                LayoutParams params = (LayoutParams) lySearch.getLayoutParams();
                params.rightMargin = DensityUtil.getInstance().dip2px(17);
                lySearch.setLayoutParams(params);
            }

            etSearch.setHint(hint);
            // The search box takes the title's place, so the title text is removed from the
            // layout.
            tvTitle.setVisibility(View.GONE);
            // Added once: a later call keeps the first watcher, so each change is reported once.
            if (searchWatcher == null) etSearch.addTextChangedListener(searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (listener != null) {
                        listener.onEditTextChanged(s, start, before, count);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear icon is shown only while the box holds at least one character.
                    if (etSearch.getText().toString().length() > 0) {
                        ivEditClear.setVisibility(VISIBLE);
                    } else {
                        ivEditClear.setVisibility(GONE);
                    }
                }
            });
            //搜索按钮点击事件
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    //点击搜索，执行搜索方法
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (listener != null) {
                            listener.onActionSearch();
                        }
                    }
                    //返回false，交由默认处理
                    return false;
                }
            });
        }

    }

    //设置标题文字
    public void setBarTitleText(String title) {
        // An empty or null title hides the text view but keeps its space, so the centred layout
        // does not shift.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.INVISIBLE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    //设置标题固定宽度
    public void setBarTitlieFixedWidth() {
        // Waits for a global layout so the left icon has a measured width, then gives the title
        // equal left and right margins of that width so it stays centred without overlapping the
        // icon; the listener removes itself, so this runs only once. The filter list is replaced
        // by a single length filter set to Integer.MAX_VALUE.
        ivLeft.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = ivLeft.getMeasuredWidth();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
                params.setMargins(width, 0, width, 0);
                tvTitle.requestLayout();
                tvTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
                ivLeft.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    //设置标题文字颜色
    public void setBarTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    //设置标题为图片
    public void setBarTitleBack(int resId) {
        // Only a positive resource id swaps the text title for the image; 0 or a negative id
        // leaves the title as it is.
        if (resId > 0) {
            tvTitle.setVisibility(View.GONE);
            ivTitle.setVisibility(VISIBLE);
            ivTitle.setImageResource(resId);
        }
    }

    /**
     * Private contract for all the callbacks; outside code reaches it only through
     * TitleBarClickListener.
     */
    private interface TitleBarListener {
        //左边图标监听
        void onLeftImageClick(ImageView view);

        //右边图标监听
        void onRightImageClick(ImageView view);

        //搜索输入文字改变监听
        void onEditTextChanged(CharSequence s, int start, int before, int count);


        void onActionSearch();

        //搜索框点击
        void onSearchClick();
    }

    /**
     * Every method is empty, so a caller can subclass this and override just the callbacks it
     * needs.
     */
    public static class TitleBarClickListener implements TitleBarListener {

        @Override
        public void onLeftImageClick(ImageView view) {

        }

        @Override
        public void onRightImageClick(ImageView view) {

        }

        @Override
        public void onEditTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void onActionSearch() {

        }

        @Override
        public void onSearchClick() {

        }
    }


}
