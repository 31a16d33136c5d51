/*
 * One historical health entry: average blood oxygen, average heart rate and step count for the
 * time in postTime, used in HealthDataBean's history list. Its numbers are primitive longs, so a
 * missing value reads as 0 rather than null.
 */
package com.fennovel.app.entitys;

public class HistoryHealthVOList {
    private long avgBloodOxygen;
    private long avgHeartRate;
    private String postTime;
    private long step;

    public long getAvgBloodOxygen() {
        return avgBloodOxygen;
    }

    public void setAvgBloodOxygen(long avgBloodOxygen) {
        this.avgBloodOxygen = avgBloodOxygen;
    }

    public long getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(long avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public long getStep() {
        return step;
    }

    public void setStep(long step) {
        this.step = step;
    }
}
