/*
 * Edits invoice settings for an order and hands the result back through FragmentCallBack. Settings
 * cover paper or electronic delivery, a personal ("1") or company ("2") title type, and whether an
 * invoice is wanted at all. The host activity type picks one of two layouts and sets isInlife.
 * Only the non-isInlife mode asks ShopManager for seller limits and cached invoices. invoiceInfos
 * keeps one saved entry per type/delivery pair, and each tab switch runs setData, which saves the
 * form into the slot at postition, then initView, which loads the slot for the new pair.
 * setFragmentCallBack must be called before the view is shown, because initHttp uses
 * sellerAccountId and btn_ok calls fragmentCallBack.
 */
package com.belromex.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.data.InvoiceDataInfo;
import com.belromex.data.InvoiceInfo;
import com.belromex.manager.ShopManager;
import com.belromex.tools.SoftInputUtil;
import com.belromex.view.TitleBar;
import com.belromex.widget.ScrollViewExtend;

import java.util.ArrayList;
import java.util.HashMap;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtil;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * The lint check is silenced because of the argument constructor; when Android recreates a
 * fragment it uses the no-argument constructor, so info passed that way is then null.
 */
@SuppressLint("ValidFragment")
public class InvoiceInformationFragment extends SupportFragment {
	
	
	@BindView(id = R.id.ll_address, click = false)
	private LinearLayout ll_address;
	
	@BindView(id = R.id.et_address, click = false)
	private EditText et_address;
	
	@BindView(id = R.id.ll_code, click = false)
	private LinearLayout ll_code;
	
	@BindView(id = R.id.et_code, click = false)
	private EditText et_code;
	
	@BindView(id = R.id.ll_phone, click = false)
	private LinearLayout ll_phone;
	
	@BindView(id = R.id.et_phone, click = false)
	private EditText et_phone;
	
	@BindView(id = R.id.ll_email, click = false)
	private LinearLayout ll_email;
	
	@BindView(id = R.id.et_email, click = false)
	private EditText et_email;
	
	@BindView(id = R.id.ll_mobile, click = false)
	private LinearLayout ll_mobile;
	
	@BindView(id = R.id.et_mobile, click = false)
	private EditText et_mobile;
	
	@BindView(id = R.id.tv_company, click = false)
	private EditText tv_company;
	
	@BindView(id = R.id.tv_paper_invoice, click = true)
	private TextView tv_paper_invoice;
	
	@BindView(id = R.id.tv_electronic_invoice, click = true)
	private TextView tv_electronic_invoice;
	
	@BindView(id = R.id.bottom_company, click = true)
	private RadioButton bottom_company;
	
	@BindView(id = R.id.bottom_body, click = true)
	private RadioButton bottom_body;
	
	@BindView(id = R.id.ll_body, click = false)
	private LinearLayout ll_body;
	
	@BindView(id = R.id.tv_need_fp, click = true)
	private TextView tv_need_fp;
	
	@BindView(id = R.id.tv_inneed_fp, click = true)
	private TextView tv_inneed_fp;
	
	@BindView(id = R.id.btn_ok, click = true)
	private Button btn_ok;
	
	/**
	 * Cast from getActivity() in inflaterView; every colour, drawable and intent lookup below
	 * depends on it being set first.
	 */
	private KJActivity activity;
	
	private FragmentCallBack fragmentCallBack;
	
	/**
	 * Working invoice whose fields mirror the form; setData clears it on each tab switch, and
	 * btn_ok sets it to null when no invoice is wanted.
	 */
	private InvoiceInfo info;
	
	/**
	 * Set from submit(); once true, setData neither caches nor clears info, so the filled object
	 * reaches the callback intact.
	 */
	private boolean isSubmit;
	
	/**
	 * True when the host is not SecondActivity; selects the alternate layout and colours, skips
	 * the network load, and leaves receiver mobile and email unread.
	 */
	private boolean isInlife;
	
	private String sellerAccountId;
	
	@BindView(id = R.id.title_bar)
	TitleBar titleBar;
	
	@BindView(id = R.id.lly_root)
	private LinearLayout lly_root; // 根布局
	
	private InvoiceDataInfo invoiceDataInfo;
	
	// 选中的位置
	private int postition;
	
	/**
	 * Per-combination form cache; setInvoice fills four slots (personal/paper,
	 * personal/electronic, company/paper, company/electronic).
	 */
	private ArrayList<InvoiceInfo> invoiceInfos = new ArrayList<InvoiceInfo>();
	
