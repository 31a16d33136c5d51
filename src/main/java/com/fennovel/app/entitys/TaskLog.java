/*
 * Getter and setter record of one task's run: its id, its start and end times, the time and
 * latitude/longitude of the final position, and the latest location time. All times are kept as
 * strings exactly as set, with no parsing or formatting here. startTimeAsDate is a separate string
 * beside startTime, not derived from it.
 */
package com.fennovel.app.entitys;

public class TaskLog {

    private String endTime;

    /**
     * Primitive doubles, so an unset final position reads as 0.0, 0.0 rather than null.
     */
    private double finalLat;

    private double finalLng;

    private String finalTime;

    private String latestLocationTime;

    private String startTime;

    private String startTimeAsDate;

    private String taskId;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public double getFinalLat() {
        return finalLat;
    }

    public void setFinalLat(double finalLat) {
        this.finalLat = finalLat;
    }

    public double getFinalLng() {
        return finalLng;
    }

    public void setFinalLng(double finalLng) {
        this.finalLng = finalLng;
    }

    public String getFinalTime() {
        return finalTime;
    }

    public void setFinalTime(String finalTime) {
        this.finalTime = finalTime;
    }

    public String getLatestLocationTime() {
        return latestLocationTime;
    }

    public void setLatestLocationTime(String latestLocationTime) {
        this.latestLocationTime = latestLocationTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTimeAsDate() {
        return startTimeAsDate;
    }

    public void setStartTimeAsDate(String startTimeAsDate) {
        this.startTimeAsDate = startTimeAsDate;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }


}
