/*
 * A bottom-sheet picker with one to three linked wheels for year, month and day. The constructor
 * stores its arguments and fills the year and month lists; setSelectP can then set the starting
 * positions, onCreateDialog builds the wheels and setViewData loads them. Moving the year wheel
 * resets the month, and with three wheels rebuilds the day list; moving the month wheel rebuilds
 * the days. Confirm hands the three positions and selected items to OnSelectListener, and the
 * positions survive recreation through the saved state.
 */
package com.belromex.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belromex.R;
import com.belromex.data.WheelViewShowData;
import com.belromex.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

@SuppressLint("ValidFragment")
public class DateTimeSelectorDialog extends BottomSheetDialogFragment implements View.OnClickListener{

	private WheelView wvOne;
	private WheelView wvTow;
	private WheelView wvThree;

	/**
	 * Any value other than 1 or 2 is treated as three wheels in onCreateDialog.
	 */
	private int showNum = 1; // 1：一个滚轮  2：两个滚轮 3：三个滚轮

	/**
	 * Positions are list indexes, used both for setSeletion and for get on the lists.
	 */
	private int firstP;
	private int secondP = 0;
	private int thirdP = 0;

	private WheelViewShowData firstSelect;
	private WheelViewShowData secondSelect;
	private WheelViewShowData thirdSelect;

	/**
	 * Year entries; cleared at each initData so a rebuild does not duplicate them.
	 */
	private ArrayList<WheelViewShowData> firstList = new ArrayList<WheelViewShowData>();
	/**
	 * Month entries filled in initData; setViewData also appends the selected year's child dates
	 * here.
	 */
	private ArrayList<WheelViewShowData> secondList = new ArrayList<WheelViewShowData>();
	private ArrayList<WheelViewShowData> thirdList = new ArrayList<WheelViewShowData>();

	private OnSelectListener onSelectListener;
	private BottomSheetDialog dialog;
	private TextView tvTitle;
	private TextView tvConfirm;
	private TextView tvCancel;

	private ArrayList<String> yearList = new ArrayList<String>();

	private int nowYear;

	private String titleStr;

	private LinearLayout llOne;
	private LinearLayout llTow;
	private LinearLayout llThree;

	/**
	 * The system rebuilds the dialog through this one after a rotation or a process restart;
	 * onCreate then builds the wheels again from the arguments.
	 */
	public DateTimeSelectorDialog() {
	}

	/**
	 * Keeps the title, year and wheel count in the arguments, so the system can rebuild the dialog.
	 */
	public DateTimeSelectorDialog(String title, int year, int showN) {
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putInt("year", year);
		args.putInt("showN", showN);
		setArguments(args);
		initData(title, year, showN);
	}

