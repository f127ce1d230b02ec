/*
 * Holds one student work entry: cover images in two sizes, the class, school, student and book
 * names, and an int id. It is Serializable and only stores and returns values, with no checks.
 */
package com.zalletra.bean;

import java.io.Serializable;

public class StudentOpusListEntity implements Serializable {

    /**
     * moocCoverImageSmall and moocCoverImage are separate fields, and neither is filled from the
     * other, so either may be null while the other is set.
     */
    private String moocCoverImageSmall; // 封面

    private String moocClassName; // 班级
    private String moocSchoolName; // 学校
    private String moocStudentName; //  姓名
    private String moocBookName;

    /**
     * Reads zero until setProductOpusId is called, so zero cannot be told apart from an unset id.
     */
    private int productOpusId; // 作品id
    private String moocCoverImage;

    public void setMoocCoverImageSmall(String moocCoverImageSmall) {
        this.moocCoverImageSmall = moocCoverImageSmall;
    }

    public void setMoocClassName(String moocClassName) {
        this.moocClassName = moocClassName;
    }

    public void setMoocSchoolName(String moocSchoolName) {
        this.moocSchoolName = moocSchoolName;
    }

    public void setMoocStudentName(String moocStudentName) {
        this.moocStudentName = moocStudentName;
    }

    public void setMoocBookName(String moocBookName) {
        this.moocBookName = moocBookName;
    }

    public void setProductOpusId(int productOpusId) {
        this.productOpusId = productOpusId;
    }

    public void setMoocCoverImage(String moocCoverImage) {
        this.moocCoverImage = moocCoverImage;
    }

    public String getMoocCoverImageSmall() {
        return moocCoverImageSmall;
    }

    public String getMoocClassName() {
        return moocClassName;
    }

    public String getMoocSchoolName() {
        return moocSchoolName;
    }

    public String getMoocStudentName() {
        return moocStudentName;
    }

    public String getMoocBookName() {
        return moocBookName;
    }

    public int getProductOpusId() {
        return productOpusId;
    }

    public String getMoocCoverImage() {
        return moocCoverImage;
    }
}
