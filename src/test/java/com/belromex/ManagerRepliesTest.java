package com.belromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belromex.bean.LoginResultOkInfo;
import com.belromex.data.AddressInfoList;
import com.belromex.manager.UserManager;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.http.impl.HttpManager;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Replies of the stand-in reach UserManager's listeners on the main thread, as the screens
 * expect: a built bean with the HTTP status, or -10 with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerRepliesTest {

    /** The code and result a listener received. */
    static class Reply<T> implements HttpPostListener<T> {
        int code;
        HttpResult<T> result;
        boolean called;

        @Override
        public void onResult(int code, HttpResult<T> result) {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            this.code = code;
            this.result = result;
            called = true;
        }

        Reply<T> await() throws InterruptedException {
            long deadline = System.currentTimeMillis() + 10000;
            while (!called && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no reply", called);
            return this;
        }
    }

    @Test
    public void signInRepliesAndTheSessionOpensTheAddressBook() throws Exception {
        StandIn.start();
        UserManager users = UserManager.getInstance();

        Reply<AddressInfoList> anonymous = new Reply<>();
        users.getAddress(anonymous);
        anonymous.await();
        assertEquals(-10, anonymous.code);
        assertEquals("请先登录", anonymous.result.getMessage());

        Reply<LoginResultOkInfo> wrong = new Reply<>();
        users.userLogin("13800000000", "wrong", "", wrong);
        wrong.await();
        assertEquals(200, wrong.code);
        assertFalse(wrong.result.getData().result);
        assertEquals("用户名或密码错误", wrong.result.getData().error);

        Reply<LoginResultOkInfo> right = new Reply<>();
        users.userLogin("13800000000", "abc123456", "", right);
        right.await();
        assertEquals(200, right.code);
        assertTrue(right.result.getData().result);
        assertEquals("13800000000", right.result.getData().accountInfo.mobile);
        assertFalse(HttpManager.getPreference(RuntimeEnvironment.getApplication(), "cookie").isEmpty());

        Reply<AddressInfoList> mine = new Reply<>();
        users.getAddress(mine);
        mine.await();
        assertEquals(200, mine.code);
        assertEquals("张三", mine.result.getData().addressInfos.get(0).consignee);
    }
}
