/*
 * Carries two independent job counts through plain accessors. Each starts at 0, and either may be
 * set first.
 */
package com.zalletra.bean;

public class WorksBean {
    private int jobCount;// 作业数量
    private int jobSubCount;// 提交的作业数量

    public void setJobSubCount(int jobSubCount) {
        this.jobSubCount = jobSubCount;
    }

    public void setJobCount(int jobCount) {
        this.jobCount = jobCount;
    }

    public int getJobSubCount() {
        return jobSubCount;
    }

    public int getJobCount() {
        return jobCount;
    }
}
