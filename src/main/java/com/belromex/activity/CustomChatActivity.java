/*
 * Runs a chat screen with an automated customer-service responder: the history saved for the
 * account is loaded in onCreate, shown twenty messages at a time, and written back in onDestroy.
 * Two lists are kept in step: customResultInfos holds the whole stored history and list holds the
 * tail the adapter shows, so each new message is appended to both and each first drops its oldest
 * entry once it holds more than 99. send appends the user's message flagged as sending, then
 * getData posts the text and, in its callback, appends the reply and clears the sending flag or
 * marks the user's row failed. Scrolling to the top prepends the next older page, a touch above
 * the input area hides the keyboard, and each touch-down rebuilds a copy/delete popup for list
 * rows.
 */
package com.belromex.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.adapter.ChatMsgViewAdapter;
import com.belromex.bean.CustomQtInfo;
import com.belromex.bean.CustomResultInfo;
import com.belromex.manager.UserManager;
import com.belromex.receive.NetBroadcastReceiver;
import com.belromex.tools.DataCollectUtils;
import com.belromex.tools.DataUtil;
import com.belromex.tools.UserData;
import com.belromex.widget.CustomDialogView;
import com.belromex.widget.MyDialog;
import com.belromex.widget.PopupList;
import com.belromex.widget.TitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.utils.NetWorkUtils;

public class CustomChatActivity extends Activity implements View.OnClickListener, TextWatcher, MyDialog.IDialogOnclickInterface {
	private PopupList				popupList;
	private TitleView				title_custom;
	private int						netMobile;
	private MyDialog					myDialog;
	private ListView mListView;
	private ImageView mBtnSend;
	private EditText mEditTextContent;
	private String mEditContent;
	private ChatMsgViewAdapter mAdapter;
	private List<CustomQtInfo> mDataArrays =new ArrayList<CustomQtInfo>();
	/**
	 * Full stored history for this account; replaced in onCreate by the saved copy when one exists
	 * and saved back in onDestroy.
	 */
	private ArrayList<CustomResultInfo> customResultInfos = new ArrayList<CustomResultInfo>();
	/**
	 * Time of the previous sent message in milliseconds, read and updated by gettime; zero until
	 * the first send.
	 */
	private long currentTime = 0;
	private boolean isLoading = true;
	private LinearLayout ll_progress;
	private LinearLayout ll_custom;
	private int clickItem = -1;
	/**
	 * Tail of customResultInfos that the adapter shows; it grows by up to twenty older entries per
	 * page loaded.
	 */
	private ArrayList<CustomResultInfo> list = new ArrayList<CustomResultInfo>();
	private int loadMore = 0;
	/**
	 * Cleared once no older entries remain to prepend, which stops paging for good.
	 */
	private boolean isMore = true;
	/**
	 * Guards against a second page load while one is pending; cleared when a load starts and set
	 * again only after a full page of twenty.
	 */
	private boolean isLoad = true;
	private LinearLayout ll_head;
	private int screenHeight = 0;//屏幕高度
	private int keyHeight = 0; //软件盘弹起后所占高度
	/**
	 * Cycles 0, 1, 2 to choose which of three fallback replies getData adds when the server answer
	 * has result false.
	 */
	private int h = 0;//自定义回答语

