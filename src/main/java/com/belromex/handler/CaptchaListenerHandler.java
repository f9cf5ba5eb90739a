/*
 * Connects a captcha widget to the stored captcha settings. newCaptcha builds a captcha with a
 * 10-second timeout, but it attaches the stored id and a handler only when the saved type is "1".
 * captcha() starts and validates under the same condition and reports whether it ran. A validation
 * result sends the validate string to the caller's listener. An error writes "0" into the saved
 * type, which makes both checks false on later calls.
 */
package com.belromex.handler;

import android.content.Context;

import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaListener;
import com.belromex.data.CaptchaInfo;
import com.belromex.tools.DataSaveUtil;

public class CaptchaListenerHandler implements CaptchaListener {
	private CaptchaHandlerListener listener;
	/**
	 * The constructor is private, so handlers come only from newCaptcha.
	 */
	private CaptchaListenerHandler(CaptchaHandlerListener listener)
	{
		this.listener = listener;

	}

	@Override
	public void closeWindow() {
		
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onError(String error) {
		CaptchaInfo info = DataSaveUtil.getInstance().getData();
		info.captchaType = "0";
		DataSaveUtil.getInstance().setData(info);
	}

	@Override
	public void onReady(boolean ready) {
		
		
	}

	@Override
	public void onValidate(String result, String validate, String msg) {
		listener.onValidate(validate);
	}


	public static boolean captcha(Captcha captcha)
	{
		CaptchaInfo info = DataSaveUtil.getInstance().getData();
		if(info != null && "1".equals(info.captchaType)){
			captcha.start();
			captcha.Validate();
			return true;
		}else{
			return false;
		}
	}
	public static Captcha newCaptcha(Context context,CaptchaHandlerListener listener)
	{
		Captcha captcha= new Captcha(context);
		if (DataSaveUtil.getInstance().getData() !=null
				&& "1".equals(DataSaveUtil.getInstance().getData().captchaType))
		{
			captcha.setCaptchaId(DataSaveUtil.getInstance().getData().captchaId);

			captcha.setCaListener(new CaptchaListenerHandler(listener));
		}
		// 10 * 1000 is 10,000 milliseconds, and it is set whether or not the handler was attached.
		captcha.setTimeout(10 * 1000);
		return captcha;
	}
	public interface CaptchaHandlerListener
	{
		void onValidate(String validate); 
	}
	
}
