/*
 * Gathers, as static fields, the fixed strings and numbers the app needs to talk to its web
 * services: endpoint URLs, the parameter names each request sends, a few app-wide values such as
 * the support email, dial URI and terms link, and integer command codes. There are no methods, so
 * callers only read fields. The nested Webservices classes each pair one endpoint URL with its
 * request keys. Several groups share one script URL and differ only in the keys they declare. The
 * only derived values are URLs built by joining a private base URL with a script name.
 * ServiceCodes is a flat table of numbered commands.
 */
package com.jalnorel.helper;

/**
 * Holds web-service codes, keys of key-value pairs for web-service requests and
 * application specific information i.e., company email, website url etc.
 */

public class Attributes {

    /**
     * Declared static final with a literal, so it is a compile-time constant that javac copies
     * into every class reading it. Changing it means recompiling those readers as well, not just
     * this class.
     */
    public final static String COMPANY_EMAIL = "care@learnportal.example";
    /**
     * Holds HTML anchor markup, not a bare URL, so it only shows as a link where the text is
     * parsed as HTML. The trailing space keeps following text from running into the link text. The
     * compiler folds the three literals into one constant.
     */
    public final static String CONDITION_URL = "<a href=\"https://www.learnportal.example/terms-and-conditions/\">" + "Terms & Conditions" + "</a> ";
    /**
     * Phone pattern: an optional "1-" prefix, three digits, an optional hyphen, three digits, an
     * optional hyphen, then four digits. The ^ and $ anchors forbid anything around it. Traced:
     * "1-555-123-4567" and "5551234567" match, "555 123 4567" fails on the spaces, and
     * "+1-555-123-4567" fails on the plus sign. The doubled backslash is Java escaping, so the
     * regex itself sees a literal hyphen.
     */
    public final static String regexStr = "^(1\\-)?[0-9]{3}\\-?[0-9]{3}\\-?[0-9]{4}$";
    /**
     * Written out in full rather than built from BASE_URL, so editing BASE_URL does not move this
     * URL or VERIFY_CHECKSUM below.
     */
    public final static String CHECKSUM = "https://www.learnportal.example/WS/iospahp/generateChecksum.php";
    public final static String VERIFY_CHECKSUM = "https://www.learnportal.example/WS/iospahp/verifyChecksum.php";
    /**
     * Kept as a tel: URI rather than a plain number, with the country code inside the string, so
     * it can be passed as is to anything that opens URIs.
     */
    public final static String CONTACT_NUMBER = "tel:+910000000000";
    public final static String OFFERS = "https://learnportal.example/offers";
    /**
     * Ends in "id=", so a caller must append the doubt's id before use. Appending 42, for example,
     * gives a URL ending "DoubtReply&id=42".
     */
    public static final String DOUBT_ANSWER = "https://www.learnportal.example/studyzone/?q=Home/DoubtReply&id=";


    /**
     * Private, so only Attributes and its nested classes can read it. In this file it feeds only
     * IfscWS.KEY_SERVICE_URL. The trailing slash lets a script name be appended directly.
     */
    private static final String CRON_URL = "https://www.learnportal.example/studyzone/Cron/";
    /**
     * Public, but no endpoint in Webservices is built from it; each writes its full URL out.
     * Changing this value alone therefore redirects none of them.
     */
    public static final String BASE_URL = "https://www.learnportal.example/WS/";
    /**
     * Private and on a different host from every other endpoint here. Only ParentPaymentWS builds
     * its URL from it.
     */
    private static final String PARENT_BASE_URL = "https://www.kidportal.example/portal/PWS/";
    /**
     * Within this file only GetRecharge builds its URL from this base.
     */
    public static final String BASE_TUTOR_URL = "https://www.learnportal.example/TWS/";


    /*User Profile Parameter*/

