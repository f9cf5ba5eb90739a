/*
 * Binds home-page floors (FloorListInfo) to rows that each show a title, a two-line introduction,
 * two large images with slogans and eight small images. Every row reads two blocks from
 * floorItemListInfos. Each block's left info feeds one large image and its slogan texts, and its
 * first four right infos feed four small images. Rows are reused through a ViewHolder kept as the
 * tag, and images load asynchronously through the shared image loader at sizes derived from the
 * screen width. One listener per row maps each tapped image to its item id and opens
 * SecondActivity.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.bean.FloorListInfo;
import com.belromex.tools.ALiYunUtils;

import java.util.List;

import org.kymjs.kjframe.tools.ToolImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import org.kymjs.kjframe.widget.SGridView;

/**
 * 楼层适配器
 */
public class MyListHomeAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    private Context context;
    /**
     * Floors shown one per row; the list must be non-null, since getCount reads its size, and each
     * row reads nested lists by fixed index.
     */
    private List<FloorListInfo> list;
    private DisplayImageOptions mOptions = null;
    private OnMyItemClick onMyItemClick;
    private int maxMemory;

    /**
     * Keeps the list by reference and prepares an inflater, cached-image options and a heap figure
     * from the runtime's maximum memory.
     */
    public MyListHomeAdapter(Context context, List<FloorListInfo> list) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
        maxMemory = (int) Runtime.getRuntime().maxMemory() / 1024 / 1024;
    }

    public interface OnMyItemClick {
        /**
         * Three-int callback, stored and returned by the setter and getter below.
         */
        void onUpdateClick(int group, int groupLeft, int groupRight);
    }

    public void setOnMyItemClick(OnMyItemClick onMyItemClick) {
        this.onMyItemClick = onMyItemClick;
    }

    public OnMyItemClick getOnMyItemClick() {
        return onMyItemClick;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup group) {
        ViewHolder holder = null;
        // Inflates a row only when none is recycled, resolves all its views once and stores them
        // as the tag; a recycled row gets its holder back from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_home_list_item, null);
            holder.imageMaxLeft = (ImageView) convertView.findViewById(R.id.imageMaxLeft);
            holder.layoutBottom = (LinearLayout) convertView.findViewById(R.id.layoutBottom);
            holder.imageMaxLeftBottom = (ImageView) convertView.findViewById(R.id.imageMaxLeftBottom);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.relayAll = (RelativeLayout) convertView.findViewById(R.id.relayAll);
            holder.view_center = convertView.findViewById(R.id.view_center);
            holder.iv_01 = (ImageView) convertView.findViewById(R.id.iv_01);
            holder.iv_02 = (ImageView) convertView.findViewById(R.id.iv_02);
            holder.iv_03 = (ImageView) convertView.findViewById(R.id.iv_03);
            holder.iv_04 = (ImageView) convertView.findViewById(R.id.iv_04);
            holder.iv_05 = (ImageView) convertView.findViewById(R.id.iv_05);
            holder.iv_06 = (ImageView) convertView.findViewById(R.id.iv_06);
            holder.iv_07 = (ImageView) convertView.findViewById(R.id.iv_07);
            holder.iv_08 = (ImageView) convertView.findViewById(R.id.iv_08);
            holder.tv_slogan_1 = (TextView) convertView.findViewById(R.id.tv_slogan_1);
            holder.tv_sloganIntroduces_1 = (TextView) convertView.findViewById(R.id.tv_sloganIntroduces_1);
            holder.tv_slogan_2 = (TextView) convertView.findViewById(R.id.tv_slogan_2);
            holder.tv_sloganIntroduces_2 = (TextView) convertView.findViewById(R.id.tv_sloganIntroduces_2);
            holder.tv_introduces = (TextView) convertView.findViewById(R.id.tv_introduces);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(list.get(position).floorName);
        // Splits introduces around index 4: the first four characters form line one and everything
        // from index 5 forms line two, dropping the character at index 4. For example, "ABCD EFGH"
        // becomes "ABCD" and "EFGH". The string must be non-null and at least five characters
        // long, or substring throws.
        String a = list.get(position).introduces.substring(0, 4);
        String b = list.get(position).introduces.substring(5);
        holder.tv_introduces.setText(a + "\n" + b);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Display width in pixels; small images get 70% of a quarter of it, and large images 70%
        // of a half by 70% of two thirds.
        int width = wm.getDefaultDisplay().getWidth();
        // iv_01 to iv_04 come from right infos 0 to 3 of the first block; with width 1080 each
        // request is 1080/4*70/100 = 189 px square. Each block needs at least four right infos and
        // floorItemListInfos at least two blocks, or get throws.
        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(list.get(position).floorItemListInfos.get(0).floorItemRightInfos.get(0).pic, width / 4 * 70 / 100, width / 4 * 70 / 100), holder.iv_01);
        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(list.get(position).floorItemListInfos.get(0).floorItemRightInfos.get(1).pic, width / 4 * 70 / 100, width / 4 * 70 / 100), holder.iv_02);
        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(list.get(position).floorItemListInfos.get(0).floorItemRightInfos.get(2).pic, width / 4 * 70 / 100, width / 4 * 70 / 100), holder.iv_03);
        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(list.get(position).floorItemListInfos.get(0).floorItemRightInfos.get(3).pic, width / 4 * 70 / 100, width / 4 * 70 / 100), holder.iv_04);
        // iv_05 to iv_08 take right infos 0 to 3 of the second block, in the same order.
        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(list.get(position).floorItemListInfos.get(1).floorItemRightInfos.get(0).pic, width / 4 * 70 / 100, width / 4 * 70 / 100), holder.iv_05);
        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(list.get(position).floorItemListInfos.get(1).floorItemRightInfos.get(1).pic, width / 4 * 70 / 100, width / 4 * 70 / 100), holder.iv_06);
        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(list.get(position).floorItemListInfos.get(1).floorItemRightInfos.get(2).pic, width / 4 * 70 / 100, width / 4 * 70 / 100), holder.iv_07);
        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(list.get(position).floorItemListInfos.get(1).floorItemRightInfos.get(3).pic, width / 4 * 70 / 100, width / 4 * 70 / 100), holder.iv_08);
        // Slogan pair 1 comes from the first block's left info and pair 2 from the second's,
        // matching imageMaxLeft and imageMaxLeftBottom.
        holder.tv_slogan_1.setText(list.get(position).floorItemListInfos.get(0).floorItemLeftInfo.slogan);
        holder.tv_sloganIntroduces_1.setText(list.get(position).floorItemListInfos.get(0).floorItemLeftInfo.sloganIntroduces);
        holder.tv_slogan_2.setText(list.get(position).floorItemListInfos.get(1).floorItemLeftInfo.slogan);
        holder.tv_sloganIntroduces_2.setText(list.get(position).floorItemListInfos.get(1).floorItemLeftInfo.sloganIntroduces);

        // The divider and header backgrounds are chosen by position, not by floor data. Positions
        // 0 to 5 each get a fixed pair of resources, and any later position sets neither, leaving
        // whatever the row already had.
        if (position == 0) {
            holder.view_center.setBackgroundResource(R.mipmap.women_line);
            holder.relayAll.setBackgroundResource(R.mipmap.women_top_bg);
        } else if (position == 1) {
            holder.view_center.setBackgroundResource(R.mipmap.man_line);
            holder.relayAll.setBackgroundResource(R.mipmap.man_top_bg);
        } else if (position == 2) {
            holder.view_center.setBackgroundResource(R.mipmap.child_line);
            holder.relayAll.setBackgroundResource(R.mipmap.child_top_bg);
        } else if (position == 3) {
            holder.view_center.setBackgroundResource(R.mipmap.underwear_line);
            holder.relayAll.setBackgroundResource(R.mipmap.under_wear_top_bg);
        } else if (position == 4) {
            holder.view_center.setBackgroundResource(R.mipmap.shoe_line);
            holder.relayAll.setBackgroundResource(R.mipmap.faning_shoe_bg);
        } else if (position == 5) {
            holder.view_center.setBackgroundResource(R.mipmap.runing_line);
            holder.relayAll.setBackgroundResource(R.mipmap.running_top_bg);
        }
        // Large images use a rectangle: with width 1080 the request is 1080/2*70/100 = 378 px wide
        // and 1080*2/3*70/100 = 504 px high.
        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(list.get(position).floorItemListInfos.get(0).floorItemLeftInfo.pic, width / 2 * 70 / 100, width * 2 / 3 * 70 / 100), holder.imageMaxLeft);
        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(list.get(position).floorItemListInfos.get(1).floorItemLeftInfo.pic, width / 2 * 70 / 100, width * 2 / 3 * 70 / 100), holder.imageMaxLeftBottom);
        // One listener per bind, shared by all ten images; it captures position, so a recycled row
        // sends the ids of the floor it now shows. Each case reads the same block and index that
        // supplied that view's picture.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch sends the item's itemId unchanged as productId, plus a fixed type
                // of 10, before starting the activity; a view id with no case starts nothing.
                Intent intent = new Intent(context, SecondActivity.class);
                switch (v.getId()) {
                    case R.id.imageMaxLeft:
                        intent.putExtra("productId", list.get(position).floorItemListInfos.get(0).floorItemLeftInfo.itemId);
                        intent.putExtra("type", 10);
                        context.startActivity(intent);
                        break;
                    case R.id.imageMaxLeftBottom:
                        intent.putExtra("productId", list.get(position).floorItemListInfos.get(1).floorItemLeftInfo.itemId);
                        intent.putExtra("type", 10);
                        context.startActivity(intent);
                        break;
                    case R.id.iv_01:
                        intent.putExtra("productId", list.get(position).floorItemListInfos.get(0).floorItemRightInfos.get(0).itemId);
                        intent.putExtra("type", 10);
                        context.startActivity(intent);
                        break;
                    case R.id.iv_02:
                        intent.putExtra("productId", list.get(position).floorItemListInfos.get(0).floorItemRightInfos.get(1).itemId);
                        intent.putExtra("type", 10);
                        context.startActivity(intent);
                        break;
                    case R.id.iv_03:
                        intent.putExtra("productId", list.get(position).floorItemListInfos.get(0).floorItemRightInfos.get(2).itemId);
                        intent.putExtra("type", 10);
                        context.startActivity(intent);
                        break;
                    case R.id.iv_04:
                        intent.putExtra("productId", list.get(position).floorItemListInfos.get(0).floorItemRightInfos.get(3).itemId);
                        intent.putExtra("type", 10);
                        context.startActivity(intent);
                        break;
                    case R.id.iv_05:
                        intent.putExtra("productId", list.get(position).floorItemListInfos.get(1).floorItemRightInfos.get(0).itemId);
                        intent.putExtra("type", 10);
                        context.startActivity(intent);
                        break;
                    case R.id.iv_06:
                        intent.putExtra("productId", list.get(position).floorItemListInfos.get(1).floorItemRightInfos.get(1).itemId);
                        intent.putExtra("type", 10);
                        context.startActivity(intent);
                        break;
                    case R.id.iv_07:
                        intent.putExtra("productId", list.get(position).floorItemListInfos.get(1).floorItemRightInfos.get(2).itemId);
                        intent.putExtra("type", 10);
                        context.startActivity(intent);
                        break;
                    case R.id.iv_08:
                        intent.putExtra("productId", list.get(position).floorItemListInfos.get(1).floorItemRightInfos.get(3).itemId);
                        intent.putExtra("type", 10);
                        context.startActivity(intent);
                        break;
                }
            }
        };

        // Listeners are reassigned on every bind, so a recycled row's images point at the listener
        // for the current position.
        holder.imageMaxLeft.setOnClickListener(listener);
        holder.imageMaxLeftBottom.setOnClickListener(listener);
        holder.iv_01.setOnClickListener(listener);
        holder.iv_02.setOnClickListener(listener);
        holder.iv_03.setOnClickListener(listener);
        holder.iv_04.setOnClickListener(listener);
        holder.iv_05.setOnClickListener(listener);
        holder.iv_06.setOnClickListener(listener);
        holder.iv_07.setOnClickListener(listener);
        holder.iv_08.setOnClickListener(listener);

        return convertView;
    }


    /**
     * Holds the row's resolved views so rebinding skips findViewById.
     */
    class ViewHolder {
        private LinearLayout layoutBottom;
        private ImageView imageMaxLeft;
        private ImageView imageMaxLeftBottom;
        private TextView tvTitle;
        private SGridView sGridView;
        private SGridView sGridViewBottom;
        private RelativeLayout relayAll;
        private View view_center;
        private ImageView iv_01;
        private ImageView iv_02;
        private ImageView iv_03;
        private ImageView iv_04;
        private ImageView iv_05;
        private ImageView iv_06;
        private ImageView iv_07;
        private ImageView iv_08;
        private TextView tv_slogan_1;
        private TextView tv_sloganIntroduces_1;
        private TextView tv_slogan_2;
        private TextView tv_sloganIntroduces_2;
        private TextView tv_introduces;
    }
}
