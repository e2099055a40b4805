package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

/**
 * Status reply of the answer saves: index.php Studyzone/saveNabuExam, Studyzone/saveBenchmarkExam
 * and Quiz/saveQuiz. The callers only wait for it; the results are fetched afterwards.
 */
public class NabuManiaSaveModel implements WebResponse<NabuManiaSaveModel> {
    private String status;
    private String message;

    @Override
    public int compareTo(NabuManiaSaveModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
