/*
 * Binds flash-sale product rows in a RecyclerView. Each row shows the product name, the sale
 * price, the struck-through original price, a sold-percentage bar and an image loaded through
 * ToolImage at 100x150 dp. The caller supplies the list and a click listener, and sets the
 * schedule index and schedule info through two setters. The index decides whether rows show the
 * buying layout (index 1 or 2) or the pre-sale layout, which has a start time and a collect
 * button. Taps on a row and on its collect button both go to the same listener with the bound
 * position, so the listener tells them apart by the view. onRresh swaps the list and rebinds every
 * row.
 */
package com.belromex.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.YsgScheduleInfo;
import com.belromex.listener.OnClickListener;
import com.belromex.testData.YingPanicAdapterItem;
import com.belromex.tools.ALiYunUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.utils.DensityUtils;

public class RecyYingPanicBuyingAdapter extends RecyclerView.Adapter<RecyYingPanicBuyingAdapter.MyViewHolder> {
	private ArrayList<YingPanicAdapterItem> mNavigations = new ArrayList<>();
	private Context context;
	private OnClickListener listener;

    public RecyYingPanicBuyingAdapter(ArrayList<YingPanicAdapterItem>
												  mNavigations, Context context,  OnClickListener listener){
        this.mNavigations = mNavigations;
        this.context = context;
		this.listener = listener;
     }

	class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_product;
        LinearLayout root;
        LinearLayout lly_have_panic;
        TextView tv_panic_percent;
        TextView tv_panic_time;
        TextView tv_panic;
		TextView tv_remind;
		TextView tv_panic_follow;
		TextView tv_panic_over;
		TextView tv_product_name;
		TextView tv_saleprice;
		TextView tv_price;
		ProgressBar progressBar;

