/*
 * Carries the settings of a list dialog: the row list, fixed at construction, plus a dim amount,
 * two layout flags and a cancel-row colour that setters can change. Each row is an ItemBean that
 * cannot change once built. Its public constructors all pass through one private constructor that
 * fills every field, so a row's defaults (colour 0, not first-single, no permissions) depend on
 * which constructor is called.
 */
package com.belromex.widget.dialog;

import android.view.View;

import java.util.List;

/** What CommonItemDialog shows: its rows and how the sheet looks. */
public class ItemDialogBean {

    private float backDimAmount;
    /**
     * The list reference passed in is kept as it is, so later changes to the caller's list show up
     * here, and no setter replaces it.
     */
    private final List<ItemBean> mItemList;
    private boolean noRadius;
    private boolean bAllWidth;
    private int cancleColor;

    public ItemDialogBean(float backDimAmount, List<ItemBean> itemList) {
        this.backDimAmount = backDimAmount;
        this.mItemList = itemList;
    }

    public List<ItemBean> getmItemList() {
        return mItemList;
    }

    public float getBackDimAmount() {
        return backDimAmount;
    }

    public void setBackDimAmount(float backDimAmount) {
        this.backDimAmount = backDimAmount;
    }

    public boolean isNoRadius() {
        return noRadius;
    }

    public void setNoRadius(boolean noRadius) {
        this.noRadius = noRadius;
    }

    public boolean isbAllWidth() {
        return bAllWidth;
    }

    public void setbAllWidth(boolean bAllWidth) {
        this.bAllWidth = bAllWidth;
    }

    /** Colour resource of the cancel row; 0 leaves its own. */
    public int getCancleColor() {
        return cancleColor;
    }

    public void setCancleColor(int cancleColor) {
        this.cancleColor = cancleColor;
    }

    /** One row: its text, colour resource (0: default), click, and permissions it needs first. */
    public static class ItemBean {
        private final String itemText;
        private final int itemTextColor;
        private final boolean firstSingle;
        private final View.OnClickListener itemClick;
        /**
         * Null unless the varargs constructor was used. A call with only text, colour and listener
         * resolves to the fixed three-argument constructor, so it yields null rather than an empty
         * array, and readers must handle both null and a real array.
         */
        private final String[] permission;

        public ItemBean(String itemText, View.OnClickListener itemClick) {
            this(itemText, 0, false, itemClick);
        }

        public ItemBean(String itemText, int itemTextColor, View.OnClickListener itemClick) {
            this(itemText, itemTextColor, false, itemClick);
        }

        public ItemBean(String itemText, int itemTextColor, boolean firstSingle, View.OnClickListener itemClick) {
            this(itemText, itemTextColor, firstSingle, itemClick, null);
        }

        /**
         * firstSingle is always false here, so a row cannot both be shown apart and require
         * permissions.
         */
        public ItemBean(String itemText, int itemTextColor, View.OnClickListener itemClick, String... permission) {
            this(itemText, itemTextColor, false, itemClick, permission);
        }

        private ItemBean(String itemText, int itemTextColor, boolean firstSingle,
                         View.OnClickListener itemClick, String[] permission) {
            this.itemText = itemText;
            this.itemTextColor = itemTextColor;
            this.firstSingle = firstSingle;
            this.itemClick = itemClick;
            this.permission = permission;
        }

        public String getItemText() {
            return itemText;
        }

        public int getItemTextColor() {
            return itemTextColor;
        }

        /** Shown apart from the other rows (only as the first row). */
        public boolean isFirstSingle() {
            return firstSingle;
        }

        public View.OnClickListener getItemClick() {
            return itemClick;
        }

        public String[] getPermission() {
            return permission;
        }
    }
}
