package com.belromex.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belromex.R;
import com.belromex.compontlib.utils.DeviceUtils;
import com.belromex.data.MobileInfo;
import com.belromex.fragment.MallMarketFragment;
import com.belromex.fragment.MyFragmentNew;
import com.belromex.fragment.NewSortFragment;
import com.belromex.fragment.ShoppingFragment;
import com.belromex.inlife.InLifeFragmentAdapter;
import com.belromex.manager.UserManager;
import com.belromex.tools.DataUtil;
import com.belromex.widget.NoScrollViewPager;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * The main mall's shell and the app's launcher: four tabs (home, category, cart, mine) in a pager
 * that doesn't swipe, chosen from the bottom bar. The cart tab needs a login. An intent carrying
 * "go_main" (sent by screens that return home with CLEAR_TOP) brings the home tab forward.
 */
public class HomeActivity extends SwipeBackActivity {

    /**
     * Indexes into both fragments and lyBottoms, in the order initData adds the tabs.
     */
    public static final int HOME_INDEX = 0;
    public static final int HOME_CART = 2;
    public static final int HOME_MY = 3;

    @BindView(id = R.id.viewPager)
    private NoScrollViewPager viewPager;
    @BindView(id = R.id.ll_bottom)
    private LinearLayout ll_bottom;

    private final List<LinearLayout> lyBottoms = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_home);
    }

    @Override
    public void initData() {
        super.initData();
        fragments.add(new MallMarketFragment(this));
        fragments.add(new NewSortFragment());
        fragments.add(new ShoppingFragment());
        fragments.add(new MyFragmentNew());
        viewPager.setNoScroll(true);
        // All four pages stay in memory.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new InLifeFragmentAdapter(getSupportFragmentManager(), fragments));
        lyBottoms.add((LinearLayout) findViewById(R.id.lyBottomIndex));
        lyBottoms.add((LinearLayout) findViewById(R.id.lyBottomCategory));
        lyBottoms.add((LinearLayout) findViewById(R.id.lyBottomCart));
        lyBottoms.add((LinearLayout) findViewById(R.id.lyBottomMine));
        for (int i = 0; i < lyBottoms.size(); i++) {
            final int index = i;
            lyBottoms.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == HOME_CART && DataUtil.getLoginStatus() != 1) {
                        // onActivityResult opens the cart once the login succeeds.
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        intent.putExtra("form", 3);
                        startActivityForResult(intent, HOME_CART);
                    } else {
                        setTabSelectIds(index);
                    }
                }
            });
        }
        setTabSelectIds(HOME_INDEX);
        registerDevice();
    }

    /**
     * 设备注册, as InLifeMainActivity's getDeviceInfo does it: stores the device id that
     * BaseApplication's start and duration reports send, and posts the device's details.
     */
    private void registerDevice() {
        MobileInfo info = new MobileInfo();
        info.uniqueKey = DeviceUtils.getUniqueId(this);
        DataUtil.setMobileIMEI(info.uniqueKey);
        info.name = Build.MANUFACTURER;
        info.model = Build.MODEL;
        info.osName = "Android";
        info.osVersion = ("" + Build.VERSION.RELEASE).replace("Android", "");
        info.appVersion = "1.4.3";
        info.screenResolution = "" + DensityUtils.getScreenW(this) + "*" + DensityUtils.getScreenH(this);
        info.screenSize = "" + new DecimalFormat(".0").format(DensityUtils.getScreenPhysicalSize(this));
        info.screenDpi = "" + getResources().getConfiguration().densityDpi;
        info.systemLanguage = getResources().getConfiguration().locale.getDisplayLanguage();
        info.operator = SystemTool.getSimOperatorInfo(this);
        info.memory = "" + SystemTool.getTotalMemorySize(this);
        // The manifest gives no LOACL_CHANNEL meta-data, so the channel is InLifeMainActivity's default.
        info.channelSource = "YTX";
        UserManager.getInstance().saveMobileInfo(new Gson().toJson(info), (code, result) -> {
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HOME_CART && resultCode == RESULT_OK) {
            setTabSelectIds(HOME_CART);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if ("go_main".equals(intent.getStringExtra("go_main"))) {
            setTabSelectIds(HOME_INDEX);
        }
    }

    /**
     * ids must be 0-3. The cart reloads each time it is chosen.
     */
    public void setTabSelectIds(int ids) {
        for (LinearLayout ly : lyBottoms) {
            ly.setSelected(false);
        }
        lyBottoms.get(ids).setSelected(true);
        viewPager.setCurrentItem(ids);
        // Only the mine tab tints the bar (changeBottomChecked); the other tabs get it back white.
        if (ids != HOME_MY) {
            changeBottomChecked(R.color.white);
        }
        if (ids == HOME_CART) {
            ((ShoppingFragment) fragments.get(HOME_CART)).shopUpData();
        }
    }

    /**
     * 跳至首页 (the category tab's empty-state button).
     */
    public void changeNGNewMainFragment() {
        setTabSelectIds(HOME_INDEX);
    }

    /**
     * The bottom bar's background colour, by colour resource; the mine tab switches it as its
     * header scrolls.
     */
    public void changeBottomChecked(int colorRes) {
        ll_bottom.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }
}