    public static final String USER_ID = "user_id";
    /**
     * These top-level keys name user-profile values. Several share their string with request keys
     * in Webservices, such as first_name, email and mobile, so one literal can serve both roles.
     */
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String EMAIL = "email";
    public static final String MOBILE = "mobile";
    public static final String COUNTRY_CODE = "country_code";
    public static final String BUILDER = "builder";
    public static final String PURCHASED = "purchased";
    public static final String YOU_ARE = "you_are";
    public static final String PASSWORD = "password";
    public static final String CLASS_CONTACT_STATUS = "class_contact_status";
    public static final String RATE_STATUS = "rate_status";
    public static final String CLASS_UNLOCKED = "class_unlocked";

    public static final String UNLOCK_STATUS = "unlock_status";
    public static final String TOTAL_POINTS = "total_points";
    public static final String PURCHASE_ORDER_ID = "purchase_order_id";
    public static final String EXAM_ID = "exam_id";
    public static final String BOARD_NAME = "board_name";
    public static final String CHAPTER = "chapter";
    public static final String EXPIRY_DATE = "expiry_date";
    /**
     * Unlike its neighbours, the value is upper case. String comparison in Java is case-sensitive,
     * so any lookup must use exactly "LOGIN_STATUS".
     */
    public static final String LOGIN_STATUS = "LOGIN_STATUS";
    public static final String DISPLAY = "display";
    public static final String ORDER_ID = "order_id";
    public static final String FREE_CLASS_DIALOG = "free_class_dialog";
    public static final String CHAPTER_COUNT = "chapter_count";
    public static final String SUBJECT_COUNT = "subject_count";
    public static final String SUBSUB_COUNT = "subsub_count";
    public static final String LOGOUT_STATUS = "logout_status";
    public static final String LAST_SEEN = "last_seen";
    public static final String DEVICE_NAME = "device_name";
    public static final String ORDER_NO = "order_no";


    /**
     * Sub-Class Defining Keys for Webservice for Request.
     */
    public static class Webservices {

        /**
         * This group posts to the same GetInfo script as GetInfo, CompleteProfileWS and GetInfoWS.
         * All four declare a req_type key, so the value sent for it is the visible difference
         * between these requests.
         */
        public static class GetTutorInfoWS{
            /**
             * Fields in this and most other groups are public static but not final. Any code can
             * reassign them at run time, and every later reader then sees the new value.
             */
            public static String KEY_GETINFO_CITYID = "city_id";
            public static String KEY_GETINFO_REQTYPE = "req_type";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/GetInfo.php";
        }

        /**
         * Declares only req_type, so requests built from this group differ from one another only
         * by that value.
         */
        public static class GetInfo{
            public static String KEY_GETINFO_TYPE = "req_type";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/GetInfo.php";
        }

        public static class ProfileWS{
            public static String KEY_PROFILE_USER_ID = "user_id";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/Profile.php";
        }

        /**
         * Board and class go out as board_type and class_id, the same strings GetTutorsListWS,
         * GetTutorsInfoWS and ActivityWS use. Mobile and phone are sent as two separate keys.
         */
        public static class UpdateProfileWS{
            public static String KEY_UPDATEPROFILE_USER_ID = "user_id";
            public static String KEY_UPDATEPROFILE_FIRST_NAME = "first_name";
            public static String KEY_UPDATEPROFILE_LAST_NAME = "last_name";
            public static String KEY_UPDATEPROFILE_EMAIL = "email";
            public static String KEY_UPDATEPROFILE_BOARD = "board_type";
            public static String KEY_UPDATEPROFILE_CLASS = "class_id";
            public static String KEY_UPDATEPROFILE_MOBILE = "mobile";
            public static String KEY_UPDATEPROFILE_GENDER = "gender";
            public static String KEY_UPDATEPROFILE_SCHOOL = "school";
            public static String KEY_UPDATEPROFILE_PHONE = "phone";
            public static String KEY_UPDATEPROFILE_PARENT_EMAIL = "parent_email";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/UpdateProfile.php";
        }

        /**
         * Same script URL and same req_type string as GetInfo above, kept under a different class
         * name.
         */
        public static class CompleteProfileWS{
            public static String KEY_COMPLETE_PROFILE_TYPE = "req_type";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/GetInfo.php";
        }