	public   static  NetBroadcastReceiver.NetEvevt evevt;
	private LinearLayout rl_bottom;
	private View popupView;
	private TextView canCancel;
	private View currentItemView;
	private int longClickPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_chat);
		DataCollectUtils.dataCollect("my_custom_service");

		// History is stored under the account id plus a suffix, so each account keeps its own; a
		// null result leaves the empty list in place.
		ArrayList<CustomResultInfo> customResultInfo = DataUtil
				.getCustomData(getApplicationContext(), UserData.getAccountInfo().id+"customData");
		if (null != customResultInfo) {
			customResultInfos = customResultInfo;
		}
		// initView must run after the history is loaded, since it copies that history into list.
		initTitle();
		initView();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
		// With a 1920-pixel-high display, keyHeight is 640.
		keyHeight = screenHeight/3;//弹起高度为屏幕高度的1/3
	}
	private void initTitle(){
		title_custom = (TitleView) findViewById(R.id.title_custom);
		title_custom.setTitleTextColor(getResources().getColor(R.color.text_333));
		title_custom.setTitlebarBackground(getResources().getColor(R.color.white));
		title_custom.setTitleText("智能客服");
		title_custom.setLeftClick(this);
	}

	public void setClickItem(int position) {
		this.clickItem = position;
	}

	public void initView() {
		rl_bottom = (LinearLayout) findViewById(R.id.rl_bottom);
		mListView = (ListView) findViewById(R.id.listview);
		mBtnSend = (ImageView) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
		// Send stays unclickable until onTextChanged sees text that is not blank.
		mBtnSend.setClickable(false);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		mEditTextContent.setOnClickListener(this);
		mEditTextContent.addTextChangedListener(this);
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		ll_custom = (LinearLayout) findViewById(R.id.ll_custom);
		ll_custom.setOnClickListener(this);
		ll_head = (LinearLayout) findViewById(R.id.ll_head);
		popupView = LayoutInflater.from(this).inflate(R.layout.activity_custom_pop, null);
		canCancel = (TextView) popupView.findViewById(R.id.return_popup_cancel);
		canCancel.setOnClickListener(this);
		myDialog = new MyDialog(this,R.style.CustomDialogStyle);
		// With 20 or fewer stored messages all are shown and paging is off; otherwise the loop
		// takes the last twenty, e.g. with 65 entries indices 64 down to 45, inserting each at
		// index 0 so the order is kept.
		if (customResultInfos.size() <= 20) {
			isMore = false;
			isLoad = false;
			list.addAll(customResultInfos);
		}else {
			for (int i = customResultInfos.size() - 1; i > customResultInfos
					.size() - 21; i--) {
				list.add(0, customResultInfos.get(i));
			}
		}
		mAdapter = new ChatMsgViewAdapter(this, customResultInfos, list,mListView,currentTime);
		mListView.setAdapter(mAdapter);
		mListView.setSelection(list.size() - 1);  
		// Returning false lets the list still scroll and handle clicks after the keyboard check.
		mListView.setOnTouchListener(new ListView.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						View v0 = getCurrentFocus();

						/*
						 * 判断触摸的坐标赋值某个View上,如果不是则隐藏输入法
						 * 但是高度需要再减去底部高度,底部高度为他的父布局高度
						 */
						if (isHideInput(v0, event)) {

							// v0 is not null here, because isHideInput returns true only for a
							// non-null EditText.
							HideSoftInput(v0.getWindowToken());

							v0.clearFocus();
							
						}
					}
				return false;
			}
			
		});
		mEditTextContent.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mListView.setSelection(list.size() - 1);
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_TOUCH_SCROLL:
					break;
				case SCROLL_STATE_FLING:
					break;
				case SCROLL_STATE_IDLE:
					if (mListView.getLastVisiblePosition() == mListView
							.getCount() - 1) {
						// 判断是否到了最后一个item，如果是要做出显示和操作的效果
					}
					// Runs only when scrolling stops on the top row and no load is pending.
					if (mListView.getFirstVisiblePosition() == 0 && isLoad) {
						isLoad = false;
						if (isMore) {
							ll_progress.setVisibility(View.VISIBLE);
							final ArrayList<CustomResultInfo> moreList = new ArrayList<CustomResultInfo>();
							// The Handler is made on the UI thread, so the runnable changes the
							// list on the main thread 100 ms later.
							final Handler handler = new Handler();
							Runnable runnable = new Runnable() {
								@Override
								public void run() {
										loadMore++;
										// list holds the last list.size() entries of
										// customResultInfos. With 65 entries, page 1 copies
										// indices 25 to 44 and then selects 40-20=20, the row that
										// was on top before.
										if (customResultInfos.size()
												- list.size() >= 20) {
											for (int i = customResultInfos
													.size()
													- (list.size() + 1); i > customResultInfos
													.size()
													- (list.size() + 21); i--) {
												moreList.add(0,
														customResultInfos.get(i));
											}
											list.addAll(0, moreList);
											mAdapter.notifyDataSetChanged();
											mListView.setSelection(moreList.size());
											isLoad = true;
										} else {
											// Fewer than twenty older entries remain, so all of
											// them down to index 0 are copied and isMore is
											// cleared; isLoad stays false.
											for (int i = customResultInfos
													.size()
													- (list.size() + 1); i > -1; i--) {
												moreList.add(0,
														customResultInfos.get(i));
											}
											list.addAll(0, moreList);
											mAdapter.notifyDataSetChanged();
											mListView
													.setSelection(moreList.size() - 1);
											isMore = false;
										}
										ll_progress.setVisibility(View.GONE);
								}
							};
							//延迟100毫秒在UI线程加载更多
							handler.postDelayed(runnable, 100);
							
							
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// Adds a greeting when more than three hours (10,800,000 ms) have passed since the stored
		// time, or when nothing is shown; each list drops its oldest entry first when over 99, so
		// neither exceeds 100.
		if (((new Date().getTime() - DataUtil.getCurrentTime() > 3 * 3600 * 1000))
				|| list.size() == 0) {
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy年MM月dd日");
			CustomResultInfo customResultInfo = new CustomResultInfo();
			customResultInfo.date = new Date().getTime();
			customResultInfo.isAnswer = true;
			customResultInfo.isComMeg = true;
			CustomQtInfo customQtInfo = new CustomQtInfo();
			customQtInfo.name = "您好，请问有什么可以帮助您？";
			customResultInfo.customQtInfos.add(customQtInfo);
			if (list.size() > 99) {
				list.remove(0);
			}
			list.add(customResultInfo);
			if (customResultInfos.size() > 99) {
				customResultInfos.remove(0);
			}
			customResultInfos.add(customResultInfo);
			mAdapter.notifyDataSetChanged();
		}
		mListView.setSelection(list.size() - 1);
		
	}

	private void hideKeyboard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager add = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			add.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_sendmessage:
			mListView.setSelection(list.size() - 1);
			break;
		case R.id.btn_send:
			// Passing null content makes send take the message from the input box.
			send(null, false, 0); // 发送消息
			break;
		case R.id.titlebar_img_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the whole history under the same per-account key onCreate reads, then records the
		// current time.
		DataUtil.setCustomData(getApplicationContext(), UserData.getAccountInfo().id
				+ "customData", customResultInfos);
		DataUtil.setCurrentTime(new Date().getTime());
	}

	/**
	 * 接口请求数据
	 *
	 */
	public void getData(String content, final boolean isResend,final int reSendPosition) {
		Log.e("1qaz", content);
		// The callback expects send to have appended the user's row already, so after a reply is
		// added that row is second from last, and on failure it is still last.
		UserManager.getInstance().getCustomData(content, new HttpPostListener<CustomResultInfo>() {
			@Override
			public void onResult(int statusCode, HttpResult<CustomResultInfo> result) {
				if (statusCode == 200) {
					Log.e("aaaa", "+++++");
					// For the fallback reply the loop always breaks on its first pass, so h alone
					// picks the text; e.g. h of 2 gives the third message and resets h to 0.
					if (!result.getData().result) {
						CustomResultInfo customResultInfo = new CustomResultInfo();
						customResultInfo.isAnswer = true;
						customResultInfo.isComMeg = true;
						CustomQtInfo customQtInfo = new CustomQtInfo();
						String str = "";
						for (int i = 0; i < 3; i++) {
							if (h == 0) {
								str = "没能理解您的问题,好捉急~~";
								h ++;
								break;
							}else if(h == 1){
								str = "还是不懂哎,糗大了~";
								h ++;
								break;
							} else if(h == 2){
								str = "呜呜,看不懂您的问题~~";
								h = 0;
								break;
							}
						}
						customQtInfo.name = str;
						customResultInfo.customQtInfos.add(customQtInfo);
						if (customResultInfos.size() > 99) {
							customResultInfos.remove(0);
						}
						customResultInfos.add(customResultInfo);
						if (list.size() > 99) {
							list.remove(0);
						}
						list.add(customResultInfo);

						mAdapter.notifyDataSetChanged();
					} else {
						// A single match is turned into a plain one-line reply whose text is that
						// entry's answer field.
						if (result.getData().customQtInfos.size() == 1) {
							CustomResultInfo customResultInfo1 = new CustomResultInfo();
							customResultInfo1.isSending = false;
							customResultInfo1.isAnswer = true;
							customResultInfo1.isComMeg = true;
							CustomQtInfo customQtInfo = new CustomQtInfo();
							customQtInfo.name = result.getData().customQtInfos.get(0).answer;
							customResultInfo1.customQtInfos.add(customQtInfo);
							if (customResultInfos.size() > 99) {
								customResultInfos.remove(0);
							}
							customResultInfos.add(customResultInfo1);
							if (list.size() > 99) {
								list.remove(0);
							}
							list.add(customResultInfo1);
							mAdapter.notifyDataSetChanged();
							list.get(mListView.getCount() - 2).isSending = false;
							customResultInfos.get(customResultInfos.size() - 2).isSending = false;
							customResultInfos.get(customResultInfos.size() - 2).isLoadFail = false;
							list.get(mListView.getCount() - 2).isLoadFail = false;
							mAdapter.notifyDataSetChanged();
						} else {
							if (customResultInfos.size() > 99) {
								customResultInfos.remove(0);
							}
							if (list.size() > 99) {
								list.remove(0);
							}
							customResultInfos.add(result.getData());
							list.add(result.getData());
							mAdapter.notifyDataSetChanged();
						}
					}
					mAdapter.notifyDataSetChanged();
					// The reply is now last, so the user's message second from last has its
					// sending flag cleared.
					list.get(list.size()-2).isSending = false;
					customResultInfos.get(customResultInfos.size()-2).isSending = false;
					mListView.setSelection(list.size() - 1);
					Log.e("uuu", "+++++");
					mAdapter.notifyDataSetChanged();
				}else {
					// Not 200: no reply is added, so the user's message is still last and is
					// marked failed.
					list.get(list.size()-1).isSending = false;
					customResultInfos.get(customResultInfos.size()-1).isSending = false;
					customResultInfos.get(customResultInfos.size()-1).isLoadFail = true;
					list.get(list.size()-1).isLoadFail = true;
					mListView.setSelection(list.size() - 1);
					mAdapter.notifyDataSetChanged();
					Log.e("uuu", "-------");
				}
			}
		});

	}

	public void showkeyboard() {
		InputMethodManager imm = (InputMethodManager) mEditTextContent
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditTextContent, 0);
	}

	/**
	 * When content is not null it becomes the shown text, but the request sends content only when
	 * isResend is true and otherwise sends the input text.
	 */
	public void send(String content, final boolean isResend, int reSendPosition) {

		String contString = mEditTextContent.getText().toString();
		// Over 100 characters only shows a toast; the text stays in the box and nothing is sent.
		if (contString.length() > 100) {
			ToastUtils.showMessage(CustomChatActivity.this, "输入内容过长");
		}else {
			
			if (contString != null && (contString.length() > 0 || content.length()>0)) {
					
					CustomQtInfo entity = new CustomQtInfo();
					if (content != null) {
						entity.name = content;
					}else {
						entity.name = contString;
					}
					CustomResultInfo customResultInfo = new CustomResultInfo();
					// Without a network the row is marked failed at once, yet the request is still
					// made.
					if (!NetWorkUtils.isNetworkAvailable(this)) {
						customResultInfo.isLoadFail = true;
					}
					// date is 0 unless more than five minutes passed since the previous send; see
					// gettime.
					customResultInfo.date = gettime();
					customResultInfo.isSending = true;
					customResultInfo.isComMeg = false;
					customResultInfo.customQtInfos.add(entity);
					if (customResultInfos.size() > 99) {
						customResultInfos.remove(0);
					}
					customResultInfos.add(customResultInfo);
					if (list.size() > 99) {
						list.remove(0);
					}
					list.add(customResultInfo);
					mAdapter.notifyDataSetChanged();
					if (isResend) {
						getData(content,isResend,reSendPosition);
					}else {
						getData(contString,isResend,reSendPosition);
					}
					// The input is cleared only after the request is started, since contString was
					// read before.
					mEditTextContent.setText("");
					mListView.setSelection(list.size() - 1);
			}
		}	
	}
	/**
	 * Returns 0 on the first call or when the previous send was at most 300,000 ms (five minutes)
	 * ago, else the current time, and always updates currentTime; e.g. sends at t, t+4 min and
	 * t+10 min give 0, 0 and t+10 min.
	 */
	private long gettime(){
		long currentTime1 = new Date().getTime();
				if ((currentTime1 - currentTime <= 3 * 100 * 1000) || (currentTime == 0)) {
					currentTime = currentTime1;
				return 0;
				}else {
					currentTime = currentTime1;
					return currentTime1;
				}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		mEditContent = mEditTextContent.getText().toString();
		// Send is enabled unless the text is all spaces or all newlines; a mix such as a space and
		// a newline still enables it.
		if (mEditContent.length() > 0 && !mEditContent.replaceAll(" ", "").equals("")&&!mEditContent.replaceAll("\\n", "").equals("")) {
			mBtnSend.setImageResource(R.mipmap.custom_sent2);
			mBtnSend.setClickable(true);
		} else {
			mBtnSend.setImageResource(R.mipmap.custom_sent1);
			mBtnSend.setClickable(false);
		}
		
		// If the character just typed sits at index 100 or later it is deleted; e.g. a 101st
		// character at the end gives index 100 and is removed, and the delete re-enters this
		// method with index 99, which is left alone.
		int index = mEditTextContent.getSelectionStart() - 1;
		if (index >= 100) {
			Editable edit = mEditTextContent.getText();
			edit.delete(index, index + 1);
			ToastUtils.showMessage(CustomChatActivity.this, "输入内容过长");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void  leftOnclick(){
		myDialog.dismiss();
	}

	@Override
	public void  rightOnclick(){
	}
	
	
	
	@Override  
	public boolean dispatchTouchEvent(MotionEvent ev) {  
		Log.e("mo", ev.getX()+"-----"+ev.getY());
		// Each touch-down builds a new PopupList for mListView with the coordinates of that touch,
		// so the menu opens at the last point touched.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			final float x = ev.getX();
			final float y = ev.getY(); 
			/*
			 * 创建并初始化弹出列表菜单,点击ListView条目的长按
			 */
			final ArrayList<String> popupMenuItemList = new ArrayList<String>();
			popupMenuItemList.add("复制");
			popupMenuItemList.add("删除");
			
			
			popupList = new PopupList();
			popupList.init(this, mListView, popupMenuItemList,
					new PopupList.OnPopupListClickListener() {
						/*
						 * 点击了条目的回调
						 *    @param contextView 长按的对象（ListView的Item的View），该参数就是ListView的Item View的返回值
						 *    @param contextPosition 这里是ListView的Item的position
						 *    @param position 这里是弹出菜单的Item的position
						 */
						@SuppressWarnings("deprecation")
						@Override
						public void onPopupListClick(View contextView,
								int contextPosition, int position) {
							// Menu position 1 asks before deleting and 0 copies; contextPosition
							// indexes list, not customResultInfos.
							if(position == 1){
								showNoticeDialogCustom(contextPosition);
								
							}else if (position == 0) { //复制操作
								ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
								ArrayList<CustomQtInfo> customQtInfos = list.get(contextPosition).customQtInfos;
								String context = "";
								// A single entry copies its text; several are joined under a
								// prompt line, one per line, so two entries give three lines.
								if (customQtInfos.size() == 1) {
									context =  customQtInfos.get(0).name;
								}else {
									context = "亲,是不是要咨询以下问题呢？";
									for (int i = 0; i < customQtInfos.size(); i++) {
										context = context + "\n" + customQtInfos.get(i).name;
									}
								}
								cmb.setText(context);
								// Reading the clipboard back confirms the copy before the success
								// toast.
								String result = cmb.getText().toString();
								if (result.equals(context)) {
									ToastUtils.showMessage(CustomChatActivity.this, "复制成功");
								}
								
							}	
						}
					}, x , y);
					
					
					/*
					 * 注意：以下是控件属性的设置，如果没特别需求，可以不设置。
					 */
					
					// 设置文字大小
					popupList.setTextSize(popupList.sp2px(12));
					
					// 设置文字内边距
					popupList.setTextPadding(popupList.dp2px(10), // 左
											 popupList.dp2px( 5), // 上
											 popupList.dp2px(10), // 右
											 popupList.dp2px( 5));// 下
					
					// 设置三角形指示器的样式
					popupList.setIndicatorView(popupList.getDefaultIndicatorView(
							popupList.dp2px(16), 
							popupList.dp2px( 8), 
							Color.DKGRAY));
					
					getCurrentFocus();
		}
		// The event is always passed on, so normal touch handling continues after the popup is set
		// up.
		return super.dispatchTouchEvent( ev );  
		}  
	
	/**
	 * 判定是否需要隐藏
	 */
	private boolean isHideInput(View v, MotionEvent ev) {
		// Only an EditText counts; bottom is its top in the window plus its height minus
		// rl_bottom's height, and only y is compared, e.g. top 1500, height 120, rl_bottom 140
		// gives 1480, so a touch at y 1490 keeps the keyboard and one at 900 hides it.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = 0, top = l[1], bottom = top + v.getHeight() - rl_bottom.getHeight(), right = v.getWidth();
			
			Log.e("lll", left+"----"+ top+"-----"+bottom+"----"+right);
			Log.e("lll", ev.getX()+"----"+ ev.getX()+"-----"+ev.getY()+"----"+ev.getY());
			if (ev.getY() > bottom) {
				// 不隐藏
				return false;
			} else {
				// 隐藏
				return true;
			}
		}
		return false;
	}

	/**
	 * 隐藏软件盘
	 */
	private void HideSoftInput(IBinder token) {
		// A null token is ignored, so no keyboard call is made.
		if (token != null) {
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
/**
 * The entry at the list position is removed from both lists.
 */
private void showNoticeDialogCustom(final int position) {
	CustomDialogView customDialogView = new CustomDialogView(CustomChatActivity.this);
	customDialogView.setMessgae("删除此消息");
	customDialogView.setOkStr("确定");
	customDialogView.setCancelStr("取消");
	customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {

		@Override
		public void ok(View v) {
			// The entry is removed from customResultInfos by equality before list loses it by
			// index, since list.get(position) must still find it first.
			customResultInfos.remove(list.get(position));
			list.remove(position);
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void cancel(View v) {

		}
	});
	customDialogView.show(true);
}
}
