/*
 * Wraps the app's default SharedPreferences file in typed getters and setters, so callers read and
 * write stored app state through methods instead of raw keys. The constructor obtains the
 * preferences handle once. Each setter then opens an editor, puts one value and commits it, and
 * each getter reads the same key with a fixed default. Several pairs of methods share one key, so
 * writing through either changes what both getters return. clearPrefrences empties the whole file,
 * after which every getter falls back to its default; BitMapToString does not touch storage and
 * turns an image into Base64 text.
 */
package com.jalnorel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.jalnorel.helper.Attributes;

import java.io.ByteArrayOutputStream;

public class PreferenceUtils {

    /**
     * Handle to the package's default preferences file. Every accessor below goes through it, so
     * these keys share a namespace with any other code that uses the default file.
     */
    SharedPreferences preference;
    /**
     * Context passed to the constructor, kept next to the preferences handle.
     */
    Context context;

    public PreferenceUtils(Context context){
        // getDefaultSharedPreferences resolves to the same default file for any context of the
        // app, so separate PreferenceUtils instances see each other's committed values.
        preference = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    /**
     * Stores the argument under key "fromis". getisFrom reads that key back and yields "" until
     * this has been called once.
     */
    public void IsFrom(String MULTIPLE_CHOICE_ANSWER) {

        SharedPreferences.Editor editor = preference.edit();
        editor.putString("fromis", MULTIPLE_CHOICE_ANSWER);
        // commit writes on the calling thread and returns only after the write, so a getter called
        // right after sees the new value; every setter in this class ends the same way.
        editor.commit();


    }

    public String getisFrom() {

        // Falls back to "" when nothing has been stored, as most string getters here do; the
        // exceptions return null or a fixed non-empty fallback.
        return preference.getString("fromis", "");

    }

    public void setURL(String url) {

        SharedPreferences.Editor editor = preference.edit();
        // Held under the upper-case key "URL", which is distinct from any lower-case key, because
        // preference keys are case-sensitive.
        editor.putString("URL", url);
        editor.commit();


    }

    public String getURL() {

        return preference.getString("URL", "");

    }

    //Setting user id
    public void setUserId(String user_id) {
        SharedPreferences.Editor editor = preference.edit();
        // Kept under "user_id"; getUserId reads the same key.
        editor.putString("user_id", user_id);
        editor.commit();
    }

    //Setting connect id
    public void setConnectId(String connectId) {
        SharedPreferences.Editor editor = preference.edit();
        // Stored under "connect_id". Unlike the user id, reading it back with nothing stored
        // yields "" rather than null.
        editor.putString("connect_id", connectId);
        editor.commit();
    }

    //getting connect id
    public String getConnectId() {
        return preference.getString("connect_id", "");
    }

    //getting user id
    public String getUserId(){
        // An unset user id gives null, not "", so callers must null-check before calling methods
        // on the result, for example equals.
        return preference.getString("user_id",null);
    }


    //Setting reward screen
    public void setRewardScreen(String rewardScreen) {
        SharedPreferences.Editor editor = preference.edit();
        // Saved under "rewardScreen"; getRewardScreen returns "" until set.
        editor.putString("rewardScreen", rewardScreen);
        editor.commit();
    }

    //getting reward screen
    public String getRewardScreen() {
        return preference.getString("rewardScreen", "");
    }

    //Setting billing id
    public void setBillingId(String billing_id) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("billing_id", billing_id);
        editor.commit();
    }

    //getting billing id
    public String getBillingId() {
        // An unset billing id reads as "", so an empty string and a missing value look the same to
        // callers.
        return preference.getString("billing_id", "");
    }

