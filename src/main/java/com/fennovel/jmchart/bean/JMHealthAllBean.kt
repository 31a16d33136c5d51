/*
 * Holds one serializable health record: a timestamp and id, vital readings such as HRV, body
 * temperature, resting heart rate and SpO2, activity totals with matching Diff fields, and the
 * owning user, device and ring type. Every field is mutable and has a default, so a record can be
 * created empty and filled in afterwards.
 */
package com.fennovel.jmchart.bean

import java.io.Serializable

class JMHealthAllBean : Serializable {
    var timestamp: Long = 0
    var hrv = 0                                         //心率变异
    var bodyTemperature = 0f                              //体温
    /**
     * These fields are nullable, unlike the vital readings above, so callers must handle null even
     * though each one starts non-null.
     */
    var environmentTemperature: Float? = 0f       //环境温度
    var calories: Int? = 0                                      //卡路里
    var distance: Int? = 0                                      //距离
    var steps: Long? = 0L                                      //步数

    var id: Long = 0
    var dailyHeartRate = 0                              //静息心率
    var spo2 = 0                                        //血氧
    var sosAlert = false
    var isMeasurementData = false
    var device:String? = ""

    var userId:String? = ""

    var stepDiff: Long? = 0
    var caloriesDiff:Int? = 0
    var distanceDiff:Int? = 0


    var ringType:Int = 1  // 1:e节戒指   2:表圈

}
