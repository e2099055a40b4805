/*
 * Part of the back end replacement (see Backend): wallet, rewards, vouchers, recharge and bank transfer.
 */
package com.jalnorel.backend;

class WalletApi {

    private final Store store;

    WalletApi(Backend backend) {
        store = backend.store;
    }
}
