/*
 * Holds one reply as a list of classes, each with an id, a name and a numeric active flag; the
 * items show by name through toString.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * Reply of the class lists (GetInfo.php LoadClass and the tutor services): the classes of a board.
 */
public class GetClassModel implements WebResponse<GetClassModel> {
    private ArrayList<ClassResponseModel> classes;

    public ArrayList<ClassResponseModel> getClasses() {
        return classes;
    }

    public static class ClassResponseModel {
        private String id;
        private String name;
        /**
         * Unlike the text id and name, active is an int, so it stays 0 when the reply leaves it
         * out.
         */
        private int active;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getActive() {
            return active;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Override
    public int compareTo(GetClassModel model) {
        // Every pair compares equal, so a stable sort keeps the reply's order.
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
