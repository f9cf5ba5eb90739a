/*
 * Shows promotion entries in a list. Each row has a banner image sized from the screen width, a
 * name, a brief, a discount label and a remaining-time label, and tapping the image opens
 * BrandSaleActivity with the entry's id. Rows reuse their inflated views through a ViewHolder kept
 * in the view's tag. The heap size is read once in the constructor to choose between full-size
 * images and smaller, cached ones.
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
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.BrandSaleActivity;
import com.belromex.bean.NgPromotionSpecialListInfo;
import com.belromex.tools.ALiYunUtils;

import java.util.List;

import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.tools.ToolImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**

 * @description 商品多图

 */

public class MySingleHomeAdapter extends BaseAdapter {

    /**
     * Stored by reference, so getCount and getView reflect later changes to the caller's list.
     */
    private List<NgPromotionSpecialListInfo> list;

    private Context context;

    private OnMyItemClick onMyItemClick;

    private LayoutInflater inflater;
/**
 * Memory and disc caching with RGB_565, used only on the low-memory image path.
 */
private DisplayImageOptions mOptions = null;
    /**
     * Holds the row's looked-up views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder
            {

        private ImageView imageview;

        private TextView tvItemStyle;

        private TextView tvItemType;

        private TextView brand_title_tv;
        private TextView discount_tv;
        private TextView bottomright;
        private TextView brand_discout;

    }


    public MySingleHomeAdapter(Context context, List<NgPromotionSpecialListInfo> list) {

        this.list =list;

        this.context = context;
        mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
// Heap limit in MB; for example, a 256 MB heap gives 268435456 / 1024 / 1024 = 256.
maxMemory = (int) Runtime.getRuntime().maxMemory() / 1024 / 1024;
        inflater = LayoutInflater.from(context);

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

    public NgPromotionSpecialListInfo getItem(int position) {

        return list.get(position);

    }


    @Override

    public long getItemId(int position) {

        return position;

    }


    @Override

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder();

            // Inflated without a parent, so the layout's root parameters are not applied.
            convertView=inflater.inflate(R.layout.item_my_single_main_yph, null);

            viewHolder.imageview = (ImageView) convertView.findViewById(R.id.ivItem);

            viewHolder.tvItemStyle = (TextView) convertView.findViewById(R.id.tvItemStyle);

            viewHolder.tvItemType = (TextView) convertView.findViewById(R.id.tvItemType);

           viewHolder.brand_title_tv = (TextView) convertView.findViewById(R.id.brand_title_tv);

           viewHolder.discount_tv = (TextView) convertView.findViewById(R.id.discount_tv);

           viewHolder.bottomright = (TextView) convertView.findViewById(R.id.bottomright);

           viewHolder.brand_discout = (TextView) convertView.findViewById(R.id.brand_discout);

            convertView.setTag(viewHolder);

        }   else{

           viewHolder= (ViewHolder) convertView.getTag();
		}
        final ViewHolder holder=viewHolder;
        NgPromotionSpecialListInfo item=list.get(position);
        // The display width in pixels is read on every bind.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Prefers imageKeyApp and falls back to imageKeyPc. Above 190 MB of heap, the request is
        // width × width/2; otherwise it is 70% of that. For example, width 1080 gives 1080×540 or
        // 756×378.
        if(list.get(position).imageKeyApp!=null){
			if (maxMemory > 190) {
				ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(list.get(position).imageKeyApp, width, width/2), viewHolder.imageview);
			}else{
				ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(list.get(position).imageKeyApp, width*70/100, width/2*70/100), viewHolder.imageview, mOptions);
			}

		}else{
			if (maxMemory > 190) {
				ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(list.get(position).imageKeyPc, width, width/2), viewHolder.imageview);
			}else{
				ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(list.get(position).imageKeyPc, width*70/100, width/2*70/100), viewHolder.imageview, mOptions);
			}
		}
        viewHolder.imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignores the tap when FastClickUtils reports a fast double click.
				if (!FastClickUtils.isFastDoubleClick()) {
					Intent intent = new Intent(context, BrandSaleActivity.class);
					intent.putExtra("itemId", list.get(position).id);
					context.startActivity(intent);
				}
			}
		});
	// Integer division truncates each unit. For example, cha = 90,000,000 ms gives day = 1, shown
	// as "剩1天", and 5,400,000 ms gives day 0 and hour 1, shown as "剩1小时". A negative cha passes
	// every check and shows that the promotion has ended.
	long cha=list.get(position).endTime-System.currentTimeMillis();
	long day=cha/1000/60/60/24;
	if(day>0){
		holder.bottomright.setText("剩"+day+"天");
	}else{
		long hour =cha/1000/60/60;
		if(hour>0){
			holder.bottomright.setText("剩"+hour+"小时");
		}else{
			long min=cha/1000/60;
			if(min>0){
				holder.bottomright.setText("剩"+min+"分钟");
			}else{
				if(cha>0){
					holder.bottomright.setText("少于1分钟");
				}else{
					holder.bottomright.setText("活动已结束");
				}
			}
		}
	}
        // The same name fills both the style view and the brand title view.
        viewHolder.tvItemStyle.setText(item.name);
        viewHolder.tvItemType.setText(item.brief);
        viewHolder.brand_title_tv.setText(item.name);
        viewHolder.discount_tv.setText(list.get(position).discount+"折起");
        return convertView;

    }

	public interface OnMyItemClick {

        void onUpdateClick(int checkPosition, int changePosition);

    }
	/**
	 * Assigned once in the constructor, before any getView call reads it.
	 */
	private int maxMemory ;

}
