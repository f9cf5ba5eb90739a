/*
 * Base for activities with an injected presenter. onCreate asks the subclass for a layout through
 * initView, sets it unless it is zero, and then calls initData. onDestroy lets the presenter clean
 * up and drops it. The class also exposes a BehaviorSubject of ActivityEvent and a per-activity
 * cache built lazily from the app component.
 */
package com.belromex.compontlib.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.belromex.compontlib.delegate.IActivity;
import com.belromex.compontlib.integration.cache.Cache;
import com.belromex.compontlib.integration.cache.CacheType;
import com.belromex.compontlib.integration.llifecycle.ActivityLifecycleable;
import com.belromex.compontlib.mvp.IPresenter;
import com.belromex.compontlib.utils.YTXUtils;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import javax.inject.Inject;

import kotlin.jvm.JvmField;

public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity implements IActivity, ActivityLifecycleable {

    /**
     * Filled by injection and may stay null, so onDestroy checks it before use.
     */
    @Inject
    @Nullable
    @JvmField
    public P mPresenter;
    private Cache<String, Object> mCache;
    /**
     * Holds the runtime name of the concrete subclass, not BaseActivity.
     */
    protected final String simpleName = getClass().getSimpleName();

    /**
     * A BehaviorSubject replays the latest event to new subscribers, so late observers still
     * receive the current state.
     */
    private final BehaviorSubject<ActivityEvent> mLifecycleSubject = BehaviorSubject.create();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failing initView is rethrown, so initData never runs without its content view
        // set.
        try {
            int layoutResID = initView(savedInstanceState);
            //如果 initView 返回 0 , 则不会调用 setContentView()
            if (layoutResID != 0) {
                setContentView(layoutResID);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        initData(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // Cleared so the destroyed activity no longer holds the presenter.
        this.mPresenter = null;
    }

    @NonNull
    @Override
    public final Subject<ActivityEvent> provideLifecycleSubject() {
        return this.mLifecycleSubject;
    }

    /**
     * Both return true by default; subclasses override them to return false.
     */
    @Override
    public boolean useFragment() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Synchronized so that concurrent first calls build only one cache; every later call returns
     * that instance, built with the ACTIVITY_CACHE type.
     */
    @NonNull
    @Override
    public synchronized Cache<String, Object> provideCache() {
        if (mCache == null) {
            mCache = YTXUtils.obtainAppComponentFromContext(this).cacheFactory().build(CacheType.ACTIVITY_CACHE);
        }
        return mCache;
    }
}
