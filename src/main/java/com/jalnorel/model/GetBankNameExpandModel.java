/*
 * Holds a list of banks grouped into sections, mapped by Gson from the "bank" key. Each section
 * has a title and a "child" array of banks, each with an id, a name and an IFSC code. Setters at
 * every level let code replace or regroup the lists after parsing, and the section constructor
 * builds a group directly. Every class here returns 0 from compareTo and null from
 * getCompareField.
 */
package com.jalnorel.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetBankNameExpandModel implements WebResponse<GetBankNameExpandModel> {

    @SerializedName("msg")
    private String msg;

    @SerializedName("is_session_expired")
    private boolean is_session_expired;

    /**
     * The JSON key "bank" fills section_list, which is null when the key is absent.
     */
    @SerializedName("bank")
    public ArrayList<SectionsResponseModel> section_list;

    public String getMsg() {
        return msg;
    }

    public boolean isIs_session_expired() {
        return is_session_expired;
    }

    public ArrayList<SectionsResponseModel> getSection_list() {
        return section_list;
    }

    public void setSection_list(ArrayList<SectionsResponseModel> section_list) {
        this.section_list = section_list;
    }

    @Override
    public int compareTo(GetBankNameExpandModel getBankNameExpandModel) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public static class SectionsResponseModel implements WebResponse<SectionsResponseModel> {

        @SerializedName("section")
        public String section;

        @SerializedName("child")
        public ArrayList<ChildResponseModel> bank_list;

        /**
         * Builds a section from a title and its banks. The list is stored as given, not copied, so
         * later changes to it show through this section.
         */
        public SectionsResponseModel(String section, ArrayList<ChildResponseModel> bank_list) {
            super();
            this.section = section;
            this.bank_list = bank_list;
        }

        public ArrayList<ChildResponseModel> getBank_list() {
            return bank_list;
        }

        public void setBank_list(ArrayList<ChildResponseModel> bank_list) {
            this.bank_list = bank_list;
        }

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

        @Override
        public int compareTo(SectionsResponseModel sectionsResponseModel) {
            return 0;
        }

        @Override
        public String getCompareField() {

            return null;

        }

        /**
         * A non-static inner class of the section, so creating one in code needs a section
         * instance, as in section.new ChildResponseModel().
         */
        public class ChildResponseModel implements WebResponse<ChildResponseModel> {

            @SerializedName("id")
            public String id;

            @SerializedName("name")
            public String name;

            /**
             * The JSON key "ifsc_code" maps to the field ifsc.
             */
            @SerializedName("ifsc_code")
            public String ifsc;

            public String getIfsc() {
                return ifsc;
            }

            public void setIfsc(String ifsc) {
                this.ifsc = ifsc;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public int compareTo(ChildResponseModel childResponseModel) {
                return 0;
            }

            @Override
            public String getCompareField() {
                return null;
            }

        }

    }


}
