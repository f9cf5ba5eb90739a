/*
 * Builds a bottom sheet whose one to three wheels walk a tree of WheelViewShowData, and reports
 * the picked positions and items on confirm. onCreateDialog fills the first wheel and calls
 * fillSecond, which fills the second wheel from the picked item's children and then calls
 * fillThird. Each wheel's listener resets the positions below it and refills from there down.
 * firstP, secondP and thirdP are shared by the wheels and onClick, so they must always index the
 * lists currently shown.
 */
package com.belromex.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belromex.R;
import com.belromex.data.WheelViewShowData;
import com.belromex.view.WheelView;

import java.util.ArrayList;

/**
 * Bottom sheet with one to three wheels over a tree of WheelViewShowData: the second wheel shows
 * the children of the first's pick, the third those of the second's. The sibling of
 * DateTimeSelectorDialog, whose layout and listener it shares.
 */
@SuppressLint("ValidFragment")
public class ScrollSelectorDialog extends BottomSheetDialogFragment implements View.OnClickListener {

	private String titleStr;
	private ArrayList<WheelViewShowData> firstList;
	private ArrayList<WheelViewShowData> secondList = new ArrayList<WheelViewShowData>();
	private ArrayList<WheelViewShowData> thirdList = new ArrayList<WheelViewShowData>();
	private int showNum; // 1：一个滚轮  2：两个滚轮 3：三个滚轮
	private int firstP;
	private int secondP;
	private int thirdP;
	private WheelView wvOne;
	private WheelView wvTow;
	private WheelView wvThree;
	private DateTimeSelectorDialog.OnSelectListener onSelectListener;

	/**
	 * showN above 3 behaves as 3 and below 2 as 1, since it is only ever compared with 1, 2 and 3.
	 */
	public ScrollSelectorDialog(String title, ArrayList<WheelViewShowData> list, int showN) {
		titleStr = title;
		firstList = list;
		showNum = showN;
	}

	/**
	 * The positions shown first; call before show.
	 */
	public void setSelectP(int first, int second) {
		// These must be valid indices into the first list and into the chosen item's children,
		// because fillSecond and fillThird read them with get and no bounds check.
		firstP = first;
		secondP = second;
	}

	public void setOnSelectListener(DateTimeSelectorDialog.OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.MyDialogStyleAAA);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_scroll_selector_view, null);
		((TextView) view.findViewById(R.id.tvTitle)).setText(titleStr);
		view.findViewById(R.id.tvCancel).setOnClickListener(this);
		view.findViewById(R.id.tvConfirm).setOnClickListener(this);
		view.findViewById(R.id.llTow).setVisibility(showNum > 1 ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.llThree).setVisibility(showNum > 2 ? View.VISIBLE : View.GONE);
		wvOne = (WheelView) view.findViewById(R.id.wvOne);
		wvTow = (WheelView) view.findViewById(R.id.wvTow);
		wvThree = (WheelView) view.findViewById(R.id.wvThree);
		// The wheels report an index 2 past the list position.
		wvOne.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, WheelViewShowData item) {
				// Example: a reported index of 5 means list position 3; the lower wheels restart
				// at their first entry and are refilled with the children of item 3.
				firstP = selectedIndex - 2;
				secondP = 0;
				thirdP = 0;
				fillSecond();
			}
		});
		wvTow.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, WheelViewShowData item) {
				secondP = selectedIndex - 2;
				thirdP = 0;
				fillThird();
			}
		});
		wvThree.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, WheelViewShowData item) {
				thirdP = selectedIndex - 2;
			}
		});
		wvOne.setItems(firstList);
		wvOne.setSeletion(firstP);
		// The first wheel must be filled first, because fillSecond reads firstList at firstP; the
		// cascade then sets the second and third wheels from the preset positions.
		fillSecond();
		dialog.setContentView(view);
		return dialog;
	}

	private void fillSecond() {
		if (showNum < 2) {
			return;
		}
		secondList = new ArrayList<WheelViewShowData>(firstList.get(firstP).getChildDate());
		wvTow.setItems(secondList);
		wvTow.setSeletion(secondP);
		fillThird();
	}

	private void fillThird() {
		if (showNum < 3) {
			return;
		}
		thirdList = new ArrayList<WheelViewShowData>(secondList.get(secondP).getChildDate());
		wvThree.setItems(thirdList);
		wvThree.setSeletion(thirdP);
	}

	@Override
	public void onClick(View v) {
		// Both buttons end here. Only confirm with a listener set reports a result, and every
		// click then dismisses. The second and third items are null when those wheels are hidden.
		if (v.getId() == R.id.tvConfirm && onSelectListener != null) {
			onSelectListener.onSelected(firstP, secondP, thirdP, firstList.get(firstP),
					showNum > 1 ? secondList.get(secondP) : null, showNum > 2 ? thirdList.get(thirdP) : null);
		}
		dismiss();
	}
}
