package com.belromex.data;

/**
 * Reply of following or unfollowing a store (item/shop/{id}/favorite, favorite_cancel).
 */
public class StoreFavoriteResponse {

    private boolean result;
    private String error;

    public boolean isResult() {
        return result;
    }

    public String getError() {
        return error;
    }
}