        /**
         * Declares only a URL; no parameter keys are listed for this service.
         */
        public static class GetAreaWS{
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/GetArea.php";
        }
        /**
         * The four keys are the class, area, board and subject values for a tutor list request.
         */
        public static class GetTutorsListWS{
            public static String KEY_GETTUTOR_CLASSID = "class_id";
            public static String KEY_GETTUTOR_AREA = "area";
            public static String KEY_GETTUTOR_BOARDTYPE = "board_type";
            public static String KEY_GETTUTOR_SUBJECTID = "subject_id";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/TutorsList.php";
        }

        /**
         * Its key fields are prefixed KEY_GETINFO_, yet the URL points to a different script from
         * the GetInfo groups above.
         */
        public static class GetTutorsInfoWS{
            public static String KEY_GETINFO_CLASSID = "class_id";
            public static String KEY_GETINFO_BOARDTYPE = "board_type";
            public static String KEY_GETINFO_REQUESTTYPE = "req_type";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/GetTutorsInfo.php";
        }

        /**
         * An inner, non-static class of Webservices. Before Java 16, an inner class could declare
         * static fields only if they were constant variables, which is why every field here is
         * final with a constant initializer. The fields are still reached through the class name,
         * with no enclosing instance.
         */
        public class BankTransferWS {
            public static final String KEY_BUILDER         = "builder";
            /**
             * Field names are lower case, and each value equals its field name.
             */
            public static final String final_amount        = "final_amount";
            public static final String actual_amount       = "actual_amount";
            public static final String TYPE                = "type";
            public static final String KEY_SERVICE_URL     = "https://www.learnportal.example/WS/Transfer.php";
        }

        /**
         * Same inner-class rule as BankTransferWS: its static fields must stay compile-time
         * constants to compile on older Java versions.
         */
        public class IfscWS {
            public static final String KEY_IFSC             = "ifsc";
            /**
             * A constant expression, because CRON_URL is final and set from a literal. The
             * compiler folds it into one string ending in "Cron/GetIfsc.php".
             */
            public static final String KEY_SERVICE_URL      = CRON_URL + "GetIfsc.php";
        }

        /**
         * Posts to the same index.php script as IndexWS. Besides the bank detail keys, it carries
         * the same task and option key strings that IndexWS declares.
         */
        public static class Step1WS {

            public static String KEY_BANK_NAME = "bank_name";
            public static String KEY_BANK_ID = "bank_id";
            public static String KEY_HOLDER_NAME = "holder_name";
            public static String KEY_ACCOUNT_NO = "acc_no";
            public static String KEY_IFSC_CODE = "ifsc_code";
            public static String task = "task";
            public static String option = "option";

            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/index.php";
        }

        /**
         * Points to a different profile script from GetTutorProfileNewWS further down, and only
         * this group declares keys.
         */
        public static class GetTutorProfileWS{
            public static String KEY_GETPROFILE_TUTORID = "tutor_id";
            public static String KEY_GETPROFILE_AREA = "area";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/TutorProfile.php";
        }

        /**
         * Sends both a type key and a req_type key, plus product and user_version. The Java field
         * KEY_GETINFO_VERSION carries the string user_version.
         */
        public static class GetInfoWS{
            public static String KEY_GETINFO_PRODUCT = "product";
            public static String KEY_GETINFO_USER_ID = "user_id";
            public static String KEY_GETINFO_VERSION = "user_version";
            public static String KEY_GETINFO_TYPE = "type";
            public static String KEY_GETINFO_CLASSID = "class_id";
            public static String KEY_GETINFO_SUBJECTID = "subject_id";
            public static String KEY_GETINFO_BOARDTYPE = "board_type";
            public static String KEY_GETINFO_REQUESTTYPE = "req_type";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/GetInfo.php";
        }

