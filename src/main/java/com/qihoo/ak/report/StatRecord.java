package com.qihoo.ak.report;

/**
 * One ad object's request as the statistics see it; load() resets type and status, StatReporter
 * fills the rest.
 */
public final class StatRecord {
    String adSpaceId;
    int displayType;
    int type;
    int statue;
    long startTime;

    public void setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /**
     * 0 reset, 1 started.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * -1 pending, 1 success, 0 failure.
     */
    public void setStatue(int statue) {
        this.statue = statue;
    }
}
