/*
 * Presenter base that holds a model and a view and tidies up after them. Every constructor calls
 * onStart. onStart adds this presenter to the view's Lifecycle when the view is a LifecycleOwner,
 * adds the model too when it is a LifecycleObserver, and registers with the default EventBus
 * unless useEventBus returns false. Rx subscriptions pile up in a CompositeDisposable that is
 * created on first use. onDestroy undoes all of it and nulls the references.
 */
package com.belromex.compontlib.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.belromex.compontlib.utils.Preconditions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.simple.eventbus.EventBus;

/**
 * MVP中的P层,控制M层,M层和P层相互依赖,MVP建议使用接口规范契约.
 */
public class BasePresenter<M extends IModel, V extends IView> implements IPresenter, LifecycleObserver {
    /**
     * Holds the runtime subclass's simple name, not "BasePresenter".
     */
    protected final String tag = this.getClass().getSimpleName();

    protected M model;
    protected V view;
    /**
     * Stays null until the first addDispose; onDestroy sets it back to null.
     */
    protected CompositeDisposable disposables;

    public BasePresenter(M model, V view) {
        Preconditions.checkNotNull(model, "%s cannot be null", IModel.class.getName());
        Preconditions.checkNotNull(view, "%s cannot be null", IView.class.getName());
        this.model = model;
        this.view = view;
        onStart();
    }
    public BasePresenter(V view) {
        Preconditions.checkNotNull(view, "%s cannot be null", IView.class.getName());
        this.view = view;
        onStart();
    }
    /**
     * Model and view stay null here, so onStart can only do the EventBus registration.
     */
    public BasePresenter() {
        onStart();
    }
    /**
     * Both onStart and onDestroy check this. onStart runs inside the constructor, so an override
     * runs before the subclass's own fields are set.
     */
    public  boolean useEventBus(){
        return true;
    }

    public void addDispose(Disposable disposable) { //管理Rxjava，RxLife，太麻烦，这里统一处理生命周期
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }
    @Override
    public void onDestroy() {
        if(useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        unDispose();//解除订阅
        if (model != null) {
            model.onDestroy();//释放资源
        }
        this.model = null;
        this.view = null;
        this.disposables = null;
    }
    @Override
    public void onStart() {
        // The model is added only through the view's Lifecycle, so a model that observes
        // lifecycles is not added when the view is not a LifecycleOwner.
        if (view != null && view instanceof LifecycleOwner) {
            ((LifecycleOwner) view).getLifecycle().addObserver(this);
            if (model != null && model instanceof LifecycleObserver) {
                ((LifecycleOwner) view).getLifecycle().addObserver((LifecycleObserver) model);
            }
        }
        if(useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }
    /**
     * 释放掉 {@link CompositeDisposable} 中的所有 {@link Disposable}
     * {@link CompositeDisposable#clear()} 也可以切断 Rxjava 管道, 使用 {@link CompositeDisposable} 可以避免内存泄漏
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public void unDispose() {
        if (disposables != null) {
            disposables.clear();
        }
    }
    /**
     * This only removes the observer; it does not call onDestroy(), so model, view and
     * subscriptions are still held.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }
}