        /**
         * Four separate scores (behaviour, teaching, knowledge, punctuality) go with the recommend
         * flag and review text. type and type_id name what is being rated, and id with status
         * cover an existing rating.
         */
        public static class TutorRatingsWS{
            public static String KEY_RATING_TYPE = "type";
            public static String KEY_RATING_TYPE_ID = "type_id";
            /**
             * The field name is spelled with "ou" but the key string is "behavior". The string is
             * what gets sent.
             */
            public static String KEY_RATING_BEHAVIOUR = "behavior";
            public static String KEY_RATING_TEACHING = "teaching";
            public static String KEY_RATING_KNOWLEDGE = "knowledge";
            public static String KEY_RATING_PUNCTUALITY = "punctuality";
            public static String KEY_RATING_IS_RECOMMEND = "is_recommend";
            public static String KEY_RATING_IS_REVIEW = "review";
            public static String KEY_RATING_STATUS = "status";
            public static String KEY_RATING_ID = "id";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/Rating.php";

        }

        /**
         * A distinct script from the GetInfo groups despite the similar name; only a URL is
         * declared.
         */
        public static class GetInformation{
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/GetInformation.php";
        }


        /**
         * KEY_SAVEPHOTO_TUTORID sends the key user_id. The file extension goes in extn, separate
         * from the image data.
         */
        public static class SavePhotoWS{
            public static String KEY_SAVEPHOTO_TUTORID = "user_id";
            public static String KEY_SAVEPHOTO_EXTN = "extn";
            public static String KEY_SAVEPHOTO_IMAGE = "image";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/SavePhoto.php";
        }

        public static class SearchTutorsListWS{
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/Search.php";
        }

        /**
         * A separate profile endpoint from GetTutorProfileWS, with no keys declared.
         */
        public static class GetTutorProfileNewWS{
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/ViewProfile.php";
        }

        /**
         * Besides the ids, this group declares three numbered sets of keys: date, start time and
         * end time, each ending in 1, 2 or 3.
         */
        public static class DemoWS{
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/Demo.php";
            public static String KEY_DEMO_TYPE = "type";
            public static String KEY_DEMO_DEMO_ID = "demo_id";
            public static String KEY_DEMO_STATUS = "status";
            public static String KEY_DEMO_FEEDBACK = "feedback";
            public static String KEY_DEMO_STUDENT_ID = "student_id";
            public static String KEY_DEMO_TUTOR_ID = "tutor_id";
            public static String KEY_DEMO_SUBJECT_ID = "subject_id";
            public static String KEY_DEMO_STARTTIME1 = "starttime_1";
            public static String KEY_DEMO_STARTTIME2 = "starttime_2";
            public static String KEY_DEMO_STARTTIME3 = "starttime_3";
            public static String KEY_DEMO_ENDTIME1 = "endtime_1";
            public static String KEY_DEMO_ENDTIME2 = "endtime_2";
            public static String KEY_DEMO_ENDTIME3 = "endtime_3";
            public static String KEY_DEMO_DATE1 = "date_1";
            public static String KEY_DEMO_DATE2 = "date_2";
            public static String KEY_DEMO_DATE3 = "date_3";
            public static String KEY_DEMO_ADDRESS = "address";
        }

        public static class TutorWS{
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/Tutor.php";
            public static String KEY_TUTOR_TYPE = "type";
            public static String KEY_TUTOR_STUDENT_ID = "student_id";
        }
        /**
         * Filters activity by tab, user role, user id, board, class and subject.
         */
        public static class ActivityWS{
            public static String KEY_ACTIVITY_TAB = "tab";
            public static String KEY_ACTIVITY_USERROLE = "user_role";
            public static String KEY_ACTIVITY_USERID = "user_id";
            public static String KEY_ACTIVITY_BOARD = "board_type";
            public static String KEY_ACTIVITY_CLASS = "class_id";
            public static String KEY_ACTIVITY_SUBJECT = "subject_id";

            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/Activity.php";
        }

        /**
         * Tags a click with an event name and the student and tutor ids involved.
         */
        public static class ClickWS{
            public static String KEY_CLICK_EVENT = "event";
            public static String KEY_CLICK_STUDENTID = "student_id";
            public static String KEY_CLICK_TUTORID = "tutor_id";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/Clicks.php";
        }

        public static class ConnectTutorWS{
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/ConnectRequest.php";
        }

        /**
         * Its fields are prefixed KEY_GETBATCH_, but the URL is the ConnectList script.
         */
        public static class GetTutorDemoListWS{
            public static String KEY_GETBATCH_STUDENTID = "student_id";
            public static String KEY_GETBATCH_TUTORID = "tutor_id";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/ConnectList.php";
        }

