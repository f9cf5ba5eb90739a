/*
 * Page router that adds registration of sub-routers, with an optional priority taken from the
 * three constants.
 */
package com.belromex.compontlib.router.ui;

/**
 * 页面路由
 */
public interface IUIRouter extends IComponentRouter {

    /**
     * path路由值的优先级
     */
    int PRIORITY_HEIGHT= 1000;
    int PRIORITY_NORMAL = 0;
    int PRIORITY_LOW = -1000;

    void registerUI(IComponentRouter router);

    void registerUI(IComponentRouter router, int priority);

    void unregisterUI(IComponentRouter router);


}
