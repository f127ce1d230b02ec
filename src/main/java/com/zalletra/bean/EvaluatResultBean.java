/*
 * Holds one result with a status code, a message and one data record. The data record has an int
 * total score, a member id, a product course id and a list of question entries, and each question
 * carries its own list of options. Three levels of static nested classes hold the data, each with
 * plain accessors only. The question entry has the same fields as EvaluatingBean.DataEntity plus
 * ownerAswer, and the option entry matches EvaluatingBean's option entry field for field.
 */
package com.zalletra.bean;

import java.util.List;

public class EvaluatResultBean {

    private int returnCode;
    private DataEntity data;
    private String returnMsg;

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public DataEntity getData() {
        return data;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public static class DataEntity {

        /**
         * Stored exactly as given and never worked out from the question scores. For example, with
         * two questions scored 5 each and totalScore set to 7, getTotalScore still returns 7.
         */
        private int totalScore;
        private int memberId;
        private int productCourseId;
        /**
         * The list reference is kept without copying. It stays null until set, and an empty list
         * stays distinct from null.
         */
        private List<EvaluationQuestionsListEntity> evaluationQuestionsList;

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public void setProductCourseId(int productCourseId) {
            this.productCourseId = productCourseId;
        }

        public void setEvaluationQuestionsList(List<EvaluationQuestionsListEntity> evaluationQuestionsList) {
            this.evaluationQuestionsList = evaluationQuestionsList;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public int getMemberId() {
            return memberId;
        }

        public int getProductCourseId() {
            return productCourseId;
        }

        public List<EvaluationQuestionsListEntity> getEvaluationQuestionsList() {
            return evaluationQuestionsList;
        }

        /**
         * One question, with its prompt, type, difficulty, dimension, image path, answers, score
         * and options.
         */
        public static class EvaluationQuestionsListEntity {

            /**
             * orderNo is only a stored number and does not control list order. The list keeps
             * whatever order it was set in, so entries with orderNo 2 then 1 come back as 2 then
             * 1.
             */
            private int orderNo;
            private String questionType;
            private String title;
            /**
             * ownerAswer and answer are both plain Strings, and nothing in this class compares
             * them or updates score from them.
             */
            private String ownerAswer;
            private String questionImagePath;
            /**
             * Kept as a raw String and not split or parsed into separate keys.
             */
            private String answerKeys;
            private int evaluationQuestionsId;
            private String answer;
            private String questionDifficulty;
            /**
             * The per-question score is an int that reads 0 if unset. It is independent of
             * totalScore above.
             */
            private int score;
            private String questionDimension;
            /**
             * The same list reference comes back from getOptionList, so changes through either
             * side are shared.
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

            public void setOwnerAswer(String ownerAswer) {
                this.ownerAswer = ownerAswer;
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

            public String getOwnerAswer() {
                return ownerAswer;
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
             * Each option repeats evaluationQuestionsId, and nothing checks that it matches the id
             * of the question that holds it.
             */
            public static class OptionListEntity {

                private String content;
                private int evaluationQuestionsId;
                /**
                 * This option label is a String and is not parsed.
                 */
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
}
