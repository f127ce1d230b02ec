// Stand-in for the Alibaba IM (OpenIM) class com.alibaba.mobileim.gingko.model.tribe.YWTribe.
package com.alibaba.mobileim.gingko.model.tribe;

/**
 * A tribe (chat group): its id and its name.
 */
public class YWTribe {
    private final long tribeId;
    private final String tribeName;

    public YWTribe(long tribeId, String tribeName) {
        this.tribeId = tribeId;
        this.tribeName = tribeName;
    }

    public long getTribeId() {
        return tribeId;
    }

    public String getTribeName() {
        return tribeName;
    }
}
