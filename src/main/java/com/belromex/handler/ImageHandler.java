/*
 * Drives a timed image cycle for a MainFragment, which it holds only weakly. Each incoming message
 * first clears any queued update on the fragment's handler. MSG_UPDATE_IMAGE then advances
 * currentItem and schedules the next update. MSG_BREAK_SILENT restarts the schedule, and
 * MSG_PAGE_CHANGED sets currentItem from arg1.
 */
package com.belromex.handler;

import android.os.Handler;
import android.os.Message;

import com.belromex.fragment.MainFragment;

import java.lang.ref.WeakReference;

/**
 * 轮播图片的handler
 *
 */
public class ImageHandler extends Handler{
	
	/**
	 * Interval in milliseconds between scheduled update messages.
	 */
	public static final long MSG_DELAY = 3000L;

	/**
	 * 请求更新显示的View。
	 * 设置轮播时间间隔
	 * */
	public static final int MSG_UPDATE_IMAGE  = 1;
	
	/**
	 * 请求暂停轮播
	 * */
	public static final int MSG_KEEP_SILENT   = 2;

	/**
	 * 请求恢复轮播。*/
	public static final int MSG_BREAK_SILENT  = 3;
	
	/**
	 * 记录最新的页号。*/
	public static final int MSG_PAGE_CHANGED  = 4;

	//记录最新的页号。
	private int currentItem = 0;
	
	//Fragment使用弱引用。
	private WeakReference<MainFragment> weakReference;

	public ImageHandler(WeakReference<MainFragment> wk){
		this.weakReference = wk;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		MainFragment fragment = weakReference.get();
		// Once the fragment has been collected, messages are dropped and nothing is rescheduled,
		// so the cycle ends.
		if(null == fragment){
			return;
		}
		
		//清除待处理的更新消息，保证同一时刻队列中只存在一条更新消息
		if(fragment.handler.hasMessages(MSG_UPDATE_IMAGE)){
			fragment.handler.removeMessages(MSG_UPDATE_IMAGE);
		}
      
		switch (msg.what) {
		  // 如果表示现在处于轮播状态，更新图片指针下标
          case MSG_UPDATE_IMAGE:
        	 //依次显示每个图片
		     currentItem++;
		     //设置轮播频率，发送message异步消息
		     fragment.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
			 break;
          //如果开始轮播，重新发送handler异步消息
          case MSG_BREAK_SILENT:
        	 fragment.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
        	 break;
          case MSG_PAGE_CHANGED:
             // The next MSG_UPDATE_IMAGE counts on from this page: with arg1 = 4, it moves
             // currentItem to 5.
             currentItem = msg.arg1;
             break;
          // MSG_KEEP_SILENT lands here; the pending update was already removed above, so the cycle
          // pauses until MSG_BREAK_SILENT.
          default:
             break;
		}
	}


	
}
