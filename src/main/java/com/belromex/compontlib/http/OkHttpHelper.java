/*
 * Builds one process-wide OkHttpClient and holds it in a static field; it is created on the first
 * getOkHttpClient call. The client has a disk cache sized from storage, an interceptor that
 * rewrites response caching headers, SSL settings from SSLSocketClient, a cookie network
 * interceptor and 10-second timeouts. addInterceptor replaces the shared client with a copy that
 * has one more interceptor. Cookie helpers parse Set-Cookie headers into a caller's map, turn that
 * map into a Cookie header string, and save two values to the setting_preferences
 * SharedPreferences file.
 */
package com.belromex.compontlib.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StatFs;

import com.belromex.compontlib.utils.ContextUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.kymjs.kjframe.tools.ToolNetwork;

/**
 * <pre>
 *     desc   : OkHttpClient 配置帮助类
 * </pre>
 */
public class OkHttpHelper {

	private static final String YTXCACHE = "YTXCache";
	private static final int MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024;
	private static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;
	private static final String CID = "cid";
	private static final String REMEMBER = "remember-me";
	private static final String COOKIE = "cookie";
	/**
	 * Null until the first getOkHttpClient or addInterceptor call; addInterceptor replaces it with
	 * a whole new instance.
	 */
	private static OkHttpClient mOkHttpClient;

	/**
	 * newBuilder copies the existing interceptors, so repeated calls add up. Callers that already
	 * hold the old client keep it unchanged.
	 */
	public static void addInterceptor(Interceptor interceptor){
		mOkHttpClient = getOkHttpClient(ContextUtil.getApplicationContext()).newBuilder().addInterceptor(interceptor).build();
	}

	public static String getPreference(String key) {

		SharedPreferences prefs =
				ContextUtil.getApplicationContext().getSharedPreferences("setting_preferences",
						Context.MODE_PRIVATE);
		// Returns "" when the key has never been stored.
		return prefs.getString(key, "");
	}

	public static void setPreference(String key, String value) {
		String preValue = getPreference(key);
		// Null, empty or unchanged values skip the write, so a missing cookie leaves the
		// previously stored value in place.
		if (value != null && value.length() > 0 && !value.equals(preValue)) {
			SharedPreferences prefs =
					ContextUtil.getApplicationContext().getSharedPreferences("setting_preferences",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			// commit writes synchronously, so getPreference sees the new value as soon as this
			// returns.
			editor.commit();
		}
	}

	public static void prepareCookieHeader(Map<String, String> cookieMap, StringBuilder builder) {
		if (cookieMap != null) {
			Iterator<Map.Entry<String, String>> iterator = cookieMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				// A separator is added only when the builder already has text. For example, an
				// empty builder and the map {cid=1, remember-me=x} give "cid=1; remember-me=x", in
				// the map's iteration order.
				if (builder.length() != 0) {
					builder.append("; ");
				}
				builder.append(entry.getKey());
				builder.append("=");
				builder.append(entry.getValue());
			}
		}
	}

	public static void setCookie(Map<String, String> cookieMap, Response response) {
		List<String> cookies = response.headers("Set-Cookie");
		if (cookies != null) {
			String[] parts;
			for (String cookie : cookies) {
				// Only the text before the first ';' is the name=value pair; attributes such as
				// Path are dropped. For example, "cid=abc; Path=/" gives key "cid" and value
				// "abc".
				parts = cookie.split(";", 2);
				String cookieValue = parts[0];
				int separator = cookieValue.indexOf('=');
				cookieMap.put(cookieValue.substring(0, separator),
						cookieValue.substring(separator + 1));
			}
		}
		String sessionId;
		String id;
		// The remember-me cookie is stored under the preference key "cookie", and cid under "cid".
		if (cookieMap.size() > 0) {
			sessionId = cookieMap.get(REMEMBER);
			id = cookieMap.get(CID);
			OkHttpHelper.setPreference(CID, id);
			OkHttpHelper.setPreference(COOKIE, sessionId);
		}
	}

	/**
	 * The context is used only when the client is first created, to locate the cache directory.
	 * Later calls ignore it and return the stored instance, including one rebuilt by
	 * addInterceptor.
	 */
	public static OkHttpClient getOkHttpClient(Context context) {
		if (mOkHttpClient == null) {
			mOkHttpClient = getUnsafeOkHttpClient(context);
		}
		return mOkHttpClient;
	}

	private static OkHttpClient getUnsafeOkHttpClient(final Context context) {
		// Create an interceptor keeping the recent cache forced
		Interceptor cacheInterceptor = new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				return chain
						.proceed(chain.request()).newBuilder().removeHeader("Pragma")
						.header("Cache-Control", String
								.format("max-age=%d", 604800))
						.build();
			}
		};

		try {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();

			builder.cache(createDefaultCache(context));
			builder.addInterceptor(cacheInterceptor);
			builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(),
					SSLSocketClient.getTrustManager());
			builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());
			// As a network interceptor, it runs only for responses that come from the network, not
			// for cache hits.
			builder.addNetworkInterceptor(new ReceivedCookiesInterceptor());

			builder.connectTimeout(10, TimeUnit.SECONDS)
					.readTimeout(10, TimeUnit.SECONDS)
					.writeTimeout(10, TimeUnit.SECONDS);

			mOkHttpClient = builder.build();

			return mOkHttpClient;
		} catch (Exception e) {
			// The assignment to mOkHttpClient is skipped on failure, so the field stays null and
			// the next getOkHttpClient call tries again.
			throw new RuntimeException(e);
		}
	}

	private static File defaultCacheDir(Context context) {
		// The cache lives in a YTXCache folder under the app's cache directory and is created if
		// it is missing.
		File dir = new File(context.getApplicationContext().getCacheDir(), YTXCACHE);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static Cache createDefaultCache(Context context) {
		File cacheDir = defaultCacheDir(context);
		return new Cache(cacheDir, calculateDiskCacheSize(cacheDir));
	}

	private static long calculateDiskCacheSize(File dir) {
		long size = MIN_DISK_CACHE_SIZE;

		try {
			StatFs statFs = new StatFs(dir.getAbsolutePath());
			// The block count times the block size gives the volume's total size. For example, 16
			// GiB gives about 327 MiB, which is clamped down to 50 MiB; 100 MiB gives 2 MiB, which
			// is raised to 5 MiB. If StatFs rejects the path, the 5 MiB minimum is kept.
			long blockCount = statFs.getBlockCount();
			long blockSize = statFs.getBlockSize();
			long bytesAvailable = blockCount * blockSize;
			// Target 2% of the total space.
			size = bytesAvailable / 50;
		} catch (IllegalArgumentException ignored) {
		}

		// Bound inside min/max size for disk cache.
		return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
	}

	private static OkHttpClient createOkHttpClient(final File cacheDir, final long maxSize) {
		return new OkHttpClient.Builder().cache(new Cache(cacheDir, maxSize)).build();
	}

	/**
	 * 获取user-agent
	 */
	public static String getDefaultUserAgent() {

		// A new ToolNetwork is built on each call, so the network type is read at the time of the
		// call. The language is always zh_CN, whatever the device locale.
		String USER_AGENT = "YTX/1.3.0 (Linux; U ; Android " + Build.VERSION.RELEASE + "/"
				+ Build.VERSION.SDK_INT + ")" + Build.MANUFACTURER + "/" + Build.MODEL
				+ " " + "Screen_size" + Build.DEVICE + " Language/zh_CN " + "NetType/" + new ToolNetwork().init(
				ContextUtil.getApplicationContext()).getNetworkType();

		return USER_AGENT;
	}
}
