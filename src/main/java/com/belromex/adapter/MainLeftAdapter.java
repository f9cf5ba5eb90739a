/*
 * Feeds the side drawer's category list: each MainSortInfo row shows its logo and title. Tapping a
 * row closes the drawer and opens ProductSortActivity for that category. The list comes in through
 * the constructor and can be swapped by refesh, which uses an empty list for null and redraws
 * every row. setDrawerLayout must be called before any row is tapped, because the click handler
 * closes the drawer through that reference.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.ProductSortActivity;
import com.belromex.bean.MainSortInfo;

import java.util.ArrayList;

import org.kymjs.kjframe.tools.ToolImage;

  public class MainLeftAdapter extends RecyclerView.Adapter<MainLeftAdapter.MyViewHolder> {
    /**
     * The list is held by reference: both the constructor and refesh store the caller's list
     * itself, so changes the caller makes to it appear after the next notify.
     */
    private ArrayList<MainSortInfo> sortInfos = new ArrayList<>();
    private   Context context;
    private   DrawerLayout mDrawerLayout;
    public MainLeftAdapter(Context context , ArrayList<MainSortInfo> list) {
        this.context=context;
        this.sortInfos =list;

    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.mDrawerLayout=drawerLayout;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, so RecyclerView attaches it itself while
        // the parent's layout params still apply.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_left,parent,false));
        return holder;
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final MainSortInfo info=sortInfos.get(position);
        Log.e("Tag",position+info.logoUrl);
        // No image is loaded when logoUrl is null or empty, and the icon is cleared instead.
        if (!TextUtils.isEmpty(info.logoUrl)){
            ToolImage.getImageLoader().displayImage(info.logoUrl, holder.iv_icon);
        }else{
            holder.iv_icon.setImageDrawable(null);
        }
        holder.tv_name.setText(info.title);
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is closed before the activity starts, so it does not stay open behind
                // the new screen.
                mDrawerLayout.closeDrawers();
                Intent inter=new Intent(context, ProductSortActivity.class);
                // categoryId is joined onto an empty string, so the extra is always a String
                // whatever the field's type, and the receiver must read it with getStringExtra.
                inter.putExtra("categoryId",""+sortInfos.get(position).categoryId);
                inter.putExtra("MainTitle",sortInfos.get(position).title);
                context.startActivity(inter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sortInfos.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private TextView tv_name;
        private LinearLayout ll_item;
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_icon= (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_name= (TextView) itemView.findViewById(R.id.tv_name);
            ll_item= (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }
    public void refesh(ArrayList<MainSortInfo> sortInfos) {
        // Null becomes an empty list, so getItemCount and onBindViewHolder never hit a null list.
        if (sortInfos==null){
            this.sortInfos=new ArrayList<>();
        }else{
             this.sortInfos=sortInfos;
        }
       notifyDataSetChanged();
    }
}
