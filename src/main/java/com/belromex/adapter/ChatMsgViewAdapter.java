/*
 * Backs the FAQ chat list. Each CustomResultInfo is one bubble, inflated from the bot or user
 * layout by its isComMeg flag, and the two view types keep recycled views on the right layout.
 * getView fills in the time, the text and the question list, and for user bubbles the sending
 * spinner and the failure mark. Taps call back into CustomChatActivity's send and setClickItem.
 */
package com.belromex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.CustomChatActivity;
import com.belromex.bean.CustomQtInfo;
import com.belromex.bean.CustomResultInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The FAQ bot's conversation (CustomChatActivity): the bot's replies on the left, the user's questions on
 * the right. A reply that matched several questions lists them; a tap asks that one. A question that failed
 * to send shows a mark; a tap sends it again.
 */
public class ChatMsgViewAdapter extends BaseAdapter {
	/**
	 * Two view types, matching getItemViewType's 0 for a bot row and 1 for a user row.
	 */
	private static final int ITEMCOUNT = 2;
	private final CustomChatActivity context;
	private final List<CustomResultInfo> list;
	private final LayoutInflater mInflater;

	public ChatMsgViewAdapter(CustomChatActivity context, List<CustomResultInfo> coll,
			List<CustomResultInfo> list, ListView myListView, long currentTime) {
		this.context = context;
		// The list is held by reference, so changes made to it elsewhere appear on the next
		// redraw.
		this.list = list;
		mInflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Must agree with the layout choice in getView: the list reuses a convertView only for
		// rows of the same type, so a bot bubble never gets a user layout.
		return list.get(position).isComMeg ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return ITEMCOUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CustomResultInfo entity = list.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(entity.isComMeg ? R.layout.item_custom_chat_com
					: R.layout.item_custom_chat_to, parent, false);
		}
		TextView tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
		TextView tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
		LinearLayout llQuestions = (LinearLayout) convertView.findViewById(R.id.ll_questions);
		// A date of 0 means no timestamp, so the time line is hidden.
		tvSendTime.setVisibility(entity.date == 0 ? View.GONE : View.VISIBLE);
		if (entity.date != 0) {
			tvSendTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(entity.date)));
		}
		// The question list is emptied first because a recycled convertView may still hold another
		// row's questions.
		llQuestions.removeAllViews();
		// Exactly one question becomes the bubble's text. Zero or several questions show the
		// prompt, with one tappable line per question, so zero questions leave the prompt with
		// nothing under it.
		if (entity.customQtInfos.size() == 1) {
			tvContent.setText(entity.customQtInfos.get(0).name);
		} else {
			tvContent.setText("亲,是不是要咨询以下问题呢？");
			for (final CustomQtInfo qt : entity.customQtInfos) {
				TextView tvQuestion = (TextView) mInflater.inflate(R.layout.item_custom_chat_question, llQuestions, false);
				tvQuestion.setText(qt.name);
				tvQuestion.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes this row's position along with the tapped question's name.
						context.send(qt.name, true, position);
					}
				});
				llQuestions.addView(tvQuestion);
			}
		}
		if (!entity.isComMeg) {
			ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar_custom);
			ImageView customFail = (ImageView) convertView.findViewById(R.id.custom_fail);
			// The spinner shows only while the question is sending and has not failed; a failure
			// shows the mark instead, so the two never appear together.
			progressBar.setVisibility(entity.isSending && !entity.isLoadFail ? View.VISIBLE : View.GONE);
			customFail.setVisibility(entity.isLoadFail ? View.VISIBLE : View.GONE);
			customFail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The failure flag is cleared before resending, so the next redraw hides the
					// mark. The question resent is always the row's first one.
					context.setClickItem(position);
					list.get(position).isLoadFail = false;
					context.send(entity.customQtInfos.get(0).name, true, position);
				}
			});
		}
		return convertView;
	}
}
