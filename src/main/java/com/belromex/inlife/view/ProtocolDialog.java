/*
 * Builds a dialog that cannot be cancelled. Its body text has two tappable ranges that open
 * XieyiActivity and YSXieyiActivity. The constructor builds the whole view, so the cancel and OK
 * views exist before callers attach listeners through setCancelBt and setOkBt. The dialog wires no
 * action of its own to either button.
 */
package com.belromex.inlife.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belromex.R;
import com.belromex.activity.XieyiActivity;
import com.belromex.activity.YSXieyiActivity;

public class ProtocolDialog extends Dialog {
	private LayoutInflater inflater;
	private Context context;

	private TextView tv_cancel;

	private TextView tv_ok;
	public ProtocolDialog(Context context) {
		super(context, R.style.myprotocoalDialogTheme);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// init runs inside the constructor, so both button fields are non-null as soon as
		// construction returns.
		init();
	}


	private void init() {

		// requestWindowFeature must be called before content is set, which is why setContentView
		// comes last.
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		View rootView = inflater.inflate(R.layout.dialog_protocol_home, null);

		TextView tv_content = (TextView) rootView.findViewById(R.id.tv_content);

		tv_cancel=rootView.findViewById(R.id.tv_cancel);

		tv_ok=rootView.findViewById(R.id.tv_ok);

		SpannableStringBuilder textSpanned = new SpannableStringBuilder();
		String content1="欢迎使用乐购城，我们依据相关法律法规制定了《用户协议》和《隐私政策》，请您在点击同意之前仔细阅读并充分理解相关条款。\n" +
				"本政策将帮助您了解以下内容：\n" +
				"一、我们如何收集您的个人信息\n" +
				"二、我们如何使用您的个人信息\n" +
				"三、我们如何使用Cookie和同类技术\n" +
				"四、我们如何共享、转让、公开披露您的个人信息\n" +
				"五、我们如何保护您的个人信息\n" +
				"六、如何管理、查看或删除您的个人信息\n" +
				"七、本政策生效时间及如何更新\n" +
				"八、如何联系我们\n";
		textSpanned.append(content1);

		ClickableSpan yonghu=new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(context,  XieyiActivity.class);
				context.startActivity(intent);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				// Removes the default underline and applies the link colour, so the link styling
				// does not come from the text appearance.
				ds.setUnderlineText(false);
				ds.setColor(Color.parseColor("#4E89FE"));
			}
		};

		ClickableSpan yinsi=new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(context,  YSXieyiActivity.class);
				context.startActivity(intent);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				ds.setUnderlineText(false);
				ds.setColor(Color.parseColor("#4E89FE"));
			}
		};
		// Ranges 21–27 and 28–34 each cover six characters of content1.
		textSpanned.setSpan(yonghu,21, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The offsets are fixed, so any edit to content1 before position 34 means both ranges must
		// be moved to stay on the bracketed titles.
		textSpanned.setSpan(yinsi,28, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, and
		// the links would do nothing.
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());


		// The extra color spans cover only the first range, 21–27.
		textSpanned.setSpan(new ForegroundColorSpan(Color.parseColor("#4E89FE")), 21, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		textSpanned.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")),21, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


		// The text is set after every span is attached, so the view gets the finished spans.
		tv_content.setText(textSpanned);

		super.setContentView(rootView);

	}


	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses and outside taps will not dismiss it, so closing depends on the callers'
		// listeners or other code calling dismiss.
		setCancelable(false);

	}

	public void setCancelBt(View.OnClickListener click)
	{
		// Replaces any listener set on the cancel view earlier, and works the same way for OK
		// below.
		tv_cancel.setOnClickListener(click);
	}

	public void setOkBt(View.OnClickListener click)
	{
		tv_ok.setOnClickListener(click);
	}


}
