package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * Reply of Attendance.php GetMonthList: the months of a connection, the current one flagged.
 */
public class MonthsModel implements WebResponse<MonthsModel> {
    private ArrayList<MonthsResponseModel> list;

    public ArrayList<MonthsResponseModel> getList() {
        return list;
    }

    /**
     * One month: name shown, value sent as the month, selected "1" for the current one.
     */
    public static class MonthsResponseModel {
        private String name;
        private String value;
        private String selected;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getSelected() {
            return selected;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Override
    public int compareTo(MonthsModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