        public static class PurchasePackWS {
            public static String KEY_PURCHASEPACK_USER_ID = "user_id";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/UserPurchase.php";
        }

        public static class ReportErrorWS {
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/Report.php";
        }

        public static class TrackProgressWS {
            public static String KEY_TRACK_PROGRESS_USER_ID = "user_id";
            public static String KEY_TRACK_PROGRESS_CHAPTERID = "chapter_id";
            public static String KEY_TRACK_PROGRESS_SUBJECTID = "subject_id";
            public static String KEY_TRACK_PROGRESS_CLASS_ID = "class_id";
            public static String KEY_TRACK_PROGRESS_TYPE = "type";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/TrackProgress.php";
        }

        public static class ChapterProgressWS {
            public static String KEY_CHAPPROGRESS_USER_ID = "user_id";
            public static String KEY_CHAPPROGRESS_SUBJECTID = "subject_id";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/ChapterProgress.php";
        }

        public static class StudyProgressWS {
            public static String KEY_STUDYPROGRESS_USER_ID = "user_id";
            public static String KEY_STUDYPROGRESS_CLASS_ID = "class_id";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/StudyProgress.php";
        }

        /**
         * The URL is the ChangePassword script, and the request carries both password and
         * confirm_password together with the username.
         */
        public static class CreatePasswordWS {
            public static String KEY_CREATEPWD_PASSWORD = "password";
            public static String KEY_CREATEPWD_CONFIRM_PASSWORD = "confirm_password";
            public static String KEY_CREATEPWD_USERNAME = "username";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/ChangePassword.php";
        }

        /**
         * Sends only a username, the same key string OTPWS and LoginWS use.
         */
        public static class ForgotPasswordOTPWS {
            public static String KEY_FORGOTPWD_USERNAME = "username";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/Forgot.php";
        }

        /**
         * The largest key set, posting to index.php like Step1WS. Keys such as task, option, type
         * and stage sit beside payment, quiz, exam, recharge and voucher fields in this one group.
         */
        public static class IndexWS {
            public static String KEY_INDEX_AREA = "area_id";
            public static String KEY_INDEX_ARRAY_QUESTION_ID = "exam_question_id";
            public static String KEY_INDEX_ATTEMPT = "attempt";
            public static String KEY_INDEX_BOARD_TYPE = "board_type";
            public static String KEY_INDEX_BUILDER = "builder";
            public static String KEY_INDEX_CHAPTERID = "chapter_id";
            public static String KEY_INDEX_CLASS_ID = "class_id";
            public static String KEY_INDEX_CONTENT = "content";
            public static String KEY_INDEX_CUSTOMER_COMMENT = "customer_comment";
            public static String KEY_INDEX_DISCOUNT_CODE = "discount_code";
            public static String KEY_INDEX_DOUBTID = "doubt_id";
            public static String KEY_INDEX_EXAMID = "exam_id";
            public static String KEY_INDEX_FIRSTNAME = "first_name";
            public static String KEY_INDEX_LASTNAME = "last_name";
            public static String KEY_INDEX_MOBILE = "mobile";
            public static String KEY_INDEX_NAME = "name";
            public static String KEY_INDEX_OPTION = "option";
            public static String KEY_INDEX_ORDER_ID = "order_id";
            public static String KEY_INDEX_PAYMENT_METHOD = "payment_method";
            public static String KEY_INDEX_PRODUCT = "product";
            public static String KEY_INDEX_PRODUCT_TYPE = "product_type";
            public static String KEY_INDEX_QUIZ_ID = "quiz_id";
            public static String KEY_INDEX_QUIZ_QUESTION_ID = "quiz_question_id";
            public static String KEY_INDEX_RECHARGE_AMOUNT = "amount";
            /**
             * Both this field and KEY_NUMBER below hold "number", so either gives the same key.
             */
            public static String KEY_INDEX_RECHARGE_MOBILE = "number";
            public static String KEY_INDEX_RECHARGE_OPERATOR = "operator";
            public static String KEY_INDEX_REFERRAL_CODE = "referral_code";
            public static String KEY_INDEX_SERVICE_TYPE = "servicetype";
            public static String KEY_INDEX_STAGE = "stage";
            public static String KEY_INDEX_SUBJECTID = "subject_id";
            public static String KEY_INDEX_TASK = "task";
            public static String KEY_INDEX_TIME_TAKEN = "time_taken";
            public static String KEY_INDEX_TYPE = "type";
            public static String KEY_INDEX_USEREMAIL = "user_email";
            public static String KEY_INDEX_USERTYPE = "created_user_type";
            public static String KEY_INDEX_USER_ID = "user_id";
            public static String KEY_INDEX_VOUCHER_TYPE = "voucher_type";
            /**
             * The only final field in this group, which makes it a compile-time constant that is
             * inlined into callers.
             */
            public static final String KEY_NUMBER = "number";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/index.php";
        }

