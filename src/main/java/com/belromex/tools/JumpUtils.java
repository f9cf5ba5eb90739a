/*
 * Common navigation: opening the cart screen, and routing after a successful payment. After
 * payment the current activity's intent is checked for a PayIntentBean first. If one is present,
 * it is posted as the DNBus event "bus_pay_result" and the activity finishes. Otherwise the
 * "shoppingGo" extra, which defaults to 0, selects the home screen, the product activity already
 * open, or SecondActivity.
 */
package com.belromex.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belromex.activity.HomeActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.inlife.activity.InLifeMainActivity;
import com.belromex.manager.ActivityCollector;
import com.belromex.widget.dialog.PayIntentBean;

import org.kymjs.kjframe.bus.DNBus;

/**
 * 常用跳转
 */
public class JumpUtils {

    /**
     * 跳转到购物车
     *
     */
    public static void jumpCart(Activity activity){

        Intent intent=new Intent(activity,InLifeMainActivity.class);

        Bundle bundle = new Bundle();

        bundle.putInt("state",2);

        intent.putExtras(bundle);

        activity.startActivity(intent);

    }

    public static void paySuccessJump(Activity activity){
        PayIntentBean payIntentBean=activity.getIntent().getParcelableExtra("PayIntentBean");
        if (payIntentBean != null) {
            // Posting the bean lets whichever screen listens for the payment result handle it,
            // instead of navigating from here.
            DNBus.getDefault().post("bus_pay_result", payIntentBean);
            activity.finish();
        } else {
            if(activity.getIntent().getIntExtra("shoppingGo",0) == 2) {
                //跳到主页
                Intent intent = new Intent(activity, HomeActivity.class);
                Bundle bundle = new Bundle();
                //表示从付款页面回到主页（首页）
                bundle.putString("go_main", "go_main");
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing HomeActivity
                // in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                intent.putExtra("shoppingGo", 0);
                intent.putExtra("type", 16);
                activity.startActivity(intent);
            }else if(activity.getIntent().getIntExtra("shoppingGo",0) == 1){
                Intent intentOderProFrag = new Intent();
                // Resets the stored commodity id to 0, then returns to the product activity
                // already on the stack through ActivityCollector.
                DataUtil.setCommodityId((long) 0);
                intentOderProFrag.putExtra("oderBack",1);
                intentOderProFrag.putExtra("shoppingGo", 0);
                ActivityCollector.toExistProductActivity();
            }else if(activity.getIntent().getIntExtra("shoppingGo",0) == 3){
                // shoppingGo 3 opens SecondActivity with type 6 and keeps shoppingGo 3 in the new
                // intent.
                Intent intent = new Intent(activity,SecondActivity.class);
                intent.putExtra("type", 6);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("shoppingGo", 3);
                intent.putExtra("isOrderGo",0);
                activity.startActivity(intent);

            } else{
                // Any other shoppingGo value, including the default 0, returns to HomeActivity
                // with the go_main marker but without the type extra.
                Intent intent = new Intent(activity, HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("go_main", "go_main");
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }

        }
    }

}
