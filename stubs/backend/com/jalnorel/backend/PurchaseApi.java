/*
 * Part of the back end replacement (see Backend): purchases, cart, coupons, packages and parents' bills.
 */
package com.jalnorel.backend;

class PurchaseApi {

    private final Store store;

    PurchaseApi(Backend backend) {
        store = backend.store;
    }
}
