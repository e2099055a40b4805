/*
 * Holds one reply as a list of areas; the outer class and its nested item type only carry values,
 * and the WebResponse methods give every reply the same compare result.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * Reply of the area lists (GetArea.php, GetInformation.php LoadAllAreas): the areas tutors serve.
 */
public class GetAreaModel implements WebResponse<GetAreaModel> {
    private ArrayList<AreaResponseModel> area;

    public ArrayList<AreaResponseModel> getArea() {
        return area;
    }

    /**
     * One area: id and name.
     */
    public static class AreaResponseModel {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Returning the name lets any adapter that renders items through toString, such as a
         * spinner, show each area directly.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    @Override
    public int compareTo(GetAreaModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
