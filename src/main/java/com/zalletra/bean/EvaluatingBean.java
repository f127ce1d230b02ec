/*
 * Holds a status code, a message and a list of question entries, and each entry has its own list
 * of options. Unlike the other result beans in this package, data is a List of records rather than
 * a single record. The outer class declares Serializable. Every class here only stores values
 * through setters and returns them through getters.
 */
package com.zalletra.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or removing
 * fields changes that value, and data serialized before the change will then fail to deserialize.
 */
public class EvaluatingBean implements Serializable{

    private int returnCode;
    private String returnMsg;
    /**
     * Null until setData is called, so callers must tell null apart from an empty list before
     * iterating.
     */
    private List<DataEntity> data;

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One question entry. It has the same fields as EvaluatResultBean's question entry, except
     * that it has no ownerAswer.
     */
    public static class DataEntity {

        /**
         * orderNo is stored only and does not sort the data list.
         */
        private int orderNo;
        private String questionType;
        private String title;
        private String questionImagePath;
        private String answerKeys;
        private int evaluationQuestionsId;
        /**
         * answer and answerKeys are separate raw Strings, and no check here links them to
         * optionNumber values.
         */
        private String answer;
        private String questionDifficulty;
        /**
         * An unset score reads 0, the same as a question worth zero.
         */
        private int score;
        private String questionDimension;
        /**
         * The list reference is passed through the accessors without a copy.
         */
        private List<OptionListEntity> optionList;

        public void setQuestionDimension(String questionDimension) {
            this.questionDimension = questionDimension;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setEvaluationQuestionsId(int evaluationQuestionsId) {
            this.evaluationQuestionsId = evaluationQuestionsId;
        }

        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }

        public void setAnswerKeys(String answerKeys) {
            this.answerKeys = answerKeys;
        }

        public void setQuestionImagePath(String questionImagePath) {
            this.questionImagePath = questionImagePath;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public void setQuestionDifficulty(String questionDifficulty) {
            this.questionDifficulty = questionDifficulty;
        }

        public void setOptionList(List<OptionListEntity> optionList) {
            this.optionList = optionList;
        }

        public String getQuestionDimension() {
            return questionDimension;
        }

        public String getTitle() {
            return title;
        }

        public int getEvaluationQuestionsId() {
            return evaluationQuestionsId;
        }

        public int getOrderNo() {
            return orderNo;
        }

        public String getAnswerKeys() {
            return answerKeys;
        }

        public String getQuestionImagePath() {
            return questionImagePath;
        }

        public int getScore() {
            return score;
        }

        public String getAnswer() {
            return answer;
        }

        public String getQuestionType() {
            return questionType;
        }

        public String getQuestionDifficulty() {
            return questionDifficulty;
        }

        public List<OptionListEntity> getOptionList() {
            return optionList;
        }

        /**
         * One option of a question, with its text and label.
         */
        public static class OptionListEntity {

            private String content;
            /**
             * This repeats the owning question's id, and nothing here checks that the two agree.
             */
            private int evaluationQuestionsId;
            private String optionNumber;

            public void setContent(String content) {
                this.content = content;
            }

            public void setEvaluationQuestionsId(int evaluationQuestionsId) {
                this.evaluationQuestionsId = evaluationQuestionsId;
            }

            public void setOptionNumber(String optionNumber) {
                this.optionNumber = optionNumber;
            }

            public String getContent() {
                return content;
            }

            public int getEvaluationQuestionsId() {
                return evaluationQuestionsId;
            }

            public String getOptionNumber() {
                return optionNumber;
            }
        }
    }
}