        /**
         * username and code are the two keys of an OTP request; RegisterWS declares the same
         * username and code strings.
         */
        public static class OTPWS {
            public static String KEY_OTP_USERNAME = "username";
            public static String KEY_OTP_CODE = "code";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/otp.php";
        }

        /**
         * Besides user details, a sign-up request declares referral_code, otp, platform,
         * device_name and app_name keys.
         */
        public static class RegisterWS {
            /**
             * Parameter of Sign up
             * Key Value pair
             */

            public static String KEY_REGISTER_DEVICE_NAME = "device_name";
            public static String KEY_REGISTER_NAME = "name";
            public static String KEY_REGISTER_EMAIL = "email";
            public static String KEY_REGISTER_PASSWORD = "password";
            public static String KEY_REGISTER_USERNAME = "username";
            public static String KEY_REGISTER_CODE = "code";
            public static String KEY_REGISTER_CITY = "city";
            public static String KEY_REGISTER_REFERRAL = "referral_code";
            public static String KEY_REGISTER_OTP = "otp";
            public static String KEY_REGISTER_PLATFORM = "platform";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/Registration.php";
            /**
             * Declared after KEY_SERVICE_URL, but the order of fields in this class has no effect
             * on their values.
             */
            public static String KEY_APP_NAME = "app_name";
        }

        public static class LoginWS {
            /**
             * Parameter of Login
             */
            public static String KEY_LOGIN_USERNAME = "username";
            public static String KEY_LOGIN_PASSWORD = "password";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/Login.php";
        }

        /**
         * Key strings mix cases (selectmonth, approvedate, SearchByMonth) and must be sent exactly
         * as written.
         */
        public static class AttendenceWS {
            /**
             * Parameters of the attendance web-service.
             */
            public static String KEY_ATTENDENCE_TUTOR_TYPE = "type";
            public static String KEY_ATTENDENCE_TUTOR_MONTH = "selectmonth";
            public static String KEY_ATTENDENCE_TUTOR_ID = "id";
            public static String KEY_ATTENDENCE_TUTOR_USER_ID = "user_id";
            public static String KEY_ATTENDENCE_APPROVE_DATE = "approvedate";
            public static String KEY_ATTENDENCE_SEARCH_MONTH = "SearchByMonth";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/Attendance.php";
        }

        public static class CountryCode {
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/GetCodes.php";
        }

        /**
         * Posts to the Redeem script. KEY_CILVER_PRODUCT_PRICE sends product_amount, and
         * KEY_CILVER_BUILDER shares the builder string with BUILDER and KEY_INDEX_BUILDER.
         */
        public static class GetCilverWS {
            public static String KEY_CILVER_USER_ID = "user_id";
            public static String KEY_CILVER_MOBILE = "mobile";
            public static String KEY_CILVER_FIRST_NAME = "first_name";
            public static String KEY_CILVER_LAST_NAME = "last_name";
            public static String KEY_CILVER_EMAIL = "email";
            public static String KEY_CILVER_SERVICE = "service";
            public static String KEY_CILVER_USER_UPDATE = "user_update";
            public static String KEY_CILVER_PRODUCT_ID = "product_id";
            public static String KEY_CILVER_PRODUCT_QTY = "product_qty";
            public static String KEY_CILVER_PRODUCT_PRICE = "product_amount";
            public static String KEY_CILVER_ORDER_ID = "order_id";
            public static String KEY_CILVER_BUILDER = "builder";
            public static String KEY_CILVER_PRODUCT_NAME="product_name";
            public static String KEY_CILVER_CATEGORY_ID="category_id";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/Redeem.php";
        }