	// 是否用户选择纸质发票
	public boolean isNeedPaper;
	
	// 是否是山西
	private boolean isShanXi;
	
	@BindView(id = R.id.scroll_view)
	private ScrollViewExtend scroll_view;
	
	@BindView(id = R.id.tv_setting)
	private TextView tv_setting;
	
	public InvoiceInformationFragment(InvoiceInfo info)
	{
		this.info = info;
	}
	
	public InvoiceInformationFragment()
	{
		
	}
	
	private void back()
	{
		// fragmentBack runs only in onAnimationEnd, so the fragment leaves after the exit
		// animation has finished.
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_out);
		lly_root.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener()
		{
			
			@Override
			public void onAnimationStart(Animation animation)
			{
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				fragmentBack(activity);
			}
		});
		
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = null;
		activity = (KJActivity) getActivity();
		// Host type decides the mode: SecondActivity gets fragment_invoice_information, any other
		// KJActivity gets fragment_inlife_invoice.
		if(activity instanceof SecondActivity)
		{
			isInlife = false;
			view = View.inflate(getActivity(), R.layout.fragment_invoice_information, null);
			
		}
		else
		{
			isInlife = true;
			view = View.inflate(getActivity(), R.layout.fragment_inlife_invoice, null);
		}
		return view;
	}
	
	@Override
	protected void initWidget(View parentView)
	{
		super.initWidget(parentView);
		tv_company.addTextChangedListener(invoiceTitleWatcher);
		et_address.addTextChangedListener(addressWatcher);
		if(activity instanceof SecondActivity)
		{
			// Only SecondActivity attaches a watcher to the email field, and it reuses the title
			// watcher, so its 25-character notice also fires there.
			et_email.addTextChangedListener(invoiceTitleWatcher);
		}
	}
	
	@Override
	protected void initData()
	{
		super.initData();
		titleBar.setBarTitleText("发票信息");
		titleBar.setBarClickListener(new TitleBar.TitleBarClickListener()
		{
			
			@Override
			public void onLeftImageClick(ImageView leftImage)
			{
				back();
			}
		});
		// Read from the launching intent and defaults to false; when false the company address and
		// phone rows are hidden.
		isShanXi = activity.getIntent().getBooleanExtra("isShanXi", false);
		if(isShanXi == false)
		{
			ll_address.setVisibility(View.GONE);
			ll_phone.setVisibility(View.GONE);
		}
		
		// With no invoice passed in, a personal-type invoice is created and the body stays hidden.
		// initView is skipped here; in non-isInlife mode it runs later from the network callback.
		if(info == null)
		{
			ll_body.setVisibility(View.INVISIBLE);
			info = new InvoiceInfo();
			info.invoiceType = "1";
			if(isInlife)
			{
				setViewColor(false, tv_need_fp, tv_inneed_fp);
			}
		}
		else
		{
			initView();
		}
		if(!isInlife)
			initHttp();
		// Any touch on the scroll view closes the keyboard; returning false leaves the event to
		// the scroll view, so scrolling still works.
		scroll_view.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					SoftInputUtil.hideSoftInput(getContext(), v);
				}
				return false;
			}
		});
	}
	
	public void initHttp()
	{
		// Callback order matters: invoiceDataInfo must be stored before initView reads seller
		// limits and defaults. setInvoice appends four slots on each call.
		ShopManager.getInstance().invoiceInformation(sellerAccountId, new HttpPostAdapterListener<InvoiceDataInfo>()
		{
			
			@Override
			public void onResult(int status, HttpResult<InvoiceDataInfo> result)
			{
				invoiceDataInfo = result.getJsonResult().data;
				setInvoice(result.getJsonResult().data.invoiceCaches);
				initView();
			}
		});
	}
	
	public void setFragmentCallBack(FragmentCallBack fragmentCallBack, InvoiceInfo info, String sellerAccountId)
	{
		this.fragmentCallBack = fragmentCallBack;
		this.info = info;
		this.sellerAccountId = sellerAccountId;
	}
	
	/**
	 * Rebuilds the whole form from info, invoiceDataInfo and the slot cache, and is called again
	 * after every tab switch.
	 */
	private void initView()
	{
		// sellerInvoiceSupporter 1 keeps paper and greys out electronic, 2 does the reverse, and 0
		// leaves both choices open.
		if(!(invoiceDataInfo == null) && !(invoiceDataInfo.sellerInvoiceSupporter == 0))
		{
			if(invoiceDataInfo.sellerInvoiceSupporter == 1)
			{
				setNoSupport(tv_paper_invoice, tv_electronic_invoice);
			}
			else if(invoiceDataInfo.sellerInvoiceSupporter == 2)
			{
				setNoSupport(tv_electronic_invoice, tv_paper_invoice);
			}
			
		}
		// 如果发票信息为空 就用默认的发票信息
		if(info.invoiceSupporter == 0 && !(invoiceDataInfo == null))
		{
			info.invoiceSupporter = invoiceDataInfo.fillInvoiceSupporter;
			info.invoiceType = invoiceDataInfo.fillInvoiceType;
		}
		// For example, supporter 2 gives isNeedPaper false, which later selects the electronic tab
		// and slot.
		isNeedPaper = info.invoiceSupporter == 1 ? true : false;
		
		if(activity instanceof SecondActivity)
		{
			if(isNeedPaper)
			{
				tv_setting.setVisibility(View.VISIBLE);
				ll_email.setVisibility(View.VISIBLE);
				ll_mobile.setVisibility(View.VISIBLE);
			}
			else
			{
				tv_setting.setVisibility(View.VISIBLE);
				ll_email.setVisibility(View.VISIBLE);
				ll_mobile.setVisibility(View.VISIBLE);
			}
		}
		
		if(!(invoiceDataInfo == null))
		{
			if(!TextUtils.isEmpty(invoiceDataInfo.defaultMobile))
			{
				et_mobile.setText(invoiceDataInfo.defaultMobile);
			}
		}
		
		// Any type other than "2", including null, is treated as personal and rewritten to "1".
		if("2".equals(info.invoiceType))
		{
			ll_code.setVisibility(View.VISIBLE);
			ll_address.setVisibility(View.GONE);
			ll_phone.setVisibility(View.GONE);
			bottom_company.setChecked(true);
		}
		else
		{
			info.invoiceType = "1";
			ll_code.setVisibility(View.GONE);
			ll_address.setVisibility(View.GONE);
			ll_phone.setVisibility(View.GONE);
			bottom_body.setChecked(true);
		}
		
		// When the seller data suggests no delivery (fillInvoiceSupporter 0), the rest is skipped,
		// so no cached slot is loaded and the tab colours stay as they are.
		if(!(invoiceDataInfo == null) && invoiceDataInfo.fillInvoiceSupporter == 0)
		{
			return;
		}
		// 取出缓存中同类型的发票信息
		for(int i = 0; i < invoiceInfos.size(); i++)
		{
			int needPaper = isNeedPaper ? 1 : 2;
			if(invoiceInfos.get(i).invoiceType.equals(info.invoiceType)
				&& invoiceInfos.get(i).invoiceSupporter == needPaper)
			{
				info.clone(invoiceInfos.get(i));
				postition = i;
				break;
			}
		}
		// 纸质OR电子
		if(isInlife)
		{
			setViewColor(true, tv_need_fp, tv_inneed_fp);
		}
		else
		{
			setViewColor(isNeedPaper, tv_paper_invoice, tv_electronic_invoice);
		}
		// 是否需要发票
		if(info.isNeedInvoice)
		{
			ll_body.setVisibility(View.VISIBLE);
			needFP();
		}
		else
		{
			setViewColor(false, tv_need_fp, tv_inneed_fp);
			ll_body.setVisibility(View.INVISIBLE);
		}
		// 发票抬头
		if("2".equals(info.invoiceType))
		{
			// The fixed personal label is kept out of the company title field.
			if(!TextUtils.isEmpty(info.invoice) && !info.invoice.equals("个人"))
			{
				tv_company.setText(info.invoice);
			}
			et_code.setText(info.taxCode);
			et_address.setText(info.companyAddress);
			et_phone.setText(info.telephone);
			tv_company.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		else
		{
			// A personal title is fixed; TYPE_NULL stops the keyboard from editing it.
			info.invoiceType = "1";
			info.invoice = "个人";
			tv_company.setText("个人（不可修改）");
			tv_company.setInputType(InputType.TYPE_NULL);
		}
		// 收票人电话和邮箱
		if(!isInlife)
		{
			if(!TextUtils.isEmpty(info.receiverMobile))
			{
				et_mobile.setText(info.receiverMobile);
			}
			else if(invoiceDataInfo != null)
			{
				et_mobile.setText(invoiceDataInfo.defaultMobile);
			}
			if(!TextUtils.isEmpty(info.receiverEmail))
			{
				et_email.setText(info.receiverEmail);
			}
		}
	}
	
	/**
	 * 需要发票
	 */
	private void needFP()
	{
		setViewColor(true, tv_need_fp, tv_inneed_fp);
		ll_body.setVisibility(View.VISIBLE);
		// 发票抬头
		if("2".equals(info.invoiceType))
		{
			if(info.invoice != null && info.invoice.length() > 0 && !"个人（不可修改）".equals(info.invoice)
				&& !"个人".equals(info.invoice))
			{
				tv_company.setText(info.invoice);
			}
			else
			{
				tv_company.setText("");
				
			}
			tv_company.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		else
		{
			info.invoiceType = "1";
			tv_company.setText("个人（不可修改）");
			tv_company.setInputType(InputType.TYPE_NULL);
		}
	}
	
	/**
	 * Copies the form back into info under the current delivery, then, unless submitting, stores a
	 * copy in the cache and clears info. Callers must run it before changing isNeedPaper or
	 * invoiceType so the old form goes to the old slot.
	 */
	private void setData()
	{
		
		info.invoiceSupporter = isNeedPaper ? 1 : 2;
		
		if("2".equals(info.invoiceType))
		{
			info.type = info.invoiceType;
			info.taxCode = et_code.getText().toString().trim();
			info.invoice = tv_company.getText().toString().trim();
			info.telephone = et_phone.getText().toString().trim();
			info.companyAddress = et_address.getText().toString().trim();
			info.invoiceTitle = info.name = info.invoice;
		}
		else
		{
			info.invoiceType = "1";
			info.type = "1";
			info.invoice = "个人";
			info.taxCode = null;
			info.name = info.invoice;
			info.invoiceTitle = "个人";
		}
		// Receiver contact is saved only for electronic delivery in SecondActivity mode.
		if(!isNeedPaper && !isInlife)
		{
			info.receiverMobile = et_mobile.getText().toString().trim();
			info.receiverEmail = et_email.getText().toString().trim();
		}
		info.invoiceContext = "明细";
		
		if(!isSubmit)
		{
			InvoiceInfo info2 = new InvoiceInfo();
			info2.clone(info);
			// With slots present the entry at postition is replaced; an empty cache, as in
			// isInlife mode, gets an appended entry.
			if(invoiceInfos.size() > 0)
			{
				invoiceInfos.set(postition, info2);
			}
			else
			{
				invoiceInfos.add(info2);
			}
			
			info.clear();
		}
	}
	
	@Override
	protected void widgetClick(View v)
	{
		super.widgetClick(v);
		switch(v.getId())
		{
			case R.id.tv_paper_invoice:
				// Blocked when the seller supports electronic only (2); otherwise the current form
				// is saved before switching to paper.
				if(invoiceDataInfo != null && invoiceDataInfo.sellerInvoiceSupporter == 2)
				{
					ToastUtil.getInstance().showToast("商家仅支持电子发票");
					return;
				}
				setData();
				isNeedPaper = true;
				info.invoiceSupporter = 1;
				if(!isInlife)
				{
					// 设置纸质发票被点击颜色
					setViewColor(true, tv_paper_invoice, tv_electronic_invoice);
				}
				tv_setting.setVisibility(View.VISIBLE);
				ll_email.setVisibility(View.VISIBLE);
				ll_mobile.setVisibility(View.VISIBLE);
				initView();
				needFP();
				break;
			case R.id.tv_electronic_invoice:
				
				// Blocked when the seller supports paper only (1).
				if(invoiceDataInfo != null && invoiceDataInfo.sellerInvoiceSupporter == 1)
				{
					ToastUtil.getInstance().showToast("商家仅支持纸质发票");
					return;
				}
				setData();
				isNeedPaper = false;
				info.invoiceSupporter = 2;
				if(!isInlife)
				{
					// 设置电子发票被点击颜色
					setViewColor(true, tv_electronic_invoice, tv_paper_invoice);
				}
				tv_setting.setVisibility(View.VISIBLE);
				ll_email.setVisibility(View.VISIBLE);
				ll_mobile.setVisibility(View.VISIBLE);
				initView();
				needFP();
				break;
			// Saving first, then changing the type, then running initView loads the saved
			// company-title slot.
			case R.id.bottom_company:
				setData();
				info.invoiceType = "2";
				initView();
				needFP();
				break;
			case R.id.bottom_body:
				setData();
				info.invoiceType = "1";
				initView();
				needFP();
				break;
			case R.id.btn_ok:
				// With the invoice switch off, the callback receives null instead of an invoice.
				if(info.isNeedInvoice)
				{
					// Validation failure returns early, so the fragment stays open with the user's
					// input.
					isSubmit = submit();
					if(isSubmit)
					{
						setData();
						HashMap<String, String> params = new HashMap<String, String>(8);
						// Delivery is posted as 1 for paper or 2 for electronic; company fields
						// are sent only for type "2", and receiver fields only for electronic.
						params.put("invoiceSupporter", String.valueOf(isNeedPaper ? 1 : 2));
						params.put("invoiceType", info.invoiceType);
						params.put("invoice", info.invoice);
						if("2".equals(info.invoiceType))
						{
							params.put("taxCode", info.taxCode);
							params.put("telephone", info.telephone);
							params.put("companyAddress", info.companyAddress);
						}
						if(!isNeedPaper)
						{
							if(!(info.receiverMobile == null))
							{
								params.put("receiverMobile", info.receiverMobile);
							}
							else
							{
								params.put("receiverMobile", "");
							}
							if(!(info.receiverEmail == null))
							{
								params.put("receiverEmail", info.receiverEmail);
							}
						}
						// The cache request is sent without waiting: the callback and back() below
						// run right away, and the response is ignored.
						ShopManager.getInstance().invoiceCache(params, new HttpPostAdapterListener()
						{
							@Override
							public void onOtherResult(HttpResult result)
							{
								super.onOtherResult(result);
							}
							
							@Override
							public void onResult(int status, HttpResult result)
							{
								
							}
						});
					}
					else
					{
						
						return;
					}
				}
				else
				{
					info = null;
				}
				fragmentCallBack.onfragmentBack(info);
				back();
				break;
			
			case R.id.tv_need_fp:
				info.isNeedInvoice = true;
				needFP();
				break;
			case R.id.tv_inneed_fp:
				info.isNeedInvoice = false;
				setViewColor(false, tv_need_fp, tv_inneed_fp);
				ll_body.setVisibility(View.INVISIBLE);
				break;
			
		}
	}
	
	/**
	 * Checks only company titles; personal titles always pass.
	 */
	private boolean submit()
	{
		if("2".equals(info.invoiceType))
		{
			if(TextUtils.isEmpty(tv_company.getText().toString().trim()))
			{
				ToastUtil.getInstance().showToast("请输入发票抬头");
				return false;
			}
			if(TextUtils.isEmpty(et_code.getText().toString().trim()))
			{
				ToastUtil.getInstance().showToast("请输入纳税人识别码");
				return false;
			}
			
			// The tax code must be 15, 18 or 20 characters long after trimming; a 17-character
			// code is rejected. Only the length is checked here, not the characters.
			if((et_code.getText().toString().trim().length()) != 15
				&& (et_code.getText().toString().trim().length() != 18)
				&& (et_code.getText().toString().trim().length() != 20))
			{
				ToastUtil.getInstance().showToast("识别号只能15，18或20位数字或大写字母");
				return false;
			}
			
			// A phone number is optional, but one that is entered must pass
			// StringUtils.isPhoneOrMobile.
			if(!TextUtils.isEmpty(et_phone.getText().toString().trim())
				&& !StringUtils.isPhoneOrMobile(et_phone.getText().toString().trim()))
			{
				ToastUtil.getInstance().showToast("电话号码格式错误");
				return false;
			}
			
		}
		return true;
	}
	
	public interface FragmentCallBack
	{
		
		void onfragmentBack(InvoiceInfo info);
		
	}
	
	final TextWatcher invoiceTitleWatcher = new TextWatcher()
	{
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Only shows a notice once the title reaches 25 characters; it does not stop further
			// typing.
			if(s.length() >= 25)
			{
				ToastUtil.getInstance().showToast("发票抬头最多25个字");
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			
		}
		
		@Override
		public void afterTextChanged(Editable s)
		{
			
		}
	};
	
	final TextWatcher addressWatcher = new TextWatcher()
	{
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Only shows a notice once the address reaches 100 characters; the text is not cut.
			if(s.length() >= 100)
			{
				ToastUtil.getInstance().showToast("企业地址最多100个字");
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			
		}
		
		@Override
		public void afterTextChanged(Editable s)
		{
			
		}
	};
	
	/**
	 * isType true highlights the first view and dims the second; false swaps them, e.g.
	 * setViewColor(false, need, noNeed) highlights noNeed.
	 */
	private void setViewColor(boolean isType, TextView selectedWithdrawType, TextView withdrawType)
	{
		TextView view1;
		TextView view2;
		if(isType)
		{
			view1 = selectedWithdrawType;
			view2 = withdrawType;
		}
		else
		{
			view1 = withdrawType;
			view2 = selectedWithdrawType;
		}
		if(isInlife)
		{
			view1.setTextColor(ContextCompat.getColor(activity, R.color.life_red));
			view1.setBackground(ContextCompat.getDrawable(activity, R.drawable.inlife_btn_frame_full));
			Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.inlife_order_invoice_select);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			view1.setCompoundDrawables(drawable, null, null, null);
			
			view2.setTextColor(ContextCompat.getColor(activity, R.color.text_666));
			view2.setBackground(ContextCompat.getDrawable(activity, R.drawable.bt_frame_dedede));
			Drawable drawable1 = ContextCompat.getDrawable(activity, R.mipmap.inlife_order_unselect);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			view2.setCompoundDrawables(drawable1, null, null, null);
		}
		else
		{
			view1.setTextColor(ContextCompat.getColor(activity, R.color.red));
			view1.setBackground(ContextCompat.getDrawable(activity, R.drawable.bt_frame_full));
			Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.selected);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			view1.setCompoundDrawables(drawable, null, null, null);
			
			view2.setTextColor(ContextCompat.getColor(activity, R.color.text_666));
			view2.setBackground(ContextCompat.getDrawable(activity, R.drawable.bt_frame_dedede));
			Drawable drawable1 = ContextCompat.getDrawable(activity, R.mipmap.unselected);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			view2.setCompoundDrawables(drawable1, null, null, null);
		}
		
	}
	
	/**
	 * Marks the first view as the only choice and shows the second as unsupported; it does nothing
	 * in isInlife mode.
	 */
	private void setNoSupport(TextView selectedWithdrawType, TextView withdrawType)
	{
		if(!isInlife)
		{
			selectedWithdrawType.setTextColor(ContextCompat.getColor(activity, R.color.red));
			selectedWithdrawType.setBackground(ContextCompat.getDrawable(activity, R.drawable.bt_frame_full));
			Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.selected);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			selectedWithdrawType.setCompoundDrawables(drawable, null, null, null);
			
			withdrawType.setTextColor(ContextCompat.getColor(activity, R.color.ccccccc));
			withdrawType.setBackground(ContextCompat.getDrawable(activity, R.drawable.bt_frame_nonsupport));
			Drawable drawable1 = ContextCompat.getDrawable(activity, R.mipmap.unselected_no_support);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			withdrawType.setCompoundDrawables(drawable1, null, null, null);
		}
		
	}
	
	private void setInvoice(ArrayList<InvoiceInfo> invoiceCaches)
	{
		InvoiceInfo invoiceInfo4;
		// Builds the four type/delivery slots in fixed order, so that indexes 0 to 3 stand for
		// personal/paper, personal/electronic, company/paper and company/electronic.
		for(int i = 1; i <= 4; i++)
		{
			InvoiceInfo invoiceInfo = new InvoiceInfo();
			
			if(i == 1)
			{
				invoiceInfo.invoiceType = "1";
				invoiceInfo.invoiceSupporter = 1;
			}
			else if(i == 2)
			{
				invoiceInfo.invoiceType = "1";
				invoiceInfo.invoiceSupporter = 2;
			}
			else if(i == 3)
			{
				invoiceInfo.invoiceType = "2";
				invoiceInfo.invoiceSupporter = 1;
			}
			else if(i == 4)
			{
				invoiceInfo.invoiceType = "2";
				invoiceInfo.invoiceSupporter = 2;
			}
			invoiceInfos.add(invoiceInfo);
		}
		
		// Each server cache entry replaces the slot with the same type and delivery. Entries that
		// match no slot are dropped, and for duplicates the later entry wins.
		for(int i = 0; i < invoiceCaches.size(); i++)
		{
			for(int j = 0; j < invoiceInfos.size(); j++)
			{
				int invoiceSupporter;
				invoiceSupporter = invoiceInfos.get(j).invoiceSupporter;
				String type = invoiceInfos.get(j).invoiceType;
				if(invoiceCaches.get(i).invoiceType.equals(type) && invoiceCaches.get(i).invoiceSupporter == invoiceSupporter)
				{
					invoiceInfo4 = invoiceCaches.get(i);
					invoiceInfos.set(j, invoiceInfo4);
				}
			}
		}
	}
	
}
