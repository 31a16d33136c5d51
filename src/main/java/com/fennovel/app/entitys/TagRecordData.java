package com.fennovel.app.entitys;

import java.util.List;

/** GetTagDeviceInfo's payload: the tag's update frequency and its task logs. */
public class TagRecordData {
    private String updateFrequency;
    private List<TaskLog> taskLogs;

    public String getUpdateFrequency() {
        return updateFrequency;
    }

    public List<TaskLog> getTaskLogs() {
        return taskLogs;
    }
}
