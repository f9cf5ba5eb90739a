/*
 * Application startup sets the HTTP cache path, share-platform keys and the static WeChat API and
 * context. It then installs a lifecycle listener, a Picasso singleton backed by OkHttp, the image
 * tool, push and the local database. When a device id is available, it reports the app start and
 * the previous session's length, computed from the stored exit and start times. The current start
 * time is recorded last, so that difference still sees the previous start.
 */
package com.belromex.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.belromex.data.ResultDate;
import com.belromex.listener.ActivityLifecycleListener;
import com.belromex.manager.UserManager;
import com.belromex.tools.DataUtil;

import java.security.SecureRandom;
import java.util.Date;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.kymjs.kjframe.app.MyApplication;
import org.kymjs.kjframe.db.database.NameDBHelper;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToolImage;

public class BaseApplication extends MyApplication {
    /**
     * Null until onCreate runs; it then holds the application context for static access.
     */
    public static Context appContext = null;
    /** The WeChat API the share actions send their requests through. */
    public static IWXAPI api;

    @Override
    public void exit() {

    }

    @Override
    public void onCreate() {
        // Base initialisation runs before any of the setup below relies on it.
        super.onCreate();
        HttpConfig.CACHEPATH = "ytx/httpCache";
        // for weChat
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        appContext = getApplicationContext();
        api = WXAPIFactory.createWXAPI(appContext, "YOUR_WECHAT_APP_ID", false);

        registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        // Picasso throws IllegalStateException if a singleton already exists, so this must run
        // before any other code obtains the default Picasso instance.
        Picasso.setSingletonInstance(new Picasso.Builder(appContext)
                .downloader(new OkHttpDownloader(getUnsafeOkHttpClient())).build());
        ToolImage.init(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        NameDBHelper nameDb = new NameDBHelper(appContext, "ytx.db", 15);
        // Each launch opens the database at version 15 and then runs the upgrade from 15 to 16
        // directly.
        nameDb.onUpgrade(nameDb.getDatabase(), 15, 16);
        String imei = DataUtil.getMobileIMEI();
        // With a null or empty id, both reports are skipped, but the start time below is still
        // recorded.
        if (!TextUtils.isEmpty(imei)) {
            UserManager.getInstance().appStart(DataUtil.getMobileIMEI(),
                    new HttpPostListener<ResultDate>() {
                        @Override
                        public void onResult(int code, HttpResult<ResultDate> data) {
                            if (code == 200) {
                                Log.e("Tag", "adasd");

                            }

                        }
                    });

            // Start times are stored in seconds, so with start 1000 and exit 1600 this yields 600,
            // which is sent as "600". A zero or negative difference sends nothing.
            int duration = DataUtil.getAppExitTime() - DataUtil.getAppStartTime();
            Log.e("Tag", DataUtil.getAppExitTime() + ",," + DataUtil.getAppStartTime());
            if (duration > 0) {
                UserManager.getInstance().collectMobileDuration(duration + "", imei,
                        new HttpPostListener<ResultDate>() {
                            @Override
                            public void onResult(int code, HttpResult<ResultDate> data) {
                                if (code == 200) {

                                    Log.e("Tag", DataUtil.getAppExitTime() + ",," + DataUtil.getAppStartTime());
                                }

                            }
                        });
            }
        }
        // This runs after the difference above has been read, so the next launch measures from
        // this start, in seconds since the epoch.
        DataUtil.setAppStartTime((int) (new Date().getTime() / 1000));
    }

    /**
     * 新建okhttpClient
     *
     * @return okhttp
     */
    public static OkHttpClient getUnsafeOkHttpClient() {
        try {
            // default trust managers and hostname verification
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setSslSocketFactory(sslSocketFactory);
            return okHttpClient;
        } catch (Exception e) {
            // Any setup failure, such as an unavailable protocol, is rethrown unchecked, which
            // aborts onCreate.
            throw new RuntimeException(e);
        }
    }
}
