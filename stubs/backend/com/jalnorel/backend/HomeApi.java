/*
 * Part of the back end replacement (see Backend): home, profile, sharing, leaderboard, reports and notices.
 */
package com.jalnorel.backend;

class HomeApi {

    private final Store store;

    HomeApi(Backend backend) {
        store = backend.store;
    }
}
