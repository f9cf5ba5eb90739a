/*
 * Binds a two-level category tree to an ExpandableListView: each entry of
 * mData.itemCategoryChildren is a group, and that entry's own itemCategoryChildren are its child
 * rows. Rows are inflated once and then reused through view-holder tags. On every bind, the row's
 * id is turned into text and compared with mData.isCheckId to show or hide the tick icon. Taps on
 * child rows go to the PopupClick callback as a group and child position pair, and setList swaps
 * the whole tree and redraws.
 */
package com.belromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.bean.SerachCategoryInfo;

public class SearchCategoryAdapter extends BaseExpandableListAdapter{

    /**
     * Root of the tree; its isCheckId holds the selected id as text, or null when nothing is
     * selected.
     */
    private SerachCategoryInfo mData;
    private Context context;
    /**
     * Receives child-row taps and is called with no null check, so the constructor must be given a
     * non-null callback.
     */
    private PopupClick popupClick;

    public SearchCategoryAdapter(Context context,SerachCategoryInfo mData, PopupClick popupClick) {
        this.context = context;
        this.mData = mData;
        this.popupClick = popupClick;
    }

    @Override
    public int getGroupCount() {
        int groups =  mData.itemCategoryChildren.size();
        return groups;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are read from the group at the same index, so a group whose list is empty shows
        // no rows when expanded.
        return    mData.itemCategoryChildren.get(groupPosition).itemCategoryChildren.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.itemCategoryChildren.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return     mData.itemCategoryChildren.get(groupPosition).itemCategoryChildren.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so an id says nothing about
        // which category a row holds once the tree is replaced.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_sort_group,parent,false);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_group);
            holder.title = (TextView) convertView.findViewById(R.id.tv_one_title);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        }else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The id is turned into text before comparing, so an id of 12 matches an isCheckId of
        // "12". The null check keeps every icon hidden when nothing is selected.
        if(mData.isCheckId!=null&&(mData.itemCategoryChildren.get(groupPosition).id+"").equals(mData.isCheckId)) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        }else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        holder.title.setText(mData.itemCategoryChildren.get(groupPosition).name);



        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;

        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_sort_children,parent,false);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_children);
            holder.title = (TextView) convertView.findViewById(R.id.tv_one_title);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        }else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // A new listener is set on every bind because a recycled row may now show a different
        // group and child, and the positions captured here are the ones the callback reports.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupClick.onClick(groupPosition,childPosition);
            }
        });
        if(mData.isCheckId!=null&&(mData.itemCategoryChildren.get(groupPosition).itemCategoryChildren.get(childPosition).id+"").equals(mData.isCheckId)) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        }else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        holder.title.setText(mData.itemCategoryChildren.get(groupPosition).itemCategoryChildren.get(childPosition).name);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable at the list level, so taps reach the callback only through
        // the container listener set in getChildView.
        return false;
    }

    public interface PopupClick {
        void onClick(int groupPosition, int childPosition);
    }


    /**
     * Replaces the whole tree, including the selected id, and redraws every visible row.
     */
    public void  setList(SerachCategoryInfo mData){
        this.mData = mData;
        notifyDataSetChanged();
    }

    class GroupViewHolder {
        LinearLayout container;
        TextView title;
        ImageView selectIcon;
    }

    class ChildViewHolder {
        LinearLayout container;
        TextView title;
        ImageView selectIcon;
    }
}
