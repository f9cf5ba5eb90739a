/*
 * Shows a full-screen popup in which the user picks one value per spec group for a combo item, and
 * then reports the chosen sku, its prices and a summary string. The constructor inflates and binds
 * the views. initData then installs a list adapter whose tap callback updates the per-value click
 * flags and the per-group key list skukeyList. After each tap, setSkuChoose marks which values
 * still lead to an in-stock sku, and initSizeColor recomputes the price range, the prompt or "已选"
 * title and the current sku. The confirm button reports through PopupClick and SpecCallback, and
 * dismissal always runs the exit animations before the window closes.
 */
package com.belromex.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.activity.ImagesActivity;
import com.belromex.adapter.ProductSelectSizeAdapter;
import com.belromex.app.UrlConstants;
import com.belromex.bean.ComboDetailsInfo;
import com.belromex.data.ComboItemInfo;
import com.belromex.data.Sku;
import com.belromex.data.SkuMetaPropertyInfo;
import com.belromex.data.SkuPropertyInfo;
import com.belromex.tools.ALiYunUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;

import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 组合选择尺码
 */
public class ComboSelectSizePopupWindow extends PopupWindow implements
		OnClickListener {


	/**
	 * clikResult runs 400 ms after a confirm tap, only while a full sku is matched; chooseSku has
	 * the form "name:desc" or "name0:desc0;name1:desc1", the same shape that setSkuCode accepts.
	 */
	public interface PopupClick {
		//sku对象,已选规格文字,组合价,市场价,商品规格Id,规格描述
		public void clikResult(Sku sku, String size, double minPrice,
							   double lowPrice,String itemSkuId,String chooseSku);
	}

    /**
     * Receives the "已选 ..." title with true when the selection resolves to one sku, or the "请选择
     * ..." prompt with false when it does not; productNum is passed through unchanged.
     */
    public interface SpecCallback{
        public void result(String which,int productNum,boolean isChoosed);
    }

    SpecCallback specCallback;

    public void setSpecCallback(SpecCallback specCallback){
        this.specCallback = specCallback;
    }
	
	private ProductSelectSizeAdapter adapter;
	private ImageView iv_close;
	private LinearLayout popup_root;
	private LinearLayout pup_window;
	private View contentView;
	private ImageView image;
	private TextView name;
	private TextView tv_product_stock;
	private TextView price;
	private TextView price_org;
	// 确认
	TextView btn_ok;
	
	// 添加、减少
		private TextView tv_minus;
		private TextView tv_product_num;
		private TextView tv_add;
	private static final int ADD = 1;
	private static final int MIN = 2;

	Sku sku;
	int productNum = 1;

	
	private ListView lv_size_select;
	Activity activity;
	TextView tv_size_color;
	private Timer timer;
	private static final long time = 200;

	/**
	 * Holds one entry per spec group, in group order: "" when nothing is picked, otherwise
	 * "metaId:valueId;". Concatenating the entries gives the key that is looked up in
	 * skuPropertyMaps.
	 */
	private ArrayList<String> skukeyList = new ArrayList<String>();

	private int longClickIndex = 0 ;
	private final int ADD_INDEX = 1;
	private final int MIN_INDEX = 2;
	
	/**
	 * Holds the image opened by a tap on the thumbnail; it starts as the item icon and is replaced
	 * when an image-type value is picked.
	 */
	private String skuImageUrl = "";
	private ComboItemInfo productDetail;
	private ArrayList<SkuMetaPropertyInfo> skuMetaPropertyList;
	/**
	 * Maps a sku key string to its Sku and is searched both by exact key and by segment
	 * containment; it becomes an empty map when the item has none.
	 */
	private HashMap<String, Sku> skuPropertyMaps;
	String mItemSkuId;
	String title = "";

	/**
	 * Builds every view up front and starts the entry animations. initData is called last because
	 * it writes to the views bound here.
	 */
	public ComboSelectSizePopupWindow(final Activity activity,
									  final PopupClick click, ComboItemInfo productDetail) {
		this.activity = activity;
		this.productDetail = productDetail;
		// 获取默认的展示图片
		if (productDetail != null) {
			skuImageUrl = UrlConstants.getImageUrlRead()
					+ productDetail.iconImageKey;
		}
		// 属性列表,没有的时候创建空数据
		skuMetaPropertyList = productDetail.skuMetaPropertyWithSkuProperty;
		if (skuMetaPropertyList == null) {
			skuMetaPropertyList = new ArrayList<SkuMetaPropertyInfo>();
		}
		// 所有的SKu,没有的时候创建未空数据
        skuPropertyMaps = productDetail.skuMap;
		if (skuPropertyMaps == null) {
			skuPropertyMaps = new HashMap<String, Sku>();
		}


		// Pre-fills skukeyList with "" so that the later set(index, ...) calls have a slot for
		// every group; with zero groups the list stays empty.
		for(int i=0 ; i < skuMetaPropertyList.size(); i++){
			skukeyList.add(i,"");
		}

		LayoutInflater mLayoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = mLayoutInflater.inflate(R.layout.popupwindow_combo_select_size,
				null);
		popup_root = (LinearLayout) contentView.findViewById(R.id.popup_root);
		pup_window = (LinearLayout) contentView.findViewById(R.id.pup_window);
		lv_size_select = (ListView) contentView.findViewById(R.id.lv_size_select);
		tv_size_color = (TextView) contentView.findViewById(R.id.tv_size_color);
		iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
		tv_minus = (TextView) contentView.findViewById(R.id.tv_minus);
		tv_product_num = (TextView) contentView.findViewById(R.id.tv_product_num);
		tv_add = (TextView) contentView.findViewById(R.id.tv_add);
		tv_product_stock = (TextView) contentView.findViewById(R.id.tv_product_stock);
		
		image = (ImageView) contentView.findViewById(R.id.image);
		image.setOnClickListener(this);
		name = (TextView) contentView.findViewById(R.id.name);
		price = (TextView) contentView.findViewById(R.id.price);
		price_org = (TextView) contentView.findViewById(R.id.price_org);
		btn_ok = (TextView) contentView.findViewById(R.id.btn_ok);



		  // 设置弹出窗体的View
        setContentView(contentView);
        // 设置弹出窗体的宽
        setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        setFocusable(true);
        setOutsideTouchable(false);
        // 刷新状态
        this.update();
        setOutsideTouchable(true);
        
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体可获取焦点
        setFocusable(true);
        Animation popuIN = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_in);
        popup_root.startAnimation(popuIN);
        Animation popuIN2 = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_in);
        pup_window.startAnimation(popuIN2);
        // Registering a listener, even an empty one, makes popup_root clickable, so it consumes
        // its own taps.
        popup_root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
        pup_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When aboutOnclick reports true for the current time the tap is ignored;
                // otherwise a tap on pup_window starts the animated dismiss.
                if(SystemTool.aboutOnclick(new java.util.Date().getTime())){
                    return;
                }else{
                    dismiss();
                }
            }
        });
        //关闭
        iv_close.setOnClickListener(this);
        btn_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
                if(SystemTool.aboutOnclick(new java.util.Date().getTime())){
                    return;
                }else{
					// Nothing happens without a PopupClick. Without a matched sku the current
					// prompt text in tv_size_color is shown as a toast instead.
					if(click != null){
						if(sku != null){
                            // title is normally set by initSizeColor. The "已选 " fallback covers a
                            // matched sku whose title came out empty.
                            if (specCallback != null){
                                if (!TextUtils.isEmpty(title)){
                                    specCallback.result(title ,productNum ,true);
                                }
                                else {
                                    title = "已选 ";
                                    specCallback.result(title ,productNum ,true);
                                }
                            }
							// The result is delivered after 400 ms, while dismiss starts its exit
							// animation at once, so the caller hears of the choice after the
							// window has begun closing.
							btn_ok.postDelayed(new Runnable() {
								
					            @Override
					            public void run() {
					                click.clikResult(sku, title, mChooseMinPrice,
											mChooseLowPrice,mItemSkuId,chooseSku);
					            }
					        }, 400);
							ComboSelectSizePopupWindow.this.dismiss();
						}else{
							String message = tv_size_color.getText().toString();
							ToastUtils.showMessage(ComboSelectSizePopupWindow.this.activity, message);
						}
						
					}
                }
			}
		});
		initData();

	}
	
	// 两种尺寸对应的那个价格
	double mChooseMinPrice;
	double mChooseLowPrice;
	/**
	 * Fills the name, icon, the "请选择" prompt listing every group name and the item's minimum
	 * price, then installs the adapter. It ends with one setSkuChoose pass so availability flags
	 * exist before the first draw.
	 */
	private void initData(){
		if (productDetail==null) {
            return;
        }
		// 获取图片填充,获取商品名字
        name.setText(productDetail.itemName + "");


		Picasso.with(this.activity).load(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead()
				+ productDetail.iconImageKey, DensityUtils.dip2px(this.activity, 120), DensityUtils.dip2px(this.activity, 120)))
				.placeholder(R.mipmap.pic_zhanwei).error(R.mipmap.pic_zhanwei).into(image);
		// This local title only builds the initial prompt and hides the field of the same name,
		// which initSizeColor owns.
		String title = "";
		for (int i = 0; i < skuMetaPropertyList.size() ; i++) {
			title = title +  " " + skuMetaPropertyList.get(i).name;
		}
		if (skuMetaPropertyList.size() != 0) {
			tv_size_color.setText("请选择 "+title);
		}
        // 获取规格信息填充,最小价格
        price.setText(""+StringUtils.formatSmallPrice(productDetail.minPrice));
        adapter = new ProductSelectSizeAdapter(lv_size_select,productDetail.skuMetaPropertyWithSkuProperty,
				R.layout.item_product_select_size,
				new ProductSelectSizeAdapter.SelectSizeCallBack() {
                    @Override
					public void result(int index ,int childItemIndex) {
						SkuPropertyInfo temp = skuMetaPropertyList.get(index).skuPropertyList.get(childItemIndex);

						if(temp.click){
							for (int i=0 ; i < skuMetaPropertyList.get(index).skuPropertyList.size(); i++){
								skuMetaPropertyList.get(index).skuPropertyList.get(i).click = false;
							}
							temp.click = false;
							skukeyList.set(index,"") ;
							skuMetaPropertyList.get(index).isClick = false;
						}else{
							// An image-type value also swaps the thumbnail and becomes the image
							// that the thumbnail tap opens.
							if (temp.isImage){
								// 如果是图片,点击不仅要改变状态,还要切换图片
                                Picasso.with(activity).load(UrlConstants.getImageUrlRead()
                                        + temp.value)
                                        .resize(DensityUtils
                                                .dip2px(ComboSelectSizePopupWindow.this.activity, 120),
                                                DensityUtils.dip2px(ComboSelectSizePopupWindow.this.activity, 120))
                                        .centerCrop()
                                        .config(Bitmap.Config.RGB_565)
                                        .placeholder(R.mipmap.pic_zhanwei).error(R.mipmap.pic_zhanwei).into(image);

								skuImageUrl = UrlConstants.getImageUrlRead()
										+ temp.value;
							}
							for (int i=0 ; i < skuMetaPropertyList.get(index).skuPropertyList.size(); i++) {
								skuMetaPropertyList.get(index).skuPropertyList.get(i).click = false;
							}
							temp.click = true;
							skuMetaPropertyList.get(index).isClick = true;
							skukeyList.set(index , temp.skuMetaPropertyId+":"+temp.id+";");
						}
						// Availability must be recomputed before the adapter is notified.
						// initSizeColor then updates prices, the title and sku from the new
						// skukeyList.
						setSkuChoose();
						initSizeColor();
						adapter.notifyDataSetChanged();
					}
				});
		lv_size_select.setAdapter(adapter);
		if(!TextUtils.isEmpty(carSkuCode)){
			try{
			setCarDefault(carSkuCode);
			}catch(Exception e){}
		}else{
			setSkuChoose();
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Derives everything shown for the current partial or full selection. It collects every sku
	 * whose key contains all picked segments, maps their ids to combo prices through the JSON in
	 * productDetail.details, and shows the lowest and highest of these. It sets sku only when the
	 * concatenated key is an exact map key.
	 */
	private void initSizeColor(){
        List<ComboDetailsInfo> combo = jsonToList(productDetail.details);

		// 匹配到的组合价
		ArrayList<Double> comboPrice = new ArrayList<Double>();
		ArrayList<String> itemSkuIds = new ArrayList<>();
		title = "";

		String initKey = "";
		// With group 0 on "1:10;" and group 1 empty, initKey is "1:10;". With nothing picked it is
		// "", which isContains treats as matching every sku.
		for (int i = 0; i < skukeyList.size(); i++) {
			initKey += skukeyList.get(i);
		}

		Sku tempSku = null;
		
        HashMap<String, Sku> skuMaps = skuPropertyMaps;
      
        Set<Entry<String, Sku>> entrys = skuMaps.entrySet();
        Iterator<Entry<String, Sku>> iterator = entrys.iterator();
        
        ArrayList<Sku> items = new ArrayList<Sku>();
        while (iterator.hasNext()){
        	Entry<String, Sku> entry = iterator.next();
        	String key = entry.getKey();
        	Sku item = entry.getValue();
        	boolean isPut = isContains(key, initKey);
        	if (isPut){
        		Log.e("key", key);
        		items.add(item);
        	}       	
        }

		ArrayList<Long> id = new ArrayList<Long>();
		ArrayList<Double> marketPrice = new ArrayList<Double>();
		ArrayList<Double> memberPrice = new ArrayList<Double>();
		ArrayList<Double> salePrice = new ArrayList<Double>();
		for (int i = 0; i <items.size() ; i++) {
			id.add(items.get(i).id);
			marketPrice.add(items.get(i).marketPrice);
			memberPrice.add(items.get(i).memberPrice);
			salePrice.add(items.get(i).salePrice);
		}
	// A combo entry matches when its itemSkuId string equals the sku id as text, so one sku can
	// add several combo prices.
	for (int i = 0; i < id.size(); i++) {
		for (int j = 0; j < combo.size(); j++) {
			if (combo.get(j).itemSkuId.equals(id.get(i)+"")){
				Log.e("price",combo.get(j).comboPrice+"");
				comboPrice.add(combo.get(j).comboPrice);
                itemSkuIds.add(combo.get(j).itemSkuId);
			}
		}

	}
	//升序
	Collections.sort(comboPrice);
	Collections.sort(marketPrice);
	Collections.sort(memberPrice);
	Collections.sort(salePrice);
		// The flag is ORed in so that the paint's other flags stay; the struck-through market
		// price stays hidden until the selection is complete.
		price_org.getPaint().setFlags(price_org.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		price_org.setVisibility(View.GONE);
		if (comboPrice.size() > 0){
			// For prices 88.0 and 120.0 the label shows a range built from both; when min equals
			// max, for example a single match, only one value is shown.
			if (!(comboPrice.get(0).equals(comboPrice.get(comboPrice.size() - 1)))){
				price.setText(StringUtils.formatSmallPrice(comboPrice.get(0),comboPrice.get(comboPrice.size() - 1)));
			}else {
				price.setText(StringUtils.formatSmallPrice(comboPrice.get(0)));
			}
		}

		// A single-group item counts as chosen once slot 0 is filled and some sku matched.
		// Otherwise the first two slots must both be filled before the chosen prices and
		// mItemSkuId are stored.
		if(skukeyList.size()==1){
			if (!skukeyList.get(0).equals("") && !items.isEmpty()) {
				if(comboPrice.size()>0) {
					mChooseMinPrice = comboPrice.get(0);
					mItemSkuId = itemSkuIds.get(0);
				}
				mChooseLowPrice = marketPrice.get(0);
				price_org.setVisibility(View.VISIBLE);
				price_org.setText(StringUtils.formatSmallPrice(marketPrice.get(0)));
			} else {
				price_org.setVisibility(View.GONE);
			}
		}else {
			if (!skukeyList.get(0).equals("") && !skukeyList.get(1).equals("")) {
				if(comboPrice.size()>0) {
					mChooseMinPrice = comboPrice.get(0);
					mItemSkuId = itemSkuIds.get(0);
				}
				mChooseLowPrice = marketPrice.get(0);
				price_org.setVisibility(View.VISIBLE);
				price_org.setText(StringUtils.formatSmallPrice(marketPrice.get(0)));
			} else {
				price_org.setVisibility(View.GONE);
			}
		}
        // An exact lookup succeeds only when the group-ordered concatenation equals a map key
        // character for character; any unpicked group leaves no match here.
        if (skuMaps.get(initKey)==null) {
            for (int i = 0; i < skuMetaPropertyList.size(); i++) {
                if (!skuMetaPropertyList.get(i).isClick) {
                    title = title + " " + skuMetaPropertyList.get(i).name;
                }
            }
            if (skuMetaPropertyList.size() != 0) {
                tv_size_color.setText("请选择 " + title);
                if (specCallback != null) {
                    specCallback.result("请选择 " + title, productNum, false);
                }
            }
            // This overwrites the multi-group prompt that was just set with one naming only the
            // first unpicked group, while the SpecCallback above already received the full list.
            for (int i = 0; i < skukeyList.size(); i++){
               if (TextUtils.isEmpty(skukeyList.get(i))){
                   tv_size_color.setText("请选择" + skuMetaPropertyList.get(i).name);
                   break;
               }
            }

            sku = null;
        } else {
            // The title quotes each picked description, for example ["Red","XL"] gives "已选
            // \"Red\",\"XL\"". copy keeps the first description and copy1 the last one for
            // chooseSku.
            tempSku = productDetail.skuMap.get(initKey);
            String copy = "";
            String copy1 = "";
            for (int i =0 ; i < skuMetaPropertyList.size() ; i++){
                for (int j = 0; j < skuMetaPropertyList.get(i).skuPropertyList.size(); j++) {
                    SkuPropertyInfo temp = skuMetaPropertyList.get(i).skuPropertyList.get(j);
                    if (temp.click){
                        if (TextUtils.isEmpty(title)){
                            Log.e("lllllo","+++++"+ temp.description);
                            title = title + " \"" + temp.description + "\"";
                            copy = temp.description;
                        }else {
                            Log.e("lllllo","*********"+ temp.description);
                            title = title + ",\"" + temp.description + "\"";
                            copy1 = temp.description;
                        }
                        // chooseSku is written for one or two groups; with two it reads
                        // "name0:copy;name1:copy1", matching what setCarDefault parses.
                        if(skuMetaPropertyList.size()==1){
                            chooseSku = skuMetaPropertyList.get(0).name+":"+copy;
                        }else {
                            chooseSku = skuMetaPropertyList.get(0).name+":"+copy+";"+skuMetaPropertyList.get(1).name+":"+copy1;
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(title)){
                title = "已选 ";
            }else {
                title = "已选 " + title;
            }
            tv_size_color.setText(title);
            if (specCallback != null){
                specCallback.result(title ,productNum ,true);
            }
            sku = tempSku;

            if (productNum > sku.stockNum) {// 当所选规格库存小于商品数量时，更新数量。否则不变。
				productNum = sku.stockNum;
				tv_product_num.setText(productNum + "");
			}
		}
	}
	

	String chooseSku;
	
	// key 需包含 initKey 中以 ";" 分隔的每一段
	private boolean isContains(String key , String initKey){

		// Each ";"-separated segment of initKey must appear as a whole segment of key. Wrapping
		// key in ";" stops "1:1" from matching inside "1:10". Empty segments always pass, so
		// initKey "" splits to one empty segment and returns true.
		String[] values = initKey.split(";");
		boolean isCon = false;
		for (int i=0 ; i < values.length ; i++){
			if (values[i].length() == 0 || (";" + key + ";").contains(";" + values[i] + ";")){
				isCon = true;
			}else {
				return false;
			}
		}
		return isCon;
	}
     /**
      * Parses the combo detail JSON into a list of ComboDetailsInfo through Gson's generic
      * TypeToken.
      */
     public static List<ComboDetailsInfo> jsonToList(String jsonStr) {
		 Gson gson = new Gson();
		         return gson.fromJson(jsonStr,
				new TypeToken<List<ComboDetailsInfo>>() {}.getType());//使用Gson的fromJson（）方法，根据json字符串，以及要解析成的对象，进行解析，返回解析后的对象
     }

     private ArrayList<ArrayList<String>> carSkuData = new ArrayList<ArrayList<String>>();

    /**
     * Pre-selects values from a "name:desc;name:desc" string. Pair i is compared only with group
     * i, by name and then by description, and matches set the click flags and the key slot just as
     * a tap would.
     */
    private void setCarDefault(String sku){
        // "颜色:红;尺码:L" becomes [["颜色","红"],["尺码","L"]]; a pair without ":" has no index 1.
        String[] bb = sku.split(";");
        for (int i = 0; i < bb.length; i++) {
            String[] cc   = bb[i].split(":");
            ArrayList<String> skuDara = new ArrayList<String>();
            for (int j = 0; j < cc.length; j++) {
                skuDara.add(cc[j]);
            }
            carSkuData.add(skuDara);
        }
        for (int i = 0; i < carSkuData.size(); i++) {
            Log.e("carSkuData",carSkuData.get(i).get(1));
            Log.e("skuMetaPropertyList",skuMetaPropertyList.get(i).name);
            if(carSkuData.get(i).get(0).equals(skuMetaPropertyList.get(i).name)){
				skuMetaPropertyList.get(i).isClick = true;
                for (int j = 0; j < skuMetaPropertyList.get(i).skuPropertyList.size(); j++) {
                    SkuPropertyInfo skuPropertyInfo = skuMetaPropertyList.get(i).skuPropertyList.get(j);
                    if(skuPropertyInfo.description.equals(carSkuData.get(i).get(1))){
                    	skuMetaPropertyList.get(i).skuPropertyList.get(j).click = true;
            			skukeyList.set(i , skuPropertyInfo.skuMetaPropertyId+":"+skuPropertyInfo.id+";");
                    }
                }
            }
        }
		// Prices and title are derived first, then the availability flags are set for the
		// pre-selected state.
		initSizeColor();
		setSkuChoose();
    }

	// 标记每个属性值在当前已选条件下是否还有库存可选
	private void setSkuChoose(){

        // For each value of each group, this asks whether picking it, with the other groups kept
        // as they are, still reaches a sku with stock above zero; the answer is stored in
        // isChoose.
        for (int i = 0; i < skuMetaPropertyList.size(); i++) {
        	ArrayList<SkuPropertyInfo> skuPropertyInfos = skuMetaPropertyList.get(i).skuPropertyList;
	    	for (int j = 0; j < skuPropertyInfos.size(); j++){
	    		
	    		SkuPropertyInfo proInfo = skuPropertyInfos.get(j);

            	HashMap<String, Sku> skuMaps = skuPropertyMaps;
            	Set<Entry<String, Sku>> entrys = skuMaps.entrySet();

            	// The iterator is created fresh for every value because the previous one is
            	// exhausted or stopped at a break.
            	Iterator<Entry<String, Sku>> iterator = entrys.iterator();
	        	String key = "";
	    		// With slots ["1:10;", ""] and candidate 2:21 in group 1, the key is "1:10;2:21;";
	    		// for candidate 1:11 in group 0 it is "1:11;", because group 1 is still empty.
	    		for (int k = 0; k < skukeyList.size(); k++) {
	    			String query = skukeyList.get(k);
	    			if (k == i) {
	    				
	    				query = proInfo.skuMetaPropertyId + ":" + proInfo.id + ";";
	    				
	    			}
	    			key += query;
				}
	    		boolean isCon = false;
	    		proInfo.isChoose = false;
	    		while (iterator.hasNext()) {
	    			Entry<String, Sku> entry = iterator.next();
	    			String entrykey = entry.getKey();
	    			Sku item = entry.getValue();
	    			isCon= isContains(entrykey, key);
	    			if (isCon) {
	    				// Only one matching sku with stock is needed, so the search stops at the
	    				// first.
	    				if (item.stockNum>0) {
	    					
	    					proInfo.isChoose = true;
	    					break;
	    				}
	    			}
				}
			}
		}
	}



	@Override
	public void dismiss() {
		// Overrides every dismiss path, including the close icon, the background tap and the
		// confirm button. The window is removed only after the background exit animation ends.
		if (timer != null) {
			timer.cancel();
		}
		Animation popuOut = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_out);
        popup_root.startAnimation(popuOut);
        
        Animation popuOut2 = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_out);
        pup_window.startAnimation(popuOut2);
        
        popuOut2.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting to a Handler runs the real dismiss after the animation callback has
				// returned, not while it runs.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						ComboSelectSizePopupWindow.super.dismiss();
					}
				});

			}
		});
	}

	public ImageView getImage() {
		return image;
	}

	public TextView getName() {
		return name;
	}



	public TextView getNum() {
		return tv_product_stock;
	}

	public TextView getPrice() {
		return price;
	}

	/**
	 * The thumbnail opens ImagesActivity with a one-element "urls" list holding the current
	 * skuImageUrl; the close icon goes through the animated dismiss.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
        case R.id.image:
            Intent intent = new Intent(activity,
                    ImagesActivity.class);
            ArrayList<String> url = new ArrayList<String>();
            url.add(skuImageUrl);
            intent.putExtra("urls", url);
            activity.startActivity(intent);
            break;
        case R.id.iv_close:
            ComboSelectSizePopupWindow.this.dismiss();
            break;

		default:
			break;
		}
	}
	
	/**
	 * Stores a "name:desc;name:desc" selection and applies it through setCarDefault; an empty
	 * string only refreshes availability.
	 */
	public void setSkuCode(String sku) {
		carSkuCode = sku;
		if(!TextUtils.isEmpty(carSkuCode)){
			setCarDefault(carSkuCode);
		}else{
			setSkuChoose();
		}
	}

	private String carSkuCode = "";

	/**
	 * Anchors the window at the bottom of parent's window, with screenheight passed as the y
	 * offset.
	 */
	public void show(View parent, int screenheight) {
		showAtLocation(parent, Gravity.BOTTOM, 0, screenheight);

	}

	/**
	 * Replays the same entry animations the constructor starts, for example when the window is
	 * shown again.
	 */
	public void startAnim() {
		Animation popuOut = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_in);
        popup_root.startAnimation(popuOut);
        Animation popuOut2 = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_in);
        pup_window.startAnimation(popuOut2);
	}

}
