package com.belromex.inlife.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belromex.app.UrlConstants;
import com.belromex.compontlib.http.OkHttpManager;
import com.belromex.compontlib.utils.ConstantUtil;
import com.belromex.inlife.model.GiftPayCheckBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The gift-card pay screen polls the pay check and, on "refresh", cancels the pending poll by the
 * URL it builds itself (GiftPayActivity): the poll must go to that very URL, on the server the
 * developer settings chose.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPayCheckTest {

    @Test
    public void refreshCancelsThePendingPayCheckOnTheChosenServer() throws Exception {
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        String[] query = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            query[0] = exchange.getRequestURI().toString();
            asked.countDown();
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            ConstantUtil.setLocalServer("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            int[] failed = {0};
            GiftManager.Companion.getINSTANCE().giftpayCode("P1", new HttpPostAdapterListener<GiftPayCheckBean>() {
                @Override
                public void onResult(int code, HttpResult<GiftPayCheckBean> result) {
                }

                @Override
                public void onFailResult(int code, HttpResult<GiftPayCheckBean> result) {
                    failed[0] = code;
                }
            });
            assertTrue(asked.await(10, TimeUnit.SECONDS));
            assertEquals("/ylf/gift/gift/payCheck?payCode=P1", query[0]);

            OkHttpManager.getInstance().cancel(UrlConstants.getBaseServer() + "ylf/gift/gift/payCheck?payCode=" + "P1");
            long deadline = System.currentTimeMillis() + 10000;
            while (failed[0] == 0 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(-3, failed[0]);
        } finally {
            release.countDown();
            server.stop(0);
            ConstantUtil.setLocalServer("");
        }
    }
}
