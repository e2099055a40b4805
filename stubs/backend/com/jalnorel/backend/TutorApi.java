/*
 * Part of the back end replacement (see Backend): tutor search, tutor pages, demos, my tutors, attendance and ratings.
 */
package com.jalnorel.backend;

class TutorApi {

    private final Store store;

    TutorApi(Backend backend) {
        store = backend.store;
    }
}
