package com.belromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belromex.bean.LoginResultOkInfo;
import com.belromex.data.MessageSystem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.db.DBExecutor;
import org.kymjs.kjframe.db.database.NameDBHelper;
import org.kymjs.kjframe.db.sql.SqlFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void loginReplyBuildsItsBeanThroughTheEntityBuilder() throws Exception {
        JSONObject reply = new JSONObject("{\"result\":true,\"error\":null,\"needCaptcha\":\"\","
                + "\"account\":{\"id\":7,\"nickName\":\"amy\",\"mobile\":\"13800000001\"},"
                + "\"tags\":[\"SYSTEM1\",\"SYSTEM1\",\"VIP\"]}");

        LoginResultOkInfo info = LoginResultOkInfo.getInfo().create(reply);

        assertTrue(info.result);
        assertNull(info.error);
        assertEquals(7, info.accountInfo.id);
        assertEquals("amy", info.accountInfo.nickName);
        assertEquals("13800000001", info.accountInfo.mobile);
        assertEquals(2, info.tags.size());
    }

    /**
     * The message screens store each fetched page by message id and show the account's rows
     * newest first; the start's upgrade empties the cache.
     */
    @Test
    public void messageCacheKeepsOneRowPerMessageNewestFirstForTheAccount() {
        Application app = RuntimeEnvironment.getApplication();
        DBExecutor db = DBExecutor.getInstance(app);

        db.updateAllOrInsertById(Arrays.asList(message(1, 7, 100, "old"), message(2, 7, 300, "new"),
                message(3, 8, 200, "other account")));
        // a later fetch brings message 1 again, changed
        assertTrue(db.updateAllOrInsertById(Arrays.asList(message(1, 7, 100, "old, read"))));

        List<MessageSystem> mine = db.executeQuery(
                SqlFactory.find(MessageSystem.class).where("userId", "=", "7").orderBy("publishDate", true));
        assertEquals(2, mine.size());
        assertEquals(2, mine.get(0).id);
        assertEquals("old, read", mine.get(1).title);

        assertTrue(db.deleteById(MessageSystem.class, 2));
        assertEquals(1, db.executeQuery(SqlFactory.find(MessageSystem.class).where("userId", "=", "7")).size());

        NameDBHelper helper = new NameDBHelper(app, "ytx.db", 15);
        helper.onUpgrade(helper.getDatabase(), 15, 16);
        assertEquals(0, db.executeQuery(SqlFactory.find(MessageSystem.class)).size());
    }

    private static MessageSystem message(long id, long userId, long publishDate, String title) {
        MessageSystem message = new MessageSystem();
        message.id = id;
        message.userId = userId;
        message.publishDate = publishDate;
        message.title = title;
        return message;
    }
}
