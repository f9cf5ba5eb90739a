/*
 * Builds and shows a full-screen translucent dialog from the inlife_no_location_dialog layout,
 * filling a title, two message lines and yes/no buttons from fields set through the constructors
 * or setters. Each show call creates a new Dialog and reads the fields at that moment, so texts,
 * flag and the callback must be set before showing. Both buttons call the optional
 * DialogClickCallBack and then dismiss the dialog.
 */
package com.belromex.widget.swipeBack;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belromex.R;

public class NoLocationDialogView
{
	
	private Context context;
	
	private String title = "";
	
	private String messgae = "";
	
	private String message2 = "";
	
	private String okStr = "";
	
	private String cancelStr = "";
	
	/**
	 * Passed to Dialog.setCancelable when the dialog is built; when false the back key does not
	 * close the dialog, so only the buttons do.
	 */
	private boolean flag=false;
	
	/**
	 * May stay null; the button handlers check for null and then only dismiss.
	 */
	private DialogClickCallBack mCallBack;
	
	public NoLocationDialogView(Context context)
	{
		super();
		this.context = context;
	}



	public NoLocationDialogView(Context context, String title, String messgae, String message2,
			String okStr, String cancelStr, boolean flag)
	{
		super();
		this.context = context;
		this.title = title;
		this.messgae = messgae;
		this.message2 = message2;
		this.okStr = okStr;
		this.cancelStr = cancelStr;
		this.flag = flag;
	}



	public String getCancelStr()
	{
		return cancelStr;
	}


	public Context getContext()
	{
		return context;
	}


	public boolean isFlag()
	{
		return flag;
	}


	public String getMessage2()
	{
		return message2;
	}


	public String getMessgae()
	{
		return messgae;
	}


	public String getOkStr()
	{
		return okStr;
	}


	public String getTitle()
	{
		return title;
	}
	
	public DialogClickCallBack getmCallBack()
	{
		return mCallBack;
	}


	public void setCancelStr(String cancelStr)
	{
		this.cancelStr = cancelStr;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}


	public void setFlag(boolean flag)
	{
		this.flag = flag;
	}


	public void setMessage2(String message2)
	{
		this.message2 = message2;
	}


	public void setMessgae(String messgae)
	{
		this.messgae = messgae;
	}


	public void setOkStr(String okStr)
	{
		this.okStr = okStr;
	}


	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public void setDialogClickCallBack(DialogClickCallBack pCallBack){
	   mCallBack = pCallBack;
	}
	
	/**
	 * Writes the same field as setDialogClickCallBack, so whichever setter is called last wins.
	 */
	public void setmCallBack(DialogClickCallBack mCallBack)
	{
		this.mCallBack = mCallBack;
	}


	/**
	 * ok is called for the yes button and cancel for the no button, each before the dialog is
	 * dismissed, with the clicked view as argument.
	 */
	public interface DialogClickCallBack{
		
		 public void ok(View v);
		 
		 public void cancel(View v);
	}
	
	/**
	 * Empty texts are not hidden here; every view keeps the visibility its layout gives it, except
	 * dialog_message2, which is forced VISIBLE when hasTitle is true.
	 */
	private void showNoticeDialogCustom(final boolean hasTitle){
		final Dialog dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.inlife_no_location_dialog);
		dialog.setCancelable(flag);
		
		((TextView)dialog.findViewById(R.id.dialog_title)).setText(title);
		((TextView)dialog.findViewById(R.id.dialog_message)).setText(messgae);
		((TextView)dialog.findViewById(R.id.dialog_message2)).setText(message2);
		
		if(hasTitle){
			((TextView)dialog.findViewById(R.id.dialog_message2)).setVisibility(View.VISIBLE);
		}
		
		((TextView)dialog.findViewById(R.id.yes)).setText(okStr);
		((TextView)dialog.findViewById(R.id.no)).setText(cancelStr);
		
		((TextView)dialog.findViewById(R.id.no)).setOnClickListener(new View.OnClickListener() {
			      public void onClick(View v) {
			    	  if(mCallBack != null){
			    		  mCallBack.cancel(v);
			    	  }
			    	  // Runs whether or not a callback is set, so either button always closes the
			    	  // dialog.
			    	  dialog.dismiss();
			    	  
			      }
				});
		((TextView)dialog.findViewById(R.id.yes)).setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		    	  if(mCallBack != null){
		    		  mCallBack.ok(v);
		    	  }
		    	  dialog.dismiss();
		    	 
		      }
			});
		dialog.show();
	}

	
	/**
	 * hasHint is passed through unchanged as hasTitle.
	 */
	public void show(boolean hasHint){
		showNoticeDialogCustom(hasHint);
	}

	public void show2(){
		showDialogCustom();
	}
	
	
	/**
	 * Unlike showNoticeDialogCustom, this hides each text view whose text is empty;
	 * TextUtils.isEmpty counts null as empty too.
	 */
	public void showDialogCustom(){
		final Dialog dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.inlife_no_location_dialog);
		dialog.setCancelable(flag);
		
		TextView tvTitle = (TextView)dialog.findViewById(R.id.dialog_title);
		tvTitle.setText(title);
		TextView tvMsgOne = (TextView)dialog.findViewById(R.id.dialog_message);
		tvMsgOne.setText(messgae);
		TextView tvMsgTwo = (TextView)dialog.findViewById(R.id.dialog_message2);
		tvMsgTwo.setText(message2);
		
		((TextView)dialog.findViewById(R.id.yes)).setText(okStr);
		TextView tvCancel = (TextView)dialog.findViewById(R.id.no);
		tvCancel.setText(cancelStr);
		
		if(TextUtils.isEmpty(title)){
			tvTitle.setVisibility(View.GONE);
		}
		
		if(TextUtils.isEmpty(messgae)){
			tvMsgOne.setVisibility(View.GONE);
		}
		
		if(TextUtils.isEmpty(message2)){
			tvMsgTwo.setVisibility(View.GONE);
		}
		
		// The divider is hidden together with the no button. For example, with cancelStr "" and
		// okStr "OK", only the OK button remains.
		if(TextUtils.isEmpty(cancelStr)){
			dialog.findViewById(R.id.divider).setVisibility(View.GONE);
			tvCancel.setVisibility(View.GONE);
		}
		
		((TextView)dialog.findViewById(R.id.no)).setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		    	  if(mCallBack != null){
		    		  mCallBack.cancel(v);
		    	  }
		    	  dialog.dismiss();
		    	 
		      }
			});
		((TextView)dialog.findViewById(R.id.yes)).setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		    	  if(mCallBack != null){
		    		  mCallBack.ok(v);
		    	  }
		    	  dialog.dismiss();
		    	 
		      }
			});
		dialog.show();
	}

}
