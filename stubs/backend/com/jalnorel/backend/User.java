/*
 * Part of the back end replacement (see Backend): one account.
 */
package com.jalnorel.backend;

public class User {
    public String id;
    public String name;
    public String email;
    public String city;
    public String mobile;
    public String code = "+91";
    public String password;
    public String builder;
    /** Board slug (cbse, icse, rbse, up-board, ssc) and class id; empty until chosen. */
    public String board = "";
    public String classId = "";
    /** 1 once the user has taken a benchmark test. */
    public int benchmark;
    /** Wallet balance in points. */
    public int wallet;
}
