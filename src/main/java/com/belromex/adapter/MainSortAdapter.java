/*
 * Binds a grid of product cards for a category. Each CategortListInfo row gets a square image
 * sized from the screen width, its original price struck through, its sale price and its name. The
 * image is loaded through Picasso at the computed side length. Taps are reported through an
 * optional OnItemClickLitener, and refresh replaces the product list, using an empty one for null.
 */
package com.belromex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.bean.CategortListInfo;
import com.belromex.data.SortItemInfo;
import com.belromex.tools.ALiYunUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.kymjs.kjframe.utils.DensityUtils;

public class MainSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * View-type codes returned by getItemViewType and switched on in both onCreateViewHolder and
	 * onBindViewHolder, so the two methods must agree on them.
	 */
	private final int USER = 0;
	private final int IMAGE = 1;
	private ArrayList<CategortListInfo> itemList = new ArrayList<CategortListInfo>();
	private ArrayList<SortItemInfo> sortList=new ArrayList<SortItemInfo>();
	private SortItemAdapter itemAdapter;
	private Context context;

    private String categoryId;
    private String categoryName;
	public MainSortAdapter(Context context, ArrayList<CategortListInfo> itemList,ArrayList<SortItemInfo> sortList,String categoryId,String categoryName) {
		this.context = context;
		this.itemList = itemList;
        this.sortList=sortList;
        this.categoryId=categoryId;
        this.categoryName=categoryName;
	}

	@Override
	public int getItemViewType(int position) {
			return USER;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View v;
		switch (viewType) {
		case USER:
			v = inflater.inflate(R.layout.item_my_grid_item, parent, false);
			viewHolder = new ViewHolder1(v);
			break;
		case IMAGE:
			v = inflater.inflate(R.layout.item_main_sort, parent, false);
			viewHolder = new ViewHolder2(v);
			break;
		}
		return viewHolder;

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		holder.setIsRecyclable(true);
		switch (holder.getItemViewType()) {
		case USER:
			final CategortListInfo info = itemList.get(position);
            final ViewHolder1 viewHolder1 = (ViewHolder1) holder;
            // Sizing runs before the load so the square side w can be passed as both the requested
            // width and height to ALiYunUtils.saleImageUrl.
            int w = initWHImage(viewHolder1.ivItem);
			// RGB_565 uses two bytes per pixel instead of four, halving bitmap memory; the same
			// placeholder shows while loading and when the load fails.
			Picasso.with(context).load(ALiYunUtils.saleImageUrl("http://img.shop.example/" + info.imageKeyApp,w,w)).config(Bitmap.Config.RGB_565)
					.placeholder(R.mipmap.pic_zhanwei).error(R.mipmap.pic_zhanwei).into(viewHolder1.ivItem);
            // The price is rounded to cents before formatting, e.g. 19.999 gives round(1999.9) =
            // 2000, then 20.0, shown as ¥20.00; the #0.00 pattern keeps the leading zero, so 0.5
            // shows as ¥0.50.
            viewHolder1.tvSecondPrice.setText("¥" + new DecimalFormat("#0.00").format(Math.round(info.price * 100.0) / 100.0));
            // setFlags replaces every flag the paint had instead of adding to them, which is why
            // anti-aliasing is set again alongside the strike-through.
            viewHolder1.tvSecondPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
            viewHolder1.tvPrice.setText("¥" + new DecimalFormat("#0.00").format(Math.round(info.salePrice * 100.0) / 100.0));
			viewHolder1.tv_name.setText(info.oriItemName);
			// 如果设置了回调，则设置点击事件
			if (mOnItemClickLitener != null) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is read when the tap happens rather than taken from bind
						// time, so the reported index follows the row's current place after
						// inserts or removals.
						int pos = viewHolder1.getLayoutPosition();
						mOnItemClickLitener.onItemClick(viewHolder1.itemView, pos);
					}
				});
			}
			break;

			case IMAGE:
			ViewHolder2 viewHolder2 = (ViewHolder2) holder;
			itemAdapter= new SortItemAdapter(context,sortList,categoryId,categoryName);
				GridLayoutManager layoutManager= new GridLayoutManager(context,2);
				viewHolder2.recyclerView.setLayoutManager(layoutManager);
				viewHolder2.recyclerView.setAdapter(itemAdapter);
			break;
		}
	}

	@Override
	public int getItemCount() {
	 // The row count comes from itemList alone.
	 return itemList.size();
	}

	public class ViewHolder2 extends RecyclerView.ViewHolder {
		private RecyclerView recyclerView;
		public ViewHolder2(View itemView) {
			super(itemView);
			recyclerView= (RecyclerView) itemView.findViewById(R.id.item_recycler);
		}

	}

	public class ViewHolder1 extends RecyclerView.ViewHolder {
         private ImageView ivItem;
		 private TextView tv_name;
		 private TextView tvPrice;
		 private TextView tvSecondPrice;
		public ViewHolder1(View itemView) {
			super(itemView);
            ivItem= (ImageView) itemView.findViewById(R.id.ivItem);
			tv_name= (TextView) itemView.findViewById(R.id.tv_name);
            tvPrice= (TextView) itemView.findViewById(R.id.tvPrice);
            tvSecondPrice= (TextView) itemView.findViewById(R.id.tvSecondPrice);
		}
	}
	public void refresh(ArrayList<CategortListInfo> itemList) {
		// Null becomes an empty list, so getItemCount never dereferences null.
		if (itemList!=null){
			this.itemList=itemList;
		}else {
			this.itemList = new ArrayList<>();
		}
		notifyDataSetChanged();
	}
	//把图片设为边长半个屏宽的正方形，返回边长
	private int initWHImage(ImageView iv) {
		// The ImageView's parent must be a RelativeLayout, since its params are cast to that type.
		// 20dp is taken off the screen width before halving; e.g. a 1080px-wide screen at density
		// 3 gives (1080 - 60) / 2 = 510px.
		RelativeLayout.LayoutParams pra = (RelativeLayout.LayoutParams) iv.getLayoutParams();
		int w = (DensityUtils.getScreenW(context) - DensityUtils.dip2px(context, 20))/2;
		pra.width=w;
		pra.height=w;
		iv.setLayoutParams(pra);
		return w;
	}
	/**
	 * RecyclerView 的点击监听。
	 */
	private OnItemClickLitener mOnItemClickLitener;
	/**
	 * The callback gets the tapped row's view and its layout position at tap time.
	 */
	public  interface  OnItemClickLitener{
		public void onItemClick(View view, int pos) ;
	}
	public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
		this.mOnItemClickLitener = onItemClickLitener;
	}

}
