/*
 * Holds one tutor's profile as a reply object: twelve string fields, each read through its own
 * getter, with no setter or constructor here, so values only arrive by reflective filling. The
 * comparison hooks carry no ordering: compareTo returns 0 for every pair and getCompareField
 * returns null, so all instances rank equal.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

/**
 * Reply of ViewProfile.php: the chosen tutor's profile.
 */
public class TutorProfileModel implements WebResponse<TutorProfileModel> {
    private String name;
    private String area;
    /**
     * Years and months of experience are separate strings, so a caller that wants one total must
     * combine and parse them itself.
     */
    private String expYear;
    private String expMonth;
    private String about;
    private String boards;
    private String classes;
    private String subjects;
    private String education;
    private String otherArea;
    private String awards;
    private String photo;

    public String getName() {
        return name;
    }

    public String getArea() {
        return area;
    }

    public String getExpYear() {
        return expYear;
    }

    public String getExpMonth() {
        return expMonth;
    }

    public String getAbout() {
        return about;
    }

    public String getBoards() {
        return boards;
    }

    public String getClasses() {
        return classes;
    }

    public String getSubjects() {
        return subjects;
    }

    public String getEducation() {
        return education;
    }

    public String getOtherArea() {
        return otherArea;
    }

    public String getAwards() {
        return awards;
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public int compareTo(TutorProfileModel model) {
        // Returning 0 makes any sort over these replies keep their incoming order.
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
