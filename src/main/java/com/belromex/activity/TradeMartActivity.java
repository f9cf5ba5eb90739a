/*
 * Shows a trade-mart screen built from a PhysicalStoreEntity passed in the intent: a title, a row
 * of keyword chips, and a ViewPager holding a product page and a store page. The chip list gets a
 * preselected "全部" entry first, then the entity's keywords. Tapping a chip keeps it as the only
 * selected one and sends its category ids, joined with commas, to both pages. Tapping a tab label
 * restyles both labels and switches the page. The screen closes when no entity is passed.
 */
package com.belromex.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belromex.R;
import com.belromex.adapter.FlowLayoutAdapter;
import com.belromex.adapter.KeyWordFlowLayoutAdapter;
import com.belromex.adapter.ViewPageAdapter;
import com.belromex.data.PhysicalStoreEntity;
import com.belromex.fragment.TradeMartProductFragment;
import com.belromex.fragment.TradeMartStoreFragment;
import com.belromex.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class TradeMartActivity extends SwipeBackActivity {
    @BindView(id=R.id.tvTitles)
    TextView titleView;

    @BindView(id = R.id.tvProduct,click = true)  //商品
    TextView productTab;
    @BindView(id = R.id.tvStore,click = true)    //门店
    TextView storeTab;

    @BindView(id = R.id.flKeyWords)
    FlowLayout keyWordLayout;

    @BindView(id = R.id.viewPager)
    ViewPager viewPager;

    private KeyWordFlowLayoutAdapter mRecordsAdapter;
    /**
     * Holds the chips in display order; the itemPos from a FlowLayout click indexes straight into
     * this list, so the list and the adapter built from it must stay in step.
     */
    private List<PhysicalStoreEntity.KeywordsEntity> keyWordList = new ArrayList<>();
    private TradeMartProductFragment tradeMartProductFragment;
    private TradeMartStoreFragment tradeMartStoreFragment;
    private ViewPageAdapter viewPageAdapter;
    private ArrayList<Fragment> fragmentList;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_trade_mart);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidget() {
        // Falls back to the default mall title when the caller passes no title or an empty one.
        String titleStr=getIntent().getStringExtra("titleStr");
        if(TextUtils.isEmpty(titleStr)){
            titleView.setText("商贸城");
        }else{
            titleView.setText(titleStr);
        }

        PhysicalStoreEntity physicalStoreEntity=(PhysicalStoreEntity)getIntent().getSerializableExtra("keyWords");
        // The extra leading chip is preselected and every incoming keyword is reset to unselected,
        // so exactly one chip starts checked; an entity with no keywords leaves the list, and so
        // the chip row, empty.
        if(physicalStoreEntity!=null && physicalStoreEntity.getKeywords().size()>0){
            PhysicalStoreEntity.KeywordsEntity keywordsEntityTemp=new PhysicalStoreEntity.KeywordsEntity();
            keywordsEntityTemp.setKeyword("全部");
            keywordsEntityTemp.setBChack(true);
            keyWordList.add(keywordsEntityTemp);
            for(PhysicalStoreEntity.KeywordsEntity keywordsEntity:physicalStoreEntity.getKeywords()){
                keywordsEntity.setBChack(false);
                keyWordList.add(keywordsEntity);
            }
        }

        // Without the entity there is no place or type to give the pages, so the screen closes;
        // the keyword block above already checks for null, so it can run first.
        if(physicalStoreEntity==null){
            finish();
            return;
        }
        fragmentList = new ArrayList<Fragment>();
        // Page order matters: index 0 is products and index 1 is stores, matching the
        // setCurrentItem calls in widgetClick. The type is turned into a string by appending "".
        tradeMartProductFragment = new TradeMartProductFragment(this,physicalStoreEntity.getPlace(),physicalStoreEntity.getType()+"");//商品
        fragmentList.add(tradeMartProductFragment);
        tradeMartStoreFragment = new TradeMartStoreFragment(this,physicalStoreEntity.getPlace(),physicalStoreEntity.getType()+"");//门店
        fragmentList.add(tradeMartStoreFragment);
        viewPageAdapter = new ViewPageAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPageAdapter);


        mRecordsAdapter = new KeyWordFlowLayoutAdapter(keyWordList);
        keyWordLayout.setAdapter(mRecordsAdapter);

        keyWordLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(FlowLayout parent, FlowLayoutAdapter adapter, int keyPos, int itemPos) {
                // Checks only the tapped chip and clears every other one, keeping the
                // single-selection rule set up in initWidget.
                for(int i=0;i<keyWordList.size();i++){
                    if(itemPos==i){
                        keyWordList.get(i).setBChack(true);
                    }else{
                        keyWordList.get(i).setBChack(false);
                    }
                    adapter.notifyChange();
                }
                PhysicalStoreEntity.KeywordsEntity keywordsEntity =  keyWordList.get(itemPos);
                // Joins the chip's category ids with commas, e.g. [3, 7, 12] gives "3,7,12"; a
                // chip with no ids sends an empty string, and the leading chip is given no ids
                // here.
                String ids="";
                if(keywordsEntity.getCategoryIds()!=null && keywordsEntity.getCategoryIds().size()>0){
                    for(int id:keywordsEntity.getCategoryIds()){
                        if(TextUtils.isEmpty(ids)){
                            ids=id+"";
                        }else{
                            ids=ids+","+id;
                        }
                    }
                }
                // Both pages get the same id string, whichever one is currently visible.
                tradeMartProductFragment.chackItemPosition(ids);
                tradeMartStoreFragment.chackItemPosition(ids);
            }
        });

        viewPager.setCurrentItem(0);
    }

    @Override
    public void widgetClick(View v) {
        // The base handler runs first, then the back button and the two tab labels are handled
        // here; the tab fields have click = true in their BindView, which routes their taps to
        // this method.
        super.widgetClick(v);
        switch (v.getId()) {
            case  R.id.ivBack:
                finish();
                break;

            case R.id.tvProduct:
                // Each tab branch restyles both labels so that the active one has the red
                // background with white text and the other the white background with dark text,
                // then shows the matching page.
                productTab.setBackground(getDrawable(R.drawable.bg_radius_confirm_red));
                storeTab.setBackground(getDrawable(R.drawable.bg_white));
                productTab.setTextColor(getResources().getColor(R.color.white));
                storeTab.setTextColor(getResources().getColor(R.color.color_424242));
                viewPager.setCurrentItem(0);
                break;

            case R.id.tvStore:
                storeTab.setBackground(getDrawable(R.drawable.bg_radius_confirm_red));
                productTab.setBackground(getDrawable(R.drawable.bg_white));
                storeTab.setTextColor(getResources().getColor(R.color.white));
                productTab.setTextColor(getResources().getColor(R.color.color_424242));
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
