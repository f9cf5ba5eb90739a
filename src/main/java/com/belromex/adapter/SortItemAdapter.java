/*
 * Shows subcategory tiles in which the last position is always a fixed more tile. Taps open
 * SecondActivity with type 21, either for the tapped subcategory or, from the more tile, for the
 * parent categoryId and categoryName given to the constructor. A tap for which
 * FastClickUtils.isFastDoubleClick returns true is ignored.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.data.SortItemInfo;

import java.util.ArrayList;

import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.tools.ToolImage;

public class SortItemAdapter extends RecyclerView.Adapter<SortItemAdapter.MyViewHolder> {

    private ArrayList<SortItemInfo> sortItemInfos = new ArrayList<>();
    private Context context;
    private String categoryId;
    private String categoryName;

    /**
     * categoryId and categoryName are read only by the more tile; the last entry of sortItemInfos
     * is taken by that tile and its own picture, names and id are never used.
     */
    public SortItemAdapter(Context context, ArrayList<SortItemInfo> sortItemInfos, String categoryId, String categoryName) {
        this.context = context;
        this.sortItemInfos = sortItemInfos;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sort_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final SortItemInfo info = sortItemInfos.get(position);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        // With five entries, positions 0 to 3 show their own picture and names and position 4
        // becomes the more tile. With a single entry the test 0 < 0 fails, so that entry is shown
        // as the more tile.
        if (position < sortItemInfos.size() - 1) {
            ToolImage.getImageLoader().displayImage(info.pic, holder.iv_pic);
            holder.tv_Cname.setText(info.CName);
            holder.tv_Ename.setText(info.EName);
        } else {
            holder.tv_Cname.setText("更多");
            holder.tv_Ename.setText("MORE");
            // The more tile sets its picture directly, so a recycled holder does not keep a
            // subcategory image.
            holder.iv_pic.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_main_sort_item_more));
        }
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping a tap flagged as a fast repeat keeps a double tap from starting
                // SecondActivity twice.
                if (!FastClickUtils.isFastDoubleClick()) {
                    if (position < sortItemInfos.size() - 1) {
                        Intent intent = new Intent(context, SecondActivity.class);
                        // Appending "" turns classificationId into a String, the same extra type
                        // the more tile passes for categoryId.
                        intent.putExtra("categoryId", info.classificationId + "");
                        intent.putExtra("MainTitle", info.CName);
                        intent.putExtra("type", 21);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, SecondActivity.class);
                        intent.putExtra("categoryId", categoryId);
                        intent.putExtra("MainTitle", categoryName);
                        intent.putExtra("type", 21);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sortItemInfos.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_pic;
        private TextView tv_Cname, tv_Ename;
        private RelativeLayout rl_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tv_Cname = (TextView) itemView.findViewById(R.id.tv_Cname);
            tv_Ename = (TextView) itemView.findViewById(R.id.tv_Ename);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }
}
