/*
 * Binds a flat dashboard information object: Gson copies each top-level JSON key into a String
 * field, with no nested lists. The fields hold the user's name, class and board, a set of fields
 * named with a "_label" suffix, and rank, photo, banner, status and wallet. The rank, photo,
 * status and wallet fields are declared between accessors, but Gson finds fields by reflection
 * wherever they sit in the class. There is no ordering: compareTo returns 0 and getCompareField
 * returns null.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike the list models, the response root itself carries all the data.
 */
public class DashboardInfoModel implements WebResponse<DashboardInfoModel> {
        @SerializedName("username")
        public String username;
        /**
         * The key "class" is a Java keyword, so it is stored in stud_class through the annotation.
         */
        @SerializedName("class")
        public String stud_class;
        @SerializedName("board")
        public String board;
        /**
         * Each "_label" field is read from the key of the same name; absent keys leave nulls, so
         * callers should expect null.
         */
        @SerializedName("package_label")
        public String package_label;
        @SerializedName("purchase_label")
        public String purchase_label;
        @SerializedName("teacher_label")
        public String teacher_label;
        @SerializedName("demo_label")
        public String demo_label;
        @SerializedName("search_label")
        public String search_label;
        @SerializedName("offers_label")
        public String offers_label;
        @SerializedName("reward_label")
        public String reward_label;
        @SerializedName("refer_label")
        public String refer_label;
        @SerializedName("doubt_label")
        public String doubt_label;
        @SerializedName("quiz_label")
        public String quiz_label;
        @SerializedName("benchmark_label")
        public String benchmark_label;
        @SerializedName("progress_label")
        public String progress_label;
        @SerializedName("studyzone_label")
        public String studyzone_label;

        public String getStudyzone_label() {
                return studyzone_label;
        }

        public void setStudyzone_label(String studyzone_label) {
                this.studyzone_label = studyzone_label;
        }

        public String getProgress_label() {
                return progress_label;
        }

        public void setProgress_label(String progress_label) {
                this.progress_label = progress_label;
        }

        public String getBenchmark_label() {
                return benchmark_label;
        }

        public void setBenchmark_label(String benchmark_label) {
                this.benchmark_label = benchmark_label;
        }

        public String getQuiz_label() {
                return quiz_label;
        }

        public void setQuiz_label(String quiz_label) {
                this.quiz_label = quiz_label;
        }

        public String getDoubt_label() {
                return doubt_label;
        }

        public void setDoubt_label(String doubt_label) {
                this.doubt_label = doubt_label;
        }

        public String getRefer_label() {
                return refer_label;
        }

        public void setRefer_label(String refer_label) {
                this.refer_label = refer_label;
        }

        public String getReward_label() {
                return reward_label;
        }

        public void setReward_label(String reward_label) {
                this.reward_label = reward_label;
        }

        public String getOffers_label() {
                return offers_label;
        }

        public void setOffers_label(String offers_label) {
                this.offers_label = offers_label;
        }

        public String getSearch_label() {
                return search_label;
        }

        public void setSearch_label(String search_label) {
                this.search_label = search_label;
        }

        public String getDemo_label() {
                return demo_label;
        }

        public void setDemo_label(String demo_label) {
                this.demo_label = demo_label;
        }

        public String getTeacher_label() {
                return teacher_label;
        }

        public void setTeacher_label(String teacher_label) {
                this.teacher_label = teacher_label;
        }

        public String getPurchase_label() {
                return purchase_label;
        }

        public void setPurchase_label(String purchase_label) {
                this.purchase_label = purchase_label;
        }

        public String getPackage_label() {
                return package_label;
        }

        public void setPackage_label(String package_label) {
                this.package_label = package_label;
        }

        public String getBoard() {
                return board;
        }

        public void setBoard(String board) {
                this.board = board;
        }

        public String getStud_class() {
                return stud_class;
        }

        public void setStud_class(String stud_class) {
                this.stud_class = stud_class;
        }


        /**
         * rank and banner are plain text; rank is not numeric here, so ordering by it needs
         * parsing.
         */
        @SerializedName("rank")
    public String rank;
    @SerializedName("banner")
    public String banner;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * This getter sits above the photo field it reads; Java lets a method use a field declared
     * later in the class, and Gson fills it like the others.
     */
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Declared after its accessors but mapped the same way as the fields above.
     */
    @SerializedName("photo")
    public String photo;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * A String status, unlike the float status in the analytics level types.
     */
    @SerializedName("status")
    public String status;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * The wallet is held as text, so any balance arithmetic requires parsing it first.
     */
    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    @SerializedName("wallet")
    public String wallet;


    /** WebResponse implements interface abstracts **/
    @Override
    public int compareTo(DashboardInfoModel dashboardInfoModel) {
        // Returns 0 for every argument, so all instances compare equal.
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

}
