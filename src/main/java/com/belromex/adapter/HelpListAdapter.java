/*
 * Shows help topics in a RecyclerView, one name per row, from a list the caller supplies and can
 * swap with refresh. A click listener set before binding is attached to each row and is handed the
 * entry at that row's bound position.
 */
package com.belromex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.bean.KeFuHelpListInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HelpListAdapter extends RecyclerView.Adapter<HelpListAdapter.MyViewHolder> {
	private Context context;
	private LayoutInflater inflater;
	private List<KeFuHelpListInfo> mData;

	public HelpListAdapter(Context context, List<KeFuHelpListInfo> mData) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mData = mData;
	}

	public interface OnItemClickLitener {
		void onItemClick(KeFuHelpListInfo helpListEntity);
	}

	private HelpListAdapter.OnItemClickLitener mOnItemClickLitener;

	/**
	 * Formats milliseconds since the epoch as year, month and day separated by dots, in the
	 * device's default time zone. A null argument fails when it is unboxed.
	 */
	public static String getDateTimeFromMillisecond(Long millisecond) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
		String date = simpleDateFormat.format(new Date(millisecond));
		return date;
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	/**
	 * Keeps the caller's list itself rather than a copy, then redraws every row from it.
	 */
	public void refresh(List<KeFuHelpListInfo> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
		// Rows bound before a listener is set keep no click handler until they are bound again.
		if (mOnItemClickLitener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickLitener.onItemClick(mData.get(position));
				}
			});
		}
  		holder.nameText.setText(mData.get(position).getName());
	}

	@Override
	public HelpListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MyViewHolder holder = null;
		// attachToRoot is false because the RecyclerView adds the row itself; the parent is still
		// passed so the row's layout params resolve against it.
		View view = inflater.inflate(R.layout.item_help_list, parent, false);
		holder = new MyViewHolder(view);
		return holder;
    }

	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		LinearLayout itemLayout;
		public MyViewHolder(View itemView) {
			super(itemView);
			nameText = (TextView) itemView.findViewById(R.id.tvName);
			itemLayout = (LinearLayout) itemView.findViewById(R.id.llItem);
		}
	}

	public void setOnItemClickLitener(HelpListAdapter.OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
}
