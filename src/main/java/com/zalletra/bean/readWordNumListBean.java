/*
 * Wraps one list of ReadWordNumListEntity items. The getter returns the stored reference, which is
 * null until set.
 */
package com.zalletra.bean;

import java.util.List;

public class readWordNumListBean {

    private List<ReadWordNumListEntity> readWordNumList;

    public void setReadWordNumList(List<ReadWordNumListEntity> readWordNumList) {
        this.readWordNumList = readWordNumList;
    }

    public List<ReadWordNumListEntity> getReadWordNumList() {
        return readWordNumList;
    }

}