    //Setting builder
    public void setBuilder(String builder) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("builder", builder);
        editor.commit();
    }

    //getting builder
    public String getBuilder() {
        // Reads "builder", with "" as the fallback.
        return preference.getString("builder", "");
    }

    //Setting event text
    public void setEventText(String event_text) {
        SharedPreferences.Editor editor = preference.edit();
        // Stored as a plain string under "event_text".
        editor.putString("event_text", event_text);
        editor.commit();
    }

    //getting event text
    public String getEventText() {
        return preference.getString("event_text", "");
    }




    //setting order Id

    public void setOrderId(String order_id) {
        SharedPreferences.Editor editor = preference.edit();
        // Order id, purchase order id and order number use three separate keys ("order_id",
        // "purchase_order_id", "order_no"), so setting one never overwrites the others.
        editor.putString("order_id", order_id);
        editor.commit();
    }

    //getting order id

    public String getOrderId(){
        // Returns null, not "", when no order id has been stored.
        return preference.getString("order_id",null);
    }

    //setting purchase order id

    public void setPurchaseId(String order_id) {
        SharedPreferences.Editor editor = preference.edit();
        // Writes "purchase_order_id", so this value stays independent of the one setOrderId
        // stores.
        editor.putString("purchase_order_id", order_id);
        editor.commit();
    }

    //getting purchase order id

    public String getPurchaseId(){
        return preference.getString("purchase_order_id",null);
    }

    //Setting total points
    public void setTotalPoints(String totalPoints) {
        SharedPreferences.Editor editor = preference.edit();
        // String value under "TotalPoints". setTotalPoint keeps an int under "total_points", a
        // different key, so the two counters never affect each other.
        editor.putString("TotalPoints", totalPoints);
        editor.commit();
    }

    //getting total points
    public String getTotalPoints(){
        return preference.getString("TotalPoints","");
    }

    //Setting score
    public void setScore(String score) {
        SharedPreferences.Editor editor = preference.edit();
        // Score is kept as a string, so any numeric use needs parsing by the caller; "" comes back
        // when unset.
        editor.putString("score", score);
        editor.commit();
    }

    //getting score
    public String getScore(){
        return preference.getString("score","");
    }

    //Setting wallet balance
    public void setWalletBalance(String wallet_balance) {
        SharedPreferences.Editor editor = preference.edit();
        // Balance is stored as text under "wallet_balance"; getWalletBalance yields "" when
        // nothing is stored.
        editor.putString("wallet_balance", wallet_balance);
        editor.commit();
    }

    //getting wallet balance
    public String getWalletBalance(){
        return preference.getString("wallet_balance","");
    }

    //Setting facebook
    public void setFacebook(String facebook) {
        SharedPreferences.Editor editor = preference.edit();
        // "facebook" is also written by setSFacebook, so the last call of either method decides
        // the value.
        editor.putString("facebook", facebook);
        editor.commit();
    }

    //getting facebook
    public String getFacebook(){
        return preference.getString("facebook","");
    }

    //Setting name
    public void setName(String name) {
        SharedPreferences.Editor editor = preference.edit();
        // Key "name" is separate from "first_name", so this value is not the one setUserName or
        // setFirtName write.
        editor.putString("name", name);
        editor.commit();
    }

    //getting name
    public String getName(){
        return preference.getString("name","");
    }

    //Setting twitter
    public void setTwitter(String twitter) {
        SharedPreferences.Editor editor = preference.edit();
        // "twitter" is shared with setSTwitter.
        editor.putString("twitter", twitter);
        editor.commit();
    }

    //getting twitter
    public String getTwitter(){
        return preference.getString("twitter","");
    }

    //Setting whatsapp
    public void setWhatsapp(String whatsapp) {
        SharedPreferences.Editor editor = preference.edit();
        // "whatsapp" is shared with setSWhatsapp.
        editor.putString("whatsapp", whatsapp);
        editor.commit();
    }

    //getting whatsapp
    public String getWhatsapp(){
        return preference.getString("whatsapp","");
    }


    /**
     * Writes the same "facebook" key as setFacebook, so a value set through either method is
     * returned by both getFacebook and getSFacebook.
     */
    public void setSFacebook(String facebook) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("facebook", facebook);
        editor.commit();
    }

    //getting facebook
    public String getSFacebook(){
        // Same key and fallback as getFacebook, so both getters always return the same value.
        return preference.getString("facebook","");
    }

    //Setting twitter
    public void setSTwitter(String twitter) {
        SharedPreferences.Editor editor = preference.edit();
        // Same key as setTwitter; both setters overwrite one shared value.
        editor.putString("twitter", twitter);
        editor.commit();
    }

    //getting twitter
    public String getSTwitter(){
        // Reads the shared "twitter" key, so its result matches getTwitter.
        return preference.getString("twitter","");
    }

    //Setting whatsapp
    public void setSWhatsapp(String whatsapp) {
        SharedPreferences.Editor editor = preference.edit();
        // Same key as setWhatsapp; the two setters are interchangeable.
        editor.putString("whatsapp", whatsapp);
        editor.commit();
    }

    //getting whatsapp
    public String getSWhatsapp(){
        // Reads the shared "whatsapp" key, so its result matches getWhatsapp.
        return preference.getString("whatsapp","");
    }

    //Setting coupon code
    public void setCouponCode(String couponCode) {
        SharedPreferences.Editor editor = preference.edit();
        // Key "Coupon_code" has a capital C, so it differs from any lower-case variant.
        editor.putString("Coupon_code", couponCode);
        editor.commit();
    }

    //getting coupon code
    public String getCouponCode(){
        return preference.getString("Coupon_code","");
    }

    //Setting points
    public void setPoints(String coupon_points) {
        SharedPreferences.Editor editor = preference.edit();
        // The parameter is named coupon_points, but the key is the generic "Points", and getPoints
        // reads that same key.
        editor.putString("Points", coupon_points);
        editor.commit();
    }

    //getting points
    public String getPoints(){
        return preference.getString("Points","");
    }


    public void setOrderNo(String orderNo){
        SharedPreferences.Editor editor = preference.edit();
        // Stored under "order_no", apart from "order_id".
        editor.putString("order_no", orderNo);
        editor.commit();
    }

    public String getOrderNo(){
        // Returns null rather than "" when no order number has been stored.
        return preference.getString("order_no",null);
    }

    public void setDoubtID(String doubt_id){
        SharedPreferences.Editor editor = preference.edit();
        // Kept under "doubt_id"; getDoubtID returns null if unset.
        editor.putString("doubt_id", doubt_id);
        editor.commit();
    }

    public String getDoubtID(){
            return preference.getString("doubt_id",null);
    }

    public void setPassword(String password) {
        SharedPreferences.Editor editor = preference.edit();
        // The password is stored as the exact string passed in, and getPassword returns null when
        // nothing has been stored.
        editor.putString("password",password);
        editor.commit();
    }

    public String getPassword(){
        return preference.getString("password",null);
    }

    //setting login status
    public void setLoginStatus(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        // "LOGIN_STATUS" is independent of "logout_status". Setting one does not change the other,
        // and both read false until written.
        editor.putBoolean("LOGIN_STATUS", status);
        editor.commit();
    }

    //getting login status
    public boolean getLoginStatus(){
        // A missing key and a stored false both read as false here.
        return preference.getBoolean("LOGIN_STATUS",false);
    }

    //setting Benchmark status
    public void setBenchMarkStatus(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        // Key "Benchmark" holds a boolean; it is unrelated to the "benchmarkExamID" string.
        editor.putBoolean("Benchmark", status);
        editor.commit();
    }

    //getting benchmark status
    public boolean getBenchMarkStatus(){
        return preference.getBoolean("Benchmark",false);
    }

    //Setting user name
    public void setUserName(String userName) {
        // Log.d throws NullPointerException for a null message, so a null name fails here before
        // the editor is opened; a non-null name is printed to logcat under tag SetName.
        Log.d("SetName",userName);
        SharedPreferences.Editor editor = preference.edit();
        // Shares "first_name" with setFirtName, so the later call of the two sets the value both
        // getters return.
        editor.putString("first_name", userName);
        editor.commit();
    }

    //getting first name
    public String getUserName(){
        // Same key as getFirtName but with a different fallback: with nothing stored, this returns
        // "User" while getFirtName returns "".
        String USER_NAME = preference.getString("first_name","User");
        Log.d("GetName",USER_NAME);
        return USER_NAME;
    }

    //Setting first name
    public void setFirtName(String firstName) {
        // As in setUserName, a null firstName makes Log.d throw before anything is stored.
        Log.d("SetName",firstName);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("first_name", firstName);
        editor.commit();
    }

    //getting first name
    public String getFirtName(){
        // Empty fallback, unlike getUserName's "User" for the same key.
        String USER_NAME = preference.getString("first_name","");
        Log.d("GetName",USER_NAME);
        return USER_NAME;
    }


    //Setting last name
    public void setLastName(String lastName) {
        // Logged under tag SetName, as the first-name setters are, so the log alone does not show
        // which field was set.
        Log.d("SetName",lastName);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("last_name", lastName);
        editor.commit();
    }

    //getting last name
    public String getLastName(){
        // Reads "last_name" with an empty fallback and logs the result under tag GetName.
        String LAST_NAME = preference.getString("last_name","");
        Log.d("GetName",LAST_NAME);
        return LAST_NAME;
    }

    public void setRateStatus(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        // Stored under "rate_status"; getRateStatus reads false until set.
        editor.putBoolean("rate_status", status);
        editor.commit();
    }

    public boolean getRateStatus(){
        return preference.getBoolean("rate_status",false);
    }

    public void setNameDialogStatus(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        // The key is just "dialog". Any other code that writes a boolean "dialog" into the default
        // file shares this flag.
        editor.putBoolean("dialog", status);
        editor.commit();
    }

    public boolean getNameDialogStatus(){
        return preference.getBoolean("dialog",false);
    }

    //Removing All the key value pairs
    public void clearPrefrences() {
        SharedPreferences.Editor editor = preference.edit();
        // clear() removes every key in the default file, including keys written by other code.
        // After the commit each getter here returns its default: for example, getUserName gives
        // "User", getCountryCode gives "+91" and getSubjectCount gives 0.
        editor.clear();
        editor.commit();
    }

    //Setting subject count

    public void setSubjectCount(int s){
        SharedPreferences.Editor editor = preference.edit();
        // Stored as an int. A String stored under the same key would make getSubjectCount throw
        // ClassCastException, so this key must only be written with putInt.
        editor.putInt("subject_count",s);
        editor.commit();
    }

    //Setting sub subject count

    public void setSubSubjectCount(int s){
        SharedPreferences.Editor editor = preference.edit();
        // Key "subsub_count" holds an int; getSubSubjectCount returns 0 when unset.
        editor.putInt("subsub_count",s);
        editor.commit();
    }

    //Setting chapter count

    public void setChapterCount(int chapter_count){
        SharedPreferences.Editor editor = preference.edit();
        // Chapter count as an int under "chapter_count".
        editor.putInt("chapter_count",chapter_count);
        editor.commit();
    }

    //Getting subject count

    public int getSubjectCount(){
        // Falls back to 0, so a stored count of 0 and a missing count look the same.
        return preference.getInt("subject_count",0);
    }

    //Getting sub subject count

    public int getSubSubjectCount(){
        return preference.getInt("subsub_count",0);
    }

    //Getting chapter count

    public int getChapterCount(){
        // Same 0 fallback as the other counts.
        return preference.getInt("chapter_count",0);
    }

    //board
    public void setBoardName(String board_name){
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("board_name",board_name);
        editor.commit();
    }

    public String getBoardName(){
        // Returns null when no board name is stored.
        return preference.getString("board_name",null);
    }

    //tutor area

    public void setTutorArea(String tutorArea){
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("tutorArea",tutorArea);
        editor.commit();
    }

    public String getTutorArea(){
        // Tutor area, its id and the tutor id each return null when unset, so callers must check
        // for null before using them.
        return preference.getString("tutorArea",null);
    }

    //tutor area ID

    public void setTutorAreaID(String tutorAreaID){
        SharedPreferences.Editor editor = preference.edit();
        // Key "tutorAreaID" is separate from "tutorArea", so the name and the id can be set
        // independently.
        editor.putString("tutorAreaID",tutorAreaID);
        editor.commit();
    }

    public String getTutorAreaID(){
        return preference.getString("tutorAreaID",null);
    }

    //tutor ID

    public void setTutorID(String tutorID){
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("tutorID",tutorID);
        editor.commit();
    }

    public String getTutorID(){
        return preference.getString("tutorID",null);
    }
    //setting exam id

    public void setExamID(String examID){
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("exam_id",examID);
        editor.commit();
    }

    public String getExamID(){
        // Null when no exam id has been stored.
        return preference.getString("exam_id",null);
    }

    //setting benchmark exam id

    public void setbenchmarkExamID(String benchmark_exam_id){
        SharedPreferences.Editor editor = preference.edit();
        // "benchmarkExamID" is a different key from "exam_id", so the regular and benchmark exam
        // ids are held apart.
        editor.putString("benchmarkExamID",benchmark_exam_id);
        editor.commit();
    }

    //getbenchmarkExamID
    public String getbenchmarkExamID(){
        return preference.getString("benchmarkExamID",null);
    }
    //Setting email
    public void setEmail(String email) {
        SharedPreferences.Editor editor = preference.edit();
        // User email under "email"; getEmail returns "" when unset.
        editor.putString("email", email);
        editor.commit();
    }

    //getting email
    public String getEmail(){
        return preference.getString("email","");
    }

    //Setting parent email
    public void setParentEmail(String email) {
        SharedPreferences.Editor editor = preference.edit();
        // Stored under its own key, separate from the user email written by setEmail.
        editor.putString("parent_email", email);
        editor.commit();
    }

    //getting parent email
    public String getParentEmail(){
        // Returns the value stored by setParentEmail.
        return preference.getString("parent_email","");
    }

    //Setting mobile
    public void setMobile(String mobile) {
        SharedPreferences.Editor editor = preference.edit();
        // Stored under "mobile". getMobile returns null, not "", when nothing is stored.
        editor.putString("mobile", mobile);
        editor.commit();
    }

    public String getMobile(){
        return preference.getString("mobile",null);
    }

    //Setting role
    public void setRole(String role) {
        SharedPreferences.Editor editor = preference.edit();
        // The role is kept under key "you_are"; getRole reads that key and returns null when
        // unset.
        editor.putString("you_are", role);
        editor.commit();
    }

    public String getRole(){
        return preference.getString("you_are",null);
    }

    //Setting device name
    public void setDeviceName(String model) {
        SharedPreferences.Editor editor = preference.edit();
        // The parameter model is stored under "device_name", and getDeviceName returns it or null.
        editor.putString("device_name", model);
        editor.commit();
    }

    public String getDeviceName(){
        return preference.getString("device_name",null);
    }

    //Setting purchase status
    public void setPurchased(boolean purchaseStatus) {
        SharedPreferences.Editor editor = preference.edit();
        // Boolean under "purchased"; isPurchased reads false until set.
        editor.putBoolean("purchased", purchaseStatus);
        editor.commit();
    }

    public boolean isPurchased(){
        return preference.getBoolean("purchased",false);
    }

    //Setting last seen
    public void setLastSeen(String classId) {
        SharedPreferences.Editor editor = preference.edit();
        // Stores the classId argument under "last_seen"; getLastSeen returns it, or null if it was
        // never set.
        editor.putString("last_seen", classId);
        editor.commit();
    }

    public String getLastSeen(){
        return preference.getString("last_seen",null);
    }

    //Setting unlock status
    public void setUnlockStatus(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        // Key "unlock_status" is separate from "class_unlocked", so these two unlock flags never
        // change each other.
        editor.putBoolean("unlock_status", status);
        editor.commit();
    }

    public boolean getUnlockStatus(){
        return preference.getBoolean("unlock_status",false);
    }

    //expiry date
    public void setExpiryDate(String expiry_date) {
        SharedPreferences.Editor editor = preference.edit();
        // Stored as an unparsed string, so any date format is the caller's to keep; getExpiryDate
        // returns null when unset.
        editor.putString("expiry_date", expiry_date);
        editor.commit();
    }

    //getting expiry date
    public String getExpiryDate(){
        return preference.getString("expiry_date",null);
    }

    //Getting logout status
    public boolean getLogoutStatus(){
        return preference.getBoolean("logout_status",false);
    }

    //Setting logout status
    public void setLogoutStatus(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        // Writes "logout_status" only and leaves the "LOGIN_STATUS" flag unchanged.
        editor.putBoolean("logout_status", status);
        editor.commit();
    }

    //setting Contact Status
    public void setClassContactStatus(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        // Boolean under "class_contact_status", false until set.
        editor.putBoolean("class_contact_status", status);
        editor.commit();
    }

    //getting contact status
    public boolean getClassContactStatus(){
        return preference.getBoolean("class_contact_status",false);
    }

    /**
     * Int counterpart to setTotalPoints; it writes "total_points", while the string setter uses
     * "TotalPoints".
     */
    public void setTotalPoint(int points) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("total_points", points);
        editor.commit();
    }

    //getting total points
    public int getTotalPoint(){
        // Returns 0 when unset. A String stored under "total_points" would make this throw
        // ClassCastException.
        return preference.getInt("total_points",0);
    }

    //Setting unlock class status
    public void setClassUnlocked(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        // Stored under "class_unlocked", independent of "unlock_status".
        editor.putBoolean("class_unlocked", status);
        editor.commit();
    }

    //getting unlock class status
    public boolean getClassUnlocked(){
        return preference.getBoolean("class_unlocked",false);
    }

    //Setting free class dialog status
    public void setFreeClassDialog(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        // "free_class_dialog" defaults to false, so code that checks it sees false until
        // setFreeClassDialog(true) is called.
        editor.putBoolean("free_class_dialog", status);
        editor.commit();
    }

    //getting free class dialog status
    public boolean getFreeClassDialog(){
        return preference.getBoolean("free_class_dialog",false);
    }

    //setting rowId

    public void setRowId(String rowID) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("rowID", rowID);
        editor.commit();
    }

    //getting rowID
    public String getRowID(){
        // Same "rowID" key that setRowId writes, even though the two method names differ in case.
        return preference.getString("rowID",null);
    }

    //Setting Display Status
    public void setDisplayStatus(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        // The key is the short name "display", stored as a boolean.
        editor.putBoolean("display", status);
        editor.commit();
    }

    //getting display status
    public boolean getDisplayStatus(){
        return preference.getBoolean("display",false);
    }

    //country code
    public void setCountryCode(String code) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("country_code", code);
        editor.commit();
    }

    //getting country code
    public String getCountryCode(){
        // With no stored code, returns "+91" rather than "", so callers always get a non-empty
        // prefix unless an empty string was stored explicitly.
        return preference.getString("country_code","+91");
    }

    // setting referral code
    public void setReferralCode(String code) {
        SharedPreferences.Editor editor = preference.edit();
        // The key name comes from the Attributes constant, and getReferralCode reads through the
        // same constant, so the two stay paired if the constant changes.
        editor.putString(Attributes.Webservices.RegisterWS.KEY_REGISTER_REFERRAL, code);
        editor.commit();
    }

    // getting referral code
    public String getReferralCode(){
        return preference.getString(Attributes.Webservices.RegisterWS.KEY_REGISTER_REFERRAL,"");
    }

    // setting chapter
    public void setChapter(String chapter) {
        SharedPreferences.Editor editor = preference.edit();
        // "chapter" and "chapterName" are separate keys, so the chapter value and its name are
        // stored independently.
        editor.putString("chapter", chapter);
        editor.commit();
    }

    // getting chapter
    public String getChapter(){
        return preference.getString("chapter","");
    }


    // setting chapterName
    public void setChapterName(String chapterName) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("chapterName", chapterName);
        editor.commit();
    }

    // getting chapterName
    public String getChapterName(){
        return preference.getString("chapterName","");
    }

    // setting subject
    public void setSubject(String subject) {
        SharedPreferences.Editor editor = preference.edit();
        // Upper-case "SUBJECT" is distinct from "subjectName" and "SUBJECTCODE"; the three values
        // do not overlap.
        editor.putString("SUBJECT", subject);
        editor.commit();
    }

    // getting subject
    public String getSubject(){
        return preference.getString("SUBJECT","");
    }

    // setting subject name

    public void setSubjectName(String subjectName) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("subjectName", subjectName);
        editor.commit();
    }

    // getting subject name
    public String getSubjectName(){
        return preference.getString("subjectName","");
    }

    // setting sub subject name

    public void setSubSubjectName(String subSubjectName) {
        SharedPreferences.Editor editor = preference.edit();
        // Key "subSubjectName", with "" as the fallback in getSubSubjectName.
        editor.putString("subSubjectName", subSubjectName);
        editor.commit();
    }

    // getting sub subject name
    public String getSubSubjectName(){
        return preference.getString("subSubjectName","");
    }


    // setting subject code
    public void setSubjectCode(String subjectCode) {
        SharedPreferences.Editor editor = preference.edit();
        // Stored under "SUBJECTCODE"; getSubjectCode returns "" when unset.
        editor.putString("SUBJECTCODE", subjectCode);
        editor.commit();
    }

    // getting subject code
    public String getSubjectCode(){
        return preference.getString("SUBJECTCODE","");
    }

    // setting OTP
    public void setOtp(String OTP) {
        SharedPreferences.Editor editor = preference.edit();
        // Stored under "OTP"; getotp reads the same key despite its lower-case method name.
        editor.putString("OTP", OTP);
        editor.commit();
    }

    // getting OTP
    public String getotp(){
        return preference.getString("OTP","");
    }

    //Profile status
    // setting profile status
    public void setProfileStatus(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        // Boolean under "ProfileStatus", separate from "ProfileSaveStatus" and
        // "ProfileSendStatus".
        editor.putBoolean("ProfileStatus", status);
        editor.commit();
    }

    // getting profile status
    public boolean getProfileStatus(){
        return preference.getBoolean("ProfileStatus",false);
    }


    // setting profile name
    public void setProfileName(String profileName) {
        SharedPreferences.Editor editor = preference.edit();
        // Profile name under "ProfileName", separate from "name" and "first_name".
        editor.putString("ProfileName", profileName);
        editor.commit();
    }

    // getting profile name
    public String getProfileName(){
        return preference.getString("ProfileName","");
    }



    // setting profile number
    public void setProfilePhone(String profileNumber) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("ProfilePhone", profileNumber);
        editor.commit();
    }

    // getting profile number
    public String getProfilePhone(){
        // Returns "" when no profile phone is stored; the null-returning getMobile reads a
        // different key.
        return preference.getString("ProfilePhone","");
    }



    // setting profile dob
    public void setProfileDOB(String profileDOB) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("ProfileDOB", profileDOB);
        editor.commit();
    }

    // getting profile dob
    public String getProfileDOB(){
        // Falls back to a fixed date-shaped string rather than "", so callers get that string, not
        // an empty one, when no birth date is stored.
        return preference.getString("ProfileDOB","1991-1-1");
    }


    // setting profile class
    public void setProfileClass(String profileClass) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("ProfileClass", profileClass);
        editor.commit();
    }

    // getting profile class
    public String getProfileClass(){
        return preference.getString("ProfileClass","");
    }



    // setting temp class
    public void setTempClass(String profileClass) {
        SharedPreferences.Editor editor = preference.edit();
        // The parameter is named profileClass, but the key is "TempClass", so this leaves the
        // "ProfileClass" value untouched.
        editor.putString("TempClass", profileClass);
        editor.commit();
    }

    // getting temp class
    public String getTempClass(){
        return preference.getString("TempClass","");
    }

    // setting temp board
    public void setTempBoard(String classBoard) {
        SharedPreferences.Editor editor = preference.edit();
        // "TempBoard" is separate from "ProfileBoard" and "board_name".
        editor.putString("TempBoard", classBoard);
        editor.commit();
    }

    // getting temp board
    public String getTempBoard(){
        return preference.getString("TempBoard","");
    }





    // setting profile class name
    public void setProfileClassName(String profileClassName) {
        SharedPreferences.Editor editor = preference.edit();
        // Class name under "ProfileClassName", kept apart from the "ProfileClass" value.
        editor.putString("ProfileClassName", profileClassName);
        editor.commit();
    }

    // getting profile class name
    public String getProfileClassName(){
        return preference.getString("ProfileClassName","");
    }




    // setting profile school
    public void setProfileSchool(String profileSchool) {
        SharedPreferences.Editor editor = preference.edit();
        // School under "ProfileSchool"; getProfileSchool returns "" when unset.
        editor.putString("ProfileSchool", profileSchool);
        editor.commit();
    }

    // getting profile school
    public String getProfileSchool(){
        return preference.getString("ProfileSchool","");
    }




    // setting profile board
    public void setProfileBoard(String profileBoard) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("ProfileBoard", profileBoard);
        editor.commit();
    }

    // getting profile board
    public String getProfileBoard(){
        // Unlike the other profile string getters, this falls back to null instead of "".
        return preference.getString("ProfileBoard",null);
    }




    // setting profile Address
    public void setProfileAddress(String profileAddress) {
        SharedPreferences.Editor editor = preference.edit();
        // Address stored as one string under "ProfileAddress".
        editor.putString("ProfileAddress", profileAddress);
        editor.commit();
    }


    // getting profile address
    public String getProfileAddress(){
        return preference.getString("ProfileAddress","");
    }



    // setting profile gender
    public void setProfileGender(String gender) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("ProfileGender", gender);
        editor.commit();
    }

    // getting profile gender
    public String getProfileGender(){
        // With nothing stored, returns "Male" rather than "".
        return preference.getString("ProfileGender","Male");
    }





    // setting profile photo
    public void setProfilePhoto(String s) {
        SharedPreferences.Editor editor = preference.edit();
        // Accepts any string under "ProfilePhoto", for example the Base64 text BitMapToString
        // returns.
        editor.putString("ProfilePhoto", s);
        editor.commit();
    }

   // Profile  saving status
    // setting profile save status
    public void setProfileSaveStatus(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("ProfileSaveStatus", status);
        editor.commit();
    }

    // getting profile save status
    public boolean getProfileSaveStatus(){
        return preference.getBoolean("ProfileSaveStatus",false);
    }

    // Database status
    // setting db status
    public void setDatabaseStatus(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        // Boolean under "DataBase", false until set.
        editor.putBoolean("DataBase", status);
        editor.commit();
    }

    // getting db status
    public boolean getDatabaseStatus(){
        return preference.getBoolean("DataBase",false);
    }



    // Profile send status
    // setting profile send status
    public void setProfileSendStatus(boolean status) {
        SharedPreferences.Editor editor = preference.edit();
        // Boolean under "ProfileSendStatus"; getProfileSendStatus returns false when unset.
        editor.putBoolean("ProfileSendStatus", status);
        editor.commit();
    }

    // getting profile send status
    public boolean getProfileSendStatus(){
        return preference.getBoolean("ProfileSendStatus",false);
    }



    //function to convert bitmap image to string
    public String BitMapToString(Bitmap bitmap) {
        // The whole compressed image is held in this in-memory buffer before encoding.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 produces the largest JPEG. A null bitmap throws NullPointerException here,
        // which is outside the try, so the caller receives it.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();


        // Stays null if the encoding below throws an Exception, so in that case the caller gets
        // null rather than an exception.
        String encodedString = null;
        try {
            // Requests garbage collection just before the encode. The Base64 output is about 4/3
            // the input size; for example, 3000 JPEG bytes become 4000 characters before line
            // breaks.
            System.gc();
            // Base64.DEFAULT inserts line breaks into the output. Base64.NO_WRAP would produce a
            // single line instead.
            encodedString = Base64.encodeToString(b, Base64.DEFAULT);

        } catch (Exception e) {
            // Any other Exception is only printed, and the method returns null.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the image is compressed again at quality 50 into a fresh buffer
            // and encoded again. If this second attempt also runs out of memory, the error reaches
            // the caller.
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            b = baos.toByteArray();
            encodedString = Base64.encodeToString(b, Base64.DEFAULT);
            // Logged under tag EWN only after the quality-50 fallback has finished encoding.
            Log.e("EWN", "Out of memory error catched");
        }

        // Returns Base64 of the quality-100 JPEG, of the quality-50 JPEG after a memory failure,
        // or null after any other exception.
        return encodedString;
    }


    // setting profile City
    public void setCity(String profileCity) {
        SharedPreferences.Editor editor = preference.edit();
        // City under "City"; getCity returns "" when unset.
        editor.putString("City", profileCity);
        editor.commit();
    }

    // getting profile City
    public String getCity(){
        return preference.getString("City","");
    }


    // setting youtube key
    public void setYoutubeIntialiseKey(String key){
        SharedPreferences.Editor editor = preference.edit();
        // The key is spelled "youtubeIntialiseKey", as in the method name; getYoutubeIntialiseKey
        // returns "" until this is called.
        editor.putString("youtubeIntialiseKey", key);
        editor.commit();

    }

    // getting youtube key
    public String getYoutubeIntialiseKey(){

        return preference.getString("youtubeIntialiseKey","");

    }
}