	/**
	 * Each source string becomes a WheelViewShowData whose first value is the string without its
	 * last character and whose second is the whole string; a five-character entry gives a
	 * four-character first value. Only the year list depends on the given year.
	 */
	private void initData(String title, int year, int showN) {

		titleStr = title;

		nowYear = year;

		showNum = showN; // 1：一个滚轮  2：两个滚轮 3：三个滚轮

		yearList = StringUtils.getYearList(nowYear + "");
		firstList.clear();

		for (String s : yearList) {
			WheelViewShowData data = new WheelViewShowData(s.substring(0, s.length() - 1), s);
			firstList.add(data);
		}

		List<String> monthList1 = StringUtils.getMonthList();

		for (String s : monthList1) {
			WheelViewShowData data = new WheelViewShowData(s.substring(0, s.length() - 1), s);
			secondList.add(data);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system: the wheels come from the arguments, the chosen positions from the
		// saved state.
		if (savedInstanceState != null) {
			initData(getArguments().getString("title"), getArguments().getInt("year"), getArguments().getInt("showN"));
			// Read without a null check, so it relies on onSaveInstanceState having stored the
			// array.
			int[] selectP = savedInstanceState.getIntArray("selectP");
			firstP = selectP[0];
			secondP = selectP[1];
			thirdP = selectP[2];
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putIntArray("selectP", new int[]{firstP, secondP, thirdP});
	}

	/**
	 * 改变第二 滚轮 滚 第一滚轮 带动
	 */
	private void updateSecond(WheelViewShowData firstSelect) {

		// With two wheels only the month returns to its first entry; with three the day list is
		// also rebuilt for the new year and the first month, and the day returns to its first
		// entry.
		if (showNum == 2) {
			secondP = 0;
			secondSelect= secondList.get(0);
			wvTow.setSeletion(secondP);
		}  else if (showNum == 3) {
			secondP = 0;
			secondSelect= secondList.get(0);
			wvTow.setSeletion(secondP);

			thirdList.clear();
			// Days depend on both the year and the month ids, so they are rebuilt whenever either
			// changes.
			List<String> dayList = StringUtils.getDayList(firstSelect.getId(), secondSelect.getId());
			for (String s : dayList) {
				WheelViewShowData data = new WheelViewShowData(s.substring(0, s.length() - 1), s);
				thirdList.add(data);
			}
			wvThree.setItems(thirdList);
			thirdP = 0;
			thirdSelect=thirdList.get(0);
			wvThree.setSeletion(thirdP);
		}
	}

	/**
	 * 改变第三 滚轮 滚 第二滚轮 带动
	 */
	private void updateThird(WheelViewShowData secondSelect) {
		// Takes the year from the stored firstSelect, so that must already be set; the day wheel
		// returns to its first entry.
		thirdList.clear();
		List<String> dayList = StringUtils.getDayList(firstSelect.getId(), secondSelect.getId());
		for (String s : dayList) {
			WheelViewShowData data = new WheelViewShowData(s.substring(0, s.length() - 1), s);
			thirdList.add(data);
		}
		wvThree.setItems(thirdList);
		thirdP = 0;
		wvThree.setSeletion(thirdP);
		thirdSelect=thirdList.get(thirdP);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvCancel:
								dismiss();

				break;
			case R.id.tvConfirm:
				// The listener is optional; without it confirm just closes.
				if(onSelectListener != null) {
					onSelectListener.onSelected(firstP, secondP, thirdP, firstSelect, secondSelect, thirdSelect);
				}
				dismiss();
				break;
		}
	}

	@SuppressLint("MissingInflatedId")
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Without an activity there is nothing to inflate against, so the default dialog is
		// returned.
		if(getActivity() ==null)return super.onCreateDialog(savedInstanceState);
		// 自定义Dialog布局
		dialog = new BottomSheetDialog(getActivity(),R.style.MyDialogStyleAAA);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_scroll_selector_view, null);
		tvCancel = (TextView) view.findViewById(R.id.tvCancel);
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);

		llOne = (LinearLayout) view.findViewById(R.id.llOne);
		llTow = (LinearLayout) view.findViewById(R.id.llTow);
		llThree = (LinearLayout) view.findViewById(R.id.llThree);

		wvOne = (WheelView) view.findViewById(R.id.wvOne);
		wvTow = (WheelView) view.findViewById(R.id.wvTow);
		wvThree = (WheelView) view.findViewById(R.id.wvThree);

		wvOne.setUnSelectedTextColor("#222222");
		wvOne.setSelectedTextColor("#FF3333");
		wvTow.setUnSelectedTextColor("#222222");
		wvTow.setSelectedTextColor("#FF3333");
		wvThree.setUnSelectedTextColor("#222222");
		wvThree.setSelectedTextColor("#FF3333");

		wvOne.setbBold(true);
		wvTow.setbBold(true);
		wvThree.setbBold(true);

		wvOne.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, WheelViewShowData item) {
				firstSelect = item;
				// The stored position is the reported index minus 2, so a reported 2 stores 0;
				// this value is what confirm reports and what setViewData passes back to
				// setSeletion.
				firstP = selectedIndex - 2;
				// Lower wheels only follow when they are shown.
				if(showNum >1) {

					updateSecond(firstSelect);
				}
			}
		});
		wvTow.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, WheelViewShowData item) {
				secondSelect = item;
				secondP = selectedIndex - 2;
				if(showNum > 2) {

					updateThird(secondSelect);
				}
			}
		});
		wvThree.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, WheelViewShowData item) {
				thirdP = selectedIndex - 2;
				thirdSelect = item;
			}
		});
		tvCancel.setOnClickListener(this);
		tvConfirm.setOnClickListener(this);

		// 1 shows the year column only, 2 adds the month, any other value shows all three.
		llOne.setVisibility(View.VISIBLE);
		if(showNum == 1){
			llTow.setVisibility(View.GONE);
			llThree.setVisibility(View.GONE);
		}else if(showNum == 2){
			llTow.setVisibility(View.VISIBLE);
			llThree.setVisibility(View.GONE);
		}else{
			llTow.setVisibility(View.VISIBLE);
			llThree.setVisibility(View.VISIBLE);
		}

		dialog.setContentView(view);
		Window window = dialog.getWindow();
		if (window != null) {
			// onStart replaces this animation with dialog_animation_style each time the dialog
			// starts.
			window.setWindowAnimations(R.style.BottomSheet);
		}

		// Must run after the views are found above, since it fills them.
		setViewData();

		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 点击外部空白处，有效果，点击外部也可以关闭弹窗
		dialog.setCanceledOnTouchOutside(true);
		/**
		 * 设置显示动画
		 */
		dialog.getWindow().setWindowAnimations(R.style.dialog_animation_style);
		//底部显示
		LinearLayout linearLayout = dialog.findViewById(R.id.popup_window_address);
		// WRAP_CONTENT, so the sheet takes the height of its content.
		linearLayout.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
		// The sheet's behavior sits in its parent's CoordinatorLayout params; making it
		// non-hideable stops the sheet being dragged away, leaving the buttons and an outside
		// touch to close it.
		BottomSheetBehavior<View> mBehavior = (BottomSheetBehavior<View>) ((CoordinatorLayout.LayoutParams) ((View) linearLayout.getParent()).getLayoutParams()).getBehavior();
		mBehavior.setHideable(false);
	}

	/**
	 * 设置选择完成后的回调
	 */
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/**
	 * 自定义回调接口
	 * 
	 */

	public interface OnSelectListener {
		void onSelected(int firstP, int secondP, int thirdP, WheelViewShowData firstSelect, WheelViewShowData secondSelect, WheelViewShowData thirdSelect);

	}

	/**
	 * Call after construction, when yearList is filled, and before the dialog is built, since
	 * setViewData reads these positions. The month is a list position, so the first month is 0,
	 * and the day goes back to 0.
	 */
	public void setSelectP(String year, int month){
		firstP = StringUtils.getYearIndex(yearList, year);
		secondP = month;
		this.thirdP = 0;
	}

	/**
	 * Same as the two-argument form, with the day also given as a list position.
	 */
	public void setSelectP(String year, int month, int day){
		firstP = StringUtils.getYearIndex(yearList, year);
		secondP = month;
		this.thirdP = day;
	}

	/**
	 * Loads each shown wheel from its list at the stored position, so each position must lie
	 * inside its list; with three wheels the day list is built from the selected year and month
	 * ids.
	 */
	public void setViewData() {
		Log.e("setViewData--->>>", "setViewData");
		tvTitle.setText(titleStr);
		wvOne.setItems(firstList);
		wvOne.setSeletion(firstP);
		firstSelect = firstList.get(firstP);

		if (showNum == 2) {
			secondList.addAll(firstList.get(firstP).getChildDate());
			wvTow.setItems(secondList);
			wvTow.setSeletion(secondP);
			secondSelect= secondList.get(secondP);

		} else if (showNum == 3) {
			secondList.addAll(firstList.get(firstP).getChildDate());
			wvTow.setItems(secondList);
			wvTow.setSeletion(secondP);
			secondSelect= secondList.get(secondP);

			List<String> dayList = StringUtils.getDayList(firstSelect.getId(), secondSelect.getId());
			for (String s : dayList) {
				WheelViewShowData data = new WheelViewShowData(s.substring(0, s.length() - 1), s);
				thirdList.add(data);
			}
			wvThree.setItems(thirdList);
			wvThree.setSeletion(thirdP);
			thirdSelect=thirdList.get(thirdP);

		}
	}

	@Override
	public void show(@NonNull FragmentManager manager, @Nullable String tag) {
		super.show(manager, tag);
	}
}
