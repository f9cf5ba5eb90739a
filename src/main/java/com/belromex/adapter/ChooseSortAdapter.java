/*
 * Shows a two-level category tree in an expandable list: the groups are the entries of
 * data.itemCategoryChildren, and each group's children are that entry's own itemCategoryChildren.
 * Group and child rows are both plain TextViews built by row, which differ only in their left
 * indent. A row turns red when its category id matches the root's isCheckId. Only child rows get a
 * click listener, and it passes the tapped group and child positions to the PopupClick.
 */
package com.belromex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.belromex.data.ItemCategoryInfo;

/**
 * The sub-categories of a category (groups) and theirs (children), the one whose id is the
 * category's isCheckId in red. A tap on a child is told to the PopupClick.
 */
public class ChooseSortAdapter extends BaseExpandableListAdapter {

    public interface PopupClick {
        /** childPosition is -1 for a group itself. */
        void onClick(int groupPosition, int childPosition);
    }

    private final Context context;
    /**
     * Root category: its itemCategoryChildren are the groups, and its isCheckId marks the selected
     * row at both levels.
     */
    private final ItemCategoryInfo data;
    private final PopupClick popupClick;

    public ChooseSortAdapter(Context context, ItemCategoryInfo data, PopupClick popupClick) {
        this.context = context;
        this.data = data;
        this.popupClick = popupClick;
    }

    @Override
    public int getGroupCount() {
        return data.itemCategoryChildren.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are the group's own itemCategoryChildren, so any deeper levels are never shown.
        return getGroup(groupPosition).itemCategoryChildren.size();
    }

    @Override
    public ItemCategoryInfo getGroup(int groupPosition) {
        return data.itemCategoryChildren.get(groupPosition);
    }

    @Override
    public ItemCategoryInfo getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).itemCategoryChildren.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return getGroup(groupPosition).id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).id;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from the categories' id fields, so they follow the category and not its
        // position.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(convertView, getGroup(groupPosition), 16);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View row = row(convertView, getChild(groupPosition, childPosition), 32);
        // The listener is set again on each bind, so a recycled row reports the positions it now
        // shows, not the ones it was built for.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupClick.onClick(groupPosition, childPosition);
            }
        });
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View row(View convertView, ItemCategoryInfo category, int indentDp) {
        // A recycled view is reused only when it is a TextView; otherwise a new one is built.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by density: at density 3.0 the row is 132 px high and a child's
        // 32 dp indent is 96 px.
        text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding((int) (indentDp * density), 0, 0, 0);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setText(category.name);
        // Compares the id's decimal text with isCheckId, so id 12 is red only when isCheckId is
        // "12". A null isCheckId leaves every row grey.
        boolean checked = String.valueOf(category.id).equals(data.isCheckId);
        text.setTextColor(checked ? Color.parseColor("#E52E04") : Color.parseColor("#333333"));
        return text;
    }
}
