package org.kymjs.kjframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.RefundLogisticsActivity;
import com.belromex.widget.dialog.ReturnTypeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.bus.Subscribe;
import org.kymjs.kjframe.ui.SupportFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KjframeUiTest {

    private static ActivityController<RefundLogisticsActivity> returnLogistics() {
        Intent intent = new Intent()
                .putExtra("disputeNo", "D100")
                .putExtra("key", new ArrayList<>(Arrays.asList("顺丰", "圆通")));
        return Robolectric.buildActivity(RefundLogisticsActivity.class, intent).setup();
    }

    /** The return-logistics screen: its @BindView fields are set, its bound views' clicks reach widgetClick. */
    @Test
    public void returnLogisticsScreenIsBoundAndItsClicksReachWidgetClick() {
        ActivityController<RefundLogisticsActivity> controller = returnLogistics();
        RefundLogisticsActivity activity = controller.get();

        // initData wrote the title through the bound TitleView field
        View title = activity.findViewById(R.id.rl_title);
        assertTrue(viewTexts(title).contains("退货物流"));

        // tv_submit is bound with click = true: submitting without a carrier is refused
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入物流公司名称", ShadowToast.getTextOfLatestToast());

        // rl_company opens the carrier list
        activity.findViewById(R.id.rl_company).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        // the title's back button was given the activity as listener: it also reaches widgetClick
        activity.findViewById(R.id.titlebar_img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A fragment receiving a DNBus event, registered by its base while it lives. */
    public static class ReturnTypeListener extends SupportFragment {
        final ArrayList<Object> received = new ArrayList<>();

        @Override
        protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
            return new FrameLayout(inflater.getContext());
        }

        @Subscribe("bus_return_type_dialog")
        private void onReturnType(String type) {
            received.add(type);
        }

        @Subscribe("bus_return_type_dialog")
        public void onOtherPayload(Long code) {
            received.add(code);
        }
    }

    @Test
    public void returnTypeChoiceReachesTheSubscribedFragmentOnlyWhileItLives() {
        RefundLogisticsActivity host = returnLogistics().get();
        ReturnTypeListener listener = new ReturnTypeListener();
        host.getSupportFragmentManager().beginTransaction().add(listener, "listener").commitNow();

        ReturnTypeDialog dialog = new ReturnTypeDialog(host, "仅退款");
        dialog.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.requireDialog().findViewById(R.id.view_return1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the String receiver got the new type; the Long one was skipped
        assertEquals(Arrays.<Object>asList("退货退款"), listener.received);

        host.getSupportFragmentManager().beginTransaction().remove(listener).commitNow();
        org.kymjs.kjframe.bus.DNBus.getDefault().post("bus_return_type_dialog", "仅退款");
        assertEquals(1, listener.received.size());
    }

    private static String viewTexts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(viewTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
