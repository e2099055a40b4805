/*
 * Holds a set of questions parsed from JSON. Each question has a section, two ids, a display
 * order, a level, its text and a list of answer choices. Each answer marks correctness with an int
 * flag and refers back to a question through qust_id. QuestionResponseModel and
 * AnswersResponseModel are non-static inner classes, so serializing an answer also writes the
 * question and question set that enclose it. Removing Serializable from any enclosing type would
 * make serializing an inner one throw NotSerializableException.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NabuManiaQuestionModel implements WebResponse<NabuManiaQuestionModel>,Serializable {

    /**
     * Private, unlike most fields here, so outside code reaches it only through getQuestions and
     * setQuestions.
     */
    @SerializedName("questions")
    private ArrayList<QuestionResponseModel> questions;

    public ArrayList<QuestionResponseModel> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<QuestionResponseModel> questions) {
        this.questions = questions;
    }

    @Override
    public int compareTo(NabuManiaQuestionModel nabuManiaQuestionModel) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public class QuestionResponseModel implements WebResponse<QuestionResponseModel>,Serializable {
        @SerializedName("section")
        public String section;

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

        /**
         * Both id and question_id are stored; the code here does not relate the two.
         */
        @SerializedName("id")
        public String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public String getDisplay_sequence() {
            return display_sequence;
        }

        public void setDisplay_sequence(String display_sequence) {
            this.display_sequence = display_sequence;
        }

        @SerializedName("question_id")
        public String question_id;
        /**
         * display_sequence is a string, so sorting by it as text puts "10" before "2"; parse it to
         * a number first if numeric order is needed.
         */
        @SerializedName("display_sequence")
        public String display_sequence;
        @SerializedName("question")
        public String question;
        @SerializedName("level")
        public String level;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        /**
         * A missing "answers" key leaves the list null rather than empty, so loops over getAnswers
         * need a null check.
         */
        @SerializedName("answers")
        private ArrayList<AnswersResponseModel> answers;

        public ArrayList<AnswersResponseModel> getAnswers() {
            return answers;
        }

        public void setAnswers(ArrayList<AnswersResponseModel> answers) {
            this.answers = answers;
        }

        /**
         * Returns 0 for any pair, so question order comes only from the list as parsed.
         */
        @Override
        public int compareTo(QuestionResponseModel questionResponseModel) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        /**
         * Declares its own display_sequence field, which shadows the enclosing question's field of
         * the same name inside this class.
         */
        public class AnswersResponseModel implements WebResponse<AnswersResponseModel>,Serializable {
            @SerializedName("display_sequence")
            public String display_sequence;
            /**
             * The key is "qust_id" as spelled, separate from the question's "question_id" key.
             */
            @SerializedName("qust_id")
            public String qust_id;

            public String getAnswer_id() {
                return answer_id;
            }

            public void setAnswer_id(String answer_id) {
                this.answer_id = answer_id;
            }

            public String getQust_id() {
                return qust_id;
            }

            public void setQust_id(String qust_id) {
                this.qust_id = qust_id;
            }

            @SerializedName("answer_id")
            public String answer_id;
            @SerializedName("answer")
            public String answer;
            /**
             * Stored as an int rather than a boolean; a missing key gives 0.
             */
            @SerializedName("is_correct")
            public int is_correct;

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public int getIs_correct() {
                return is_correct;
            }

            public void setIs_correct(int is_correct) {
                this.is_correct = is_correct;
            }

            public String getDisplay_sequence() {
                return display_sequence;
            }

            public void setDisplay_sequence(String display_sequence) {
                this.display_sequence = display_sequence;
            }

            @Override
            public int compareTo(AnswersResponseModel answersResponseModel) {
                return 0;
            }

            @Override
            public String getCompareField() {
                return null;
            }
        }
    }
}
