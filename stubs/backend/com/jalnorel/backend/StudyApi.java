/*
 * Part of the back end replacement (see Backend): study zone: subjects, chapters, material, videos, papers, e-books and doubts.
 */
package com.jalnorel.backend;

class StudyApi {

    private final Store store;

    StudyApi(Backend backend) {
        store = backend.store;
    }
}