		public MyViewHolder(View view) {
			super(view);
			iv_product = (ImageView) view.findViewById(R.id.iv_product);
			root = (LinearLayout) view.findViewById(R.id.root);

			lly_have_panic = (LinearLayout) view.findViewById(R.id.lly_have_panic);
			tv_panic_time = (TextView) view.findViewById(R.id.tv_panic_time);
			tv_panic	= (TextView) view.findViewById(R.id.tv_panic);
			tv_remind	= (TextView) view.findViewById(R.id.tv_remind);
			tv_panic_follow	= (TextView) view.findViewById(R.id.tv_panic_follow);

			progressBar	= (ProgressBar) view.findViewById(R.id.progressBar);
			tv_panic_percent	= (TextView) view.findViewById(R.id.tv_panic_percent);
			tv_saleprice	= (TextView) view.findViewById(R.id.tv_saleprice);
			tv_price	= (TextView) view.findViewById(R.id.tv_price);
			tv_product_name	= (TextView) view.findViewById(R.id.tv_product_name);
			tv_panic_over	= (TextView) view.findViewById(R.id.tv_panic_over);
		}
	}

    /**
     * Only stored here. Rows already on screen show a new value only after they are bound again,
     * for example after onRresh.
     */
    private int currentScheduleIndex = 0;
	public void setCurrentScheduleIndex(int currentScheduleIndex)
	{
		this.currentScheduleIndex = currentScheduleIndex;
	}
	private YsgScheduleInfo scheduleInfo = new YsgScheduleInfo();
	/**
	 * Its startTime is read by every pre-sale row. Like the index, it takes effect on the next
	 * bind.
	 */
	public void setCurrentYsgScheduleInfo(YsgScheduleInfo scheduleInfo)
	{
		this.scheduleInfo = scheduleInfo;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context)
				.inflate(R.layout.item_ying_panic_buying, parent, false));
		return holder;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// position is the value captured at bind time, not looked up at click time.
				listener.onClick(position,view);
			}
		});
		YingPanicAdapterItem item = mNavigations.get(position);

		// Truncates and caps the sold share: 57.9 becomes 57 and 120 becomes 100. The same number
		// drives both the label and the progress bar.
		int ran = (int) item.stockNumPercent;
		if (ran > 100) {
			ran = 100;
		}
		ScaleAnimation animation = new ScaleAnimation(0, ran/100f, 1, 1);
		animation.setDuration(1000);// 设置动画持续时间
		animation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
		holder.tv_panic_percent.setText("已抢购" + ran + "%");
		holder.progressBar.setProgress(ran);

    	holder.tv_product_name.setText(item.itemName);
    	holder.tv_saleprice.setText(	"¥" + (doubleTrans1(item.salePrice)));
		holder.tv_price.setText("¥" + (doubleTrans1(item.price)));
		// OR-ing keeps the paint's other flags and adds strike-through. Every row uses this field
		// for the original price, so the flag is never cleared.
		holder.tv_price.getPaint().setFlags(holder.tv_price.getPaint().getFlags() | TextPaint.STRIKE_THRU_TEXT_FLAG );
		ToolImage.getImageLoader().displayImage(
				ALiYunUtils.saleImageUrl(
						"http://img.shop.example/" + item.imageKeyPc,
						DensityUtils.dip2px(context,100), DensityUtils.dip2px(context,150)),
				holder.iv_product);
		// Index 1 or 2 uses the buying layout and any other index uses the pre-sale layout. Each
		// branch sets the visibility of the shared views because recycled rows keep the previous
		// row's state.
		if (currentScheduleIndex == 2 || currentScheduleIndex == 1) {
				holder.lly_have_panic.setVisibility(View.VISIBLE);
				holder.tv_panic_time.setVisibility(View.GONE);
				holder.tv_panic.setVisibility(View.VISIBLE);
				holder.tv_remind.setVisibility(View.GONE);
			holder.tv_panic_follow.setText("已抢"+item.saleNum+"件");
				if (item.isover) {
					holder.tv_panic.setText("已抢光");
					// mutate() gives this view its own drawable state, so the alpha change does
					// not spread to other views that share the same background resource.
					holder.tv_panic_over.getBackground().mutate().setAlpha(200);
					holder.tv_panic_over.setVisibility(View.VISIBLE);
					holder.tv_panic.setTextColor(context.getResources().getColor(R.color.text_999_deep));
					holder.tv_panic.setBackground(context.getResources().getDrawable(R.drawable.shape_ysg_gray));
					holder.tv_panic_follow.setVisibility(View.INVISIBLE);
				}else{
					holder.tv_panic.setText("马上抢");
					holder.tv_panic_over.setVisibility(View.GONE);
					holder.tv_panic.setBackground(context.getResources().getDrawable(R.drawable.btn_save));
					holder.tv_panic.setTextColor(context.getResources().getColor(R.color.white));
					holder.tv_panic_follow.setVisibility(View.VISIBLE);
				}
			} else {
				holder.tv_panic_over.setVisibility(View.GONE);
				// Formatted as hours and minutes in the device's default time zone. For example, a
				// startTime at 20:05 local time gives 20:05 followed by the fixed suffix.
				Date date = new Date(scheduleInfo.startTime);
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
				String datapanictime = formatter.format(date);
				holder.tv_panic_time.setText(datapanictime + "准时开抢");
				holder.lly_have_panic.setVisibility(View.GONE);
				holder.tv_panic_time.setVisibility(View.VISIBLE);
				holder.tv_panic.setVisibility(View.GONE);
				holder.tv_remind.setVisibility(View.VISIBLE);
			holder.tv_panic_follow.setText(item.favoritesNum+"人已收藏");
			holder.tv_panic_follow.setVisibility(View.VISIBLE);
			}

		holder.tv_remind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onClick(position,view);
			}
		});

		// The label is set in both cases so a recycled row never keeps the other text.
		if (item.isCollection) {
			holder.tv_remind.setText("取消收藏");
		}else{
			holder.tv_remind.setText("收藏宝贝");
		}
	}

	/**
	 * Drops the fraction only for whole numbers: 99.0 gives "99" and 99.5 stays "99.5".
	 */
	public String doubleTrans1(double num) {
        if (num % 1.0 == 0) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }


	@Override
	public int getItemCount() {
		return mNavigations.size();
	}

	/**
	 * A null list becomes empty so getItemCount never fails. A non-null list is stored as given,
	 * not copied, and then every row is rebound.
	 */
	public void onRresh(ArrayList<YingPanicAdapterItem> mNavigations){
		if(mNavigations == null){
			this.mNavigations = new ArrayList<>();
		}else{
			this.mNavigations = mNavigations;
		}
		notifyDataSetChanged();
			
	}

}
