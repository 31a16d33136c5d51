package com.fennovel.jmchart.utils

import android.content.res.Resources

/**
 * Density is read once when the file loads, so dp values ignore later density changes.
 */
val scale : Float = Resources.getSystem().displayMetrics.density
/**Int Type*/
val Int.dp:Int
    get() = (this.toDouble() * scale + 0.5f).toInt()
val Float.dp : Int
    get() = (this.toDouble() * scale + 0.5f).toInt()

/** dp to px as a Float, for callers that need a dimension default (the same rounding as Int.dp). */
fun getDp(value: Int): Float = value.dp.toFloat()