        /**
         * KEY_QUIZ_NUMBER sends the key mobile, not number.
         */
        public static class QuizWS {
            public static String KEY_QUIZ_USER_ID = "user_id";
            public static String KEY_QUIZ_TYPE = "type";
            public static String KEY_QUIZ_NUMBER = "mobile";
            public static String KEY_QUIZ_NAME = "name";
            public static String KEY_SERVICE_URL = "https://www.learnportal.example/WS/GlobalQuiz.php";
        }

        public static class GetRecharge {
            public static String KEY_RECHARGE_TYPE = "type";
            /**
             * The only endpoint here built from BASE_TUTOR_URL, which puts Recharge.php under the
             * TWS path instead of WS.
             */
            public static String KEY_SERVICE_URL = BASE_TUTOR_URL + "Recharge.php";
        }

        /**
         * Parent WebService key with values.
         */
        public static class ParentPaymentWS {

            /**
             * Joins the private PARENT_BASE_URL with GetJson.php, so this is the only endpoint on
             * the parent host.
             */
            public static String KEY_SERVICE_URL = PARENT_BASE_URL + "GetJson.php";
            public static String KEY_BUILDER_ID = "builder_id";
            public static String KEY_TASK = "task";
            public static String KEY_BILLING_ID = "billing_id";
            public static String KEY_OPTION = "option";
            public static String KEY_CONNECT_ID = "connect_id";
            public static String KEY_TYPE = "type";
        }

        /**
         * Integer command codes, all between 101 and 271. They are not listed in numeric order, so
         * finding a given value means scanning the whole class.
         */
        public static class ServiceCodes {
            /**
             * This block, down to the closing tutor marker, holds the tutor commands; most fall in
             * 129–142, and KEY_CHAPTER_PROGRESS is 116.
             */
            public static int KEY_GET_TUTORINFO = 129;
            public static int KEY_GET_TUTORLIST = 130;
            public static int KEY_GET_TUTORPROFILE = 131;
            /* Webservice Commands for Tutor */
            public static int KEY_GET_TUTORBATCH = 132;

            public static int KEY_COMPLETE_DEMO = 141;
            public static int KEY_SAVEDEMO = 140;
            public static int KEY_SAVEPHOTO = 137;
            public static int KEY_SEND_FEEDBACK = 142;
            public static int KEY_CLICK = 136;

            public static int KEY_GET_DOUBTS = 138;
            public static int KEY_REPLY = 139;
            public static int KEY_CHAPTER_PROGRESS = 116;

            /* Webservice Commands for Tutor Ends*/


            /**
             * Webservices Command.
             */
            public static int KEY_ATTENDENCE_TUTOR = 225;
            /**
             * Codes from 225 upward cover attendance, recharge, vouchers, orders, ratings and
             * number checks.
             */
            public static int KEY_ATTENDENCE_APPROVE = 227;
            public static int KEY_ATTENDENCE_REJECT = 228;
            public static int KEY_ATTENDENCE_SPINNER_MONTH = 230;
            public static int KEY_RECHARGE_SUCCESSFULL = 236;
            public static int KEY_VOUCHER_BANNER = 256;
            public static int KEY_ORDER_HISTORY = 254;
            public static int KEY_TUTOR_RATING = 257;
            public static int KEY_NUMBER_VERIFY = 263;
            /**
             * Final fields like this one, initialised from literals, are constant variables and
             * can be used as switch case labels. Non-final codes such as KEY_LOGIN cannot, and
             * must be compared with ==.
             */
            public static final int KEY_BANK_TRANSFER_HISTORY       = 264;
            public static final int KEY_FETCH_BANK_DETAILS          = 265;
            public static final int KEY_FETCH_IFSC_DETAILS          = 266;
            public static final int KEY_BANK_DETAILS                = 267;
            public static final int KEY_BANK_NAMEID                 = 268;
            public static final int KEY_GET_BANK_DETAILS            = 269;
            public static final int KEY_BANK_TRANSFER               = 270;
            public static final int KEY_EARN_POINTS                 = 271;

