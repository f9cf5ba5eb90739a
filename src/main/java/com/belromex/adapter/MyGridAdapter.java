/*
 * Fills KJFrame grid cells for products: each cell gets a struck-through second price style and
 * one fixed image URL, the same for every position. The OnMyItemClick callback is only stored and
 * returned.
 */
package com.belromex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belromex.R;

import java.util.List;

import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 商品网格适配
 * 	
 */
public class MyGridAdapter extends KJAdapter {
	
	
	private OnMyItemClick onMyItemClick;
	private List<String> mDatas;
	private Context context;
	/**
	 * The context comes from the list view, and the data list is kept alongside the copy handed to
	 * KJAdapter.
	 */
	public MyGridAdapter(AbsListView view,  List<String> mDatas, int itemLayoutId) {
		super(view, mDatas, itemLayoutId);
		this.context=view.getContext();
		this.mDatas=mDatas;
	}

	public void setOnMyItemClick(OnMyItemClick onMyItemClick){
		this.onMyItemClick=onMyItemClick;
	}
	public OnMyItemClick getOnMyItemClick(){
		return onMyItemClick;
	}
	@Override
	public void convert(AdapterHolder viewHolder, Object item, boolean isScrolling, int position) {
		ImageView imageview=(ImageView) viewHolder.getView(R.id.ivItem);
		TextView tvSecondPrice=(TextView) viewHolder.getView(R.id.tvSecondPrice);
		// setFlags replaces all paint flags, so only anti-aliasing and strike-through stay on.
		tvSecondPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
		// The fixed URL goes into every cell, whatever item or position is passed.
		ToolImage.getImageLoader().displayImage("http://d01.res.meilishuo.net/pic/r/d9/49/aedae2ac171567727a2e7ebd3f81_275_275.c6.jpg", imageview);
	}
	
	public interface OnMyItemClick{
		void onUpdateClick(int position,int type);
	}

}
