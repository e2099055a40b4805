/*
 * Part of the back end replacement (see Backend): analytics and study progress.
 */
package com.jalnorel.backend;

class AnalyticsApi {

    private final Store store;

    AnalyticsApi(Backend backend) {
        store = backend.store;
    }
}
