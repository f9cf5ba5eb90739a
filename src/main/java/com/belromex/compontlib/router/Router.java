/*
 * Keeps component application objects in a static map keyed by class path, creating them by
 * reflection and calling onCreate or onStop with the Application. A separate per-instance map
 * stores services by name. getInstance uses double-checked locking on a volatile field. The
 * service methods synchronize on the singleton, but the static component methods take no lock.
 */
package com.belromex.compontlib.router;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belromex.compontlib.applicationlike.IApplicationLike;

import java.util.HashMap;

/**
 * <ul>
 * <li>动态注册组件application</li>
 * <li>按名称注册、获取和移除服务</li>
 * </ul>
 */
public class Router {
    private volatile static Router instance;
    /**
     * Keeping each created instance lets unregisterComponent call onStop on that same object.
     */
    private static HashMap<String, IApplicationLike> components = new HashMap<>();
    private HashMap<String,Object> services = new HashMap<>();

    private Router() {
    }

    public static Router getInstance() {
        if (instance == null) {
            synchronized (Router.class) {
                if (instance == null) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    /**
     * 注册组件中的application 生命周期，统一在程序入口管理
     */
    public static void registerComponent(@Nullable String classPath, Application application) {
        if (TextUtils.isEmpty(classPath)) {
            return;
        }
        // A repeated class path is ignored, so onCreate runs once per path while it stays
        // registered.
        if (components.keySet().contains(classPath)) {
            return;
        }
        try {
            // Needs a public no-arg constructor and an IApplicationLike type. put runs only after
            // onCreate returns, so a failure at any step is printed and nothing is stored.
            IApplicationLike instance = (IApplicationLike) Class.forName(classPath).newInstance();
            instance.onCreate(application);
            components.put(classPath, instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregisterComponent(@Nullable String classPath, Application application) {
        if (TextUtils.isEmpty(classPath)) {
            return;
        }
        if (components.keySet().contains(classPath)) {
            components.get(classPath).onStop(application);
            components.remove(classPath);
            return;
        }
        // For a path that was never registered, a new instance is made only to receive onStop, and
        // the remove call then changes nothing.
        try {
            IApplicationLike instance = (IApplicationLike) Class.forName(classPath).newInstance();
            instance.onStop(application);
            components.remove(classPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized void addService(String targetServiceName, Object modularService) {
        if (targetServiceName == null) {
            return;
        }
        if (modularService == null) {
            return;
        }
        // A later service under the same name replaces the earlier one.
        services.put(targetServiceName, modularService);
    }

    public synchronized Object getService(String targetServiceName) {
        if (targetServiceName == null) {
            return null;
        }
        return services.get(targetServiceName);
    }

    public synchronized void removeService(String targetServiceName) {
        if (targetServiceName == null) {
            return;
        }
        services.remove(targetServiceName);
    }

}
