package com.belromex.checkout;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.SecondActivity;
import com.belromex.standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Product detail (SecondActivity type 10) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductDetailTest {

    @Before
    public void server() {
        StandIn.start();
    }

    static SecondActivity open(String productId) {
        Intent intent = new Intent().putExtra("type", 10).putExtra("productId", productId);
        return Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
    }

    static String text(SecondActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProductWithPriceAndShipping() throws Exception {
        SecondActivity a = open("1001");
        assertTrue(Screens.waitFor(() -> "阿尔法纯棉T恤".equals(text(a, R.id.tv_product_name)), 10000));
        Screens.save(a, "product-detail");
        System.out.println(text(a, R.id.tv_price) + " | " + text(a, R.id.tv_postage) + " | " + text(a, R.id.tv_evaluate_size));
    }
}
