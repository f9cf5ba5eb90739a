/*
 * Shared access point that asks ShopManager for the promotion carousel list and fills a caller's
 * list with picture URLs. The work is asynchronous: the list gets the URLs only later, inside the
 * callback, and only when errorCode is 200. Any other code leaves the list unchanged.
 */
package com.belromex.httprequest;

import android.content.Context;

import com.belromex.bean.PromotionResult;
import com.belromex.manager.ShopManager;

import java.util.ArrayList;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;

public class MainHttpRequest {

    private ArrayList<String> url;

    /**
     * The instance is created when SingletonHolder is first loaded, which happens once, on the
     * first call.
     */
    public static final MainHttpRequest getInstance() {
        return MainHttpRequest.SingletonHolder.INSTANCE;
    }

    /**
     * URLs are appended to the caller's list later, when the response arrives; each response is
     * added to the list that was passed with its own call.
     */
    public void getPromotionList(Context context, final ArrayList<String> url) {
        // Overwritten on every call; the callback writes to its own parameter, not to this field.
        this.url = url;

        ShopManager.getInstance().getPromotionCarouselList(
                new HttpPostListener<PromotionResult>() {
                    @Override
                    public void onResult(int errorCode,
                                         HttpResult<PromotionResult> result) {
                        if (errorCode == 200) {
                            for (int i = 0; i < result.getData().promotionCarouselInfos.size(); i++) {
                                // URLs are appended in the response's order, e.g. three carousel
                                // entries add three URLs after whatever the list already holds.
                                url.add(result.getData().promotionCarouselInfos.get(i).picUrl);
                            }
                        }

                    }
                });

    }

    private static class SingletonHolder {
        private static final MainHttpRequest INSTANCE = new MainHttpRequest();
    }
}
