package com.fennovel.jmchart.utils

/** dp to px as a Float, for callers that need a dimension default (the same rounding as Int.dp). */
fun getDp(value: Int): Float = value.dp.toFloat()
