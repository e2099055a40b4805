package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * Reply of Demo.php ScheduleList: the student's demo requests.
 */
public class DemoScheduleModel implements WebResponse<DemoScheduleModel> {
    private ArrayList<ScheduleResponseModel> schedule;

    public ArrayList<ScheduleResponseModel> getSchedule() {
        return schedule;
    }

    /**
     * One demo request: tutor, board, class, subject, the three proposed slots, the tutor's answer
     * (status "", "Yes" or "No"), the agreed demo date ("yyyy-MM-dd HH:mm:ss") and whether it was
     * completed and rated ("Yes"/"No").
     */
    public static class ScheduleResponseModel {
        private String demoID;
        private String tutor;
        private String board;
        private String className;
        private String subject;
        private String status;
        private String demoDate;
        private String complete;
        private String feedback;
        private ArrayList<TimeResponseModel> time;

        public String getDemoID() {
            return demoID;
        }

        public String getTutor() {
            return tutor;
        }

        public String getBoard() {
            return board;
        }

        public String getClassName() {
            return className;
        }

        public String getSubject() {
            return subject;
        }

        public String getStatus() {
            return status;
        }

        public String getDemoDate() {
            return demoDate;
        }

        public String getComplete() {
            return complete;
        }

        public String getFeedback() {
            return feedback;
        }

        public ArrayList<TimeResponseModel> getTime() {
            return time;
        }
    }

    /**
     * One proposed slot: date, start and end time.
     */
    public static class TimeResponseModel {
        private String date;
        private String start;
        private String end;

        public String getDate() {
            return date;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }

    @Override
    public int compareTo(DemoScheduleModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