            /**
             * The 101–128 range covers core account, content and purchase commands.
             */
            public static int KEY_STUDY_PROGRESS = 115;
            public static int KEY_GET_CHAPTER = 119;
            public static int KEY_GET_SUB_SUBJECT = 118;
            public static int KEY_INDEX = 105;
            public static int KEY_GET_INFO = 104;
            public static int KEY_GET_BOARD = 137;
            public static int KEY_REPORT_ERROR = 120;
            public static final int KEY_PURCHASE_PACK = 121;
            public static int KEY_CREATE_PWD = 107;
            public static int KEY_UPDATE_PROFILE = 123;
            public static int KEY_GET_BASIC_USER_DETAIL = 111;
            public static int KEY_UPDATE_BASIC_USER_DETAIL = 112;
            public static int KEY_FORGOT_PASSWORD_OTP = 113;
            public static int KEY_NABUMAIA_TIME_SCORE = 114;
            public static int KEY_LOGIN = 102;
            public static int KEY_SIGNUP = 103;
            public static int KEY_OTP = 106;
            public static int KEY_COUNTRY_CODE = 101;
            public static int KEY_GET_AREA = 128;
            public static int KEY_NABUMAIA_SAVE = 110;
            public static int KEY_TRACK_PROGRESS = 124;
            public static int KEY_DELETE_FROM_CART = 125;
            public static int KEY_GET_CLASS = 108;
            public static int KEY_GET_SUBJECT = 117;
            public static int KEY_AFTER_PURCHASE = 126;
            public static int KEY_APPLY_COUPON = 127;

            /**
             * Final, unlike most of its neighbours, so it can serve as a switch case label.
             */
            public static final int KEY_ORDER_RESEND = 255;
            public static int KEY_ORDER_PLACED = 253;
            public static int KEY_COUPON_CODE = 143;
            public static int KEY_USER_DETAILS = 252;
            public static int KEY_PRODUCT_DETAILS = 250;
            public static int KEY_PRODUCT_CATEGORY = 251;

            /**
             * Quiz, wallet, version check and recharge operator commands share the 231–246 span.
             */
            public static int KEY_REPORT_QUIZ = 233;
            public static int KEY_SAVE_USER = 234;
            public static int KEY_RECHARGE_OPERATOR = 235;
            public static final int KEY_QUIZ_INTRUCTION = 237;
            public static int KEY_WALLET_BALANCE = 238;
            public static int KEY_QUIZ_USERS = 239;
            public static int KEY_QUIZ_UPDATE_USERS = 240;
            public static int KEY_VERSION_CHECK = 241;
            public static final int KEY_QUIZ_LIST = 243;
            public static int KEY_QUIZ_COUPON_CODE = 246;

            /**
             * Dashboard, analytics, contacts and offers codes sit in the 242–249 span.
             */
            public static int KEY_CHAPTER_ANALYTICS = 247;
            public static int KEY_CONTACT_NUMBERS = 246;
            public static int KEY_CONTACT_NUMBERS_CHALLENGE = 248;
            public static int KEY_DASHBOARD_USER = 244;
            public static int KEY_DASHBOARD_BANNER = 245;
            public static final int KEY_PROMO_PICS = 242;
            public static int KEY_CATEGORY_OFFERS = 249;

            public static int KEY_QUIZ = 231;
            public static int KEY_SAVE_QUIZ = 232;

            /**
             * The last codes, 258–262, cover wallet, connect, order and billing commands.
             */
            public static int KEY_WALLET_INFO = 258;
            public static int KEY_CONNECT = 259;
            public static int KEY_ORDER = 260;
            public static int KEY_BILLING_HISTORY = 261;
            public static int KEY_BILLING_DETAIL = 262;
        }
    }

}
