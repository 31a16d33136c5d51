/*
 * Holds a device's current blood oxygen, heart rate and steps with their post time, plus a list of
 * historical entries. The list is stored and returned as given, without copying.
 */
package com.fennovel.app.entitys;

import java.util.List;

public class HealthDataBean {
    /**
     * The current readings are boxed Long, so an absent reading stays null, unlike the primitive
     * longs in HistoryHealthVOList, which default to 0.
     */
    private Long currentBloodOxygen;
    private Long currentHeartRate;
    private Long currentSteps;
    private String healthPostTime;
    private List<HistoryHealthVOList> historyHealthVOList;

    public Long getCurrentBloodOxygen() {
        return currentBloodOxygen;
    }

    public void setCurrentBloodOxygen(Long currentBloodOxygen) {
        this.currentBloodOxygen = currentBloodOxygen;
    }

    public Long getCurrentHeartRate() {
        return currentHeartRate;
    }

    public void setCurrentHeartRate(Long currentHeartRate) {
        this.currentHeartRate = currentHeartRate;
    }

    public Long getCurrentSteps() {
        return currentSteps;
    }

    public void setCurrentSteps(Long currentSteps) {
        this.currentSteps = currentSteps;
    }

    public String getHealthPostTime() {
        return healthPostTime;
    }

    public void setHealthPostTime(String healthPostTime) {
        this.healthPostTime = healthPostTime;
    }

    public List<HistoryHealthVOList> getHistoryHealthVOList() {
        return historyHealthVOList;
    }

    public void setHistoryHealthVOList(List<HistoryHealthVOList> historyHealthVOList) {
        this.historyHealthVOList = historyHealthVOList;
    }
}
