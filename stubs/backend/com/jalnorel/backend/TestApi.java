/*
 * Part of the back end replacement (see Backend): quizzes, benchmark tests, NabuMania and the test generator.
 */
package com.jalnorel.backend;

class TestApi {

    private final Store store;

    TestApi(Backend backend) {
        store = backend.store;
    }
}
