package com.fennovel.jmchart.bean

import java.io.Serializable

/**
 * One reading of the blood-oxygen and step charts: its time in milliseconds, blood oxygen (%)
 * and step count.
 */
class HealthAllBean : Serializable {
    var time: Long = 0
    var bo = 0                                          //血氧
    var step = 0                                        //步数
}
