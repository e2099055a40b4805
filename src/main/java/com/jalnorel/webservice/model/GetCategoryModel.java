/*
 * Carries a two-level category tree: each parent holds its id, name, product count as text and a
 * list of children, and each child holds only an id and a name. Nothing links a child back to its
 * parent, so the parent is known only from the list it sits in.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * Reply of Redeem.php service "category": the voucher categories, each with its count of products
 * and its child categories (an empty list for a leaf).
 */
public class GetCategoryModel implements WebResponse<GetCategoryModel> {
    private ArrayList<ParentCategoryResponseModel> parent_category;

    public ArrayList<ParentCategoryResponseModel> getParent_category() {
        return parent_category;
    }

    public static class ParentCategoryResponseModel {
        private String category_id;
        private String category_name;
        /**
         * The count arrives as text, so it must be parsed before any arithmetic, e.g. "12" to 12.
         */
        private String count;
        private ArrayList<ChildCategoryResponseModel> child_category;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getCount() {
            return count;
        }

        public ArrayList<ChildCategoryResponseModel> getChild_category() {
            return child_category;
        }
    }

    /**
     * Children hold no count and no list of their own, so the tree stops at two levels.
     */
    public static class ChildCategoryResponseModel {
        private String category_id;
        private String category_name;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }
    }

    @Override
    public int compareTo(GetCategoryModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
