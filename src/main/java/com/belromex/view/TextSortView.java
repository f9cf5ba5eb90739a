/*
 * Compound view that shows a label with an optional sort image, inflated from
 * layout_text_sort_view. Styled attributes supply the text, a colour state list and the image
 * visibility. When they are absent, the app name and text_sort_color are used instead.
 */
package com.belromex.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belromex.R;

public class TextSortView extends LinearLayout {
     private TextView tvSort;
     private ImageView ivSort;
     private String sortText;
     private boolean sortImgVisible;
     private ColorStateList sortColor;
     public TextSortView(Context context) {
        this(context, null);
    }

    public String getSortText() {
        return sortText;
    }

    /**
     * Changes only the image resource; the visibility set at construction stays, so a hidden image
     * stays hidden.
     */
    public void setSortImg(int imgResourceId){
         ivSort.setImageResource(imgResourceId);
    }

    /**
     * Only stores the value; the TextView keeps the text applied in the constructor, so
     * getSortText can differ from what is shown.
     */
    public void setSortText(String sortText) {
        this.sortText = sortText;
    }

    public TextSortView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index position within the TextSortView styleable and recycled
        // before inflation.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextSortView);
        sortText = typedArray.getString(2);
        sortColor = typedArray.getColorStateList(0);
        sortImgVisible = typedArray.getBoolean(1, false);
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.layout_text_sort_view, this, true);
        tvSort = (TextView) findViewById(R.id.tvSort);
        ivSort = (ImageView) findViewById(R.id.ivSort);
        // These fallbacks apply when an attribute is missing or when the one-argument constructor
        // passed null attrs.
        if (sortText == null){
            sortText = context.getString(R.string.app_name);
        }
        if (sortColor == null){
            sortColor = ContextCompat.getColorStateList(context, R.color.text_sort_color);
        }
        // A missing visibility attribute reads as false, so by default the image is GONE and takes
        // no space.
        if (sortImgVisible){
            ivSort.setVisibility(View.VISIBLE);
        }else {
            ivSort.setVisibility(View.GONE);
        }
        tvSort.setText(sortText);
        tvSort.setTextColor(sortColor);
    }
}
