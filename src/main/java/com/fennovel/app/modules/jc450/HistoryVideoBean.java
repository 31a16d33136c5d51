package com.fennovel.app.modules.jc450;

/** One recorded video segment of a day ("yyyy-MM-dd HH:mm:ss" times, and as epoch milliseconds). */
public class HistoryVideoBean {
    public String beginTime;
    public String endTime;
    public String fileName;
    public long beginTimeNum;
    public long endTimeNum;
}
