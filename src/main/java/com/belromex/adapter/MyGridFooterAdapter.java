/*
 * Fills KJFrame footer grid cells by loading one fixed image URL into each cell's ivItem view,
 * whatever the item or position is. It also looks up the vline view in each cell but sets nothing
 * on it.
 */
package com.belromex.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.belromex.R;

import java.util.List;

import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 底部商品网格适配
 * 	
 */
public class MyGridFooterAdapter extends KJAdapter {
	
	private List<String> mDatas;
	private Context context;
	public MyGridFooterAdapter(AbsListView view,  List<String> mDatas, int itemLayoutId) {
		super(view, mDatas, itemLayoutId);
		this.context=view.getContext();
		this.mDatas=mDatas;
	}

	

	@Override
	public void convert(AdapterHolder viewHolder, Object item, boolean isScrolling, int position) {
		
		ImageView imageview=(ImageView) viewHolder.getView(R.id.ivItem);
		// Every cell shows this same image; item is not read.
		ToolImage.getImageLoader().displayImage("http://d05.res.meilishuo.net/pic/r/2c/b7/cd7d5399d516363e5e6ed8f4bb85_355_356.c1.jpg", imageview);
		
		ImageView view=(ImageView) viewHolder.getView(R.id.vline);

	}


}
