package com.fennovel.jmchart.bean

import java.io.Serializable

/** One stress reading of the line chart (type 3): its time and pressure index. */
class JMStressBean : Serializable {
    var timestamp: Long = 0
    var pressureIndex: Float? = 0f
}
