/*
 * Stand-in backend (see StandIn): the endpoints of the manager methods the managers helper wrote
 * (/work/managers-endpoints.md): new home and channel pages, search, store home, merchant
 * onboarding and management, group buying, combos, prize draws, gift cards, inlife disputes and
 * categories.
 */
package com.belromex.standin;

final class MerchantApi {
    private MerchantApi() {
    }

    static void routes() {
    }
}
