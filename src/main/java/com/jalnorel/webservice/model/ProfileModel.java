/*
 * Holds one user's profile as flat text fields with no nested types; each getter returns its field
 * unchanged, so a key missing from the reply comes back as null rather than an empty string. Board
 * and class are ids, not names, so showing their names needs another source.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

/**
 * Reply of Profile.php: the stored profile of a user (names, membership number, photo URL, dates,
 * contacts, board and class id).
 */
public class ProfileModel implements WebResponse<ProfileModel> {
    private String firstName;
    private String lastName;
    /**
     * First and last name are separate fields; joining them is left to the caller.
     */
    private String membershipNo;
    private String username;
    private String parent_email;
    private String photo;
    /**
     * dob stays text in whatever form the reply uses; nothing here parses or checks it.
     */
    private String dob;
    private String school;
    private String email;
    private String mobile;
    private String city;
    private String gender;
    private String board;
    private String classID;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMembershipNo() {
        return membershipNo;
    }

    public String getUsername() {
        return username;
    }

    public String getParent_email() {
        return parent_email;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDob() {
        return dob;
    }

    public String getSchool() {
        return school;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCity() {
        return city;
    }

    public String getGender() {
        return gender;
    }

    public String getBoard() {
        return board;
    }

    public String getClassID() {
        return classID;
    }

    /**
     * compareTo returns 0 for any two profiles.
     */
    @Override
    public int compareTo(ProfileModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
